package keg.array.clustering.nsmaker;

import java.util.Comparator;

/**
 Binary tree of CTreeNode ordered by a comparator
 **/
public class CTreeSub{
    private Comparator c ;
    private CTreeNode root;

    public CTreeSub(Comparator c){
        this.c = c;
    }

  /**
   Assigns node to either right side, or left side of current node depending on distance value
   @param CTreeNode tmNode -node to be assigned
   **/
    public void add(CTreeNode tmNode){
        if(this.root == null){
            this.root = tmNode;
            return;
        } 
        // addSub returns its first argument, so the root never changes after the first insert.
        this.root = this.addSub(this.root, tmNode);//compare treeNode, and tmNode
    }

    public CTreeNode addSub(CTreeNode n, CTreeNode tmNode){//compare treeNode, and tmNode
	CTreeNode parent = n;//n is where the current point of view
	CTreeNode child = null;//child is where to come next
        while(true){
	    // MyComparator never returns 0, so a node with the same distance goes right of existing
	    // ones. Among equal distances, first() then returns the earliest inserted node.
	    if(this.c.compare(parent, tmNode) < 0){//parent is smaller than tmNode: go right
                child = parent.getRight();
                if(child == null){
                    parent.setRight(tmNode);
                    tmNode.setParent(parent);
                    break;
                }
                else{
                    parent = child;
                    child = null;
                }
            }
            else{//otherwise go left
                child = parent.getLeft();
                if(child == null){
                    parent.setLeft(tmNode);
                    tmNode.setParent(parent);
                    break;
                }
                else{
                    parent = child;
                    child = null;
                }
            }
        }
        return(n);
    }

    /**
     * The leftmost node has the smallest distance. The tree is never rebalanced, so this walk
     * costs the tree depth.
     */
    public CTreeNode first(){
        if(this.root == null){
            return(null);
        }
        else{
            CTreeNode n = this.root;
            while(n.getLeft() != null){
                n = n.getLeft();
            }
            return(n);
        }
    }

 /**
   Removes node from binary tree
   @param CTreeNode n -node to be removed
   **/
     public void remove(CTreeNode n){
        // n must belong to this tree. Its own left, right and parent fields are left as they were.
        CTreeNode p = n.getParent(); // p == CTreeNode n's parent
        CTreeNode l = n.getLeft(); // l == CTreeNode n's left-child
        CTreeNode r = n.getRight(); // r == CTreeNode n's right-child
      
	// Four cases: n has no children; only a left child; a right child with no left child; or a
	// right child that has a left child, in which case n's in-order successor takes its place.
	if(r == null){//n's right child does not exist
	    if(l == null){//n's left child also does not exist
		if(p != null){//if n's parent exists
		    if(n.equals(p.getLeft())){//if n is the left child of its parent
			p.setLeft(null);//erase left key of n's parent
		    }
		    if(n.equals(p.getRight())){//if n is the right child of its parent
			p.setRight(null);	//erase right key of n's parent
		    }
		}
		// The root has no parent, so it is checked separately.
		if(n.equals(this.root)){//check it is the top position of the tree
		    this.root = null;//the tree becomes empty
		}
	    }
	    else{//only n's left child exists
		l.setParent(n.getParent());//n's left child takes n's parent
		if(p != null){//n's parent
		    if(n.equals(p.getLeft())){//on the left side of n's parent
			p.setLeft(l);//n's left child move to the left side of n's parent
		    }
		    if(n.equals(p.getRight())){//on the right side of n's parent
			p.setRight(l);//n's left child move to the right side of n's parent
		    }
		}
		if(n.equals(this.root)){//check if n is sit on the top of the whole tree
		    this.root = l; //n's left child takes n's place
		    this.root.setParent(null);//erase p
		}
	    }
	}
	else{//n's right child exists
	    // r is the next larger node and has no left subtree, so it can take n's place directly and
	    // adopt n's left subtree.
	    if(r.getLeft() == null){//if n's right child has no left child
		r.setParent(n.getParent());//r takes n's parent
		r.setLeft(n.getLeft());//r takes n's left subtree
		if(r.getLeft() != null){//left subtree exists
		    r.getLeft().setParent(r);//r becomes the parent of that subtree
		}
		if(p != null){//if n's parent exists
		    if(n.equals(p.getLeft())){//n's position same to the left position of its parent
			p.setLeft(r);//n's right child becomes the left tree
		    }
		    if(n.equals(p.getRight())){//n's position same to the right position of its parent
			p.setRight(r);	//if n position is on the right side of its parent, original right tree becomes the right tree
		    }
		}
		if(n.equals(this.root)){//n itself is the top of the whole tree
		    this.root = r;//n's right tree becomes the top of the whole tree
		    this.root.setParent(null);
		}
	    }
	    else{
		//n's right child exists	&& n's rightleft child exists
		for(; r.getLeft()!=null; r=r.getLeft());//go to the leftmost node of n's right subtree
		// The successor has no left child, so only its right subtree needs to move up into its
		// parent's left slot.
		if(r.getRight() != null){//rightleft has its rightchild
		    r.getParent().setLeft(r.getRight());//rightleft 's right tree go to upper tree
		    r.getRight().setParent(r.getParent());//p raise
		}
		    
		else{//rightleft has no rightchild
		    r.getParent().setLeft(null);
		    
		}
		// The successor now takes n's parent and both of n's subtrees.
		r.setParent(n.getParent());
		r.setLeft(n.getLeft());
		if(r.getLeft() != null){
		    r.getLeft().setParent(r);
		}
		r.setRight(n.getRight());
		if(r.getRight() != null){
		    r.getRight().setParent(r);
		}
		if(p != null){
		    if(n.equals(p.getLeft())){
			p.setLeft(r);
		    }
		    if(n.equals(p.getRight())){
			p.setRight(r);
		    }
		}
		if(n.equals(this.root)){
		    this.root = r;
		    this.root.setParent(null);
		}
	    }
	}
    }

}
