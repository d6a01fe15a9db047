/*
 * Checks that a status set for the CPD type is read back for CPD, and that in a mixed-organism
 * graph a KO name keeps its single KO: prefix.
 */
package keg.array.datamodel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExpNodeTest {

	@Test
	public void compoundStatusIsReadBackWithTheCompoundType() {
		Exp_Node n = new Exp_Node(new Exp_Graph());
		n.setRegulatedStatus(1, Exp_Node.CPD);
		assertEquals(1, n.getStatus(Exp_Node.CPD));
	}

	@Test
	public void koNameWithMixedOrganismsGetsOnePrefix() {
		Exp_Graph g = new Exp_Graph();
		g.setIsMixORG(true);
		Exp_Node n = new Exp_Node(g);
		n.setName("KO:K00001");
		assertEquals("KO:K00001", n.getKEGGID());
	}
}
