package keg.array.view;

import java.awt.Color;

/**
 * interface to node object
 */
public interface INode {

    /**
     * returns true if x and y is in node area
     */
    public boolean isInArea(int x, int y, int th);

    /**
     * id of keg node
     */
    public String getKEGGID();
    
    public String getName();
    
    /**
     * select this node by user's action
     */
    public void selectNode();
    
    public boolean isSelected();

    /**
     * returns color of this node
     */
    public Color getColor(int columnIndex);
    
    public String getOSID();

    /**
     * Returns a status code for the given threshold; the codes are defined by implementations.
     */
    public int getStatus(int threshold);

}
