/*
 * Holds one row of PropertiesTableModel: a label and a value, such as text or a NetworkInterface
 * array, fixed at construction.
 */
package com.bratavik.mainframe.graph.customview;

class PropertyBean
{
   private String _name = null;
   private Object _value = null;
   private final PropertiesTableModel model;

   public PropertyBean(PropertiesTableModel model, String name, Object value)
   {
     this.model = model;
     _name = name;
     _value = value;
   }

   public String getName()
   {
      return _name;
   }

   public Object getValue()
   {
      return _value;
   }
}
