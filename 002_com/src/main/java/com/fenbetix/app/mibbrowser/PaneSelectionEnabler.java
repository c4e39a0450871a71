package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * enable or disable GraphPanel JCombox according to user's selection of
 * RadioButtons.
 */

class PaneSelectionEnabler implements ActionListener {

    final GraphPaneChooserDialog dialog;

    PaneSelectionEnabler(GraphPaneChooserDialog d) {
        this.dialog = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog._graphPaneCombo.setEnabled(dialog._selectPaneRadio.isSelected());
    }
}
