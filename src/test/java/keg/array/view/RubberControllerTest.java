package keg.array.view;

import static org.junit.Assert.assertEquals;

import java.awt.Canvas;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import org.junit.Test;

/** The selection of the MA plot and of the scatter plot, whose controllers follow the same rules. */
public class RubberControllerTest {

	/** The selections (20,20,40,40) in (0,0,100,100) of the MA and the scatter plot after the events, given as id, x, y. */
	static List<Rectangle> after(int... events) {
		Canvas c = new Canvas();
		Rectangle ma = new Rectangle(20, 20, 40, 40);
		Rectangle scatter = new Rectangle(ma);
		keg.array.view.maplot.RubberController m = new keg.array.view.maplot.RubberController(c, ma, new Rectangle(0, 0, 100, 100));
		keg.array.view.scatterplot.RubberController s = new keg.array.view.scatterplot.RubberController(c, scatter, new Rectangle(0, 0, 100, 100));
		for (int i = 0; i < events.length; i += 3) {
			m.control(new MouseEvent(c, events[i], 0, 0, events[i + 1], events[i + 2], 1, false));
			s.control(new MouseEvent(c, events[i], 0, 0, events[i + 1], events[i + 2], 1, false));
		}
		return List.of(ma, scatter);
	}

	@Test
	public void clickInsideThenDragOnTheRightEdgeResizes() {
		Rectangle resized = new Rectangle(20, 20, 50, 40);
		assertEquals(List.of(resized, resized), after(MouseEvent.MOUSE_PRESSED, 40, 40, MouseEvent.MOUSE_RELEASED, 40, 40,
				MouseEvent.MOUSE_PRESSED, 60, 40, MouseEvent.MOUSE_DRAGGED, 70, 40));
	}

	@Test
	public void moveStopsAtTheLeftAndTopBorder() {
		Rectangle moved = new Rectangle(0, 0, 40, 40);
		assertEquals(List.of(moved, moved), after(MouseEvent.MOUSE_PRESSED, 40, 40, MouseEvent.MOUSE_DRAGGED, 10, 10));
	}
}
