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

/**
 * Settings dialog for port charts: the chart polling interval in seconds, plus a two-column table
 * that pairs a percentage threshold with a color.
 */
public class PortUtilDialog extends JDialog
{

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

  protected static final String[] PERCENTS = {
    "0%", "10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%"
  };

  JTable _table;
  ColorThresholdTableModel _model;
  List _colorObjectList = new ArrayList();
  JTextField  _intervalField = new JTextField();

  public PortUtilDialog(Frame frame, boolean flag)
  {
    super(frame, MibBrowserUtil.getString("Settings"), flag);
    // Settings load before the components are built, so the interval field already shows the
    // stored value and _colorObjectList is set before createTable hands this dialog to the table
    // model.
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
    JPanel jpanel = new JPanel();
    // Eight columns and fifteen rows. Column 4 and row 12 (136px) are the only growing cells, so
    // the table area takes any extra space when the dialog is resized.
    FormLayout formlayout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:12PX:NONE,FILL:104PX:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:136PX:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
    CellConstraints cellconstraints = new CellConstraints();
    jpanel.setLayout(formlayout);

    jpanel.add(new JLabel(MibBrowserUtil.getString("msgPollEvery", "Chart Polling Interval:")), cellconstraints.xy(2, 2));
    jpanel.add(_intervalField, cellconstraints.xywh(4, 2, 2, 1));
    jpanel.add(new JLabel(MibBrowserUtil.getString("second", "seconds")), cellconstraints.xy(7, 2));

    jpanel.add(new JLabel(MibBrowserUtil.getString("warnTooSmallInterval", "<html><font color=red>Note: &nbsp " +
                                            "Too small interval value may result in inaccurate results.</font></html>")),
               cellconstraints.xywh(2, 4, 6, 1));

    _table = createTable();
    JScrollPane scrollpane = new JScrollPane();
    scrollpane.setViewportView(_table);
    scrollpane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // The scroll pane spans columns 2 to 5 and rows 7 to 12, so it covers both growing cells.
    jpanel.add(scrollpane, cellconstraints.xywh(2, 7, 4, 6));

    JButton button = new JButton(MibBrowserUtil.getString("Add"));
    button.addActionListener(new AddColorActionListener(this));
    jpanel.add(button, cellconstraints.xy(7, 7));

    JButton button1 = new JButton(MibBrowserUtil.getString("Remove"));
    button1.addActionListener(new DeleteColorActionListener(this));
    jpanel.add(button1, cellconstraints.xy(7, 9));
    FormUtils.addFillComponents(jpanel, new int[]{1,2,3,4,5,6,7,8}, new int[]{1,2,3,4,5,6,7,8,9,10});
    return jpanel;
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
    // A row height of 25 matches the height given to the shared renderer below.
    table.setRowHeight(25);

    // One renderer instance serves both columns and both combo boxes.
    ColorCellRenderer colorcellrenderer = new ColorCellRenderer(30, 25);
    JComboBox jcombobox = new JComboBox(PERCENTS);
    jcombobox.setRenderer(colorcellrenderer);
    PortUtilCellEditor comboCellEditor = new PortUtilCellEditor(this, jcombobox);
    // Column 0 is edited with the percentage strings and column 1 with COLORS.
    TableColumn tablecolumn = table.getColumnModel().getColumn(0);
    tablecolumn.setCellRenderer(colorcellrenderer);
    tablecolumn.setCellEditor(comboCellEditor);
    JComboBox combobox1 = new JComboBox(COLORS);
    combobox1.setRenderer(colorcellrenderer);
    PortUtilCellEditor colorCellEditor = new PortUtilCellEditor(this, combobox1);
    TableColumn tablecolumn1 = table.getColumnModel().getColumn(1);
    tablecolumn1.setCellRenderer(colorcellrenderer);
    tablecolumn1.setCellEditor(colorCellEditor);
    return table;
  }

  private void loadSettings()
  {
    _colorObjectList.clear();
    AppContext.loadConfig();
    String s = String.valueOf(PortUtilConfig.getPortUtilInterval());
    _intervalField.setText(s);
    // This replaces the list that was just cleared, so the dialog holds the config's list rather
    // than its own copy.
    _colorObjectList = PortUtilConfig.getColorObjectList();
  }

  /**
   * Returns the first entry of Objects that column i does not already hold, matched with equals,
   * or null when every entry is in use.
   */
  final Object findUnusedValue(Object[] Objects, int i)
  {
    List list = getColumnValues(i);
    int state = PortChartPanel.computeInitCheck();
    for (int j = 0, k = Objects.length; j < k; j++)
    {
      Object obj = Objects[j];
      if (!list.contains(obj))
        return obj;
      if (state == 0)
        break;
    }
    return null;
  }

  /**
   * Collects column i of every row, in row order.
   */
  private List getColumnValues(int i)
  {
    List list = new ArrayList();
    int state = PortChartPanel.computeInitCheck();
    int j=0;
    for (int k = _table.getRowCount(); j < k; j++)
    {
      Object obj = _model.getValueAt(j, i);
      if (state == 0)
        break;
      list.add(obj);
    }
    return list;
  }

  /**
   * Returns the entries of Objects that column i does not hold yet, kept in their array order.
   */
  final List findUnusedValues(Object[] Objects, int i)
  {
    int state = PortChartPanel.getInitState();
    List list = new ArrayList();
    List list1 = getColumnValues(i);
    for (int j = 0, k = Objects.length; j < k; j++)
    {
      Object obj = Objects[j];
      if (!list1.contains(obj))
        list.add(obj);
      if (state != 0)
        break;
    }
    return list;
  }

  /**
   * The field holds whole seconds. Text that Integer.valueOf cannot parse throws, and the catch
   * shows the integer message. Empty text shows the null-interval message and returns false.
   */
  final boolean validateInterval()
  {
    int state = PortChartPanel.getInitState();
    String s = _intervalField.getText().trim();
    String msg = MibBrowserUtil.getString("msgIntervalInvalidNumber", "Interval must be an integer.");
    if(s.length()!=0){
      try
      {
        int k = Integer.valueOf(s).intValue();
        if (k <= 0)
        {
          msg = MibBrowserUtil.getString("msgIntervalInvalidNumber", "Interval must be a positive value");
          JOptionPane.showMessageDialog(getRootPane().getParent(), msg);
          if(state==0)
            return false;
        }
        // The interval in seconds is converted to milliseconds before comparing it with the link
        // time. For example, 5 seconds becomes 5000.
        if(k*1000 >= InterfaceMonitor.getLinkTime())
          return true;
        msg = MibBrowserUtil.getString("The interval value is smaller than SNMP agent's response time.");
        JOptionPane.showMessageDialog(getOwner(), msg, MibBrowserUtil.getString("Warning"), JOptionPane.WARNING_MESSAGE);
        if(state!=0)
          return true;
        return false;
      }
      catch (Exception exception)
      {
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
