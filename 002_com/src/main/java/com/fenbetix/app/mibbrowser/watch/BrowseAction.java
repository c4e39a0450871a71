/*
 * Lets the user pick the directory where poll results are saved and writes it back into the
 * WatchPollSettingsDialog. On Mac an AWT FileDialog is used; elsewhere it is a single-selection,
 * directories-only JFileChooser. A path that exists ticks the save checkbox and fills the path
 * field, while a missing one raises an error and leaves the fields as they were.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.util.FileChooserUtil;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class BrowseAction implements ActionListener
{
    final WatchPollSettingsDialog dialog;

    BrowseAction(final WatchPollSettingsDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
		
		int guard[]=WatchItem.getGuard();		
		String path = null;
		
		if(AppContext.IS_MAC) {
			FileDialog fileDialog = FileChooserUtil.createFileChooser(AppContext.getFrame(), true);			

			fileDialog.setVisible(true);
			
			String fn = fileDialog.getFile();
			
			// Cancelling the Mac dialog returns here and leaves the checkbox, field and button
			// untouched.
			if(fn == null)
				return;
			
			path = fileDialog.getDirectory() + fn;
		}
		else {
			JFileChooser fc = FileChooserUtil.createJFileChooser();
			
			fc.setMultiSelectionEnabled(false);
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			
			if (fc.showSaveDialog(dialog) == JFileChooser.APPROVE_OPTION)
			{
				path = fc.getSelectedFile().getPath();
			}
		}

        if(path != null) {
            if(new File(path).exists()) {
                dialog._saveResult.setSelected(true);
                dialog._saveResultDirectoryPathField.setText(path);
            }
            else
                 JOptionPane.showMessageDialog(AppContext.getFrame(), "Directory does not exist.", "Error", JOptionPane.ERROR_MESSAGE);
        }
        else {
            // Reached only when the JFileChooser is dismissed: saving is switched off and the
            // Browse button stays disabled until BrowseEnableAction re-enables it when the
            // checkbox is ticked.
            dialog._saveResult.setSelected(false);
            dialog._saveResultDirectoryPathField.setText("");
            dialog._browseBtn.setEnabled(false);        
        }
    }
}
