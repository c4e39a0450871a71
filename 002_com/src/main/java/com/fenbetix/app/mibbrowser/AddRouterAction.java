/*
 * Opens a RouterSettingsDialog for the config dialog's router list, sized to its contents by pack
 * and centered on the application frame before it is shown.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class AddRouterAction implements ActionListener{
	final RouterConfigDialog dialog;
	AddRouterAction(RouterConfigDialog dialog)
	{
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent action)
	{
		JDialog rsd = new RouterSettingsDialog(dialog,dialog._routers);
		rsd.pack();
		com.belvario.SwingUtils.centerOnFrame(com.fenbetix.app.mibbrowser.AppContext.getFrame(), rsd);
		rsd.setVisible(true);
	}
}
