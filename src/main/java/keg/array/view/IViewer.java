package keg.array.view;

/**
 * interface to viewer component
 */
public interface IViewer {

    /**
     * repaint this component
     */
    public void repainting();

    /**
     * returns application title of this viewer component
     */
    public String getAppTitle();

    /**
     * set is shown this viewer component
     */
    public void setVisibleView(boolean isVisible);

    /**
     * returns true if this component is visible on the screen
     */
    public boolean isVisibleView();
    
    /**
     * Whether this viewer has a color pattern whose column getColorPattern reports.
     */
    public boolean hasColorPattern();

    /**
     * returns column index of current color pattern
     */
    public int getColorPattern();

    /**
     * returns true if this component is default visible at program started
     */
    public boolean isDefalutVisible();

    /**
     * dispose this viewer component
     */
    public void dispose();


    /**
     * Names the type of data source this viewer displays, like IDataReader.getDataType.
     */
    public String getDataType();
}
