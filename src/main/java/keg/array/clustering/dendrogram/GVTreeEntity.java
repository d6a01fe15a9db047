/*
 * Holds one node of the display tree, built from a GBTreeEntity kept in be, with vertical
 * positions and an absolute distance filled in by GVTreeMgr. setLeaf links a child both ways,
 * setting the child's rootside and marking this node as expanded. Three rectangles record where
 * the node was drawn so clicks can be hit-tested. compareTo orders nodes by absolute distance,
 * largest first unless the shared reverse flag is set.
 */
package keg.array.clustering.dendrogram;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * ツリーノード（表示用）格納クラス<BR>
 * (A tree node (displayed) Storage Class)
 * 
 *
 */
public class GVTreeEntity {
	// ノード名
	public String name = null;
	
	// このノードの始点（縦方向）(このノードより上のノードが古くなっている)
	public double tail = 0.0;
	// このノードの終点（縦方向）(このノードより上のノードが新しくなっている)
	public double head = 0.0;
	
	// このノードの保有値（縦方向）(本質的な座標値)
	public double own = 0.0;
	// このノードの右と繋がっている位置値（縦方向）ジェネレータクラスで利用
	public double con_r = 0.0;
	// このノードの左と繋がっている位置値（縦方向）ジェネレータクラスで利用
	public double con_l = 0.0;
	
	// 元のツリーノードの参照
	public GBTreeEntity be = null;
	
	// このノードの絶対距離（ルートノードまで）
	private double absolute_distance = 0.0;

	// 左枝葉ノード
	private GVTreeEntity leaf_L = null;
	// 右枝葉ノード
	private GVTreeEntity leaf_R = null;
	// 親ノード（ルート側）
	private GVTreeEntity rootside = null;
	
	
	/**
	 * Set true by setLeaf and toggled by expand or shrink; isExpand ignores it for leaves.
	 */
	private boolean expandFlag = false;

	/**
	 * Static, so it flips the compareTo order for every instance at once.
	 */
	public static boolean reverse = false;
	
	// リーフエリア
	private Rectangle leafArea;
	// クリックエリア
	private Rectangle choseArea;
	// 編集エリア
	private Rectangle editArea;

	public GVTreeEntity(GBTreeEntity b) {
		this.name = b.getName();
		this.be = b;
	}

	/**
	 * Each hit test returns false until its rectangle has been set.
	 */
	public boolean isInLeafArea(Point p){
		if(leafArea != null){ // ヌル要注意
			return leafArea.contains(p);
		}else{
			return false;
		}
	}
	
	public boolean isInChoseArea(Point p){
		if(choseArea != null){ // ヌル要注意
			return choseArea.contains(p);
		}else{
			return false;
		}
	}
	
	public boolean isInEditArea(Point p){
		if(editArea != null){ // ヌル要注意
			return editArea.contains(p);
		}else{
			return false;
		}
	}

	public boolean isExpand() {
		// 葉ノードの場合は expandFlag に関わらず false を返す。
		if(isLeaf()) return false;
		return expandFlag; 
	}
	
	public boolean isLeaf(){ 
		// 葉と枝を確定するフラグ(葉であれば展開されるものが無い)
		if (leaf_L == null && leaf_R == null){
			return true;
		}
		return false;
	}
	
	public Rectangle getLeafRect(){
    	return leafArea;
    }
	public Rectangle getEditRect(){
    	return editArea;
    }
	
	public Rectangle getChoseRect(){
    	return choseArea;
    }
	
	public GVTreeEntity getRootside(){
		return rootside;
	}
	
	public double getAbsDistance(){
		return absolute_distance;
	}
	
	/**
	 * false selects the right child and true the left, matching the RSIDE and LSIDE constants.
	 */
	public GVTreeEntity getLeaf(boolean pos){
		if(false == pos){
			return leaf_R;
		}else{
			return leaf_L;
		}
	}
	
	public void setEditArea(Rectangle Rect){
		editArea = Rect;
		return;
	}
	
	public void setChoseArea(Rectangle Rect){
		choseArea = Rect;
		return;
	}
	
    public void setLeafArea(Rectangle Rect){
    	leafArea = Rect;
    	return;
    }
    
    public void setRootside(GVTreeEntity node){
    	rootside = node;
    	return;
    }
    
    public void setAbsDistance(double abd){
    	absolute_distance = abd;
		return;
	}
    

	/**
	 * このノードの子ノードになることを宣言する。（子ノードのsetRootside()を代行する）。
	 * @param leaf 子ノード
	 * @param pos false なら右側、true なら左側
	 * @return true
	 */
    public boolean setLeaf(GVTreeEntity leaf, boolean pos){
		// フラグ管理
		expandFlag = true;
		
    	// leaf must be non-null because its rootside is set here; a previous child in that slot is
    	// replaced but keeps its own rootside link.
    	if(false == pos){
			leaf_R = leaf;
        	leaf_R.setRootside(this);
		}else{
			leaf_L = leaf;
			leaf_L.setRootside(this);
		}
    	return true;
    }
    
	/**
	 * 展開フラグを設定する。
	 * @param expand 展開フラグ
	 */
    public void setExpandFlag(boolean expand){
    	expandFlag = expand;
    }


	/**
	 * Compare
	 */
    public int compareTo(Object victim) {
        /*  比較の本体 */
    	GVTreeEntity target = (GVTreeEntity) victim;
        // this の方が small
        if( absolute_distance < target.absolute_distance ){
            // A smaller distance returns 1 so it sorts later; for 0.2 against 0.5 this gives 1,
            // putting 0.5 first, and reverse turns it into -1 for ascending order.
            if( reverse ) return -1;
            return 1;
        } else if( absolute_distance > target.absolute_distance ){
            // this の方が large
            if( reverse ) return 1;
            return -1;
        }
        // 同じ絶対距離ノード
        return 0;
    }
}
