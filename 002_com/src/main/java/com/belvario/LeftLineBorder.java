/*
 * A line border that paints only its left edge: one vertical line in the border's color, with the
 * previous graphics color restored afterwards.
 */
package com.belvario;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;

class LeftLineBorder extends LineBorder {
    final StatusBar owner;

    public LeftLineBorder(StatusBar theOwner, Color sharedBorder) {
        super(sharedBorder);
        owner = theOwner;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        g.setColor(this.lineColor);

        // Height is reduced by one so the line ends on the last pixel row inside the area.
        height--;
        g.drawLine(x, y, x, y + height);

        g.setColor(oldColor);
    }
}
