/*
 * Table cell renderer for a type selection. It shows a String[] cell value as one comma-joined
 * string and repeats that text as the tooltip. A null value is shown as the localized
 * "label_allTypes" text, and any other value keeps the text set by DefaultTableCellRenderer.
 */
package com.bratavik.mainframe.discovery;

import com.bratavik.common.util.StringUtil;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.openide.util.NbBundle;

public class SystemTypeRenderer extends DefaultTableCellRenderer
{
  public SystemTypeRenderer()
  {
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
     // The returned component is this renderer itself, so the setText calls below change what is
     // painted.
     Component c = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
     if (value instanceof String[])
     {
        setText( StringUtil.asString( ( String[] ) value, "," ) );
        setToolTipText( getText() );
     }
     if ( value == null )
     {
        setText( getBundleText( "label_allTypes" ) );
     }
     return c;
  }
  
  private static String getBundleText(String key)
  {
    return NbBundle.getMessage( com.bratavik.mainframe.discovery.SystemTypeRenderer.class, key );
  }
}
