package keg.array.view.maplot;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

//境界を制御したりするもの?
public class RubberController {
    static int min_pixel = 2;         //再選択するために必要な最小幅
    protected Rectangle area;
    protected Rectangle choseArea;    //選択範囲
    static final int CLICK_RANGE = 1; //clickedするときの範囲?
    private Component objectP;        // component that uses this RubberController
    private Label label;
    private boolean down_flag = false;
    private boolean drag_flag = false;
    private boolean move_rubber;
    private int resize_rubber;
    private boolean rechose_flag = false;
    Point p1 = new Point(0, 0);
    Point  prev = new Point(0, 0);
    boolean moved_x;
    boolean moved_y;
    static final int NONE = 0;
    static final int UPPER = 1;
    static final int LOWER = 2;
    static final int LEFT = 3;
    static final int RIGHT = 4;
    static final int UPPERLEFT = 5;
    static final int LOWERLEFT = 6;
    static final int UPPERRIGHT = 7;
    static final int LOWERRIGHT = 8;
    private boolean edge_flag = false;
    int x1,
	x2,
	x3,
	x4,
	y1,
	y2,
	y3,
	y4;
    static final int ONUPPERLINEMSG = 1;
    Color rubberColor = Color.white;
    static String setnewcornerMessage;
    static String setothercornerMessage;
    static String moveareaMessage;
    static String OnUpperLineMessage;
    static String OnBottomLineMessage;
    static String OnLeftLineMessage;
    static String OnRightLineMessage;
    static String OnUpperLeftLineMessage;
    static String OnBottomLeftLineMessage;
    static String OnUpperRightLineMessage;
    static String OnBottomRightLineMessage;
    static String setnewareaMessage;
    static String  setUpperLineMessage;
    static String setBottomLineMessage;
    static String setLeftLineMessage;
    static String setRightLineMessage;
    static String setUpperLeftLineMessage;
    static String setBottomLeftLineMessage;
    static String setUpperRightLineMessage;
    static String setBottomRightLineMessage;

    /**
       コンストラクタ
    */
    public RubberController(Component objectP,
			    Rectangle choseArea,
			    Rectangle area) {
	// The rectangle passed in is kept by reference, not copied, so every move, resize or clear
	// below changes the caller's own Rectangle object directly.
	this.objectP = objectP;
	this.choseArea = choseArea;
	// The outer bounds come from setArea, so a later setArea call replaces them for all hit tests
	// and clamping that follow.
	setArea(area);
    }
    
/**
* 位置を計算し
以降のマウス位置が移動させる辺・角の範囲にあるかどうかの判別に利用する。
**/
    public void calcNode() {
	// Each side of the selection gets a band CLICK_RANGE pixels either way; e.g. x=10, width=20
	// gives x1=9, x2=11, x3=29, x4=31, so the left band is 9..11, the interior 12..28 and the
	// right band 29..31.
	x1  = choseArea.x - CLICK_RANGE;
	x2  = choseArea.x + CLICK_RANGE;
	x3  = choseArea.x+choseArea.width-CLICK_RANGE;
	x4  = choseArea.x+choseArea.width+CLICK_RANGE;
	y1  = choseArea.y-CLICK_RANGE;
	y2  = choseArea.y+CLICK_RANGE;
	y3  = choseArea.y+choseArea.height-CLICK_RANGE;
	y4  = choseArea.y+choseArea.height+CLICK_RANGE;
    }

    /**
     * マウスイベントを処理し、処理した場合は true を返す
     */
     public boolean control(MouseEvent me) {
	// The flag is cleared on every event, so isRechose reports true only for the event that just
	// finished a selection or a drag.
	rechose_flag = false;
	// The bands are rebuilt first because the previous event may have moved or resized choseArea.
	calcNode();

	// マウス移動
	if (me.getID() == MouseEvent.MOUSE_MOVED) {
	    // The hit tests run in a fixed order and the first match wins; each match also records
	    // resize_rubber (and for some bands the cursor) as a side effect, which a later press
	    // relies on.
	    if(isOnArea(me))
		{
		    if(label != null) this.label.setText(setnewcornerMessage);
		    if(isOnChoseArea(me))
			{
			    if(label != null) this.label.setText(moveareaMessage);
			}
		    else if(isOnUpperLine(me))
			{
			    if(label != null)this.label.setText(OnUpperLineMessage);
			}
		    else if(isOnBottomLine(me))
			{
			    if(label != null) this.label.setText(OnBottomLineMessage);
			}
		    else if(isOnLeftLine(me))
			{
			    if(label != null) this.label.setText(OnLeftLineMessage);
			}
		    else if(isOnRightLine(me))
			{
			    if(label != null) this.label.setText(OnRightLineMessage);
			}
		    else if(isOnUpperLeftLine(me))
			{
			    if(label != null) this.label.setText(OnUpperLeftLineMessage);
			}
		    else if(isOnBottomLeftLine(me))
			{
			    if(label != null)this.label.setText(OnBottomLeftLineMessage);
			} else if(isOnUpperRightLine(me)) {
			    if(label != null) this.label.setText(OnUpperRightLineMessage);
			} else if(isOnBottomRightLine(me)) {
			    if(label != null) this.label.setText(OnBottomRightLineMessage);
			} else {
			    if(label != null) this.label.setText(setnewcornerMessage);
			    // The cursor is reset only when the pointer is inside the area but in none of the
			    // bands or the interior.
			    objectP.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	    else {
		objectP.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    }
	}
	// マウスボタン押下 (MouseDown)
	if (me.getID() == MouseEvent.MOUSE_PRESSED){
	    // Set on any press, even outside the area; only a release or an exit clears it.
	    down_flag = true;
	    // if choose new area
	    if (isOnArea(me)) {
		// The press point becomes the origin for the drag deltas that moveRubber and resizeRubber
		// compute.
		prev.x = me.getX();
		prev.y = me.getY();
		// edge_flag is still true when a first corner was set by an earlier press released without
		// dragging, so this press fixes the opposite corner and a selection can be made with two
		// clicks.
		if (edge_flag) {
		    edge_flag = false;
		    setChoseArea(me);
		    rechose_flag = true;
		} else if (isOnChoseArea(me)) {
		    if (label != null) label.setText(moveareaMessage);
		    move_rubber = true;
		} else if(isOnUpperLine(me)){
		    // Presses on a band only update the label; the resize_rubber value set by the matching
		    // hit test is what the following drags use.
		    if(label != null) this.label.setText(OnUpperLineMessage);
		} else if(isOnBottomLine(me)){
		    if(label != null) this.label.setText(OnBottomLineMessage);
		} else if(isOnLeftLine(me)){
		    if(label != null) this.label.setText(OnLeftLineMessage);
		} else if(isOnRightLine(me)){
		    if(label != null) this.label.setText(OnRightLineMessage);
		} else if(isOnUpperLeftLine(me)){
		    if(label != null) this.label.setText(OnUpperLeftLineMessage);
		} else if(isOnBottomLeftLine(me)){
		    if(label != null) this.label.setText(OnBottomLeftLineMessage);
		} else if(isOnUpperRightLine(me)){
		    if(label != null) this.label.setText(OnUpperRightLineMessage);
		} else if(isOnBottomRightLine(me)){
		    if(label != null) this.label.setText(OnBottomRightLineMessage);
		} else {
		    // A press inside the area but away from the selection and its bands starts a new
		    // selection anchored at this point.
		    setfirstEdge(me);
		    if (label != null) label.setText(setothercornerMessage);
		}
	    }
	    // Presses are reported as handled whether or not they fall inside the area.
	    return true;
	
        // マウスボタンを押したままドラッグ
	// MouseDragged
	} else if (me.getID() == MouseEvent.MOUSE_DRAGGED && isOnArea(me)) {
	    // While building a new selection, the rectangle follows the pointer from the anchor p1.
	    if (edge_flag) {
		setChoseArea(me);
		drag_flag = true;
		return true;
            // 選択範囲をドラッグして移動する
	    }else if (move_rubber) {
		if(label != null ) label.setText(moveareaMessage);
		moveRubber(prev.x, prev.y, me.getX(), me.getY());
		// prev is advanced only when the selection really moved; e.g. with the selection against
		// the right edge, moving the pointer 5 px right and then 3 px back gives a delta of +2
		// from prev, so the selection stays put until the pointer returns to where it stopped.
		if (moved_x || moved_y) {
		    prev.x = me.getX();
		    prev.y = me.getY();
		    moved_x = false;
		    moved_y = false;
		    drag_flag = true;
		    return true;
		}
            //resize if being pressed on the side.
	    } else if (resize_rubber!= NONE) {
		// Unlike moving, resizing always advances prev, even when clamping left the rectangle
		// unchanged.
		resizeRubber(prev.x, prev.y, me.getX(), me.getY());
		prev.x = me.getX();
		prev.y = me.getY();
		drag_flag = true;
		return true;
	    }
	}
	// ドラッグしていたマウスボタンを離す MouseUp
	// ドラッグ後に離した場合は選択範囲を確定する
	if (me.getID() == MouseEvent.MOUSE_RELEASED) {
	    // Every release ends a move, so a click inside the selection leaves no move pending.
	    move_rubber = false;
	    // Only a release after a drag can finish a selection; a plain click leaves drag_flag false
	    // and, after a press on empty area, keeps edge_flag set for a second-click corner.
	    if (drag_flag) {
		// A finished move or resize is reported at once; a new selection is finished with the
		// release point only if that point is inside the area.
		if (!edge_flag) {
		    rechose_flag = true;
		} else if (isOnArea(me)) {
		    setChoseArea(me);
		    edge_flag = false;
		    rechose_flag = true;
		}
	    }
	    // edge_flag is left alone here, so a new selection released outside the area stays pending
	    // until the next press.
	    down_flag = false;
	    drag_flag = false;
	    return true;
	}
	// マウスカーソルがコンポーネントから離れた MouseExited
	if (me.getID() == MouseEvent.MOUSE_EXITED) {
	    // Leaving the component clears the label and cancels a press in progress; move_rubber and
	    // edge_flag keep their values.
	    if(label != null){ this.label.setText("");
	    }
	    if (down_flag) {
		down_flag = false;
		drag_flag = false;
	    }
	    return true;
        }
	// Any other event, such as a click or a drag outside the area, is reported as not handled.
	return false;
    }

    public void drawRubber(Graphics g){
	// Two rectangles, the second inset by one pixel on each side, give an outline two pixels thick
	// that lies inside the selection bounds.
	g.setColor(rubberColor);
	g.drawRect(choseArea.x,choseArea.y,choseArea.width,choseArea.height);
	g.drawRect(choseArea.x+1,choseArea.y+1,choseArea.width-2,choseArea.height-2);
    }

    /********************************************
     * カーソル位置が灰色エリアに存在するか否かの判別
     **/
    public boolean isOnArea(MouseEvent me){
	// Both ends are inclusive; e.g. area x=0, width=100 accepts x from 0 through 100.
	if((area.x<=me.getX())&&(me.getX()<=area.x+area.width)&&
	   (area.y<=me.getY())&&(me.getY()<=area.y+area.height)){
	    return true;
	}
	else{
	    return false;
	}
    }
    /*******************************
     * カーソル位置が左下辺に存在するか否かの判別
     **/
    public boolean isOnBottomLeftLine(MouseEvent me){
	// Corner tests use inclusive limits on both axes, while the side tests use strict limits along
	// the side, so a corner square and its neighbouring sides never match the same point.
	if((x1 <=me.getX())&&(me.getX()<=x2)&&
	   (y3 <=me.getY())&&(me.getY()<=y4)){
	    objectP.setCursor(new Cursor(Cursor.SW_RESIZE_CURSOR));
	    resize_rubber=LOWERLEFT;
	    return true;
	} else {
	    return false;
	}
    }
    /****************************
     * カーソル位置が下辺に存在するか否かの判別
     **/
    public boolean isOnBottomLine(MouseEvent me){
	if((x2 < me.getX())&&(me.getX()<x3)&&
	   (y3 <=me.getY())&&(me.getY()<=y4)){
	    resize_rubber=LOWER;
	    return true;
	} else {
	    return false;
	}
    }
    /*********************************
     * カーソル位置が右下辺に存在するか否かの判別
     **/
    public boolean isOnBottomRightLine(MouseEvent me){
	if((x3 <=me.getX())&&(me.getX()<=x4)&&
	   (y3 <=me.getY())&&(me.getY()<=y4)){
	    resize_rubber=LOWERRIGHT;
	    return true;
	} else {
	    return false;
	}
    }
    /**********************************
     * カーソル位置が内部領域に存在するか否かの判別
     **/
    public boolean isOnChoseArea(MouseEvent me) {
	// The interior lies strictly between the inner band edges, and a hit here clears resize_rubber
	// so a drag moves rather than resizes.
	if((x2 < me.getX())&&(me.getX()<x3)&&
	   (y2 < me.getY())&&(me.getY()<y3)){
	    resize_rubber = NONE;
	    return true;
	} else {
	    return false;
	}
    }
    /**************************************
     * カーソル位置が左辺に存在するか否かの判別
     **/
    public boolean isOnLeftLine(MouseEvent me){
	if((x1 <=me.getX())&&(me.getX()<=x2)&&
	   (y2 < me.getY())&&(me.getY()<y3)){
	    resize_rubber=LEFT;
	    return true;
	} else {
	    return false;
	}
    }
    /************************************
     * カーソル位置が右辺に存在するか否かの判別
     **/
    public boolean isOnRightLine(MouseEvent me){
	if((x3 <=me.getX())&&(me.getX()<=x4)&&
	   (y2 < me.getY())&&(me.getY()<y3)){
	    resize_rubber=RIGHT;
	    return true;
	} else {
	    return false;
	}
    }
    /*********************************
     * カーソル位置が左上辺に存在するか否かの判別
     **/
    public boolean isOnUpperLeftLine(MouseEvent me){
	if((x1 <=me.getX())&&(me.getX()<=x2)&&
	   (y1 <=me.getY())&&(me.getY()<=y2)){
	    objectP.setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
	    resize_rubber=UPPERLEFT;
	    return true;
	} else {
	    return false;
	}
    }
    /**
     * カーソル位置が上辺に存在するか否かの判別
     **/
    public boolean isOnUpperLine(MouseEvent me){
        if((x2 < me.getX())&&(me.getX()<x3)&&
           (y1 <=me.getY())&&(me.getY()<=y2)){
            objectP.setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
            resize_rubber=UPPER;
            return true;
        } else {
            return false;
        }
    }
    /**
     * カーソル位置が右上辺に存在するか否かの判別
     **/
    public boolean isOnUpperRightLine(MouseEvent me){
	if((x3 <=me.getX())&&(me.getX()<=x4)&&
	   (y1 <=me.getY())&&(me.getY()<=y2)){
	    objectP.setCursor(new Cursor(Cursor.NE_RESIZE_CURSOR));
	    resize_rubber=UPPERRIGHT;
	    return true;
	} else {
	    return false;
	}
    }
    
    /**
     * リピック可能かどうかの判定を返す
     **/
    public boolean isRechose(){
	// A selection whose x or y is below min_pixel is not reported; e.g. x=1 gives false, as does
	// the all-zero rectangle left by clearEdge.
	if(rechose_flag){ // 選択範囲の位置が最小値未満なら再選択しない
	    if(choseArea.x < min_pixel) rechose_flag = false;
	    if(choseArea.y < min_pixel) rechose_flag = false;
	}
	return rechose_flag;
    }
    //境界が動くときの長さを計算し変化させる
    public void moveRubber(int pa, int pb, int ca, int cb){
	// The pointer delta is applied to the origin and then clamped so the whole rectangle stays
	// inside the area; e.g. area 0..100, x=70, width=20 and a delta of +15 give 105 > 100, so
	// originx=80; x=5 with a delta of -10 gives originx=0.
	int length_x = ca-pa;
	int length_y = cb-pb;
	int originx;
	int originy;
	if(choseArea.x+length_x+choseArea.width > area.x+area.width){// choseAreaが領域を超えたとき
	    originx = area.x+area.width-choseArea.width;
	} else if(choseArea.x+length_x<area.x) { 
	    originx = area.x;
	} else {
	    originx = choseArea.x+length_x;
	}
	if(choseArea.y+length_y+choseArea.height > area.y+area.height){
	    originy = area.y+area.height-choseArea.height;
	} else if(choseArea.y+length_y<area.y) { //choseAreaが領域を超えたとき
	    originy = area.y;
	} else {
	    originy = choseArea.y+length_y;
	}
	
	// These flags are only ever set here; control clears them after it consumes a move.
	if(originx != choseArea.x) moved_x = true;
	if(originy != choseArea.y) moved_y = true;
	choseArea.x = originx;
	choseArea.y = originy;
    }

    // 選択範囲が領域からはみ出さないように補正する
    public void regurateArea() {
	// Unlike moveRubber, this trims the overhanging side instead of shifting the rectangle; e.g.
	// area 0..100 with x=90, width=20 becomes width 10, and x=-5, width=20 becomes x=0, width 15.
	int x = choseArea.x ;
	int y = choseArea.y;
	int width = choseArea.width;
	int height = choseArea.height;
        // Per axis, only one side is corrected: the far side is tested first and the near side
        // only if the far side fits.
        if(choseArea.x+choseArea.width > area.x+area.width) {
	    width = area.x+area.width-choseArea.x;
	} else if(choseArea.x<area.x) {
	    x = area.x;
	    width = choseArea.width - (area.x - choseArea.x);
        }
        if(choseArea.y+choseArea.height > area.y+area.height) {
	    height = area.y+area.height-choseArea.y;
        } else if(choseArea.y<area.y) {
	    y = area.y;
	    height = choseArea.height - (area.y - choseArea.y);
	}
	// A change to either the position or the size on an axis counts as a move on that axis.
	if ((x != choseArea.x) || (width != choseArea.width)) moved_x = true;
	if ((y != choseArea.y) || (height != choseArea.height)) moved_y = true;
	    choseArea.x = x;
	    choseArea.y = y;
	    choseArea.width = width;
	    choseArea.height = height;
    }	

     public void resizeRubber(int pa, int pb, int ca, int cb){
	// width and height here are pointer deltas, not sizes; e.g. UPPER with y=50, height=30 and a 5
	// px upward move (delta -5) gives y=45, height=35, keeping the bottom at 80.
	int width = ca - pa;
	int height = cb - pb;
	if(resize_rubber == UPPER){
	    choseArea.y = choseArea.y+height;
	    choseArea.height = choseArea.height-height;
	} else if(resize_rubber == LOWER) {
	    choseArea.height = choseArea.height+height;
	} else if(resize_rubber == LEFT) {
	    choseArea.x = choseArea.x+width;
	    choseArea.width = choseArea.width-width;
	} else if(resize_rubber == RIGHT) {
	    choseArea.width = choseArea.width+width;
	} else if(resize_rubber == UPPERLEFT) {
	    choseArea.y = choseArea.y+height;
	    choseArea.height = choseArea.height-height;
	    choseArea.x = choseArea.x+width;
	    choseArea.width = choseArea.width-width;
	} else if(resize_rubber == UPPERRIGHT) {
	    choseArea.y = choseArea.y+height;
            choseArea.height = choseArea.height-height;
	    choseArea.width = choseArea.width+width;
        } else if(resize_rubber == LOWERLEFT) {
            choseArea.height = choseArea.height+height;
	    choseArea.x = choseArea.x+width;
	    choseArea.width = choseArea.width-width;
	} else if(resize_rubber == LOWERRIGHT) {
            choseArea.height = choseArea.height+height;
	    choseArea.width = choseArea.width+width;
        }
	// The result is clamped to the area after the edges have been applied.
	regurateArea();
	// These flags come from the raw pointer delta, so they are set even when clamping undid the
	// change.
	if ((resize_rubber != NONE) && (width != 0)) moved_x = true;
	if ((resize_rubber != NONE) && (height !=0)) moved_y = true;
    } 
    
    /**
     * 最初の角と現在のマウス位置から選択範囲の計算を行う。
     **/
    private void setChoseArea(MouseEvent me) {
	// The anchor and the current point may lie in any direction from each other, so the smaller
	// coordinate becomes the origin and the size stays non-negative; e.g. p1=(50,40) and a pointer
	// at (30,60) give x=30, width=20, y=40, height=20.
	if(p1.x>me.getX()){
	    choseArea.width = p1.x-me.getX();
	    choseArea.x = me.getX();
        }
	else{
	    choseArea.x = p1.x;
	    choseArea.width = me.getX()-p1.x;
        }
	if(p1.y>me.getY()){
	    choseArea.height = p1.y-me.getY();
	    choseArea.y = me.getY();
        }
	else{
	    choseArea.y = p1.y;
	    choseArea.height = me.getY()-p1.y;
        }
	regurateArea();

    }

    /**
     * 新しい選択範囲の最初の角を記録する
     **/
    private void setfirstEdge(MouseEvent me) {
	// Setting edge_flag routes the following drags, or the next press, to setChoseArea with this
	// anchor.
	p1.x = me.getX();
	p1.y = me.getY();
	edge_flag = true;
    }

    /**
     * クリア処理
     **/
    public void clearEdge() {
	// The fields are zeroed in place, so the caller's rectangle is cleared too, and isRechose then
	// reports false because of min_pixel.
	choseArea.x = 0;
	choseArea.y = 0;
	choseArea.width = 0;
	choseArea.height = 0;
    }

    /**
     *　メッセージ出力先のラベルを設定する
     **/
    public void setMessageLabel(Label label) {
	// A null label is allowed; every message update in control is then skipped.
	this.label = label;
    }

    public void setmoveareaMessage(String str){ 
        // The message fields are static, so this assignment through this changes the text for
        // every RubberController instance, as do the other message setters.
        this.moveareaMessage = str;
    }

    public void setOnUpperLineMessage(String str){ 
	this.OnUpperLineMessage = str;
    }

    public void setOnBottomLineMessage(String str){ 
	this.OnBottomLineMessage= str;
    }

    public void setOnLeftLineMessage(String str){ 
	this.OnLeftLineMessage = str;
    }

    public void setOnRightLineMessage(String str){ 
	this.OnRightLineMessage = str;
    }

    public void setOnUpperLeftLineMessage(String str){
	this.OnUpperLeftLineMessage = str;
    }

    public void setOnBottomLeftLineMessage(String str){ 
	this.OnBottomLeftLineMessage = str;
    }

    public void setOnUpperRightLineMessage(String str){
	this.OnUpperRightLineMessage= str;
    }

    public void setOnBottomRightLineMessage(String str){ 
	this.OnBottomRightLineMessage= str;
    }

    public void setsetnewareaMessage(String str){ 
	this.setnewareaMessage= str;
    }

    public void setsetUpperLineMessage(String str){ 
	this.setUpperLineMessage= str;
    }

    public void setsetBottomLineMessage(String str){ 
	this.setBottomLineMessage= str;
    }

    public void setsetLeftLineMessage(String str){ 
	this.setLeftLineMessage= str;
    }

    public void setsetRightLineMessage(String str){ 
	this.setRightLineMessage= str;
    }

    public void setsetUpperLeftLineMessage(String str){ 
	this.setUpperLeftLineMessage= str;
    }

    public void setsetBottomLeftLineMessage(String str){ 
	this.setBottomLeftLineMessage= str;
    }

    public void setsetUpperRightLineMessage(String str){ 
	this.setUpperRightLineMessage= str;
    }

    public void setsetBottomRightLineMessage(String str){ 
	this.setBottomRightLineMessage= str;
    }
    
    public void setsetnewcornerMessage(String str){ 
	this.setnewcornerMessage = str;
    }

    public void setsetothercornerMessage(String str){ 
       this.setothercornerMessage = str;
    }

    public void setArea(Rectangle area){
	// The new bounds are not applied to the existing selection until the next move, resize or new
	// selection clamps it.
	this.area = area;
    }

}
