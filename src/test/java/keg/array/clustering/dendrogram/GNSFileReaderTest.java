/*
 * Writes a two-leaf tree whose closing semicolon stands alone on the last line into the file
 * NSMaker.fc names, then checks that GNSFileReader builds it with leaf b on the root's LSIDE.
 */
package keg.array.clustering.dendrogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import keg.array.clustering.nsmaker.NSMaker;

public class GNSFileReaderTest {

	@Test
	public void treeEndedByALoneSemicolonLoads() throws Exception {
		NSMaker.fc = File.createTempFile("NSFile", "tmp");
		NSMaker.fc.deleteOnExit();
		Files.write(NSMaker.fc.toPath(), "(\na;0.5,\nb;0.5)\n;\n".getBytes());
		GNSFileReader r = new GNSFileReader();
		assertTrue(r.makeTree());
		assertEquals("b", r.getRoot().getLeaf(GNSFileReader.LSIDE).getName());
	}
}
