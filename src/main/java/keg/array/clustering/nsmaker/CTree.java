package keg.array.clustering.nsmaker;

/**
   Class for binary trees, stores nodes sorted by their distance metric
**/
public class CTree{

    /**
     * Ordered by MyComparator, that is by distance, smallest first.
     */
    private CTreeSub tm ; 
    public CTree(){
        this.tm = new CTreeSub(new MyComparator());
    }

  /**
   Adds node to binary tree
   @param cTreeNode node to be added
   **/
    public void insert(CTreeNode cTreeNode){
        this.tm.add(cTreeNode);
    }

  /**
   Returns the node with the smallest distance
   @return CTreeNode node with the smallest distance, or null if the tree is empty
   **/
    public CTreeNode first(){
        return(this.tm.first());
    }

    public void remove(CTreeNode cTreeNode){
        // The back link is cleared before the node leaves the tree.
        cTreeNode.setHashNode(null);
        this.tm.remove(cTreeNode) ;
	cTreeNode = null;
    }
}
