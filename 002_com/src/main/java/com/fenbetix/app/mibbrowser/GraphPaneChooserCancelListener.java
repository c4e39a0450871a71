/*
 * Closes the graph pane chooser dialog when its cancel button is pressed, without starting any
 * graph view.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GraphPaneChooserCancelListener implements ActionListener {

    final GraphPaneChooserDialog dialog;

    GraphPaneChooserCancelListener(GraphPaneChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
