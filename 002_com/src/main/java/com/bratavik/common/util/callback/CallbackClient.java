/*
 * A named callback client whose sendNotify calls hand each message to the in-process
 * CallbackServer singleton, addressed by this client's name. The server forwards the message to
 * the gRPC stream observer registered under that name. The connection methods report success
 * without contacting anything, and a local table keeps listeners by ID.
 */
package com.bratavik.common.util.callback;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.net.NetworkUtils;
import com.bratavik.mainframe.util.RMIAdaptor;
import com.bratavik.server.msp.Command;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.management.ObjectName;

import org.apache.log4j.Logger;

public class CallbackClient implements ICallbackClient {
   private static final transient Logger _logger = Logger.getLogger(CallbackClient.class.getName());
   private static final String DEFAULT_NAME = NetworkUtils.getLocalHostIp() + ":" + NetworkUtils.getLocalHostName();
   private String _name;
   /**
    * This field is transient, so a deserialized copy has null here, because field initializers are
    * not rerun. Its listener methods would then throw, so only the original instance can hold
    * listeners.
    */
   private transient Hashtable _listeners = new Hashtable();
   private String _userName;

   public static final String TRAP_CALL_BACK_LISTENER_ID = "TrapCallbackClient";

   /**
    * The name is the routing key. CallbackServer.notify delivers only if an observer was added
    * under exactly this string; otherwise the message is dropped without an error.
    */
   public CallbackClient(String name) {
      this._name = name;
   }

   public String toString() {
      return this._name;
   }

   public boolean connectToServer(ObjectName serverName, RMIAdaptor rmiAdapter) {

      return true;
   }

   protected String getAddClientMethodName() {
      return "addClient";
   }

   protected String[] getParameterTypeNames() {
      return new String[]{ICallbackClient.class.getName()};
   }

   protected Object[] getParameterValues() {
      return new Object[]{this};
   }

   public boolean connectToAllServers(ObjectName serverName, RMIAdaptor[] rmiAdapters) {
      return this.connectToServer(serverName, null);
   }

   public boolean disconnectFromServers() {
      return true;
   }

   public final void test() {
   }

   public void sendNotify(String className) {
      CallbackServer.getInstance().notify(this.getName(), className, "", null);
   }

   /**
    * Wraps the value as a one-element array, so the server serializes it as one byte value after
    * the empty owner string.
    */
   public void sendNotify(String className, Object value) {
      this.sendNotify(className, new Object[]{value});
   }

   public void sendNotify(String className, Object[] values) {
      CallbackServer.getInstance().notify(this.getName(), className, "", values);
   }

   /**
    * argTypes is not forwarded; the server receives only the method name, the owner and the
    * arguments.
    */
   public void sendNotify(String methodName, String owner, Class[] argTypes, Object[] args) throws RemoteException {
      CallbackServer.getInstance().notify(this.getName(), methodName, owner, args);
   }

   /**
    * Sent with method name "setStatus", with the probe ID and the status serialized as two
    * separate values.
    */
   public void setStatus(Long probeId, RmiResponse status) {
      this.sendNotify("setStatus", new Object[]{probeId, status});
   }

   public boolean isConnected() {
      return true;
   }

   public String getName() {
      return this._name;
   }

   /**
    * Returns false and keeps the existing entry when the ID is already present. Hashtable rejects
    * a null ID with a NullPointerException.
    */
   public boolean addListener(IListener listener) {
      Command[] commands = DefaultListener.getCommands();
      _logger.info("addListener: " + listener.getID());

      if (this._listeners.containsKey(listener.getID())) {
         return false;
      } else {
         this._listeners.put(listener.getID(), listener);
         if (commands == null) {
            Command.setCachedIds(new int[3]);
         }

         return true;
      }
   }

   public IListener getListener(String id) {
      return (IListener)this._listeners.get(id);
   }

   public void removeListener(IListener listener) {
      _logger.info("removeListener: " + listener.getID());
      Command[] commands = DefaultListener.getCommands();
      // Removing an ID that is not present does nothing.
      this._listeners.remove(listener.getID());
      if (Command.getCachedIds() != null) {
         DefaultListener.setCommands(new Command[1]);
      }

   }

   public String getHostName() {
      return NetworkUtils.getLocalHostName();
   }

   public String getHostIPAddress() {
      return NetworkUtils.getLocalHostIp();
   }

   public String getUserName() {
      return this._userName;
   }

   public void setUserName(String name) {
      this._userName = name;
   }
}
