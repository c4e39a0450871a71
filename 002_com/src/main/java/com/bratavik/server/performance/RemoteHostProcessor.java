/*
 * Gives the rest of the server access to remote host records without handling connections. Each
 * method takes a connection from DefaultConnection, delegates to RemoteHostReader or
 * RemoteHostWriter, and closes the connection in finally, even when it returns a value or throws.
 * Lookups by host id go through a static cache, which the store, update and remove methods keep in
 * step with the database after each successful write.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.RemoteHost;
import com.bratavik.server.util.DefaultConnection;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;

public class RemoteHostProcessor implements Serializable{

	public static List getFlagedRemoteHostList()throws SQLException{
		Connection connect = null;
		try{
			connect = DefaultConnection.getConnection();
			return RemoteHostReader.getFlagedRemoteHostList(connect);
		}
		finally{
			DefaultConnection.closeConnection(connect);
		}
	}
	public static List getRemoteHostNameList()throws SQLException{
		Connection connect = null;
		try{
			connect = DefaultConnection.getConnection();
			return RemoteHostReader.getRemoteHostNameList(connect);
		}
		finally{
			DefaultConnection.closeConnection(connect);
		}
	}
	
    public static List getRemoteHosts(int applicationType) throws SQLException {
        Connection connect = null;
        try {
            connect = DefaultConnection.getConnection();
            return RemoteHostReader.getRemoteHosts(connect, applicationType);
        } finally {
            DefaultConnection.closeConnection(connect);
        }
    }
    
    public static List getRemoteHosts() throws SQLException {
        Connection connect = null;
        try {
            connect = DefaultConnection.getConnection();
            return RemoteHostReader.getRemoteHosts(connect);
        } finally {
            DefaultConnection.closeConnection(connect);
        }
    }
	//cache of remote hosts by host id
	private static Hashtable _hostMap = new Hashtable();
	/**
	 * Returns the cached remote host, loading it from the database when it is not cached yet.
	 */	
	public static RemoteHost getRemoteHostByHostId(long hostId)throws SQLException{
		Long key = Long.valueOf(hostId);
		RemoteHost rhost = (RemoteHost)_hostMap.get(key);
		// A cached host is returned without any database access, so changes made to the table
		// outside this class are not seen.
		if(rhost != null)
			return rhost;
		Connection connect = null;
		try{
			connect = DefaultConnection.getConnection();
			rhost = RemoteHostReader.getRemoteHost(connect,hostId);
			//caching
			if(rhost != null){
				_hostMap.put(key,rhost);
			}
		}
		finally{
			DefaultConnection.closeConnection(connect);
		}
		return rhost;
	}


	public static void storeRemoteHost(RemoteHost rhost) throws SQLException {
		Connection conn =null;
		try{
			conn = DefaultConnection.getConnection();
			RemoteHostWriter.storeRemoteHost(conn, rhost);
			Long key = rhost.getHostId();
			// The cache is written only after RemoteHostWriter returns, so a failed store leaves
			// the cache as it was.
			_hostMap.put(key, rhost);
		}
		finally{
			DefaultConnection.closeConnection(conn);
		}
	}	
	public static void updateRemoteHost(RemoteHost rhost) throws SQLException {
		Connection conn =null;
		try{
			conn = DefaultConnection.getConnection();
			RemoteHostWriter.updateRemoteHost(conn, rhost);
			Long key = rhost.getHostId();
			_hostMap.put(key, rhost);
		}
		finally{
			DefaultConnection.closeConnection(conn);
		}
	}	

	public static void removeRemoteHost(long hostId)throws SQLException{
		Connection conn = null;
		try{
			conn =DefaultConnection.getConnection();
			RemoteHostWriter.deleteRemoteHost(conn,hostId);
			// Removal from the cache follows the delete, so a failed delete keeps the cached host.
			_hostMap.remove(Long.valueOf(hostId));
		}finally{
			DefaultConnection.closeConnection(conn);
		}
	}
	private RemoteHostProcessor(){}

}
