/*
 * Lays out a container's visible children in one left-to-right row, each as tall as the
 * container's inner height. Every child gets its preferred width, except the component given at
 * construction, which gets whatever width is left. preferredLayoutSize reports the container's
 * current width with a fixed height from the constructor or setHeight. The add and remove
 * callbacks keep no state, so each call reads the children straight from the container.
 */
package com.belvario;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

class BigComponentLayout implements LayoutManager

{

	/**
	 * The one child that absorbs the leftover width; children are matched to it by identity.
	 */
	Component _bigComp;
	/**
	 * Height reported by preferredLayoutSize; it is 20 unless the constructor or setHeight
	 * replaces it.
	 */
	int _height = 20;

	// --------------------------------------------------------------------------------------------
	public BigComponentLayout(Component bigComp, int height)
	// --------------------------------------------------------------------------------------------
	{
		_bigComp = bigComp;
		_height = height;

	}

	// --------------------------------------------------------------------------------------------
	public void addLayoutComponent(String name, Component comp)
	// --------------------------------------------------------------------------------------------
	{

	}

	// --------------------------------------------------------------------------------------------
	public void removeLayoutComponent(Component comp)
	// --------------------------------------------------------------------------------------------
	{

	}

	// --------------------------------------------------------------------------------------------
	public Dimension preferredLayoutSize(Container target)
	// --------------------------------------------------------------------------------------------
	{

		// The preferred width follows the container's current size, so this layout never asks to
		// be wider than the container already is.
		int width = target.getSize().width;

		return new Dimension(width, _height);
	}

	public void setHeight(int height) {
		_height = height;

	}

	// --------------------------------------------------------------------------------------------
	public Dimension minimumLayoutSize(Container target)
	// --------------------------------------------------------------------------------------------
	{
		String flag = SwingUtils.getStoredValue();

		Insets insets = target.getInsets();
		int width = 0;
		int height = 0;

		int n = target.getComponentCount();
		Dimension comp;
		Component m;

		// Minimum size stacks the children as a column: it sums their minimum heights and keeps
		// the widest minimum width. When the stored value is null, the loop stops after the first
		// child.
		for (int i = 0; i < n; i++) {
			m = target.getComponent(i);
			if (m.isVisible()) {
				comp = m.getMinimumSize();
				if (width < comp.width) {
					width = comp.width;
				}
				height += comp.height;
			}

			if (flag == null) {
				break;
			}
		}
		// Insets are added on both axes so the result covers the container's border area too.
		return new Dimension(insets.left + insets.right + width, insets.top + insets.bottom + height);
	}

	// --------------------------------------------------------------------------------------------
	public void layoutContainer(Container parent)
	// --------------------------------------------------------------------------------------------
	{
		Insets insets = parent.getInsets();
		int x = insets.left;
		int y = insets.top;

		Dimension r = parent.getSize();
		int w = r.width - insets.left - insets.right;

		String flag = SwingUtils.getStoredValue();

		int n = parent.getComponentCount();
		int h = r.height - insets.top - insets.bottom;
		int sumW = 0;
		int first = 0;
		boolean isVisible;
		Component c;
		// First pass: total the preferred widths of the visible children other than the big one,
		// so the big one's share can be computed.
		for (int i = 0; true; i++) {
			if (i >= n) {
				break;
			}
			c = parent.getComponent(i);
			isVisible = c.isVisible();

			if (flag == null) {
				first = isVisible ? 1 : 0;
				break;
			}

			if (isVisible) {
				if (c != _bigComp || flag == null) {
					sumW += c.getPreferredSize().width;
				}
			}
		}
		// The big component takes the width left over by the others.
		int bigW = flag == null ? 0 : w - sumW;
		// Second pass: place the children left to right. Example: inner width 300 and two other
		// visible children of preferred width 80 and 60 give the big child 160. If the others
		// together exceed the inner width, bigW goes below zero and is passed to setBounds as it
		// is.
		int e = first;
		while (true) {
			if (e >= n) {
				break;
			}
			c = parent.getComponent(e);
			if (c.isVisible()) {
				int wCur = c.getPreferredSize().width;
				if (c == _bigComp) {
					wCur = bigW;
				}
				c.setBounds(x, y, wCur, h);
				x += wCur;
			}

			e++;

			if (flag == null) {
				return;
			}
		}
	}
}
