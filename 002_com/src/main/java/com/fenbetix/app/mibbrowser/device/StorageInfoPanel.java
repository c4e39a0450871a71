/*
 * Shows storage usage as a grid of 3D pie charts, one per StorageInfo entry. The constructor shows
 * a "getting data" message under a wait cursor. Later, buildContent turns the entries into charts
 * with createChartList, lays them out two per row with createChartGrid, and swaps the new scroll
 * pane in through applyScrollStyle before it restores the default cursor. Entries with zero size,
 * or with more used than total, are left out. When no chart remains, a no-data message is shown
 * instead.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;

public class StorageInfoPanel extends ChartHelper
{
    /**
     * Formats the GB figures in pie labels to at most one fraction digit. The field is public,
     * static and not final, so changing it affects every label built from STANDARD_PIE_ITEM_LABEL.
     */
    public static NumberFormat NUMBER_FORMAT_ONE_FRACTION = NumberFormat.getNumberInstance();
    static {
        NUMBER_FORMAT_ONE_FRACTION.setMaximumFractionDigits(1);
    }
    /**
     * In the pattern, {0} is the section key, {1} is its value in GB with one decimal and {2} is
     * its share as a percentage, giving labels such as "Used: 12.5GB (63%)".
     */
    static final StandardPieSectionLabelGenerator STANDARD_PIE_ITEM_LABEL = 
        new StandardPieSectionLabelGenerator("{0}: {1}GB ({2})", 
                                             NUMBER_FORMAT_ONE_FRACTION, 
                                             NumberFormat.getPercentInstance());
    /**
     * Shows only the key and its percentage, for example "Free = 37%".
     */
    public static StandardPieSectionLabelGenerator PERCENT_STANDARD_PIE_ITEM_LABEL = 
        new StandardPieSectionLabelGenerator("{0} = {2}", 
                                             NumberFormat.getNumberInstance(), 
                                             NumberFormat.getPercentInstance());
    
    private static final String TITLE = MibBrowserUtil.getString("Storage Information");

    /**
     * Used for both the chart subtitles and the titled-border captions.
     */
    public static final Font TITLE_FONT = new Font("SansSerif", Font.PLAIN, 14);

    /**
     * Replaced on each content change. applyScrollStyle reads it, so it must be assigned before
     * that method is called.
     */
    private JScrollPane _scroll = null;
    
    public StorageInfoPanel()
    {
        super(TITLE);

        // Set the wait mouse cursor and the background color
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        this.setBackground(Color.white);
        
        // Gives the panel a placeholder until buildContent supplies the data.
        showLoadingState();        
    }
    
    /**
     * Styles the pane that _scroll currently holds and hands it to setContent. The viewport and
     * pane are made transparent so the white background shows through, scroll bars appear only
     * when needed, and there is a 20-pixel gap at the bottom. If _scroll is still null, this
     * throws NullPointerException.
     */
    private void applyScrollStyle()
    {
        // Add scrollable control
        _scroll.getViewport().setOpaque(false);
        _scroll.setOpaque(false);
        _scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        _scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        
        setContent(_scroll);
    }
    
    /**
     * Show the status "getting data"
     */
    private void showLoadingState()
    {
        JPanel panel = new JPanel();
        MibBrowserUtil.showErrorMessage(panel, "<BR>" + MibBrowserUtil.GETTING_DATA + "<BR><BR>");
        
        // Add scrollable control
        _scroll = new JScrollPane(panel);
        applyScrollStyle();
    }

    /* (non-Javadoc)
     * @see com.fenbetix.app.mibbrowser.device.ChartHelper#buildContent(java.util.List)
     */
    public void buildContent(List data)
    {
        // Builds every chart first. Skipped entries can leave this list empty even when data is
        // not.
        List chartList = createChartList(data);
        if(chartList.size() > 0)
        {
            JPanel panel = createChartGrid(chartList);
            _scroll = new JScrollPane(panel);
        }
        else
        {
            JPanel panel = new JPanel();
            MibBrowserUtil.showErrorMessage(panel, MibBrowserUtil.NO_DATA_AVAILABLE);
            _scroll = new JScrollPane(panel);
        }
        applyScrollStyle();

        // The wait cursor set in the constructor is reset only here, once the final content is in
        // place.
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * Rows are the chart count divided by two and rounded up, so 5 charts give 2 + 1 = 3 rows.
     * There are two columns, with 20-pixel horizontal and 10-pixel vertical gaps. A null list
     * returns an empty white panel.
     */
    private JPanel createChartGrid(List charList)
    {
        int rows = 0;
        JPanel container = new JPanel();
        container.setBackground(Color.white);
        
        if(charList == null)
        {
            return container;
        }
        int chartNum = charList.size();
        if(chartNum % 2 == 0)
        {
            rows = (chartNum / 2);
        }
        else
        {
            rows = (chartNum / 2) + 1;
        }
        container.setLayout(new GridLayout(rows, 2, 20, 10));
        
        for(int i = 0; i < chartNum; i++)
        {
            JFreeChart chart = (JFreeChart)charList.get(i);
            // The chart title moves into the panel's bevelled border and is then cleared on the
            // chart, so it is not drawn twice.
            String title = chart.getTitle().getText();
            chart.setTitle("");
            ChartPanel panel = new ChartPanel(chart);
            panel.setPreferredSize(new Dimension(350, 200));
            panel.setBorder(createLoweredBevelTitleBorder(title));    
            panel.setBackground(Color.white);
            container.add(panel);
        }
        
        return container;        
    }

    private List createChartList(List data)
    {
        List chartList = new ArrayList();

        // A null data list makes size() throw NullPointerException.
        int size = data.size();
        for(int i = 0; i < size; i++)
        {
            // Every element must be a StorageInfo. Size and used are parsed with Integer.parseInt,
            // so they must be whole numbers within int range.
            StorageInfo sInfo = (StorageInfo)data.get(i);
            String name = sInfo.getName();
            String descr = sInfo.getDescr();            
            int unit = sInfo.getUnit();
            
            // Convert byte to GB
            float totalSize =  
                1.0f * (Integer.parseInt(sInfo.getSize())) * unit / 1024 / 1024 / 1024;
            float used = 
                1.0f * (Integer.parseInt(sInfo.getUsed())) * unit / 1024 / 1024 / 1024;
            float free = totalSize - used;            
            // Dropping these entries prevents a negative Free slice when used exceeds total, and
            // an empty pie when the size is zero.
            if(free < 0 || (totalSize == 0))
            {
                continue;
            }
            
            // Create data set of pie chart
            DefaultPieDataset pieDataSet = new DefaultPieDataset();
            pieDataSet.setValue(MibBrowserUtil.getString("Used"), used);
            pieDataSet.setValue(MibBrowserUtil.getString("Free"), free);
            // The entry name becomes the chart title, which createChartGrid later moves into the
            // border.
            JFreeChart chart = createPieChart(name, pieDataSet);
            // Rounds the total to one decimal by adding 0.05 and truncating. For example, 12.37
            // becomes (int)(124.2) / 10.0 = 12.4.
            double size2 = ((int)((totalSize + 0.05) * 10)) / 10.0;
            String sub = descr + " (" + size2 + "GB)";
            TextTitle subTitle = new TextTitle(sub);
            subTitle.setFont(TITLE_FONT);
            chart.addSubtitle(subTitle);            
            chartList.add(chart);
        }
        return chartList;
    }

    /**
     * Creates a 3D pie with no legend, tooltips or URLs (the three false flags). It sits on white,
     * with depth factor 0.4, the first section starting at 290 degrees and a half-transparent
     * foreground.
     */
    private JFreeChart createPieChart(String title, DefaultPieDataset dataSet) 
    {

        JFreeChart chart = ChartFactory.createPieChart3D(title, dataSet, false, false, false);

        PiePlot3D chartPlot = (PiePlot3D)chart.getPlot();

        chart.setBackgroundPaint(Color.white);

        chart.setBorderVisible(false);

        chartPlot.setDepthFactor(0.4d);
        chartPlot.setStartAngle(290.0d);

        // Change the color of sections
        chartPlot.setSectionPaint(0, Color.green);
        chartPlot.setSectionPaint(1, Color.yellow);
        chartPlot.setSectionPaint(2, Color.red);
        chartPlot.setSectionOutlinePaint(Color.yellow);
        chartPlot.setBackgroundPaint(Color.white);
        chartPlot.setLabelShadowPaint(Color.white);

        // Change the color of labels
        chartPlot.setLabelGap(0.01d);
        chartPlot.setLabelOutlinePaint(Color.white);
        chartPlot.setLabelBackgroundPaint(Color.white);
        // This generator prints {1} with a "GB" suffix, so the dataset values must already be
        // converted to gigabytes.
        chartPlot.setLabelGenerator(STANDARD_PIE_ITEM_LABEL);
        chartPlot.setForegroundAlpha(0.50f);

        return chart;
    }
    
    /**
     * Builds a gray lowered bevel border whose title is drawn in TITLE_FONT. createChartGrid uses
     * it to frame each chart.
     */
    public static Border createLoweredBevelTitleBorder(String title)
    {
        Border border = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.GRAY, Color.GRAY);
        TitledBorder titledBorder = BorderFactory.createTitledBorder(border, title);
        titledBorder.setTitleFont(TITLE_FONT);
        return titledBorder;
    }
}
