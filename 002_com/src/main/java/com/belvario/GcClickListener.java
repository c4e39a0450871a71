/*
 * A click asks for garbage collection, then refreshes the status bar's memory display to show the
 * result.
 */
package com.belvario;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GcClickListener extends MouseAdapter

{
	final StatusBar statusBar;

	GcClickListener(StatusBar a) {
		statusBar = a;
	}

	public void mouseClicked(MouseEvent e) {
		System.gc();
		statusBar.updateMemory();
	}

}
