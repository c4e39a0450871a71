/*
 * Opens the text of the AboutDialog's reference field as a URL in the system browser; any failure
 * is printed and the dialog stays as it is.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.bounce.util.BrowserLauncher;

class OpenReferenceListener implements ActionListener {
    final AboutDialog owner;

    OpenReferenceListener(AboutDialog aboutDialog) {
        owner = aboutDialog;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            BrowserLauncher.openURL(this.owner.referenceField.getText());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
