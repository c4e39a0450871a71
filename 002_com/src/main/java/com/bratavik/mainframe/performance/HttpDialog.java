/*
 * Protocol dialog that lets metrics be added only while a configuration entry is selected, and
 * defines a list renderer that shows each entry as its id plus one in parentheses, followed by its
 * name.
 */
package com.bratavik.mainframe.performance;

import com.nornero.performance.DefaultProtocolDialog;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class HttpDialog extends DefaultProtocolDialog
{
	public HttpDialog(JDialog owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}

	/**
	 * For a LongIdNameByNameCell with id 0 named "home", the text is "( 1 )home"; any other value
	 * renders as blank text.
	 */
	private class UrlRenderer extends JLabel implements ListCellRenderer
    {
        public UrlRenderer()
        {
            // A JLabel is not opaque by default, so without this the selection background set
            // below would not be painted.
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object o, int index, boolean isSelected, boolean cellHasFocus)
        {
            if(o instanceof LongIdNameByNameCell)
            {
                LongIdNameByNameCell configElement = (LongIdNameByNameCell)o;
                setText("( " + ((int) configElement.getId()+1)  + " )" + configElement.getName());
            }
            else
            {
                setText("");
            }

            if(isSelected)
            {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
            }
            else
            {
                setForeground(list.getForeground());
                setBackground(list.getBackground());
            }
            return this;
        }
    }

    protected void addMetrics()
    {
		int index = getConfigList().getSelectedIndex();
        // The selected index goes to the selection validator, and a null result stops the method
        // before getSelectedValue is dereferenced.
        if (SingletonValidator.checkAllDialog(this,
        		DialogConstants.LABEL_METRICS, index,
                SelectionValidator.CLASS) == null)
        {
            return;
        }
        // The selected entry's string form is passed on with -1 as the second argument.
        dealMetrics(getConfigList().getSelectedValue().toString(), -1);
    }
}
