/*
 * Disables the panel's apply button, waits two seconds on its own thread, then enables it again;
 * an interrupted sleep only shortens the wait.
 */
package com.fenbetix.app.mibbrowser;

class ApplyButtonReenabler extends Thread {
    final ButtonDialogPanel panel;

    ApplyButtonReenabler(ButtonDialogPanel panel) {
        super();
        this.panel = panel;
    }

    public void run() {
        this.panel._applyBtn.setEnabled(false);

        try {
            sleep(2000L);
        } catch (Exception ex) {
        }

        this.panel._applyBtn.setEnabled(true);
    }
}
