package com.belvario;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class FloatToDockAction implements ActionListener

{
	final SplitDockPanel splitDockPanel;

	// --------------------------------------------------------------------------------------------
	FloatToDockAction(SplitDockPanel a)
	// --------------------------------------------------------------------------------------------
	{
		splitDockPanel = a;
	}

	// --------------------------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	// --------------------------------------------------------------------------------------------
	{
		String flag = SwingUtils.getStoredValue();

		JPanel buttonPanel = splitDockPanel._titleBar.getButtonPanel();

		// The reverse of DockToFloatAction: the float button is swapped for the dock button.
		buttonPanel.remove(splitDockPanel._floatBtn);

		if (splitDockPanel._isVertical) {
			buttonPanel.add(splitDockPanel._dockBtn, BorderLayout.NORTH);
			if (flag == null) {
				buttonPanel.add(splitDockPanel._dockBtn, BorderLayout.WEST);
			}
		} else {
			buttonPanel.add(splitDockPanel._dockBtn, BorderLayout.WEST);
		}
		splitDockPanel._dockBtn.setFlat();
		splitDockPanel._dockBtn.revalidate();
		buttonPanel.revalidate();

		// Records the split pane the panel is docked into, so focusLost can later remove the panel
		// from it.
		splitDockPanel._titleBar._splitPaneWhenDocked = splitDockPanel._associatedSplitpane;
		splitDockPanel._isClosed = true;
		splitDockPanel._wasFloating = false;

		// If the parent was not reset, it is somewhere in a right/left component.
		if (splitDockPanel.getParent() != splitDockPanel._associatedSplitpane) {
			// Check if the event is fired on a right pane.
			if (splitDockPanel._isFirst) {
				// 1.Set it on the right side.
				// 2.Set prevWeight.
				// 3.Replace the right pane by this pane.
				splitDockPanel._prevRight = splitDockPanel._associatedSplitpane.getPanes()[0];
				// Saves the current weight before restore, so the previous weight can be returned
				// to later.
				splitDockPanel._prevWeight = splitDockPanel._weight;
				splitDockPanel.restore();

				// With a non-null flag the first-pane case stops here. With a null flag it goes on
				// into the last-pane steps as well.
				if (flag != null) {
					splitDockPanel._dockState = 1;
					splitDockPanel.setDockable(true);
					return;
				}
			}

			// Otherwise, it is fired on the left panel.
			// 1. Set it in left side.
			// 2. Set prevWeight.
			// 3. Replace the left pane by this pane.
			Component[] panes = splitDockPanel._associatedSplitpane.getPanes();
			// The last pane is recorded as the previous left pane.
			splitDockPanel._prevLeft = panes[panes.length - 1];
			splitDockPanel._prevWeight = splitDockPanel._weight;
			splitDockPanel.restore();
		}

		// State 1 means docked, and focusLost then does nothing.
		splitDockPanel._dockState = 1;
		splitDockPanel.setDockable(true);
	}
}
