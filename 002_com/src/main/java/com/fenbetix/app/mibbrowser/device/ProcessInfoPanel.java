/*
 * Shows process rows in a table inside a ChartHelper frame, with a wait cursor from construction
 * until buildContent finishes. The constructor puts up a loading message. buildContent replaces it
 * with a six-column table or a no-data message. Each path stores its component in _scroll and
 * routes it through applyScrollPane, which styles it and installs it as the content.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ProcessInfoPanel extends ChartHelper
{
    private static final String TITLE = MibBrowserUtil.getString("Process Information");
    private JScrollPane _scroll = null;

    public ProcessInfoPanel() throws Exception
    {
        super(TITLE);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        showLoadingPane();
    }

    /**
     * Sets transparent backgrounds, scrollbars only as needed and a 20-pixel bottom gap. _scroll
     * must be assigned before this is called.
     */
    private void applyScrollPane()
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
        applyScrollPane();
    }

    /**
     * An empty list gives a message instead of a table. isSwitch selects the bare no-data text,
     * otherwise the text plus the load-MIB hint.
     */
    public void buildContent(List list, boolean isSwitch)
    {
        if (list.size() > 0)
        {
            ProcessInfoTableModel model = new ProcessInfoTableModel(this, list);
            ModelTable modelTable = new ModelTable(model);
            SnmpInfoTable table = new SnmpInfoTable(modelTable);
            modelTable.setTableHeader(table.getTableHeader());
            // Widths 80, 250, 180, 120, 100 and 150 go to columns 0 to 5, so the model must supply
            // at least six columns.
            table.getColumnModel().getColumn(0).setPreferredWidth(80);
            table.getColumnModel().getColumn(1).setPreferredWidth(250);
            table.getColumnModel().getColumn(2).setPreferredWidth(180);
            table.getColumnModel().getColumn(3).setPreferredWidth(120);
            table.getColumnModel().getColumn(4).setPreferredWidth(100);
            table.getColumnModel().getColumn(5).setPreferredWidth(150);
            _scroll = new JScrollPane(table);
        }
        else
        {
            JPanel loadPanel = new JPanel();
            String errorMsg = null;
            if(isSwitch)
            {
                errorMsg = MibBrowserUtil.NO_DATA_AVAILABLE;
            }
            else
            {
                errorMsg = "<BR>" + MibBrowserUtil.NO_DATA_AVAILABLE +
                    "<BR>" + DeviceSnapshotPanel.LOADMIB_MSG;

            }

            MibBrowserUtil.showErrorMessage(loadPanel,errorMsg);
            _scroll = new JScrollPane(loadPanel);
        }

        applyScrollPane();
        // The wait cursor set in the constructor is cleared only here, after content is installed.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
