/*
 * Holds the WatchItemDialog given at construction and disposes that same instance on every action
 * event, whatever its source or command.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * Closes the watch item dialog.
 *
 */
class DisposeAction implements ActionListener
{
    final WatchItemDialog dialog;

    DisposeAction(final WatchItemDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        dialog.dispose();
    }
}
