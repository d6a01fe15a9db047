package keg.array.controller.util;

import javax.swing.JOptionPane;

import keg.array.controller.KegArrayFrame;
import keg.array.datamodel.DataSet;
import keg.array.service.GenomeNetTalker;

/**
 * Reads gene data from an entry of the KEGG EXPRESSION database.
 */
public class ExpDB_Talker {

	/**
	 * Asks the user for the entry, then loads it. Cancel or an empty entry returns false.
	 */
	public static boolean getStream(KegArrayFrame frame, String key) {
		String entry = JOptionPane.showInputDialog(frame, "EXPRESSION entry (e.g. ex:ex0000001)",
				"Load data from EXPRESSION", JOptionPane.QUESTION_MESSAGE);
		if (entry == null || entry.trim().length() == 0)
			return false;
		return getStream2(frame, key, entry.trim());
	}

	/**
	 * Loads the entry; a bare "ex0000001" gets the "ex:" prefix. Returns true exactly when a load
	 * was started.
	 */
	public static boolean getStream2(KegArrayFrame frame, String key, String entry) {
		if (entry.indexOf(':') < 0)
			entry = "ex:" + entry;
		DataSet ds = new DataSet();
		try {
			if (!ds.setData(entry, entry, 1, key, frame.getIntensityTH()))
				return false;
		} catch (NullPointerException e) {
			// The server sent no data for the entry.
			frame.showErrDialog("No data: " + entry, "EXPRESSION");
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			String[] str = GenomeNetTalker.getErrMsg(e);
			frame.showErrDialog(str[1], str[0]);
			return false;
		}
		frame.addDataSet(entry, ds);
		frame.readData_startNew(ds);
		return true;
	}
}
