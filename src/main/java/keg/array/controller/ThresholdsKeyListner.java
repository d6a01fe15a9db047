/*
 * Enables or disables the shared Apply and Cancel threshold buttons after each key release. It
 * parses every threshold text field and compares the result with the value currently applied in
 * KegArrayFrameUI. The ratio and intensity fields mark the linear tab as edited, and the size,
 * length and level fields mark the CC tab. Any field that fails to parse disables both buttons.
 */
package keg.array.controller;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * This class is a KeyListner class 
 */
public class ThresholdsKeyListner implements KeyListener {
	/**
	 * Variable which have a instance of KegArrayFrameUI.
	 */
	private KegArrayFrameUI _kegArrayFrameUI;

	public ThresholdsKeyListner(KegArrayFrameUI kegArrayFrameUI) {
		_kegArrayFrameUI = kegArrayFrameUI;
	}

	private int str2i(String number) throws NumberFormatException {
		return Integer.parseInt(number);
	}

	private double str2d(String number) throws NumberFormatException {
		return Double.parseDouble(number);
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {

		if (e.getSource().equals(_kegArrayFrameUI.tf_ratioThG)
				|| e.getSource().equals(_kegArrayFrameUI.tf_ratioThC)
				|| e.getSource().equals(_kegArrayFrameUI.tf_intThG)
				|| e.getSource().equals(_kegArrayFrameUI.tf_sizeG)
				|| e.getSource().equals(_kegArrayFrameUI.tf_lengthG)
				|| e.getSource().equals(_kegArrayFrameUI.tf_levelG)) {

		}

		// Runs for every key release from any component this listener is attached to, whatever the
		// source.
		checkButtonState();
	}

	protected void checkButtonState() {
		try {
			int fs = 0;

			// The values are compared as doubles with exact equality, so "1.50" against an applied
			// 1.5 counts as unchanged.
			if (str2d(_kegArrayFrameUI.tf_ratioThG.getText()) != _kegArrayFrameUI.v_ratioThG) {
				_kegArrayFrameUI._tf_thG_ApplyB.setEnabled(true);
				_kegArrayFrameUI._tf_thG_CancelB.setEnabled(true);
				fs++;
			}
			if (str2d(_kegArrayFrameUI.tf_ratioThC.getText()) != _kegArrayFrameUI.v_ratioThC) {
				_kegArrayFrameUI._tf_thG_ApplyB.setEnabled(true);
				_kegArrayFrameUI._tf_thG_CancelB.setEnabled(true);
				fs++;
			}
			if (str2d(_kegArrayFrameUI.tf_intThG.getText()) != _kegArrayFrameUI.v_intThG) {

				_kegArrayFrameUI._tf_thG_ApplyB.setEnabled(true);
				_kegArrayFrameUI._tf_thG_CancelB.setEnabled(true);
				fs++;
			}

			// The linear tab is flagged as edited when at least one of the three fields above
			// differs.
			_kegArrayFrameUI.setEditedLineTab(fs > 0);

			int fs2 = 0;
			// The size field is parsed as an int, so text such as "3.0" throws and ends up in the
			// catch block.
			if (str2i(_kegArrayFrameUI.tf_sizeG.getText()) != _kegArrayFrameUI.v_size) {
				_kegArrayFrameUI._tf_thG_ApplyB.setEnabled(true);
				_kegArrayFrameUI._tf_thG_CancelB.setEnabled(true);
				fs2++;
			}
			if (str2d(_kegArrayFrameUI.tf_lengthG.getText()) != _kegArrayFrameUI.v_length) {

				_kegArrayFrameUI._tf_thG_ApplyB.setEnabled(true);
				_kegArrayFrameUI._tf_thG_CancelB.setEnabled(true);
				fs2++;
			}
			if (str2d(_kegArrayFrameUI.tf_levelG.getText()) != _kegArrayFrameUI.v_level) {

				_kegArrayFrameUI._tf_thG_ApplyB.setEnabled(true);
				_kegArrayFrameUI._tf_thG_CancelB.setEnabled(true);
				fs2++;
			}

			_kegArrayFrameUI.setEditedCCTab(fs2 > 0);

			// The buttons are turned off only when no field differs. Once any comparison enables
			// them, a later unchanged field does not disable them again.
			if (fs == 0 && fs2 == 0) {

				_kegArrayFrameUI._tf_thG_ApplyB.setEnabled(false);
				_kegArrayFrameUI._tf_thG_CancelB.setEnabled(false);

			}
		} catch (Exception ex) {
			// A field that is empty or not a number disables both buttons. The edited-tab flags
			// set after the failing field are not updated for this key release.
			_kegArrayFrameUI._tf_thG_ApplyB.setEnabled(false);
			_kegArrayFrameUI._tf_thG_CancelB.setEnabled(false);
		}

	}

	public void keyTyped(KeyEvent e) {
	}
}
