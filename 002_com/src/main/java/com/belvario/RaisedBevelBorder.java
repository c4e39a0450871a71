/*
 * A bevel border whose raised painting draws a single-pixel frame: outer highlight color on the
 * top and left edges and outer shadow color on the bottom and right, drawn in coordinates
 * translated to the border's origin.
 */
package com.belvario;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.BevelBorder;

class RaisedBevelBorder extends BevelBorder {

    RaisedBevelBorder(int type){
        super(type);
    }
    protected void paintRaisedBevel(Component c, Graphics g,
            int x, int y, int width, int height) {
        Color oldColor = g.getColor();

        g.translate(x, y);
        g.setColor(getHighlightOuterColor(c));
        g.drawLine(0, 0, 0, height-1);
        g.drawLine(1, 0, width-1, 0);
        g.setColor(getShadowOuterColor(c));
        g.drawLine(1, height-1, width-1, height-1);
        g.drawLine(width-1, 1, width-1, height-2);
        g.translate(-x, -y);
        g.setColor(oldColor);

    }
}
