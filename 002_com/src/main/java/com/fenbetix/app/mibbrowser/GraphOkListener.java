/*
 * Handles the OK button of the graph pane chooser dialog. It starts a GraphViewWorker with the
 * dialog's agent properties and OIDs, either for a new pane or for the pane picked in the combo,
 * and then disposes of the dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ok Button action listener.
 */

class GraphOkListener implements ActionListener {

    final GraphPaneChooserDialog dialog;

    GraphOkListener(GraphPaneChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean notSuppressed = BasePanel.isNotSuppressed();
        // With the new-pane radio selected, the worker is built without a pane name, and the
        // method returns here only when isNotSuppressed() was true.
        if (dialog._newPaneRadio.isSelected()) {
            GraphViewWorker worker = new GraphViewWorker(MibComboBars.getAddressCombo(), dialog._agentProp,
                    dialog._oids);
            worker.start();
            if (notSuppressed) {
                dialog.dispose();
                return;
            }
        }
        String paneName = dialog._graphPaneCombo.getSelectedItem().toString();
        GraphViewWorker worker = new GraphViewWorker(MibComboBars.getAddressCombo(), null, paneName, dialog._agentProp,
                dialog._oids);
        worker.start();
        dialog.dispose();
    }
}
