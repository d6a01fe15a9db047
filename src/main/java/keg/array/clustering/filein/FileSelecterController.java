/*
 * Builds the table data for the experiment selection window from what EXDBReader parsed. The
 * constructor first downloads the experiment table; if that fails, it shows a warning and returns.
 * Otherwise setInit fills the static arrays with the experiments of EXDBReader.firstOrg, and only
 * then is FileSelecterFrame created. recreateExpList rebuilds the same arrays for another
 * organism. Each row pairs an unchecked Boolean with an entry id, and sldexp holds the ids alone
 * in the same order.
 */
package keg.array.clustering.filein;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import keg.array.controller.KegArrayFrame;
import keg.array.util.ResourceUtil;

public class FileSelecterController {

	// data
	public static String sldexp[] = null;

	public static Object[][] exp_list = null;

	public FileSelecterController(KegArrayFrame k) {

		// ネットワーク接続に失敗した場合は警告を表示する
		if (!EXDBReader.KEGGConnection()) {
			JOptionPane.showMessageDialog(k, ResourceUtil.getResource("NETWORK_ERR_MSG"), "Network error!",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		setInit();
        new FileSelecterFrame(k);
	}

	public void setInit() {

		exp_list = null;  //FileSelectionペイン用データセット
		sldexp = null;    //FileSelectionペイン用文字データセット

		//表示対象の生物のみ作成
		int i = 0;
		String exp = null;
		ArrayList expList = new ArrayList();

		// Experiments are kept in EXDBReader's order, and only those whose organism string equals
		// firstOrg are kept.
		for (; i < EXDBReader.experiments.length; i++) {
			exp = EXDBReader.experiments[i];
			if (((String) (EXDBReader.exp_org.get(EXDBReader.experiments[i])))
					.equals(EXDBReader.firstOrg)) {
				expList.add(exp);
			}
		}

		exp_list = new Object[expList.size()][2];
		sldexp = new String[expList.size()];
		for (i = 0; i < expList.size(); i++) {
			sldexp[i] = (String) expList.get(i);
			exp_list[i][0] = new Boolean(false);
			exp_list[i][1] = (String) expList.get(i);
		}
	}

	public static void recreateExpList(String org) {

		exp_list = null;
		sldexp = null;

		//表示対象の生物のみ作成
		int i = 0;
		String exp = null;
		ArrayList expList = new ArrayList();
		// This is the same filtering as setInit, but against the organism passed in.
		for (; i < EXDBReader.experiments.length; i++) {
			exp = EXDBReader.experiments[i];
			if (((String) (EXDBReader.exp_org.get(EXDBReader.experiments[i])))
					.equals(org)) {
				expList.add(exp);
			}
		}
		exp_list = new Object[expList.size()][2];
		sldexp = new String[expList.size()];
		for (i = 0; i < expList.size(); i++) {
			sldexp[i] = (String) expList.get(i);
			exp_list[i][0] = new Boolean(false);
			exp_list[i][1] = (String) expList.get(i);
		}
	}
}
