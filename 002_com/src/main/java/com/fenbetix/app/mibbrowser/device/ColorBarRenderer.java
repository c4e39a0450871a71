package com.fenbetix.app.mibbrowser.device;

import java.awt.Paint;

import org.jfree.chart.renderer.category.BarRenderer;

/**
 * Colours each bar of a category chart by its column index and ignores the row, cycling through
 * the given paints, so with three paints column 4 gets paint 1.
 */
public class ColorBarRenderer extends BarRenderer
{
    private Paint[] _colors;
    public ColorBarRenderer(Paint[] colors)
    {
        _colors = colors;
    }
    public Paint getItemPaint(int row, int column)
    {
        return _colors[column % _colors.length];
    }
}
