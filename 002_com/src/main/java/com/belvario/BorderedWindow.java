/*
 * An owned AWT window that first fills itself with its background and draws a one-pixel outline in
 * borderColor, then paints its children on top. Its insets come from an optional Swing Border and
 * are 1 pixel on each side otherwise, leaving room for the outline. paint never draws the Border
 * itself; the Border only shapes the insets.
 */
package com.belvario;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;

import javax.swing.border.Border;

//==================================================
class BorderedWindow extends Window
//==================================================
{
	Color borderColor = Color.gray;
	protected Border _border;

	/**
	 * Stored and returned only through its accessors.
	 */
	Point offset;

	public Point getOffset() {
		return offset;
	}

	public void setOffset(Point offset) {
		this.offset = offset;
	}

	Frame _frame;

	BorderedWindow(Frame frame) {
		super(frame);
		_frame = frame;
	}

	public void setBorderColor(Color borderColor) {
		if (this.borderColor == borderColor)
			return;

		this.borderColor = borderColor;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public void paint(Graphics g) {
		Color oldColor = g.getColor();

		// Paint a color over the whole window.
		g.setColor(getBackground());
		Dimension size = getSize();
		g.fillRect(0, 0, size.width, size.height);

		// Paint only a border over the window.
		// Width and height minus one, otherwise the bottom/right edges are not painted!
		g.setColor(getBorderColor());
		g.drawRect(0, 0, size.width - 1, size.height - 1);

		// Reset original color
		g.setColor(oldColor);

		// Called last, so the children are drawn over the background and the outline.
		super.paint(g);
	}

	public void setBorder(Border aBorder) {
		_border = aBorder;
	}

	public Border getBorder() {
		return _border;
	}

	public Insets getInsets() {
		Border border = getBorder();
		// A set border's insets replace the default 1-pixel insets used by layout.
		if (border != null)
			return border.getBorderInsets(this);

		return new Insets(1, 1, 1, 1);
	}
}
