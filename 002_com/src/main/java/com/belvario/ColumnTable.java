/*
 * Builds a table out of a split pane in which each column is a SortableColumn whose body panel
 * holds one SelectableRowPanel per row, so a row is the set of cell panels at the same index
 * across all column bodies. The constructor puts the table and two scrollbars into the parent
 * container, and each column's RowScrollLayout follows those scrollbars. Cells are added row by
 * row: each add fills the column at _columnIndex and then moves to the next, wrapping after the
 * last. Selection lives as flags on the cell panels. Key and mouse events, caught by a
 * toolkit-wide listener, change those flags and notify the registered ValueChangedListeners with a
 * ListInteractionEvent.
 */
package com.belvario;

import com.belvario.util.ComponentPositionComparator;
import com.belvario.util.IntDeque;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

public class ColumnTable extends MultiSplitPane {

  /**
   * Read by the event handlers: Ctrl-click adds rows only in MULTIPLE_SELECTION, and Shift-arrow
   * keeps the old rows only outside SINGLE_SELECTION.
   */
  public static final int MULTIPLE_SELECTION = 0;
  public static final int SINGLE_SELECTION = 1;


  /**
   * An int field starts at 0, so a new table is in MULTIPLE_SELECTION mode until setSelectionMode
   * is called.
   */
  int _selectionMode;
  /**
   * Columns in creation order; the int column indices taken by setFixedWidth, setSortEnabled and
   * setColumnColor refer to this order, while getCellAt by index uses the pane order from
   * getPanes.
   */
  Vector _initialColumnPanels = new Vector();
  /**
   * One RowScrollLayout per column, in the same order; element 0 alone supplies the row height and
   * visibility checks used for scrolling.
   */
  Vector _layouts = new Vector();
  ReportColumnLayout _horizontalLayout;
  /**
   * Column that the next added cell goes into; it wraps to 0 after the last column, so each run of
   * adds, one per column, completes a row.
   */
  int _columnIndex = 0;
  Container _parent;
  JScrollBar _vscroll, _hscroll;
  int _preScrollValue = 0;
  Color _backgroundColor = Color.white;

  /**
   * -1 means no alternation, 0 alternates by row and 1 alternates by column; read by addCell only
   * when a cell is created.
   */
  int _alternate = -1;
  Color _alternateRowColor1, _alternateRowColor2;
  Color _alternateColColor1, _alternateColColor2;
  Color _sortColumnColor, _sortColumnColorOld;

  /**
   * Maps header text to its column; a repeated name replaces the earlier entry, so a lookup by
   * name finds the most recently created column.
   */
  HashMap _columnNameMap = new HashMap();

  boolean _sortEnabled = false;
  boolean _allowMultiSelect = true;
  boolean _hasFocus = false;

  boolean _enableHorizontalScrollBar = true;
  /**
   * Replaced with a new array on every add or remove rather than edited in place.
   */
  ValueChangedListener[] _listeners = new ValueChangedListener[0];
  /**
   * Last key event handled, so the same event object delivered twice is processed only once.
   */
  AWTEvent _prevEvent;
  MouseEventListener _toolkitListener = new MouseEventListener(this);

  static final VerticalTextLabel EMPTY_LABEL = new VerticalTextLabel("");
  static final SortIcon UP_ARROW = new SortIcon(2);
  static final SortIcon DOWN_ARROW = new SortIcon(1);
  static final SortIcon NO_ARROW = new SortIcon(0);

  /**
   * The parent is given BorderLayout constraints: the vertical bar goes east, the horizontal bar
   * south and the table itself in the center.
   */
  ColumnTable(Container parent) {
    super(true, 1);
    enableEvents(AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK |
                 AWTEvent.MOUSE_MOTION_EVENT_MASK |
                 AWTEvent.WINDOW_EVENT_MASK);

    _vscroll = new JScrollBar(JScrollBar.VERTICAL);
    _hscroll = new JScrollBar(JScrollBar.HORIZONTAL);
    parent.add(_vscroll, BorderLayout.EAST);
    parent.add(_hscroll, BorderLayout.SOUTH);
    parent.add(this, BorderLayout.CENTER);

    _horizontalLayout = new ReportColumnLayout(this, _hscroll);
    setLayout(_horizontalLayout);
    setBackground(_backgroundColor);

    setDividerTransparent(true);
    _parent = parent;

    _vscroll.addAdjustmentListener(new VerticalScrollListener(this));
    _hscroll.addAdjustmentListener(new HorizontalScrollListener(this));
  }

  @Override
  public void addNotify() {
    // While the table is displayable, every key and mouse event in the application reaches
    // _toolkitListener; removeNotify unregisters it, so the toolkit no longer holds it after the
    // table leaves the hierarchy.
    super.addNotify();
    Toolkit.getDefaultToolkit().addAWTEventListener(_toolkitListener,
        AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
  }

  @Override
  public void removeNotify() {
    Toolkit.getDefaultToolkit().removeAWTEventListener(_toolkitListener);
    super.removeNotify();
  }

  /**
   * Listeners are compared by identity, and adding one that is already present does nothing, so
   * each listener is called at most once per event.
   */
  public void addEventListener(ValueChangedListener listener) {
    ValueChangedListener[] temp;
    for (int i = 0, n = _listeners.length; i < n; i++) {
      if (_listeners[i] == listener) {
        return;
      }
    }

    temp = new ValueChangedListener[_listeners.length + 1];
    System.arraycopy(_listeners, 0, temp, 0, _listeners.length);
    temp[_listeners.length] = listener;
    _listeners = temp;
  }

  public void removeEventListener(ValueChangedListener listener) {
    ValueChangedListener[] temp;
    boolean found = false;
    for (int i = 0, n = _listeners.length; i < n; i++) {
      if (_listeners[i] == listener) {
        found = true;
        break;
      }
    }
    if (!found) {
      return;
    }

    // The scan above guarantees the listener is present; because add keeps entries unique, the
    // array shrinks by exactly one.
    temp = new ValueChangedListener[_listeners.length - 1];
    for (int i = 0, n = 0; i < _listeners.length; i++) {
      if (_listeners[i] != listener) {
        temp[n++] = _listeners[i];
      }
    }

    _listeners = temp;
  }

  /**
   * Listeners run in registration order on the thread that handled the input event.
   */
  protected void fireSelectionChanged(ListInteractionEvent event) {
    for (int i = 0; i < _listeners.length; i++) {
      _listeners[i].valueChanged(event);
    }
  }

  void handleKeyEvent(AWTEvent e) {
    int keyCode, modifiers, start, stop, current, row, direction;
    boolean shift = false;
    ListInteractionEvent event;

    if (e == _prevEvent) {
      return;
    }
    _prevEvent = e;

    modifiers = ( (InputEvent) e).getModifiers();
    // Only unmodified or Shift-only keys are handled, and only after a mouse event has landed on a
    // row and set _hasFocus.
    if (modifiers != 0 && modifiers != InputEvent.SHIFT_MASK) {
      return;
    }
    shift = modifiers == InputEvent.SHIFT_MASK;

    if (_hasFocus) {
      keyCode = ( (KeyEvent) e).getKeyCode();
      int[] selected = this.getSelectedRows();
      start = ComponentPositionComparator.getMin(selected);
      stop = ComponentPositionComparator.getMax(selected);

      // Example: with rows 3 to 5 selected in a 10-row table, Down starts from 5 and selects 6,
      // and Up starts from 3 and selects 2; the last and first rows stay put, and a negative
      // current row is clamped to 0.
      current = keyCode == KeyEvent.VK_DOWN ? stop : start;
      current = current < 0 ? 0 : current;
      row = current;
      if (keyCode == KeyEvent.VK_DOWN) {
        row = row < this.getRowCount() - 1 ? row + 1 : row;
      }
      else if (keyCode == KeyEvent.VK_UP) {
        row = row > 0 ? row - 1 : row;
      }

      if (current != row) {
        selectRow(row, true);
      }

      // Without Shift, or in single mode, only the new row stays selected; any other key also
      // reaches this point and collapses the selection to the first selected row.
      if (!shift || _selectionMode == SINGLE_SELECTION) {
        deselectAllRows(row);
      }

      int visibility = isRowVisible(row);
      // A positive result means the row is below the view and a negative one means above it; the
      // view moves by just one row.
      if (visibility > 0) {
        scrollOneRow(true);
      }
      else if (visibility < 0) {
        scrollOneRow(false);
      }

      // Direction 0 is up and 1 is every other key; start and stop are the selection bounds from
      // before the change.
      direction = keyCode == KeyEvent.VK_UP ? 0 : 1;
      event = new ListInteractionEvent(this, direction, start, stop);
      event._modifiers = modifiers;
      fireSelectionChanged(event);
    }
  }

  final void handleMouseEvent(AWTEvent e, boolean motion) {
    ListInteractionEvent event;

    int direction = 0, modifiers, start, stop, row;

    modifiers = ( (InputEvent) e).getModifiers();
    Object eventSource = e.getSource();

    // Cleared first, so a mouse event anywhere outside a row turns off the table's keyboard
    // handling.
    _hasFocus = false;

    if (eventSource instanceof Component) {
      Component source = (Component) eventSource;

      while (source != null) {
        // row cell under the mouse when the event comes from the table itself
        Component cell = null;

        // When the event comes from the table itself, each column body is hit-tested at the event
        // point to find the cell underneath.
        if (source instanceof ColumnTable) {
          ColumnTable table = (ColumnTable) source;

          for (int i = 0; i < table._initialColumnPanels.size(); i++) {
            Component body = ( (SortableColumn) table._initialColumnPanels.get(
                i)).getBody();
            cell = body.getComponentAt(SwingUtilities.convertPoint(table,
                ( (MouseEvent) e).getX(), ((MouseEvent) e).getY(), body));
            if (cell != null) {
              break;
            }
          }
        }

        if (cell instanceof SelectableRowPanel ||
            source instanceof SelectableRowPanel) {

          _hasFocus = true;

          SelectableRowPanel rowSelector = null;
          if (cell == null) {
            rowSelector = (SelectableRowPanel) source;
          }
          else {
            rowSelector = (SelectableRowPanel) cell;
          }
          row = rowSelector.getRowIndex();

          int[] selected = this.getSelectedRows();
          // Becomes the minimum and maximum selected row, or -1 and -1 when nothing is selected.
          start = Integer.MAX_VALUE;
          stop = 0;

          if (selected.length > 0) {
            for (int i = 0; i < selected.length; i++) {
              if (selected[i] > stop) {
                stop = selected[i];
              }
              if (selected[i] < start) {
                start = selected[i];
              }
            }
          }
          else {
            start = -1;
            stop = -1;
          }

          boolean isRowSelected = false;
          for (int i = 0; i < selected.length; i++) {
            if (row == selected[i]) {
              isRowSelected = true;
            }
          }

          if (!isRowSelected) {
            selectRow(row, true);
          }

          // Example: with row 2 selected, Ctrl-click on row 5 gives rows 2 and 5, while a plain
          // click gives only 5; the modifiers must equal button 1 plus Ctrl exactly, so
          // Ctrl-Shift-click also clears.
          if (!_allowMultiSelect) {
            deselectAllRows(row);
          }
          else if (modifiers != (InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK) ||
                   _selectionMode != MULTIPLE_SELECTION) {
            deselectAllRows(row);
          }

          // Direction 3 marks motion events and 2 marks clicks.
          direction = motion ? 3 : 2;

          event = new ListInteractionEvent(this, direction, start, stop);
          event._modifiers = modifiers;
          fireSelectionChanged(event);
          break;
        }

        // Climbs the parent chain until a row panel is found; events outside any row end with no
        // selection change and no notification.
        source = source.getParent();
        if (source == null) {
          break;
        }
      }
    }
  }

  public void setSelectionMode(int mode) {
    _selectionMode = mode;
  }

  public int getSelectionMode() {
    return _selectionMode;
  }

  @Override
  public boolean isDroppable(Component comp) {
    if (comp instanceof SortableColumn) {
      return true;
    }

    return false;
  }

  public void setHorizontalScrollBarEnabled(boolean enabled) {
    _enableHorizontalScrollBar = enabled;
  }

  public boolean isHorizontalScrollBarEnabled() {
    return _enableHorizontalScrollBar;
  }

  public void setFixedWidth(int index, boolean fixed) {
    SortableColumn column = (SortableColumn) _initialColumnPanels.get(index);
    column.setFixedWidth(fixed);
  }

  /**
   * Reports the flag set by mouse events on rows, not Swing keyboard focus.
   */
  @Override
  public boolean hasFocus() {
    return _hasFocus;
  }

  public void scrollOneRow(boolean down) {
    // The step is the row height of the first column's layout; JScrollBar clamps values outside
    // its range.
    int rowHeight = ( (RowScrollLayout) _layouts.get(0))._rowHeight;
    int value = _vscroll.getValue();
    value = down ? value + rowHeight : value - rowHeight;
    _vscroll.setValue(value);
  }

  public int isRowVisible(int row) {
    return ( (RowScrollLayout) _layouts.get(0)).isRowVisible(row);
  }

  public void ensureVisible(int row) {
    // Example: row 4 with a row height of 18 sets the scroll value to 72, the row's top offset.
    int y = row * ( (RowScrollLayout) _layouts.get(0))._rowHeight;

    _vscroll.setValue(y);
  }

  public void selectRow(int row, boolean selected) {
    SortableColumn col;
    // The flag is set on the cell at this index in every column so the whole row changes together;
    // no listener is notified.
    for (int i = 0; i < _initialColumnPanels.size(); i++) {
      col = (SortableColumn) _initialColumnPanels.get(i);
      SelectableRowPanel p = (SelectableRowPanel)
          col.getBody().getComponent(row);
      p.setSelected(selected);
    }
  }

  public void clearSelection() {
    // -1 never matches a row index, so every row is cleared.
    deselectAllRows(-1);
  }

  public void deselectAllRows(int excludeRow) {
    SortableColumn col;
    boolean selected;
    SelectableRowPanel p;
     JPanel body = ((SortableColumn)
                                                   _initialColumnPanels.get(0)).
                                                  getBody();
       int i = 0, j;
       // The row count is taken from column 0, and each row except excludeRow is cleared in every
       // column.
       int len = body.getComponentCount();

    while (i < len) {
      if (i != excludeRow) {
        for (j = 0; j < _initialColumnPanels.size(); j++) {
          col = (SortableColumn) _initialColumnPanels.get(j);
          p = (SelectableRowPanel) col.getBody().getComponent(i);
          selected = p.isSelected();
          if (selected) {
            p.setSelected(false);
          }
        }
      }
      i++;
    }
  }

  public void deselectRow(int index) {
    SortableColumn col = (SortableColumn) _initialColumnPanels.get(0);
    col.getBody();

    // Clears the row's cell in every column.
    for (int i = 0; i < _initialColumnPanels.size(); i++) {
      SelectableRowPanel cell = (SelectableRowPanel)
          ( (SortableColumn) _initialColumnPanels.get(i)).getBody().
          getComponent(index);

      if (cell.isSelected()) {
        cell.setSelected(false);
      }
    }
  }

  private Vector getColumnPanels() {
    // Copies the panes in their current layout order.
    Component[] panes = getPanes();
    Vector columns = new Vector();
    for (int i = 0; i < panes.length; i++) {
      columns.add(panes[i]);
    }
    return columns;
  }

  /**
   * Returns item in cell at (x, y) position. x, y are 0-based.
   * @param y, row index
   * @param x, column index
   * @return table cell item
   */
  public Component getCellAt(int y, int x) {
    // The index counts panes, including a sizing column if one has been added; the result is the
    // item inside the cell, not the row panel.
    Vector columns = getColumnPanels();
    return ( (SelectableRowPanel) ( (SortableColumn) columns.get(x)).getBody().
            getComponent(y)).getItem();
  }

  public Component getCellAt(int y, String columnName) {
    return ( (SelectableRowPanel)
            ( (SortableColumn) _columnNameMap.get(columnName)).getBody().
            getComponent(y)).getItem();
  }

  /**
   * Checks only column 0, since select and deselect keep every column in step; returns the lowest
   * selected row or -1.
   */
  public int getSelectedRow() {
    boolean selected;
    JPanel body = ((SortableColumn)
                                                   _initialColumnPanels.get(0)).
                                                  getBody();
    Component[] rows = body.getComponents();

    for (int i = 0; i < rows.length; i++) {
      SelectableRowPanel p = (SelectableRowPanel) body.getComponent(i);
      selected = p.isSelected();
      if (selected) {
        return i;
      }
    }
    return -1;

  }

  public int getSelectedRowCount() {
    return getSelectedRows().length;
  }

  public int[] getSelectedRows() {
    IntDeque selectedRows = new IntDeque();
    boolean selected;
    SelectableRowPanel p;
     JPanel body = ((SortableColumn)
                                                   _initialColumnPanels.get(0)).
                                                  getBody();
       int i = 0;
       Component[] rows = body.getComponents();

    // Collects the selected rows in ascending order, giving an empty array when none are selected.
    while (i < rows.length) {
      p = (SelectableRowPanel) body.getComponent(i);
      selected = p.isSelected();
      if (selected) {
        selectedRows.add(i);
      }
      i++;
    }
    return selectedRows.toArray();
  }

  boolean hasSizingColumn() {
    Vector columns = getColumnPanels();
    SortableColumn lastColumn = (SortableColumn) columns.get(columns.size() -
        1);
    return lastColumn.isSizingColumn();
  }

  boolean addSizingColumn(int width) {
    Vector columns = getColumnPanels();
    SortableColumn lastColumn = (SortableColumn) columns.get(columns.size() -
        1);
    // Returns false when the last pane is already a sizing column, so there is never more than one
    // at the end.
    if (lastColumn.isSizingColumn()) {
      return false;
    }

    SortableColumn sizingColumn = createColumn(" ", null, 0, width);
    sizingColumn.setSizingColumn(true);
    JPanel body = ( (SortableColumn) columns.get(0)).getBody();
    // Fills the new column with an empty cell for each existing row so row counts match; each
    // addCell also advances _columnIndex.
    for (int i = 0; i < body.getComponentCount(); i++) {
      addCell(sizingColumn, IconTextItem.EMPTY_ITEM, 2);
    }

    return true;
  }

  /**
   * Alignment 2 places items at the west edge, 0 in the center and any other value at the east.
   */
  public void addColumnHeader(String columnName) {
    addColumnHeader(columnName, 2);
  }

  public void addColumnHeader(String columnName, int alignment) {
    addColumnHeader(columnName, alignment, 0);
  }

  public void addColumnHeader(String columnName, int alignment, int width) {
    createColumn(columnName, null, alignment, width);
  }

  public void addColumnHeader(String columnName, Icon icon, int alignment,
                              int width) {
    createColumn(columnName, icon, alignment, width);

  }

  SortableColumn createColumn(String columnName, Icon icon, int alignment,
                              int width) {
    JPanel col = new JPanel ();
    // Each column gets its own body panel, whose layout follows both scrollbars.
    RowScrollLayout layout = new RowScrollLayout(col, _vscroll, _hscroll);
    col.setLayout(layout);

    _layouts.add(layout);
    col.setBackground(Color.white);

    SortableColumn column = new SortableColumn(this, col, columnName,
                                               icon, alignment);
    column.setWidth(width);

    _initialColumnPanels.add(column);
    // Registered in the column list, the pane list and the name map together, so all three stay in
    // step.
    addPane(column);

    _columnNameMap.put(columnName, column);
    return column;
  }

  public void setSortEnabled(boolean enabled) {
    _sortEnabled = enabled;
  }

  public void setSortEnabled(int index, boolean enabled) {
    ( (SortableColumn) _initialColumnPanels.get(index)).setSortEnabled(enabled);
  }

  /**
   * Turning the sort color on also enables sorting, but turning it off leaves sorting enabled.
   */
  public void setColorSortColumn(boolean enabled, Color color) {
    if (enabled) {
      _sortColumnColor = color;
      setSortEnabled(true);
    }
    else {
      _sortColumnColor = null;
    }
  }

  public void setAlternate(Color color1, Color color2, boolean by_row) {
    // Only one alternation mode is active at a time; colors from the other mode are kept but
    // ignored until it is chosen again.
    _alternate = by_row ? 0 : 1;

    if (by_row) {
      _alternateRowColor1 = color1;
      _alternateRowColor2 = color2;
    }
    else {
      _alternateColColor1 = color1;
      _alternateColColor2 = color2;
    }

  }

  public void disableAlternate() {
    // Cells already added keep their colors; only later cells are affected.
    _alternate = -1;
  }

  public Color setColumnColor(int index, Color c) {
    // Component 1 of a column is its body, the same panel addCell fills.
    JPanel col = (JPanel) ( (JPanel) _initialColumnPanels.get(index)).
        getComponent(1);
    int rows = col.getComponentCount();

    Color backgroundColor = null;
    SelectableRowPanel cell;
    for (int i = 0; i < rows; i++) {
      cell = (SelectableRowPanel) col.getComponent(i);
      if (backgroundColor == null) {
        backgroundColor = cell.getBackground();
      }
      cell.setBackground(c);

      if (cell.getComponentCount() > 0) {
        ( (ColorableOrientedItem) cell.getComponent(0)).setBackground(c);
      }
    }

    // The color the first cell had before the change, or null when the column has no rows.
    return backgroundColor;
  }

  public Color setRowColor(int row, Color c) {
    SelectableRowPanel cell;

    Color backgroundColor = null;
    // Recolors the row's cell and its item in every column, returning the first column's previous
    // color.
    for (int i = 0; i < _initialColumnPanels.size(); i++) {
      cell = (SelectableRowPanel)
          ( (SortableColumn) _initialColumnPanels.get(i)).getBody().
          getComponent(row);

      if (backgroundColor == null) {
        backgroundColor = cell.getBackground();
      }

      cell.setBackground(c);
      if (cell.getComponentCount() > 0) {
        ( (ColorableOrientedItem) cell.getComponent(0)).setBackground(c);
      }
    }

    return backgroundColor;
  }

  public void addItem(String value, Icon icon) {
    addItem(value, icon, 2);
  }

  public void addItem(String value, Icon icon, int alignment) {
    // Empty text with no icon shares EMPTY_ITEM; the label always gets alignment 2, while the
    // alignment argument controls where addCell places it.
    if ( (value == null || value.length() == 0) &&
        icon == null) {
      addItem(ComparableLabel.EMPTY_ITEM, alignment);
    }
    else {
      addItem(new ComparableLabel(value, icon, 2), alignment);
    }
  }

  public void addEmptyItem() {
    addItem(null, null);
  }

  public void addItem(JComponent item, int alignment) {
    // Cells must be added one per column, in column order, to keep rows aligned.
    addCell( (SortableColumn) _initialColumnPanels.get(_columnIndex), item,
            alignment);
  }

  void addCell(SortableColumn column, JComponent item, int alignment) {
    JPanel col = (JPanel) column.getComponent(1);
    SelectableRowPanel cell = new SelectableRowPanel(this);
    // The cell starts with the body's color; alternation then overrides it: rows use even and odd
    // row index, columns use even and odd _columnIndex, and the sizing column is skipped.
    cell.setBackground(col.getBackground());
    col.add(cell);

    int rowIndex = col.getComponentCount() - 1;

    if (_alternate == 0) {
      if (rowIndex % 2 == 0) {
        cell.setBackground(_alternateRowColor1);
      }
      else {
        cell.setBackground(_alternateRowColor2);
      }
    }
    else if (_alternate == 1 && !column.isSizingColumn()) {
      if (_columnIndex % 2 == 0) {
        cell.setBackground(_alternateColColor1);
      }
      else {
        cell.setBackground(_alternateColColor2);
      }
    }

    // The item takes the cell's final color so it matches the row background.
    item.setBackground(cell.getBackground());
    cell.setLayout(new BorderLayout());

    if (alignment == 2) {
      cell.add(item, BorderLayout.WEST);
    }
    else if (alignment == 0) {
      cell.add(item, BorderLayout.CENTER);
    }
    else {
      cell.add(item, BorderLayout.EAST);
    }

    _columnIndex++;
    if (_columnIndex == _initialColumnPanels.size()) {
      _columnIndex = 0;
    }
  }

  public int getRowCount() {
    if (_initialColumnPanels.size() == 0) {
      return 0;
    }
    // 0 with no columns; otherwise the number of cells in column 0's body.
    JPanel body = (JPanel) ((JPanel) _initialColumnPanels.get(0)).
        getComponent(1);
    return body.getComponentCount();
  }

  @Override
  protected void onResized() {
    // Clears every column layout, then revalidates the parent, which must be a JComponent, so the
    // rows are laid out again at the new size.
    for (int i = 0; i < _layouts.size(); i++) {
      ( (RowScrollLayout) _layouts.get(i)).clear();
    }
    ( (JComponent) this.getParent()).revalidate();
  }

  @Override
  public synchronized Dimension getMinimumSize() {
    return new Dimension(20, 20);
  }

  @Override
  public synchronized Dimension getPreferredSize() {
    // Fills the space it is given: the width of its current parent and the height of the container
    // passed to the constructor.
    return new Dimension(this.getParent().getSize().width,
                         _parent.getSize().height);
  }
}
