/*
 * Forwards each callback registration and broadcast call to the CallbackServer singleton. It keeps
 * no state of its own and looks the singleton up again on every call. Return values, and the
 * handling of duplicate, unknown or null clients, come entirely from CallbackServer.
 */
package com.bratavik.server.login;

import com.bratavik.common.util.callback.CallbackServer;
import com.bratavik.common.util.callback.ICallbackClient;

public class GlobalCallbackServerProxy implements GlobalCallbackServerProxyMBean {

    public GlobalCallbackServerProxy() {
    }

    @Override
    public boolean addClient(ICallbackClient client) {
        CallbackServer callbackServer = CallbackServer.getInstance();

        return callbackServer.addClient(client);
    }

    @Override
    public boolean removeClient(ICallbackClient client) {
        CallbackServer callbackServer = CallbackServer.getInstance();

        return callbackServer.removeClient(client);
    }

    @Override
    public void notifyAllClients(ICallbackClient origin, String msg) {
        CallbackServer callbackServer = CallbackServer.getInstance();
        callbackServer.notifyAllClients(origin, msg);
    }

    @Override
    public void notifyAllClients(ICallbackClient origin, String eventType, Object[] arguments) {
        CallbackServer callbackServer = CallbackServer.getInstance();
        callbackServer.notifyAllClients(origin, eventType, arguments);
    }

    /**
     * The view name, argument types and arguments pass through unchecked, so any agreement between
     * argsType and arguments is left to CallbackServer.
     */
    @Override
    public void notifyAllClients(ICallbackClient origin, String eventType, String viewName,
            Class[] argsType, Object[] arguments) {
        CallbackServer callbackServer = CallbackServer.getInstance();
        callbackServer.notifyAllClients(origin, eventType, viewName, argsType, arguments);
    }
}
