/*
 * Action listener that passes every action event to close on the DockPanel it was built with,
 * ignoring the event's details.
 */
package com.belvario;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener
	{
	final DockPanel panel;

	CloseListener(DockPanel panel)
		{
		this.panel = panel;
		}

	public void actionPerformed(ActionEvent e)
		{
		panel.close();
		}
	}
