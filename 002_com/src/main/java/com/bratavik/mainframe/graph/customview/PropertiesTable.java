/*
 * Supplies a Swing table whose column 1 gets a freshly built custom editor and renderer on each
 * request, and whose tooltip is an HTML summary of the hovered cell. Interface arrays list each
 * element's IP, MAC and interface index under bundle labels, and other values are shown bold. A
 * non-null CustomViewDialog.getKeyValue() cuts an interface cell down to the first element's IP as
 * plain text.
 */
package com.bratavik.mainframe.graph.customview;

import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkInterface;

import org.openide.util.NbBundle;

public class PropertiesTable extends javax.swing.JTable
{
   /**
    * These labels are resolved once at class load through NbBundle, and PropertyDialog reuses them
    * for its tree nodes.
    */
   static final String INDEX = PropertiesTable.getBundleMessage("PropertiesTable_interface_index");

   static final String MAC = PropertiesTable.getBundleMessage("PropertiesTable_interface_mac");

   static final String IP = PropertiesTable.getBundleMessage("PropertiesTable_interface_ip");

   //---------------
   // Public
   //---------------

   public PropertiesTable()
   {
      super();
      // With column dragging off, view column 1 stays the value column that getCellEditor and
      // getCellRenderer test.
      getTableHeader().setReorderingAllowed(false);
   }

   public PropertiesTable(javax.swing.table.TableModel model)
   {
      super(model);
      getTableHeader().setReorderingAllowed(false);
   }

   public javax.swing.table.TableCellEditor getCellEditor(int row, int col)
   {
      if (col == 1)
         return new PropertiesTableCellEditor(this);
      else
         return super.getCellEditor(row, col);
   }


   public javax.swing.table.TableCellRenderer getCellRenderer(int row, int col)
   {
      if (col == 1)
         return new PropertiesTableCellRender(this);
      else
         return super.getCellRenderer(row, col);
   }


   public String getToolTipText(java.awt.event.MouseEvent p1)
   {
      String showKey = CustomViewDialog.getKeyValue();
      try
      {
         java.awt.Point p = p1.getPoint();
         int rowIndex = rowAtPoint(p);
         int colIndex = columnAtPoint(p);
         // A point outside every row gives index -1, and with PropertiesTableModel its list's
         // get(-1) throws; that, a null cell or a non-Ethernet element lands in the catch and
         // yields no tooltip.
         Object cellValue = getModel().getValueAt(rowIndex, colIndex);
         String tips = null;
         tips = "<html>";
         if (cellValue instanceof NetworkInterface[])
         {
            NetworkInterface[] netInterfaces = (NetworkInterface[]) cellValue;
            for (int i = 0; i < netInterfaces.length; i++)
            {
               EthernetInterface eni = (EthernetInterface) netInterfaces[i];
               String ip = eni.getIpAddress();
               String mac = eni.getMacAddress();
               if (showKey != null)
                  return ip;
               if (ip != null && ip.length() > 0)
               {
                  tips += "<strong><font color=blue size=5>" + ip + "</font></strong><br>";
               }
               if (mac.length() == 0)
                  mac = null;
               tips += IP + " " + ip + "<br>";
               tips += MAC + " " + mac + "<br>";
               String index = "" + eni.getIfIndex();
               tips += INDEX + " " + index + "<br>";
               if (showKey != null)
                  break;
            }
         }
         if (!(cellValue instanceof NetworkInterface[]) || showKey != null)
            tips += "<strong>" + cellValue.toString() + "</strong><br>";
         tips += "</html>";
         return tips;
      }
      catch (Exception e)
      {
      }
      return null;
   }

   private static String getBundleMessage(String msg)
   {
      return NbBundle.getMessage(PropertiesTable.class, msg);
   }
}
