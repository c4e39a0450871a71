/*
 * A lowered bevel border that draws lines only on the listed sides, each in the inner shadow color
 * and inset from the edge by the given number of pixels. Sides are matched against SwingConstants
 * values; other values draw nothing, and a side listed twice is drawn twice.
 */
package com.belvario;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

class SideBevelBorder extends BevelBorder {

    int[] sides;
    int insets;

    public SideBevelBorder(int[] sides, int insets) {
        super(BevelBorder.LOWERED);
        this.sides = sides;
        this.insets = insets;
    }

    protected void paintLoweredBevel(Component c, Graphics g,
            int x, int y, int width, int height) {
        Color oldColor = g.getColor();

        g.translate(x, y);
        g.setColor(getShadowInnerColor(c));

        for (int i = 0; i < sides.length; i++) {

            if (sides[i] == SwingConstants.BOTTOM) {
                // With insets 2 on a 50 by 20 area, the bottom line runs from (2,18) to (48,18).
                g.drawLine(insets, height - insets, width - insets, height - insets);
            }
            if (sides[i] == SwingConstants.TOP) {
                g.drawLine(insets, insets, width - insets, insets);
            }
            if (sides[i] == SwingConstants.LEFT) {
                g.drawLine(insets, insets, insets, height - insets);
            }
            if (sides[i] == SwingConstants.RIGHT) {
                g.drawLine(width - insets, insets, width - insets, height - insets);
            }
        }

        g.translate(-x, -y);
        g.setColor(oldColor);

    }
}
