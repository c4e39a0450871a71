package com.lanvonix.ui;

import java.awt.event.ActionEvent;
import java.util.EventListener;

/**
 * Defines a listener interface for the <code>SplitButton</code>.
 */
public interface SplitButtonActionListener extends EventListener {
	
	/**
	 * Fires when the normal button was clicked.
	 * @param e				the <code>ActionEvent</code> to be fired
	 */
	void buttonActionPerformed(ActionEvent e);

	/**
	 * Fires when the popup (arrow) button was clicked.
	 * @param e				the <code>ActionEvent</code> to be fired
	 */
	void splitButtonActionPerformed(ActionEvent e);
	
}
