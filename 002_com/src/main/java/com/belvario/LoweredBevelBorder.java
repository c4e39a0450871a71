/*
 * A bevel border whose lowered painting draws a single-pixel frame: inner shadow color on the top
 * and left edges and outer highlight color on the bottom and right, drawn in coordinates
 * translated to the border's origin.
 */
package com.belvario;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.BevelBorder;

class LoweredBevelBorder extends BevelBorder {

    LoweredBevelBorder(int type){
        super(type);
    }
    protected void paintLoweredBevel(Component c, Graphics g,
            int x, int y, int width, int height) {
        Color oldColor = g.getColor();

        g.translate(x, y);
        g.setColor(getShadowInnerColor(c));
        g.drawLine(0, 0, 0, height-1);
        g.drawLine(1, 0, width-1, 0);
        g.setColor(getHighlightOuterColor(c));
        g.drawLine(1, height-1, width-1, height-1);
        g.drawLine(width-1, 1, width-1, height-2);
        g.translate(-x, -y);
        g.setColor(oldColor);

    }
}
