package keg.array;

/** Interface class for KEGG entry opening.
*
*
*/
public interface IGURLListener {
	/**
	 * Interface method for KEGG entry opening.
	 * 
	 * @param strURL a target KEGG entry name.
	 */
	public void openGURL (String strURL);
}
