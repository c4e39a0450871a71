/*
 * Closes the router settings dialog without reading its fields, so unlike the add action nothing
 * is probed or added to the router list.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RouterSettingsCancelListener implements ActionListener {
    final RouterSettingsDialog dialog;

    RouterSettingsCancelListener(RouterSettingsDialog routerSettingsDialog) {
        dialog = routerSettingsDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        dialog.dispose();
    }
}
