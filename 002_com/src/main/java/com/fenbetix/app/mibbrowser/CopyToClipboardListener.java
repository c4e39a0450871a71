/*
 * On each action, copies the text the provider returns at that moment to the system clipboard.
 * Passing a null owner means nothing is told when other content later replaces it.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyToClipboardListener implements ActionListener {
    final ClipboardTextProvider owner;

    CopyToClipboardListener(ClipboardTextProvider provider) {
        this.owner = provider;
    }

    public void actionPerformed(ActionEvent event) {
        StringSelection selection = new StringSelection(this.owner.getText());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
    }
}
