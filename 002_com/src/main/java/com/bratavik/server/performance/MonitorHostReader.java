/*
 * Runs read-only SQL against PM_SCHEDULE_HOST on a connection supplied by the caller, who also
 * owns closing it; each method closes only its own statement. Results come back as MonitorHost
 * objects, raw id values, a single address or a row count. Any SQLException is rethrown as a new
 * one whose message holds the original's text, without the original attached as cause.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.MonitorHost;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MonitorHostReader {
	private MonitorHostReader() {

	}

	/**
	 * Get schedule_host list
	 * 
	 * @param connection
	 * @param scheduleId
	 * @return A list of schedule host data object list
	 * @throws SQLException
	 */
	public static List getScheduleHostDataList(Connection connection,
			int scheduleId) throws SQLException {
		PreparedStatement preparedStatement = null;
		MonitorHost data;
		List phList = new ArrayList();
		// A nonzero mode code stops the loop after the first row, so the list then holds at most
		// one host.
		int mode = ExecutorHelper.getModeCode();
		
		
		try {
			preparedStatement = connection
					.prepareStatement("SELECT SCHEDULE_HOST_ID_C, IP_ADDRESS_C FROM PM_SCHEDULE_HOST "
							+ "WHERE SCHEDULE_ID_C =?");
			preparedStatement.setInt(1, scheduleId);
			// The result set is not closed directly; closing the statement in finally closes it
			// under JDBC.
			ResultSet resultSet = preparedStatement.executeQuery();

			// Init phList object
			while (resultSet.next()) {
				
				
					// Each row becomes a new MonitorHost from TargetFactory carrying its id and
					// address.
					data = TargetFactory.getScheduleHost();
					data.setScheduleHostId(resultSet.getLong(1));
					data.setIpAddress(resultSet.getString(2));
					phList.add(data);
				
				if (mode != 0)
					break;
			}
		} catch (SQLException ex) {
			throw new SQLException(
					"Read pm_schedule_host table to get data list "
							+ ex.toString());
		} finally {
			DefaultConnection.closeStatement(preparedStatement);
		}
		return phList;
	}

	public static String getIpAddress(Connection connection, long id)
			throws SQLException {
		PreparedStatement preparedStatement = null;
		String ip = null;
		try {
			preparedStatement = connection
					.prepareStatement("SELECT IP_ADDRESS_C FROM PM_SCHEDULE_HOST "
							+ "WHERE SCHEDULE_HOST_ID_C =?");
			preparedStatement.setLong(1, id);
			ResultSet resultSet = preparedStatement.executeQuery();
			// Only the first matching row is read; if there is no row, the result stays null.
			if (resultSet.next()) {
				ip = resultSet.getString(1);
			}
		} catch (SQLException ex) {
			throw new SQLException(
					"Read pm_schedule_host table  to get ip address "
							+ ex.toString());
		} finally {
			DefaultConnection.closeStatement(preparedStatement);
		}
		return ip;
	}

	public static List getScheduleHostIdList(Connection connection,
			int scheduleId) throws SQLException {
		PreparedStatement preparedStatement = null;
	// Unlike the data list, this uses getMode, and here it is mode 0 that stops after one row.
	int mode = ExecutorHelper.getMode();		

		List list = new ArrayList();
		try {
			preparedStatement = connection.prepareStatement("SELECT SCHEDULE_HOST_ID_C FROM PM_SCHEDULE_HOST "
									+ "WHERE SCHEDULE_ID_C =?");
					preparedStatement.setInt(1, scheduleId);
					ResultSet resultSet = preparedStatement.executeQuery();
		do {
			
				if(!resultSet.next())
					break;
					
				// getObject leaves the element type to the driver's mapping of the column.
				list.add(resultSet.getObject(1));
			
			if (mode == 0)
				break;
		} while (true);
	} catch (SQLException ex) {
		throw new SQLException(
				"Read pm_schedule_host to get schedule_host_id list "
						+ ex.toString());
	} finally {
		DefaultConnection.closeStatement(preparedStatement);
	}
	return list;
}

	public static int getScheduleHostIdCount(Connection connection)
			throws SQLException {
		PreparedStatement preparedStatement = null;
		int id = -1;
		try {
			// Counts non-null ids over the whole table, not per schedule.
			preparedStatement = connection
					.prepareStatement("SELECT COUNT(SCHEDULE_HOST_ID_C) FROM PM_SCHEDULE_HOST");
			ResultSet resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				id = resultSet.getInt(1);
			}
		} catch (SQLException ex) {
			throw new SQLException(
					"Read pm_schedule_host to get schedule_host_id count "
							+ ex.toString());
		} finally {
			DefaultConnection.closeStatement(preparedStatement);
		}
		// The result is -1 only if the query returned no row.
		return id;
	}
}
