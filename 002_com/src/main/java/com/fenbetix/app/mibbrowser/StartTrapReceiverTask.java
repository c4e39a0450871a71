/*
 * Runnable queued by StartTrapReceiverAction that calls TrapReceiverPanel's static
 * startTrapReceiver when the event thread runs it.
 */
package com.fenbetix.app.mibbrowser;

class StartTrapReceiverTask implements Runnable {
    private final StartTrapReceiverAction action;   
    StartTrapReceiverTask(StartTrapReceiverAction action) {
        this.action = action;
    }


    @Override
    public void run() {
        TrapReceiverPanel.startTrapReceiver();
    }
}
