package keg.array.clustering.dendrogram;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Vector;

/**
 * ツリーノード（表示用）を管理します。<BR>
 * Tree Node (displayed for) to manage.
 * 
 *
 */
public class GVTreeMgr extends Vector {
    /**
     * Root of a display copy built from a GBTreeEntity tree. The Vector itself holds this copy's
     * nodes in post-order.
     */
    private GVTreeEntity root = null; // このインスタンス独自のルートノード（コピーツリーのルート）
    private int maxLName = 0; // ラベル名の最大長をホルド
    private double maxDistance = 0.0; // 最大絶対距離をホルド（最大深さ）

    //表示ORF指定
    public static final boolean ALL_ORFS = true;
    public static final boolean VISIBLE_ORFS = false;
    public static final boolean RSIDE = false;
    public static final boolean LSIDE = true;
    

    public GVTreeMgr(GBTreeEntity sroot) { // コンストラクタ
    	
        // 指定ルートからコピーツリー作成
        root = createVTreeInstance(sroot); //ツリーの作成
        // createVTreeInstance must set maxDistance first, because normalizeDistance divides by it.
        reConstract();
    }
    
    public void reConstract(){
    	removeAllElements();
    	normalizeDistance(root,0); //ツリーの正規化
    }
    
    /**
     * This static list is shared by all getListNodeEntity calls and is not cleared there, so
     * results build up unless the caller clears it.
     */
    public static ArrayList array = new ArrayList();
    
    /**
     * Returns the next free leaf index. Leaves are numbered 0, 1, 2 in right-then-left order, and
     * a branch sits midway between its children: leaves 0 and 1 give 0.5.
     */
    private int normalizeDistance(GVTreeEntity localroot,int count){
    	double own = 0.0;
    	double con_r, con_l = 0.0;
    	double rootsideDistance = 0.0;
    	GVTreeEntity rootside;
    	  	
    	// 枝の場合
    	if(localroot.isExpand()){
    		//右、左の順に枝を正規化
			int rightCount = normalizeDistance(localroot.getLeaf(RSIDE),count);
			count = normalizeDistance(localroot.getLeaf(LSIDE),rightCount);
        	//枝は右左の平均を取る
			localroot.own = (localroot.getLeaf(RSIDE).own + localroot.getLeaf(LSIDE).own) / 2;
			own = localroot.own;
			// 繋がりは左右の枝の値
			con_r = localroot.getLeaf(RSIDE).own;
			con_l = localroot.getLeaf(LSIDE).own;
			//rootside Nullチェック
			if((rootside = localroot.getRootside()) != null){ //
	        	rootsideDistance = rootside.getAbsDistance(); 
	        }else{
	        	// The root uses -1 as its parent distance, so its head lies above 1.0; for
	        	// example, with maxDistance 2, head is 1.5.
	        	rootsideDistance = -1.0; // 絶対値が-1のツリーがルートノード
	        }
    	}
    	// 葉（末端ノード）の場合、順序決定、絶対値取得
        else{
        	localroot.own = count;
        	count++;
        	con_r = localroot.own;
        	con_l = localroot.own;
        	own = localroot.own;
        	// A shrunk root, or a root that is a leaf, has no parent either.
        	rootsideDistance = (localroot.getRootside() != null) ? localroot.getRootside().getAbsDistance() : -1.0; 
        }

        //正規化距離
        localroot.head = 1.0 - rootsideDistance / maxDistance;
        localroot.tail = 1.0 - localroot.getAbsDistance() / maxDistance;
       
        localroot.own = own;
        
        // 宣言した位置の変数代入
        localroot.con_r = con_r;
        localroot.con_l = con_l;
        
        // A node is added after its children, so the root is always the last element.
        this.addElement(localroot); 
        
        if(localroot.name != null){
        	maxLName = Math.max(localroot.name.length(), maxLName);
        }
        return count;
    }
    
    /**
     * Rounds up to a step one decimal place below the leading digit, so the result is not below
     * input. For example, 37.2 gives 38. Inputs under 1 are rounded through their inverse: 0.04
     * gives 1/24, about 0.0417.
     */
    private double upvaluation(double input){
    	double value;
    	double standerd = 0;
    	double digit;
    	// A tree whose distances are all 0 has no scale to round to; 1 keeps its positions finite.
    	if (input <= 0.0) return 1.0;
    	// 1.0 未満の場合は逆数を使う
    	if (input < 1.0){
    		value = 1.0 / input;
    	}else {
    		value = input;
    	}
    	// 小数点が何番目にあるか(value の)
    	int point = (int)Math.floor(Math.log10(value)) + 1;

    	// 基準値の次の位の値を決定
    	digit = Math.pow(10.0,point - 1 - 1);

    	// 繰り下げ基準値を算出
    	while(standerd < value){
    		standerd = standerd + digit;
    	}
    	if(input < 1.0){
    		standerd = standerd - digit;
    	}

    	if(input < 1.0){
    		standerd = 1.0 / standerd;
    	}

		return standerd;
    }
    
    public GVTreeEntity createVTreeInstance(GBTreeEntity sroot){
    	GVTreeEntity localRoot = new GVTreeEntity(sroot);
    	
    	// Starting at -1 lets any real distance replace it through Math.max.
    	maxDistance = -1.0;
    	createVTreeInstance_sub(sroot, localRoot, ALL_ORFS);
    	maxDistance = upvaluation(maxDistance);
    	
    	return localRoot;
    }
    
    /*
     * 任意のルートノードに対して深さゼロから再帰的にスキャンしツリーを高速に作成する。
     */
    private void createVTreeInstance_sub(GBTreeEntity sroot,GVTreeEntity localroot,
			boolean orfs_option){
		GVTreeEntity treeEntity; // ツリーノード
		GBTreeEntity leaf;
		double tmpDistance = 0.0;

		// 葉の場合処理を終了し、絶対位置 0.0 を定義
		// 葉と枝を決定するフラグ
		if (sroot.isLeaf()){
			// Leaves are at absolute distance 0. A branch is its child's absolute distance plus
			// that child's edge length.
			localroot.setAbsDistance(0.0);
		}// |Else 枝の場合、上位ノードに対し絶対距離を算出処理
		else{
			leaf = sroot.getLeaf(RSIDE);
			if (leaf != null){
				// 作成
				treeEntity = new GVTreeEntity(leaf);
				// 子ノードと接続し、子ノードの rootside()に定義
				localroot.setLeaf(treeEntity, RSIDE);
				// 子ノードを同処理に再帰
				
				createVTreeInstance_sub(leaf, treeEntity, orfs_option); // 再帰
			  	// 親への絶対距離を算出し
				if ((leaf.getDistance() >= 1.797693E308) || (treeEntity.getAbsDistance() < 0.0)){
					tmpDistance = -1.0;
				}else{
					tmpDistance = treeEntity.getAbsDistance() + leaf.getDistance();
				}
				localroot.setAbsDistance(tmpDistance);
				maxDistance = Math.max(tmpDistance, maxDistance);
			}
			leaf = sroot.getLeaf(LSIDE);
			if (leaf != null){
				treeEntity = new GVTreeEntity(leaf);
				// 子ノードと接続し、子ノードの rootside()に定義		
				localroot.setLeaf(treeEntity, LSIDE);
				// 子ノードを同処理に再帰
				
				createVTreeInstance_sub(leaf, treeEntity, orfs_option); // 再帰 
				// 親への絶対距離を算出し
				if ((leaf.getDistance() >= 1.797693E308) || (treeEntity.getAbsDistance() < 0.0)){
					tmpDistance = -1.0;
				}else
					tmpDistance = leaf.getDistance() + treeEntity.getAbsDistance();

				// This overwrites the value taken from the right child, so with both children
				// present the left child decides.
				localroot.setAbsDistance(tmpDistance);
				maxDistance = Math.max(tmpDistance, maxDistance);
			}
		}
	}
    /**
     * @return GVTreeEntity
     * @param index index
     */
    public GVTreeEntity getNode(int index) {
        return (GVTreeEntity) this.elementAt(index);
    }

    public void setLeafArea(int index, Rectangle Rect) {
        getNode(index).setLeafArea(Rect);
        return;
    }
    
    public void setChoseArea(int index, Rectangle Rect){
    	getNode(index).setChoseArea(Rect);
    	return;
    }
    
    public void setEditArea(int index, Rectangle Rect){
    	getNode(index).setEditArea(Rect);
    	return;
    }

	/**
	 * 取り得る最大絶対距離
	 * @return double
	 */
    public double getMaxDistance(){
		return maxDistance;
	}
	
    /**
     * 扱う characters の最大長を返す。<BR>
     * (character to handle the longest, return.)
     * @return int
     */
    public int getMaxNameLength(){
		return maxLName;
	}

	/**
	 * このインスタンスのルートノード（GVTreeEntity）を返す(コピーツリーのルート)。<BR>
	 * (Return the root node of this instance (GVTreeEntity) (copy tree root)。)
	 * @return GVTreeEntity
	 */
    public GVTreeEntity getRoot() {
        return root;
    }
    
    /**
	 * このノードを拡張する。(フラグを変更する)<BR>
	 * (Extending node.(Change the flag))
	 * @param node node
	 */
    public void expandNode(GVTreeEntity node){
    	node.setExpandFlag(true);
    	return;
    }
    
    /**
	 * このノードを縮める(フラグを変更する)。<BR>
	 * (Shrink node (Change the flag)。)
	 * @param node node
	 */
    public void shrinkNode(GVTreeEntity node){
    	node.setExpandFlag(false);
    	return;
    }
    
    /**
	 * このノードの左右の子ノードを入れ替える。<BR>
	 * (Swap the left and right child nodes.)
	 * @param node node
	 */
    public void swapNode(GVTreeEntity node){
    	GVTreeEntity WrotteSide;
    	// L〜R 間での入れ替え、再セット
    	WrotteSide = node.getLeaf(RSIDE);
    	// Both children must be non-null. setLeaf also sets this node's expand flag to true.
    	node.setLeaf(node.getLeaf(LSIDE),RSIDE);
    	node.setLeaf(WrotteSide, LSIDE);
    }

    
    /**
	 * 葉ノード名をプレフィックス付きで連結した文字列を返します。<BR>
	 * (Return the leaf names joined with the prefix.)
	 * @param collect node
	 * @param leads prefix
	 * @param orfs_option ALL_ORFS の場合は展開されていない枝もたどる
	 * @return String
	 */
    public String getListNodeString(GVTreeEntity collect, String leads,
			boolean orfs_option){
		// 先頭の余計な1文字を削除
    	String label = getListNodeString_sub(collect,"", leads, orfs_option);
    	// A collapsed branch has no visible leaves and gives "".
    	if (label.length() > 0) label = label.substring(1);
		return label;
	}

    /**
	 * 葉ノード名をプレフィックス付きで連結します。<BR>
	 * (Join the leaf names with the prefix.)
	 * @return String
	 */ 
    public String getListNodeString_sub(GVTreeEntity collect,
			String label, String prefix, boolean orfs_option){
    	
	GVTreeEntity rightNode = null;
	GVTreeEntity leftNode = null;
	
	// 葉の場合、プレフィックス＋ノード名を追加
	if (collect.isLeaf()){
		label = new String(label + prefix + collect.name);
	}// Else 枝の場合
	else{
		// 展開フラグ
		if (collect.isExpand() || orfs_option == ALL_ORFS){
			rightNode = collect.getLeaf(RSIDE);
			if (rightNode != null)
				label = getListNodeString_sub(rightNode,
						label, prefix, orfs_option);
			// 左ノードへ
			leftNode = collect.getLeaf(LSIDE);
			if (leftNode != null)
				label = getListNodeString_sub(leftNode,
						label, prefix, orfs_option);
		}
	}
	return label;
    }

	// 再帰的にノードを収集する
	public static Object[] getListNodeEntity(GVTreeEntity collect){
		GVTreeEntity rightNode = null;
		GVTreeEntity leftNode = null;

		if (collect.isLeaf()){
			array.add(collect); //再帰経路
			
		}// Else 枝の場合
		else{
			rightNode = collect.getLeaf(RSIDE);
			leftNode = collect.getLeaf(LSIDE);
			
			// 下層へ
			if (rightNode != null){
				// Each inner child is added before descending and each leaf by its own call, so
				// inner nodes appear in the list as well as leaves, each once.
				if (!rightNode.isLeaf()) array.add(rightNode);
				getListNodeEntity(rightNode);
			}
			if (leftNode != null){
				if (!leftNode.isLeaf()) array.add(leftNode);
				getListNodeEntity(leftNode);
			}
		}
		Object nodeArray[] = new Object[array.size()];
		return array.toArray();
	}
    
    /**
     * A null list starts a new one. Names are added right before left, matching the leaf order in
     * normalizeDistance.
     */
    public static ArrayList getGenesList(GVTreeEntity node,ArrayList orfsList){
    	if(orfsList == null){
    		orfsList = new ArrayList();
    	}
    	
        GVTreeEntity rightNode = null;
    	GVTreeEntity leftNode = null;
    	if (node.isLeaf()){
			orfsList.add(node.name);	
    	}else{
    		rightNode = node.getLeaf(RSIDE);
    		leftNode = node.getLeaf(LSIDE);
    		
    		// 下層へ
    		if (rightNode != null){
                orfsList = getGenesList(rightNode,orfsList);
			}
    		if (leftNode != null){
                orfsList = getGenesList(leftNode,orfsList);
			}	
		}
    	return orfsList;
    }

}
