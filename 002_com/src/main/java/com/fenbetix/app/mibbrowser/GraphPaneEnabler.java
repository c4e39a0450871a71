/*
 * Keeps the dialog's graph pane combo enabled only while the select-pane radio button is selected,
 * so a pane can be picked only in that mode.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * set graph chooser component's status.
 */
class GraphPaneEnabler implements ActionListener {

    final GraphPaneChooserDialog dialog;

    GraphPaneEnabler(GraphPaneChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog._graphPaneCombo.setEnabled(dialog._selectPaneRadio.isSelected());
    }
}
