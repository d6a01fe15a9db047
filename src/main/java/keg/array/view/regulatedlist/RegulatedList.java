/*
 * Keeps a Vector of RegulatedList_Node wrappers, each built from an Exp_Node passed to createNode.
 * On request it splits them into an up list (status 1) or a down list (status -1) for the current
 * color pattern, sorts that list, caps how many rows are shown, and fills a five-column table for
 * one of four frames that are created on first use. For linear coloring of GENERATIO_DATA the
 * graph frames (RegulatedList_Frame_GR) are used; otherwise the plain table frames are used.
 * createRegulatedList creates and places a frame, then calls uploadRegulatedList, which reads that
 * frame, so the frame has to exist first. upnodes, dnnodes, tnum_u, tnum_d, tableItems and the
 * static RegulatedList_Node.reverse flag are shared by both directions.
 */
package keg.array.view.regulatedlist;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import keg.array.controller.Expression_MenuBar;
import keg.array.controller.KegArrayFrame;
import keg.array.datamodel.Exp_DBMgr;
import keg.array.datamodel.Exp_Node;
import keg.array.view.IDataReader;
import keg.array.view.IViewer;

/**
 * RegulatedList Viewer
 * 
 *
 */
public class RegulatedList implements IDataReader, IViewer {
	public static final String AppTitle="Regulated List";
	public static final String Key_saveDirectory="Last_Save_List";
	/**
	 * maketableItems and maketableItemsAll treat any value other than UP as down.
	 */
	public static int UP =0;
	public static int DOWN =1;
	public static int GRflag=2;

	/**
	 * Source of every up and down list: filled by createNode, emptied by clear and by dispose, and
	 * scanned again on each upload.
	 */
	private Vector nodes = new Vector();
	public RegulatedList_Frame uframe,dframe;
	public RegulatedList_Frame_GR uframeGR,dframeGR;
	public KegArrayFrame  parent;
	/**
	 * Rebuilt from nothing by getUpList and getDnList on every upload, then sorted in place.
	 */
	public ArrayList upnodes,dnnodes;
	public int colorPattern=Exp_Node.LINER;
	public Vector sv;
	/**
	 * Holds only the top rows of whichever direction was built last, because maketableItems
	 * overwrites it for up and down alike.
	 */
	public Object[][] tableItems;
	/**
	 * Holds every row of one direction; saveToFile in RegulatedList_Frame fills it just before
	 * writing.
	 */
	public Object[][] tableItemsAll;
	
	private String dataType;//single or cpd
	/**
	 * Display counts per direction, already capped by setTopnum so they never exceed the list
	 * size.
	 */
	private int tnum_u ;
	private int tnum_d;


	/** Class constructor. */
	public RegulatedList(KegArrayFrame parent, int type, String dataType){
		this.parent=parent;
		this.dataType = dataType;
		// The viewer's color pattern selects both the status filter and, in uploadRegulatedList,
		// the choice of graph or table frame.
		colorPattern=type;
	}
 
	/**
	 * Opens the up list (UD == UP) or down list (UD == DOWN); any other UD value does nothing
	 * here. The type argument picks the graph or table branch, while uploadRegulatedList picks its
	 * branch from the colorPattern field.
	 */
	public void createRegulatedList( int UD,int type){
		String colorpattern="";
		// The "(CC)" suffix is added to the title and label only for the CC pattern.
		if ( type == Exp_Node.CC )
			colorpattern="  (CC)";


		Point mainFrameLocation = parent.getLocation();
		Dimension mainFrameDimension = parent.getSize();
		//If gene expression, show also graph list.
		if ( type == Exp_Node.LINER  && 
				Exp_DBMgr.getDataType( dataType ) == Exp_DBMgr.GENERATIO_DATA ){
			if (UD == UP) {
				// The frame is created and titled only once; later calls reuse it but still reset
				// the count and reload.
				if ( uframeGR == null ) {//If frame not made.
					uframeGR = new RegulatedList_Frame_GR(this);
					uframeGR.setSize(500,400);
					// Places the frame just to the right of the main window, moving x to 0 when
					// that sum is negative.
					int new_x = mainFrameLocation.x + mainFrameDimension.width;
					if ( new_x < 0 ) new_x = 0;
					uframeGR.setLocation( new_x , mainFrameLocation.y );

					uframeGR.setTitle(uframeGR.getTitle() + " Up-regulated "+
								getDataTypeString()+ colorpattern );
					uframeGR.setUDflag(UP);
				}
				// The count is reset to DEFTNUM (20) before reloading, so setTopnum caps from 20
				// rather than from the last value typed.
				uframeGR.setShowSize( uframeGR.DEFTNUM );
				uploadRegulatedList(UP);
				uframeGR.setVisible(true);
			} else if (UD == DOWN) {
				if ( dframeGR == null ) {
					dframeGR = new RegulatedList_Frame_GR(this);
					int new_x = mainFrameLocation.x + mainFrameDimension.width;
					if ( new_x < 0 ) new_x = 0;
					dframeGR.setLocation( new_x , mainFrameLocation.y );
					dframeGR.setSize(500,400);

					dframeGR.setTitle(dframeGR.getTitle() + " Down-regulated "+
								getDataTypeString()+ colorpattern );
					dframeGR.setUDflag(DOWN);
				}
				dframeGR.setShowSize( dframeGR.DEFTNUM);
				uploadRegulatedList(DOWN);
				dframeGR.setVisible(true);
			}
		} else {
			if (UD == UP) {
				
				// The plain table frames are placed beside the main window in the same way, but x
				// is not moved to 0.
				if ( uframe == null ) {
					uframe = new RegulatedList_Frame(this);
					uframe.setLocation(mainFrameLocation.x + mainFrameDimension.width,
										   mainFrameLocation.y );
					uframe.setSize(500,400);
					uframe.setTitle(uframe.getTitle() + " Up-regulated "+
							getDataTypeString() + colorpattern );
					uframe.setUDflag(UP);
				}
				uframe.setShowSIze( uframe.DEFTNUM);
				uploadRegulatedList(UP);
				uframe.setVisible(true);
				
			} else if (UD == DOWN) {
				if ( dframe == null ) {
					dframe = new RegulatedList_Frame(this);
					dframe.setLocation(mainFrameLocation.x + mainFrameDimension.width,
										mainFrameLocation.y );
					dframe.setSize(500,400);
					dframe.setTitle(dframe.getTitle() + " Down-regulated "+
							getDataTypeString() + colorpattern );
					dframe.setUDflag(DOWN);
				}
				dframe.setShowSIze(dframe.DEFTNUM);
				uploadRegulatedList(DOWN);
				dframe.setVisible(true);
			}

		}



	}
	/**
	 * If data is compound, return "compounds". If gene, then return "genes"
	 * @return "genes" for gene expression data , "compounds" for compound data, otherwise ""
	 */
	private String getDataTypeString() {
		if ( dataType.equals( "single" ))
			return "genes";
		else if ( dataType.equals( "cpd" ))
			return "compounds";
		else 
			return "";
	}



	/**
	 *For live updating of the regulated list.
	 *Check if the list is already made, make the list.
	 *
	 * @param UD  If up-regulated list, UD=0 if down UD=1
	 */

	public void uploadRegulatedList(int UD){
		String colorpattern="";
		if ( colorPattern == Exp_Node.CC )
			colorpattern="  (CC)";

		if ( colorPattern == Exp_Node.LINER && 
			 Exp_DBMgr.getDataType( dataType ) == Exp_DBMgr.GENERATIO_DATA ){
			
			if (UD == UP) {
				getUpList( colorPattern );
				// RegulatedList_Node.reverse is one static flag shared by every list, so it is set
				// right before each sort instead of once.
				RegulatedList_Node.reverse = false;
				Collections.sort(upnodes);
				uframeGR.setBaseSize(getAllSize(UP));
				// The count requested in the frame is capped by the list size. For example, 20
				// requested with 12 up nodes stores 12, and the field then shows 12.
				setTopnum( uframeGR.getShowSize(), UP);
				uframeGR.setShowSize( getTopnum(UP) );
				maketableItems(UP);
				uframeGR.settableModel( uframeGR.settableItems_for_GR(tableItems) );
				uframeGR.addexLabel( "Up-regulated "+ colorpattern);

			} else if (UD == DOWN) {
				getDnList( colorPattern );
				RegulatedList_Node.reverse = true;
				Collections.sort(dnnodes);
				dframeGR.setBaseSize(getAllSize(DOWN));
				setTopnum( dframeGR.getShowSize() , DOWN );
				dframeGR.setShowSize( getTopnum(DOWN) );
				maketableItems(DOWN);
				dframeGR.settableModel( dframeGR.settableItems_for_GR(tableItems) );
				dframeGR.addexLabel( "Down-regulated "+ colorpattern);
			}
		} else {
			if (UD == UP) {
				getUpList( colorPattern );
				RegulatedList_Node.reverse = false;
				Collections.sort(upnodes);
				uframe.setBaseSize(getAllSize(UP));
				setTopnum( uframe.getShowSize() , UP);
				uframe.setShowSIze( getTopnum(UP) );
				maketableItems(UP);
				uframe.settableModel( uframe.settableItems(tableItems) );
				uframe.addexLabel( "Up-regulated "+ colorpattern);
			}else if (UD == DOWN) {
				getDnList( colorPattern );
				RegulatedList_Node.reverse = true;
				Collections.sort(dnnodes);
				dframe.setBaseSize( getAllSize( DOWN) );
				setTopnum( dframe.getShowSize() , DOWN );
				dframe.setShowSIze( getTopnum(DOWN) );
				maketableItems(DOWN);
				dframe.settableModel( dframe.settableItems(tableItems) );
				dframe.addexLabel( "Down-regulated "+ colorpattern);
			}
		}

	}

	/**
	 * Making the list in tabel style.
	 */ 
	public void maketableItems(int UD){
		ArrayList expnodes = new ArrayList(); 
		if ( UD == UP )
			expnodes=upnodes;
		else
			expnodes=dnnodes;

		RegulatedList_Node node;

		tableItems = new Object[ getTopnum(UD) ][5];

		for (int i=0;i< getTopnum(UD);i++){
			node = (RegulatedList_Node) expnodes.get(i);
			//[x][0] ORF No
			tableItems[i][0]	 	= new Integer(i+1);
			tableItems[i][1]		= node.getKEGGID();
			if ( Exp_DBMgr.getDataType( dataType ) == Exp_DBMgr.EXPRESSION_DATA ) {
				tableItems[i][2]		= new Double(node.df); 
			} else {
				tableItems[i][2]		= new Double(node.ratio);
			}
			tableItems[i][3]		= node.lnGreen;
			tableItems[i][4]		= node.lnRed;
		}

	}
	/**
	 * Making the list in tabel style.
	 */ 
	public void maketableItemsAll(int UD){
		ArrayList expnodes = new ArrayList(); 
		if ( UD == UP )
			expnodes=upnodes;
		else
			expnodes=dnnodes;

		tableItemsAll=null;
		RegulatedList_Node node;

		tableItemsAll = new Object[expnodes.size()][5];

		for (int i=0;i< expnodes.size();i++){
			node = (RegulatedList_Node) expnodes.get(i);
			//[x][0] ORF No
			tableItemsAll[i][0]	 	= new Integer(i+1);
			tableItemsAll[i][1]		= node.getKEGGID();
			if ( Exp_DBMgr.getDataType( dataType ) == Exp_DBMgr.EXPRESSION_DATA ) {
				tableItemsAll[i][2]		= new Double(node.df); 
			} else {
				tableItemsAll[i][2]		= new Double(node.ratio);
			}
			tableItemsAll[i][3]		= node.lnGreen;
			tableItemsAll[i][4]		= node.lnRed;

		}

	}

	/**
	 * Refer to the node
	 * @return nodes<Enumeration>
	 */
	public Enumeration nodes() {
		return nodes.elements();
	}


	/**
	 * extracts only up-regulated nodes (status 1).
	 */
	public void getUpList(int ColorPattern){
		// Keeps only nodes whose getStatus for the given pattern is exactly 1. Nodes are kept in
		// the same order as in the Vector.
		int status = 1;
		upnodes=null;
		upnodes = new ArrayList();
		Iterator it = nodes.iterator();
		while (it.hasNext()) {
			RegulatedList_Node node = (RegulatedList_Node)it.next();
			if (node.getStatus(ColorPattern) == status ) 
				upnodes.add(node);
		}
	}

	/**
	 * extracts only down-regulated nodes (status -1).
	 */
	public void getDnList(int ColorPattern){
		// Same filter as getUpList with status -1, walking the Vector through its Enumeration.
		int status = -1;
		dnnodes=null;
		dnnodes = new ArrayList();
		Enumeration nodes = nodes();

		while (nodes.hasMoreElements()) {
			RegulatedList_Node node = (RegulatedList_Node)nodes.nextElement();
			if (node.getStatus(ColorPattern) == status) 
				dnnodes.add(node);
		}
	}

	/**
	 * Helper method.  Sets default entry values for the # genes to display parameter if 
	 * the number of genes to display exceeds the actual number of genes available for display.
	 */
	public void setTopnum(int inpnum, int UD){
		// The typed count is stored unchanged unless it exceeds the list size. For example, inpnum
		// 50 with 8 down nodes gives tnum_d = 8.
		int tnum = inpnum;

		int all_size = getAllSize( UD );
		if ( all_size < tnum ) tnum=all_size;

		if ( UD == UP ) tnum_u=tnum;
		else tnum_d=tnum;
	}

	/**
	 * Helper method.
	 * @return the number of genes specified for display on the GUI
	 */
	public int getTopnum( int UD){
		int num;
		if ( UD == UP )	 num=tnum_u;
		else num=tnum_d;
		return num;
	}

	/**
	 * Helper method.
	 * @return the number of rows in an ArrayList
	 */
	int getAllSize( int UD){
		// Reads upnodes or dnnodes, so getUpList or getDnList must already have run for that
		// direction.
		int num;
		if ( UD == UP )	num=upnodes.size();
		else num=dnnodes.size();
		return num;
	}

	public void hideSubFrame() {
		// instanceof is false for null, so frames never created are skipped.
		if ( uframe instanceof RegulatedList_Frame ) uframe.setVisible(false);
		if ( dframe instanceof RegulatedList_Frame ) dframe.setVisible(false);
		if ( uframeGR instanceof RegulatedList_Frame_GR ) uframeGR.setVisible(false);
		if ( dframeGR instanceof RegulatedList_Frame_GR ) dframeGR.setVisible(false);
	}



	/**
	 * Set Exp_Node vector
	 */
	public void createNode(Exp_Node eNode) {
		RegulatedList_Node node = new RegulatedList_Node(eNode);
		nodes.addElement(node);
	}
    /**
     * Clear all nodes in the nodes Vector.
     */
	public void clear() {
		nodes.removeAllElements();
	}
	/**
	 * Repainting the list. It uploads the list frank. So it takes long time.
	 */
	public void repainting(){
		//graph updating
		if ( Exp_DBMgr.getDataType( dataType ) == Exp_DBMgr.GENERATIO_DATA ) {
			if ( uframeGR != null )
				if ( uframeGR.isVisible() ){
					uframeGR.setShowSize( uframeGR.DEFTNUM );
					uframeGR.updateList();
					uframeGR.repaint();  
				}
			if ( dframeGR != null)
				if ( dframeGR.isVisible() ){
					dframeGR.setShowSize( dframeGR.DEFTNUM );
					dframeGR.updateList();
					dframeGR.repaint();  
				}
		}else{//table updateing
			if ( uframe != null)
				if ( uframe.isVisible() ){
					uframe.setShowSIze( uframe.DEFTNUM );
					uframe.updateList();
					uframe.repaint();  
				}
			if ( dframe != null )
				if ( dframe.isVisible() ) {
					dframe.setShowSIze( dframe.DEFTNUM );
					dframe.updateList();
					dframe.repaint ();
				}
		}
	}
	/* (non-Javadoc)
	 * @see keg.array.view.IViewer#getAppTitle()
	 */
	public String getAppTitle() {
		return AppTitle;
	}
	/* (non-Javadoc)
	 * @see keg.array.view.IViewer#setVisibleView(boolean)
	 */
	public void setVisibleView(boolean visible) {}
	/* (non-Javadoc)
	 * @see keg.array.view.IViewer#getColorPattern()
	 */
	public int getColorPattern() {
		return colorPattern;
	}
	/* (non-Javadoc)
	 * @see keg.array.view.IViewer#hasColorPattern()
	 */
	public boolean hasColorPattern() {
		return false;
	}
	/* (non-Javadoc)
	 * @see keg.array.view.IViewer#isVisibleView()
	 */
	public boolean isVisibleView() {
		return false;
	}
	/* (non-Javadoc)
	 * @see keg.array.view.IViewer#getMenu()
	 */
	public Expression_MenuBar getMenu() {
		// Returns the menu bar shared through the parent's view controller; each frame installs it
		// and removes it again in its own dispose.
		return parent.getViewController().getMenu();
	}
	/* (non-Javadoc)
	 * @see keg.array.view.IViewer#isDefalutVisible()
	 */
	public boolean isDefalutVisible() {
		return false;
	}
	/* (non-Javadoc)
	 * @see keg.array.view.IViewer#dispose()
	 */
	public void dispose() {
		// Each frame is hidden and then disposed; RegulatedList_Frame.dispose also detaches its
		// menu bar. After that all nodes are cleared.
		if ( uframe != null ){
			uframe.setVisible(false);
			uframe.dispose();
		}
		if ( dframe != null ){
			dframe.setVisible(false);
			dframe.dispose();
		}
		
		if ( uframeGR != null ){
			uframeGR.setVisible(false);
			uframeGR.dispose();
		}
		if ( dframeGR != null ){
			dframeGR.setVisible(false);
			dframeGR.dispose();
		}
		
		clear();
	}
	public String getDataType() {
		return dataType;
	}
}
