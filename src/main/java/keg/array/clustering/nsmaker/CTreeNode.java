package keg.array.clustering.nsmaker;

/**
   Class defining nodes for binary trees
**/
public class CTreeNode{
    /**
     * The distance has no setter; it is fixed at construction, which keeps the tree ordering
     * valid.
     */
    private CHashNode hashNode;
    private double dist;
    private CTreeNode right;
    private CTreeNode left;
    /**
     * Parent links let CTreeSub.remove relink a node without searching from the root.
     */
    private CTreeNode parent;

    /**
       Constructor for node of tree
       @param CHashNode hashNode -hash node associated with this tree node
       @param double d -distance between the paired nodes, used for sorting in the tree
    **/
    public CTreeNode(CHashNode hashNode, double d){
        this.hashNode = hashNode;
        this.dist = d;
    }

  /**
   Returns distance value
   @return double distance between nodes which had been merged to form current node
   **/
    public double getDist(){
        return(this.dist);
    }
    /**
       Retrieves current HashTable node associated with current Tree node
       @return CHashNode  current HashTable node associated with current Tree node
    **/
    public CHashNode getHashNode(){
        return(this.hashNode) ;
    }
    public void setHashNode(CHashNode hashNode){
        this.hashNode = hashNode;
    }


    public void setRight(CTreeNode tmr){
        this.right = tmr;
    }
    public CTreeNode getRight(){
        return(this.right) ;
    }


    public void setLeft(CTreeNode tml){
        this.left = tml;
    }
    public CTreeNode getLeft(){
        return(this.left) ;
    }


    public void setParent(CTreeNode tmp){
        this.parent = tmp;
    }
    public CTreeNode getParent(){
        return(this.parent) ;
    }
}
