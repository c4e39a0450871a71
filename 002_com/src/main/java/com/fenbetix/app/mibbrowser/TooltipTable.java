/*
 * Selectable table that gives every rendered cell a tooltip with the full text of its value, so
 * text cut off by a narrow column can be read by hovering.
 */
package com.fenbetix.app.mibbrowser;

import com.belvario.SelectableTable;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Provide a table which can show the tooltip of the value that some column(s) holds.
 */
class TooltipTable extends SelectableTable{
	final MibBrowserPanel owner;
	TooltipTable(MibBrowserPanel owner, TableModel model) {
		super(model);
		this.owner = owner;
	}
	public Component prepareRenderer(TableCellRenderer renderer,
			                         int row, int column){
		Component comp = super.prepareRenderer(renderer,row,column);
            // Only JComponent renderers can carry a tooltip, and only non-null values set one,
            // using their toString text.
            if(comp instanceof JComponent){
                JComponent jcomp = (JComponent)comp;
                Object value = this.getValueAt(row,column);
                if(value != null){
                    jcomp.setToolTipText(value.toString());
                }
            }
		return comp;
	}
}
