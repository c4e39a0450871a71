/*
 * A non-floatable vertical CustomToolBar that switches VerticalTextPushButton, VerticalTextButton
 * and VerticalTextLabel children into vertical mode before passing them to CustomToolBar.add.
 */
package com.belvario;

import java.awt.Component;

import javax.swing.JToolBar;

public class VerticalToolBar extends CustomToolBar
{
	public VerticalToolBar()
	{
		super(JToolBar.VERTICAL);
		setFloatable(false);	
	}
	
	public Component add(Component comp)
	{
	    String storedValue = SwingUtils.getStoredValue();
		// Each type is checked in turn; with a null stored value a component matching one check
		// still goes through the later checks.
		if (comp instanceof VerticalTextPushButton) {
			((VerticalTextPushButton)comp).setVertical(true);
			if(storedValue!=null)return super.add(comp);
		}
		if (comp instanceof VerticalTextButton) {
			((VerticalTextButton)comp).setVertical(true);
			if(storedValue!=null)return super.add(comp);
		}
		if (comp instanceof VerticalTextLabel) {
			((VerticalTextLabel)comp).setVertical(true);
		}
		return super.add(comp);
	}
	
}
