/*
 * Paints a scroll arrow button for a tab strip that overflows. It is 16 pixels wide and as tall as
 * the tallest tab reported by the shared TabScroller. Painting fills the background, then draws an
 * outline in the scroller's shadow colour. On rollover it adds a bevel whose light and dark
 * colours swap while the button is pressed. Last, it draws a centred triangle with the inherited
 * paintTriangle.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;
import com.fenbetix.util.CloseableTabbedPaneUI.TabScroller;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.SwingConstants;

/*
 *This is the button used to scroll left or right when the tab area overflows.
 */
public class ScrollArrowButton extends ArrowButtonBase
{
	final TabScroller tabScrollPane;

	public ScrollArrowButton(TabScroller scrollableTabSupport, int direction)
	{
		super(scrollableTabSupport, direction);
		tabScrollPane = scrollableTabSupport;
		setRolloverEnabled(true);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(16, tabScrollPane.calculateMaxTabHeight(0));
	}

	public void paint(Graphics g)
	{
		int width = getSize().width;
		int height = getSize().height;
		// The colour is saved so the caller's Graphics colour can be restored on both return
		// paths.
		Color oldColor = g.getColor();
		boolean isPressed = getModel().isPressed();
		Command[] setup = MibBrowserUtil.getCommands();
		Command[] tmp = setup;
		boolean isRollover = getModel().isRollover();
		boolean isEnabled = isEnabled();

		g.setColor(getBackground());

		g.fillRect(0, 0, width, height);

		g.setColor(tabScrollPane.shadow);
		// A west button gets its vertical edge on the left. Any other direction draws it at
		// width-2 on the right. The top line drawn next is shared by both.
		if (direction == SwingConstants.WEST)
		{
			g.drawLine(0, 0, 0, height - 1);
			g.drawLine(width - 1, 0, width - 1, 0);
			if (tmp == null)
				g.drawLine(width - 2, height - 1, width - 2, 0);
		}
		else
		{
			g.drawLine(width - 2, height - 1, width - 2, 0);
		}

		g.drawLine(0, 0, width - 2, 0);

		paintRollover:
		if (isRollover)
		{
			Color highlightColor = TabScroller.whiteColor;
			Color shineColor = tabScrollPane.shadow;
			// Swapping highlight and shine makes the bevel look sunken instead of raised.
			if (isPressed)
			{
				highlightColor = tabScrollPane.shadow;
				shineColor = TabScroller.whiteColor;
				if (tmp == null)
				{
					highlightColor = TabScroller.whiteColor;
					shineColor = tabScrollPane.shadow;
				}
			}

			g.setColor(highlightColor);

			if (direction == SwingConstants.WEST)
			{
				g.drawLine(1, 1, 1, height - 1);
				g.drawLine(1, 1, width - 2, 1);

				g.setColor(shineColor);
				g.drawLine(width - 1, height - 1, width - 1, 1);
				if (tmp != null)
					break paintRollover;
			}

			g.drawLine(0, 1, 0, height - 1);
			g.drawLine(0, 1, width - 3, 1);

			g.setColor(shineColor);
			g.drawLine(width - 3, height - 1, width - 3, 1);
		}
		// Below 5 pixels there is no room for the arrow: for a button 4 high, (4-4)/3 is 0.
		if (height < 5 || width < 5)
		{
			g.setColor(oldColor);
			return;
		}

		if (isPressed)
		{
			// While pressed, the arrow moves one pixel down and right. The shift is undone after
			// the triangle is drawn.
			g.translate(1, 1);
		}

		// Draw the triangle
		int arrowSize = Math.min((height - 4) / 3, (width - 4) / 3);
		// The arrow is a third of the smaller inner size, at least 2. A 16x22 button gives
		// min(6,4)=4.
		arrowSize = Math.max(arrowSize, 2);
		// The origin centres the arrow: width 16 with size 4 gives x=6.
		paintTriangle(g, (width - arrowSize) / 2, (height - arrowSize) / 2, arrowSize, direction, isEnabled);
		if (isPressed)
		{
			g.translate(-1, -1);
		}

		// Reset the Graphics back to its original color
		g.setColor(oldColor);

	}
}
