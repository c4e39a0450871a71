/*
 * Ends the whole Java process with status 0 as soon as the watched window starts closing, with no
 * confirmation.
 */
package com.belvario;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//==================================================
class ExitOnCloseAdapter extends WindowAdapter
//==================================================

{
	final StatusBarFrame statusBarFrame;

	ExitOnCloseAdapter(StatusBarFrame d) {
		statusBarFrame = d;
	}

	public void windowClosing(WindowEvent e) {
		System.exit(0);
	}

}
