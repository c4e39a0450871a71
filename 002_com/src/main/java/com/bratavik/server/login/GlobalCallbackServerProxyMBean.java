/*
 * Declares the JMX standard MBean interface that GlobalCallbackServerProxy implements: registering
 * and removing callback clients, and broadcasting plain messages or typed events to them.
 */
package com.bratavik.server.login;

import com.bratavik.common.util.callback.ICallbackClient;

public interface GlobalCallbackServerProxyMBean {

    boolean addClient(ICallbackClient client);

    boolean removeClient(ICallbackClient client);

    void notifyAllClients(ICallbackClient origin, String msg);

    void notifyAllClients(ICallbackClient origin, String eventType, Object[] arguments);

    void notifyAllClients(ICallbackClient origin, String eventType, String viewName, Class[] argsType,
            Object[] arguments);

}
