/*
 * Saves the results of the DeviceComparison given at construction as CSV whenever the action
 * fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CompareActionListener implements ActionListener {
    final DeviceComparison owner;

    CompareActionListener(DeviceComparison comparison) {
        this.owner = comparison;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.saveResultsAsCsv();
    }
}
