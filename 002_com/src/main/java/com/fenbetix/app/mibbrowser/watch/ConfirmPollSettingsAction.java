/*
 * Accepts the poll settings dialog. It refuses to close while saving is ticked and the directory
 * is blank; otherwise it copies the interval text into _poolInterval and disposes the dialog.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.AppContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ConfirmPollSettingsAction implements ActionListener
{
    final WatchPollSettingsDialog dialog;

    ConfirmPollSettingsAction(final WatchPollSettingsDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(dialog._saveResult.isSelected() && dialog.getResultSaveDirectoryPath().trim().length() == 0) {
            JOptionPane.showMessageDialog(AppContext.getFrame(), "A directory must be specified.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        
            // The interval is stored as raw, untrimmed text; no numeric check happens here.
            dialog._poolInterval = dialog._pollIntervalField.getText();
       
        dialog.dispose();
    }
}
