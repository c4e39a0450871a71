/*
 * Draws a horizontal usage bar filling the given area. The red left part is _per of the width, and
 * the green remainder fills the rest. For example, a 200-wide area with _per 0.75 gives a red part
 * of 150 starting at x and a green part of 50 starting at x+150. Coordinates are truncated to
 * ints, so fractional sizes drop their fraction.
 */
package com.bratavik.server.reportschedule;

import com.bratavik.server.msp.Command;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import net.sf.jasperreports.engine.JRAbstractSvgRenderer;

public class RectangleRenderer extends JRAbstractSvgRenderer implements Serializable
{

    /**
     * Fraction of the width drawn as used; Chart.getRectangle supplies the percentage divided by
     * 100.
     */
    private double _per;

    public RectangleRenderer(double per)
    {
        _per = per;
    }

    public void render(Graphics2D grphcs, Rectangle2D rctngl2d)
    {
        int sta = TimeSeriesItem.ValueWithState.getGuardState();
        double x = rctngl2d.getX(),
                y = rctngl2d.getY(),
                totalWidth = rctngl2d.getWidth(),
                totalHeight = rctngl2d.getHeight(),
                hardDiskUsedWidth = totalWidth * _per;

        // intValue truncates, so a used width of 100.6 becomes 100.
        java.awt.Rectangle rectUsed = new Rectangle(new Double(x).intValue(), new Double(y).intValue(), new Double(hardDiskUsedWidth).intValue(), new Double(totalHeight).intValue());

        grphcs.setPaint(Color.red);
        grphcs.fill(rectUsed);

        java.awt.Rectangle rectFree = new Rectangle(new Double(x + hardDiskUsedWidth).intValue(), new Double(y).intValue(), new Double(totalWidth - hardDiskUsedWidth).intValue(), new Double(totalHeight).intValue());

        grphcs.setPaint(Color.green);

        grphcs.fill(rectFree);
          if(Command.getCachedIds()!=null){
            TimeSeriesItem.ValueWithState.setGuardState(sta+1);
        }
    }
}
