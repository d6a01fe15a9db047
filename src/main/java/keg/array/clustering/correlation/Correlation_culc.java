package keg.array.clustering.correlation;

import java.util.Iterator;

import keg.array.clustering.nsmaker.NSMaker;

/**
 * All working values live in static fields, so only one correlation runs at a time and correl
 * keeps the last result.
 */
public class Correlation_culc {
	//	各遺伝子の発現比情報
	private static String[] in1 = null;
	private static String[] in2 = null;

	//	各遺伝子の発現比情報の平均値
	private static double in1_ave = 0.0;
	private static double in2_ave = 0.0;

	//	各遺伝子の発現比情報の偏差平方和
	private static double in1_stdev = 0.0;
	private static double in2_stdev = 0.0;

	//	共分散
	private static double coval = 0.0;

	//	相関係数
	public static double correl = 0.0;

	//	---------- 相関係数の算出 ----------
	public static double culc_correl_control(String[] a1, String[] a2){
		in1 = a1;
		in2 = a2;

		//	各遺伝子の発現比情報の平均値
		in1_ave = culc_AVE(in1);
		in2_ave = culc_AVE(in2);

		//	各遺伝子の発現比情報の偏差平方和
		in1_stdev = culc_STDEV(in1, in1_ave);
		in2_stdev = culc_STDEV(in2, in2_ave);

		//	共分散
		coval = culc_COOVAL();

		//	相関係数
		correl = coval / Math.sqrt(in1_stdev * in2_stdev);
		// Pearson's r. With Data.demention 3, {1,2,3} and {2,4,6} give squared-deviation sums 2
		// and 8 and covariance 4, so r = 4/sqrt(16) = 1. A constant series gives 0/0 = NaN.
		return correl;
	}
	//	---------- 平均値の算出 ----------
	private static double culc_AVE(String[] st){
		double ave = 0.0;
		double sum = 0.0;
		for(int i = 0; i < st.length; i++){
			sum += Double.parseDouble(st[i]);
		}
		// An empty array gives 0/0 = NaN.
		ave = sum / st.length;
		return ave;
	}
	//	---------- 偏差平方和の算出 ----------
	private static double culc_STDEV(String[] st, double av){
		double stdev = 0.0;

		// Every value counts, as in the mean.
		for(int i = 0; i < st.length; i++){
			stdev += Math.pow((Double.parseDouble(st[i]) - av), 2);
		}
		return stdev;
	}
	//	---------- 共分散の算出 ----------
	private static double culc_COOVAL(){
		double co = 0.0;
		double in1_get = 0.0;
		double in2_get = 0.0;

		for(int i = 0; i < in1.length; i++){
			in1_get = Double.parseDouble(in1[i]);
			in2_get = Double.parseDouble(in2[i]);
			co += (in1_get - in1_ave) * (in2_get - in2_ave);
		}

		return co;
	}

	//-------------------------------------------------------------------
	public static boolean result_print(){

		//	遺伝子のペアを全て処理したら終了.
		for(Iterator it = Data.comblist.iterator();it.hasNext();){
			//	各遺伝子コンビネーションのリスト

			try{
				//	遺伝子のペアを解決
				String[] pair = ((String)it.next()).split("_");

				//	発現比情報の取得
				String[] in1 = Data.ratioList(pair[0]);
				String[] in2 = Data.ratioList(pair[1]);

				// Pairs of unequal length get no distance. The others get 1 - r, clamped to 0 when
				// r > 1 and to 2 when r < -1.
				if(in1.length != in2.length)continue;

				//	相関係数
				double result = culc_correl_control(in1, in2);
				// A constant profile has no correlation: it is as far from the others as uncorrelated ones.
				if(Double.isNaN(result)) result = 0.0;

				//	+1よりも値が大きい場合 と -1 よりも小さい場合
				if(result > 1){
					//	staticメソッド変数から距離行列(ノードリスト)に値を読み込み
					NSMaker.readCorr(pair[0], pair[1], 0.0);
				}else if(result < -1 ){
					//	staticメソッド変数から距離行列(ノードリスト)に値を読み込み
					NSMaker.readCorr(pair[0], pair[1], 2.0);
				}else	NSMaker.readCorr(pair[0], pair[1], 1.0 - result);
				//	staticメソッド変数から距離行列(ノードリスト)に値を読み込み

			}catch(OutOfMemoryError e){
				// Distances already sent to NSMaker stay, and the remaining pairs are skipped.
				return false;		//	異常終了...
			}
		}
		return true;
	}

}
