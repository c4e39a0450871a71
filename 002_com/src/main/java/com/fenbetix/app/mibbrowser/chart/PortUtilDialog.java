/*
 * Builds and checks the settings dialog for port charts. It holds a polling-interval field and a
 * table that pairs percentage thresholds with colours. The constructor loads the saved interval
 * and colour list from PortUtilConfig before it builds the components, so the field is filled when
 * it is laid out. Threshold rows are edited through combo boxes that offer only the PERCENTS and
 * COLORS values. Add, Remove, Apply and Cancel are handled by separate listener classes that each
 * receive this dialog. findUnusedValue and findUnusedValues compare candidates with a column's
 * current values, and validateInterval checks the typed interval and reports problems in message
 * boxes.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.ColorCellRenderer;
import com.bratavik.mainframe.util.FormUtils;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumn;

public class PortUtilDialog extends JDialog
{

  /**
   * The eleven choices offered by the colour column's combo editor, in drop-down order.
   */
  public static final Color[] COLORS = {
    Color.YELLOW,
    Color.GREEN,
    Color.BLUE,
    Color.ORANGE,
    Color.MAGENTA,
    Color.CYAN,
    Color.RED,
    Color.LIGHT_GRAY,
    Color.GRAY,
    Color.PINK,
    new Color(10, 199, 170)
  };

  /**
   * The eleven choices for the threshold column, in steps of ten percent, stored as display
   * strings rather than numbers.
   */
  protected static final String[] PERCENTS = {
    "0%", "10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%"
  };

  JTable _table;
  ColorThresholdTableModel _model;
  /**
   * loadSettings replaces this list with the one PortUtilConfig returns, so the initial ArrayList
   * is only used until then.
   */
  List _colorObjectList = new ArrayList();
  JTextField  _intervalField = new JTextField();

  public PortUtilDialog(Frame frame, boolean modal)
  {
    super(frame, MibBrowserUtil.getString("Settings"), modal);
    // Loading comes first because it writes into _intervalField, which already exists as a field
    // initializer, and the layout then shows the saved value.
    loadSettings();
    initComponent();
  }

  public void initComponent()
  {
    getContentPane().add(createCenterPanel(), BorderLayout.CENTER);
    getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
  }

  private JPanel createCenterPanel()
  {
    JPanel panel = new JPanel();
    // The layout has eight columns and fifteen rows, addressed 1-based by CellConstraints. Column
    // 4 and row 12 are the only growing ones, so the interval field and the table take any extra
    // space when the dialog is resized.
    FormLayout formLayout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:12PX:NONE,FILL:104PX:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:136PX:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
    CellConstraints cellConstraints = new CellConstraints();
    panel.setLayout(formLayout);

    panel.add(new JLabel(MibBrowserUtil.getString("msgPollEvery", "Chart Polling Interval:")), cellConstraints.xy(2, 2));
    panel.add(_intervalField, cellConstraints.xywh(4, 2, 2, 1));
    panel.add(new JLabel(MibBrowserUtil.getString("second", "seconds")), cellConstraints.xy(7, 2));

    panel.add(new JLabel(MibBrowserUtil.getString("warnTooSmallInterval", "<html><font color=red>Note: &nbsp " +
                                            "Too small interval value may result in inaccurate results.</font></html>")),
               cellConstraints.xywh(2, 4, 6, 1));

    _table = createTable();
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.setViewportView(_table);
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // The table spans columns 2 to 5 and rows 7 to 12, so the Add and Remove buttons at column 7,
    // rows 7 and 9, sit beside it.
    panel.add(scrollPane, cellConstraints.xywh(2, 7, 4, 6));

    JButton addButton = new JButton(MibBrowserUtil.getString("Add"));
    addButton.addActionListener(new AddColorActionListener(this));
    panel.add(addButton, cellConstraints.xy(7, 7));

    JButton removeButton = new JButton(MibBrowserUtil.getString("Remove"));
    removeButton.addActionListener(new DeleteColorActionListener(this));
    panel.add(removeButton, cellConstraints.xy(7, 9));
    FormUtils.addFillComponents(panel, new int[]{1,2,3,4,5,6,7,8}, new int[]{1,2,3,4,5,6,7,8,9,10});
    return panel;
  }

  private JPanel createButtonPanel()
  {
    JPanel panel = new JPanel();
    JButton b = new JButton(MibBrowserUtil.getString("Apply"));
    b.addActionListener(new SaveSettingsActionListener(this));
    panel.add(b);
    b = new JButton(MibBrowserUtil.getString("Cancel"));
    b.addActionListener(new CloseDialogActionListener(this));
    panel.add(b);
    return panel;
  }

  private JTable createTable()
  {
    _model = new ColorThresholdTableModel(this);
    JTable table = new JTable(_model);
    table.setRowHeight(25);

    // One renderer instance draws the cells of both columns and the entries of both combo lists.
    ColorCellRenderer colorCellRenderer = new ColorCellRenderer(30, 25);
    JComboBox percentComboBox = new JComboBox(PERCENTS);
    percentComboBox.setRenderer(colorCellRenderer);
    PortUtilCellEditor comboCellEditor = new PortUtilCellEditor(this, percentComboBox);
    // Column 0 is edited through the PERCENTS combo box and column 1 through the COLORS combo box,
    // so the user can only pick values from those arrays.
    TableColumn percentColumn = table.getColumnModel().getColumn(0);
    percentColumn.setCellRenderer(colorCellRenderer);
    percentColumn.setCellEditor(comboCellEditor);
    JComboBox colorComboBox = new JComboBox(COLORS);
    colorComboBox.setRenderer(colorCellRenderer);
    PortUtilCellEditor colorCellEditor = new PortUtilCellEditor(this, colorComboBox);
    TableColumn colorColumn = table.getColumnModel().getColumn(1);
    colorColumn.setCellRenderer(colorCellRenderer);
    colorColumn.setCellEditor(colorCellEditor);
    return table;
  }

  private void loadSettings()
  {
    _colorObjectList.clear();
    // The application configuration is reloaded before the two PortUtilConfig reads below.
    AppContext.loadConfig();
    String intervalText = String.valueOf(PortUtilConfig.getPortUtilInterval());
    _intervalField.setText(intervalText);
    _colorObjectList = PortUtilConfig.getColorObjectList();
  }

  /**
   * Returns the first entry of candidates that column does not already hold, matched with equals,
   * or null when every entry is in use.
   */
  final Object findUnusedValue(Object[] candidates, int column)
  {
    List list = getColumnValues(column);
    int state = PortChartPanel.computeInitCheck();
    for (int j = 0, k = candidates.length; j < k; j++)
    {
      Object candidate = candidates[j];
      if (!list.contains(candidate))
        return candidate;
      // When computeInitCheck returned 0, the search stops at the first candidate already present,
      // so later unused candidates are not reached and null is returned.
      if (state == 0)
        break;
    }
    return null;
  }

  /**
   * Collects the value in column of every row, in row order.
   */
  private List getColumnValues(int column)
  {
    List list = new ArrayList();
    int state = PortChartPanel.computeInitCheck();
    int j=0;
    for (int k = _table.getRowCount(); j < k; j++)
    {
      Object value = _model.getValueAt(j, column);
      // When state is 0, the loop exits before anything is added, so the result is an empty list
      // even if the table has rows.
      if (state == 0)
        break;
      list.add(value);
    }
    return list;
  }

  /**
   * Returns the entries of candidates that column does not hold yet, kept in their array order.
   */
  final List findUnusedValues(Object[] candidates, int column)
  {
    int state = PortChartPanel.getInitState();
    List list = new ArrayList();
    List columnValues = getColumnValues(column);
    for (int j = 0, k = candidates.length; j < k; j++)
    {
      Object candidate = candidates[j];
      if (!columnValues.contains(candidate))
        list.add(candidate);
      // When state is non-zero, only the first candidate is examined, so the result holds at most
      // one entry.
      if (state != 0)
        break;
    }
    return list;
  }

  /**
   * Returns true only when the trimmed text parses as an integer and that many seconds, times
   * 1000, is at least InterfaceMonitor.getLinkTime(). Every rejection shows a message box first.
   */
  final boolean validateInterval()
  {
    int state = PortChartPanel.getInitState();
    String intervalText = _intervalField.getText().trim();
    String msg = MibBrowserUtil.getString("msgIntervalInvalidNumber", "Interval must be an integer.");
    // Text that is blank after trimming skips straight to the "can't be null" message.
    if(intervalText.length()!=0){
      try
      {
        // Integer.valueOf throws for text such as "5s" or "2.5". That exception is caught below
        // and reported with the "must be an integer" message.
        int seconds = Integer.valueOf(intervalText).intValue();
        if (seconds <= 0)
        {
          msg = MibBrowserUtil.getString("msgIntervalInvalidNumber", "Interval must be a positive value");
          JOptionPane.showMessageDialog(getRootPane().getParent(), msg);
          // When state is non-zero, a zero or negative value is not rejected here and goes on to
          // the link-time comparison.
          if(state==0)
            return false;
        }
        // For example, "3" gives 3000. If getLinkTime() returns 5000, the warning is shown and
        // false is returned, unless state is non-zero.
        if(seconds*1000 >= InterfaceMonitor.getLinkTime())
          return true;
        msg = MibBrowserUtil.getString("The interval value is smaller than SNMP agent's response time.");
        JOptionPane.showMessageDialog(getOwner(), msg, MibBrowserUtil.getString("Warning"), JOptionPane.WARNING_MESSAGE);
        if(state!=0)
          return true;
        return false;
      }
      catch (Exception exception)
      {
        // When state is non-zero, control falls through to the null message below, so the user
        // sees two dialogs and still gets false.
        JOptionPane.showMessageDialog(getRootPane().getParent(), msg);
        if(state==0)
          return false;
      }
    }
    msg = MibBrowserUtil.getString("IntervalNullError", "Interval can't be null.");
    JOptionPane.showMessageDialog(getRootPane().getParent(), msg);
    return false;
  }

}
