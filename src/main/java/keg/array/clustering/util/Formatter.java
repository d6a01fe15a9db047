/*
 * Formats a double as text with exactly three fraction digits using the default locale's
 * NumberFormat, so 2.5 becomes 2.500.
 */
package keg.array.clustering.util;

import java.text.NumberFormat;

public class Formatter {
	public static String double2string(){
		
		return null;
	}
	public static String dounle2string3(double d){
		String str="";
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(3);
		str=nf.format(d);
		return str;
	}
}
