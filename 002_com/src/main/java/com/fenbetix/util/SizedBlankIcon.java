/*
 * Reports a fixed width and height given at construction but draws nothing, so a component holding
 * it reserves icon space that stays empty.
 */
package com.fenbetix.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class SizedBlankIcon implements Icon
{
    int _width;
    int _height;

    /**
     * The sizes are not checked; zero or negative values are stored and returned as given.
     */
    public SizedBlankIcon(int width, int height)
    {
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
        //do nothing
    }
    
    
}
