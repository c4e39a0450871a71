package com.fenbetix.protocol.snmp;

/**
 * notified is set before notify() is called, so the wakeup is recorded even if no thread is
 * waiting yet.
 */
class ResponseSignal {

    /**
     * A request waits on this signal until its response arrives. The response
     * itself is stored in the session handler's request map.
     */

    ResponseSignal(SessionHandler handler) {
        this.handler = handler;
        notified = false;
    }

    final SessionHandler handler;
    boolean notified;
}
