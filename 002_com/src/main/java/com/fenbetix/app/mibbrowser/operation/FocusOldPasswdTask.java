/*
 * Event-thread task that moves keyboard focus to the dialog's old-password field, reached through
 * the adapter that queued it.
 */
package com.fenbetix.app.mibbrowser.operation;

class FocusOldPasswdTask implements Runnable {
    final ActivationFocusAdapter adapter;

    FocusOldPasswdTask(ActivationFocusAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.adapter.dialog._oldPasswd.requestFocus();
    }
}
