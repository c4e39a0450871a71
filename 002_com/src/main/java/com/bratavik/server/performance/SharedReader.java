/*
 * Holds database helpers for ids: running a single-value query, testing whether an id is present
 * in a table column, and drawing random candidate ids for a table. Random ids come from one
 * generator held by the singleton, and under the MSP edition they are offset by the probe ID
 * unless the server is the master.
 */
package com.bratavik.server.performance;

import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.ServerConfig;
import com.bratavik.server.util.ServerPropertiesFile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Random;

public class SharedReader {

	private static final SharedReader _instance = new SharedReader();

	/**
	 * Seeded with the clock once, when the singleton is built.
	 */
	private Random _random = new Random(System.currentTimeMillis());

	public static final int RANGE = 1000*1000;
	
	private SharedReader(){}
	
	public static SharedReader getInstance(){
		return _instance;
	}
	
	/**
	 * Returns the first column of the first row of sql, or 0 when the query returns no rows.
	 */
	public static long getId(Connection con, String sql)
			throws SQLException {

		PreparedStatement ps = null;
		long max = -1;

		try {
			ps = con.prepareStatement(sql);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				max = rs.getLong(1);
			} else {
				max = 0;
			}
		} catch (SQLException e) {
			throw new SQLException(" Execute " + sql + e.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}
		return max;
	}

	public boolean exist(Connection connection, String tableName,
			String columnName, long id) throws SQLException {
		PreparedStatement ps = null;
		try {
			// Table and column names are placed in the query text; only the id is bound as a
			// parameter.
			ps = connection.prepareStatement(buildExistQuery(tableName,
					columnName));
			ps.setLong(1, id);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				return true;
			}
			return false;
		} finally {
			DefaultConnection.closeStatement(ps);
		}
	}

	private String buildExistQuery(String tableName, String columnName) {
		return new StringBuffer().append("SELECT ").append(columnName).append(
				" FROM ").append(tableName).append(" WHERE ").append(
				columnName).append("=?").toString();
	}

	public long createID(Connection connection, String tableName,
			String columnName) throws SQLException {

		int mode = ExecutorHelper.getMode();

		while (true) {
			// Each candidate is checked with exist, so an id already in the column is drawn again.
			int dimensionId = nextRandomId();
			boolean exist = exist(connection, tableName, columnName, dimensionId);
			if (exist) {
				continue;
			} else if (mode != 0) {
				return dimensionId;
			}
		}
	}

	private int nextRandomId() {
		
		if (ServerPropertiesFile.isMspEdition()) {
			// Example: probe ID 5 gives ids from 5 to 1000004; on the master the offset is 0, so
			// ids run from 0 to 999999.
			return getProbeOffset() + _random.nextInt(RANGE);
		}		

		return _random.nextInt(Integer.MAX_VALUE);
	}

	private int getProbeOffset() {
		boolean isMaster = ServerPropertiesFile.isMaster();
		if (isMaster) {
			return 0;
		}

		return (int) ServerConfig.getProbeID();

	}

}
