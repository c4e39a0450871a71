/*
 * Forwards each click of the toolbar's Advanced... button to MibComboBars.addressAction.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddressButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent ae) {
        MibComboBars.addressAction();
    }

}
