/*
 * Single-method callback that receives one text message at a time; the two handlers in this
 * package append it to a buffer or to a text area.
 */
package com.fenbetix.app.mibbrowser;

public interface MessageHandler {
    public void handle(String message);
}
