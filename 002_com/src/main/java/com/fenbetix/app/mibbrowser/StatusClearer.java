/*
 * Blanks the owning frame's status-bar text three seconds after start; if the wait is interrupted,
 * the text is left as it is.
 */
package com.fenbetix.app.mibbrowser;

class StatusClearer extends Thread {
    final StatusPanel panel;

    StatusClearer(StatusPanel panel) {
        super();
        this.panel = panel;
    }

    public void run() {
        try {
            sleep(3000L);
            this.panel.owner._statusbar.setText("");
        } catch (Exception ex) {
        }

    }
}
