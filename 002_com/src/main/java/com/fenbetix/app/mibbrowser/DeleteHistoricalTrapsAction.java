/*
 * Button handler that builds the delete-traps dialog over the main application frame and centres
 * it on that frame before showing it, so it does not appear at a default position.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.dialog.DeleteTrapsDialog;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteHistoricalTrapsAction implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {
		DeleteTrapsDialog d = new DeleteTrapsDialog(AppContext.getFrame(), true, "Delete Historical Traps"); //NOI18N
		SwingUtils.centerOnFrame(AppContext.getFrame(), d);
		d.setVisible(true);
	}

}
