/*
 * Holds the launch mode and inputs that KegArray.argManager chooses, in static fields that any
 * code can query without an instance. Constructing an instance overwrites all five flags and the
 * organism. KegArray calls setNormal once it has acted on the choice.
 */
package keg.array;

/** Parameter manager class.
* 
* 
*
*/		
public class ParamMgr {
	private static boolean bNormal = true ;
	private static boolean bKEGG = false ;
	private static boolean bRemote = false ;
	private static boolean bLocal = false ;
	private static boolean bMulti = false ;
	private static String[] strDataFileName ;
	private static String strOrg = null ;
	
	public ParamMgr(){
	}
	
	public ParamMgr( String strFileName[], boolean bNor, boolean bKG, boolean bRmt, boolean bLcl, boolean bMlt, String strO ){
		// A null list keeps the names from an earlier construction, so getFileName can still
		// return them.
		if( strFileName != null ){
			strDataFileName = new String[strFileName.length];
			strDataFileName = strFileName ;
		}
		strOrg = strO ;
		
		bNormal = bNor ;
		bKEGG = bKG ;
		bRemote = bRmt ;
		bLocal = bLcl ;
		bMulti = bMlt ;
	}
	
	public static boolean isNormal(){
		return bNormal ;
	}
	
	public static boolean isKEGG(){
		return bKEGG ;
	}

	public static boolean isRemote(){
		return bRemote ;
	}
	
	public static boolean isLocal(){
		return bLocal ;
	}

	public static boolean isMulti(){
		return bMulti ;
	}

	/**
	 * Only the mode flags are reset; the file names and organism stay as they were.
	 */
	public static void setNormal(){
		bNormal = true ;
		bKEGG = false ;
		bRemote = false ;
		bLocal = false ;
		bMulti = false ;
	}
	
	/**
	 * Throws if no list was ever stored or if the stored list is empty.
	 */
	public static String getFileName(){
		return strDataFileName[0] ;
	}
	public static String[] getFileNames(){
		return strDataFileName ;
	}
	public static String getOrg(){
		return strOrg ;
	}
}
