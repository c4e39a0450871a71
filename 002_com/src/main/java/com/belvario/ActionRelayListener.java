/*
 * Forwards each action event it receives, unchanged, to the panel given at construction by calling
 * that panel's fireActionPerformed.
 */
package com.belvario;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayListener implements ActionListener {

        final TitledPanel panel;
	
		ActionRelayListener (final TitledPanel panel) {
			this.panel = panel;
		}

        /**
        * Relays the action event to the panel.
        */
        public void actionPerformed (java.awt.event.ActionEvent e) {
            this.panel.fireActionPerformed (e);
        }

}
