package keg.array.clustering.dendrogram;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * ツリーのセレクタ＆ビューのコントロールクラスです。<BR>
 * (A Controller Class for Tree Selector and View.)
 * 
 *
 */
public class GFrameController {
	/** デンドログラム表示フレーム(A dendrogram view frame) */
	public GFrame gtf;
	
	/** ツリーマネージャー(A tree manager) */
	protected GVTreeMgr vtreeMgr;
	
	/** デンドログラムコントローラの参照(A reference of a dendrogram controller) */
	public GController controller;
	
	/** データ一覧(A list of data) */
	public static ArrayList dataarray = new ArrayList();
	
	/**
	 * デンドログラムを画面に表示します。<BR>
	 * (Display a dendrogram on the screen.)
	 * @param controller フレームコントローラ（A dendrogram controller）
	 */
	public void makeFrame(GController controller){
		// The controller is stored first because GFrame's button handler reaches it through
		// gtfc.controller.
		this.controller = controller;
		// コントローラーとキャンバスの生成
		drawWhileTree(GNSFileReader.root);
		// vtreeMgr must exist before createFrame, which immediately calls coloredClusterMgr.
		gtf = new GFrame(this);
		// 画面の表示
		gtf.createFrame();
		gtf.gtcanvas.repainting();
	}
    
	/**
	 * ツリーマネージャーのインスタンスを作成します。<BR>
	 * (Create an instance of a Tree Manager.)
	 * @param root ルート（Root）
	 */
	public void drawWhileTree(GBTreeEntity root){
		vtreeMgr = new GVTreeMgr(root);
	}
	
	/**
	 * ツリーマネージャのインスタンスを作成します。<BR>
	 * (Create an instance of a Tree Manager.)
	 * @param root ルート（Root）
	 */
	public void drawTree(GBTreeEntity root){
		vtreeMgr = new GVTreeMgr(root);
	}

	/**
	 * クラスタの位置などの管理をします。 <BR>
	 * (Manage the position of the cluster.)
	 * @param cluster_count クラスタの数（Number of clusters）
	 */
	public void coloredClusterMgr(int cluster_count) {
		ArrayList all_node_list = new ArrayList();

		int index = 0;

		// Nodes are copied in vtreeMgr order, which is post-order with children before their
		// parent.
		for (int i = 0; i < vtreeMgr.size(); i++) {
			// Only merge nodes can mark clusters: a leaf has no connectors to colour.
			if (vtreeMgr.getNode(i).getLeaf(false) == null)
				continue;
			all_node_list.add(index, vtreeMgr.getNode(i));
			index++;
		}
		// The k-th merge node marks k clusters, so there are at most as many as merge nodes.
		cluster_count = Math.min(cluster_count, all_node_list.size());
		
		GVTreeEntity[] all_node = (GVTreeEntity[]) all_node_list
				.toArray(new GVTreeEntity[all_node_list.size()]);
		// 絶対距離の降順に並べる
		Arrays.sort(all_node, new Comparator() {

			public int compare(Object p1, Object p2) {
				GVTreeEntity gTE1 = (GVTreeEntity) p1;
				GVTreeEntity gTE2 = (GVTreeEntity) p2;
				// Sorts in descending order of absolute distance. Distances are scaled by 1e9 and
				// truncated to int, so 0.25 becomes 250000000, and values closer than 1e-9 compare
				// equal.
				return -((int) (gTE1.getAbsDistance() * 1000000000) - (int) (gTE2
						.getAbsDistance() * 1000000000));
			}
		});

		GCanvas.preTargetNode_For_ColoredRuleThreshold = null; 
		GCanvas.targetNode_For_ColoredRuleThreshold = null;

		// For k clusters, the k-th and (k-1)-th highest merge nodes mark the colouring threshold.
		// When k is 1, both stay null.
		if (cluster_count > 1) {
			// 次に分岐する前にあるクラスタ
			GCanvas.preTargetNode_For_ColoredRuleThreshold = all_node[(cluster_count - 2)];
			// 次に分岐するクラスタ
			GCanvas.targetNode_For_ColoredRuleThreshold = all_node[(cluster_count - 1)];
		}

		ArrayList nowNodeList1 = new ArrayList();
		// Keeps the k highest nodes, indices 0 to k-1, for the canvas to colour.
		for (int l = 0; l < all_node.length; l++) {
			GVTreeEntity node = all_node[l];
			
			if(l<=(cluster_count - 1)){
				nowNodeList1.add(node);
			}
		}
		// These canvas fields are static, so every canvas sees the new selection. repaintFlag asks
		// for the next repaint to use it.
		GCanvas.gVTreeEntities = null;
		GCanvas.gVTreeEntities = nowNodeList1.toArray();
		GCanvas.repaintFlag = true;
		gtf.gtcanvas.repainting();
	}
	
	/**
	 * 結果を更新します。<BR>
	 * (Update result.)
	 * @param num クラスタ数（The number of clusters）
	 */
	public void setResult(int num){
		// dataarray starts as an empty list. With nothing stored, the check passes and empty lists
		// are sent on.
		if ( dataarray == null){
			JOptionPane.showMessageDialog(null,"Clusters not selected.","Warning", JOptionPane.WARNING_MESSAGE);
		} else {
			ArrayList orfs = new ArrayList();
			ArrayList colors = new ArrayList();
			Iterator iter = dataarray.iterator();
			while( iter.hasNext()) {
				Data4PathwayMap data = (Data4PathwayMap) iter.next();
				String[] genes = data.getOrfs();
				Color color = data.getColor();
				// One colour is added per gene, so orfs and colors stay the same length and
				// aligned by index.
				for( int j = 0; j < genes.length; j++){
					orfs.add(genes[j]);
					colors.add(color);
				}
			}
			controller.setResult(num,orfs,colors);
		}
	}
	
	/**
	 * 表示をクリアします。<BR>
	 * (Clear the view.)
	 */
	public void clearResult(){
		controller.clearResult();
	}
	
	/**
	 * 単独データをクリアします。<BR>
	 * (Clear a single data.)
	 */
	public void clearSingleData(){
		controller.clearSingleData();
	}
	
	/**
	 * ツリーフレームを隠します。<BR>
	 * (Hide a tree frame.)
	 */
	public void hide(){
		gtf.hide();
	}

	/**
	 * ツリーフレームを削除します。<BR>
	 * (Dispose the tree frame.)
	 */
	public void dispose(){
		gtf.dispose();
	}

	/**
	 * ツリーフレームの可視を行います。<BR>
	 * (Visualize a tree frame.)
	 * @param visible trueの場合には可視だがfalseの場合には不可（Visualize when true, but not when false）
	 */
	public void setVisible(boolean visible){
		gtf.setVisible(visible);
	}
}
