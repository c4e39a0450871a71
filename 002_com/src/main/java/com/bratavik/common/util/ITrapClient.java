/*
 * RMI remote interface through which trap alarms are pushed, and their acknowledgement, clearing
 * and severity changes reported by id; every method declares RemoteException, as RMI requires.
 */
package com.bratavik.common.util;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.Timestamp;

public interface ITrapClient extends Remote {

	// Alarm push
	public void notify(Object trap) throws RemoteException;

	// Alarm ack
	public void acknowledge(int id, Boolean ack, String ackUser, String ackNote, Timestamp ackTime) throws RemoteException;

	// Alarm clear
	public void clear(int id, Boolean clear, String clearUser, String clearNote, Timestamp clearTime) throws RemoteException;
	
	// Alarm Severity change
	public void changeSeverity(int id, String newSeverity) throws RemoteException;
}
