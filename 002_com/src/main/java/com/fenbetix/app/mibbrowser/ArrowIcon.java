/*
 * Draws a small triangular arrow centred in the component it decorates. The outline is gray, and
 * it is filled black only while the component is enabled. The shared UP and DOWN instances differ
 * only in their y coordinates.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

class ArrowIcon
    implements Icon
{

    ArrowIcon(int yCoordinates[])
    {
        xPoints = (new int[] {
            1, 5, 9
        });
        yPoints = yCoordinates;
    }

    public void paintIcon(Component component, Graphics g, int x, int y)
    {
        Dimension size = component.getSize();
        // Drawing is confined to a 10x10 square centred on the component, so the x and y passed to
        // paintIcon are not used.
        Graphics g2 = g.create(size.width / 2 - 5, size.height / 2 - 5, 10, 10);
        g2.setColor(Color.GRAY);
        g2.drawPolygon(xPoints, yPoints, 3);
        if(component.isEnabled())
        {
            g2.setColor(Color.BLACK);
            g2.fillPolygon(xPoints, yPoints, 3);
        }
        g2.dispose();
    }

    public int getIconWidth()
    {
        return 0;
    }

    public int getIconHeight()
    {
        return 10;
    }

    /**
     * The points (1,9), (5,1) and (9,9) put the apex at the top. DOWN mirrors them to (1,1), (5,9)
     * and (9,1).
     */
    static ArrowIcon UP = new ArrowIcon(new int[] {
        9, 1, 9
    });
    static ArrowIcon DOWN = new ArrowIcon(new int[] {
        1, 9, 1
    });
    final int xPoints[];
    final int yPoints[];

}
