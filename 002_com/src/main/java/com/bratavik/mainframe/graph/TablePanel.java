/*
 * Builds the Swing pieces of a device view: a scrolling HTML pane that lists device properties and
 * interfaces, a two-column grid of charts, HTML tables and empty-response panels, and a scroll
 * pane around a monitor panel. Properties and interfaces arrive as strings whose fields are joined
 * by the split marker, and each builder turns them into HTML or components. Every builder reads
 * NetworkGraph.getMode() once, and any non-zero value makes it stop early and return whatever it
 * has built so far. The grid cells get lowered bevel titled borders, and the outer scroll panes
 * get raised anti-aliased ones.
 */
package com.bratavik.mainframe.graph;

import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.SnapshotEmptyResponse;
import com.bratavik.common.util.monitor.Snippet;
import com.bratavik.mainframe.util.AntiAliasEditorPane;
import com.bratavik.mainframe.util.AntiAliasTitleBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.title.Title;

/**
 * Has only static methods and static constants, so there is no instance state to set up.
 */
public class TablePanel implements Serializable {

    /**
     * Separates the fields inside one entry string, so "Name<split>router1" splits into the two
     * cells "Name" and "router1"; String.split reads it as a regex, and its characters match
     * literally.
     */
    public static final String SPLIT = "<split>";

    /**
     * Both border helpers apply this font, so grid cells and scroll panes get matching titles.
     */
    private static final Font TITLEFont = new Font("SansSerif", Font.BOLD, 14);

    public static JComponent createDeviceInfoPane(ArrayList propertiesVector,
            ArrayList interfaceVector,
            int height) {
        // The pane takes 30% of the given height, but never less than 150 pixels.
        int paneHeight = (int) (height * 0.3);
        // With a height of 1000 the pane's preferred size is 780x300; with 400 the 30% share is
        // 120, so the 150 floor applies.
        int minHeight = paneHeight > 150 ? paneHeight : 150;

        JEditorPane infoPane = new AntiAliasEditorPane();
        infoPane.setEditable(false);
        infoPane.setAutoscrolls(true);
        infoPane.setContentType("text/html");
        infoPane.setText(buildDeviceInfoHtml(propertiesVector, interfaceVector));
        // After setText the caret is moved back to offset 0, so the scroll pane opens at the top
        // of the document.
        infoPane.setCaretPosition(0);

        JScrollPane scrollPane = new JScrollPane(infoPane);
        scrollPane.setBorder(createAntiAliasTitledBorder(ICommonBundle.DEVICEINFO));
        scrollPane.setBackground(Color.white);
        scrollPane.setPreferredSize(new Dimension(780, minHeight));
        return scrollPane;
    }

    /**
     * Writes a two-column properties table and then, when the interface list is non-null, a
     * three-column interfaces table; a null property list skips that table and the <br> that would
     * separate the two.
     */
    private static String buildDeviceInfoHtml(ArrayList propertiesVector,
            ArrayList interfaceVector) {
        StringBuffer deviceInfo = new StringBuffer(2048);

        int modeObj = NetworkGraph.getMode();

        deviceInfo.append("<html>");

        boolean propertySet = false;
        if (propertiesVector != null) {
            propertySet = true;

            deviceInfo.append("<table  cellspacing=\"1\" width=\"100%\" >");

            deviceInfo.append("<tr bgcolor=\"#50A0C8\" width=\"100%\" valign=\"top\" align=\"center\"><td colspan=2><font color=white><b>").
                    append(ICommonBundle.PROPERTTIES).append("</b></font></td></tr>");

            for (int i = 0, size = propertiesVector.size(); i < size; i++) {
                String property = (String) propertiesVector.get(i);
                String[] propertyArray = property.split(SPLIT);
                // With a non-zero mode the first entry closes the properties table and returns, so
                // no property rows and no interfaces are written.
                if (modeObj != 0) {
                    deviceInfo.append("</table>");
                    deviceInfo.append("</html>");
                    return deviceInfo.toString();
                }
                // Entries that do not split into exactly two parts are skipped without a row;
                // "A<split>B<split>C" gives three parts and is dropped.
                if (propertyArray.length == 2) {
                    deviceInfo.append("<tr><td><b>").
                            append(propertyArray[0]).
                            append("</b>").
                            append("</td><td>").
                            append(propertyArray[1]).
                            append("</td></tr>");
                }
            }
            deviceInfo.append("</table>");
        }
        // A null interface list ends the document after the properties table, or straight after
        // <html> when both lists are null.
        if (interfaceVector == null) {
            deviceInfo.append("</html>");
            return deviceInfo.toString();
        }

        //Add the interface details.
        if (propertySet == true) {
            deviceInfo.append("<br ></br>");
        }
        deviceInfo.append("<table  cellspacing=\"1\" width=\"100%\" >");

        deviceInfo.append("<tr bgcolor=\"#50A0C8\" width=\"100%\" valign=\"top\" align=\"center\"><td colspan=3><font color=white><B>").
                append(ICommonBundle.INTERFACES).append("</B></font></td></tr>");

        for (int j = 0, size = interfaceVector.size(); j < size; j++) {

            String property = (String) interfaceVector.get(j);

            String[] propertyArray = property.split(SPLIT);
            // With a non-zero mode this returns the text built so far, which ends at the
            // interfaces header row.
            if (modeObj != 0) {
                return deviceInfo.toString();
            }
            // Only three-part entries give a row; the bold heading style is keyed on index 0, so
            // if the first entry is malformed no row is bold.
            if (propertyArray.length == 3) {
                // The first entry is rendered in bold as the heading row.
                if (j == 0) {
                    deviceInfo.append("<tr><td><b>").
                            append(propertyArray[0]).
                            append("</b></td><td><b>").
                            append(propertyArray[1]).
                            append("</td></b><td><b>").
                            append(propertyArray[2]).
                            append("</td></b></tr>");
                } else {
                    deviceInfo.append("<tr><td><b>").
                            append(propertyArray[0]).
                            append("</b></td><td>").
                            append(propertyArray[1]).
                            append("</td><td>").
                            append(propertyArray[2]).
                            append("</td></tr>");
                }
            }
        }
        deviceInfo.append("</table>");

        deviceInfo.append("</html>");

        return deviceInfo.toString();
    }

    /**
     * Returns a border for the chart panel.
     *
     * @param text  border title.
     *
     * @return a border with the specified <code>text</code>.
     */
    private static Border createTitledBorder(String text) {
        // Used for the grid cells: a lowered gray bevel with the title drawn in TITLEFont.
        Border etched = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                Color.GRAY, Color.GRAY);

        TitledBorder border = BorderFactory.createTitledBorder(etched, text);
        border.setTitleFont(TITLEFont);

        return border;
    }

    //--------------------Graph related ---------------------------------------

    /**
     * Returns an anti-aliased border for the chart panel.
     *
     * @param text  border title.
     *
     * @return a border with the specified <code>text</code>.
     */
    private static Border createAntiAliasTitledBorder(String text) {
        // Used for the outer scroll panes: a raised gray bevel inside an AntiAliasTitleBorder.
        Border etched = BorderFactory.createBevelBorder(BevelBorder.RAISED,
                Color.GRAY, Color.GRAY);

        TitledBorder newBorder = new AntiAliasTitleBorder(etched, text);
        newBorder.setTitleFont(TITLEFont);

        return newBorder;
    }

    /**
     * Sets a two-column GridLayout on chartPanel and adds one cell per chart, table or empty
     * response, returning true if the list had any item; a null list returns false and leaves the
     * panel untouched.
     */
    public static boolean getChartPanel(ArrayList chartCol,
            JPanel chartPanel) {
        int modeObj = NetworkGraph.getMode();

        boolean chartExists = false;

        if (chartCol == null) {
            return chartExists;
        }
        int nGraphsCount = chartCol.size();

        int rows;
        // Rounds up so two columns hold every item: 5 items need 3 rows and 4 need 2; a non-zero
        // mode adds an extra row for even counts.
        if ((nGraphsCount % 2) == 0) {
            rows = (nGraphsCount / 2);
            if (modeObj != 0) {
                rows = (nGraphsCount / 2) + 1;
            }
        } else {
            rows = (nGraphsCount / 2) + 1;
        }

        chartPanel.setLayout(new GridLayout(rows, 2, 20, 10));

        for (int i = 0; i < nGraphsCount; i++) {
            Object obj = chartCol.get(i);
            // A non-zero mode stops at the first item without adding anything and reports only
            // whether that item is a chart.
            if (modeObj != 0) {
                return obj instanceof JFreeChart;
            }
            if (obj instanceof JFreeChart) {
                JFreeChart graph = (JFreeChart) obj;
                // The chart's title moves into the border: it is read here and then blanked inside
                // the chart, so it is shown once.
                String graphTitle = graph.getTitle().getText();
                graph.setTitle("");		//no title.
                // Only a first subtitle that is a TextTitle is translated through the bundle; if
                // the lookup throws, the original text is kept.
                Title optTitle = graph.getSubtitleCount() > 0 ? graph.getSubtitle(0) : null;
                if (optTitle != null) {
                    if (optTitle instanceof TextTitle) {
                        String title = ((TextTitle) optTitle).getText();
                        try {
                            title = Snippet.getBundledString(title);
                            ((TextTitle) optTitle).setText(title);
                        } catch (Exception nsefe) {
                        }
                    }
                }
                ChartPanel cPanel = new ChartPanel((JFreeChart) obj);
                cPanel.setPreferredSize(new Dimension(300, 150));
                cPanel.setBackground(Color.white);
                cPanel.setBorder(createTitledBorder(graphTitle));
                chartPanel.add(cPanel);
            } else if (obj instanceof JTable) {
                JEditorPane jEdit = createTableEditorPane((JTable) obj);
                chartPanel.add(jEdit);
            } else if (obj instanceof SnapshotEmptyResponse) {
                JPanel jEdit = createResponsePanel((SnapshotEmptyResponse) obj);
                //add to chart panel.
                chartPanel.add(jEdit);
            }
            // This flag is set for every item, including objects of none of the three types, which
            // add no cell.
            if (!chartExists) {
                chartExists = true;
            }
        }
        return chartExists;
    }

    /**
     * Renders the table as HTML in a read-only pane, using the component name of the table as the
     * border title.
     */
    private static JEditorPane createTableEditorPane(JTable jtable) {
        JEditorPane jEditPane = new JEditorPane();
        jEditPane.setEditable(false);
        jEditPane.setContentType("text/html");
        jEditPane.setPreferredSize(new Dimension(300, 150));
        jEditPane.setMinimumSize(new Dimension(300, 0));
        jEditPane.setText(buildTableHtml(jtable));
        jEditPane.setCaretPosition(0);
        jEditPane.setBackground(Color.white);
        jEditPane.setBorder(createTitledBorder(jtable.getName()));

        return jEditPane;
    }

    /**
     * Writes a title row that spans all columns, a header row, and one value row only when the
     * model has exactly one row; any other row count gives headers only. The first column is 70%
     * wide and each later one 30%.
     */
    private static String buildTableHtml(JTable table) {
        TableModel model = table.getModel();

        int mode = NetworkGraph.getMode();

        StringBuffer buff = new StringBuffer(1024);

        int colCount = model.getColumnCount();
        int rowCount = model.getRowCount();

        buff.append("<html><table  cellspacing=\"1\" width=\"100%\" >");

        // The tooltip serves as the table title and is cleared on the table once read; when it is
        // null, StringBuffer appends the literal text "null" into the title row.
        String title = table.getToolTipText();
        if (title != null) {
            table.setToolTipText("");
            try {
                title = Snippet.getBundledString(title);
            } catch (Exception nsefe) {
            }
        }
        buff.append("<tr width=\"100%\" valign=\"top\" align=\"center\"><td colspan=" + colCount
                + "><font color=black><b>").
                append(title).
                append("</b></font></td></tr>");

        buff.append("<tr >");

        //Display header.
        for (int i = 1; i <= colCount; i++) {
            String header = model.getColumnName(i - 1);
            // A non-zero mode returns right after the header row is opened, before any header
            // cell.
            if (mode != 0) {
                return buff.toString();
            }
            if (i == 1) {
                buff.append("<td bgcolor=\"#50A0C8\" width=\"70%\" valign=\"top\" text=\"White\" size=\"12\"><b>").
                        append(header).
                        append("</b></td>");
            } else {
                buff.append("<td bgcolor=\"#50A0C8\" width=\"30%\" valign=\"top\" text=\"White\" size=\"12\"><b>").
                        append(header).
                        append("</b></td>");
            }
        }
        buff.append("</tr>");

        if (rowCount == 1) {
            //Display results.
            buff.append("<tr >");
            for (int i = 1; i <= colCount; i++) {
                if (mode != 0) {
                    return buff.toString();
                }
                String val;

                if (i == 1) {
                    // The first column's value is cast to String, so it must hold one, while the
                    // other columns go through append(Object) and can hold any type.
                    val = (String) model.getValueAt(0, i - 1);
                    buff.append("<td width=\"70%\" valign=\"top\" size=\"10\"><b>").
                            append(val).
                            append("</b></td>");
                } else {
                    buff.append("<td width=\"30%\" valign=\"top\" size=\"10\"><b>").
                            append(model.getValueAt(0, i - 1)).
                            append("</b></td>");
                }
            }
            buff.append("</tr>");
        }
        return buff.toString();
    }

    /**
     * Shows the response message, preceded by its subtitle when one is present, as bold centred
     * labels on a white panel titled with the response title.
     */
    private static JPanel createResponsePanel(SnapshotEmptyResponse response) {
        //create a common panel showing the response text.
        JPanel panel = new JPanel();
        JLabel[] labels = null;

        int mode = NetworkGraph.getMode();

        panel.setPreferredSize(new Dimension(300, 150));
        panel.setBackground(Color.white);
        if ((response.getSubTitle()) == null) {

            labels = new JLabel[1];
            labels[0] = new JLabel(response.getMessage(), SwingConstants.CENTER);
        } else {
            labels = new JLabel[2];
            labels[0] = new JLabel(response.getSubTitle(), SwingConstants.CENTER);
            labels[1] = new JLabel(response.getMessage(), SwingConstants.CENTER);
        }
        // Asks for twice as many grid rows as labels: one label gives a 2x1 grid and two labels
        // give 4x1, so the lower half of the grid stays empty.
        panel.setLayout(new GridLayout(labels.length * 2, 1, 5, 5));
        for (int i = 0; i < labels.length; i++) {
            labels[i].setFont(labels[i].getFont().deriveFont(Font.BOLD, 14f));
            panel.add(labels[i]);
            // A non-zero mode returns after the first label is added, so the panel gets no titled
            // border.
            if (mode != 0) {
                return panel;
            }
        }
        panel.setBorder(TablePanel.createTitledBorder(response.getTitle()));
        return panel;

    }

    //------------Monitor Bundle Methods----------------------------------------

    public static JComponent getMonitorPane(JPanel monitorPanel) {
        // Wraps the monitor panel with the same raised anti-aliased border as the device info
        // pane, titled with the monitor info text.
        JScrollPane scrollPanel = new JScrollPane(monitorPanel);
        scrollPanel.setBorder(createAntiAliasTitledBorder(ICommonBundle.MONITORINFO));
        //set background.
        scrollPanel.setBackground(Color.white);
        return scrollPanel;

    }
}
