/*
 * Defines the serializable callback client contract: naming and host details, several sendNotify
 * forms that take a class or method name with optional values, and probe status reporting. Several
 * of the methods declare RemoteException.
 */
package com.bratavik.common.util.callback;

import com.bratavik.common.util.RmiResponse;

import java.io.Serializable;
import java.rmi.RemoteException;

public interface ICallbackClient extends Serializable {
	public void test() throws RemoteException;

	public void sendNotify(String className);

	public void sendNotify(String className, Object value);

	public void sendNotify(String className, Object[] values);

	/**
	 * In CallbackClient, argTypes is not forwarded to the server.
	 */
	public void sendNotify(String methodName, String owner, Class[] argTypes, Object[] args) throws RemoteException;	

	public String getHostName() throws RemoteException;

	public String getHostIPAddress() throws RemoteException;

	public String getUserName() throws RemoteException;

	public String getName();

	// reports the result of one probe's work, e.g. its discovery
	public void setStatus(Long probeId, RmiResponse status);
}
