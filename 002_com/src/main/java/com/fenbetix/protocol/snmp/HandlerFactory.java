/*
 * Gives each requested data handler a new SessionHandler, all of them tied to the SnmpServer
 * passed in at construction.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.transport.DataHandler;
import com.fenbetix.transport.DataHandlerFactory;

class HandlerFactory
        implements DataHandlerFactory {

    HandlerFactory(SnmpServer master) {
        this.server = master;
    }

    public DataHandler newDataHandler() {
        return new SessionHandler(this.server);
    }

    final SnmpServer server;
}
