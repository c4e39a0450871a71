/*
 * Draws a table cell as plain text in the table's selection or normal colors and sets a tooltip
 * built from the cell text. The text is split at ';' and the parts are placed on separate HTML
 * lines, so one cell value can list several items in its tooltip. BeanListTable creates a new
 * instance whenever it asks for a renderer.
 */
package com.bratavik.mainframe.graph.customview;

import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 
 * <code>BeanListTableRenderer</code> Customized cell renderer that shows the cell text as a multi-line tooltip,
 * one line per ';'-separated part.
 *
 */
class BeanListTableRenderer extends DefaultTableCellRenderer {
    final BeanListTable owner;

    BeanListTableRenderer(BeanListTable table) {
        super();
        owner = table;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        String concise = CustomViewDialog.getKeyValue();
        // Colors are set on every call because the component keeps whatever was set for the
        // previous cell.
        if (isSelected) {
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
            if (concise != null){
            setBackground(table.getBackground());
              setForeground(table.getForeground());  
            }
        } else {
            setBackground(table.getBackground());
            setForeground(table.getForeground());
        }

        if (value != null) {
            setText(value.toString());
            // Example: the value "a;b" becomes the tooltip "<html>a<br>b<br></html>".
            StringTokenizer st = new StringTokenizer(value.toString(), ";");
            StringBuffer interfaceInfSb = new StringBuffer("<html>");
            boolean stopped = false;
            while (st.hasMoreTokens()) {
                interfaceInfSb.append(st.nextToken()).append("<br>");
                if (concise != null) {
                    stopped = true;
                    break;
                }
            }
            if (!stopped)
                interfaceInfSb.append("</html>");
            setToolTipText(interfaceInfSb.toString());
        }


        return this;

    }
}
