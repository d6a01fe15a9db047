package keg.array.clustering.nsmaker;

import java.util.Hashtable;

/**
   Class for Hash table indexed by pairs of list nodes
**/
public class CHash{
    
    /**
     * Flags for lookup: CREATE adds a missing pair, NOCREATE only queries.
     */
    public static final int CREATE=0;
    public static final int NOCREATE=1;

    private Hashtable ht = new Hashtable();
    private CTree cTree;

    
    /**
       Returns node associated with selected pair of nodes
       @param CListNode n1 -1st node 
       @param CListNode n2 -2nd node
       @param double d -distance of selected node
       @param int flag -CREATE to create the node if it does not exist yet, NOCREATE otherwise
       @return CHashNode node associated with selected pair of nodes, or null if none exists and none was created
    **/
    public CHashNode lookup(CListNode n1, CListNode n2, double d, int flag){
	// The key does not depend on argument order: ids (7,3) and (3,7) both give "3\t7".
	String key = CHash.createKey(n1.getID(), n2.getID());
	CHashNode cHashNode = (CHashNode)ht.get(key); //key = selected pair of nodes
        
	// An existing pair keeps its first distance, and d is ignored. A new pair gets a hash node and
	// a tree node linked to each other, and the tree node is inserted ordered by d.
	if((flag==CREATE) && (cHashNode == null)){
	    cHashNode = new CHashNode(n1, n2); // this combines two selected nodes
            CTreeNode cTreeNode = new CTreeNode(cHashNode, d);
            cHashNode.setTreeNode(cTreeNode);
	    ht.put(key, cHashNode); // hash table keyed by pair of nodes and containing new node combining those nodes
	    // setCTree must have been called before the first CREATE lookup.
	    this.cTree.insert(cTreeNode);
	}
	return(cHashNode);
    }
	
    /**
    Returns key for a pair of node ids, smaller id first
    @param int i -1st node
    @param int j -2nd node
    @return String key of the pair of nodes
    **/
    private static String createKey(int i, int j){
	if(i < j){
	    return(new StringBuffer().append(i).append("\t").append(j).toString());
	}
	else{
	    return(new StringBuffer().append(j).append("\t").append(i).toString());
	}
    }
    
    /**
       Removes selected pairing of nodes and associated CHashNode (combined node)
       @param CHashNode n -node associated with pair of nodes to be removed
    **/
    public void remove(CHashNode n){
	// Only the link to the tree node is cleared here; the caller removes that tree node from the
	// tree.
	n.setTreeNode(null) ;
	ht.remove(CHash.createKey(n.getListNode1().getID(), n.getListNode2().getID()));
	n = null;
    }

    public void setCTree(CTree tree){
        this.cTree = tree ;
    }
}
