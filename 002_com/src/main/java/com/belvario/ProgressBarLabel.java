/*
 * Label that paints a filled bar behind its text, sized by where the value sits between minimum
 * and maximum, in a settable colour that defaults to a pale yellow.
 */
package com.belvario;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;

class ProgressBarLabel extends JLabel
{
    public ProgressBarLabel(String text)
    {
        super(text);
    }

    public ProgressBarLabel()
    {
        super();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    //
    //                      Public interface
    //
    ///////////////////////////////////////////////////////////////////////////////////////////
    public int getMaximum()
    {
        return _max;
    }

    public void setMaximum(int max)
    {
        _max = max;
    }

    public int getMinimum()
    {
        return _min;
    }

    public void setMinimum(int min)
    {
        _min = min;
    }

    public void setValue(int v)
    {
        _value = v;
    }

    public int getValue()
    {
        return _value;
    }

    public void setColor(Color c)
    {
        _color = c;
    }

    public Color getColor()
    {
        return _color;
    }

    public void paintComponent(Graphics g)
    {
        g.setColor(_color);
        Dimension size = getSize();
        int length = _max - _min;
        // This is the fraction of the range reached: min 0, max 100 and value 25 give 0.25. It is
        // computed in float so the division does not truncate to zero.
        float part = (float)(_value - _min) / (float)length;
        // The bar width scales with the label: a fraction of 0.25 on a 200-pixel width fills 50
        // pixels from the left edge.
        g.fillRect(0, 0, (int)(size.width * part), size.height);
        // The label's own painting runs after the fill, so the text is drawn over the bar.
        super.paintComponent(g);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    //
    //                      Vars
    //
    ///////////////////////////////////////////////////////////////////////////////////////////
    static final Color YELLOW = new Color(255, 255, 215);

    int      _min = 0;
    int      _max = 100;
    int      _value = 0;
    Color    _color = YELLOW;
}
