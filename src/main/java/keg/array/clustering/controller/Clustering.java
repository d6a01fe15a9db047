package keg.array.clustering.controller;

import javax.swing.JOptionPane;

import keg.array.clustering.correlation.Correlation_culc;
import keg.array.clustering.correlation.Data;
import keg.array.clustering.dendrogram.GController;
import keg.array.clustering.nsmaker.NSMaker;

/**
 * The class controlling a whole process of the clustering analysis.
 */
public class Clustering{
	/**
	 * Flag for any errors.
	 */
	private int errorFlag=0;
	
	/**
	 * Controlling a whole process of clustering analysis.
	 */
	public GController contoroller(){
		// Reset so the flag reports only this run: 0 success, 1 input preparation failed, 2
		// correlation step failed.
		errorFlag = 0;
		NSMaker nsm= new NSMaker();
		
//	    ---- Input ----
		if(!Data.inDataPrep()){
		    errorFlag = 1;
		    JOptionPane.showMessageDialog(null, 
					"The number of the entries\n which are effective for analysis is short.","Error",JOptionPane.ERROR_MESSAGE);
		    return null;
		}
		
	//	---- Calculation & Sorting ----
	    if(!Correlation_culc.result_print()){
		// CtrlFrame shows its out-of-memory frame when the flag is 2 and clears the list for any
		// other failure.
		errorFlag =2;
		return null;
	    }
	    nsm.nsMaker();
	    
		GController gcon = new GController();
		gcon.exec();
		return gcon;
	}
	
	/**
	 * Getting error flag.
	 * @return an error flag
	 */
	public int getErrorFlog(){
		return errorFlag;
	}
}
