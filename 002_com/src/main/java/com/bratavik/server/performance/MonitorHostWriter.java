package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHost;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.ServerConfig;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Hands out schedule host ids from a per-probe range, from the probe id up to probe id + 100000
 * exclusive.
 */
public class MonitorHostWriter {
	/**
	 * -1 means the id counter has not been set up yet.
	 */
	private static long _pk = -1;
	private static Logger _logger = Logger.getLogger(MonitorHostWriter.class
			.getName());

	public synchronized static void setupScheduleHostID() {
		Connection conn = null;
		try {
			conn = DefaultConnection.getConnection();
			setupScheduleHostID(conn);
		} catch (Exception ex) {
			_logger.error("Failed to setup Schedule host id:", ex);
		} finally {
			DefaultConnection.closeConnection(conn);
		}
	}

	/**
	 * Runs the lookup once; after a successful setup later calls return at once. On failure _pk
	 * keeps its value and the error is only logged.
	 */
	public synchronized static void setupScheduleHostID(Connection conn) {
		try {
			// if already setup, return;
			if (_pk != -1) {
				return;
			}
			// ids of this probe lie between the probe id and probe id + 100000
			String query = "SELECT MAX(SCHEDULE_HOST_ID_C) FROM PM_SCHEDULE_HOST WHERE SCHEDULE_HOST_ID_C < "
					+ (ServerConfig.getProbeID() + 100000L);
			// start from the highest id found in that range, otherwise from
			// the probe id

			_pk = SharedReader.getId(conn, query);
			// A value below the probe id (0, or a lower probe's id) means no id in range, so the
			// counter starts at the probe id and the first id handed out is probe id + 1.
			if (_pk < ServerConfig.getProbeID()) {
				_pk = ServerConfig.getProbeID();
			}
			_logger.info("Monitor host id value: " + _pk);
		} catch (Exception ex) {
			_logger.error("Init metrics to get primary key. " + ex);
		}
	}

	private MonitorHostWriter() {
	}

	/**
	 * Wraps back to the probe id once the range is used up, e.g. with probe id 200000 the id after
	 * 299999 would be 300000, so 200000 is returned instead.
	 */
	private static synchronized long nextScheduleHostId() {
		_pk++;
		if (_pk >= (ServerConfig.getProbeID() + 100000L)) {
			_pk = ServerConfig.getProbeID();
		}
		return _pk;
	}

	/**
	 * Store schedule_host list
	 * 
	 * @param connection
	 * @param monitor
	 * @throws SQLException
	 */

	public static void storeScheduleHostDataList(Connection connection,
			Monitor monitor) throws SQLException {
		PreparedStatement preparedStatement = null;
		int size = 0; // number of records in list

		int mode = ExecutorHelper.getModeCode();
		
		
		// get schedule_id 
		int scheduleId = monitor.getScheduleId();
		
		
		try {
			preparedStatement = connection
					.prepareStatement("INSERT INTO PM_SCHEDULE_HOST (SCHEDULE_HOST_ID_C, SCHEDULE_ID_C, IP_ADDRESS_C) VALUES(?,?,?)");
			size = monitor.getScheduleHostListSize();
			for (int j = 0; j < size; j++) {
				MonitorHost data = monitor.getScheduleHost(j);
				long id = data.getScheduleHostId();
				
				if (mode != 0)
					return;
				// Only hosts without an id (-1) get a new one, and it is written back to the host
				// object so callers see the stored id.
				if(id==-1)
					{
						id = nextScheduleHostId();
						data.setScheduleHostId(id);
					}
				preparedStatement.setLong(1, id);
				preparedStatement.setInt(2, scheduleId);
				// host ip to be inserted
				String ip = data.getIpAddress().trim().toLowerCase();
				_logger.info("To insert into pm_schedule_host, hostID:" + id
						+ "; monitor ID:" + scheduleId + "; IP:" + ip);
				preparedStatement.setString(3, ip);
				preparedStatement.addBatch();
				if(mode!=0)
					break;
			}
			// All rows go in one batch after the loop; on error the message names only the
			// monitor.
			preparedStatement.executeBatch();
		} catch (SQLException ex) {
			throw new SQLException("Store pm_schedule_host data list. Monitor:"
					+ monitor);
		} finally {
			DefaultConnection.closeStatement(preparedStatement);
		}
	}
}
