package keg.array.clustering.nsmaker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;

/**
   Class to convert clustering pairs/values into Newick format.
**/
public class NSMaker{
    /**
     * These fields are static, so constructing an NSMaker replaces the list and hash of any
     * earlier one. An instance must be constructed before readCorr is called.
     */
    public static CList cList ; //list of nodes and distance between them
    public static CHash cHash ; //hash table of (unique) CHash nodes containing information about nodes combined
    public CTree cTree ; //binary tree of CTreeNode nodes arranged by distance between nodes combined
    
    public static File fc; //temporary file
    public static BufferedWriter buffw ; //used to write to each line of temporary file

    public NSMaker(){
        this.cList = new CList();
        this.cHash = new CHash();
        this.cTree = new CTree();
        this.cHash.setCTree(this.cTree);
    }

    
    /**
       Used to read list of pairs of correlation values between nodes in input file
       @param String orf1 -node 1
       @param String orf2 -node 2
       @param double dist -distance between the two nodes
    **/
    public static void readCorr(String orf1, String orf2, double dist){//Reads the correlation
	// A name that was already seen reuses its node. A repeated pair keeps the distance it was
	// first given.
	CListNode cln1=NSMaker.cList.lookup(orf1);//node 1
	CListNode cln2=NSMaker.cList.lookup(orf2);//node 2
	NSMaker.cHash.lookup(cln1, cln2, dist, CHash.CREATE);//connect nodes, then insert it into tree
    }
    
    /**
       Used to convert pairwise distance values between all nodes into Newick characters written to a temporary file.
    **/
    public void nsMaker(){
        CListNode samplesNewick=this.done();
        NSMaker.list_printnewick(samplesNewick);      
    }

    /**
     * First merges linked pairs, closest first. Clusters never linked by any pair are then joined
     * with MAX_VALUE links until one node remains. At least one name must have been read.
     */
    private CListNode done(){
	this.cList.connect();
        while(this.cTree.first() != null){
            this.linking_normal_link();
        }
	while(this.cList.size() > 1){
            this.linking_dummy_link();
	}
	return(this.cList.first());
    }

    private void linking_dummy_link(){
        // Joins whichever two nodes come first in the list.
        this.linking_sub(this.cList.first(), this.cList.second(), Double.MAX_VALUE);
    }

    private CListNode linking_normal_link(){
        CTreeNode treeNode = this.cTree.first();
        CHashNode hashNode = treeNode.getHashNode();
        CListNode listNode1 = hashNode.getListNode1();//pair A of nodes with the shortest distance between them
        CListNode listNode2 = hashNode.getListNode2();//pair B of nodes with the shortest distance
        double dist = treeNode.getDist();//distance between nodes pair A & B

        // The pair is removed from the hash and the tree before merging, so the next first()
        // returns a different pair.
        this.cHash.remove(hashNode);//hash table entry containing pairs of nodes distancing
        this.cTree.remove(treeNode);//entry of binary tree. hash table's contents + distances
        return(this.linking_sub(listNode1, listNode2, dist));
    }

    private CListNode linking_sub(CListNode listNode1, CListNode listNode2, double dist){
        double distA = Double.MAX_VALUE;//maximum number
        double distB = Double.MAX_VALUE;//maximum number
        double maxDist = 0 ;//It is defined as zero, but it is used to become maximum number between A and B
        CListNode newNode = new CListNode(listNode1, listNode2, dist);//combine A + B node and distance between them

        // Added before iterating, so the iterator never sees a concurrent change.
        this.cList.add(newNode) ;//add node combine

        Iterator iter = this.cList.getIterator() ;
        while(iter.hasNext()){
            Object obj = iter.next() ;
            // The merged node and its two parts get no link to each other.
            if( obj.equals(newNode) ||obj.equals(listNode1) || obj.equals(listNode2)){
                continue ; //since A + B is not connected to A or B
            }
            else{
                // A part that obj has no link to counts as infinitely far.
                distA = distB = Double.MAX_VALUE;
                CHashNode hn1 = this.cHash.lookup((CListNode)obj, listNode1, 0, CHash.NOCREATE);//is A connected to other node on the list?
                if(hn1 != null){//if not connected, return "null"
                    distA = hn1.getTreeNode().getDist() ;//distance between A and that node
                    // The tree node must be removed before the hash entry, because CHash.remove
                    // clears the hash node's link to it.
                    this.cTree.remove(hn1.getTreeNode());//erase the link
                    this.cHash.remove(hn1);//remove that node info from A's node list
                }
                CHashNode hn2 = this.cHash.lookup((CListNode)obj, listNode2, 0, CHash.NOCREATE);//is B connected to other node on the list?
                if(hn2 != null){
                    distB = hn2.getTreeNode().getDist();
                    this.cTree.remove(hn2.getTreeNode());
                    this.cHash.remove(hn2);
                }
                // The merged node's link to obj uses the larger distance; for example, 0.2 to A
                // and 0.5 to B gives 0.5.
                maxDist = ((distA > distB) ? distA : distB);//pick up maximum distance number
                // newNode has a fresh id, so CREATE always makes a new pair here.
                this.cHash.lookup(newNode, (CListNode)obj, maxDist, CHash.CREATE);//isC connected to other node? No, you can make it destination of newNode
            }
        }
        // A and B are removed only after the loop, because removing during iteration would make
        // the iterator throw.
        this.cList.remove(listNode1);
        this.cList.remove(listNode2);

        return(newNode) ;
    }

/**
refer to cList, output list of selected CListNode in Newick format
@param CListNode t -parent node of n
@param CListNode n -list of nodes to be converted
**/
    private static void list_printnewick_sub(CListNode t, CListNode n){//cList-based newick
	// Writes "(" first child "," second child ")" and then the node's own label and branch length.
	try{
	    if(n.getCln1() != null){
		NSMaker.buffw.write("(\n");
		list_printnewick_sub(n, n.getCln1());
		NSMaker.buffw.write(",\n");
	    }
	    if(n.getCln2() != null){
		list_printnewick_sub(n, n.getCln2());
		NSMaker.buffw.write(")\n");
	    }
	    if(n.getOrf() != null){
		// A leaf's branch length is its parent's merge distance.
		NSMaker.buffw.write(n.getOrf()+";"+t.getDist());
	    }
	    else{
		// An internal branch length is the parent's distance minus the node's own; for example, a
		// parent merged at 0.8 and a child at 0.3 give 0.5.
		NSMaker.buffw.write(";"+(t.getDist()-n.getDist()));
	    }
	    
	}catch(IOException e){
	    System.out.println("NSMaker");
	    e.printStackTrace();
	}
    }
/**
refer to cList, output selected list of CListNode in Newick format
@param CListNode root -list of nodes to be converted
**/
    private static void list_printnewick(CListNode root){//CListNode root ... top of list of nodes to be converted ... root.getOrf() always equals null
	try{
	    // The temporary file is deleted when the JVM exits; its path stays in fc for later
	    // readers.
	    NSMaker.fc = File.createTempFile("NSFile", "tmp");
	    NSMaker.fc.deleteOnExit();
	    NSMaker.buffw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(NSMaker.fc)));

	    if(root.getCln1()!=null){//if 1st node of list exists
		NSMaker.buffw.write("(\n");
		list_printnewick_sub(root, root.getCln1());
		NSMaker.buffw.write(",\n");
	    }
	    if(root.getCln2()!=null){
		list_printnewick_sub(root, root.getCln2());
		// Only the root closes with ");", which ends the tree.
		NSMaker.buffw.write(");\n"); //the output ends with the two parentheses indicating two branches of the root node
	    }
	    NSMaker.buffw.close();
	}catch(FileNotFoundException ffe ){
	    System.out.println("NSMaker");
	    ffe.printStackTrace();
	}catch(IOException e){
	    System.out.println("NSMaker");
	    e.printStackTrace();
	}
    }
}
