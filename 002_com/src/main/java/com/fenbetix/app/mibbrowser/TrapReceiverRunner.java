/*
 * Runnable whose run calls BrowserMenus.showTrapReceiver and does nothing else.
 */
package com.fenbetix.app.mibbrowser;

class TrapReceiverRunner implements Runnable {
    public void run() {
        BrowserMenus.showTrapReceiver();
    }
}
