/*
 * Bundles a color with the names from a list, copied into an array, and reports the organism code
 * held in EXFileReader.org3; GCanvas builds one for each colored branch.
 */
package keg.array.clustering.dendrogram;

import java.awt.Color;
import java.util.ArrayList;

import keg.array.clustering.filein.EXFileReader;

public class Data4PathwayMap {
	public Color col;
	public String[] orfs;
	//============================================================================================
	public Data4PathwayMap(ArrayList list,Color col){
		this.orfs = (String[])list.toArray(new String[list.size()]);
		this.col = col;
	}
	public Color getColor(){
		return this.col;
	}
	public String getOrg(){
		return EXFileReader.org3;
	}

	//============================================================================================
	public String[] getOrfs(){
		return this.orfs;
	}
}
