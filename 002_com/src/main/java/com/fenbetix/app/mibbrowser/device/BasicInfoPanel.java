/*
 * Shows a titled panel that starts with a "getting data" placeholder and a wait cursor. When
 * buildContent is later called with an ordered key list and a key-to-value map, it swaps the
 * placeholder for a headerless two-column table and restores the default cursor. The frame, title
 * and content slot come from ChartHelper, and both stages place their scroll pane there through
 * setContent.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BasicInfoPanel extends ChartHelper {

    public static final String TITLE = MibBrowserUtil.getString("Basic Information");
    private JScrollPane _scroll = null;

    public BasicInfoPanel() {
        super(TITLE);
        // The wait cursor stays until buildContent reaches its end, so a panel whose data never
        // arrives keeps showing it.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        initContent();
        setContent(_scroll);
    }

    public void initContent() {
        JPanel temp = new JPanel();
        // The placeholder text is wrapped in HTML line breaks to add blank space around the
        // message.
        MibBrowserUtil.showErrorMessage(temp, "<BR>" + MibBrowserUtil.GETTING_DATA + "<BR><BR>");
        _scroll = new JScrollPane(temp);
        _scroll.getViewport().setOpaque(false);
        _scroll.setOpaque(false);
        _scroll.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
    }

    /**
     * Row order follows the keys list and each value is looked up in infos by its key. For
     * example, keys [a, b] and infos {a=1, b=2} give rows (a, 1) and (b, 2).
     */
    public void buildContent(List keys, Map infos) {
        // Clears the placeholder pane's children; the pane itself is swapped out below.
        _scroll.removeAll();

        int[] sentinelRef = ChartHelper.getSentinel();

        int size = keys.size();
        SnmpInfoTable table = new SnmpInfoTable(size, 2);
        // The 50:200 preferred widths keep the label column narrow and give most of the width to
        // the value column.
        table.getColumnModel().getColumn(0).setPreferredWidth(50);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
        table.setShowGrid(true);
        table.setTableHeader(null);
        int row = 0;
        int[] sentinelCopy = sentinelRef;
        while (row < size) {
            String key = (String) keys.get(row);
            table.setValueAt(key, row, 0);
            table.setValueAt(infos.get(key), row, 1);
            row++;
            if (sentinelCopy == null)
                return;
            if (sentinelCopy == null)
                break;
        }

        _scroll = new JScrollPane(table);
        _scroll.getViewport().setOpaque(false);
        _scroll.setOpaque(false);
        _scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        // setContent removes the previous scroll pane from the panel and detaches its mouse
        // listener before adding this one.
        setContent(_scroll);

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
