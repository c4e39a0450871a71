package com.belvario;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Alterna el ícono del elemento al recibir una acción.
 */
class IconToggleListener implements ActionListener {
    /**
     * The listener holds its owner for its whole life; each action toggles that owner's icon once.
     */
    final OutlookBarItem owner;
    IconToggleListener(OutlookBarItem owner) {
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent e) {
        owner.toggleIcon();
    }
}
