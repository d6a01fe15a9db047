package keg.array.clustering.util;

public class Checker {
	/**
	 * True when the text is a whole number that Integer.parseInt accepts, e.g. "5000"; false for
	 * "", "1.5", "abc" or null.
	 */
	public static boolean numCheck(String str){
		if(str == null)
			return false;
		try{
			Integer.parseInt(str);
			return true;
		}catch(NumberFormatException e){
			return false;
		}
	}
}
