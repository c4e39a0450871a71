/*
 * Wraps each MonitorHostReader query in its own connection from DefaultConnection, which is closed
 * in a finally block even when the query throws. IP addresses are also cached per host id in a
 * static table.
 */
package com.bratavik.server.performance;

import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;

public class MonitorHostProcessor {
	private MonitorHostProcessor() {
	}

	/**
	 * Shared by all callers and never cleared here, so an address changed in the database after
	 * its first lookup is still served from the cache.
	 */
	static Hashtable _hostMap = new Hashtable();

	public static String getIpAddress(long ID) throws SQLException {
		Connection connection = null;
		Long iID = new Long(ID);
		String ip = null;

		// get the ip from cache if possible
		ip = (String) _hostMap.get(iID);
		if (ip != null) {
			return ip;
		}
		try {
			connection = DefaultConnection.getConnection();
			ip = MonitorHostReader.getIpAddress(connection, ID);
			// cache it; Hashtable does not accept null values
			if (ip != null) {
				_hostMap.put(iID, ip);
			}
		} finally {
			DefaultConnection.closeConnection(connection);
		}
		// Null when no row has that id; nulls are not cached, so each such lookup queries the
		// database again.
		return ip;
	}

	public static List getScheduleHostDataList(int scheduleId) throws SQLException {
		Connection connection = null;
		try {
			connection = DefaultConnection.getConnection();
			return MonitorHostReader.getScheduleHostDataList(connection,
					scheduleId);
		} finally {
			DefaultConnection.closeConnection(connection);
		}
	}

	public static List getScheduleHostIdList(int scheduleId) throws SQLException {
		Connection connection = null;
		try {
			connection = DefaultConnection.getConnection();
			return MonitorHostReader.getScheduleHostIdList(connection,
					scheduleId);
		} finally {
			DefaultConnection.closeConnection(connection);
		}
	}

	public static int getScheduleHostIdCount() throws SQLException {
		Connection connection = null;
		int count = -1;
		try {
			connection = DefaultConnection.getConnection();
			// The reader returns -1 only if the count query yields no row.
			return MonitorHostReader
					.getScheduleHostIdCount(connection);
		} finally {
			DefaultConnection.closeConnection(connection);
		}
	}
}
