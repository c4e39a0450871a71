/*
 * Management interface with one cleanup operation, clear, which takes a reference date.
 */
package com.bratavik.server.trapreceiver;

import java.rmi.RemoteException;
import java.util.Date;

public interface DBClearMBean {
	public  void clear(Date date) throws RemoteException;
}
