package com.belvario.split;

import com.belvario.Orientable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The bar between two panes of a container laid out by a SplitLayout; dragging it moves the
 * boundary between the panes. Orientation 0 is a bar moved up and down, 1 a bar moved sideways.
 */
public class SplitBar extends JPanel implements Orientable, MouseListener, MouseMotionListener
{
	static final Cursor VERT_CURSOR = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
	static final Cursor HORIZ_CURSOR = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
	static final Cursor DEF_CURSOR = Cursor.getDefaultCursor();

	private static int[] flags;

	int orientation;
	boolean _isEnabled;
	boolean mouseInside;
	// window standing in for the bar while it is dragged, and the bar's bounds when the drag began
	Window wBar;
	boolean alreadyDrawn;
	Rectangle originalBounds;
	// where the last drag left the bar, relative to the parent
	Point _splitbarPoint;
	int _index;
	SplitBar _previousBar;

	public SplitBar()
	{
		this(true);
	}

	/**
	 * @param enabled false for a bar that only separates and cannot be dragged
	 */
	public SplitBar(boolean enabled)
	{
		_isEnabled = enabled;
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public static void setFlags(int[] flags)
	{
		SplitBar.flags = flags;
	}

	public static int[] getFlags()
	{
		return flags;
	}

	public int getOrientation()
	{
		return orientation;
	}

	public void setOrientation(int orientation)
	{
		this.orientation = orientation;
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_isEnabled = enabled;
	}

	public void setIndex(int index)
	{
		_index = index;
	}

	public int getIndex()
	{
		return _index;
	}

	public void setPreviousBar(SplitBar previousBar)
	{
		_previousBar = previousBar;
	}

	public SplitBar getPreviousBar()
	{
		return _previousBar;
	}

	public Point getSplitterBarPositionWhenMouseRelease()
	{
		return _splitbarPoint;
	}

	static Component getRootComponent(Component c)
	{
		Component root = SwingUtilities.getRoot(c);
		return root == null ? c : root;
	}

	/**
	 * Lets the parent lay its panes out again around the bar's new place.
	 */
	void adjustSplitPane()
	{
		Container p = getParent();
		if (p != null)
			p.invalidate();
	}

	void move(MouseEvent e)
	{
		if (!_isEnabled)
			return;
		if (DragState.dragee == null)
			DragState.dragee = this;
		if (DragState.dragee != this)
			return;
		Container p = getParent();
		Point pt = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), p);
		Insets insets = p.getInsets();
		Point loc = getLocation();
		if (orientation == 0)
			loc.y = Math.max(insets.top, Math.min(pt.y, p.getHeight() - insets.bottom - getHeight()));
		else
			loc.x = Math.max(insets.left, Math.min(pt.x, p.getWidth() - insets.right - getWidth()));
		setLocation(loc);
		_splitbarPoint = loc;
		p.doLayout();
		p.repaint();
	}

	void drop(MouseEvent e)
	{
		if (DragState.dragee != this)
			return;
		DragState.dragee = null;
		adjustSplitPane();
		getParent().validate();
	}

	void enterBar(MouseEvent e)
	{
		if (DragState.dragee != null || !_isEnabled)
			return;
		setCursor(orientation == 0 ? VERT_CURSOR : HORIZ_CURSOR);
		mouseInside = true;
	}

	void exitBar(MouseEvent e)
	{
		if (DragState.dragee != null)
			return;
		setCursor(DEF_CURSOR);
		mouseInside = false;
	}

	public void mouseDragged(MouseEvent e)
	{
		move(e);
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
		drop(e);
	}

	public void mouseEntered(MouseEvent e)
	{
		enterBar(e);
	}

	public void mouseExited(MouseEvent e)
	{
		exitBar(e);
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}
}
