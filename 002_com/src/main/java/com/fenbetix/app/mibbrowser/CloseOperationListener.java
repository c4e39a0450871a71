/*
 * Adapts the utility close-operation callback so that a close click stops the action held by the
 * given ActionPanel.
 */
package com.fenbetix.app.mibbrowser;


import java.awt.event.MouseEvent;

class CloseOperationListener implements com.fenbetix.util.CloseOperationListener {
    private final ActionPanel actionPanel;

    CloseOperationListener(final ActionPanel actionPanel) {
        this.actionPanel = actionPanel;
    }
    
    public void closeOperation(final MouseEvent mouseEvent) {
        this.actionPanel._action.stopAction();
    }
}
