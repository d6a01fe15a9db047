/*
 * Declares the calls a preference panel provides: setParam, open and getTitle.
 */
package keg.array.util;

public interface IPrefPanel {
	public void setParam();
	public void open();
	public String getTitle();
}
