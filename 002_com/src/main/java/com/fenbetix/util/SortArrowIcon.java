/*
 * Paints a small shaded triangle for a sorted column header, pointing down when descending and up
 * otherwise, and shrinking as the sort priority number grows. The two slanted edges are drawn
 * twice each in a darker and a brighter shade of the component's background, then a base line. The
 * graphics origin is moved to the arrow's base for drawing and moved back afterwards.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class SortArrowIcon implements Icon {
   private boolean descending;
   private int size;
   private int priority;

   public SortArrowIcon(boolean descending, int size, int priority) {
      this.descending = descending;
      this.size = size;
      this.priority = priority;
   }

   @Override
   public void paintIcon(Component component, Graphics graphics, int x, int y) {
      Command[] commands = MibBrowserUtil.getCommands();
      Color color = component == null ? Color.GRAY : component.getBackground();
      // Halving is integer division before the 0.8 scaling: size 12 at priority 1 gives 6 * 0.8 =
      // 4.8, truncated to a width of 4.
      int width = (int)((double)(this.size / 2) * Math.pow(0.8, (double)this.priority));
      int height = this.descending ? width : -width;
      // For size 12 the anchor is 10 pixels below y; a descending arrow is raised by its height so
      // that its tip, not its base, lands there.
      int offsetY = y + 5 * this.size / 6 + (this.descending ? -height : 0);
      // Each edge is drawn a second time one pixel lower for descending and higher for ascending,
      // making it two pixels thick.
      int step = this.descending ? 1 : -1;
      graphics.translate(x, offsetY);
      graphics.setColor(color.darker());
      graphics.drawLine(width / 2, height, 0, 0);
      graphics.drawLine(width / 2, height + step, 0, step);
      graphics.setColor(color.brighter());
      graphics.drawLine(width / 2, height, width, 0);
      graphics.drawLine(width / 2, height + step, width, step);
      if (this.descending) {
         graphics.setColor(color.darker().darker());
         if (commands == null) {
            graphics.setColor(color.brighter().brighter());
         }
      } else {
         graphics.setColor(color.brighter().brighter());
      }

      graphics.drawLine(width, 0, 0, 0);
      graphics.setColor(color);
      // Undoing the translation returns the caller's Graphics origin to where it was.
      graphics.translate(-x, -offsetY);
   }

   @Override
   public int getIconWidth() {
      return this.size;
   }

   @Override
   public int getIconHeight() {
      return this.size;
   }
}
