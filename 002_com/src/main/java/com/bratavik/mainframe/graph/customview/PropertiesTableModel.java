/*
 * Exposes one NetworkNodeBean as name/value rows for PropertiesTable, built once per bean into a
 * list of PropertyBean. Rows follow a fixed order: customer name, first dedicated entry,
 * sysObjectId value, a masked community row when SNMP is on, the interface array, then the node's
 * other properties. Column 1 may therefore return a NetworkInterface array, which the custom
 * renderer, editor and dialog unpack.
 */
package com.bratavik.mainframe.graph.customview;

import com.bratavik.common.util.ComparablePair;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.graph.GraphLoader;

import java.util.Iterator;
import java.util.LinkedList;

import org.openide.util.NbBundle;

public class PropertiesTableModel extends javax.swing.table.AbstractTableModel
{

   private String[] _columnNames = {PropertiesTableModel.getBundleString("properties_table_name"), PropertiesTableModel.getBundleString("properties_table_value")};
   private com.bratavik.common.model.NetworkNodeBean _nodeBean = null;
   /**
    * Stays null until a non-null bean is given, and getRowCount tests _nodeBean before touching
    * it.
    */
   private java.util.List _properties = null;

   public PropertiesTableModel()
   {}

   public PropertiesTableModel(com.bratavik.common.model.NetworkNodeBean nodeBean)
   {
      _nodeBean = nodeBean;
      if (_nodeBean != null)
         _properties = buildProperties();
   }

   public void setNodeBean(com.bratavik.common.model.NetworkNodeBean nodeBean)
   {
      _nodeBean = nodeBean;
      // A null bean keeps the old list, but getRowCount then reports 0 so the list is never read;
      // the event makes the table re-query either way.
      if (_nodeBean != null)
         _properties = buildProperties();
      fireTableDataChanged();

   }

   public boolean isCellEditable(int row, int col)
   {
      // Column 1 is editable only so its '...' button editor can be reached; AbstractTableModel's
      // setValueAt does nothing, so no edit is stored.
      if (col == 1)
         return true;
      return false;
   }

   public int getColumnCount()
   {
      return 2;
   }

   public int getRowCount()
   {
      if (_nodeBean == null)
         return 0;
      return _properties.size();
   }

   public String getColumnName(int col)
   {
      return _columnNames[col];
   }

   public Object getValueAt(int row, int col)
   {
      if (col == 0)
         return ((PropertyBean) _properties.get(row)).getName();
      else
         return ((PropertyBean) _properties.get(row)).getValue();
   }

   //---------------
   // Private
   //---------------

   private static String getBundleString(String msg)
   {
      return NbBundle.getBundle(PropertiesTableModel.class).getString(msg);
   }

   private java.util.List buildProperties()
   {
      String showKey = CustomViewDialog.getKeyValue();
      java.util.List list = new java.util.ArrayList();
      list.add(new PropertyBean(this, "Customer Name:", GraphLoader.getCustomerName(_nodeBean.getCustomerID())));

      String name = PropertiesTableModel.getBundleString("PropertiesTableModel_dedicated");
      String value = null;
      try
      {
         // A null or empty dedicated array throws here and is swallowed, which leaves the row out.
         value = _nodeBean.getDedicated()[0];
      }
      catch (Exception e)
      {
      }
      if (value != null)
         list.add(new PropertyBean(this, name, value));

      name = PropertiesTableModel.getBundleString("PropertiesTableModel_sysobjectidvalue");
      value = _nodeBean.getSysObjectIdValue();
      if (value != null && value.length() > 0)
         list.add(new PropertyBean(this, name, value));
      if (_nodeBean.isSnmpEnabled())
      {
         name = PropertiesTableModel.getBundleString("PropertiesTableModel_community");
         // The community row shows a fixed mask, not a value from the bean.
         value = "******";
         list.add(new PropertyBean(this, name, value));
      }

      name = ICommonBundle.INTERFACES;
      com.bratavik.common.model.NetworkInterface[] netInterfaces = _nodeBean.getInterfaces();
      // Added even when the array is null, which the renderer and the editor show as empty text.
      list.add(new PropertyBean(this, name, netInterfaces));
      LinkedList others = _nodeBean.getOtherProperties().getProperties();
      if (others != null)
      {
         for (Iterator it = others.iterator(); it.hasNext();)
         {
            ComparablePair pair = (ComparablePair) it.next();
            // A row is kept only for a non-empty scalar value: lists, arrays, null and empty text
            // are skipped.
            if (!(pair.value instanceof java.util.List || pair.value instanceof Object[] ||
             pair.value == null || pair.value.toString().length() == 0))
               list.add(new PropertyBean(this, pair.name.toString(), pair.value));
            // With a key value set, only the first pair is examined, whether or not it was kept.
            if(showKey != null)
              break;
         }
      }
      return list;
   }
}
