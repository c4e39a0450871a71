package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.util.callback.CallbackClient;
import com.bratavik.mainframe.Startup;
import com.bratavik.server.util.MBeanUtil;

import java.io.Serializable;
import java.rmi.RemoteException;

import javax.management.ObjectName;

import org.apache.log4j.Logger;

/**
 *  主机端报警代理
 *
 */
public class TrapCallbackClient extends CallbackClient implements Serializable {

    static final Logger _logger = Logger.getLogger(TrapCallbackClient.class.getName());
    /**
     * This is the JMX object name under which the trap receiver helper is addressed.
     */
    public static final ObjectName OBJECT_NAME = MBeanUtil.create("nMaster:service=TrapReceiverHelper");

    public TrapCallbackClient(TrapReceiverFrame flowFrame, String remoteHost) 
            throws RemoteException {
        super("TrapCallbackClient");
        // The listener is registered on the global callback client, not on this instance. Each
        // construction adds one more listener.
        Startup.getGlobalCallbackClient().addListener(
                new TrapCallbackListener("TrapCallbackClient", flowFrame, remoteHost));
    }

    public TrapCallbackClient(TrapReceiverFrame flowFrame) throws RemoteException {
        super("TrapCallbackClient");
        Startup.getGlobalCallbackClient().addListener(
                new TrapCallbackListener("TrapCallbackClient", flowFrame));
    }

}
