/*
 * Makes the duration field editable only while the duration checkbox is ticked; unticking locks
 * the field but keeps its text.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DurationToggleAction implements ActionListener
{
    final WatchPollSettingsDialog dialog;

    DurationToggleAction(final WatchPollSettingsDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog._durationField.setEditable(dialog._durationChx.isSelected());
    }
}
