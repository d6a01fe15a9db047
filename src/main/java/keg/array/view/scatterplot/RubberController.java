/*
 * Turns AWT mouse events on a component into a rubber-band selection rectangle that the user can
 * draw, move or resize inside a bounding rectangle. A caller passes each event to control, which
 * first recomputes hit bands around the selection's edges and then walks a small state machine.
 * Within that state machine, a press on empty space anchors a new corner, a press inside starts a
 * move, and a press on an edge or corner arms a resize. Move, resize and corner updates all edit
 * the shared selection Rectangle in place and clip it to the bounding rectangle through
 * regurateArea. After control returns, the caller can ask isRechose whether a finished selection
 * is ready and redraw it with drawRubber.
 */
package keg.array.view.scatterplot;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class RubberController {
	private Component objectP;
	private Label label;
	static final int CLICK_RANGE = 1;
	/**
	 * Not read anywhere in the code shown.
	 */
	static final int ONUPPERLINEMSG = 1;

	/**
	 * p1 is the anchor corner of a rubber being drawn; prev is the last mouse position applied
	 * during a move or resize, so each drag step uses only the delta since then.
	 */
	Point p1 = new Point(0, 0), prev =new Point(0, 0);
	/**
	 * area bounds every position the rubber may take; choseArea is the selection itself, held by
	 * reference, so the caller's Rectangle sees every change made here.
	 */
	protected Rectangle area, choseArea;
	Color rubberColor = Color.white;
	private boolean 
		down_flag = false,		//Mouse button is pressed
		drag_flag = false,		//A drag has changed the chose area
		edge_flag = false;		//Confirm the first input of the edge
	private boolean rechose_flag=false;
	/**
	 * True from a press inside the selection until the next release.
	 */
	private boolean move_rubber;
	/**
	 * Set when a move, clip or resize actually changes the rectangle; only the move branch of
	 * control clears them again.
	 */
	boolean moved_x, moved_y;
	/**
	 * One of the NONE..LOWERRIGHT codes, written as a side effect by whichever hit test matched
	 * last; resizeRubber uses it to pick which sides follow the mouse.
	 */
	private int resize_rubber;
	/**
	 * Hit-band bounds from calcNode: x1..x2 straddles the left side, x3..x4 the right side, and
	 * y1..y4 the top and bottom sides in the same way.
	 */
	int x1, x2, x3, x4;
	int y1, y2, y3, y4;
	static final int
		NONE=0,
		UPPER=1,
		LOWER=2,
		LEFT=3,
		RIGHT=4,	
		UPPERLEFT=5,
		LOWERLEFT=6,
		UPPERRIGHT=7,
		LOWERRIGHT=8;

	/**
	 * Smallest x or y a finished selection may have for isRechose to report it.
	 */
	static int 
		min_pixel = 2;
	/**
	 * These are static, so a setter called on any one controller changes the text that every
	 * controller shows.
	 */
	static String
		moveareaMessage,
		OnBottomLeftLineMessage,
		OnBottomLineMessage,
		OnBottomRightLineMessage,
		OnLeftLineMessage,
		OnRightLineMessage,
		OnUpperLeftLineMessage,
		OnUpperLineMessage,
		OnUpperRightLineMessage,
		setnewcornerMessage,
		setnewareaMessage,
		setothercornerMessage,
		setBottomLeftLineMessage,
		setBottomLineMessage,
		setBottomRightLineMessage,
		setLeftLineMessage,
		setRightLineMessage,
		setUpperLeftLineMessage,
		setUpperLineMessage,
		setUpperRightLineMessage;

	/**
	 * Each side gets a band CLICK_RANGE pixels on either side of it; with x=10 and width=50 this
	 * gives x1=9, x2=11, x3=59 and x4=61, so the left band is 9..11 and interior points have x
	 * from 12 to 58.
	 */
	public void calcNode() {
		x1 = choseArea.x - CLICK_RANGE;
		x2 = choseArea.x + CLICK_RANGE;
		x3 = choseArea.x + choseArea.width - CLICK_RANGE;
		x4 = choseArea.x + choseArea.width + CLICK_RANGE;
		y1 = choseArea.y - CLICK_RANGE;
		y2 = choseArea.y + CLICK_RANGE;
		y3 = choseArea.y + choseArea.height - CLICK_RANGE;
		y4 = choseArea.y + choseArea.height + CLICK_RANGE;
	}
	public RubberController(Component p, Rectangle ca, Rectangle a) {
		objectP = p;
		choseArea = ca;
		setArea(a);
	}

	/**
	 * Returns true when the event was consumed. It returns false for moves that leave no rubber
	 * following the cursor, for drags outside area, and for move drags that clipping left in
	 * place. rechose_flag is reset on entry, so isRechose must be read after the same call.
	 */
	public boolean control(MouseEvent evnt) {
		rechose_flag = false;
		// The hit tests below compare against x1..y4, so the bands must match the current
		// selection before any test runs.
		calcNode();
		if (evnt.getID() == MouseEvent.MOUSE_MOVED) {
			//Message changes only while cursor is on the area
			if (isOnArea(evnt)) {
				if (label != null) {
					label.setText(setnewcornerMessage);
				}
				//Set the message and cursor for the part of the rubber
				//the cursor is on
				if (isOnChoseArea(evnt)) {
					if (label != null) {
						label.setText(moveareaMessage);
					} 
				} else if (isOnUpperLine(evnt)) {
					if (label != null) {
						label.setText(OnUpperLineMessage);
					}
				} else if (isOnBottomLine(evnt)) {
					if (label != null) {
						label.setText(OnBottomLineMessage);
					} 
				} else if (isOnLeftLine(evnt)) {
					if (label != null) {
						label.setText(OnLeftLineMessage);
					} 
				} else if (isOnRightLine(evnt)) {
					if (label != null) {
						label.setText(OnRightLineMessage);
					} 
				} else if (isOnUpperLeftLine(evnt)) {
					if (label != null) {
						label.setText(OnUpperLeftLineMessage);
					} 
				} else if (isOnBottomLeftLine(evnt)) {
					if (label != null) {
						label.setText(OnBottomLeftLineMessage);
					} 
				} else if (isOnUpperRightLine(evnt)) {
					if (label != null) {
						label.setText(OnUpperRightLineMessage);
					}
				} else if (isOnBottomRightLine(evnt)) {
					if (label != null) {
						label.setText(OnBottomRightLineMessage);
					}
				} else {
					if (label != null) {
						label.setText(setnewcornerMessage);
					}
					objectP.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}

			} else {
				objectP.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

			//While waiting for the second edge, the area follows the cursor
			if (edge_flag) {
				setChoseArea(evnt);
				return true;
			}
		}//END IF PART OF MOUSEMOVE

		// A press updates resize_rubber and move_rubber by the same ordered tests, so the region
		// under the press decides how the following drag behaves.
		if (evnt.getID() == MouseEvent.MOUSE_PRESSED) {
			down_flag = true;
			if (isOnArea(evnt)) {
				// Seeds prev so the first drag step measures from the press point.
				prev.x = evnt.getX();
				prev.y = evnt.getY();
				//edge_flag == true means it is just waiting
				//the second edge of the rubber
				if (edge_flag) {
					edge_flag = false;
					setChoseArea(evnt);
					rechose_flag = true;

				} else if (isOnChoseArea(evnt)) {
					if (label != null) {
						label.setText(moveareaMessage);
					} 
					move_rubber = true;
				
				} else if (isOnUpperLine(evnt)) {
					if (label != null) {
						label.setText(OnUpperLineMessage);
					}
				} else if (isOnBottomLine(evnt)) {
					if (label != null) {
						label.setText(OnBottomLineMessage);
					} 
				} else if (isOnLeftLine(evnt)) {
					if (label != null)
						label.setText(OnLeftLineMessage);
				} else if (isOnRightLine(evnt)) {
					if (label != null) {
						label.setText(OnRightLineMessage);
					} 
				} else if (isOnUpperLeftLine(evnt)) {
					if (label != null) {
						label.setText(OnUpperLeftLineMessage);
					} 
				} else if (isOnBottomLeftLine(evnt)) {
					if (label != null) {
						label.setText(OnBottomLeftLineMessage);
					} 
				} else if (isOnUpperRightLine(evnt)) {
					if (label != null) {
						label.setText(OnUpperRightLineMessage);
					} 
				} else if (isOnBottomRightLine(evnt)) {
					if (label != null)
						label.setText(OnBottomRightLineMessage);
				} else {
					// The press is in area but off the rubber, so it becomes the anchor of a new
					// selection, and later moves or drags stretch the rubber from it.
					setfirstEdge(evnt);
					if (label != null) {
						label.setText(setothercornerMessage);
					}
				}
			}
			return true;
		}//END IF PART OF MOUSE_PRESSED

		// Drags outside area fall through and are not consumed.
		if (evnt.getID() == MouseEvent.MOUSE_DRAGGED && isOnArea(evnt)) {
			if (edge_flag) {
				setChoseArea(evnt);
				drag_flag = true;
				return true;
			}
			if (move_rubber) {
				if (label != null) {
					label.setText(moveareaMessage);
				} 
				// When clipping keeps the rubber in place, prev is left unchanged, so the next
				// step's delta is still measured from the last point that moved it.
				moveRubber(prev.x, prev.y, evnt.getX(), evnt.getY());
				if (moved_x || moved_y) {
					prev.x = evnt.getX();
					prev.y = evnt.getY();
					moved_x = false;
					moved_y = false;
					drag_flag = true;
					return true;
				}
				//END IF PART OF MOVING RUBBER
			} 
			//IF PART OF RESIZING RUBBER
			else if (resize_rubber != NONE) {
				// Unlike the move branch, prev always advances here, because regurateArea clips
				// the new size rather than undoing the step.
				resizeRubber(prev.x, prev.y, evnt.getX(), evnt.getY());
				prev.x = evnt.getX();
				prev.y = evnt.getY();
				drag_flag = true;
				return true;
			}

		}//END IF PART OF DRAGGING

		if (evnt.getID() == MouseEvent.MOUSE_RELEASED) {
			// Every release ends a move, so a click inside the rubber leaves no move pending.
			move_rubber = false;
			// A drag that moved or resized the rubber finishes it here. A drag that stretched a
			// new rubber and ends inside area sets its second corner at the release point. After a
			// plain click, edge_flag stays set, so the rubber keeps following the cursor until the
			// next press.
			if (drag_flag) {
				if (!edge_flag) {
					rechose_flag = true;
				} else if (isOnArea(evnt)) {
					setChoseArea(evnt);
					edge_flag = false;
					rechose_flag = true;
				}

			}
			down_flag = false;
			drag_flag = false;
			return true;
		}//END IF PART OF MOUSE_RELEASED



		// Only the press and drag flags are cleared here; edge_flag and move_rubber stay as they
		// were.
		if (evnt.getID() == MouseEvent.MOUSE_EXITED) {
			//When the cursor leaves, the message on the status bar
			//is cleared
			if (label != null) {
				label.setText("");
			}

			//Cancel a press or drag in progress
			if (down_flag) {
				down_flag = false;
				drag_flag = false;
			}
			return true;
		}//END IF PART OF MOUSE_EXITED

		return false;
	}//END CONTROL

	/**
	 * The second rectangle is inset by one pixel on every side, which gives the outline a
	 * thickness of two pixels.
	 */
	public void drawRubber(Graphics g) {
		g.setColor(rubberColor);
		g.drawRect(choseArea.x, choseArea.y, choseArea.width, choseArea.height);
		g.drawRect(choseArea.x+1, choseArea.y+1, choseArea.width-2, choseArea.height-2);
	}

	public boolean isOnArea(MouseEvent evnt) {
		boolean onArea = false;
		// The bounds are inclusive at both ends, so a point on area.x + area.width still counts as
		// inside.
		if (area.x <= evnt.getX() && evnt.getX() <= area.x + area.width
				&& area.y <= evnt.getY() && evnt.getY() <= area.y + area.height) {
			onArea = true;
		}
		return onArea;	
	}

	public boolean isOnBottomLeftLine(MouseEvent evnt) {
		boolean onBottomLeftLine = false;
		// The corner tests use inclusive bounds on both axes, while the side tests use strict
		// bounds along the side, so a point in a corner square matches only the corner.
		if (x1 <= evnt.getX() && evnt.getX() <= x2 
				&& y3 <= evnt.getY() && evnt.getY() <= y4) {
			objectP.setCursor(new Cursor(Cursor.SW_RESIZE_CURSOR));
			resize_rubber = RubberController.LOWERLEFT;
			onBottomLeftLine = true;
		} 
		return onBottomLeftLine;
	}//END isOnBottomLeftLine

	public boolean isOnBottomLine(MouseEvent evnt) {
		boolean onBottomLine = false;
		if (x2 < evnt.getX() && evnt.getX() < x3 
				&& y3 <= evnt.getY() && evnt.getY() <= y4) {
			resize_rubber = RubberController.LOWER;
			onBottomLine = true;
		}
		return onBottomLine;
	}//END isOnBottomLine

	public boolean isOnBottomRightLine(MouseEvent evnt) {
		boolean onBottomRightLine = false;
		if (x3 <= evnt.getX() && evnt.getX() <= x4 
				&& y3 <= evnt.getY() && evnt.getY() <= y4) {
			resize_rubber = RubberController.LOWERRIGHT;
			onBottomRightLine = true;

		} 
		return onBottomRightLine;
	}//END isOnBottomRightLine

	/**
	 * Strictly inside all four bands; a match sets resize_rubber to NONE so that a later drag
	 * moves the rubber instead of resizing it.
	 */
	public boolean isOnChoseArea(MouseEvent evnt) {
		boolean onChoseArea = false;
		if (x2 < evnt.getX() && evnt.getX() < x3
				&& y2 < evnt.getY() && evnt.getY() < y3) {
			resize_rubber = RubberController.NONE;
			onChoseArea = true;
		}
		return onChoseArea;
	}
	
	public boolean isOnLeftLine(MouseEvent evnt) {
		boolean onLeftLine = false;
		if (x1 <= evnt.getX() && evnt.getX() <= x2 
				&& y2 < evnt.getY() && evnt.getY() < y3) {
			resize_rubber = RubberController.LEFT;
			onLeftLine = true;
		} 
		return onLeftLine;
	}
	
	public boolean isOnRightLine(MouseEvent evnt) {
		boolean onRightLine = false;
		if (x3 <= evnt.getX() && evnt.getX() <= x4 
				&& y2 < evnt.getY() && evnt.getY() < y3) {
			resize_rubber = RubberController.RIGHT;
			onRightLine = true;
		} 
		return onRightLine;
	}//END isOnRightLine
	
	public boolean isOnUpperLeftLine(MouseEvent evnt) {
		boolean onUpperLeftLine = false;
		if (x1 <= evnt.getX() && evnt.getX() <= x2 
				&& y1 <= evnt.getY() && evnt.getY() <= y2) {
			objectP.setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
			resize_rubber = RubberController.UPPERLEFT;
			onUpperLeftLine = true;
		} 
		return onUpperLeftLine;
	}
	
	public boolean isOnUpperLine(MouseEvent evnt) {
		boolean onUpperLine = false;
		if (x2 < evnt.getX() && evnt.getX() < x3 
				&& y1 <= evnt.getY() && evnt.getY() <= y2) {
			objectP.setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
			resize_rubber = RubberController.UPPER;
			onUpperLine = true;
		} 
		return onUpperLine;
	}//END isOnUpperLine
	
	public boolean isOnUpperRightLine(MouseEvent evnt) {
		boolean onUpperRightLine = false;
		if (x3 <= evnt.getX() && evnt.getX() <= x4 
				&& y1 <= evnt.getY() && evnt.getY() <= y2) {
			objectP.setCursor(new Cursor(Cursor.NE_RESIZE_CURSOR));
			resize_rubber = RubberController.UPPERRIGHT;
			onUpperRightLine = true;
		} 
		return onUpperRightLine;
	}//END isOnUpperRightLine

	/**
	 * Also clears the flag when the selection's x or y is below min_pixel; after clearEdge, for
	 * example, x and y are 0, so it reports false.
	 */
	public boolean isRechose() {
		if (rechose_flag) {
			if ((choseArea.x < min_pixel) || (choseArea.y < min_pixel)) {
				rechose_flag = false;
			}
		}
		return rechose_flag;
	}//END isRechose

	/**
	 * Moves without resizing and clamps each axis so the rubber stays inside area. With area x=0
	 * and width=100, a rubber at x=60 with width=30 and a delta of +20 would end at 110, so it
	 * stops at x=70 and moved_x becomes true.
	 */
	public void moveRubber(int prev_x, int prev_y, int evnt_x, int evnt_y) {
		int delta_x = evnt_x - prev_x, delta_y = evnt_y - prev_y;
		int cx = choseArea.x, cy = choseArea.y;
		int new_x, new_y;

		if (choseArea.x + delta_x + choseArea.width > area.x + area.width) {
			new_x = area.x + area.width - choseArea.width;
		} else {
			// A delta that would carry the left edge outside area stops it at area.x.
			if (choseArea.x + delta_x < area.x) {
				new_x = area.x;
			} else {
				new_x = choseArea.x + delta_x;
			}
		}

		if (choseArea.y + delta_y + choseArea.height > area.y + area.height) {
			new_y = area.y + area.height - choseArea.height;
		} else {
			if (choseArea.y + delta_y < area.y) {
				new_y = area.y;
			} else {
				new_y = choseArea.y + delta_y;
			}
		}
		if (new_x != choseArea.x) {
			moved_x = true;
		}
		if (new_y != choseArea.y) {
			moved_y = true;
		}
		choseArea.x = new_x;
		choseArea.y = new_y;
	}//END moveRubber

	//must be used after the area was set or disarranged.
	public void regurateArea() {
		int area_x = choseArea.x;
		int area_y = choseArea.y;
		int area_width = choseArea.width;
		int area_height = choseArea.height;

		if (choseArea.x + choseArea.width > area.x + area.width) {
			area_width = area.x + area.width - choseArea.x;
		} else if (choseArea.x < area.x) {
			area_x = area.x;
			area_width = choseArea.width - (area.x - choseArea.x);
		}

		if (choseArea.y + choseArea.height > area.y + area.height) {
			area_height = area.y + area.height - choseArea.y;
		} else if (choseArea.y < area.y) {
			area_y = area.y;
			area_height = choseArea.height - (area.y - choseArea.y);
		}

		if (area_x != choseArea.x || area_width != choseArea.width) {
			moved_x = true;
		}
		if (area_y != choseArea.y || area_height != choseArea.height) {
			moved_y = true;
		}
		choseArea.x = area_x;
		choseArea.y = area_y;
		choseArea.width = area_width;
		choseArea.height = area_height;

	}//END regurateArea


	public void resizeRubber(int prev_x, int prev_y, int evnt_x, int evnt_y) {

		// Each case adds the delta to the sides that follow the mouse and changes the size so the
		// opposite sides stay put; for UPPER with delta_y=5, y grows by 5 and height shrinks by 5,
		// so the bottom stays fixed.
		int delta_x = evnt_x - prev_x, delta_y = evnt_y - prev_y;
		if (resize_rubber == RubberController.UPPER) {
			choseArea.y += delta_y;
			choseArea.height -= delta_y;
		} else if (resize_rubber == RubberController.LOWER) {
			choseArea.height += delta_y;
		} else if (resize_rubber == RubberController.LEFT) {
			choseArea.x += delta_x;
			choseArea.width -= delta_x;
		} else if (resize_rubber == RubberController.RIGHT) {
			choseArea.width += delta_x;
		} else if (resize_rubber == RubberController.UPPERLEFT) {
			choseArea.y += delta_y;
			choseArea.height -= delta_y;
			choseArea.x += delta_x;
			choseArea.width -= delta_x;
		} else if (resize_rubber == RubberController.UPPERRIGHT) {
			choseArea.y += delta_y;
			choseArea.height -= delta_y;
			choseArea.width += delta_x;
		} else if (resize_rubber == RubberController.LOWERLEFT) {
			choseArea.height += delta_y;
			choseArea.x += delta_x;
			choseArea.width -= delta_x;
		} else if (resize_rubber == RubberController.LOWERRIGHT) {
			choseArea.height += delta_y;
			choseArea.width += delta_x;
		}

		regurateArea();

		//detect whether the rubber moved after all its calculation.
		if (resize_rubber != NONE && delta_x != 0) {
			moved_x = true;
		}
		if (resize_rubber != NONE && delta_y != 0) {
			moved_y = true;
		}

	}//END resizeRubber

	/**
	 * Normalizes the anchor p1 and the current point into a rectangle with a non-negative size;
	 * with p1=(50,40) and the mouse at (30,60) it gives x=30, width=20, y=40 and height=20, before
	 * clipping to area.
	 */
	private void setChoseArea(MouseEvent evnt) {
		if (p1.x > evnt.getX()) {
			choseArea.width = p1.x - evnt.getX();
			choseArea.x = evnt.getX();
		} else {
			choseArea.x = p1.x;
			choseArea.width = evnt.getX() - p1.x;
		}
		if (p1.y > evnt.getY()) {
			choseArea.height = p1.y - evnt.getY();
			choseArea.y = evnt.getY();
		} else {
			choseArea.y = p1.y;
			choseArea.height = evnt.getY() - p1.y;
		}
		regurateArea();
	}

	/**
	 * From here on, edge_flag routes moves, drags, presses and releases in control to setChoseArea
	 * until the second corner is fixed.
	 */
	private void setfirstEdge(MouseEvent evnt) {
		p1.x = evnt.getX();
		p1.y = evnt.getY();
		edge_flag = true;
	}

	/**
	 * Zeros the shared rectangle in place, so the caller's reference sees an empty selection.
	 */
	public void clearEdge() {
		choseArea.x = 0;
		choseArea.y = 0;
		choseArea.width = 0;
		choseArea.height = 0;
	}
	
	//Set methods of each message do order for the status bar
	//which show the status of chose area
	public void setMessageLabel(Label label) {
		// With no label set, control changes only the cursor and the selection, never any text.
		this.label = label;
	}
	public void setmoveareaMessage(String message) {
		moveareaMessage = message;
	}
	public void setOnBottomLeftLineMessage(String message) {
		OnBottomLeftLineMessage = message;
	}
	public void setOnBottomLineMessage(String message) {
		OnBottomLineMessage = message;
	}
	public void setOnBottomRightLineMessage(String message) {
		OnBottomRightLineMessage = message;
	}
	public void setOnLeftLineMessage(String message) {
		OnLeftLineMessage = message;
	}
	public void setOnRightLineMessage(String message) {
		OnRightLineMessage = message;
	}
	public void setOnUpperLeftLineMessage(String message) {
		OnUpperLeftLineMessage = message;
	}
	public void setOnUpperLineMessage(String message) {
		OnUpperLineMessage = message;
	}
	public void setOnUpperRightLineMessage(String message) {
		OnUpperRightLineMessage = message;
	}
	public void setsetBottomLeftLineMessage(String message) {
		setBottomLeftLineMessage = message;
	}
	public void setsetBottomLineMessage(String message) {
		setBottomLineMessage = message;
	}
	public void setsetBottomRightLineMessage(String message) {
		setBottomRightLineMessage = message;
	}
	public void setsetLeftLineMessage(String message) {
		setLeftLineMessage = message;
	}
	public void setsetnewareaMessage(String message) {
		setnewareaMessage = message;
	}
	public void setsetnewcornerMessage(String message) {
		setnewcornerMessage = message;
	}
	public void setsetothercornerMessage(String message) {
		setothercornerMessage = message;
	}
	public void setsetRightLineMessage(String message) {
		setRightLineMessage = message;
	}
	public void setsetUpperLeftLineMessage(String message) {
		setUpperLeftLineMessage = message;
	}
	public void setsetUpperLineMessage(String message) {
		setUpperLineMessage = message;
	}
	public void setsetUpperRightLineMessage(String message) {
		setUpperRightLineMessage = message;
	}

	/**
	 * Stored by reference, so later changes to the caller's rectangle change the limits that the
	 * moves and clipping use.
	 */
	public void setArea(Rectangle a) {
		area = a;
	}
}
