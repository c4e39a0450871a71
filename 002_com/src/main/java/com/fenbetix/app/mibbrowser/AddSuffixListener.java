/*
 * Opens the suffix dialog on the trap sender's variable-binding model, titled for adding or
 * updating a suffix. When the model is null or has no rows, it shows a "No variable binding
 * present." message instead.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class AddSuffixListener2 implements ActionListener {
    AddSuffixListener2(TrapSenderPanel _this) {
        this.trapSenderPanel = _this;
    }

    public void actionPerformed(ActionEvent e) {
        boolean finish = BasePanel.isSuppressed();
        // The null check comes first so getRowCount is never called on a missing model.
        if (trapSenderPanel._model != null && trapSenderPanel._model.getRowCount() > 0) {
            SuffixDialog dlg = new SuffixDialog(AppContext.getFrame(), trapSenderPanel._model);
            dlg.setTitle("Add/Update Suffix");
            SwingUtils.centerOnFrame(AppContext.getFrame(), dlg);
            dlg.setResizable(false);
            dlg.setVisible(true);
            if (!finish){
                return;
            }
        }
        JOptionPane.showMessageDialog(null, MibBrowserUtil.getString("No variable binding present."));
    }

    final TrapSenderPanel trapSenderPanel;
}
