/*
 * Ignores every action event; OidSelectAction attaches it to its Ok button, and the owner
 * reference is stored but never read.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpAction implements ActionListener
{
    final OidSelectAction owner;

    NoOpAction(final OidSelectAction owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event)
    {
    }
}
