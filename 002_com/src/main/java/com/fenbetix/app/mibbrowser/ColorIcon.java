/*
 * Paints a rectangle of one colour at a fixed size, filled when selected and outlined otherwise.
 * The colour, size and selection state are fixed at construction, so each distinct swatch needs a
 * new icon, as ColorCellRenderer creates for every Color cell.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Color swatch icon used by the color cell renderer
 */
public class ColorIcon implements Icon {
    private int _width, _height;
    private Color _iconColor;
    private boolean _isSelected;
    final ColorCellRenderer owner;

    public ColorIcon(ColorCellRenderer renderer, Color color, int width, int height, boolean isSelected) {
        this.owner = renderer;
        this._iconColor = color;
        this._width = width;
        this._height = height;
        this._isSelected = isSelected;
    }

    public int getIconHeight() {
        return this._height;
    }

    public int getIconWidth() {
        return this._width;
    }

    public void paintIcon(Component component, Graphics graphics, int x, int y) {
        graphics.setColor(this._iconColor);
        boolean flag = Features.isDisabled();
        // Moving the origin lets the rectangles be drawn at 0,0; the matching translate at the end
        // restores it, so later painting on the same Graphics is not shifted.
        graphics.translate(x, y);
        // the origin is already moved to (x, y)
        if (this._isSelected) {
            graphics.fillRect(0, 0, this._width, this._height);
            // With the flag set, an outline in the same colour is drawn over the fill. drawRect
            // covers one pixel more in each direction than fillRect.
            if (flag) {
                graphics.drawRect(0, 0, this._width, this._height);
            }
        } else {
            graphics.drawRect(0, 0, this._width, this._height);
        }

        graphics.translate(-x, -y);
    }
}
