/*
 * Adapts a TrapTableModel to TrapHandler by adding each handled trap to the model; the time
 * argument is not used.
 */
package com.fenbetix.app.mibbrowser.dialog;

import com.fenbetix.app.mibbrowser.ReceivedTrap;
import com.fenbetix.app.mibbrowser.TrapTableModel;

class TrapTableAdapter implements TrapHandler {
	final TrapTableModel trapTableModel;
	TrapTableAdapter(TrapTableModel m) {
		 this.trapTableModel = m;
	}
	
	 public void handleTrap(ReceivedTrap trap, long time) {
		 trapTableModel.addTrap(trap);		 		  
	   }	
}
