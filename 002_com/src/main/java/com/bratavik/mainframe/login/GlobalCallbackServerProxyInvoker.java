package com.bratavik.mainframe.login;

import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * Static entry point for the server's GlobalCallbackServerProxy MBean, which passes an event on to
 * every connected client except the one it came from.
 */
public class GlobalCallbackServerProxyInvoker {

    private static final ObjectName OBJECT_NAME = MBeanUtil.create("nMaster:service=GlobalCallbackServerProxy");

    private GlobalCallbackServerProxyInvoker() {
    }

    public static void notifyAllClients(ICallbackClient origin, String msg) throws Exception {
        JNDIClient.getSingletonRMIAdaptor().invoke(OBJECT_NAME, "notifyAllClients",
                new Object[]{origin, msg},
                new String[]{ICallbackClient.class.getName(), String.class.getName()});
    }

    public static void notifyAllClients(ICallbackClient origin, String eventType, String viewName,
            Class[] argsType, Object[] arguments) throws Exception {
        JNDIClient.getSingletonRMIAdaptor().invoke(OBJECT_NAME, "notifyAllClients",
                new Object[]{origin, eventType, viewName, argsType, arguments},
                new String[]{ICallbackClient.class.getName(), String.class.getName(), String.class.getName(),
                    Class[].class.getName(), Object[].class.getName()});
    }
}
