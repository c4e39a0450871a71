/*
 * Appends each handled message to the given shared StringBuffer, one message per line.
 */
package com.fenbetix.app.mibbrowser;

class BufferMessageHandler implements MessageHandler {
    public BufferMessageHandler(StringBuffer td) {
        buffer = td;

    }

    public void handle(String time) {
        buffer.append(time).append("\n");
    }

    StringBuffer buffer;
}
