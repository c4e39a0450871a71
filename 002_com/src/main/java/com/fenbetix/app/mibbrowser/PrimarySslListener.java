/*
 * Clears the primary SSL checkbox of the panel whenever this listener fires while that box is
 * selected, so it ends up unticked.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimarySslListener implements ActionListener {
    final ButtonDialogPanel panel;

        PrimarySslListener(ButtonDialogPanel dialogPanel) {
                panel = dialogPanel;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
                if (panel._pIsSSL.isSelected()) {
                        panel._pIsSSL.setSelected(false);
                }
        }
}
