/*
 * Shows a table with one row per monitor snapshot from MonitorBroker, together with a footer of
 * filter controls and a Tools menu. Loading always runs through initUserData: on the Swing thread
 * it rebuilds the Group and Metrics filter menus, then calls updateSnapshot, which fetches rows on
 * a worker thread and fills the model back on the Swing thread. The filter fields are shared
 * state: menu listeners and the IP text field write them, and updateSnapshot reads them on each
 * refresh. initUserData is started by opening the view, by the Apply button, by a successful
 * delete and by an optional java.util.Timer. Row popup actions, a double-click graph and PNG
 * export act on the selected row or the whole table.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorSnapshot;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.Device;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.Tokenizer;
import com.bratavik.common.util.monitor.Snippet;
import com.bratavik.mainframe.MainClient;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.ClientConfig;
import com.bratavik.mainframe.util.SwingUtil;
import com.fenbetix.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.uib.jsparklines.data.JSparklinesDataSeries;
import no.uib.jsparklines.data.JSparklinesDataset;
import no.uib.jsparklines.data.XYDataPoint;
import no.uib.jsparklines.renderers.JSparklinesBarChartTableCellRenderer;
import no.uib.jsparklines.renderers.JSparklinesTableCellRenderer;

import org.apache.log4j.Logger;
import org.jfree.chart.plot.PlotOrientation;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.pushingpixels.substance.api.SubstanceCortex;

/**
 * NetBeans TopComponent kept as one instance by getInstance, which first asks the window system
 * for the component registered under MONITORS_SNAPSHOT_ID and only constructs a new one if none is
 * found.
 */
public class MonitorsSnapshotViewer extends TopComponent
{
   private static final Logger _logger = Logger.getLogger(MonitorsSnapshotViewer.class.getName());
   protected static final ResourceBundle _bundle = NbBundle.getBundle(MonitorsSnapshotViewer.class);

   /**
    * Returned by preferredID; getInstance looks the component up with the same literal text, so
    * both must stay equal.
    */
   private static final String MONITORS_SNAPSHOT_ID = "MONITORS_SNAPSHOT_ID";
   /**
    * Client property holding the periodic refresh period in minutes, read by initIntervalAndRecent
    * and the Tools menu.
    */
   private static final String MONITORS_SNAPSHOT_INTERVAL = "monitorSnapshotInterval";
   /**
    * Client property for the timespan, with DEFAULT_RECENT as fallback when absent.
    */
   private static final String MONITORS_SNAPSHOT_RECENT   = "monitorSnapshotTimespan";
   /**
    * Client property written by updateProperties with the group id as decimal text.
    */
   private static final String MONITORS_SNAPSHOT_GROUP    = "monitorSnapshotGroup";

   /**
    * Cached singleton, set once by getInstance and reused by openSnapshot.
    */
   private static MonitorsSnapshotViewer _instance;

   private JButton _apply;

   /**
    * A zero interval means initIntervalAndRecent schedules no timer when the interval property is
    * absent.
    */
   private static final int DEFAULT_INTERVAL = 0;
   private static final int DEFAULT_RECENT = 4;

   private ReadOnlyTableModel _model;
   /**
    * Created by initIntervalAndRecent each time periodic refresh is switched on and cancelled by
    * closeSnapshot.
    */
   private Timer _timer;

   /**
    * Menu bar that initUserData refills with the Group menu at index 0 and the Metrics menu at
    * index 1; initUserData relies on that order when it restores group checks.
    */
   private JMenuBar _typeCombo;
   private JTextField _ip = new JTextField();
   private JCheckBox _alarmOnly = new JCheckBox("Alarm Only");
   private JButton _refresh;

   /**
    * Column positions in the row arrays built by getRow; column 0 holds the MonitorSnapshot
    * itself, which tooltips and popup actions read back. Changing one index means changing getRow,
    * getColumns and the width table in createBody together.
    */
   private static int COL_RESULT_VALUE_INDEX = 1;
   private static int COL_RESULT_MIN_VALUE_INDEX = 2;
   private static int COL_RUN_DATETIME_INDEX = 5;
   private static int COL_THRESHOLD_STATE_INDEX = 6;
   private static int COL_ALARM_PERCENTAGE_INDEX = 7;
   private static int COL_CHART_INDEX = 3;

   /**
    * Filter state read by updateSnapshot: -1 for protocol type and metric means no metric filter,
    * and a null group array means all groups.
    */
   int _filterProtocolType = -1;
   int _filterMetric = -1;
   String _filterIp;
   int[] _filterGroup = null;

   /**
    * Bar colours for the value renderers; the column headers use the same colours written as hex
    * (#6EC461 and #3333FB).
    */
   private static final Color BAR_COLOR  = new Color( 110, 196, 97 );
   private static final Color BAR_COLOR2  = new Color(  51, 51, 251 );
   private static final Color CHART_COLOR  = BAR_COLOR;

   /**
    * Sorting view of the table, kept so popup actions and updateSnapshot can reach it after
    * createBody returns.
    */
   JTable _table;

   /**
    * Builds only the components; no data is loaded until componentOpened or another caller reaches
    * initUserData.
    */
   private MonitorsSnapshotViewer()
   {
      setDisplayName(NbBundle.getMessage(MonitorsSnapshotViewer.class, "MonitorsSnapshotViewer_title"));

      setLayout( new BorderLayout() );
      add( createBody(), BorderLayout.CENTER );
      add( createTail(), BorderLayout.SOUTH  );
   }

   /**
    * Called from initUserData on the Swing thread, so the IP text is read there before the worker
    * thread starts. The worker clears the table, fetches the rows, then posts one runnable that
    * adds the rows and another that resets the cursor and status.
    */
   private void updateSnapshot()
   {
      // Read here rather than in the worker so the Swing text field is touched only on the Swing
      // thread.
      _filterIp = _ip.getText().trim();

      new Thread(() ->
      {
         try
         {
            // invokeAndWait holds the worker until the table is empty and the wait cursor is
            // shown, so the later fill cannot interleave with the clear.
            SwingUtilities.invokeAndWait(() ->
            {
               setWaitState(true);
               MainClient.getInstance().setStatus("Start to refresh at " + new Date());
               _model.getDataVector().clear();
               _model.fireTableDataChanged();
            }  );

            // Blocking broker call made off the Swing thread; the filter fields, the limit of 100
            // and the alarm-only flag are passed through unchanged.
            List<MonitorSnapshot> data = MonitorBroker.getRecentQueryResults( _filterGroup, _filterProtocolType,
                                                                              _filterMetric, _filterIp, 100, _alarmOnly.isSelected() );
            // Returning here still runs the finally block, so the cursor and status are restored
            // and the table stays empty.
            if ( data == null )
               return;

            SwingUtilities.invokeLater( () ->
            {
               // Largest values across all rows, used below as the upper bound of the bar
               // renderers so every row's bars share one scale.
               double maxResultValue = 0;
               double maxScheduleValue = 0;

               int rowCount = data.size();
               for ( int row = 0; row < rowCount; row++ )
               {
                  MonitorSnapshot monitorSnapshot = data.get( row );

                  // Rows whose error code is not "N" keep -1 as their latest value and do not
                  // raise maxResultValue.
                  double resultValue = -1;
                  if ("N".equals(monitorSnapshot.getErrorCode()))
                  {
                     resultValue = monitorSnapshot.getResultValue();
                     if (resultValue > maxResultValue)
                        maxResultValue = resultValue;
                  }

                  // Integer extremes act as sentinels for an empty list. For values [3, 7, 5] the
                  // loop gives sum 15, min 3 and max 7, and avg becomes 15 / 3 = 5.
                  double max = Integer.MIN_VALUE;
                  double min = Integer.MAX_VALUE;
                  double avg = 0;

                  ArrayList<Double> valueList = monitorSnapshot.getValues();
                  for (double value : valueList)
                  {
                     avg += value;

                     if (value > max)
                        max = value;

                     if (value < min)
                        min = value;
                  }

                  // With an empty list max is still Integer.MIN_VALUE here, so it never raises
                  // maxScheduleValue.
                  if (max > maxScheduleValue)
                     maxScheduleValue = max;

                  if ( valueList.size() > 0 )
                     avg = avg / valueList.size();
                  else
                     avg = Integer.MAX_VALUE;

                  // -1 marks a missing min, max or average
                  if ( min == Integer.MAX_VALUE )
                     min = -1;

                  // Sentinel checks run after maxScheduleValue was updated, so the -1 placeholders
                  // never affect the shared scale.
                  if ( max == Integer.MIN_VALUE )
                     max = -1;

                  if ( avg == Integer.MAX_VALUE )
                     avg = -1;

                  // Must come before getRow, which reads min, max and average back through getMin,
                  // getMax and getAvg.
                  monitorSnapshot.setValues(min, max, avg);

                  _model.addRow( getRow( monitorSnapshot, resultValue) );
               }

               // Renderers for columns 1 to 3 are replaced on every refresh because their bounds
               // depend on this data's maxima; they override the alternating renderer set in
               // createBody.
               TableColumnModel tcm = _table.getColumnModel();

               TableColumn column;

               column = tcm.getColumn( COL_RESULT_VALUE_INDEX );
               // Horizontal bars from 0 to the largest latest value, with the number shown beside
               // the bar.
               JSparklinesBarChartTableCellRenderer barcellRenderer1 = new JSparklinesBarChartTableCellRenderer( PlotOrientation.HORIZONTAL, 0D, maxResultValue,    BAR_COLOR, BAR_COLOR2 );
               barcellRenderer1.showNumberAndChart(true, 50);
               column.setCellRenderer( barcellRenderer1 );

               column = tcm.getColumn( COL_RESULT_MIN_VALUE_INDEX );
               // Same kind of renderer for the min/max pair, bounded by the largest schedule
               // value.
               JSparklinesBarChartTableCellRenderer barcellRenderer2 = new JSparklinesBarChartTableCellRenderer( PlotOrientation.HORIZONTAL, 0D, maxScheduleValue, BAR_COLOR, BAR_COLOR2 );
               barcellRenderer2.showNumberAndChart(true, 50);
               column.setCellRenderer( barcellRenderer2 );

               column = tcm.getColumn( COL_CHART_INDEX );
               JSparklinesTableCellRenderer sparRenderer = new JSparklinesTableCellRenderer( JSparklinesTableCellRenderer.PlotType.areaChart, PlotOrientation.VERTICAL, 0D, -1D );

               column.setCellRenderer( sparRenderer );

               // Fired after the new renderers are set so the repaint uses the current bounds.
               _model.fireTableDataChanged();
            }  );
         }
         catch ( Exception e )
         {
            // Any failure in the fetch or the invokeAndWait step is only logged; the finally block
            // still restores the UI.
            _logger.error(e);
         }
         finally
         {
            // Posted after the fill runnable, so on the Swing event queue it runs after the rows
            // are added.
            SwingUtilities.invokeLater( () ->
            {
               MainClient.getInstance().setStatus("Refresh done at " + new Date());
               setWaitState(false);
            }  );
         }
      }  ).start();
   }

   /**
    * Builds the model, the sorting wrapper, the table with tooltip, mouse and popup handling, the
    * cell renderers and the proportional column widths, and returns it in a scroll pane.
    */
   private JComponent createBody()
   {
      _model = new ReadOnlyTableModel(null, getColumns())
      {
         // Column classes drive both the comparators registered on the sorter and the renderers
         // the table picks.
         public Class getColumnClass( int column )
         {
            if ( column == 0 )
               return MonitorSnapshot.class;

            else if ( column == COL_ALARM_PERCENTAGE_INDEX )
               return DoubleIdNameCell.class;
            else if ( column == COL_RUN_DATETIME_INDEX )
               return LongIdNameByNameCell.class;
            else if ( column == COL_THRESHOLD_STATE_INDEX )
               return StringIdNameCell.class;
            else if ( column == COL_RESULT_VALUE_INDEX || column == COL_RESULT_MIN_VALUE_INDEX )
               return XYDataPoint.class;
            else if ( column == COL_CHART_INDEX )
               return Object.class;
            else
               return String.class;
         }
      };

      // The JTable is given the sorter, so _table.getValueAt works on visible rows and returns the
      // snapshot shown at that position after sorting.
      TableSorter sorterModel = new TableSorter( _model );

      // Comparators are chosen by column class, so these entries must match the classes returned
      // by getColumnClass above.
      sorterModel.setColumnComparator( LongIdNameByNameCell.class,   TableSorter.COMPARABLE_COMAPRATOR );
      sorterModel.setColumnComparator( DoubleIdNameCell.class,       TableSorter.COMPARABLE_COMAPRATOR );
      sorterModel.setColumnComparator( StringIdNameCell.class,       TableSorter.COMPARABLE_COMAPRATOR );
      sorterModel.setColumnComparator( MonitorSnapshot.class,        TableSorter.COMPARABLE_COMAPRATOR );

      JTable table = new JTable(sorterModel)
      {
         // Builds an HTML tooltip from the snapshot in column 0 of the row under the pointer;
         // states "A", "E" and "B" are wrapped in red, the same set getRow shows as Alarm.
         public String getToolTipText(MouseEvent e)
         {
            String tip = null;
            Point p = e.getPoint();
            int rowIndex = rowAtPoint(p);
            MonitorSnapshot monitorSnapshot = (MonitorSnapshot) getValueAt(rowIndex, 0);
            String thresholdState = monitorSnapshot.getThresholdState();
            String thresholdStateText = monitorSnapshot.getThresholdStateText();

            if ( thresholdState.equals( "A" ) ||
                 thresholdState.equals( "E" ) ||
                 thresholdState.equals( "B" ) )

               thresholdStateText = "<font color=red>" + thresholdStateText + "</font>";

            tip = "<html>" +
                  "<table><tr><th>Name:</th><td> " + monitorSnapshot.getMonitorName() + "</td></tr>" +
                  "<tr><th>Group:</th><td>" + monitorSnapshot.getGroupName() + "</td></tr>" +
                  "<tr><th>Metric:</th><td>" + monitorSnapshot.getLocaleMetricsName() + "</td></tr>" +
                  "<tr><th>State:</th><td>" + thresholdStateText + "</td></tr>" +
                  "</table>" +
                  "</html>";
            return tip;
         }
      };

      // Double-clicking a row opens the graph chooser for that row's schedule.
      table.addMouseListener( new MouseAdapter()
      {
         public void mousePressed(MouseEvent e)
         {
            JTable table =(JTable) e.getSource();
            Point p = e.getPoint();
            int rowIndex = table.rowAtPoint(p);

            // Needs both a double click and a selected row; the row itself comes from the press
            // point.
            if (e.getClickCount()== 2 && table.getSelectedRow()!=-1)
            {
               MonitorSnapshot reportMonitor = (MonitorSnapshot) _table.getValueAt( rowIndex, 0 );
               showMonitorGraph( reportMonitor.getScheduleId() );
            }
         }
      }  );

      // All three popup items act on the selected row and do nothing when no row is selected.
      JPopupMenu popupMenu = new JPopupMenu();

      JMenuItem graph = new JMenuItem( "Show Graph" );
      graph.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            int index = _table.getSelectedRow();
            if ( index < 0 )
               return;
            MonitorSnapshot reportMonitor = (MonitorSnapshot) _table.getValueAt( index, 0 );
            showMonitorGraph( reportMonitor.getScheduleId() );
         }
      }  );

      popupMenu.add( graph );

      JMenuItem modify = new JMenuItem( "Modify Monitor" );
      modify.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            int index = _table.getSelectedRow();
            if ( index < 0 )
               return;
            MonitorSnapshot reportMonitor = (MonitorSnapshot) _table.getValueAt( index, 0 );

            // Loads the full Monitor by schedule id and opens the schedule dialog for it, with a
            // title built from the modify prefix and the target type's locale.
            Monitor monitor = MonitorBroker.getScheduleData( reportMonitor.getScheduleId() );

            ServiceNameElement serviceName = monitor.getTargetType();

            DialogProvider.createScheduleDialog(
              MainClient.getInstance(),
              DialogConstants.BUTTON_MODIFY + serviceName.getLocale(),
              serviceName, null, 0, monitor );
         }
      }   );
      popupMenu.add( modify );

      JMenuItem delete = new JMenuItem( "Delete Monitor" );
      delete.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            int index = _table.getSelectedRow();
            if ( index < 0 )
               return;
            MonitorSnapshot reportMonitor = (MonitorSnapshot)_table.getValueAt( index, 0 );

            // The Monitor is loaded before the confirmation dialog, and its schedule id is what
            // gets removed.
            Monitor monitor = MonitorBroker.getScheduleData( reportMonitor.getScheduleId() );

            try
            {
               // With an options array, showOptionDialog returns the index of the chosen option,
               // so the first entry of YES_NO_OPTION compares equal to YES_OPTION (0); the second
               // entry is the default.
               int ret = JOptionPane.showOptionDialog(
                  MainClient.getInstance(),
                  DialogConstants.MESSAGE_REMOVE_SCHEDULE,
                  ManageMonitorDialog.TITLE_REMOVE_MONITOR,
                  JOptionPane.YES_NO_OPTION,
                  JOptionPane.WARNING_MESSAGE,
                  null,
                  DialogConstants.YES_NO_OPTION,
                  DialogConstants.YES_NO_OPTION[1] );

               if ( ret == JOptionPane.YES_OPTION )
               {
                  // Only a successful removal reloads the menus and the table through
                  // initUserData.
                  if ( ClientProxy.getInstance().removeMonitor(monitor.getScheduleId()) )
                  {
                     initUserData();
                  }
               }
            }
            catch ( Exception ex )
            {
               _logger.error( ex );
            }
         }
      }      );

      popupMenu.add( delete );

      table.setComponentPopupMenu( popupMenu );

      _table = table;

      // A row and header height of 35 leaves room for the two-line HTML cells and headers.
      table.setRowHeight( 35 );
      PerformanceUIUtil.setGraceHeader( table );

      // Attaching the header lets clicks on column headers change the sort.
      sorterModel.setTableHeader(table.getTableHeader());
      table.getTableHeader().setPreferredSize(new Dimension(50,35));

      table.setSelectionMode( DefaultListSelectionModel.SINGLE_SELECTION );
      table.setMinimumSize(new Dimension(500, 300));
      table.setPreferredScrollableViewportSize(new Dimension(500, 300));

      TableColumnModel tcm = table.getColumnModel();

      // Alternating row background for every column
      DefaultTableCellRenderer renderer = getRenderer();

      for ( int i = 0; i < tcm.getColumnCount(); i++ )
      {
         tcm.getColumn(i).setCellRenderer( renderer );
      }

      // Run time and state cells are centered; a separate right-aligned instance is used for the
      // alarm percentage.
      IdNameRenderer rdr = getIdNameRenderer();
      rdr.setHorizontalAlignment( SwingConstants.CENTER );
      tcm.getColumn( COL_RUN_DATETIME_INDEX   ).setCellRenderer( rdr );
      tcm.getColumn( COL_THRESHOLD_STATE_INDEX).setCellRenderer( rdr );

      rdr = getIdNameRenderer();
      rdr.setHorizontalAlignment( SwingConstants.RIGHT );

      tcm.getColumn( COL_ALARM_PERCENTAGE_INDEX).setCellRenderer( rdr );

      // Widths are fractions of the main window width, and the fractions add up to 1.0. When the
      // width is under 100, 1000 is used instead: columns 0 to 2 get 120 each, the chart 460,
      // columns 4 and 5 get 60, and columns 6 and 7 get 30, raised to their 50 minimum.
      int w = MainClient.getInstance().getWidth();

      if ( w < 100 )
         w = 1000;

      table.getColumnModel().getColumn( 0 ).setPreferredWidth( (int) ( 0.12 * w ) );
      table.getColumnModel().getColumn( 1 ).setPreferredWidth( (int) ( 0.12 * w ) );
      table.getColumnModel().getColumn( 2 ).setPreferredWidth( (int) ( 0.12 * w ) );
      table.getColumnModel().getColumn( 3 ).setPreferredWidth( (int) ( 0.46 * w ) );
      table.getColumnModel().getColumn( 4 ).setPreferredWidth( (int) ( 0.06 * w ) );
      table.getColumnModel().getColumn( 5 ).setPreferredWidth( (int) ( 0.06 * w ) );
      table.getColumnModel().getColumn( 6 ).setPreferredWidth( (int) ( 0.03 * w ) );
      table.getColumnModel().getColumn( 7 ).setPreferredWidth( (int) ( 0.03 * w ) );
      table.getColumnModel().getColumn( 6 ).setMinWidth( 50 );
      table.getColumnModel().getColumn( 7 ).setMinWidth( 50 );

      return new JScrollPane(table);
   }

   /**
    * Background for even view rows; odd rows use the table background.
    */
   public static final Color ROW_COLOR  = new Color(224, 224, 224);

   /**
    * Fetches the Monitor for the schedule and hands it to the graph chooser without a parent
    * component.
    */
   private void showMonitorGraph( int scheduleId )
   {
      Monitor monitor = MonitorBroker.getScheduleData( scheduleId );

      PerformanceUIUtil.createGraphChooser( null, monitor );
   }

   /**
    * Alternating background as in getRenderer, but also sets the foreground and uses the table's
    * selection colours when the cell is selected.
    */
   private IdNameRenderer getIdNameRenderer()
   {
      return new IdNameRenderer()
      {
         protected void setGround(JTable table, boolean isSelected, int rowIndex )
         {
            if ( isSelected)
            {
               setForeground(table.getSelectionForeground());
               setBackground(table.getSelectionBackground());
            }
            else
            {
               setForeground(table.getForeground());
               setBackground( (rowIndex % 2) == 1 ? table.getBackground() : ROW_COLOR);
            }
         }
      };
   }

   /**
    * Alternating background for unselected cells: row 0 is grey, row 1 is the table background,
    * and so on. Selected cells get their colours from the superclass.
    */
   private DefaultTableCellRenderer getRenderer()
   {
      return new DefaultTableCellRenderer()
      {
         public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex)
         {
            if (!isSelected)
               setBackground( (rowIndex % 2) == 1 ? table.getBackground() : ROW_COLOR);

            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, vColIndex);
         }
      };
   }

   /**
    * Single-row form with the components in odd columns 1 to 13: Tools menu, label, filter menu
    * bar, IP label, IP field, alarm-only box and Apply button, separated by dlu gaps.
    */
   private JPanel createTail()
   {
      FormLayout layout = new FormLayout(
         "p,3dlu,p,3dlu," +
         "p,3dlu," +
         "p,10dlu," +
         "p,3dlu,p," +
         "3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,p:g,p",

         "p"
      );

      DefaultFormBuilder builder = new DefaultFormBuilder(layout);
      builder.setBorder(null);
      CellConstraints cc = new CellConstraints();

      builder.add( createToolsMenu(), cc.xy( 1, 1 ) );

      // createFiltersMenu leaves _typeCombo as an empty menu bar at this point; initUserData fills
      // it with the Group and Metrics menus later.
      _typeCombo = new JMenuBar();
      JLabel label = new JLabel( "<html><b> Table Filter : </b> ");
      label.setForeground( new Color( 0, 64, 0 )    );
      builder.add( label, cc.xy( 3, 1 ) );
      createFiltersMenu();
      builder.add( (Component)_typeCombo, cc.xy( 5, 1 ) );


      builder.addLabel("IP:", cc.xy( 7, 1 ) );
      _ip.setPreferredSize( DialogConstants.LONG_SIZE );

      builder.add( _ip,        cc.xy( 9, 1 ) );

      _alarmOnly.setPreferredSize( DialogConstants.LONG_SIZE );
      builder.add( _alarmOnly, cc.xy( 11, 1 ) );

      // Apply and refresh are one action: initUserData rebuilds the menus and reloads with the
      // current filters.
      _apply = new JButton(_bundle.getString( "apply" ) + " / Refresh" );
      _apply.addActionListener( (java.awt.event.ActionEvent evt) -> initUserData() );

      builder.add( _apply, cc.xy( 13, 1 ) );

      JPanel panel = builder.getPanel();
      panel.setBorder(new EmptyBorder(2,4,2,4));

      return panel;
   }

   /**
    * Paints the header and then the table into one ARGB image, scaled by 2 on a Retina display.
    * For an 800x700 table and an 800x35 header the image is 800x735, or 1600x1470 when scaled.
    */
   private static void saveToImage(JTable table, JTableHeader header)
   {
      boolean hdpi = Device.isOnRetinaDisplay(table);
      int scale = 1;
      int width = Math.max(table.getWidth(), header.getWidth());
      int height = table.getHeight() + header.getHeight();
      if ( hdpi )
         scale = 2;

      BufferedImage image = new BufferedImage(width*scale, height*scale, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2 = image.createGraphics();
      if(scale!=1)
         g2.scale(2, 2);
      header.paint(g2);
      // Moves the origin below the header so the table is drawn under it rather than on top of it.
      g2.translate(0, header.getHeight());
      table.paint(g2);
      g2.dispose();

      try
      {
         // Writes to Downloads under the user's home when that folder exists, and otherwise to the
         // client's exports directory, creating it if needed; the file name carries the current
         // millisecond time.
         String defaultFolder = System.getProperty("user.home") +"/Downloads/";

         File file;
         if ( new File(defaultFolder).exists() )
         {
            String  exportedFileName = defaultFolder +"table_"+System.currentTimeMillis()+".png";
            file = new File(exportedFileName);
         }
         else
         {
            File defaultDir = new File(AppUtil.getClientSpecificDirectory("exports"));
            if (!defaultDir.exists())
            {
               defaultDir.mkdirs();
            }
            file = new File(defaultDir.getAbsolutePath()  + "/table_" + System.currentTimeMillis() + ".png");
         }

         ImageIO.write(image, "png", file);

         // setStatus returns a component that takes an action listener; it opens the saved file
         // with the desktop's default application.
         MainClient.getInstance().setStatus("Saved table data to image file: "+file.getAbsolutePath()).addActionListener( e ->
         {
            try
            {
               Desktop.getDesktop().open(file.getAbsoluteFile());
            }
            catch (IOException e1)
            {
            }
         });
      }
      catch (Exception exec)
      {
         _logger.error("Export error:", exec);
      }
   }

   /**
    * Tools menu with a periodic refresh toggle and PNG export of the whole table, header included.
    */
   private JMenuBar createToolsMenu()
   {
      JMenuBar menuBar = new JMenuBar();
      JMenu menu = new JMenu( "Tools" );
      menuBar.add( menu );

      final JCheckBoxMenuItem continousMenuItem = new JCheckBoxMenuItem( "Periodical Refresh" );
      continousMenuItem.addActionListener( (java.awt.event.ActionEvent evt) ->
      {
         if ( continousMenuItem.getState() )
         {
            // The stored interval is offered as the default, falling back to "1" when it is
            // missing or not all digits.
            String minute = ClientConfig.getProperty(MONITORS_SNAPSHOT_INTERVAL);
            if ( minute == null || !StringUtil.isDigit(minute) )
               minute = "1";

            minute = JOptionPane.showInputDialog(MainClient.getInstance(), "Refresh Interval (in minutes): ", minute );
            // A cancelled dialog returns null, so the checkbox is unchecked again and nothing is
            // stored or scheduled.
            if ( minute == null )
            {
               continousMenuItem.setState( false );
               return;
            }
            ClientConfig.setProperty( MONITORS_SNAPSHOT_INTERVAL, minute );
            // Stores the entered minutes first, because initIntervalAndRecent reads them back from
            // ClientConfig to schedule the timer.
            initIntervalAndRecent();
            continousMenuItem.setText( "Refresh every " + minute + " minute(s)" );
         }
         else
         {
            continousMenuItem.setText( "Periodical Refresh" );
            // Unchecking only cancels the timer; the table keeps its last data.
            closeSnapshot();
         }
      }   );

      menu.add( continousMenuItem );


      JMenuItem exportImg = new JMenuItem("Export to Image");
      exportImg.addActionListener( (java.awt.event.ActionEvent evt) ->
      {
         saveToImage(_table, _table.getTableHeader());
      }  );
      menu.add( exportImg );

      return menuBar;
   }

   private void createFiltersMenu()
   {
      _typeCombo = new JMenuBar();
   }

   /**
    * Stored timespan text, or DEFAULT_RECENT as text when the property is absent.
    */
   private static String getTimespanString()
   {
      String timespan = ClientConfig.getProperty(MONITORS_SNAPSHOT_RECENT);
      if ( timespan != null )
         return timespan;

      return String.valueOf(DEFAULT_RECENT);
   }

   /**
    * List renderer that shows a LongIdNameByNameCell by its name and takes its colours from the
    * list's normal or selection colours.
    */
   private class GroupRenderer extends JLabel implements ListCellRenderer
   {
      public GroupRenderer()
      {
         setOpaque(true);
      }

      public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
      {
         if ( value instanceof LongIdNameByNameCell )
            setText( ((LongIdNameByNameCell)value).getName() );

         if (isSelected) {
            setForeground(list.getSelectionForeground());
            setBackground(list.getSelectionBackground());
         } else {
            setForeground(list.getForeground());
            setBackground(list.getBackground());
         }

         return this;
      }
   }

   private void updateInterval()
   {

   }

   private class ApplyAction implements java.awt.event.ActionListener
   {
      public void actionPerformed( java.awt.event.ActionEvent evt )
      {
         if ( evt.getSource().equals( _apply ) )
         {
            refresh();
         }
      }
   }

   /**
    * Public entry that runs the same reload as the Apply button.
    */
   public void refresh()
   {
      initUserData();
   }

   private void setWaitState(boolean state)
   {
      setCursor(Cursor.getPredefinedCursor( state ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR ));
   }

   private static void updateProperties( long group, String interval, String timespan )
   {
      ClientConfig.setProperty( MONITORS_SNAPSHOT_GROUP,    String.valueOf(group) );
      ClientConfig.setProperty( MONITORS_SNAPSHOT_INTERVAL, interval );
      ClientConfig.setProperty( MONITORS_SNAPSHOT_RECENT,   timespan );
   }

   /**
    * Cancelling stops future runs of the scheduled task.
    */
   private void closeSnapshot()
   {
      if ( _timer != null )
         _timer.cancel();
   }

   /**
    * Synchronized because the timer thread, the Swing thread and popup actions can all call it.
    * Filter info is fetched on the calling thread; menu rebuilding and the start of updateSnapshot
    * are posted to the Swing thread.
    */
   private synchronized void initUserData()
   {
      Map[] filterInfo = MonitorBroker.getGroupFilterInfo();

      SwingUtilities.invokeLater( () ->
      {
         _typeCombo.removeAll();

         // filterInfo[0] maps group ids to names and filterInfo[1] maps protocol keys to metric
         // lists; the group menu must be added first so it sits at index 0.
         initGroup( filterInfo[0] );
         initMetrics( filterInfo[1] );

         // initGroup always checks "All", so saved group choices are restored here. Item 0 is the
         // All item with id -2, which ends up unchecked unless -2 is in the filter. With
         // _filterGroup {3, 7}, only the items with ids 3 and 7 stay checked.
         if ( _filterGroup != null )
         {
            JMenu groupMenu = _typeCombo.getMenu(0);

            for ( int i = 0; i < groupMenu.getItemCount(); i++ )
            {
               CheckMenuItem menuItem = (CheckMenuItem) groupMenu.getItem(i);
               menuItem.setState( false );

               int id = menuItem.getIDs()[0];

               for ( int j = 0; j < _filterGroup.length; j++ )
               {
                  if ( _filterGroup[j] == id )
                  {
                     menuItem.setState( true );
                     break;
                  }
               }
            }
         }

         updateSnapshot();
      }   );
   }

   /**
    * Unchecks every checkbox item directly in the menu, including its All item, and every item one
    * submenu deep; each submenu item is cast to JCheckBoxMenuItem.
    */
   private void resetMenuItems( JMenu menu )
   {
      for ( Component subMenuComp : menu.getMenuComponents() )
      {
         if ( subMenuComp instanceof JMenu )
         {
            JMenu subMenu = (JMenu) subMenuComp;

            for ( int i = 0; i < subMenu.getItemCount(); i++ )
            {
               JCheckBoxMenuItem menuItem =   (JCheckBoxMenuItem) subMenu.getItem(i);
               menuItem.setState(false);
            }
         }
         else if ( subMenuComp instanceof JCheckBoxMenuItem )
         {
            ((JCheckBoxMenuItem)subMenuComp).setState( false );
         }
      }
   }

   /**
    * Keys have the form "protocolId:protocolName" and values "metricId:metricName,…". Key "2:X"
    * with value "5:A,6:B" yields a submenu for X holding items with ids {2, 5} and {2, 6}; a blank
    * key is skipped.
    */
   private void initMetrics( Map filterInfo )
   {
      final JMenu metricsMenu = new JMenu("Metrics: All");
      _typeCombo.add(metricsMenu);

      final JCheckBoxMenuItem allPTypesItem = new CheckMenuItem( "All", new int[] {-1,-1} );
      allPTypesItem.addActionListener( ( java.awt.event.ActionEvent evt ) ->
      {
         metricsMenu.setText( "Metrics: All" );
         _filterProtocolType = -1;
         _filterMetric       = -1;
         resetMenuItems( metricsMenu );
      }  );
      metricsMenu.add(allPTypesItem);

      // The All item starts checked only when no protocol type is filtered.
      if ( _filterProtocolType < 0 )
         allPTypesItem.setState( true );

      for ( Object key  : filterInfo.entrySet() )
      {
         String kstr = ((Map.Entry)key).getKey().toString();

         _logger.info( "initMetrics.key:<" + kstr + ">");

         if ( kstr.trim().length() == 0 )
            continue;

         String  _filterInfo = ((Map.Entry)key).getValue().toString();

         String []pattribs = Tokenizer.parse(_filterInfo, ',', true, true);

         String []entries = Tokenizer.parse(kstr, ':', true, true);

         JMenu ptypeMenu = new JMenu( Snippet.getBundledString( entries[1] ) );
         metricsMenu.add(ptypeMenu);

         for ( String data : pattribs )
         {
            String[] tokens = Tokenizer.parse(data, ':', true, true);

            String metricStr = Snippet.getBundledString(tokens[1]);

            // Each item stores the protocol id and metric id; both are parsed with
            // Integer.parseInt, so both must be numeric.
            final CheckMenuItem metricsItem = new CheckMenuItem( metricStr, new int[] {Integer.parseInt( entries[0] ), Integer.parseInt( tokens[0] ) } );

            // Restores the check and the menu title for the metric that matches the current filter
            // after a rebuild.
            if ( metricsItem.getIDs()[0] == _filterProtocolType && metricsItem.getIDs()[1] == _filterMetric )
            {
               metricsItem.setState(true);
               metricsMenu.setText( "Metrics: " + metricsItem.getText() );
            }

            // Only checking an item writes the filter fields; in either case the All item is set
            // to the opposite of this item's state.
            metricsItem.addActionListener( ( java.awt.event.ActionEvent evt ) ->
            {
               final CheckMenuItem thisItem = (CheckMenuItem) evt.getSource();

               if ( thisItem.getState() )
               {
                  metricsMenu.setText( "Metrics: " + thisItem.getText() );
                  _filterProtocolType = thisItem.getIDs()[0];
                  _filterMetric       = thisItem.getIDs()[1];
               }

               allPTypesItem.setState( !thisItem.getState() );
            }   );

            ptypeMenu.add(metricsItem);
         }
      }
   }

   /**
    * Group map keys are Number ids and values are display names. The All item uses id -2, which is
    * excluded when the selection is collected.
    */
   private void initGroup( Map filterInfo )
   {
      JMenu groupMenu = new JMenu( "Group" );
      _typeCombo.add( groupMenu );

      groupMenu.setPreferredSize( DialogConstants.LONG_SIZE );

      final JCheckBoxMenuItem allGroupItem = new CheckMenuItem( _bundle.getString( "allgroup" ), new int[] {-2} );
      allGroupItem.setState( true );
      // Checking All clears the group filter and every item, then re-checks All, since
      // resetMenuItems also unchecked it.
      allGroupItem.addActionListener( (ActionEvent evt) ->
      {
         CheckMenuItem thisItem = (CheckMenuItem)evt.getSource();

         if ( thisItem.getState() )
         {
            _filterGroup = null;
            resetMenuItems( groupMenu );
            allGroupItem.setState( true );
         }
      }) ;
      groupMenu.add( allGroupItem );

      for ( Object key  : filterInfo.entrySet() )
      {
         final int groupId = ((Number)((Map.Entry)key).getKey()).intValue();
         final String nodeName = (String)((Map.Entry)key).getValue();

         final CheckMenuItem eItem = new CheckMenuItem( nodeName, new int[] {groupId} );

         // After any toggle the listener rebuilds _filterGroup from every checked item, so that
         // scan sets the final value. For example, checking 3 and then 7 gives {3, 7}, and
         // unchecking 3 gives {7}.
         eItem.addActionListener( (ActionEvent evt) ->
         {
            CheckMenuItem thisItem = (CheckMenuItem)evt.getSource();

            if ( thisItem.getState() )
            {
               if ( _filterGroup == null )
               {
                  _filterGroup = new int[] { ((CheckMenuItem)evt.getSource()).getIDs()[0] };
               }
               else
               {
                  int []tmp = new int[_filterGroup.length + 1];

                  System.arraycopy( _filterGroup, 0, tmp, 0, _filterGroup.length );

                  tmp[_filterGroup.length] = ((CheckMenuItem)evt.getSource()).getIDs()[0];

                  _filterGroup = tmp;
               }
            }

            allGroupItem.setState( !thisItem.getState() );

            List tmp = new ArrayList();

            for ( Component groupNode : groupMenu.getMenuComponents() )
            {
               if ( groupNode instanceof CheckMenuItem )
               {
                  CheckMenuItem crtGroupItem = (CheckMenuItem)groupNode;

                  if ( crtGroupItem.getState() && crtGroupItem.getIDs()[0] != -2 )
                     tmp.add( ((CheckMenuItem)groupNode).getIDs()[0] );
               }
            }

            // When no group remains checked, the filter falls back to null and All is checked
            // again.
            if ( tmp.size() > 0 )
            {
               _filterGroup = new int[tmp.size()];

               for ( int j = 0; j < _filterGroup.length; j++ )
                  _filterGroup[j] = ((Integer)tmp.get(j)).intValue();

               allGroupItem.setState( false );
            }
            else
            {
               allGroupItem.setState( true );
               _filterGroup = null;
            }
         }  );

         groupMenu.add( eItem );
      }
   }

   /**
    * Reads the interval in minutes and schedules initUserData right away and then every interval ×
    * 60000 ms; "5" gives a period of 300000 ms. An absent or zero interval schedules nothing.
    */
   private void initIntervalAndRecent()
   {
      String intervalStr = ClientConfig.getProperty(MONITORS_SNAPSHOT_INTERVAL);

      int interval = DEFAULT_INTERVAL;
      if ( intervalStr != null )
         interval = Integer.parseInt( intervalStr );

      String recentStr = ClientConfig.getProperty(MONITORS_SNAPSHOT_RECENT  );

      int recent = DEFAULT_RECENT;
      if ( recentStr != null )
         recent = Integer.parseInt( recentStr );

      if ( interval > 0 )
      {
         _timer = new Timer();

         _timer.schedule( getTimerTask( recent ), new Date(), interval * 60000 );
      }
   }

   /**
    * The task runs on the Timer's own thread; initUserData hands its Swing work to the event
    * thread.
    */
   private TimerTask getTimerTask( final int recent )
   {
      return new TimerTask()
      {
         public void run()
         {
            initUserData();
         }
      };
   }

   /**
    * Lookup through WindowManager runs on the Swing thread, using invokeAndWait when called from
    * another thread. If the lookup finds nothing, a new instance is created.
    */
   public static synchronized MonitorsSnapshotViewer getInstance()
   {
      if (_instance == null)
      {
         if ( SwingUtilities.isEventDispatchThread() )
         {
            _instance = (MonitorsSnapshotViewer) WindowManager.getDefault().findTopComponent( "MONITORS_SNAPSHOT_ID" );
         }
         else
         {
            try
            {
               SwingUtilities.invokeAndWait( new Runnable()
               {
                  public void run()
                  {
                     _instance = (MonitorsSnapshotViewer) WindowManager.getDefault().findTopComponent( "MONITORS_SNAPSHOT_ID" );
               }  } );

            }
            catch ( Exception e ) {}
         }
      }

      if (_instance == null)
      {
         _instance = new MonitorsSnapshotViewer();
      }

      return _instance;
   }

   /**
    * Tells the NetBeans window system to persist this component only while it is open.
    */
   public int getPersistenceType()
   {
      return TopComponent.PERSISTENCE_ONLY_OPENED;
   }

   /**
    * Adds the singleton as a closable tab in the main client's tabbed pane, selects it, and calls
    * componentOpened to start the first load.
    */
   public static void openSnapshot()
   {
      MonitorsSnapshotViewer snapshot = getInstance();
      JTabbedPane msp = MainClient.getInstance().getTabbedPane();
      msp.addTab( "Monitors", SwingUtil.getImage("actions/discoveryreport.gif"), snapshot );
      msp.setToolTipTextAt( msp.getTabCount() - 1, "Overview of monitors with most recent 100 data" );

      msp.setSelectedIndex( msp.getTabCount() -1 );
      SubstanceCortex.ComponentScope.setTabCloseButtonVisible( snapshot, true);

      snapshot.componentOpened();
   }

   protected String preferredID()
   {
       return MONITORS_SNAPSHOT_ID;
   }

   /**
    * Defers the load to the event queue so it runs after the current event finishes.
    */
   protected void componentOpened()
   {
      javax.swing.SwingUtilities.invokeLater( () -> initUserData() );
   }

   /**
    * Cancels the periodic refresh when the view is closed.
    */
   public void viewClosed()
   {
      closeSnapshot();
   }


   /**
    * Header order must match the row order in getRow and the COL_ index constants.
    */
   private String[] getColumns()
   {
      return new String[] { "<html><b>" + _bundle.getString( "col_monitorname" ) + "</b></html>",
                            "<html><font color=#3333FB><b>Latest Value</b></font> &amp;<br><font color=#6EC461><b>Average Value</b></font>",
                            "<html><font color=#3333FB><b>Min Value</b></font> &amp;<br><font color=#6EC461><b>Max Value</b></font>",
                            "<html><b>Chart ( last 100 data ) </b></html>",
                            "<html><b>IP Address /<br>IP Range</b></html>",
                            "<html><b>Query<br>Time</b></html>",
                            "<html><b>Current<br>State</b></html>",
                            "<html><b>Alarm<br> %</b></html>" };
   }

   /**
    * Builds one row in column order. The bar cells pair the latest value with the average, and the
    * minimum with the maximum, as set by updateSnapshot; the chart cell is a dataset with a single
    * series of all values.
    */
   private Object[] getRow( MonitorSnapshot monitorSnapshot, double resultValue )
   {
      ArrayList<Double> valueList = monitorSnapshot.getValues();

      JSparklinesDataSeries barseries = new JSparklinesDataSeries( valueList, CHART_COLOR, monitorSnapshot.getMonitorName() );

      ArrayList<JSparklinesDataSeries> seriesList = new ArrayList<JSparklinesDataSeries>();

      seriesList.add( barseries );

      JSparklinesDataset dataset = new JSparklinesDataset( seriesList );

      String thresholdState = monitorSnapshot.getThresholdState();
      String thresholdStateText = monitorSnapshot.getThresholdStateText();

      // Alarm states replace the state text with a red Alarm label, matching the red marking in
      // the tooltip.
      if ( thresholdState.equals( "A" ) ||
           thresholdState.equals( "E" ) ||
           thresholdState.equals( "B" ) )
      {
         thresholdStateText = "<html><font color=red>Alarm</font></html>";
      }

      // The run-time cell sorts by the long value but displays the HTML from toDateHtml.
      Object[] objs = { monitorSnapshot,
                        new XYDataPoint( resultValue, monitorSnapshot.getAvg() ),
                        new XYDataPoint( monitorSnapshot.getMin(), monitorSnapshot.getMax() ),
                        dataset,
                        monitorSnapshot.getHostName(),
                        new LongIdNameByNameCell( monitorSnapshot.getRunDateTime(), toDateHtml( monitorSnapshot.getRunDateTimeText() ) ),
                        new StringIdNameCell( thresholdState, thresholdStateText ),
                        new DoubleIdNameCell( monitorSnapshot.getAlarmsPertentage(), monitorSnapshot.getAlarmsPertentageText() )
      };

      return objs;
   }

   /**
    * Splits on spaces and swaps the first two tokens onto two lines: "X Y" becomes "<html>Y<br>X".
    * The input must contain at least two tokens.
    */
   private static String toDateHtml( String string )
   {
      String[] tokens = Tokenizer.parse(string, ' ', true, true);
      return "<html>" + tokens[1] + "<br>" + tokens[0];
   }


}
