/*
 * Paints a lowered bevel as straight lines on only the listed sides, in the inner shadow color,
 * each line set in from the border's edge by a fixed pixel count.
 */
package com.bratavik.mainframe.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * A lowered border that draws only the given sides.
 */
class OneSidedBorder extends BevelBorder
{
    /**
     * Holds SwingConstants side values; a value other than TOP, BOTTOM, LEFT or RIGHT draws
     * nothing, and a repeated value draws the same line twice.
     */
    int[] sides;

    /**
     * Pixel offset of every line from the border's edge; with width 100 and insets 2 the bottom
     * line runs from x=2 to x=98 at y=height-2.
     */
    int insets;

    /**
     * Constructor the border.
     */
    public OneSidedBorder(int[] sides, int insets)
    {
        super(LOWERED);
        this.sides = sides;
        this.insets = insets;
    }

    /**
     * The lowered bevel.
     */
    protected void paintLoweredBevel(Component c, Graphics g, int x, int y, int width, int height)
    {
        Color oldColor = g.getColor();
        // Moves the origin so lines use border-relative coordinates; the translate and color are
        // both undone at the end so the caller's Graphics is left as it was.
        g.translate(x, y);

        g.setColor(getShadowInnerColor(c));

        for (int i = 0; i < sides.length; i++)
        {
            int side = sides[i];

            if (side == SwingConstants.BOTTOM)
                g.drawLine(insets, height - insets, width - insets, height - insets);

            if (side == SwingConstants.TOP)
                g.drawLine(insets, insets, width - insets, insets);

            if (side == SwingConstants.LEFT)
                g.drawLine(insets, insets, insets, height - insets);

            if (side == SwingConstants.RIGHT)
                g.drawLine(width - insets, insets, width - insets, height - insets);
        }

        g.translate(-x, -y);
        g.setColor(oldColor);
    }
}
