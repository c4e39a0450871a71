/*
 * Shows device information rows as a table inside a ChartHelper frame. The constructor puts up a
 * loading message at once, and a later buildContent call replaces it with the table or with a
 * no-data message. Each path stores its component in _scroll and then hands it to applyScrollPane,
 * which styles it and installs it as the content.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.util.MibBrowserUtil;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DeviceInfoPanel extends ChartHelper
{
    private static final String TITLE = MibBrowserUtil.getString("Device Information");
    private JScrollPane _scroll = null;

    public DeviceInfoPanel() throws Exception
    {
        super(TITLE);
        showLoadingPane();
    }

    /**
     * Gives transparent backgrounds, scrollbars only as needed and a 20-pixel bottom gap. _scroll
     * must already hold the new component.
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
        MibBrowserUtil.showErrorMessage(loadPanel,errorMsg);
        _scroll = new JScrollPane(loadPanel);
        applyScrollPane();
    }

    /**
     * An empty list gives a message instead of a table. isSwitch chooses between a plain no-data
     * text and one that adds the load-MIB hint. The table's model must have at least three
     * columns, since widths 350, 50 and 30 are set on columns 0 to 2.
     */
    public void buildContent(List list, boolean isSwitch)
    {
        if (list.size() > 0)
        {
            DeviceInfoTableModel model = new DeviceInfoTableModel(this, list);
            ModelTable modelTable = new ModelTable(model);
            SnmpInfoTable table = new SnmpInfoTable(modelTable);
            // The table header is handed to the ModelTable so both share it.
            modelTable.setTableHeader(table.getTableHeader());
            table.getColumnModel().getColumn(0).setPreferredWidth(350);
            table.getColumnModel().getColumn(1).setPreferredWidth(50);
            table.getColumnModel().getColumn(2).setPreferredWidth(30);
            _scroll = new JScrollPane(table);
        }
        else
        {
            JPanel loadPanel = new JPanel();
            String errorMsg = null;
            if (isSwitch)
            {
                errorMsg = "<BR>" + MibBrowserUtil.NO_DATA_AVAILABLE + "<BR><BR>";
            }
            else
            {
                errorMsg = "<BR>" + MibBrowserUtil.NO_DATA_AVAILABLE + "<BR>" +
                        DeviceSnapshotPanel.LOADMIB_MSG +
                        "<BR>";
            }

            MibBrowserUtil.showErrorMessage(loadPanel, errorMsg);
            _scroll = new JScrollPane(loadPanel);
        }

        applyScrollPane();
    }
}
