/*
 * Shows a time-series chart of the stored results for one watch, with a toolbar to reload another
 * time range, export to CSV, save as PNG, print, and toggle the crosshair trace and gridlines. The
 * constructor builds a PerformanceChartPanel around a one-element list holding the monitor, lays
 * out the toolbar and chart, then loads the stored results for the initial range. doImport clears
 * every series, fetches results from WatchItemStore by the schedule ID, feeds each one through
 * updateGraph into the chart panel, and replaces the chart subtitle with the range shown. Export,
 * save and print all work on the chart panel's dataset or chart as it stands at that moment.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.BasePanel;
import com.fenbetix.app.mibbrowser.dialog.TimeRangeDialog;
import com.fenbetix.app.mibbrowser.dialog.TimeRangePickerPanel;
import com.fenbetix.util.FileChooserUtil;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.DateRangeDialog;
import com.belvario.SwingUtils;
import com.belvario.ToolBarButton;
import com.belvario.ToolBarToggleButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;

public class MonitorGraphPanel extends BasePanel implements ActionListener
{
    /**
     * Caps both how many fetched results doImport feeds in and, through PerformanceChartPanel, the
     * maximum item count of each series.
     */
    public static final int MAX_DATA_COUNT = 50000;

    private ToolBarButton _importBtn, _exportBtn;
    private ToolBarToggleButton _traceBtn, _gridBtn;
    private ToolBarButton _saveAsPngBtn;
    private ToolBarButton _printBtn = null;

    private PerformanceChartPanel _chartPanel;

    private JTable _table = null; // display data table

    /**
     * Taken from the monitor's ID and used as the key when querying WatchItemStore in doImport.
     */
    private int _scheduleID;

    /**
     * Holds only _monitor; PerformanceChartPanel makes one series per entry, so this chart has
     * exactly one series.
     */
    private List _singlePerformanceList = new ArrayList();

    private WatchResult _monitor;

    /**
     * The clock is read twice, so the end time can be a few milliseconds later than exactly
     * 14,400,000 ms after the start.
     */
    public MonitorGraphPanel( WatchResult monitor )
    {
        // default range: the last four hours
        this( monitor, System.currentTimeMillis() - 14400000L, 
        		System.currentTimeMillis());
    }

    /**
     * The order matters: _monitor must be set before createChartPanel adds it to the list, the
     * chart panel must exist before layoutComponents places it, and doImport runs last because it
     * clears and fills the chart's series.
     */
    public MonitorGraphPanel( WatchResult monitor, long startTime, long endTime )
    {
        this.setLayout(new BorderLayout());
        this._monitor = monitor;
        String resName = monitor.getName();
        String agentIP = monitor.getAgentIP(); 
        _scheduleID = monitor.getID();
        // The chart title is the monitor name and agent IP joined by " - ".
        this.createChartPanel(resName + " - " + agentIP);
        this.layoutComponents();

       this.doImport(startTime, endTime);
    }

    public String getTitle()
    {
        return "Chart";
    }

    private JToolBar createToolBar()
    {
        _importBtn = new ToolBarButton( MibBrowserUtil.getImage("validate.gif"));
        _exportBtn = new ToolBarButton( MibBrowserUtil.getImage("export.gif"));
        _saveAsPngBtn = new ToolBarButton( MibBrowserUtil.getImage("save.gif"));
        _printBtn = new ToolBarButton( MibBrowserUtil.getImage("print.gif"));
        _traceBtn = new ToolBarToggleButton( null, MibBrowserUtil.getImage("trace.gif"));
        _gridBtn = new ToolBarToggleButton( null, MibBrowserUtil.getImage("grid.gif"), true);

        _importBtn.addActionListener(this);
        _exportBtn.addActionListener(this);
        _saveAsPngBtn.addActionListener(this);
        _printBtn.addActionListener(this);
        _traceBtn.addActionListener(this);
        _gridBtn.addActionListener(this);

        _importBtn.setToolTipText("Change Time Range");
        _exportBtn.setToolTipText("Export to csv file");
        _saveAsPngBtn.setToolTipText("Save chart as png file");
        _printBtn.setToolTipText("Print the chart");
        _traceBtn.setToolTipText("Display the trace or not");
        _gridBtn.setToolTipText("Display the grid or not");
        // The grid button starts with its state false, which toggleGridlines reads to decide
        // whether to hide or show gridlines.
        _gridBtn.setState(false);

        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.add(_importBtn);
        toolbar.add(_exportBtn);
        toolbar.add(_saveAsPngBtn);
        toolbar.add(_printBtn);

        toolbar.addSeparator();

        toolbar.add(_traceBtn);
        toolbar.add(_gridBtn);

        toolbar.setFloatable(false);
        return toolbar;
    }

    private void createChartPanel( String title )
    {
        this._singlePerformanceList.add(_monitor);
        _chartPanel = new PerformanceChartPanel( title, this._singlePerformanceList);
        _chartPanel.setPreferredSize(new Dimension( 500, 270));
    }

    public String preferredID()
    {
        return "monitorGraph";
    }

    private void layoutComponents()
    {
        this.add(createToolBar(), BorderLayout.NORTH);
        this.add(_chartPanel, BorderLayout.CENTER);
        JScrollPane spTable = new JScrollPane( this._table);
        this.add(spTable, BorderLayout.SOUTH);
    }

    public PerformanceChartPanel getChartPane()
    {
        return _chartPanel;
    }

    @Override
    public void actionPerformed( ActionEvent evt )
    {
        // The sources are distinct buttons, so at most one of these independent checks matches a
        // given event.
        if (evt.getSource() == _importBtn)
        {
            chooseTimeRange();
        }
        if (evt.getSource() == _exportBtn)
        {
            exportCsv();
        }
        if (evt.getSource() == _saveAsPngBtn)
        {
            saveAsPng();
        }
        if (evt.getSource() == _printBtn)
        {
            printChart();
        }
        if (evt.getSource() == _traceBtn)
        {
            toggleTrace();
        }
        if (evt.getSource() == _gridBtn)
        {
        	toggleGridlines();
        }
    }

    /**
     * Asks for a new range and reloads the chart with it; if the dialog is not confirmed with OK,
     * the chart keeps its current data.
     */
    private void chooseTimeRange()
    {
        TimeRangeDialog timeRangeDlg = new TimeRangeDialog( AppContext.getFrame(), true, 
        		"Select Time Range");

        SwingUtils.centerOnFrame( AppContext.getFrame(), timeRangeDlg);

        timeRangeDlg.setVisible(true);

        if (timeRangeDlg.isOk())
        {
            TimeRangePickerPanel timeRange = timeRangeDlg.getTimeRange();
            long from = timeRange.getFrom();
            long to = timeRange.getTo();
            doImport(from, to);
        }
    }

    /**
     * Called from the constructor and after a new range is chosen; it clears the series first so
     * points from the previous range are not mixed with the new ones.
     */
    public void doImport( long from, long to )
    {
    	clearSeries();
        List list = WatchItemStore.getResults(_scheduleID, from, to);

        // A null result list leaves the chart empty, but the subtitle below is still updated to
        // the requested range.
        if (list != null)
        {
            int size = list.size();
            Log.info("Import data count:" + size);

            // With more results than the cap, the user is warned and the first entries of the list
            // are skipped; for example, 60,000 results give start = 10,000, so indices 10,000 to
            // 59,999 (50,000 items) are plotted.
            int start = 0;
            if (size > MAX_DATA_COUNT)
            {
                JOptionPane.showMessageDialog(this, "Too many data to import.");
                start = size - MAX_DATA_COUNT;
            }

            for (int i = start; i < size; i++)
            {
                WatchResult tmp = (WatchResult) list.get(i);
                this.updateGraph( tmp);
            }
        }

        // Builds a subtitle stating the range, using a plain font two points smaller than
        // TextTitle's default.
        List subtitles = new ArrayList();
        TextTitle title = new TextTitle("Data from: " + DateRangeDialog.getTimeText(new Date( from)) + "  to: " + DateRangeDialog.getTimeText(new Date( to)));
        Font oldFont = title.getFont();
        Font newFont = new Font( oldFont.getFontName(), Font.PLAIN, oldFont.getSize() - 2);
        title.setFont(newFont);
        subtitles.add(title);

        // setSubtitles replaces the previous list, so repeated imports do not stack subtitles.
        this._chartPanel.getChart().setSubtitles(subtitles);
    }

    /**
     * On macOS an AWT FileDialog is used and the path is directory plus file name, with a null
     * file meaning cancel; elsewhere a JFileChooser is used and cancelling leaves fileName null,
     * so nothing is written.
     */
    private void exportCsv()
    {
        String fileName = null;

        if (AppContext.IS_MAC)
        {
            FileDialog saveDialog = FileChooserUtil.createFileChooser( AppContext.getFrame(), true);
            saveDialog.setVisible(true);
            fileName = saveDialog.getFile();
            if (fileName == null)
            {
                return;
            }
            fileName = saveDialog.getDirectory() + fileName;
        }
        else
        {
            CsvFileFilter fileFilter = new CsvFileFilter(this);
            JFileChooser dlg = FileChooserUtil.createJFileChooser();
            dlg.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            // "*.csv" only pre-fills the name field; the chosen path is used as is, and this
            // method does not append an extension.
            dlg.setSelectedFile(new File("*.csv"));
            dlg.setFileFilter(fileFilter);
            
            if (dlg.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
            {
                fileName = dlg.getSelectedFile().getAbsolutePath();
            }
        }
        if (fileName != null)
        {
            FileWriter fw = null;

            try
            {
                fw = new FileWriter(fileName);
                List list = this._chartPanel.getDataset().getSeries();
                int sizeSeries = list.size();
                TimeSeries[] series = new TimeSeries[sizeSeries];
                for (int i = 0; i < series.length; i++)
                {
                    series[i] = (TimeSeries) list.get(i);
                }

                // write head
                fw.write("Date/Time");
                for (int i = 0; i < series.length; i++)
                {
                    fw.write("," + series[i].getKey());
                }
                fw.write("\r\n");

                SimpleDateFormat sdf = DateRangeDialog.getDateFormat();

                // write content
                for (int j = 0; j < series[0].getItemCount(); j++)
                {
                    // Each row takes its timestamp from the first series at index j and then each
                    // series' value at the same index, so the rows line up only while all series
                    // hold the same periods; here there is one series.
                    fw.write(sdf.format(series[0].getTimePeriod(j).getStart()));
                    for (int i = 0; i < series.length; i++)
                    {
                        fw.write("," + series[i].getValue(j));
                    }
                    fw.write("\r\n");
                }
                // The file is closed in the finally block whether or not writing failed, and
                // errors raised on close are discarded.
                fw.flush();
            }
            catch (IOException ex)
            {
                JOptionPane.showMessageDialog(this, ex);
            }
            finally
            {
                if (fw != null)
                {
                    try
                    {
                        fw.close();
                    }
                    catch (Exception ignore)
                    {
                        // Ignore
                    }
                }
            }
        }
    }

    /**
     * Uses the same dialog flow as exportCsv, then renders the chart to PNG at the chart panel's
     * current on-screen width and height.
     */
    private void saveAsPng()
    {
        String fileName = null;

        if (AppContext.IS_MAC)
        {
            FileDialog saveDialog = FileChooserUtil.createFileChooser(AppContext.getFrame(), true);
            saveDialog.setVisible(true);
            fileName = saveDialog.getFile();
            if (fileName == null)
            {
                return;
            }
            fileName = saveDialog.getDirectory() + fileName;
        }
        else
        {
        	PngFileFilter fileFilter = new PngFileFilter(this);
        	JFileChooser dlg = FileChooserUtil.createJFileChooser();
            dlg.setSelectedFile(new File("*.png"));
            dlg.setFileFilter(fileFilter);

            if (dlg.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
            {
                fileName = dlg.getSelectedFile().getPath();
            }
        }
        if (fileName != null)
        {
            try
            {
                File pngFile = new File(fileName);
                ChartUtilities.saveChartAsPNG( pngFile, this._chartPanel.getChart(), this._chartPanel.getWidth(), 
                		this._chartPanel.getHeight());
            }
            catch (IOException ex)
            {
                JOptionPane.showMessageDialog(this, ex);
            }
        }
    }

    /**
     * Gridlines are hidden when the button's state reads true and shown otherwise, for both axes
     * together.
     */
    private void toggleGridlines()
    {
        XYPlot xyPlot = this._chartPanel.getChart().getXYPlot();
        if (_gridBtn.getState())
        {
        	xyPlot.setDomainGridlinesVisible(false);
        	xyPlot.setRangeGridlinesVisible(false);
        }
        else
        {
            xyPlot.setDomainGridlinesVisible(true);
            xyPlot.setRangeGridlinesVisible(true);
        }
    }

    /**
     * Printing needs the user to confirm both the page setup and the print dialog; cancelling
     * either returns without printing.
     */
    private void printChart()
    {
        PrinterJob prnJob = PrinterJob.getPrinterJob();
        PageFormat pageFormat = prnJob.defaultPage();
        PageFormat newFormat = prnJob.pageDialog(pageFormat);
        // the page dialog returns the original format when cancelled
        if (newFormat == pageFormat)
        {
            return;
        }

        // The printable is the JFreeChart ChartPanel inside the wrapper, which draws the chart
        // onto the chosen page format.
        prnJob.setPrintable(this._chartPanel.getChartPanel(), newFormat);
        if (!prnJob.printDialog())
        {
            return;
        }
        try
        {
            prnJob.print();
        }
        catch (PrinterException ex)
        {
            JOptionPane.showMessageDialog(this, ex);
        }
    }

    /**
     * Empties each series but keeps it in the dataset, so the series at index 0 that update writes
     * to stays in place.
     */
    private void clearSeries()
    {
        Iterator it = this._chartPanel.getDataset().getSeries().iterator();
        while (it.hasNext())
        {
            ((TimeSeries) it.next()).clear();
        }
    }

    private void toggleTrace()
    {
    	// This mirrors toggleGridlines: a true state turns both crosshair traces off, and a false
    	// state turns them on.
    	if( this._traceBtn.getState() )
        {
            _chartPanel.getChartPanel().setHorizontalAxisTrace(false);
            _chartPanel.getChartPanel().setVerticalAxisTrace(false);
        }
        else
        {
            _chartPanel.getChartPanel().setHorizontalAxisTrace(true);
            _chartPanel.getChartPanel().setVerticalAxisTrace(true);
        }
    }

    /**
     * Converts one stored result into a chart point keyed by its query time at millisecond
     * resolution.
     */
    public void updateGraph( WatchResult tmp )
    {
        String resName = _monitor.getName();
        long millis = tmp.getQueryTime();
        String val = tmp.getValue(); 
        // A missing value is logged and plotted as 0; a non-numeric string makes parseDouble throw
        // NumberFormatException.
        if (val == null)
        {
        	Log.warn("null value");
            val = "0";
        }
        double value = Double.parseDouble(val);

        NumericValue numValue = new NumericValue( value, tmp.getValueStatusCode());
        // The name passed as the key is ignored by PerformanceChartPanel.update, which always adds
        // to its first series; two results with the same query millisecond would make
        // TimeSeries.add throw a SeriesException.
        _chartPanel.update( resName, new Millisecond( new Date( millis)), numValue);
    }

}
