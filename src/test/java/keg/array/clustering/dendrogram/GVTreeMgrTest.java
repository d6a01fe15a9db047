/*
 * Builds a root with leaves a and b at one distance and checks the manager's layout when the root
 * is shrunk, its listing of the nodes under a branch, and its layout at zero and near-zero
 * distances.
 */
package keg.array.clustering.dendrogram;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GVTreeMgrTest {

	/** A root joining leaves a and b, each at the given distance. */
	static GVTreeMgr tree(double d) {
		GBTreeEntity root = new GBTreeEntity();
		root.setLeaf(new GBTreeEntity("a", d), GVTreeMgr.RSIDE);
		root.setLeaf(new GBTreeEntity("b", d), GVTreeMgr.LSIDE);
		return new GVTreeMgr(root);
	}

	@Test
	public void shrunkRootIsLaidOutAndHasNoVisibleLeaves() {
		GVTreeMgr m = tree(0.5);
		m.shrinkNode(m.getRoot());
		m.reConstract();
		assertEquals(1, m.size());
		assertEquals("", m.getListNodeString(m.getRoot(), ",", GVTreeMgr.VISIBLE_ORFS));
	}

	@Test
	public void nodesBelowABranchAreListedOnce() {
		// array is static and shared between calls, so it is cleared first; otherwise nodes listed
		// by earlier trees would add to the expected 2.
		GVTreeMgr.array.clear();
		assertEquals(2, GVTreeMgr.getListNodeEntity(tree(0.5).getRoot()).length);
	}

	@Test(timeout = 10000)
	public void treesOfZeroOrTinyDistancesAreLaidOut() {
		// Zero and near-zero distances must still give node 0 a tail of 1.0 and finish within the
		// timeout.
		assertEquals(1.0, tree(0).getNode(0).tail, 1e-9);
		assertEquals(1.0, tree(1.1e-16).getNode(0).tail, 1e-9);
	}
}
