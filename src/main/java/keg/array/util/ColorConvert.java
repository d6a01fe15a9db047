package keg.array.util;

import java.awt.Color;

/**
 * Spells colours for the KEGG tool requests.
 */
public class ColorConvert {

	/**
	 * The #RRGGBB form, e.g. red gives "#FF0000".
	 */
	public static String getHexStringbyColor(Color color) {
		return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * The decimal components, e.g. red gives "255,0,0".
	 */
	public static String getRGBStringByColor(Color color) {
		return color.getRed() + "," + color.getGreen() + "," + color.getBlue();
	}
}
