/*
 * Adds eleven nodes with IDs 0 to 10, skips the IDs that are keys of the table, and checks which
 * nodes remain and in what order.
 */
package keg.array.datamodel;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;
import java.util.Iterator;

import org.junit.Test;

public class ExpGraphTest {

	@Test
	public void skippedRowsAreTheNodesWithThoseIDs() {
		Exp_Graph g = new Exp_Graph();
		for (int i = 0; i < 11; i++) {
			Exp_Node n = new Exp_Node(g);
			n.setID(Integer.toString(i));
			g.addNode(n, 0);
		}
		// The keys are the IDs to skip; skipping 10 must leave 1 and 0 in place, so IDs are
		// matched whole.
		Hashtable skip = new Hashtable();
		skip.put("2", "e");
		skip.put("10", "e");
		g.skipNode(skip);
		StringBuilder ids = new StringBuilder();
		for (Iterator it = g.nodes(); it.hasNext();)
			ids.append(((Exp_Node) it.next()).getID()).append(' ');
		assertEquals("0 1 3 4 5 6 7 8 9 ", ids.toString());
	}
}
