/*
 * Reads BrowserMenus._selectedTrapNode when clicked and queues a TrapSenderRunner for that node on
 * the Swing event thread.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ShowSelectedTrapListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        SwingUtilities.invokeLater(new TrapSenderRunner(BrowserMenus._selectedTrapNode));
    }
}
