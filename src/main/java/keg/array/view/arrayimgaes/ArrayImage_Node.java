package keg.array.view.arrayimgaes;

import java.awt.Color;

import keg.array.datamodel.Exp_Node;
import keg.array.view.INode;

/**
 * Class for dimensionless mapping of expression level to colored node.
 */
public class ArrayImage_Node implements INode {
  /**
   * Pixel centre set by ArrayImage.paintBackBuffer; getX and getY return grid positions instead.
   */
  public int x = 0;
  public int y = 0;
  
  /** Default colors for values int {@link #bgColor} */
  public Color bgColor = Color.gray;


  /** Default colors for values in {@link #fgColor} */
  public Color fgColor = Color.black;


  /**
   * Instance of expression data.
   */
  private Exp_Node expNode;
  /**
   * Constructor initialized with Node.
   * @param expNode Node to initialize.
   */
  public ArrayImage_Node(Exp_Node expNode) {
    this.expNode = expNode;
  }

  /**
   * Return the <i>x</i> grid position of the expression node.
   */
  public int getX() {
    return expNode.x;
  }

  /**
   * Return the <i>y</i> grid position of the expression node.
   */
  public int getY() {
    return expNode.y;
  }

  /**
   * Set the selected flag.
   * If this flag is true, shows up at this node.
   */
  public void selectNode(){ 
    // The flag lives on the shared Exp_Node, so every wrapper of the same Exp_Node reports it as
    // selected.
    this.expNode.selected = true;
  }
  
  public String getName(){
    return expNode.getName();
  }
  public boolean isInArea(int aX, int aY, int RADIUS) {
    // Strict comparison: a point exactly on the circle is outside; with RADIUS 5, offset (3,4)
    // gives 25, not less than 25.
    if ( (aX - this.x) * (aX - this.x) + (aY - this.y) * (aY - this.y) < (
        RADIUS * RADIUS)) {
        return true;
    }
    return false;
  }

  /**
   * Return KEGG ID of this node.
   * KEGG IDs are extracted from <tt>Exp_Node</ tt> inctance.
   * @return A KEGG ID of this node in <tt>String</ tt> form.
   */
  public String getKEGGID(){
    return expNode.getKEGGID();
  }
  
  /**
   * Check selectness.
   * Using {@link Exp_Node#selected}.
   * @return <tt>true</ tt> if selected,<tt>false</ tt> if not selected.
   */
  public boolean isSelected(){
    return expNode.selected;
  }

  /**
   * Get applied color.
   * @param pattern color setting defined in {@link IColorPattern}.
   * @return returns an applied color defined in {@link IColorMap}.
   */
  public Color getColor(int pattern){
    return expNode.getColor(pattern);
  }

  /**
   * Get locus_tag.
   * @return OSID in <tt>String</ tt>
   */
  public String getOSID(){
    return expNode.getOSDB();
  }

  /***
   * Get data satatus.
   * @param pattern evaluation pattern.
   * @return always 0
   */
  public int getStatus(int pattern){
     return 0;
  }

}
