package com.bratavik.mainframe;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;

import org.pushingpixels.neon.api.icon.ResizableIcon;

/**
 * A ribbon icon that paints an image scaled to the size the ribbon sets; a missing image paints
 * nothing.
 */
class IconImage implements ResizableIcon {
    private final ImageIcon _icon;
    private int _width;
    private int _height;

    IconImage(ImageIcon icon) {
        _icon = icon;
        _width = icon == null ? 16 : icon.getIconWidth();
        _height = icon == null ? 16 : icon.getIconHeight();
    }

    @Override
    public void setDimension(Dimension dimension) {
        _width = dimension.width;
        _height = dimension.height;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (_icon != null) {
            g.drawImage(_icon.getImage(), x, y, _width, _height, c);
        }
    }

    @Override
    public int getIconWidth() {
        return _width;
    }

    @Override
    public int getIconHeight() {
        return _height;
    }
}
