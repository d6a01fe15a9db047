package keg.array.clustering.nsmaker;

/**
   Class for new combined node, containing information about nodes it combines
**/
public class CHashNode{

    /**
     * Set by CHash.lookup on creation and cleared by CHash.remove.
     */
    private CTreeNode treeNode ;
    private CListNode listNode1;
    private CListNode listNode2;

    /**
       Constructor for new node
       @param CListNode n1 -1st node to be combined
       @param CListNode n2 -2nd node to be combined
    **/
    public CHashNode(CListNode n1, CListNode n2){
        this.listNode1 = n1 ;
        this.listNode2 = n2 ;

    }

    public void setTreeNode(CTreeNode treeNode){
        this.treeNode = treeNode ;
    }

    /**
       Returns current 1st list node
       @return CListNode current 1st list node
    **/
    public CListNode getListNode1(){
        return(this.listNode1) ;
    }
    
    /**
       Returns current 2nd list node
       @return CListNode current 2nd list node
    **/
    public CListNode getListNode2(){
        return(this.listNode2);
    }

    public CTreeNode getTreeNode(){
        return(this.treeNode) ;
    }
}
