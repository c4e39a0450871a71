/*
 * Builds one column of a sortable table on a dock panel, using the panel's title bar as the column
 * header. The constructor turns off the title bar's docking features and gives its label the
 * colors and font of ColumnTable.EMPTY_LABEL. It also attaches a ColumnHeaderSortListener so that
 * header clicks reach the table. The sort state lives in isSorted, which flipSortOrder cycles,
 * while setSortIcon and removeSortIcon set the header arrow. The width field mirrors the last
 * bounds given to the panel.
 */
package com.belvario;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

class SortableColumn
    extends DockPanel
{
  JPanel body;
  boolean isSizingColumn;
  boolean isFixedWidth;
  boolean isColored;
  // 0 = not sorted, 1 = ascending, -1 = descending
  int isSorted = 0;
  /**
   * Set on every setBounds call and returned by getWidth in place of the component's own width.
   */
  int width;
  boolean sortEnabled = true;
  final ColumnTable columnTable;

  public SortableColumn(ColumnTable columnTable, JPanel body, String text,
                        int alignment)
  {
    this(columnTable, body, text, null, alignment);
  }

  public SortableColumn(ColumnTable columnTable, JPanel body, String text,
                        Icon icon, int alignment)
  {
    super(body, text, icon, null, null, false);
    this.columnTable = columnTable;

    this.body = body;
    // The inherited title bar acts as the column header, so every header setting below goes
    // through it.
    DockingPanel headerld = _titleBar;

    headerld.setFloatable(false);
    headerld.setDrawRectWhenMousePressed(false);
    headerld.setCanLeaveDockingStation(false);
    headerld.removeCloseWindowButton();
    headerld.setAddCloseButton(false);
    headerld.setColors(null, null, null, null);

    headerld._clabelctl.setForeground(
        ColumnTable.EMPTY_LABEL.getForeground());
    headerld._clabelctl.setBackground(
        ColumnTable.EMPTY_LABEL.getBackground());
    headerld._clabelctl.setFont(ColumnTable.EMPTY_LABEL.getFont());
    headerld._clabelctl.setHorizontalAlignment(alignment);

    // Uses the look and feel's table header cell border so the header matches a standard table
    // header.
    headerld.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    headerld.addMouseListener(new ColumnHeaderSortListener(columnTable, this));
  }

  public int getWidth()
  {
    return this.width;
  }

  public void setWidth(int width) {
    // A negative width is stored as its absolute value, so -40 becomes 40.
    if(width<0) width = -width;
    this.width = width;
  }

  public void setBounds(int x, int y, int width, int height)
  {
    super.setBounds(x, y, width, height);
    setWidth(width);
  }

  public void setBounds(Rectangle r)
  {
    super.setBounds(r);
    setWidth(r.width);
  }

  public void setSizingColumn(boolean b)
  {
    isSizingColumn = b;
    // Only true changes the title bar; passing false clears the flag but leaves dragging as it
    // was.
    if (b)
    {
      DockingPanel headerld = _titleBar;
      headerld.setDraggable(false);
    }
  }

  public boolean isSizingColumn()
  {
    return isSizingColumn;
  }

  public void setFixedWidth(boolean b)
  {
    isFixedWidth = b;
  }

  public boolean isFixedWidth()
  {
    return isFixedWidth;
  }

  public void setColored(boolean b)
  {
    isColored = b;
  }

  public boolean isColored()
  {
    return isColored;
  }

  public JPanel getBody()
  {
    return body;
  }

  public Component[] getCells()
  {
    return body.getComponents();
  }

  public void removeSortIcon()
  {
    // An unsorted column returns at once with its icon untouched.
    if (isSorted == 0)
    {
      return;
    }
    DockingPanel headerld = _titleBar;

    Icon icon = headerld._clabelctl.getIcon();
    // Only an arrow icon is replaced, so a custom header icon stays.
    if (icon == ColumnTable.UP_ARROW || icon == ColumnTable.DOWN_ARROW)
    {
      headerld._clabelctl.setIcon(ColumnTable.NO_ARROW);
    }
    isSorted = 0;
  }

  public void setSortEnabled(boolean b)
  {
    sortEnabled = b;
  }

  public boolean isSortEnabled()
  {
    return sortEnabled;
  }

  public void setSortIcon(boolean asc)
  {
    DockingPanel headerld = _titleBar;
    final boolean test = true;

    Icon icon = headerld._clabelctl.getIcon();
    // A header with its own icon keeps it and gets no arrow; only no icon or one of the three
    // arrow icons is replaced.
    if (icon != null && icon != ColumnTable.UP_ARROW
        && icon != ColumnTable.DOWN_ARROW && icon != ColumnTable.NO_ARROW)
    {
      return;
    }
    if (asc)
    {
      headerld._clabelctl.setIcon(ColumnTable.UP_ARROW);
      if (!test)
      {
        headerld._clabelctl.setIcon(ColumnTable.DOWN_ARROW);
      }
    }
    else
    {
      headerld._clabelctl.setIcon(ColumnTable.DOWN_ARROW);
    }
    headerld._clabelctl.setHorizontalTextPosition(SwingUtilities.LEFT);
  }

  public void flipSortOrder()
  {
    boolean test = true;

    // Cycles 0 to 1 (ascending), 1 to -1 (descending), and -1 or any other value to 1. Each return
    // stops a second step in the same call; without them, 0 would go straight to -1.
    if (isSorted == 0)
    {
      isSorted = 1;
      if (test)
      {
        return;
      }
    }
    if (isSorted == 1)
    {
      isSorted = -1;
      if (test)
      {
        return;
      }
    }
    isSorted = 1;
  }

  /**
   * Unsorted and ascending columns both give false.
   */
  public boolean isDescending()
  {
    return isSorted == -1;
  }
}
