/*
 * Draws a rectangular outline out of four separate frame-owned windows, one per side, so the
 * outline can sit around an area without covering its inside. applySize sizes the strips from the
 * inner rectangle and the line width. setLocation places the strips around the inner top-left
 * corner and remembers that corner, so a later size change can reposition them. Most other methods
 * forward the same call to all four windows, and getSide maps an event source back to the side it
 * came from.
 */
package com.belvario;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.border.Border;

// outline made of four windows drawn around a rectangle
class WindowBorder
	{
	Color borderColor = Color.blue;
	/**
	 * Inner top-left corner from the last setLocation, reused by applySize when refresh is true;
	 * both start at 0.
	 */
	int _x; // last x location
	int _y; // last y location
	/**
	 * Side codes returned by getSide; UNKOWN (-1) means the source is none of the four windows.
	 */
	public static final int TOP = 1;
	public static final int BOTTOM = 3;
	public static final int LEFT = 2;
	public static final int RIGHT = 4;
	public static final int UNKOWN = -1;
	BorderedWindow _top;
	BorderedWindow _left;
	BorderedWindow _right;
	BorderedWindow _bottom;
	/**
	 * Thickness of each strip in pixels, which only later applySize and setLocation calls use.
	 */
	private int _lineWidth = 2;
	/**
	 * Inner rectangle size, starting at 0x0, so positioning before setSize puts the right strip at
	 * x and the bottom strip at y.
	 */
	private Dimension _size = new Dimension(0, 0);

//------------------------------------------------------------------------------------

	WindowBorder(Frame frame)
		{
		_top = new BorderedWindow(frame);
		_left = new BorderedWindow(frame);
		_right = new BorderedWindow(frame);
		_bottom = new BorderedWindow(frame);
		}

//------------------------------------------------------------------------------------

	public boolean isVisible()
		{
		// Only the top window is checked, which matches the others as long as visibility changes
		// go through setVisible or show.
		return _top.isVisible();
		}

//------------------------------------------------------------------------------------

	public int getSide(Object source)
		{
		// Matching is by identity, so the source must be one of these window objects, such as the
		// source of an event from a listener added through addMouseListener.
		if (source == _top)
			return WindowBorder.TOP;
		if (source == _left)
			return WindowBorder.LEFT;
		if (source == _right)
			return WindowBorder.RIGHT;
		if (source == _bottom)
			return WindowBorder.BOTTOM;
		return WindowBorder.UNKOWN;
		}

//------------------------------------------------------------------------------------

	public void setBorderColor(Color color)
		{
		_top.setBorderColor(color);
		_left.setBorderColor(color);
		_right.setBorderColor(color);
		_bottom.setBorderColor(color);
		}

//------------------------------------------------------------------------------------

	public void setBorder(Border border)
		{
		_top.setBorder(border);
		_left.setBorder(border);
		_right.setBorder(border);
		_bottom.setBorder(border);
		}

//------------------------------------------------------------------------------------

	public Border getBorder()
		{
		return _top.getBorder();
		}

//------------------------------------------------------------------------------------

	public Color getBorderColor()
		{
		return borderColor;
		}

//------------------------------------------------------------------------------------

	public void setLineWidth(int width)
		{
		// Only stores the width; the strips keep their sizes and places until the next setSize and
		// setLocation.
		_lineWidth = width;
		}

//------------------------------------------------------------------------------------

	public void setSize(Dimension size)
		{
		applySize(size, true);
		}

//------------------------------------------------------------------------------------

	void applySize(Dimension size, boolean refresh)
		{
		// The Dimension object itself is kept rather than copied, so later changes to the caller's
		// object show through getSize and setLocation.
		_size = size;
		int height = size.height;
		int width = size.width;

		// The top and bottom strips are widened by one line width at each end to cover the
		// corners, while the sides span only the inner height. For a size of 100x50 and a line
		// width of 2, this gives top and bottom 104x2 and left and right 2x50.
		_top.setSize(width + _lineWidth + _lineWidth, _lineWidth);
		_bottom.setSize(width + _lineWidth + _lineWidth, _lineWidth);
		_left.setSize(_lineWidth, height);
		_right.setSize(_lineWidth, height);

		// Repositioning is needed because the right and bottom positions depend on the size; with
		// refresh false the caller must call setLocation itself.
		if (refresh)
			setLocation(_x, _y);
		}

//------------------------------------------------------------------------------------

	public Dimension getSize()
		{
		return _size;
		}

//------------------------------------------------------------------------------------

	public Point getLocation()
		{
		// Returns the top strip's location, which sits one line width up and to the left of the
		// point given to setLocation.
		return _top.getLocation();
		}

//------------------------------------------------------------------------------------

	public void setLocation(Point location)
		{
		setLocation(location.x, location.y);
		}

//------------------------------------------------------------------------------------

	public void setLocation(int x, int y)
		{
		// For x 10, y 20, size 100x50 and line width 2, the top strip goes to (8,18), the left to
		// (8,20), the right to (110,20) and the bottom to (8,70). The inner area from (10,20) to
		// (109,69) stays uncovered.
		_top.setLocation(x - _lineWidth, y - _lineWidth);
		_left.setLocation(x - _lineWidth, y);
		_right.setLocation(x + getSize().width, y);
		_bottom.setLocation(x - _lineWidth, y + getSize().height);
		_x = x;
		_y = y;
		}

//------------------------------------------------------------------------------------

	public void repaint()
		{
		_top.repaint();
		_left.repaint();
		_right.repaint();
		_bottom.repaint();
		}

//------------------------------------------------------------------------------------

	public void refresh()
		{
		validate();
		repaint();
		}

//------------------------------------------------------------------------------------

	public void show()
		{
		_top.show();
		_left.show();
		_right.show();
		_bottom.show();
		}

//------------------------------------------------------------------------------------

	public void setVisible(boolean visibleState)
		{
		_top.setVisible(visibleState);
		_left.setVisible(visibleState);
		_right.setVisible(visibleState);
		_bottom.setVisible(visibleState);
		}

//------------------------------------------------------------------------------------

	public void dispose()
		{
		_top.dispose();
		_left.dispose();
		_right.dispose();
		_bottom.dispose();
		}

//------------------------------------------------------------------------------------

	public void addMouseListener(MouseListener listener)
		{
		// One listener receives events from all four strips, and getSide tells them apart.
		_top.addMouseListener(listener);
		_left.addMouseListener(listener);
		_right.addMouseListener(listener);
		_bottom.addMouseListener(listener);
		}

//------------------------------------------------------------------------------------

	public void addMouseMotionListener(MouseMotionListener listener)
		{
		_top.addMouseMotionListener(listener);
		_left.addMouseMotionListener(listener);
		_right.addMouseMotionListener(listener);
		_bottom.addMouseMotionListener(listener);
		}

//------------------------------------------------------------------------------------

	public void setCursor(Cursor cursor)
		{
		_top.setCursor(cursor);
		_left.setCursor(cursor);
		_right.setCursor(cursor);
		_bottom.setCursor(cursor);
		}

//------------------------------------------------------------------------------------

	public void validate()
		{
		_top.validate();
		_left.validate();
		_right.validate();
		_bottom.validate();
		}

//------------------------------------------------------------------------------------

	public void invalidate()
		{
		_top.invalidate();
		_left.invalidate();
		_right.invalidate();
		_bottom.invalidate();
		}

//------------------------------------------------------------------------------------
	}

//**************************************************************************************
