/*
 * Closes the poll settings dialog without copying the interval field into _poolInterval, so the
 * previously confirmed value stays in place.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAction implements ActionListener
{
    final WatchPollSettingsDialog dialog;

    CancelAction(final WatchPollSettingsDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.dispose();
    }
}
