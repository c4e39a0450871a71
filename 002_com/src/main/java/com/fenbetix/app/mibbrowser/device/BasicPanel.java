/*
 * Shows a data source's basic information as a headerless two-column table inside a ChartHelper
 * frame. The constructor and refresh both call ds.getBasicInfos(), wrap the list in
 * BasicInfoTableModel and hand the new scroll pane to setContent.
 */
package com.fenbetix.app.mibbrowser.device;

import java.io.Serializable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class BasicPanel extends ChartHelper implements Serializable {

    public BasicPanel(String title, MibDataSource ds) {
        super(title);
        setContent(buildContent(ds, ds.getBasicInfos()));
    }

    public JComponent buildContent(MibDataSource ds, List infos) {

        SnmpInfoTable table = new SnmpInfoTable();
        // The column widths set next assume the model yields at least two columns; otherwise
        // getColumn(1) throws.
        table.setModel(new BasicInfoTableModel(infos));

        table.getColumnModel().getColumn(0).setPreferredWidth(50);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
        table.setShowGrid(true);
        table.setTableHeader(null);

        JScrollPane pane = new JScrollPane(table);
        pane.getViewport().setOpaque(false);
        pane.setOpaque(false);
        pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        pane.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));

        return pane;
    }

    /**
     * Builds a whole new table and pane on each call; setContent takes the old one off the panel.
     */
    public void refresh(MibDataSource ds) {
        setContent(buildContent(ds, ds.getBasicInfos()));
    }
}
