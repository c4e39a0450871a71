package com.fenbetix.app.mibbrowser.traprule;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.util.FileChooserUtil;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

class SoundBrowseListener implements ActionListener {
	SoundBrowseListener(RuleEditDialog ruleeditdialog) {
		dialog = ruleeditdialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		String path = null;
		// On Mac an AWT FileDialog is used instead. A null file name means the user cancelled.
		if (AppContext.IS_MAC) {
			FileDialog filedialog = FileChooserUtil.createFileChooser(AppContext
					.getFrame(), false);
			filedialog.setVisible(true);
			String file = filedialog.getFile();
			if (file == null)
				return;
			path = filedialog.getDirectory() + file;
		} else {
			JFileChooser jfilechooser = FileChooserUtil.createJFileChooser();
			jfilechooser.setFileFilter(new SoundFileFilter(this));
			// 0 is APPROVE_OPTION. Any other result leaves the path null.
			if (jfilechooser.showOpenDialog(dialog) == 0)
				path = jfilechooser.getSelectedFile().getAbsolutePath();
		}
		// The sound field is left unchanged when no file was chosen.
		if (path != null)
			dialog._sound.setText(path);
	}

	final RuleEditDialog dialog;
}
