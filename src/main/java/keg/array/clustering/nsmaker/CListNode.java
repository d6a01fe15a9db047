package keg.array.clustering.nsmaker;

/**
   Class defining nodes
**/
public class CListNode{
    /**
     * Shared by all nodes and never reset, so ids stay distinct; CHash keys pairs by these ids.
     */
    private static int COUNT = 0;
    private String orf;
    private CListNode cln1;
    private CListNode cln2;
    private double dist;
    private int id;

    /**
       Constructor for node, also gives node id, increases COUNT
       @param String o -ORF or node (in case of new node which has been merged with other nodes) name 
    **/
    public CListNode(String o){
	// Leaf node: it has a name, no children and a distance of 0.
	this.orf = o;
        this.id = CListNode.COUNT; //COUNT = node id
        CListNode.COUNT ++;
    }
    
    /**
       Creates new node from two other nodes
       @param CListNode cln1 -1st node to be combined
       @param CListNode cln2 -2nd node to be combined
       @param double d -distance between these two nodes
    **/
    public CListNode(CListNode cln1, CListNode cln2, double d){
	// Merged node: the name stays null, which is how the Newick writer tells it from a leaf.
	this.cln1 = cln1;
	this.cln2 = cln2;
	this.dist = d;
        this.id = CListNode.COUNT; //COUNT = node id
        CListNode.COUNT ++;
    }
    
    /**
       Retrieves ORF/name of node(s)
       @return String  ORF/name of node(s)
    **/
    public String getOrf(){
	return(this.orf);
    }
    
    /**
       Retrieves 1st node merged for current node
       @return CListNode  1st node merged for current node
    **/
    public CListNode getCln1(){
	return(this.cln1);
    }
    
    /**
       Retrieves 2nd node merged for current node
       @return CListNode  2nd node merged for current node
    **/
    public CListNode getCln2(){
	return(this.cln2);
    }
    
    /**
       Retrieves distance between node merged for current node
       @return double  distance between node merged for current node
    **/
    public double getDist(){
	return(this.dist);
    }
    
    /**
       Returns node ID
       @return int  node id
    **/
    public int getID()
    {
      return(this.id);
    }
}
