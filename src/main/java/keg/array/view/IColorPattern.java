package keg.array.view;

/**
 * interface to set color pattern for node viewer
 */
public interface IColorPattern {

    /**
     * column is a column index, as returned by IViewer.getColorPattern.
     */
    public void setColorPattern(int column);

    public void dispose();
}
