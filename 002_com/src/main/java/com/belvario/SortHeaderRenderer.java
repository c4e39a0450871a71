package com.belvario;

import java.awt.Component;
import java.io.Serializable;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Adds a sort indicator to the table header. Foreground and background colors are read from the actual table header,
 * and multiple lines are supported.
 */
class SortHeaderRenderer extends DefaultTableCellRenderer implements TableCellRenderer, Serializable
{
  /**
   * These icons are static, so every renderer instance shares them.
   */
  public static Icon NONSORTED = new SortIcon(0);
  public static Icon ASCENDING = new SortIcon(2);
  public static Icon DECENDING = new SortIcon(1);

  /**
   * Cstr.
   */
  public SortHeaderRenderer()
  {
    super();

    setOpaque(true);
    setHorizontalTextPosition(SwingConstants.LEFT);
    setHorizontalAlignment(SwingConstants.CENTER);
  }

  /**
   * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
   */
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // Look for a BaseTable
    int sortedColumn = -1;
    boolean ascending = true;
    // Other tables keep sortedColumn at -1, which no column index equals, so every header shows
    // NONSORTED.
    if (table instanceof BaseTable)
    {
      BaseTable bt = (BaseTable) table;
      sortedColumn = bt.getSortedColumnIndex();
      ascending = bt.isSortedColumnAscending();
    }

    // Inherit the colors and font from the table header
    if (table != null)
    {
      JTableHeader header = table.getTableHeader();
      if (header != null)
      {
        setForeground(header.getForeground());
        setBackground(header.getBackground());
        setFont(header.getFont());
      }
    }

    // compute the indicator icon
    Icon indicator = ascending ? DECENDING : ASCENDING;
    setIcon((column == sortedColumn) ? indicator : NONSORTED);

    // support multiline text
    if (value == null)
      value = "";
    String val = toMultiLineHtml(value.toString());
    setText(val);
    // The border is reapplied on every call, so a Look and Feel change takes effect on the next
    // render.
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));

    return this;
  }

  /**
   * Turns text containing line breaks into HTML with a line break between the lines.
   */
  private String toMultiLineHtml(String value)
  {
    String bak = SwingUtils.getStoredValue();

    // Text without "\n" is returned as it is, with no HTML wrapper. A lone "\r" does not start
    // multiline handling.
    if (value.indexOf("\n") < 0)
      return value;

    // lay out cell content
    StringTokenizer st = new StringTokenizer(value, "\r\n");
    value = "<html>";
    int nbOfLines = st.countTokens();
    int i = 0;
    while (st.hasMoreTokens())
    {
      value += st.nextToken();
      if (bak == null)
        return value;
      if (++i != nbOfLines)
      {
        value += "<br>";
        if (bak == null)
          break;
      }
    }
    return value;
  }
}
