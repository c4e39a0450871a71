/*
 * Ties the Browse button of the poll settings dialog to the save-result checkbox, enabling it
 * exactly while that box is ticked.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseEnableAction implements ActionListener
{
    final WatchPollSettingsDialog dialog;

    BrowseEnableAction(final WatchPollSettingsDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog._browseBtn.setEnabled(dialog._saveResult.isSelected());
    }
}
