/*
 * Edits column 1 by showing the cell text in a label, plus a '...' button for interface arrays or
 * text over 10 characters; the button opens a modal PropertyDialog on the cell's value. Text
 * follows the same rules as PropertiesTableCellRender, so a cell looks alike while editing, and
 * getCellEditorValue hands back only the label text.
 */
package com.bratavik.mainframe.graph.customview;

import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkInterface;

class PropertiesTableCellEditor extends javax.swing.AbstractCellEditor
implements javax.swing.table.TableCellEditor, java.awt.event.ActionListener
{

   //---------------
   // Instance data
   //---------------

   private javax.swing.JPanel _pane = new javax.swing.JPanel();
   private javax.swing.JButton _button = new javax.swing.JButton("...");
   private javax.swing.JLabel _label = new javax.swing.JLabel();
   /**
    * Refreshed on every getTableCellEditorComponent call; the button handler does nothing while it
    * is null.
    */
   private Object _value = null;
   private final PropertiesTable table;

   //---------------
   // Public
   //---------------

   public PropertiesTableCellEditor(PropertiesTable table)
   {
      super();
      this.table = table;
      _button.setPreferredSize(new java.awt.Dimension(16, 8));
      _button.addActionListener(this);
      _button.setEnabled(true);
      _pane.setLayout(new java.awt.BorderLayout());
      _pane.add(_label, java.awt.BorderLayout.CENTER);
   }

   public void actionPerformed(java.awt.event.ActionEvent p1)
   {
      if (_value == null)
         return;
      new PropertyDialog(table, _value);
   }

   public boolean isCellEditable(java.util.EventObject p1)
   {
      return true;
   }

   public Object getCellEditorValue()
   {
      return _label.getText();
   }

   public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table, Object value, boolean selected, int row, int column)
   {
      boolean showKey = CustomViewDialog.getKeyValue() != null;
      _value = value;
      String info = "";
      if (value instanceof NetworkInterface[])
      {
         NetworkInterface[] netInterfaces = (NetworkInterface[]) value;
         _pane.add(_button, java.awt.BorderLayout.EAST);
         for (int i = 0; i < netInterfaces.length; i++)
         {
            EthernetInterface eni = (EthernetInterface) netInterfaces[i];
            String ip = eni.getIpAddress();
            String mac = eni.getMacAddress();
            // With a key value set, an interface cell returns the panel before any label text is
            // set.
            if (showKey)
               return _pane;
            if (mac.length() == 0)
               mac = null;
            info += ip;
            if (i != netInterfaces.length - 1)
               info += ", ";
            if (showKey)
               break;
         }
         if (!showKey)
         {
            _label.setText(info);
            return _pane;
         }
      }
      // A null value is shown as empty text.
      info = value == null ? "" : value.toString();
      // Plain values get the button only past 10 characters: an 11-character name does, 'eth0'
      // does not.
      if (column == 1 && info.length() > 10)
         _pane.add(_button, java.awt.BorderLayout.EAST);
      _label.setText(info);
      return _pane;
   }

}
