package com.bratavik.server;

import com.bratavik.common.util.CommonUtil;
import com.bratavik.common.util.RpcCallGrpc;
import com.bratavik.common.util.RpcReply;
import com.bratavik.common.util.RpcRequest;
import com.bratavik.common.util.callback.CallbackServer;
import com.bratavik.server.util.MBeanManager;

import io.grpc.stub.StreamObserver;

import javax.management.ObjectName;

import org.apache.log4j.Logger;

/**
 * The client's RPC (mainframe.util.RMIAdaptor): callMethod invokes the named MBean, subscribe
 * keeps the caller's stream for callbacks, notifyOthers passes a call on to the other subscribers.
 * Arguments and results travel as CommonUtil.serializeIt values.
 */
public class RpcCallService extends RpcCallGrpc.RpcCallImplBase {
    private static final Logger _logger = Logger.getLogger(RpcCallService.class.getName());

    /** reply status telling the client to subscribe again */
    public static final int RESUBSCRIBE = 1;

    @Override
    public void callMethod(RpcRequest request, StreamObserver<RpcReply> responseObserver) {
        RpcReply.Builder reply = RpcReply.newBuilder();
        if (!CallbackServer.getInstance().containsClient(request.getId())) {
            reply.setStatus(RESUBSCRIBE);
        }
        Object result = null;
        try {
            result = MBeanManager.getInstance().invoke(new ObjectName(request.getName()), request.getMethod(),
                    readArgs(request), request.getTypesList().toArray(new String[0]));
        } catch (Exception e) {
            _logger.error("callMethod " + request.getName() + " " + request.getMethod(), e);
            reply.setErrorCode(-1).setErrorMessage(String.valueOf(e.getMessage()));
        }
        if (result != null) {
            reply.setClassName(result.getClass().getName());
        }
        responseObserver.onNext(reply.addValuesBytes(CommonUtil.serializeIt(result)).build());
        responseObserver.onCompleted();
    }

    @Override
    public void notifyOthers(RpcRequest request, StreamObserver<RpcReply> responseObserver) {
        CallbackServer.getInstance().notifyAll(request.getMethod(), "", readArgs(request), request.getName());
        responseObserver.onNext(RpcReply.newBuilder().addValuesBytes(CommonUtil.serializeIt(null)).build());
        responseObserver.onCompleted();
    }

    /**
     * The stream stays open; CallbackServer sends the callbacks on it.
     */
    @Override
    public void subscribe(RpcRequest request, StreamObserver<RpcReply> responseObserver) {
        CallbackServer.getInstance().addClient(request.getName(), responseObserver);
    }

    private static Object[] readArgs(RpcRequest request) {
        Object[] args = new Object[request.getValuesCount()];
        for (int i = 0; i < args.length; i++) {
            args[i] = CommonUtil.deserializeIt(request.getValuesBytes(i).toByteArray());
        }
        return args;
    }
}
