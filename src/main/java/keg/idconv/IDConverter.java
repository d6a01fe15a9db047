/*
 * Static holder for a shared conversion-table frame and related state. showDetail reopens the
 * frame, so clFrame must be assigned first, or the call throws NullPointerException.
 */
package keg.idconv;

import java.util.Hashtable;

public class IDConverter {
    public static String db = null;
    
    private static int _step;
    public static  ConversionT_Frame clFrame;
    public static Hashtable ht;
    
    /**
     * Maps a line such as "abc:123\tK1" to key "123" with value "K1". A repeat of "123" at index 3
     * is stored as "123@-3". A single empty line yields an empty table.
     */
    private static Hashtable setOutsideDBName(final String[] dataArray, final String outsideDBName){
	
	int i;
	Hashtable tmpHt = new Hashtable();

	if (dataArray.length == 1 && dataArray[0].equals("")) {
	    return tmpHt;
	}

	for (i = 0 ; i < dataArray.length ; i++) {
	    String[] tmpArray = dataArray[i].split("\t");
	    String key = tmpArray[0].substring(tmpArray[0].indexOf(":")+1);
	    String value = tmpArray[1];

	    String tmpStr = "@-" + i;

	    if (!tmpHt.containsKey(key)) {
		tmpHt.put(key, value);
	    }
	    else {
		// duplicate keys get an "@-<index>" suffix so they stay distinct
		tmpHt.put(key + tmpStr, value);
	    }
	}


	
	return tmpHt;
    }
	
    
    public static int getStep(){
	return (_step);
    };

    public static int showDetail(){
	clFrame.setVisible(true);
	return 0;
    };

}
