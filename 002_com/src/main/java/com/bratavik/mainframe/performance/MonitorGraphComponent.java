/*
 * Charts one or more performance metrics of a monitoring schedule as live time series, with a
 * statistics table below and a toolbar for import, export, printing and display toggles. The
 * constructor builds the chart pane, the table and the toolbar, then registers GraphListener
 * instances with a per-window callback client and with the global one, and queues an initial load
 * of up to 100 recent results per metric. Each result, whether replayed by load or pushed through
 * GraphListener.updateGraph, passes through updateGraph, which finds the metric's label by host id
 * and result type and feeds both the chart and the table model. Pause makes both sinks drop
 * incoming results, and restart clears them. A static list shared by all windows records the
 * schedule ids of open windows.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.CloserThreshold;
import com.bratavik.common.performance.IGraphQueryInfo;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.ProtocolQueryResult;
import com.bratavik.common.performance.SinglePerformance;
import com.bratavik.common.util.CommonUtil;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.callback.CallbackClient;
import com.bratavik.common.util.callback.DefaultListener;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.mainframe.util.TableUtil;
import com.belvario.ToolBarButton;
import com.belvario.ToolBarToggleButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.util.ShapeUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class MonitorGraphComponent extends TopComponent
        implements ActionListener {
    private static final Logger _logger =
            Logger.getLogger(MonitorGraphComponent.class.getName());

    private static final String SEPARATOR = ": ";
    /**
     * Column headers of the statistics table; index order must match the cases in
     * StatisticTableModel.getValueAt (0 name, 1 current, 2 max, 3 min, 4 average, 5 total, 6
     * stddev).
     */
    private static final String[] _tableTitles = new String[]{
        fromBundle("MonitorGraphDialog_tableTitle_variable"),
        fromBundle("MonitorGraphDialog_tableTitle_current"),
        fromBundle("MonitorGraphDialog_tableTitle_max"),
        fromBundle("MonitorGraphDialog_tableTitle_min"),
        fromBundle("MonitorGraphDialog_tableTitle_average"),
        fromBundle("MonitorGraphDialog_tableTitle_total"),
        fromBundle("MonitorGraphDialog_tableTitle_stddev")
    };
    /**
     * Per-window callback client created in initListener with the id from generateID; its listener
     * is detached again in componentClosed.
     */
    private CallbackClient _client;

    /**
     * Upper bound on points kept per chart series and on how many query results load replays per
     * metric; also used for the threshold series.
     */
    public static final int MAX_DATA_COUNT = 1500;
    /**
     * Shared by every window: componentOpened adds this window's schedule id as an Integer and
     * componentClosed removes one occurrence, so two windows on one schedule leave the id listed
     * until both close.
     */
    private static final List _openedMonitorIds = new ArrayList();

    private ToolBarButton _importBtn;
    private ToolBarButton _exportBtn;
    private ToolBarButton _restartBtn;
    private ToolBarButton _pauseBtn;
    private ToolBarToggleButton _traceBtn;
    private ToolBarToggleButton _gridBtn;
    private ToolBarButton _saveAsPngBtn;
    private ToolBarButton _printBtn = null;
    private ToolBarToggleButton _thresholdButton;

    private ChartPane _chartPanel;
    private JTable _table = null;
    /**
     * Listener registered with this window's own client and with GraphMonitorMBeanInvoker;
     * _globalListener is a second instance with the same id, attached to the global client.
     */
    private GraphListener _listener;
    private GraphListener _globalListener;
    /**
     * Toggled by doPause and pushed into both the chart pane and the table model, which each keep
     * their own copy.
     */
    private boolean _isPaused = false;

    private int _scheduleID;
    /**
     * Index order here fixes the order of chart series, table rows and row colours; element 0 also
     * supplies the IP address shown in the title.
     */
    private List _singlePerformanceList;

    /**
     * Requires a non-empty performance list, because element 0 is read unconditionally for the
     * title.
     */
    public MonitorGraphComponent(Monitor monitor,
            List performances)
    {
        setLayout(new BorderLayout());

        SinglePerformance singlePerformance = (SinglePerformance) performances.get(0);
        String scheduleName = monitor.getScheduleName();
        String ipAddress = singlePerformance.getIpAddress();
        setDisplayName(fromBundle("MonitorGraphDialog_title") + " - "
                + scheduleName + "@" + ipAddress);

        _scheduleID = monitor.getScheduleId();
        _singlePerformanceList = performances;

        // Order matters: initTable reads the series paints from _chartPanel, and initContentPane
        // needs both the chart and the table already built; listeners are attached last, once
        // updateGraph has everything it touches.
        initChart(scheduleName);
        initTable();
        initContentPane();
        initListener(_scheduleID, performances);

        /* Load the initial data later on the event dispatch thread. */
        SwingUtilities.invokeLater(() -> load(0, 0, 100));//100 is the default count.
    }

    /**
     * Every button reports to this component's actionPerformed, which tells them apart by source
     * identity; toggle buttons read as "popped out" when their state is true, which doGrid,
     * doTrace and doThreshold treat as the hidden setting.
     */
    private JToolBar createToolBar() {
        _importBtn = new ToolBarButton(SwingUtil.getImage("import.gif"));
        _exportBtn = new ToolBarButton(SwingUtil.getImage("export.gif"));
        _pauseBtn = new ToolBarButton(SwingUtil.getImage("pause.gif"));
        _restartBtn = new ToolBarButton(SwingUtil.getImage("restart.gif"));
        _saveAsPngBtn = new ToolBarButton(SwingUtil.getImage("save.gif"));
        _printBtn = new ToolBarButton(SwingUtil.getImage("print.gif"));

        _traceBtn = new ToolBarToggleButton(null, SwingUtil.getImage("trace.gif"));
        _gridBtn = new ToolBarToggleButton(null,
                SwingUtil.getImage("grid.gif"), true);
        _thresholdButton = new ToolBarToggleButton(null,
                SwingUtil.getImage("threshold.gif"), true);
        _importBtn.addActionListener(this);
        _exportBtn.addActionListener(this);
        _pauseBtn.addActionListener(this);
        _restartBtn.addActionListener(this);
        _saveAsPngBtn.addActionListener(this);
        _printBtn.addActionListener(this);

        _traceBtn.addActionListener(this);
        _gridBtn.addActionListener(this);
        _thresholdButton.addActionListener(this);

        _importBtn.setToolTipText(fromBundle("MonitorGraphDialog_toolTip_import"));
        _exportBtn.setToolTipText(fromBundle("MonitorGraphDialog_toolTip_export"));
        _pauseBtn.setToolTipText(fromBundle("MonitorGraphDialog_toolTip_pause"));
        _restartBtn.setToolTipText(fromBundle("MonitorGraphDialog_toolTip_restart"));
        _saveAsPngBtn.setToolTipText(fromBundle("MonitorGraphDialog_toolTip_save"));
        _printBtn.setToolTipText(fromBundle("MonitorGraphDialog_toolTip_print"));
        _traceBtn.setToolTipText(fromBundle("MonitorGraphDialog_toolTip_trace"));
        _gridBtn.setToolTipText(fromBundle("MonitorGraphDialog_toolTip_grid"));
        _thresholdButton.setToolTipText(
                fromBundle("MonitorGraphDialog_toolTip_threshold"));

        _gridBtn.setState(false);//show grid.
        _thresholdButton.setState(true);//hide threshold.

        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.add(_importBtn);
        toolbar.add(_exportBtn);
        toolbar.add(_saveAsPngBtn);
        toolbar.add(_printBtn);
        toolbar.addSeparator();
        toolbar.add(_restartBtn);
        toolbar.add(_pauseBtn);
        toolbar.add(_traceBtn);
        toolbar.add(_gridBtn);
        toolbar.add(_thresholdButton);
        return toolbar;
    }

    /**
     * Reads the stat flag of the first performance only, regardless of how many the list holds.
     */
    private boolean isStat() {
        SinglePerformance singlePerformance = (SinglePerformance)
                _singlePerformanceList.get(0);
        return singlePerformance.isStat();
    }

    /**
     * Threshold display starts off, consistent with the threshold toggle being set popped out in
     * createToolBar.
     */
    private void initChart(String scheduleName) {
        _chartPanel = new ChartPane(scheduleName,
                _singlePerformanceList, false);
        _chartPanel.setPreferredSize(new Dimension(500, 270));
    }

    /**
     * The id from generateID names both the per-window client and the listeners; the MBean invoker
     * also receives the listener's query info, which carries the schedule id and the performance
     * list.
     */
    private void initListener(int scheduleId, List performances) {
        String id = generateID(scheduleId, performances);
        _client = new CallbackClient(id);
        _listener = new GraphListener(id, scheduleId, performances);
        _client.addListener(_listener);
        GraphMonitorMBeanInvoker.addListener(_client,
                _listener.getID(), _listener.getGraphQueryInfo());
        // This second listener is a separate instance and is removed in componentClosed.
        _globalListener = new GraphListener(id, scheduleId, performances);
        Startup.getGlobalCallbackClient().addListener(_globalListener);
    }


    /**
     * Concatenates the decimal schedule id with the list's hashCode, e.g. schedule 42 and hash -17
     * give "42-17"; windows with the same schedule and equal performance lists therefore get the
     * same id.
     */
    private String generateID(int scheduleId, List performances) {
        return ("" + scheduleId) + performances.hashCode();
    }

    @Override
    protected void componentOpened() {
        _openedMonitorIds.add(Integer.valueOf(_scheduleID));
    }

    @Override
    protected void componentClosed() {
        // Undoes initListener: the id leaves the open list, the listener is removed from the MBean
        // invoker and from this window's client, and the global listener is detached.
        _openedMonitorIds.remove(Integer.valueOf(_scheduleID));
        GraphMonitorMBeanInvoker.removeListener(_client, _listener.getID());
        _client.removeListener(_listener);
        Startup.getGlobalCallbackClient().removeListener(_globalListener);
    }

    @Override
    public int getPersistenceType() {
        // NetBeans never persists this window, so it is not restored across sessions.
        return PERSISTENCE_NEVER;
    }

    @Override
    public String preferredID() {
        return "monitorGraph";    // NOI18N
    }

    /**
     * Builds one table row per performance, labelled exactly like the chart series key and the
     * result of getVarName (metric host, ": ", localized result-type name held in hostName, e.g.
     * "db1: CPU"); updates are matched to rows and series by string equality on that label.
     */
    private void initTable() {
        int pairCount = _singlePerformanceList.size();
        String[] varNames = new String[pairCount];
        boolean[] hasStddevArray = new boolean[pairCount];
        for (int i = 0; i < varNames.length; i++) {
            SinglePerformance singlePerformance = (SinglePerformance)
                    _singlePerformanceList.get(i);
            String hostName = MonitorHelper.getConstantLocaleName(
                    singlePerformance.getResultType());
            varNames[i] = singlePerformance.getMetricsHost(hostName) +
                    SEPARATOR + hostName;
            // Only rows whose performance is a stat get a real stddev column; the others show
            // "N/A".
            hasStddevArray[i] = singlePerformance.isStat();
        }
        _table = SwingUtil.createJTable(new StatisticTableModel(
                varNames, hasStddevArray));
        // About 16 pixels per row: one row gives a 16-pixel viewport, two give 32, and three or
        // more give 48, so extra rows scroll.
        switch (_table.getRowCount()) {
            case 1:
                _table.setPreferredScrollableViewportSize(
                        new Dimension(500, 16));
                break;
            case 2:
                _table.setPreferredScrollableViewportSize(
                        new Dimension(500, 32));
                break;
            default:
                _table.setPreferredScrollableViewportSize(
                        new Dimension(500, 48));
        }
        // The name column is coloured with the chart's series paints by row index, relying on row
        // i and series i coming from the same performance.
        _table.getColumnModel().getColumn(0).setCellRenderer(
                new StatisticTableCellRenderer(_chartPanel.getItemPaints()));
        TableUtil.packColumn(_table, 0, 1);
    }

    /**
     * Toolbar on top, chart filling the centre, statistics table underneath in a scroll pane.
     */
    private void initContentPane() {
        add(createToolBar(), BorderLayout.NORTH);
        add(_chartPanel, BorderLayout.CENTER);
        add(new JScrollPane(_table), BorderLayout.SOUTH);
    }

    public ChartPane getChartPane() {
        return _chartPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == _importBtn) {
            doImport();
        } else if (source == _pauseBtn) {
            doPause();
        } else if (source == _restartBtn) {
            doRestart();
        } else if (source == _exportBtn) {
            doExport();
        } else if (source == _saveAsPngBtn) {
            doSaveAsPng();
        } else if (source == _printBtn) {
            doPrint();
        } else if (source == _traceBtn) {
            doTrace();
        } else if (source == _gridBtn) {
            doGrid();
        } else if (source == _thresholdButton) {
            doThreshold();
        }
    }

    /**
     * On OK, replaces the current data with every record between the chosen from and to times,
     * passing count -1.
     */
    private void doImport() {
        TimePeriodDialog dialog = new TimePeriodDialog(
                Startup.getFrame(),
                fromBundle("TimePeriodDialog_title"),
                true);
        dialog.showOut();
        if (dialog.isOK()) {
            long from = dialog.getFromTime();
            long to = dialog.getToTime();
            load(from, to, -1); // all records.
        }
    }

    /**
     * Stores count in the chart pane before clearing, so points added afterwards cap each series
     * at that count (or at MAX_DATA_COUNT for 0 or -1); doRestart empties chart and table, so a
     * load replaces data rather than appending. If the window is paused, the data is cleared but
     * nothing is added.
     */
    public void load(long from, long to, int count) {
        _chartPanel._max = count;
        doRestart();
        int pairCount = _singlePerformanceList.size();
        for (int i = 0; i < pairCount; i++) {
            SinglePerformance singlePerformance = (SinglePerformance)
                    _singlePerformanceList.get(i);
            List temp = MonitorBroker.getQueryResult(_scheduleID,
                    singlePerformance.getHostId(),
                    singlePerformance.getResultType(), from, to, count);
            // A null result from MonitorBroker skips that metric and leaves its series empty.
            if (temp == null) {
                continue;
            }

            int resultCount = temp.size();
            int startIndex = 0;
            // When too many rows come back, a warning is shown for that metric and only the tail
            // is kept: 2000 results give startIndex 500, replaying indices 500 to 1999, which is
            // exactly 1500.
            if (resultCount > MAX_DATA_COUNT) {
                JOptionPane.showMessageDialog(this,
                        NbBundle.getMessage(MonitorGraphComponent.class,
                        "warning_too_many_data", MAX_DATA_COUNT + "", resultCount + ""));
                startIndex = resultCount - MAX_DATA_COUNT;
            }
            for (int j = startIndex; j < resultCount; j++) {
                ProtocolQueryResult queryResult = (ProtocolQueryResult)
                        temp.get(j);
                // Each result goes through updateGraph, which finds its series by host id and
                // result type, not by the loop index i.
                updateGraph(queryResult);
            }
        }
    }

    /**
     * Writes the chart data as CSV: a header of "Date/Time" plus each series key, then one row per
     * point in time.
     */
    private void doExport() {
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                boolean result = false;
                try {
                    // The match is case-sensitive, so only names ending in upper-case ".CSV" pass
                    // the filter.
                    result = file.getName().endsWith(".CSV");
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(getRootPane().getParent(), ex);
                }
                return result;
            }

            @Override
            public String getDescription() {
                return "CSV File";
            }
        };
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        chooser.setSelectedFile(new File("*.CSV"));
        chooser.setFileFilter(filter);
        if (chooser.showSaveDialog(MonitorGraphComponent.this) ==
                JFileChooser.APPROVE_OPTION) {
            FileWriter writer = null;
            try {
                // The chosen path is used exactly as entered, with no extension added, and an
                // existing file there is overwritten.
                writer = new FileWriter(chooser.getSelectedFile().getPath());
                List seriesList = _chartPanel.getDataset().getSeries();
                int count = seriesList.size();
                TimeSeries[] series = new TimeSeries[count];
                for (int i = 0; i < count; i++) {
                    series[i] = (TimeSeries) seriesList.get(i);
                }
                //Write title row
                writer.write("Date/Time");
                for (int i = 0; i < count; i++) {
                    // Columns follow the dataset's series order, the same order as the table rows.
                    writer.write("," + series[i].getKey());
                }
                writer.write("\r\n");
                //Write value
                SimpleDateFormat format = CommonUtil.getDateFormat();
                // Rows are driven by the first series' timestamps, and values from the other
                // series are looked up by the same timestamp, so every column of a row belongs to
                // one point in time.
                for (int i = 0; i < series[0].getItemCount(); i++) {
                    // The first column is the start of the sample's millisecond period, formatted
                    // with CommonUtil's date format.
                    writer.write(format.format(
                            series[0].getTimePeriod(i).getStart()));
                    for (int j = 0; j < count; j++) {
                        // Values print through TypedNumber.toString: up to three fraction digits
                        // for numeric points, "N/A" otherwise; a series with no point at that
                        // period yields null, which the concatenation writes as the text "null".
                        writer.write("," + series[j].getValue(
                                series[0].getTimePeriod(i)));
                    }
                    writer.write("\r\n");
                }
                writer.flush();
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this, ex);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Saves the chart as a PNG sized to the pane's current on-screen width and height; the filter
     * only matches lower-case ".png" names and the chosen path is used unchanged.
     */
    private void doSaveAsPng() {
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                boolean result = false;
                try {
                    result = file.getName().endsWith(".png");
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(getRootPane().getParent(), ex);
                }
                return result;
            }

            @Override
            public String getDescription() {
                return ".png";
            }
        };
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File("*.png"));
        chooser.setFileFilter(filter);
        if (chooser.showSaveDialog(MonitorGraphComponent.this) ==
                JFileChooser.APPROVE_OPTION) {
            String path = chooser.getSelectedFile().getPath();
            try {
                ChartUtilities.saveChartAsPNG(new File(path), //
                        _chartPanel.getChart(), //
                        _chartPanel.getWidth(), //
                        _chartPanel.getHeight());
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this, ex);
            }
        }
    }

    /**
     * Flips the paused flag and swaps the button between its pause and continue icon and tooltip;
     * both the chart pane and the table model drop results while paused, so data arriving then is
     * lost rather than queued.
     */
    private void doPause() {
        if (!_isPaused) {
            _pauseBtn.setIcon(SwingUtil.getImage("continue.gif"));
            _pauseBtn.setToolTipText(
                    fromBundle("MonitorGraphDialog_toolTip_continue"));
            _isPaused = true;
        } else {
            _pauseBtn.setIcon(SwingUtil.getImage("pause.gif"));
            _pauseBtn.setToolTipText(
                    fromBundle("MonitorGraphDialog_toolTip_pause"));
            _isPaused = false;
        }
        _chartPanel.setPaused(_isPaused);
        ((StatisticTableModel) _table.getModel()).setPaused(_isPaused);
    }

    /**
     * State true means the toggle is popped out, which hides both domain and range gridlines;
     * pressed shows them.
     */
    private void doGrid() {
        XYPlot plot = _chartPanel.getChart().getXYPlot();
        if (_gridBtn.getState()) { //pop out, hide grid
            plot.setDomainGridlinesVisible(false);
            plot.setRangeGridlinesVisible(false);
        } else {
            plot.setDomainGridlinesVisible(true);
            plot.setRangeGridlinesVisible(true);
        }
    }

    /**
     * Inverted like the other toggles: popped out (true) detaches the threshold dataset, pressed
     * shows it.
     */
    private void doThreshold() {
        _chartPanel.showThreshold(!_thresholdButton.getState());
    }

    private void doPrint() {
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        PageFormat pageFormat = printerJob.defaultPage();
        PageFormat resultFormat = printerJob.pageDialog(pageFormat);
        // PrinterJob.pageDialog returns the same object when the user cancels, so an identical
        // reference means the page setup was cancelled and nothing is printed.
        if (resultFormat != pageFormat) {
            printerJob.setPrintable(_chartPanel.getChartPanel(), resultFormat);
            if (printerJob.printDialog()) {
                try {
                    printerJob.print();
                } catch (PrinterException ex) {
                    JOptionPane.showMessageDialog(this, ex);
                }
            }
        }
    }

    /**
     * Clears each metric series while holding its monitor, the same lock ChartPane.update holds
     * while adding, then resets every table statistic; the threshold series is left as it is.
     */
    private void doRestart() {
        for (Iterator dataSet = _chartPanel.getDataset().getSeries().iterator();
                dataSet.hasNext();) {
            TimeSeries series = (TimeSeries) dataSet.next();
           synchronized (series) {
              series.clear();
           }
        }

        ((StatisticTableModel) _table.getModel()).reset();
    }

    /**
     * Popped out (true) turns off the crosshair trace lines on both axes; pressed turns them on.
     */
    private void doTrace() {
        if (_traceBtn.getState()) { //popout, hide cross .
            _chartPanel.getChartPanel().setHorizontalAxisTrace(false);
            _chartPanel.getChartPanel().setVerticalAxisTrace(false);
        } else {
            _chartPanel.getChartPanel().setHorizontalAxisTrace(true);
            _chartPanel.getChartPanel().setVerticalAxisTrace(true);
        }
    }

    /**
     * Turns one query result into two TypedNumbers sharing its result state, error text, threshold
     * state and period index, one for the value and one for the stddev; the chart receives the
     * value and threshold, the table the value and stddev.
     */
    public void updateGraph(ProtocolQueryResult queryResult) {
        String varName = getVarName(
                queryResult.getScheduleHostId(),
                queryResult.getResultTypeId());
        long time = queryResult.getRunDateTime();
        double value = queryResult.getResultValue();
        String thresholdState = queryResult.getThresholdState();
        TypedNumber typedValue = new TypedNumber(value,
                queryResult.getResultState(), queryResult.getErrorCodeText(),
                thresholdState, queryResult.getPeriodIndex());
        TypedNumber stddev = new TypedNumber(queryResult.getStddev(),
                queryResult.getResultState(),
                queryResult.getErrorCodeText(),
                thresholdState,
                queryResult.getPeriodIndex());
        CloserThreshold closerThreshold = queryResult.getCloserThreshold();
        _chartPanel.update(varName, new Millisecond(new Date(time)),
                typedValue, closerThreshold);
        ((StatisticTableModel) _table.getModel()).update(varName, typedValue,
                stddev);
    }

    /**
     * Linear search for the performance matching both host id and result type; the first match
     * wins and null is returned when none does. The label is built as in initTable and the
     * ChartPane constructor, since it is the lookup key for both.
     */
    public String getVarName(long hostId, int resultType) {
        for (int i = 0; i < _singlePerformanceList.size(); i++) {
            SinglePerformance sp = (SinglePerformance) _singlePerformanceList.get(i);
            long thisObjId = sp.getHostId();
            int thisVariantId = sp.getResultType();
            if (thisObjId == hostId && thisVariantId == resultType) {
                String hostName = MonitorHelper.getConstantLocaleName(resultType);
                return sp.getMetricsHost(hostName) + ": " + hostName;
            }
        }
        return null;
    }

    /**
     * Running statistics per metric row, held in parallel arrays indexed by row; update is
     * synchronized on the model, and reset restores the starting values.
     */
    private static class StatisticTableModel extends AbstractTableModel {
        private String[] _varNames;
        private TypedNumber[] _lastValue;
        private TypedNumber[] _max;
        private TypedNumber[] _min;
        private TypedNumber[] _total;
        private TypedNumber[] _average;
        private TypedNumber[] _stddev;
        private boolean[] _hasStddev;
        /**
         * Counts only numeric ("N") samples and serves as the divisor for the average.
         */
        private int[] _itemCount;

        boolean _isPaused;

        public StatisticTableModel(String[] varNames,
                boolean[] hasStddevArray)
        {
            _varNames = varNames;
            _lastValue = new TypedNumber[varNames.length];
            _max = new TypedNumber[varNames.length];
            _min = new TypedNumber[varNames.length];
            _total = new TypedNumber[varNames.length];
            _average = new TypedNumber[varNames.length];
            _stddev = new TypedNumber[varNames.length];
            _hasStddev = hasStddevArray;
            _itemCount = new int[varNames.length];
            reset();
        }

        /**
         * Max starts at -Double.MAX_VALUE and min at Double.MAX_VALUE so the first numeric sample
         * replaces both; all start typed "U", so every statistic shows "N/A" until a numeric
         * sample arrives.
         */
        public void reset() {
            for (int i = 0; i < _varNames.length; i++) {
                _lastValue[i] = TypedNumber.getZero();
                _max[i] = new TypedNumber(-Double.MAX_VALUE,
                        "U", null, null,
                        -1);
                _min[i] = _min[i] = new TypedNumber(Double.MAX_VALUE,
                        "U", null, null,
                        -1);
                // Fresh zero instances are required here because total is later mutated in place
                // by add and setType.
                _total[i] = TypedNumber.getZero();
                _average[i] = TypedNumber.getZero();
                _stddev[i] = TypedNumber.getZero();
                _itemCount[i] = 0;
            }
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return _varNames.length;
        }

        @Override
        public int getColumnCount() {
            return _tableTitles.length;
        }

        @Override
        public String getColumnName(int column) {
            return _tableTitles[column];
        }


        /**
         * Cells hold text from TypedNumber.getValue, not numbers; a column outside 0 to 6 yields a
         * Double zero.
         */
        @Override
        public Object getValueAt(int row, int col) {
            switch (col) {
                case 0: //variable name
                    return _varNames[row];
                case 1: //current
                    return _lastValue[row].getValue();
                case 2: //max
                    return _max[row].getValue();
                case 3: //min
                    return _min[row].getValue();
                case 4: //average
                    return _average[row].getValue();
                case 5: //total
                    return _total[row].getValue();
                case 6: //stddev
                    return getStddevValue(row);
            }
            return new Double(0);
        }

        /**
         * Three outcomes: a non-stat row gives "N/A", a stat row whose stddev lacks a period index
         * or is non-numeric gives NON_NUMBER (also "N/A"), and otherwise the formatted stddev.
         */
        private Object getStddevValue(int row) {
            if (_hasStddev[row]) {
                if (_stddev[row].isStddevAvailable()) {
                    return _stddev[row].getValue();
                } else {
                    return TypedNumber.NON_NUMBER;
                }
            } else {
                return "N/A";
            }
        }

        /**
         * Every row whose name equals varName is updated. Current and stddev are replaced for any
         * sample type; max, min, total and average only change for numeric samples. Example:
         * numeric samples 4, 10, 7 give count 3, max 10, min 4, total 21 and average 7.
         */
        public synchronized void update(String varName, TypedNumber value,
                TypedNumber stddev) {
            if (_isPaused) {
                return;
            }
            for (int i = 0; i < _varNames.length; i++) {
                if (!_varNames[i].equals(varName)) {
                    continue;
                }
                _lastValue[i] = value;
                _stddev[i] = stddev;
                // A non-numeric sample still becomes the current value, so the current column
                // shows "N/A" while the other statistics keep their numbers.
                if (value.getType().equals("N")) {
                    _itemCount[i]++;
                    if (_lastValue[i].largerThan(_max[i])) {
                        _max[i] = _lastValue[i];
                    }
                    if (_lastValue[i].smallerThan(_min[i])) {
                        _min[i] = _lastValue[i];
                    }
                    _total[i].setType("N");
                    _average[i].setType("N");
                    _total[i].add(_lastValue[i]);
                    // Average is recomputed from the running total each time; divide returns a new
                    // instance typed "N", and the count is at least 1 here.
                    _average[i] = _total[i].divide(_itemCount[i]);
                }
            }
            fireTableDataChanged();
        }

        /**
         * Parallel arrays; each element passes through the single-row update, which applies the
         * pause check on every call.
         */
        public void update(String[] varNames, TypedNumber[] values,
                TypedNumber[] stddevArray) {
            for (int i = 0; i < varNames.length; i++) {
                update(varNames[i], values[i], stddevArray[i]);
            }
        }

        public void setPaused(boolean isPaused) {
            _isPaused = isPaused;
        }

    }

    /**
     * Paints each cell with the series colour of its row; text is white on that colour, or black
     * when the cell is selected or focused.
     */
    private static class StatisticTableCellRenderer extends
            DefaultTableCellRenderer {
        private Paint[] _paints;

        public StatisticTableCellRenderer(Paint[] paints) {
            _paints = paints;
        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column)
        {
            Component c = super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
            c.setBackground((Color) _paints[row]);
            if (isSelected || hasFocus) {
                c.setForeground(Color.BLACK);
            } else {
                c.setForeground(Color.WHITE);
            }
            return c;
        }
    }

    /**
     * Number carrying a type code alongside its value: "N" is numeric, while the chart treats "U"
     * as unavailable and "E" as error. It also holds error text, a threshold state and a period
     * index, where -1 means none.
     */
    private static class TypedNumber extends Number {
        public static final String NON_NUMBER = "N/A";
        /**
         * Shared default-locale format with at most three fraction digits and no grouping, e.g.
         * 12345.6789 renders as "12345.679".
         */
        private static final NumberFormat _format = NumberFormat.getNumberInstance();

        static {
            _format.setMaximumFractionDigits(3);
            _format.setGroupingUsed(false);
        }

        private Double _value;
        private String _type;
        private String _errorText;
        private String _thresholdState;
        private int _periodIndex = -1;

        public TypedNumber(double value, String type, String errorText,
                String  thresholdState, int periodIndex) {
            _value = new Double(value);
            _type = type;
            _errorText = errorText;
            _thresholdState = thresholdState;
            _periodIndex = periodIndex;
        }

        /**
         * Returns a new instance on every call, so callers that mutate it (add, setType) do not
         * affect each other.
         */
        public static TypedNumber getZero() {
            return new TypedNumber(0,
                    "U",
                    null, null, -1);
        }

        @Override
        public double doubleValue() {
            return _value;
        }

        @Override
        public float floatValue() {
            return _value.floatValue();
        }

        @Override
        public int intValue() {
            return _value.intValue();
        }

        @Override
        public long longValue() {
            return _value.longValue();
        }

        /**
         * Compares raw values whatever the type code; callers filter on type "N" first.
         */
        public boolean largerThan(TypedNumber n) {
            return _value > n.doubleValue();
        }

        public boolean smallerThan(TypedNumber n) {
            return _value < n.doubleValue();
        }

        /**
         * Mutates this instance in place and keeps its type.
         */
        public void add(TypedNumber n) {
            _value = new Double(_value.doubleValue() + n.doubleValue());
        }

        /**
         * The result is always typed "N" and carries this instance's error text, threshold state
         * and period index; a zero denominator would give Infinity or NaN.
         */
        public TypedNumber divide(int denominator) {
            return new TypedNumber(_value.doubleValue() / denominator,
                    "N", _errorText,
                    _thresholdState, _periodIndex);
        }

        public String getType() {
            return _type;
        }

        public void setType(String type) {
            _type = type;
        }

        public String getErrorText() {
            return _errorText;
        }

        /**
         * Used by ChartPane.update to move error and unavailable points onto the previous plotted
         * level.
         */
        public void setValue(double value) {
            _value = new Double(value);
        }

        /**
         * Numeric values render through the shared format; every other type renders as NON_NUMBER.
         */
        public String getValue() {
            if (_type.equals("N")) {
                return _format.format(doubleValue());
            } else {
                return NON_NUMBER;
            }
        }

        public String getThresholdState() {
            return  _thresholdState;
        }

        /**
         * Stddev is meaningful only when the sample has a period index and is numeric.
         */
        public boolean isStddevAvailable() {
            return _periodIndex != -1 &&
                    "N".equals(_type);
        }

        /**
         * Makes tables, CSV export and anything else that prints the object show the formatted
         * value or "N/A".
         */
        @Override
        public String toString() {
            return getValue();
        }

    }

    /**
     * JFreeChart time-series panel with one TimeSeries per performance, keyed by its label, in
     * dataset 0, and a single "threshold" series in dataset 1. ValueRelatedRenderer picks each
     * point's marker from its TypedNumber, and ThresholdRenderer draws the threshold points.
     */
    private static class ChartPane extends JPanel {
        /**
         * Point markers centred on the origin so they sit on the data point: circle normal, up
         * triangle alarm, square between alarm and rearm, down triangle rearm, diamond
         * unavailable, diagonal cross error.
         */
        private static final Shape NORMAL_SHAPE =
                new Ellipse2D.Float(-2.5f, -2.5f, 5f, 5f);
        private static final Shape ALARM_SHAPE =
                ShapeUtilities.createUpTriangle(3f);
        private static final Shape BETWEEN_ALARM_AND_REARM_SHAPE =
                new Rectangle2D.Float(-2.5f, -2.5f, 5f, 5f);
        private static final Shape REARM_SHAPE =
                ShapeUtilities.createDownTriangle(3f);
        private static final Shape UNAVAILABLE_SHAPE =
                ShapeUtilities.createDiamond(3f);
        private static final Shape ERROR_SHAPE =
                ShapeUtilities.createDiagonalCross(3F, 1F);

        private Paint[] _itemPaints;
        private String _name;
        private TimeSeriesCollection _dataset;
        private TimeSeriesCollection _thresholdDataset;
        private JFreeChart _chart;
        private ChartPanel _panel;
        private boolean _isPaused;
        /**
         * Package-visible so load can set it directly; read by update to cap the series length.
         */
        int _max = -1;

        public ChartPane(String name, List performances, final boolean showThreshold) {
            super(new BorderLayout());
            _name = name;
            _dataset = new TimeSeriesCollection();
            int pairCount = performances.size();
            TimeSeries[] series = new TimeSeries[pairCount];
            String[] seriesKeys = new String[pairCount];
            for (int i = 0; i < pairCount; i++) {
                SinglePerformance pair = (SinglePerformance) performances.get(i);
                String hostName = MonitorHelper.getConstantLocaleName(
                        pair.getResultType());
                seriesKeys[i] = pair.getMetricsHost(hostName) +
                        SEPARATOR + hostName;
                // The key is the label that update later passes to getSeries, so it must equal
                // what getVarName builds.
                series[i] = new TimeSeries(seriesKeys[i], Millisecond.class);
                // A TimeSeries with a maximum item count discards its oldest items once the limit
                // is passed.
                series[i].setMaximumItemCount(MAX_DATA_COUNT);
                _dataset.addSeries(series[i]);
            }
            _chart = createChart(_dataset);
            _panel = new ChartPanel(_chart, true);
            _panel.setBackground(Color.GREEN);
            add(_panel);
            // createChart has already attached the threshold dataset, so passing false here
            // detaches it.
            showThreshold(showThreshold);
        }

        /**
         * Builds the chart: a range axis on the right not forced to include zero, a dark plot with
         * green gridlines, the shape-choosing renderer with the error tooltip, fixed legend items,
         * and the threshold dataset at index 1 with its own renderer.
         */
        private JFreeChart createChart(  XYDataset dataset) {
            JFreeChart chart = ChartFactory.createTimeSeriesChart(
                    _name,//title
                    fromBundle("MonitorGraphDialog_chart_time"),//timeAxisLabel
                    ICommonBundle.VALUE,//valueAxisLabel
                    dataset,//dataset
                    true,//legend
                    true,//tooltips
                    false);//urls
            // Reads this pane's own background, not the green set later on the inner ChartPanel.
            chart.setBackgroundPaint(getBackground());
            XYPlot plot = (XYPlot) chart.getPlot();
            NumberAxis rangeAxis = new NumberAxis(ICommonBundle.VALUE);
            rangeAxis.setAutoRangeIncludesZero(false);
            plot.setRangeAxisLocation(AxisLocation.TOP_OR_RIGHT);
            plot.setRangeAxis(rangeAxis);
            plot.setBackgroundPaint(Color.DARK_GRAY);
            plot.setDomainGridlinePaint(Color.GREEN);
            plot.setRangeGridlinePaint(Color.GREEN);
            ValueRelatedRenderer render = new ValueRelatedRenderer();
            render.setToolTipGenerator(new ErrorToolTipGenerator());
            plot.setRenderer(render);
            // Captures the auto-assigned colour of each series once, so table rows can be coloured
            // to match.
            _itemPaints = new Paint[dataset.getSeriesCount()];
            for (int i = 0; i < _itemPaints.length; i++) {
                _itemPaints[i] = render.lookupSeriesPaint(i);
            }
            // A fixed legend explains the marker shapes instead of naming series; series identity
            // is shown through the table row colours.
            plot.setFixedLegendItems(createLegendItems());
            LegendTitle legend = chart.getLegend();
            legend.setBackgroundPaint(Color.DARK_GRAY);
            legend.setItemPaint(Color.GREEN);
            // Create threshold dataset.
            TimeSeries thresholdSeries = new TimeSeries("threshold",
                    Millisecond.class);
            thresholdSeries.setMaximumItemCount(MAX_DATA_COUNT);
            _thresholdDataset = new TimeSeriesCollection(thresholdSeries);
            plot.setDataset(1, _thresholdDataset);
            ThresholdRenderer renderer = new ThresholdRenderer();
            // Threshold points are drawn only as markers, with no line joining them.
            renderer.setBaseLinesVisible(false);
            plot.setRenderer(1, renderer);
            return chart;
        }

        /**
         * Legend entries mirror the plot markers at a larger size (8 units instead of 5, or 4
         * instead of 3), all in green, plus a line swatch for the threshold.
         */
        private LegendItemCollection createLegendItems() {
            LegendItemCollection items = new LegendItemCollection();
            items.add(new LegendItem(
                    fromBundle("MonitorGraphDialog_chart_legend_normal"),
                    "",
                    null,
                    null,
                    new Ellipse2D.Float(-4f, -4f, 8f, 8f),
                    Color.GREEN));
            items.add(new LegendItem(
                    fromBundle("MonitorGraphDialog_chart_legend_alarm"), "",
                    null,
                    null,
                    ShapeUtilities.createUpTriangle(4f),
                    Color.GREEN));
            items.add(new LegendItem(
                    fromBundle("MonitorGraphDialog_chart_legend_between"),
                    "",
                    null,
                    null,
                    new Rectangle2D.Float(-4f, -4f, 8f, 8f),
                    Color.GREEN));
            items.add(new LegendItem(
                    fromBundle("MonitorGraphDialog_chart_legend_rearm"), "",
                    null,
                    null,
                    ShapeUtilities.createDownTriangle(4f),
                    Color.GREEN));
            items.add(new LegendItem(
                    fromBundle("MonitorGraphDialog_chart_legend_unavailable"),
                    "",
                    null,
                    null,
                    ShapeUtilities.createDiamond(4.0f),
                    Color.GREEN));
            items.add(new LegendItem(
                    fromBundle("MonitorGraphDialog_chart_legend_error"), "",
                    null,
                    null,
                    ShapeUtilities.createDiagonalCross(4f, 1f),
                    Color.GREEN));
            items.add(new LegendItem(
                    fromBundle("MonitorGraphDialog_chart_legend_threshold"),
                    "", null, null,
                    ShapeUtilities.createLineRegion(
                    new Line2D.Float(-5f, 0f, 5f, 0f), 1.5f),
                    Color.GREEN));
            return items;
        }

        /**
         * Toggles visibility by attaching or detaching dataset 1; update keeps writing to
         * _thresholdDataset either way, so thresholds collected while hidden appear once shown
         * again.
         */
        public void showThreshold(boolean isShowed) {
            XYPlot plot = _chart.getXYPlot();
            if (isShowed) {
                plot.setDataset(1, _thresholdDataset);
            } else {
                plot.setDataset(1, null);
            }
        }

        public TimeSeriesCollection getDataset() {
            return _dataset;
        }

        public JFreeChart getChart() {
            return _chart;
        }

        public ChartPanel getChartPanel() {
            return _panel;
        }

        public Paint[] getItemPaints() {
            return _itemPaints;
        }

        /**
         * Drops the sample while paused. Error ("E") and unavailable ("U") samples are plotted at
         * the previous point's value, or 0 on an empty series, by mutating the passed TypedNumber;
         * e.g. a last value of 42.0 followed by an error sample puts the error cross at 42.0.
         */
        public void update(String varName, RegularTimePeriod sample,
                TypedNumber value, CloserThreshold closerThreshold) {
            if (_isPaused) {
                return;
            }
            TimeSeries series = _dataset.getSeries(varName);

            String type = value.getType();
            if (type.equals("E") ||
                    type.equals("U")) {
                int count = series.getItemCount();
                if (count == 0) {
                    value.setValue(0.0);
                } else {
                    value.setValue(series.getValue(count - 1).doubleValue());
                }
            }
            // Locks the series so adding cannot interleave with doRestart clearing it.
            synchronized (series) {
                // _max is the count passed to load; a positive count caps the series length, while
                // -1 (import all) and 0 set the cap back to MAX_DATA_COUNT.
                if (_max > 0) {
                    series.setMaximumItemCount(_max);
                } else {
                    series.setMaximumItemCount(MAX_DATA_COUNT);
                }
                series.add(sample, value);
                // All metrics share one threshold series; addOrUpdate replaces the value when two
                // samples land on the same millisecond.
                if (closerThreshold != null) {
                    _thresholdDataset.getSeries("threshold").addOrUpdate(
                            sample, closerThreshold.getThreshold());
                }
            }
        }

        public void setPaused(boolean isPaused) {
            _isPaused = isPaused;
        }

        /**
         * Inner class so it can read _dataset; every stored value must be a TypedNumber for the
         * cast. The type code wins over the threshold state: "U" gives a diamond, "E" a cross, and
         * otherwise states "A", "B" and "R" choose their markers, with any other state a circle.
         */
        private class ValueRelatedRenderer extends XYLineAndShapeRenderer {

            @Override
            public Shape getItemShape(int seriesIndex, int itemIndex) {
                TypedNumber value = (TypedNumber) _dataset.getSeries(
                        seriesIndex).getValue(itemIndex);
                String type = value.getType();
                String thresholdState = value.getThresholdState();
                if ("U".equals(type)) {
                    return UNAVAILABLE_SHAPE;
                } else if ("E".equals(type)) {
                    return ERROR_SHAPE;
                } else {
                    if ("A".equals(thresholdState)) {
                        return ALARM_SHAPE;
                    } else if ("B".equals(thresholdState)) {
                        return BETWEEN_ALARM_AND_REARM_SHAPE;
                    } else if ("R".equals(thresholdState)) {
                        return REARM_SHAPE;
                    } else {
                        return NORMAL_SHAPE;
                    }
                }
            }
        }

        /**
         * Error and unavailable points show their error text, which may be null; other points use
         * the "series: (date, value)" pattern with default-locale date and number formats.
         */
        private static class ErrorToolTipGenerator
                extends StandardXYToolTipGenerator {

            public ErrorToolTipGenerator() {
                super("{0}: ({1}, {2})",
                        DateFormat.getInstance(),
                        NumberFormat.getInstance());
            }

            @Override
            public String generateToolTip(XYDataset dataset, int series,
                    int item)
            {
                TypedNumber y = (TypedNumber) dataset.getY(series, item);
                String type = y.getType();
                if ("U".equals(type)) {
                    return y.getErrorText();
                } else if ("E".equals(type)) {
                    return y.getErrorText();
                } else {
                    return super.generateToolTip(dataset, series, item);
                }
            }
        }
    }

    /**
     * Immutable holder passed to GraphMonitorMBeanInvoker with the schedule id and the same
     * performance list reference the window uses.
     */
    private static class GraphQueryInfo implements IGraphQueryInfo {
        private int _scheduleID;
        private List _singlePerformanceList;

        public GraphQueryInfo(int scheduleId, List performances) {
            _scheduleID = scheduleId;
            _singlePerformanceList = performances;
        }

        @Override
        public int getScheduleID() {
            return _scheduleID;
        }

        @Override
        public List getSinglePerformanceList() {
            return _singlePerformanceList;
        }
    }

    /**
     * Inner class bound to its enclosing window; updateGraph queues the result onto the event
     * dispatch thread and hands it to that window's updateGraph.
     */
    public class GraphListener extends DefaultListener {
        private IGraphQueryInfo _graphQueryInfo;

        public GraphListener(String id, int scheduleId, List performances) {
            super(id);
            _graphQueryInfo = new GraphQueryInfo(scheduleId, performances);
        }

        public IGraphQueryInfo getGraphQueryInfo() {
            return _graphQueryInfo;
        }

        public void updateGraph(final ProtocolQueryResult queryResult) {
            SwingUtilities.invokeLater(() -> MonitorGraphComponent.this.updateGraph(
                    queryResult));
        }
    }

    /**
     * True while at least one window for the schedule is open; the int is boxed to Integer to
     * match the stored ids.
     */
    public static synchronized boolean opened(int scheduleID) {
        return _openedMonitorIds.contains(scheduleID);
    }

    /**
     * Looks up the key in the resource bundle of this class's package; NbBundle throws when the
     * key is missing.
     */
    private static String fromBundle(String key) {
        return NbBundle.getMessage(MonitorGraphComponent.class, key);
    }

    /**
     * Draws every threshold point as a red horizontal bar 10 units wide and 1 unit thick.
     */
    private static class ThresholdRenderer extends XYLineAndShapeRenderer {

        @Override
        public Shape getItemShape(int series, int item) {
            return ShapeUtilities.createLineRegion(
                    new Line2D.Float(-5f, 0f, 5f, 0f), 1f);
        }

        @Override
        public Paint getItemPaint(int series, int item) {
            return Color.RED;
        }

    }
}
