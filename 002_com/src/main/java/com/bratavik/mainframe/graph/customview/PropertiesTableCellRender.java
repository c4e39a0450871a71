/*
 * Paints column-1 cells as a panel holding a label, plus a '...' button for interface arrays or
 * text over 10 characters, mirroring PropertiesTableCellEditor so a cell looks the same before and
 * during editing. Background and foreground come from the table's selection colours when the cell
 * is selected or focused and no CustomViewDialog key value is set; otherwise they come from its
 * normal colours. The panel, not the inherited label, is the component returned for painting.
 */
package com.bratavik.mainframe.graph.customview;

import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.table.DefaultTableCellRenderer;

class PropertiesTableCellRender extends javax.swing.table.DefaultTableCellRenderer
{

   //---------------
   // Instance data
   //---------------

   private javax.swing.JPanel _pane = new javax.swing.JPanel();
   private javax.swing.JButton _button = new javax.swing.JButton("...");
   private javax.swing.JLabel _label = new javax.swing.JLabel();
   private final PropertiesTable table;

   //---------------
   // Public
   //---------------

   public PropertiesTableCellRender(PropertiesTable table)
   {
     this.table = table;
     _button.setPreferredSize(new Dimension(16, 8));
     _pane.setLayout(new BorderLayout());
     _pane.add(_label, BorderLayout.CENTER);
     this.setVerticalAlignment(DefaultTableCellRenderer.TOP);   
   }

   public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table,
         Object value, boolean isSelected, boolean hasFocus, int row, int column)
   {
      boolean showKey = CustomViewDialog.getKeyValue() != null;
      // Both branches set all three parts, so no colour from an earlier call carries over.
      if((isSelected || hasFocus) && !showKey)
      {
        _pane.setBackground(table.getSelectionBackground());
        _button.setBackground(table.getSelectionBackground());
        _label.setBackground(table.getSelectionBackground());
        
        _pane.setForeground(table.getSelectionForeground());
        _button.setForeground(table.getSelectionForeground());
        _label.setForeground(table.getSelectionForeground());
      }
      else
      {
        _pane.setBackground(table.getBackground());
        _button.setBackground(table.getBackground());
        _label.setBackground(table.getBackground());
        
        _pane.setForeground(table.getForeground());
        _button.setForeground(table.getForeground());
        _label.setForeground(table.getForeground());
      }
      String info = "";
      if (value instanceof NetworkInterface[])
      {
         NetworkInterface[] netInterfaces = (NetworkInterface[]) value;
         // Interface arrays always get the button; with no key value set, an empty array leaves
         // the label blank.
         _pane.add(_button, java.awt.BorderLayout.EAST);
         for (int i = 0; i < netInterfaces.length; i++)
         {
            EthernetInterface eni = (EthernetInterface)netInterfaces[i];
            String ip = eni.getIpAddress();
            String mac = eni.getMacAddress();
            if(showKey)
              return _pane;
            if (mac.length() == 0)  mac = null;
            info += ip;
            if(i != netInterfaces.length -1)
               info += ", ";
            if(showKey) break;
         }
         if(!showKey){
           _label.setText(info);
           return _pane;
         }
      }
      // A null value is shown as empty text.
      info = value == null ? "" : value.toString();    
      // Other values get the button in column 1 only when longer than 10 characters, for example
      // an 11-character string.
      if (column == 1 && info.length() > 10)
         _pane.add(_button, java.awt.BorderLayout.EAST);
      _label.setText(info);
      
      return _pane;
   }

}
