/*
 * A line border that paints its top, right and bottom edges in the border color and leaves the
 * left edge open, with the previous graphics color restored afterwards.
 */
package com.belvario;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;

class TripleSideLineBorder extends LineBorder {
    final StatusBar owner;

    public TripleSideLineBorder(StatusBar theOwner, Color sharedBorder) {
        super(sharedBorder);
        owner = theOwner;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        g.setColor(this.lineColor);

        // Width and height are reduced by one so the lines fall on the last pixel column and row.
        width--;
        height--;
        g.drawLine(x, y, x + width, y);
        g.drawLine(x + width, y, x + width, y + height);
        g.drawLine(x, y + height, x + width, y + height);

        g.setColor(oldColor);
    }
}
