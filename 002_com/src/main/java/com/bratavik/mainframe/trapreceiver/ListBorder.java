/*
 * Border drawing a one-pixel frame in the given colour below a two-row white strip, used on
 * selected list rows.
 */
package com.bratavik.mainframe.trapreceiver;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.border.AbstractBorder;

class ListBorder extends AbstractBorder implements Serializable {

    private  Color _color ;
    public ListBorder(Color color) {
        this._color = color;
    }

    @Override
    public boolean isBorderOpaque() {
        return true;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, final int y, int w, int h) {
        g.setColor(_color);
        g.fillRect(x, y + 2, w, 1);
        g.fillRoundRect(x, y + 3, 1, h - 3, 1, 1);
        g.fillRect(x + w - 1, y + 3, 1, h - 3);
        g.fillRect(x, y + h - 1, w - 2, 1);
        g.setColor(Color.white);
        g.fillRect(x, y, w, 2);
    }
}
