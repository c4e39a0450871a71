/*
 * Closes a collapsible panel on an action: it first detaches the panel from its parent, then calls
 * the panel's onClose hook.
 */
package com.belvario;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {

    final CollapsiblePanel panel;

    CloseActionListener (final CollapsiblePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed (ActionEvent e) {
        this.panel.removeFromParentPanel ();
        this.panel.onClose ();
    }

}
