package keg.array.view.scatterplot;

import static org.junit.Assert.assertEquals;

import java.awt.Canvas;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class RubberControllerTest {

	Canvas c = new Canvas();
	Rectangle sel = new Rectangle(20, 20, 40, 40);
	RubberController rc = new RubberController(c, sel, new Rectangle(0, 0, 100, 100));

	void mouse(int id, int x, int y) {
		rc.control(new MouseEvent(c, id, 0, 0, x, y, 1, false));
	}

	@Test
	public void clickInsideThenDragOnTheRightEdgeResizes() {
		mouse(MouseEvent.MOUSE_PRESSED, 40, 40);
		mouse(MouseEvent.MOUSE_RELEASED, 40, 40);
		mouse(MouseEvent.MOUSE_PRESSED, 60, 40);
		mouse(MouseEvent.MOUSE_DRAGGED, 70, 40);
		assertEquals(new Rectangle(20, 20, 50, 40), sel);
	}

	@Test
	public void moveStopsAtTheLeftAndTopBorder() {
		mouse(MouseEvent.MOUSE_PRESSED, 40, 40);
		mouse(MouseEvent.MOUSE_DRAGGED, 10, 10);
		assertEquals(new Rectangle(0, 0, 40, 40), sel);
	}
}
