/*
 * Closing the floating dialog's window hides it and then disposes it, releasing its native window
 * resources.
 */
package com.belvario;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//==================================================
class HideOnCloseAdapter extends WindowAdapter
//==================================================
{
	final FloatingDialog floatingDialog;

	HideOnCloseAdapter(FloatingDialog bf1) {
		floatingDialog = bf1;
	}

	public void windowClosing(WindowEvent e) {
		floatingDialog.hide();
		floatingDialog.dispose();
	}

	public void windowClosed(WindowEvent e) {
	}

}
