/*
 * Ends the application through AppContext.exit() when its action fires; it keeps no fields.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuitListener implements ActionListener {
    QuitListener() {
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        AppContext.exit();
    }
}
