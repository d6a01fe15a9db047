/*
 * Right-aligns cells. A Double is shown with at least three fraction digits, for example 2.5 shown
 * as "2.500". An Integer is shown through the locale's integer format. Any other value passes
 * through unchanged.
 */
package keg.array.view.regulatedlist;

import java.text.NumberFormat;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * <code>RegulatedListRenderer</code>
 * 
 *
 */
public class RegulatedListRenderer extends DefaultTableCellRenderer {
	
	public RegulatedListRenderer(){
		setHorizontalAlignment(RIGHT);
	}
	
	protected void setValue(Object value) {
		if (value != null && value instanceof java.lang.Double) {
			Number numberValue = (Number)value;
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumFractionDigits(3);
			value = nf.format(numberValue.doubleValue()) ;
		}
		if (value != null && value instanceof java.lang.Integer ) {
			Number numberValue = (Number)value;
			NumberFormat nf = NumberFormat.getIntegerInstance();
			value = nf.format(numberValue.doubleValue()) ;
		}
		super.setValue(value);
	}
}
