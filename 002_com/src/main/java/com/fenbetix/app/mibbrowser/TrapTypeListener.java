/*
 * Reacts to a change in the generic trap type box of the trap sender panel. It stores the selected
 * index in TrapSenderPanel's static _generic field, then enables or clears the specific-code and
 * enterprise fields to match. Only index 6 can enable the specific-code field, and only for an
 * SNMPv1 trap.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapTypeListener
	implements ActionListener {
    final TrapSenderPanel owner;
TrapTypeListener(final TrapSenderPanel owner) {
    	this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
		boolean suppressed = Features.isSuppressed();
		// _trapType is a static of TrapSenderPanel; any value other than "SNMPv1 Trap" is handled
		// as a non-v1 trap.
		boolean isSNMPv1 = TrapSenderPanel._trapType.equals("SNMPv1 Trap");

		TrapSenderPanel._generic = owner._genericBox.getSelectedIndex();
        if (TrapSenderPanel._generic == 6)
        {
            if (isSNMPv1)
            {
                owner._specificText.setEditable(true);
                owner._specificText.setEnabled(true);
                owner._specificLabel.setEnabled(true);
            }
            if (! isSNMPv1 || suppressed)
                owner._enterpriseText.setEditable(true);
        }
        if (TrapSenderPanel._generic != 6 || suppressed)
        {
            if (! isSNMPv1)
			{
                owner._enterpriseText.setText("");
                owner._enterpriseText.setEditable(false);
            }
            // Another generic type resets the specific code to 0 and locks it; for non-v1 traps
            // the enterprise field is also cleared and locked.
            owner._specificText.setText("0");
            owner._specificText.setEditable(false);
            owner._specificText.setEnabled(false);
            owner._specificLabel.setEnabled(false);
        }

		// An SNMPv1 trap always carries an enterprise OID, so for v1 that field stays editable
		// whatever generic type is chosen.
		if (isSNMPv1)
		{
			owner._enterpriseText.setEditable(true);
		}
    }
}
