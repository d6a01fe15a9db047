/*
 * Keeps the shared static state for correlation clustering: a table from each gene name to its
 * comma-separated ratio string, the array of its keys, and every unordered key pair joined by "_".
 * After init and filling the table, inDataPrep builds the key array and then the pair list, and it
 * returns false when the table holds fewer than two genes.
 */
package keg.array.clustering.correlation;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class Data {
	public static Hashtable gene_ratios;					//	処理中のデータ群
	public static int demention;

	public static int threshold;

	public static String[] geneslist;							//	データファイルから取得した遺伝子のリスト
	public static ArrayList comblist;							//	相関値を算出する為の各遺伝子のコンビネーション

	public static void init(){
		gene_ratios = new Hashtable();

		geneslist = null;
		comblist = null;
	}
	public static String[] ratioList(String geneName){
		return ((String)gene_ratios.get(geneName)).split(",");
	}

	public static boolean setGeneList(){
		int size = gene_ratios.size();
		String[] array = new String[size];

		Enumeration key = gene_ratios.keys();
		for(int i = 0; i< size ; i++){
			array[i] = (String)key.nextElement();
		}
		if(array.length == 1)return false;//	取得した遺伝子が一個のみ・・・
		geneslist = array;
		return true;
	}
	public static boolean comb_make(){				//	コンビネーションメソッド
		ArrayList Clist = new ArrayList();
		// Each i pairs with every later j, so genes A, B, C give A_B, A_C, B_C, in the table's
		// enumeration order.
		for(int i = 0; i < geneslist.length -1; i++){

			String base = geneslist[i];
			for(int j = i+1; j < geneslist.length; j++){
				String index = geneslist[j];
				Clist.add(base + "_" + index);
			}
		}
		if(Clist.size() == 0)return false;
		comblist = Clist;
		return true;
	}
	//==========================================================注意・・・これは相関係数時のものです。============================

	public static boolean inDataPrep(){
		if(!setGeneList())return false;
		if(!comb_make())return false;
		return true;
	}

	public static int getGenesNum(){
		return geneslist.length;
	}
}
