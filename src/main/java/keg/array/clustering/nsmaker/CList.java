package keg.array.clustering.nsmaker;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
  Class for the list of nodes
**/
public class CList{
    /**
     * Used only while pairs are being read; connect sets it to null, so lookup must not be called
     * afterwards.
     */
    private Hashtable ht = new Hashtable();
    private ArrayList array;

    /**
Returns node with selected ORF
@param String orf -name of gene/expression sample
@return CListNode node associated with selected ORF
 **/
    public CListNode lookup(String orf){
        // Repeated names return the same node, so each name gets exactly one id.
        CListNode n = (CListNode)ht.get(orf);//n = node for selected gene/expression sample name
        if(n == null){
            n = new CListNode(orf);
            ht.put(orf, n);
        }
        return(n);
    }

    public void add(CListNode n)
    {
      array.add(n);
    }
    
    /**
       Returns ArrayList iterator
       @return Iterator of ArrayList
    **/
    public Iterator getIterator()
    {
      return(array.iterator());
    }
    
    /**
       Removes selected node from the ArrayList
       @param CListNode n -node to be deleted
    **/
    public void remove(CListNode n)
    {
      array.remove(n);
    }
    
    public int size()
    {
      return(array.size());
    }

    /**
    Converts HashTable entries into ArrayList entries, then discards HashTable
    **/
    public void connect(){
	// The array exists only after connect, so add, remove, size and getIterator depend on it. Its
	// order follows the Hashtable enumeration, not read order.
	array = new ArrayList();
	Enumeration enm = ht.elements();
	while(enm.hasMoreElements()){
	    array.add((CListNode)enm.nextElement());
	}
	ht = null;
    }

    /**
     * first and second need at least one and two nodes respectively.
     */
    public CListNode first(){
	return((CListNode)array.get(0));
    }
    public CListNode second(){
	return((CListNode)array.get(1));
    }
}
