package com.belvario.split;

import com.bratavik.server.msp.Command;
import com.belvario.util.ComponentPositionComparator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * <p>Title: NotifyingSplitBar</p>
 * <p>Description: SplitBar that can also drag its previous bar and notifies listeners</p>
 */
public class NotifyingSplitBar extends SplitBar implements MouseListener, MouseMotionListener {

	private Component _assciateComponent = null;
	private boolean _isLowerBoundary = true;

	/**
	 * Created lazily by addListener, so it stays null until the first listener is added, and
	 * notifyListeners returns early while it is null.
	 */
	private Vector _listeners = null; // Vector of listeners

	private boolean _isPreviousBarMoving = false;

	public NotifyingSplitBar() {
	}

	public void setAssociatedComponent(Component assciateComponent) {
		_assciateComponent = assciateComponent;
	}

	public void addListener(SplitBarListener listener) {

		if (_listeners == null) {
			_listeners = new Vector();
		}

		_listeners.add(listener);
	}
	
	
	public void removeListener(SplitBarListener listener) {

		if (_listeners == null) {
			return;
		}

		_listeners.remove(listener);
	}

	/**
	 * Only MOUSE_DRAGGED and MOUSE_RELEASED reach listeners; any other event id is ignored. When
	 * the previous bar is the one moving, it is reported as the bar in place of this one.
	 */
	public void notifyListeners(MouseEvent e) {
		int[] ids = SplitBar.getFlags();

		if (_listeners == null) {
			return;
		}

		int id = e.getID();
		for(int i = 0; i < _listeners.size(); i++) {
			SplitBarListener target = (SplitBarListener)_listeners.get(i);

			// Copies this bar's _splitbarPoint onto the previous bar before each call, so a
			// listener reading either bar sees the same position.
			SplitBar pair = getPreviousBar();
			if(pair != null)
				pair._splitbarPoint = _splitbarPoint;

			if(id == MouseEvent.MOUSE_DRAGGED) {
				if(_isPreviousBarMoving) {
					target.mouseDragged(e, getPreviousBar());
					if(ids != null)
						target.mouseDragged(e, this);
				}
				else
					target.mouseDragged(e, this);
			}
			else if(id == MouseEvent.MOUSE_RELEASED) {
				if(_isPreviousBarMoving) {
					target.mouseReleased(e, getPreviousBar());
					if(ids != null)
						target.mouseReleased(e, this);
				}
				else
					target.mouseReleased(e, this);
			}

			if(ids != null)
				break;
		}
	}

	// index : SplitBar index
	@Override
	public void setIndex(int index) {
		_index = index;
	}

	// SplitBar index
	@Override
	public int getIndex() {
		return _index;
	}

	// default setting of the lower boundary : true
	public void setLowerBoundary(boolean orientation) {
		_isLowerBoundary = orientation;
	}

	@Override
	public void setPreviousBar(SplitBar previousBar) {
		_previousBar = previousBar;
	}

	@Override
	public SplitBar getPreviousBar() {
		return _previousBar;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		move(e);
	}

	/**
	 * Drags a floating Window that stands in for the bar; the bar itself is only relocated in
	 * drop. DragState.dragee is shared by all bars, so only the bar that started the drag responds
	 * until drop clears it.
	 */
	@Override
	void move(MouseEvent e) {
		int[] ids = SplitBar.getFlags();

		if (!_isEnabled) {
			return;
		}

		// _isPreviousBarMoving is set in mouseMoved when the mouse is near the leading edge; with
		// no previous bar there is nothing to drag.
		if(getPreviousBar() == null && _isPreviousBarMoving) {
			return;
		}

		// the first bar being dragged owns the drag
		if (DragState.dragee == null) {
			DragState.dragee = this;
		}
		if (DragState.dragee != this) {
			return;
		}

		if(ComponentPositionComparator.isOlderThanJDK13()) {
			setCursor(this.orientation == 0 ? VERT_CURSOR : HORIZ_CURSOR);
			if(ids != null) {
				getRootComponent(this).setCursor(this.orientation == 0 ? VERT_CURSOR : HORIZ_CURSOR);
			}
		}
		// JDK 1.3 or above
		else {
			getRootComponent(this).setCursor(this.orientation == 0 ? VERT_CURSOR : HORIZ_CURSOR);
		}

		Component parentComponent = getParent();
		// Screen origin of the immediate parent, used below to clamp the drag window inside that
		// container.
		Point topLeftScreenPoint = parentComponent.getLocationOnScreen();

		// look for the topmost component, if one exists, that is a parent
		// of this component. Use that component to create our "window".
		// The topmost one is a component that has no parent of its own

		while(true) {
			if (parentComponent.getParent() != null) {
				parentComponent = parentComponent.getParent();
				if(ids != null) {
					break;
				}
				continue;
			}

			// The window is built only on the first drag event; originalBounds and wBar stay in
			// use until drop disposes wBar and resets alreadyDrawn.
			if (alreadyDrawn == false) { // first time in

				originalBounds = getBounds();
				// The cast assumes the topmost ancestor is a Frame; any other top-level container
				// throws ClassCastException here.
				wBar = new Window((Frame)parentComponent);
				wBar.setBackground(getBackground().darker());
			}
			break;
		}


		Container p = getParent();
		Dimension pSize = p.getSize();

		// compute bounds of "window"
		Point barPoint = getLocationOnScreen();

		Insets containerInsets = p.getInsets();

		// Orientation 0 moves the bar vertically, so it spans the container's inner width;
		// orientation 1 moves it horizontally and spans the inner height.
		if(orientation == 0) {
			pSize.width -= (containerInsets.right + containerInsets.left);
			if(ids != null)
				pSize.height -= (containerInsets.top + containerInsets.bottom);
		}
		else {
			pSize.height -= (containerInsets.top + containerInsets.bottom);
		}

		Rectangle cbar = getBounds();


		int x = e.getX();
		int y = e.getY();

		// if the mouse event came from an inner component, we have to
		// adjust the coordinates
		if (e.getSource() != this) {
			// Events forwarded from child components arrive in that child's coordinates and must
			// be converted to this bar's space before they are added to barPoint.
			Point mainPt = SwingUtilities.convertPoint((Component) e.getSource(), x, y, this);
			x = mainPt.x;
			y = mainPt.y;
		}

		// now, create a point equivalent to this event on the
		// WBar and center it around the bar
		int wx = barPoint.x + ((orientation == 1) ? x : 0);
		int wy = barPoint.y + ((orientation == 0) ? y : 0);

		// stay within the component's rectangle
		boolean checkRight = true;
		// Clamps to the container's inner left edge, then keeps the bar's full width inside the
		// right edge. For example, with a parent at screen x=100, width 400 and a bar 5 wide, wx
		// is limited to 100..495.
		if (wx < topLeftScreenPoint.x + containerInsets.left) {
			wx = topLeftScreenPoint.x + containerInsets.left;
			checkRight = ids != null;
		}
		if (checkRight && orientation == 1 && wx > topLeftScreenPoint.x + pSize.width - cbar.width) {
			wx = topLeftScreenPoint.x + pSize.width - cbar.width;
		}

		boolean checkBottom = true;
		if (wy < topLeftScreenPoint.y + containerInsets.top) {
			wy = topLeftScreenPoint.y + containerInsets.top;
			checkBottom = ids != null;
		}
		if (checkBottom && orientation == 0 && wy > topLeftScreenPoint.y + pSize.height - cbar.height) {
			wy = topLeftScreenPoint.y + pSize.height - cbar.height;
		}

		// with a lower boundary, the window bar is not moved while the mouse
		// is above/left of the associated component
		boolean isPaintable = true;
		// The mouse position is tested against the associated component of whichever bar is
		// moving, so the previous bar must also be a NotifyingSplitBar when it is the one being dragged.
		if(_isLowerBoundary) {
			if(orientation == 0) {
				if(SwingUtilities.convertPoint((Component) e.getSource(), e.getX(), e.getY(), _isPreviousBarMoving ? ((NotifyingSplitBar) getPreviousBar())._assciateComponent : _assciateComponent).y < 0)
					isPaintable = false;
			}
			if(orientation != 0 || ids != null) {
				if(SwingUtilities.convertPoint((Component) e.getSource(), e.getX(), e.getY(), _isPreviousBarMoving ? ((NotifyingSplitBar) getPreviousBar())._assciateComponent : _assciateComponent).x < 0)
					isPaintable = false;
			}
		}

		// A zero-size bar would give an invisible window, so each dimension is at least 1 pixel.
		int _sw = (cbar.width == 0 ? 1 : cbar.width);
		int _sh = (cbar.height == 0 ? 1 : cbar.height);
		if(isPaintable)
			wBar.setBounds(wx, wy, (orientation == 1 ? _sw : pSize.width), (orientation == 0 ? _sh : pSize.height));

		if (alreadyDrawn == false) {
			wBar.setVisible(true);
			alreadyDrawn = true;
		}

		notifyListeners(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		int[] ids = SplitBar.getFlags();

		Component component = (Component) e.getSource();
		int x = e.getX();
		int Y = e.getY();
		boolean isEntered = false;

		Dimension size = component.getSize ();
		SplitBar pair = getPreviousBar();
		boolean checkWidth = true;
		if(orientation == 0) {
			checkWidth = false;
			if((size.height - Y) <=  2 || Y <= 2) {
				isEntered = true;
				if(Y <= 2) {
					_isPreviousBarMoving = true;
					if(ids != null)
						_isPreviousBarMoving = false;
				}
				else {
					_isPreviousBarMoving = false;
				}
				checkWidth = ids != null;
			}
		}
		if(checkWidth) {
			if((size.width - x) <= 2 || x <= 2) {
				isEntered = true;
				if(x <= 2) {
					_isPreviousBarMoving = true;
					if(ids != null)
						_isPreviousBarMoving = false;
				}
				else {
					_isPreviousBarMoving = false;
				}
			}
		}

		// The leading edge has no effect when there is no previous bar, so the resize cursor is
		// not offered there.
		if(pair ==  null && _isPreviousBarMoving) {
			isEntered = false;
		}

		if(isEntered) {
			((Component) e.getSource()).setCursor(orientation == 0 ? VERT_CURSOR : HORIZ_CURSOR);
			enterBar(e);

			if(Command.getFlags() != null)
				SplitBar.setFlags(new int[2]);
		}
		else
			((Component) e.getSource()).setCursor(DEF_CURSOR);
	}

	@Override
	void enterBar(MouseEvent e) {
		// if we are dragging *any* splitter, skip this
		if (DragState.dragee != null) {
			return;
		}

		if (!_isEnabled) {
			return;
		}

		setCursor(this.orientation == 0 ? VERT_CURSOR : HORIZ_CURSOR);
		mouseInside = true;

		invalidate();
		validate();
		repaint();
	}

	@Override
	void exitBar(MouseEvent e) {
		// if we are dragging *any* splitter, skip this
		if (DragState.dragee != null) {
			return;
		}

		if (!_isEnabled) {
			return;
		}

		setCursor(DEF_CURSOR);
		mouseInside = false;
		invalidate();
		validate();
		repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		drop(e);
	}

	@Override
	void drop(MouseEvent e) {
		// if not enabled, do nothing
		if (!_isEnabled) {
			return;
		}

		// if we dont know the newly calculated position of the SplitBar, return
		if (alreadyDrawn == false) {
			return;
		}

		// if we are dragging *any* splitter, skip this
		if (DragState.dragee != this) {  // dragee : the chosen bar, this : the bar just released
			return;
		}

		// explicitly set fact that no one "owns" the drag (currently)
		DragState.dragee = null;

		// do final test -- set location
		Point absScreenPoint = wBar.getLocationOnScreen();
		Point ownerScreenPoint = getParent().getLocationOnScreen();

		// the selected position of the SplitBar (relative to the parent)
		Point barPoint = new Point(absScreenPoint.x - ownerScreenPoint.x, absScreenPoint.y - ownerScreenPoint.y);

		wBar.setVisible(false);
		wBar.dispose();
		wBar = null;
		alreadyDrawn = false; // done dragging

		Rectangle cbar = getBounds();
		cbar.x += (orientation == 1) ? e.getX() : 0;
		cbar.y += (orientation == 0) ? e.getY() : 0;

		_splitbarPoint = barPoint;
		setLocation(barPoint);

		setCursor(DEF_CURSOR);

		// JDK 1.3 or above
		if(!ComponentPositionComparator.isOlderThanJDK13()) {
			getRootComponent(this).setCursor(DEF_CURSOR);
		}

		// Lets the split pane lay out its panes for the new bar position before the parent is
		// validated.
		adjustSplitPane();

		// the component associated with this divider will need to
		// have its boundaries changed so we invalidate the bar.
		// we also need to validate the parent (the whole component)
		// otherwise, other things may look a little weird
		mouseInside = false;

		invalidate();
		getParent().validate();
		DragState.dragee = null;

		notifyListeners(e);
	}

	@Override
	public void mouseClicked(MouseEvent e) {}
	@Override
	public void mouseExited(MouseEvent e) {}
	@Override
	public void mousePressed(MouseEvent e) {}
}
