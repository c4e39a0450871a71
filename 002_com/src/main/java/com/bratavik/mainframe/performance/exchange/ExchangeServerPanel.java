/*
 * Shows one table row per general Exchange service taken from the inherited XML reader. Each row
 * holds the service's display name, a status that starts as "N/A" and its description. The inner
 * DataModel builds all rows in its constructor as maps from column index strings to values, stored
 * under row index strings. Row order therefore follows the key order of the source HashMap.
 */
package com.bratavik.mainframe.performance.exchange;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Show Exchange Server information--Services name, status, and description.
 *
 */
public class ExchangeServerPanel extends ContentPanel
{
   public ExchangeServerPanel(String title)
   {
      super(title);
      setContent(createTablePane());
   }


   private JComponent createTablePane()
   {
      JTable table = new JTable(new DataModel());
      table.setAlignmentX(0.0F);
      table.setAlignmentY(0.0F);
      table.setShowGrid(true);
      // 0 is JTable.AUTO_RESIZE_OFF, so the 210, 60 and 450 px preferred widths are kept and the
      // scroll pane scrolls sideways when the table is wider than the view.
      table.setAutoResizeMode(0);
      table.setRowHeight(23);
      TableColumnModel tcm = table.getColumnModel();
      tcm.getColumn(0).setPreferredWidth(210);
      tcm.getColumn(1).setPreferredWidth(60);
      tcm.getColumn(2).setPreferredWidth(450);
      table.setRowMargin(5);
      JScrollPane newpane = new JScrollPane(table);

      newpane.getViewport().setOpaque(false);
      newpane.setOpaque(false);
      newpane.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
      return newpane;
   }
   /**
    * datamodel for ServicesTable.
    */
   public class DataModel extends AbstractTableModel
   {
      /**
       * Maps a row index string to a map from column index string to cell value, e.g. "0" -> {"0":
       * display name, "1": "N/A", "2": description}.
       */
      private HashMap _row2rowValue = new HashMap();
      private String[] _columnName = { "Services Name", "Status", "Description" };

      public DataModel()
      {
         // With a zero check value the loop stops after the first service, giving a one-row table.
         int checkValue = CategoryPanel.getCheckValue();

         HashMap generalServiceName2description = _readExchangeXML.getGeneralServiceName2description();

         int row = 0;
         for (Object serviceNameKey : generalServiceName2description.keySet()) {
            String serviceName = serviceNameKey.toString();
            // The visible name comes from getShowName; the raw service name is used only as the
            // key into the description map.
            String serviceNameVal = _readExchangeXML.getShowName(serviceName);
            String description = (String)generalServiceName2description.get(serviceName);
            String status = "N/A";
            HashMap rowValue = new HashMap();

            rowValue.put("0", serviceNameVal);
            rowValue.put("1", status);
            rowValue.put("2", description);
            this._row2rowValue.put(String.valueOf(row), rowValue);
            row++;
            if (checkValue == 0)
               break;
         }
      }

      public String getColumnName(int column) { return this._columnName[column]; }


      public int getColumnCount() {
         return this._columnName.length;
      }

      public int getRowCount() {
         // The row count is the number of stored rows, which run without gaps from 0 because the
         // constructor numbers them one after another.
         return this._row2rowValue.keySet().size();
      }

      public Object getValueAt(int rowIndex, int colIndex) {
         return ((HashMap)this._row2rowValue.get(String.valueOf(rowIndex))).get(String.valueOf(colIndex));
      }

      /**
       * An edit replaces the value in that row's map and refreshes the whole table; every cell is
       * editable, so status and description can be overwritten in place.
       */
      public void setValueAt(Object value, int rowIndex, int colIndex) {
         ((HashMap)this._row2rowValue.get(String.valueOf(rowIndex))).put(String.valueOf(colIndex), value);
         fireTableDataChanged();
      }

      public boolean isCellEditable(int rowIndex, int colIndex)
      {
         return true;
      }
   }

   public class NumberCellRenderer extends DefaultTableCellRenderer
   {
      public NumberCellRenderer()
      {
         super();
      }

      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
         super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
         // 4 is SwingConstants.RIGHT, so rendered values are right-aligned.
         setHorizontalAlignment(4);
         return this;
      }
   }
}
