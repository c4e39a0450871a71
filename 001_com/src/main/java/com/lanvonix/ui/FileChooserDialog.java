/*
 * Extends the Swing file chooser so that each open or save call can set a dialog title and,
 * optionally, the approve button text and tooltip. The two-argument variants pass null for both
 * button texts, which leaves the chooser's current values in place. Each dialog it builds is
 * non-resizable and centred on the screen.
 */
package com.lanvonix.ui;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

public class FileChooserDialog extends JFileChooser {
	public FileChooserDialog(File currentDirectory) {
		super(currentDirectory);
	}

	public FileChooserDialog(String currentDirectory) {
		super(currentDirectory);
	}

	public int showOpenDialog(Component parent, String title) {
		return showOpenDialog(parent, title, null, null);
	}

	public int showOpenDialog(Component parent, String title, String approveButtonText, String approveButtonToolTipText) {
		setDialog(title, approveButtonText, approveButtonToolTipText);

		return super.showOpenDialog(parent);
	}

	public int showSaveDialog(Component parent, String title) {
		return showSaveDialog(parent, title, null, null);
	}

	public int showSaveDialog(Component parent, String title, String approveButtonText, String approveButtonToolTipText) {
		setDialog(title, approveButtonText, approveButtonToolTipText);

		return super.showSaveDialog(parent);
	}

	@Override
	protected JDialog createDialog(Component parent) throws HeadlessException {
		JDialog dialog = super.createDialog(parent);
		dialog.setResizable(false);
		// A null argument centres the dialog on the screen rather than on the parent.
		dialog.setLocationRelativeTo(null);

		return dialog;
	}
	
	private void setDialog(final String title, final String approveButtonText, final String approveButtonToolTipText) {
		// The values are queued on the event thread rather than set directly. When the call comes
		// from that thread, they take effect only once queued events run, which is after the modal
		// dialog has begun showing.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				setDialogTitle(title);
				if (approveButtonText != null)
					setApproveButtonText(approveButtonText);
				if (approveButtonToolTipText != null)
					setApproveButtonToolTipText(approveButtonToolTipText);
			}
		});
	}
}
