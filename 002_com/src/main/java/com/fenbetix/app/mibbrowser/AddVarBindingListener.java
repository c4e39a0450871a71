/*
 * Opens a modal variable-binding dialog on the trap sender's binding model, centred on the main
 * frame. Unlike EditVarBindingListener, it passes no existing values or row index.
 */
package com.fenbetix.app.mibbrowser;

import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddVarBindingListener implements ActionListener {
    AddVarBindingListener(TrapSenderPanel _this) {
        this.trapSenderPanel = _this;
    }

    public void actionPerformed(ActionEvent e) {
        VariableBindingDialog dlg = new VariableBindingDialog(AppContext.getFrame(), true, trapSenderPanel._model);
        SwingUtils.centerOnFrame(AppContext.getFrame(), dlg);
        dlg.setVisible(true);
    }

    final TrapSenderPanel trapSenderPanel;
}
