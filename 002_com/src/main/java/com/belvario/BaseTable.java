package com.belvario;

import com.belvario.util.ComponentPositionComparator;
import com.belvario.util.IntColorMap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * JTable subclass that adds sortable header renderers, per-cell, per-row and per-column background
 * colors, alternating colors, hidden columns and an optional row header in the enclosing scroll
 * pane.
 */
public class BaseTable extends JTable {
  TableRowHeaderPane _rowHeader;
  List _rowHeaderValues;
  int _rowHeaderAlignment;
  boolean _isRowHeaderEnabled = false;

  // Index of the sorted column (-1 if none)
  int _sortedColumnIndex = -1;
  boolean _sortedColumnAscending = true;
  boolean _sortEnabled = true;

  boolean _isEditable = false;
  /**
   * Stays null until removeColumns is called.
   */
  int[] _hiddenColumns;

  //Cell colors
  HashMap _cellColorMap;
  IntColorMap _rowColorMap;
  IntColorMap _columnColorMap;

  //Alternate colors
  //-1=not-set, 0=row, 1=col
  int _alternate = -1;
  Color _alternateRowColor1;
  Color _alternateRowColor2;
  Color _alternateColColor1;
  Color _alternateColColor2;

  public BaseTable() {
    this(new DefaultRowModel());
  }

  public BaseTable(int numRows, int numColumns) {
    this(new DefaultRowModel(numRows, numColumns));
  }

  public BaseTable(Object[][] rowData, Object[] columnNames) {
    this(new DefaultRowModel(rowData, columnNames));
  }

  public BaseTable(Vector rowData, Vector columnNames) {
    this(new DefaultRowModel(rowData, columnNames));
  }

  public BaseTable(TableModel dm) {
    super(dm);
    initTableHeader();
  }

  public BaseTable(TableModel dm, TableColumnModel cm) {
    super(dm, cm);
    initTableHeader();
  }

  public BaseTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
    super(dm, cm, sm);
    initTableHeader();
  }

  /**
   * Creates a table from a CSV file.
   * @param url the url of the source
   * @param useHeader true if the first row contains names for the columns
   */
  public BaseTable(URL url, boolean useHeader) throws IOException {
    this(new CsvFile(useHeader, true).load(url));
  }

  /**
   * Creates a table from a CSV file.
   * @param filePath the path to the source file
   * @param useHeader true if the first row contains names for the columns
   */
  public BaseTable(String filePath, boolean useHeader) throws IOException {
    this(new CsvFile(useHeader, true).load(filePath));
  }

  private void initTableHeader() {
    // Replace the default header renderers with sortable header renderers.
    TableColumnModel columnModel = this.getColumnModel();
    // One renderer instance is shared by every column present at construction; columns added later
    // keep the default header renderer.
    TableCellRenderer renderer = new SortHeaderRenderer();
    Enumeration enumeration = columnModel.getColumns();
    while (enumeration.hasMoreElements()) {
      ( (TableColumn) enumeration.nextElement()).setHeaderRenderer(renderer);
    }

    // Register the header mouse listener
    JTableHeader header = this.getTableHeader();
    header.addMouseListener(new TableHeaderSortListener(this));
  }

  public void setRowHeaderValues(List rowHeaderValues) {
    setRowHeaderValues(rowHeaderValues, SwingConstants.LEFT);
  }

  public void setRowHeaderValues(List rowHeaderValues, int alignment) {
    _rowHeaderValues = rowHeaderValues;
    _rowHeaderAlignment = alignment;
  }

  /**
   * Sets the color that be used for this cell.
   */
  public void setCellColor(int row, int col, Color color) {
    if (_cellColorMap == null)
      _cellColorMap = new HashMap();
    // Key format must match getCellRenderer and resetCellColor exactly; row 3, column 12 gives
    // "3.12".
    _cellColorMap.put(row + "." + col, color);
  }

  /**
   * Resets the color to the default color for this cell.
   */
  public void resetCellColor(int row, int col) {
    if (_cellColorMap != null)
      _cellColorMap.remove(row + "." + col);
  }

  /**
   * Sets the color that be used for this row.
   */
  public void setRowColor(int row, Color color) {
    if (_rowColorMap == null)
      _rowColorMap = new IntColorMap();
    _rowColorMap.put(row, color);
  }

  /**
   * Resets the color to the default color for this row.
   */
  public void resetRowColor(int row) {
    if (_rowColorMap != null)
      _rowColorMap.remove(row);
  }

  /**
   * Sets the color that be used for this column.
   */
  public void setColumnColor(int col, Color color) {
    if (_columnColorMap == null)
      _columnColorMap = new IntColorMap();
    _columnColorMap.put(col, color);
  }

  /**
   * Resets the color to the default color for this column.
   */
  public void resetColumnColor(int col) {
    if (_columnColorMap != null)
      _columnColorMap.remove(col);
  }

  /**
   * Sets the alternate rows with row1 row2 or column1 column2.
   * @param isByRowMode true if rows will be alternated
   */
  public void setAlternate(Color color1, Color color2, boolean isByRowMode) {
    _alternate = isByRowMode ? 0 : 1;
    if (isByRowMode) {
      _alternateRowColor1 = color1;
      _alternateRowColor2 = color2;
    }
    else {
      _alternateColColor1 = color1;
      _alternateColColor2 = color2;
    }
  }

  /**
   * Removes the alternated row/column colors.
   */
  public void disableAlternate() {
    _alternate = -1;
  }

  /**
   * Returns the default cell renderer with its background set from the cell,
   * row, column or alternate colors, in that order of priority.
   * */
  public TableCellRenderer getCellRenderer(int row, int col) {
    // Assumes the renderer is a Component, otherwise the cast fails. Every path below sets a
    // background, so a renderer reused across cells never keeps the previous cell's color.
    TableCellRenderer renderer = super.getCellRenderer(row, col);

    Component comp = (Component) renderer;
    Color color;

    if (_cellColorMap != null) { //the first priority
      // this cell,  other than the default backgroud
      color = (Color) _cellColorMap.get(row + "." + col);
      if (color != null) {
        comp.setBackground(color);
        return renderer;
      }
    }
    if (_rowColorMap != null) { //the second priority
      // this row,  other than the default backgroud
      color = (Color) _rowColorMap.get(row);
      if (color != null) {
        comp.setBackground(color);
        return renderer;
      }
    }
    if (_columnColorMap != null) { //the third priority
      // this column,  other than the default backgroud
      color = (Color) _columnColorMap.get(col);
      if (color != null) {
        comp.setBackground(color);
        return renderer;
      }
    }
    if (_alternate >= 0) { //the fourth priority
      // is the row alternated?
      if (! isCellSelected(row, col)) {
        if (_alternate == 0) {
          // Row 0 and every even row take color1; odd rows take color2.
          if (row % 2 == 0)
            comp.setBackground(_alternateRowColor1);
          else
            comp.setBackground(_alternateRowColor2);
          return renderer;
        }
        else {
          if (col % 2 == 0)
            comp.setBackground(_alternateColColor1);
          else
            comp.setBackground(_alternateColColor2);
          return renderer;
        }
      }
    }

    // Reset is needed so a reused renderer drops any color set for an earlier cell.
    comp.setBackground(this.getBackground());
    return renderer;
  }

  /**
   * Removes the specified columns from the columnModel.
   * The removed indices are returned by getHiddenColumns().
   */
  public void removeColumns(int[] columns) {
    // Indices are positions in the column model at the time of the call; the array is stored as
    // given and returned by getHiddenColumns.
    _hiddenColumns = columns;
    applyHiddenColumns();
  }

  public int[] getHiddenColumns() {
    return _hiddenColumns;
  }

  private void applyHiddenColumns() {
    // Remove the specified columns from the columnModel.
    if (_hiddenColumns == null)
      return;
    TableColumnModel columnModel = this.getColumnModel();
    Enumeration enumeration = columnModel.getColumns();
    int n = columnModel.getColumnCount();

    TableColumn[] allCols = new TableColumn[n];
    // The size assumes every hidden index is distinct and within 0..n-1; five columns hiding {1,
    // 3} leave three.
    TableColumn[] remainedcols = new TableColumn[n - _hiddenColumns.length];

    TableColumn col;
    for (int j = 0, k = 0; enumeration.hasMoreElements(); ) {
      col = ( (TableColumn) enumeration.nextElement());
      allCols[k] = col;

      boolean isHidden = false;
      for (int i = 0; i < _hiddenColumns.length; i++) {
        // k is the column's position before any removal.
        if (k == _hiddenColumns[i]) {
          isHidden = true;
          break;
        }
      }
      k++;

      if (! isHidden)
        remainedcols[j++] = col;
    }

    // All columns are removed and the survivors re-added, so the remaining columns keep their
    // relative order.
    for (int j = 0; j < n; j++) {
      columnModel.removeColumn(allCols[j]);
    }
    for (int j2 = 0; j2 < (n - _hiddenColumns.length); j2++) {
      columnModel.addColumn(remainedcols[j2]);
    }

    this.setColumnModel(columnModel);

    // The event reports the removal starting at the lowest hidden index.
    int index = minValue(_hiddenColumns);
    this.columnRemoved(
        new TableColumnModelEvent(columnModel, index,
                                  _hiddenColumns.length - 1));
  }

  /**
   * For an empty array this returns Integer.MAX_VALUE.
   */
  private int minValue(int[] array) {
    int min = Integer.MAX_VALUE;
    for (int i = 0; i < array.length; i++) {
      if (array[i] < min)
        min = array[i];
    }
    return min;
  }

  public void setSortingEnabled(boolean enabled) {
    _sortEnabled = enabled;
  }

  public boolean isSortingEnabled() {
    return _sortEnabled;
  }

  public int getSortedColumnIndex() {
    return _sortedColumnIndex;
  }

  public boolean isSortedColumnAscending() {
    return _sortedColumnAscending;
  }

  /**
   * Removes the table header and/or the row header from the enclosing
   * scroll pane.
   * @param formatOfHeader 0 for both headers, 1 for the table header,
   * 2 for the row header.
   */
  public void removeHeader(int formatOfHeader) {
    // Works only once the table is displayable and is the view of a JScrollPane's viewport;
    // otherwise nothing happens.
    if (! isDisplayable())
      return;
    Container parent = this.getParent();
    if (parent instanceof JViewport) {
      parent = parent.getParent();
      if (parent instanceof JScrollPane) {
        JScrollPane scrollpane = (JScrollPane) parent;
        if (formatOfHeader == 0 ||
            formatOfHeader == 1) {
          // Only a JTableHeader or TableRowHeaderPane is removed; any other header view stays.
          if (scrollpane.getColumnHeader().getView() instanceof JTableHeader)
            scrollpane.setColumnHeaderView(null);
        }
        if (formatOfHeader == 0 ||
            formatOfHeader == 2) {
          if (scrollpane.getRowHeader() != null &&
              scrollpane.getRowHeader().getView() instanceof TableRowHeaderPane)
            scrollpane.setRowHeaderView(null);
        }
      }
    }
  }

  public void setEditable(boolean isEditable) {
    _isEditable = isEditable;
  }

  public boolean isEditable() {
    return _isEditable;
  }

  public boolean isCellEditable(int row, int col) {
    // Both the table-level flag and the model must allow editing.
    return _isEditable && super.isCellEditable(row, col);
  }

  public void setRowHeaderEnabled(boolean enabled) {
    _isRowHeaderEnabled = enabled;
  }

  public TableRowHeaderPane getCTableRowHeader() {
    // Returns null when disabled, and also when the table is not yet inside a scroll pane
    // viewport.
    if (! _isRowHeaderEnabled)
      return null;
    if (_rowHeader == null)
      attachRowHeader();
    return _rowHeader;
  }

  /**
   * It overrides the setRowHeight() method. When changing the height of this
   * JTable, the size of its RowHeaderView must be changed accountably, or
   * else, their cells/rows cannot match.<br>
   * If the rowheader is null, then this does the same thing like the default
   * JTable.
   */
  public void setRowHeight(int row, int rowHeight) {
    // When isOlderThanJDK13() is true the call is ignored, including the row header revalidate.
    if (ComponentPositionComparator.isOlderThanJDK13())
      return;
    super.setRowHeight(row, rowHeight);
    if (_rowHeader != null)
      _rowHeader.revalidate();
  }

  /**
   * Sets the column's the preferred width
   */
  public void setColumnPreferredWidth(int width) {
    TableColumnModel cm = this.getColumnModel();
    int count = cm.getColumnCount();
    for (int i = 0; i < count; i++) {
      cm.getColumn(i).setPreferredWidth(width);
    }
  }

  /**
   * overrides configureEnclosingScrollPane to automatically install the
   * rowHeader.
   */
  protected void configureEnclosingScrollPane() {
    // The row header is installed only if setRowHeaderEnabled(true) was called before the table
    // joined the scroll pane; otherwise use recreateRowHeader or getCTableRowHeader later.
    super.configureEnclosingScrollPane();

    attachRowHeader();
  }

  public void recreateRowHeader() {
    // attachRowHeader returns early while a pane exists, so clearing it forces a new pane built
    // from the current values and alignment; setRowHeaderValues alone does not change an existing
    // pane.
    _rowHeader = null;
    attachRowHeader();
  }

  private void attachRowHeader() {
    if (! _isRowHeaderEnabled)
      return;
    Container p = getParent();
    if (_rowHeader != null)
      return;
    if (p instanceof JViewport) {
      Container gp = p.getParent();
      if (gp instanceof JScrollPane) {
        JScrollPane scrollPane = (JScrollPane) gp;
        // Make certain we are the viewPort's view and not, for
        // example, the rowHeaderView of the scrollPane -
        // an implementor of fixed columns might do this.
        JViewport viewport = scrollPane.getViewport();
        if (viewport == null || viewport.getView() != this)
          return;
        if (_rowHeader == null)
          _rowHeader = new TableRowHeaderPane(this, _rowHeaderValues,
                                              _rowHeaderAlignment);
        scrollPane.setRowHeaderView(_rowHeader);
      }
    }
  }

}
