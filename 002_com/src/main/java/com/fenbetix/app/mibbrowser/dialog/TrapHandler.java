package com.fenbetix.app.mibbrowser.dialog;

import com.fenbetix.app.mibbrowser.ReceivedTrap;

/**
 * Receives each trap read back from the database, with its receive time in milliseconds.
 */
public interface TrapHandler {
    /**
     * Handles a trap read back from the trap database.
     * @param rt the received trap
     * @param time the time the trap was received
     */
    public void handleTrap(ReceivedTrap rt, long time);
}
