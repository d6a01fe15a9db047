/*
 * Makes a root with tail 0.5 and head 2.0 the threshold target and draws the coloured line on a 10
 * by 10 image, then checks that a node with tail 1.5 is not reported as crossed by that line.
 */
package keg.array.clustering.dendrogram;

import static org.junit.Assert.assertFalse;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class GCanvasTest {

	@Test
	public void connectorOffTheCanvasIsNotCrossedByTheThresholdLine() {
		GCanvas c = new GCanvas(new GFrameController());
		GVTreeEntity root = new GVTreeEntity(new GBTreeEntity());
		root.tail = 0.5;
		root.head = 2.0;
		GCanvas.targetNode_For_ColoredRuleThreshold = root;
		GCanvas.preTargetNode_For_ColoredRuleThreshold = root;
		c.drawColLine(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics());
		GVTreeEntity off = new GVTreeEntity(new GBTreeEntity());
		off.tail = 1.5;
		assertFalse(c.crossCheck(off));
	}
}
