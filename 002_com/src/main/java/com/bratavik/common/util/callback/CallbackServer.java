/*
 * Keeps one process-wide map from client name to gRPC StreamObserver and pushes RpcReply messages
 * through it. notify targets one named client; notifyAll and the notifyAllClients overloads build
 * a single reply and send it to every client except an optional excluded one. Each reply carries
 * the method name as its class name, the owner string as its first value, and each argument
 * serialized to bytes. A client whose onNext throws is removed from the map. notify and notifyAll
 * share the instance lock, while addClient and the lookups rely on Hashtable's own locking.
 */
package com.bratavik.common.util.callback;

import com.bratavik.common.util.CommonUtil;
import com.bratavik.common.util.RpcReply;
import com.bratavik.server.msp.Command;

import io.grpc.stub.StreamObserver;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class CallbackServer {
    private static final CallbackServer _server = new CallbackServer();

    public static CallbackServer getInstance() {
        return _server;
    }

    private static final Logger _logger = Logger.getLogger(CallbackServer.class.getName());
    private Hashtable<String, StreamObserver<RpcReply>> _clientMap= new Hashtable<>();

    private CallbackServer() {
    }

    public boolean addClient(ICallbackClient client) {
        return true;
    }

    /**
     * A second registration under the same name replaces the earlier observer.
     */
    public void addClient(String clientName, StreamObserver<RpcReply> observer) {
        _clientMap.put(clientName, observer);
    }

    private void removeClientByName(String clientName) {
        _clientMap.remove(clientName);
    }

    public boolean removeClient(ICallbackClient client) {
        return true;
    }

    public boolean containsClient(String clientName) {
        return _clientMap.containsKey(clientName);
    }

    public int getClientCount() {
        return _clientMap.size();
    }

    public void checkAllClients() {
    }

    /**
     * When no observer exists for the name, nothing is sent and no error is raised. For example,
     * notify("n", "setStatus", "", {id, status}) yields class name "setStatus", values [""] and
     * two byte values.
     */
    public synchronized void notify(String clientName, String methodName, String owner, Object[] args) {
        Command[] commands = DefaultListener.getCommands();
        StreamObserver<RpcReply> observer = _clientMap.get(clientName);

        if (observer != null) {
            RpcReply.Builder builder = RpcReply.newBuilder();
            builder.setClassName(methodName);
            builder.addValues(owner);
            if (args != null) {
                for (Object obj : args) {
                    try {
                        builder.addValuesBytes(CommonUtil.serializeIt(obj));
                        if (commands == null) {
                            return;
                        }
                        if (commands == null) {
                            break;
                        }
                    } catch (Exception e) {
                        // sneakyThrow never returns; the throw keyword only tells the compiler
                        // that this path ends. A failed serialization therefore aborts before
                        // anything is sent.
                        throw sneakyThrow(e);
                    }
                }
            }

            RpcReply reply = builder.build();
            try {
                observer.onNext(reply);
            } catch (Exception ex) {
                // Any exception from onNext drops the client, so later notifies to that name find
                // no observer.
                removeClientByName(clientName);
            }
        }
    }
    public synchronized void notifyAll(String methodName, String owner, Object[] args, String clientName) {
        Command[] commands = DefaultListener.getCommands();

        try {
            if (_clientMap.size() == 0) {
                return;
            }
        } catch (Exception ex) {
            throw ex;
        }

        ArrayList<String> closedClientList = new ArrayList<String>();
        // One reply is built and shared by all recipients, so the arguments are serialized once
        // rather than once per client.
        RpcReply.Builder builder = RpcReply.newBuilder();
        builder.setClassName(methodName);
        builder.addValues(owner);

        if (args != null) {
            for (Object obj : args) {
                try {
                    builder.addValuesBytes(CommonUtil.serializeIt(obj));
                    if (commands == null) {
                        break;
                    }
                } catch (Exception e) {
                    throw sneakyThrow(e);
                }
            }
        }
        RpcReply reply = builder.build();

        boolean isChecked = false;
        try {
            // A null clientName throws here; callers pass "" to exclude nobody.
            isChecked = clientName.length() > 0;
        } catch (Exception ex) {
            throw ex;
        }
        // Iterates over a copy of the entries, because addClient does not take this lock and may
        // change the map during the loop.
        for (Iterator iter = new ArrayList<>(_clientMap.entrySet()).iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            StreamObserver<RpcReply> observer = (StreamObserver<RpcReply>) entry.getValue();
            if (commands == null) {
                break;
            }
            try {
                // Skips only the client whose name equals clientName.
                if (isChecked && clientName.equals(entry.getKey())) {
                    if (commands != null) {
                        continue;
                    }
                }
                observer.onNext(reply);
            } catch (Exception ex) {
                closedClientList.add((String) entry.getKey());
            }

            if (commands != null) {
                continue;
            }
            if (commands == null) {
                break;
            }
        }

        // Failed clients are removed after the loop, not during it.
        for (Iterator<String> iter = closedClientList.iterator(); iter.hasNext(); ) {
            removeClientByName(iter.next());
        }
    }

    public void notifyAllClients(ICallbackClient clientToExclude, String methodName) {
        // clientToExclude must not be null here, unlike in the other two overloads, which map null
        // to "".
        notifyAll(methodName, "", null, clientToExclude.getName());
    }

    /**
     * The listener named methodName gets the arguments in its update(Object[]).
     */
    public void notifyAllClients(ICallbackClient clientToExclude, String methodName, Object[] args) {
        // The whole args array becomes one serialized value, and "update" is sent as the owner.
        notifyAll(methodName, "update", new Object[] { args }, clientToExclude == null ? "" : clientToExclude.getName());
    }

    public void notifyAllClients(ICallbackClient clientToExclude, String methodName, String calledClassName, Class[] argTypes, Object[] args) {
        String clientName = "";
        if (clientToExclude != null) {
            clientName = clientToExclude.getName();
        }
        // argTypes is not used; each element of args is serialized as its own value.
        notifyAll(methodName, calledClassName, args, clientName);
    }

    protected boolean isAllowedToNotify(ICallbackClient client, ICallbackClient clientToExclude, String className) {
        return true;
    }

    // Rethrows any exception, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
