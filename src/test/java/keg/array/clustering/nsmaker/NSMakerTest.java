package keg.array.clustering.nsmaker;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

public class NSMakerTest {

	@Test
	public void mergedNodeIsFarFromNodesLinkedToOnlyOneOfItsParts() throws Exception {
		NSMaker m = new NSMaker();
		NSMaker.readCorr("a", "b", 0.1);
		NSMaker.readCorr("a", "c", 0.5);
		NSMaker.readCorr("b", "d", 0.3);
		NSMaker.readCorr("c", "d", 0.9);
		m.nsMaker();
		// (a,b) has no complete link to c or d, so c and d join each other at 0.9.
		String tree = new String(Files.readAllBytes(NSMaker.fc.toPath()));
		assertTrue(tree, tree.contains("c;0.9") && tree.contains("d;0.9"));
	}
}
