/*
 * Swaps the title bar's dock button for the float button and marks the SplitDockPanel as not
 * dockable, with dock state 0. The button goes to NORTH for a vertical panel and to WEST
 * otherwise. FloatToDockAction makes the opposite swap and sets state 1.
 */
package com.belvario;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

//==================================================
class DockToFloatAction implements ActionListener
//==================================================
{
	final SplitDockPanel splitDockPanel;

	// ---------------------------------------------------------------------------------------------
	DockToFloatAction(SplitDockPanel a)
	// ---------------------------------------------------------------------------------------------
	{
		splitDockPanel = a;
	}

	// ---------------------------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	// ---------------------------------------------------------------------------------------------
	{
		String flag = SwingUtils.getStoredValue();

		// The dock button is removed before the float button is added, so only one of the pair
		// sits in the panel.
		JPanel buttonPanel = splitDockPanel._titleBar.getButtonPanel();

		buttonPanel.remove(splitDockPanel._dockBtn);

		if (splitDockPanel._isVertical) {
			buttonPanel.add(splitDockPanel._floatBtn, BorderLayout.NORTH);
			if (flag == null) {
				// Adding a component that is already in this container moves it, so with a null
				// stored value the button ends up at WEST.
				buttonPanel.add(splitDockPanel._floatBtn, BorderLayout.WEST);
			}
		} else {
			buttonPanel.add(splitDockPanel._floatBtn, BorderLayout.WEST);
		}
		splitDockPanel._floatBtn.setFlat();
		splitDockPanel._floatBtn.revalidate();
		// Revalidating the panel makes its layout account for the swapped button.
		buttonPanel.revalidate();

		// FloatingFocusLostListener acts only while the state is 0.
		splitDockPanel._dockState = 0;
		splitDockPanel.setDockable(false);
	}
}
