package keg.array.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import keg.array.datamodel.util.ArrayLine;

public class ConfidenceCurveTest {

	/** Two groups of spots, A in [4, 5.4] and [7.45, 9], M alternating +-0.1 around zero. */
	static Exp_Graph gapped() {
		Exp_Graph g = new Exp_Graph();
		g.clear();
		for (int i = 0; i < 30; i++) {
			double a = i < 15 ? 4.0 + i * 0.1 : 7.45 + (i - 15) * 0.11;
			double m = (i % 2 == 0) ? 0.1 : -0.1;
			// A = log C + log S, M = log S - log C
			double c = Math.pow(10, (a - m) / 2), s = Math.pow(10, (a + m) / 2);
			Exp_Node n = new Exp_Node(g);
			n.setExpressionData(c, 0, s, 0);
			g.addNode(n, 0);
		}
		return g;
	}

	@Test
	public void windowsSpanTheIntensityRangeAndEmptyWindowsLeaveNoPinch() throws Exception {
		Exp_Graph g = gapped();
		// window length 1 and 5 windows over A 4..9: accepted, and no spot is regulated
		g.setNodeColor_CC(1.0, 5, 0.05);
		for (java.util.Iterator it = g.nodes(); it.hasNext();)
			assertEquals(0, ((Exp_Node) it.next()).getStatus(Exp_Node.CC));
		Field f = Exp_Graph.class.getDeclaredField("upperline");
		f.setAccessible(true);
		ArrayLine upper = (ArrayLine) f.get(g);
		// the windows centred at 6.1 and 6.9 hold no spot
		assertTrue(upper.getValue(6.1) > 0.15);
	}
}
