/*
 * Defines the TL1 adaptor on the TL1 TCP transport; the constructor's third argument is ignored,
 * and "tl1" names its instances.
 */
package com.fenbetix.management;

import com.fenbetix.transport.DataHandlerFactory;

import javax.management.MBeanServer;

public class Tl1AdaptorServer extends AdaptorServer {
    public Tl1AdaptorServer(MBeanServer mbeanServer, int port, int ignored, DataHandlerFactory dataHandlerFactory) {
        super(mbeanServer, port, TCP_TL1, dataHandlerFactory);
    }

    public String getProtocol() {
        return TL1;
    }
}
