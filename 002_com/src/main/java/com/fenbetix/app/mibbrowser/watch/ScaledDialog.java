/*
 * Dialog whose pack sizes it 10% wider and 25% taller than its preferred size.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.Dialog;
import java.awt.Dimension;

import javax.swing.JDialog;

class ScaledDialog extends JDialog {
	
	final ConfigureSmtpListener configureSmtpListener;
	
	ScaledDialog(ConfigureSmtpListener configureSmtpListener, Dialog dialog) {
		super(dialog);
		this.configureSmtpListener = configureSmtpListener;
	}

	/**
	 * super.pack is not called. For example, a preferred size of 400x200 gives 440x250.
	 */
	public void pack(){
		Dimension dim = getPreferredSize();
		setSize(new Dimension((int)(dim.width*1.1),(int)(dim.height*1.25)));
	}

}
