/*
 * Icon that reports a fixed width and height and paints the wrapped icon centred in that box, so
 * icons of different sizes line up.
 */
package com.fenbetix.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;

public class CenteredIcon extends ImageIcon
{
    int _width;
    int _height;
    ImageIcon _icon;

    public CenteredIcon(ImageIcon icon, int width, int height)
    {
        super(icon.getImage());
        _icon = icon;
        _width = width;
        _height = height;
    }

    @Override
    public int getIconHeight()
    {
        return _height;
    }

    @Override
    public int getIconWidth()
    {
        return _width;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // Example: a 20x20 box around a 16x12 icon gives offsets 2 and 4; a larger icon gets
        // negative offsets and spills past the box.
        int w = (_width - _icon.getIconWidth()) / 2;
        int h = (_height - _icon.getIconHeight()) / 2;
        _icon.paintIcon(c, g, x + w, y + h);
    }
}
