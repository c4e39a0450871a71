/*
 * Action listener that hides the drop-down button's popup menu and then clears the button's
 * mouse-over flag.
 */
package com.belvario;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupHideListener implements ActionListener
	{
	final DropDownButton button;

	PopupHideListener(DropDownButton button)
		{
		this.button = button;
		}

	public void actionPerformed(ActionEvent e)
		{
		button._popupMenu.setVisible(false);
		button._mouseOver = false;
		}
	}
