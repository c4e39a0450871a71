/*
 * Action listener that closes the given user dialog and releases it by calling dispose each time
 * its action fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 关闭窗口事件
 * 
 */
class DialogDisposeListener implements ActionListener {
    final AddV3UserDialog dialog;

    DialogDisposeListener(AddV3UserDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        this.dialog.dispose();
    }
}
