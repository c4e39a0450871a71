/*
 * Creates a ModulesDialog on the application frame and sets its title to "MIB Modules" on each
 * action.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MibModulesListener implements ActionListener {
    public void actionPerformed(final ActionEvent actionEvent) {
        new ModulesDialog(AppContext.getFrame()).setTitle("MIB Modules");
    }
}
