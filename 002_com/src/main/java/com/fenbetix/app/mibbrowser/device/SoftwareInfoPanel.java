/*
 * Shows installed-software rows in a table inside a ChartHelper frame, with a wait cursor until
 * buildContent finishes. The constructor shows a loading message. buildContent replaces it with a
 * four-column table, or with a single no-data message when the list is empty. Each path stores its
 * component in _scroll and passes it through setScroll, which styles it and installs it.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SoftwareInfoPanel extends ChartHelper
{
    private static final String TITLE = MibBrowserUtil.getString("Installed Software Information");
    private JScrollPane _scroll = null;  

    public SoftwareInfoPanel() throws Exception
    {
        super(TITLE);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        showLoadingPane();
    }

    /**
     * Needs _scroll assigned first. It applies transparency, as-needed scrollbars and a 20-pixel
     * bottom gap, then sets the content.
     */
    public void setScroll()
    {
        _scroll.getViewport().setOpaque(false);
        _scroll.setOpaque(false);
        _scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        _scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        setContent(_scroll);
    }

    private void showLoadingPane() throws Exception
    {
        JPanel loadPanel = new JPanel();
        String errorMsg = "<BR>" + MibBrowserUtil.GETTING_DATA + "<BR><BR>";
        MibBrowserUtil.showErrorMessage(loadPanel, errorMsg);
        _scroll = new JScrollPane(loadPanel);
        setScroll();
    }

    /**
     * Unlike the other info panels, the empty case shows the same message whatever the device.
     */
    public void buildContent(List list)
    {
        if (list.size() > 0)
        {
            SwInstallTableModel model = new SwInstallTableModel(this, list);
            ModelTable modelTable = new ModelTable(model);
            SnmpInfoTable table = new SnmpInfoTable(modelTable);
            modelTable.setTableHeader(table.getTableHeader());
            // Widths 80, 400, 150 and 250 go to columns 0 to 3, so the model must supply at least
            // four columns.
            table.getColumnModel().getColumn(0).setPreferredWidth(80);
            table.getColumnModel().getColumn(1).setPreferredWidth(400);
            table.getColumnModel().getColumn(2).setPreferredWidth(150);
            table.getColumnModel().getColumn(3).setPreferredWidth(250);
            _scroll = new JScrollPane(table);
        }
        else
        {
            JPanel loadPanel = new JPanel();            
            MibBrowserUtil.showErrorMessage(loadPanel, MibBrowserUtil.NO_DATA_AVAILABLE);
            _scroll = new JScrollPane(loadPanel);
        }

        setScroll();
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
