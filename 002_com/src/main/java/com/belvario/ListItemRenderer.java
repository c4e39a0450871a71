/*
 * Renders each list cell by refilling one shared IconTextItem with the cell's ListItem text and
 * icon, then coloring it from the host list. The style is recomputed from the owning ViewStyleList
 * on every call, so a change to its _style field shows on the next repaint.
 */
package com.belvario;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ListItemRenderer
    extends IconTextItem implements ListCellRenderer
{

  final ViewStyleList list;

  ListItemRenderer(ViewStyleList n)
  {
    list = n;
    setStyle(styleValue());
  }

  private int styleValue()
  {
    // A _style of 0 gives style 1; any other value gives style 0.
    return (list._style == 0)
        ? 1 : 0;
  }

  //implements javax.swing.ListCellRenderer
  @Override
  public Component getListCellRendererComponent(JList hostlist,
                                                Object value, // value to display
                                                int index, // cell index
                                                boolean isSelected, // is the cell selected
                                                boolean cellHasFocus) // the list and the cell have the focus
  {

    // Throws ClassCastException if the list holds anything but ListItem values.
    ListItem item = (ListItem) value;
    set(item.getText(), item.getIcon());

    setStyle(styleValue());

    if (isSelected)
    {

      setBackground(hostlist.getSelectionBackground());
      setForeground(hostlist.getSelectionForeground());
      highlight();
    }
    else
    {
      setBackground(hostlist.getBackground());
      setForeground(hostlist.getForeground());
      unhighlight();
    }

    setEnabled(hostlist.isEnabled());
    setFont(hostlist.getFont());
    setOpaque(false);

    return this;
  }

}
