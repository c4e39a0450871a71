/*
 * Clears the primary StartTLS checkbox of the panel whenever this listener fires while that box is
 * selected, so it ends up unticked.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryStartTlsListener implements ActionListener {
    final ButtonDialogPanel panel;

        PrimaryStartTlsListener(ButtonDialogPanel dialogPanel) {
                panel = dialogPanel;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
                if (panel._pIsStartTLS.isSelected()) {
                        panel._pIsStartTLS.setSelected(false);
                }
        }
}
