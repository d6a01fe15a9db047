package keg.array.clustering.nsmaker;

import java.util.Comparator;

/**
  Class for comparator for binary tree sorting
**/
class MyComparator implements Comparator{
    
    /**
    Checks if one node is larger than another
    @param Object n1 -node 1
    @param Object n2 -node 2
    @return int 1 if n1 > n2, otherwise -1
    **/
    public int compare(Object n1, Object n2){
	CTreeNode ctm1 = (CTreeNode)n1 ;//node 1
	CTreeNode ctm2 = (CTreeNode)n2 ;//node 2
	// Equal distances return -1, just as a smaller one does; this method never returns 0.
	if(ctm1.getDist() > ctm2.getDist()){//check which distance bigger
	    return(1) ;//return 1 if node 1 is bigger
	}
	else{
	    return(-1) ;
	}
    }
}
