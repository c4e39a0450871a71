/*
 * Clears the secondary StartTLS checkbox of the panel whenever this listener fires while that box
 * is selected, so it ends up unticked.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryStartTlsListener implements ActionListener {
    final ButtonDialogPanel panel;

        SecondaryStartTlsListener(ButtonDialogPanel dialogPanel) {
                panel = dialogPanel;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
                if (panel._sIsStartTLS.isSelected()) {
                        panel._sIsStartTLS.setSelected(false);
                }
        }
}
