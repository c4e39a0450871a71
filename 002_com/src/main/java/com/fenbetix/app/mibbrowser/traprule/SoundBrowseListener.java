/*
 * Lets the user pick a sound file for the rule edit dialog and writes its path into the _sound
 * field. On a Mac an AWT FileDialog is used, elsewhere a JFileChooser filtered by SoundFileFilter;
 * cancelling either leaves the field as it was.
 */
package com.fenbetix.app.mibbrowser.traprule;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.util.FileChooserUtil;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

class SoundBrowseListener implements ActionListener {
	SoundBrowseListener(RuleEditDialog editDialog) {
		dialog = editDialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String path = null;
		if (AppContext.IS_MAC) {
			FileDialog fileDialog = FileChooserUtil.createFileChooser(AppContext
					.getFrame(), false);
			fileDialog.setVisible(true);
			String file = fileDialog.getFile();
			if (file == null)
				return;
			path = fileDialog.getDirectory() + file;
		} else {
			JFileChooser fileChooser = FileChooserUtil.createJFileChooser();
			fileChooser.setFileFilter(new SoundFileFilter(this));
			// 0 is JFileChooser.APPROVE_OPTION.
			if (fileChooser.showOpenDialog(dialog) == 0)
				path = fileChooser.getSelectedFile().getAbsolutePath();
		}
		if (path != null)
			dialog._sound.setText(path);
	}

	final RuleEditDialog dialog;
}
