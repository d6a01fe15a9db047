package keg.array.controller.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JFileChooser;

import keg.array.ParamMgr;
import keg.array.controller.KegArrayFrame;
import keg.array.datamodel.DataSet;

/**
 * Reads gene ("single") and compound ("cpd") data from a local file.
 */
public class LocalFile_Talker {

	private static File lastDir = null;

	/**
	 * Parses the file named at start (-f FILE) or picked by the user, and starts the load.
	 * Returns true exactly when a load was started.
	 */
	public static boolean getStream(KegArrayFrame frame, String key) {
		File file;
		if (ParamMgr.isLocal()) {
			file = new File(ParamMgr.getFileName());
		} else {
			JFileChooser jfc = new JFileChooser(lastDir);
			if (jfc.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION || jfc.getSelectedFile() == null)
				return false;
			file = jfc.getSelectedFile();
			lastDir = file.getParentFile();
		}
		if (!file.isFile() || !file.canRead()) {
			frame.showErrDialog("Can't read the file: " + file.getPath(), "File error");
			return false;
		}
		DataSet ds = new DataSet();
		try {
			if (!ds.setData(file.getName(), file.getPath(), 2, key, frame.getIntensityTH()))
				return false;
		} catch (Exception e) {
			e.printStackTrace();
			frame.showErrDialog(e.toString(), "File error");
			return false;
		}
		if (key.equals("single"))
			frame.addDataSet(file.getName(), ds);
		frame.readData_startNew(ds);
		return true;
	}

	public static BufferedReader getBReaderfromLocalFile(File file) throws IOException {
		return new BufferedReader(new InputStreamReader(new FileInputStream(file)));
	}
}
