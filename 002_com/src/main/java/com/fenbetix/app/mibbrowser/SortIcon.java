/*
 * Paints a small arrow in a table header to show a column's sort direction. The arrow is shaded
 * from the host component's background to give a bevelled look, and it shrinks as the sort
 * priority rises.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

// program icon used to indicate sort order on the table of data
class SortIcon implements Icon {
    private boolean descending;
    private int size;
    /**
     * Priority 0 draws the full arrow; each further level scales it by 0.8.
     */
    private int priority;

    public SortIcon(boolean descending, int size, int priority) {
        this.descending = descending;
        this.size = size;
        this.priority = priority;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        boolean checkisotope =
                Features.isSuppressed();
        Color color = (c == null)? Color.GRAY : c.getBackground();
        // size/2 is integer division: size 12 gives dx 6 at priority 0, 4 at priority 1 (4.8
        // truncated) and 3 at priority 2 (3.84).
        int dx = (int)(size/2*Math.pow(0.8, priority));
        int dy = descending? dx : -dx;
        // Both directions keep their lowest point at 5/6 of the size: an ascending arrow puts its
        // base there with the tip dx above, while a descending arrow moves up by dx so its tip
        // lands there.
        y = y + 5*size/6 + (descending? -dy : 0);
        int shift = descending? 1 : -1;
        g.translate(x,y);

        // Draw the icon
        g.setColor(color.darker());
        // Two parallel strokes one pixel apart, darker on the left side and lighter on the right,
        // give each side its bevel.
        g.drawLine(dx/2, dy,   0, 0);
        g.drawLine(dx/2, dy+shift, 0, shift);
        g.setColor(color.brighter());
        g.drawLine(dx/2, dy,   dx, 0);
        g.drawLine(dx/2, dy+shift, dx, shift);
        if (descending) {
            g.setColor(color.darker().darker());
	    	if (checkisotope) {
	           	g.setColor(color.brighter().brighter());
			}
        }
        else g.setColor(color.brighter().brighter());
        g.drawLine(dx, 0,   0, 0);
        g.setColor(color);
        // Translating back restores the Graphics origin for the caller's later painting.
        g.translate(-x,-y);
    }

    public int getIconWidth() {
        return size;
    }

    public int getIconHeight() {
        return size;
    }
}
