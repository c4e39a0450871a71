/*
 * Appends each handled message to the given text area as its own line, so messages build up in the
 * order they arrive.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.JTextArea;

class TextAreaMessageHandler implements MessageHandler {
    public TextAreaMessageHandler(JTextArea chart) {
        _area = chart;
    }

    public void handle(String time) {
        _area.append(time + "\n");
    }

    JTextArea _area;
}
