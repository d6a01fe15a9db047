/*
 * A binary tree node holding a name, a distance, two children and a link back to its parent.
 * setLeaf stores a child on the side chosen by the flag, true for left and false for right, and
 * points the child's rootside at this node, so children must be attached through setLeaf to keep
 * parent links. A node with neither child counts as a leaf.
 */
package keg.array.clustering.dendrogram;

/*
	[各木エンティティのモデルイメージ]


	          head
	           │
      ┌─（距離ベクトル）┬─┐
	  │        │        │
	（葉）       │       （葉）
	        curRoot


*/

public class GBTreeEntity {
	private String name = null;			//	名前(相関係数時には、クラスタnode1_node3 など 遺伝子間コンビネーション)
	/**
	 * Stays -1 until set, either by the two-argument constructor or by setDistance.
	 */
	private double distance = -1;

	public GBTreeEntity leaf_L = null;			//	枝
	public GBTreeEntity leaf_R = null;

	public GBTreeEntity rootside = null;		//	先頭にくっつける用に追加

	//========================================================================
	public GBTreeEntity(){}

	public GBTreeEntity(String name, double dist){
		this.setName(name);
		this.setDistance(dist);
	}
	public boolean setRootside(GBTreeEntity rootside){
		this.rootside = rootside;
		return true;
	}

	private boolean setName(String Name){
		name = Name;
		return true;
	}

	public boolean setDistance(double Distance){
		distance = Distance;
		return true;
	}

	public boolean setLeaf(GBTreeEntity Tree, boolean LR){
		if( false == LR){
			leaf_R = Tree;
			leaf_R.setRootside(this);
		}else{
			leaf_L = Tree;
			leaf_L.setRootside(this);
		}
		return true;
	}

	//========================================================================
	public GBTreeEntity getLeaf(boolean LR){
		if( false == LR){
			return leaf_R;
		}else{
			return leaf_L;
		}
	}

	public GBTreeEntity getRootside(){
		return rootside;
	}

	public double getDistance(){
		return distance;
	}

	public String getName(){
		return name;
	}

	//========================================================================
	public boolean isLeaf(){
		if(leaf_L == null && leaf_R ==null)return true;
		return false;

	}


}
