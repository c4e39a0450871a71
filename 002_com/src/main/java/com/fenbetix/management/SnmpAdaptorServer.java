/*
 * Defines the SNMP adaptor: both constructors fix the transport to UDP and take either a handler
 * factory or one shared handler, and getProtocol's "snmp" names its instances.
 */
package com.fenbetix.management;

import com.fenbetix.transport.DataHandler;
import com.fenbetix.transport.DataHandlerFactory;

import javax.management.MBeanServer;

public class SnmpAdaptorServer extends AdaptorServer {
    public SnmpAdaptorServer(MBeanServer mbeanServer, int port, DataHandlerFactory dataHandlerFactory) {
        super(mbeanServer, port, UDP, dataHandlerFactory);
    }

    public SnmpAdaptorServer(MBeanServer mbeanServer, int port, DataHandler dataHandler) {
        super(mbeanServer, port, UDP, dataHandler);
    }

    public String getProtocol() {
        return SNMP;
    }
}
