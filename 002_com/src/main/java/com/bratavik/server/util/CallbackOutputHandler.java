/*
 * Forwards each piece of process output to a remote callback client as an "output" notification to
 * "OutputListener", with the text as its single String argument.
 */
package com.bratavik.server.util;

import com.bratavik.common.util.ProcessOutputReader.OutputHandler;
import com.bratavik.common.util.callback.ICallbackClient;

import org.apache.log4j.Logger;

public class CallbackOutputHandler implements OutputHandler {
    private final static Logger _logger = Logger.getLogger(CallbackOutputHandler.class.getName());
    private ICallbackClient _client;

    public CallbackOutputHandler(ICallbackClient client) {
        this._client = client;
    }

    public void handle(String output) {
        Class params[] = new Class[] { String.class };
        Object[] args = new Object[] { output };
        try {
            this._client.sendNotify("OutputListener", "output", params, args);
        } catch (Exception e) {
            // Any exception is logged and swallowed, so a failed send never propagates back to the
            // code that supplied the output.
            _logger.error("", e);
        }
    }
}
