/*
 * Writes rows of the PM_TIMEBUCKET table: inserting a timebucket under its own or a newly
 * generated id, deleting one by id, and renaming one. New ids come from an in-memory counter that
 * is seeded from the table's largest TIMEBUCKET_ID_C when the class loads, and seeded again on
 * first use if that load failed. Each public method works on the caller's connection and closes
 * only its own statement, so committing and closing the connection are left to the caller. An
 * SQLException is rethrown as a new one that carries the original's text.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Timebucket;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class TimebucketWriter {

	/**
	 * Last id handed out, shared by all callers; -1 means the counter has not been seeded yet.
	 */
	private static long _pk = -1;
	private static Logger _logger = Logger.getLogger(TimebucketWriter.class.getName());

	private TimebucketWriter() {
	}

	static {
		// Seeds the counter once per class load on its own connection, which the finally block
		// closes. A failure is only logged, so _pk stays -1 and incrementPrimaryKey seeds it later
		// with the caller's connection.
		Connection con = null;
		try {
			con = DefaultConnection.getConnection();
			_pk = SharedReader.getId(con, "SELECT MAX(TIMEBUCKET_ID_C) FROM PM_TIMEBUCKET");
		} catch (final Exception e) {
			_logger.error("Init tiembucket to get primary key. ", e);
		} finally {
			DefaultConnection.closeConnection(con);
		}
	}

	/**
	 * Advances the counter, wrapping to 0 when it reaches Long.MAX_VALUE, and returns it. It is
	 * synchronized, so concurrent callers receive distinct ids.
	 */
	private static synchronized long incrementPrimaryKey(Connection connection) throws SQLException {
		// Covers a failed static seeding, done inside the lock so only one caller queries MAX.
		if (_pk == -1) {
			_pk = SharedReader.getId(connection, "SELECT MAX(TIMEBUCKET_ID_C) FROM PM_TIMEBUCKET");
		}
		_pk++;
		if (_pk >= Long.MAX_VALUE) {
			_pk = 0;
		}
		return getPrimaryKey();
	}

	private static long getPrimaryKey() {
		return _pk;
	}

	/**
	 * Inserts whatever id the timebucket holds, with no check against the counter.
	 */
	public static void storeProvidedIdTimebucketData(Connection connection, Timebucket timebucket)
			throws SQLException {
		PreparedStatement ps = null;

		try {
			ps = connection.prepareStatement("INSERT INTO PM_TIMEBUCKET (TIMEBUCKET_ID_C, TIMEBUCKET_NAME_C) VALUES(?,?)");
			ps.setLong(1, timebucket.getTimebucketId());
			ps.setString(2, timebucket.getTimebucketName());
			ps.executeUpdate();

		} catch (final SQLException e) {
			throw new SQLException("Store pm_timebucket id and name " + e.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}
	}

	/**
	 * An id of -1 asks for a new one: with MAX 41 in the table, the counter yields 42, which is
	 * also set on the Timebucket, so the caller's object then carries the stored id.
	 */
	public static long storeTimebucketData(Connection connection, Timebucket timebucket)
			throws SQLException {
		long tid = timebucket.getTimebucketId();
		if (timebucket.getTimebucketId() == -1) {
			tid = incrementPrimaryKey(connection);
			timebucket.setTimebucketId(tid);
		}
		storeProvidedIdTimebucketData(connection, timebucket);
		return tid;
	}

	/**
	 * Deletes only the PM_TIMEBUCKET row.
	 */
	public static void removeTimebucket(final Connection connection, final long timebucketId)
			throws SQLException {
		PreparedStatement ps = null;

		try {
			ps = connection.prepareStatement("DELETE FROM PM_TIMEBUCKET WHERE TIMEBUCKET_ID_C =?");
			ps.setLong(1, timebucketId);
			ps.executeUpdate();
		} catch (final SQLException e) {
			throw new SQLException("Delete pm_timebucket one record " + e.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}
	}

	/**
	 * Renames by id; a missing id updates zero rows and raises no error.
	 */
	public static void updateTimebucketName(Connection connection, Timebucket timebucket)
			throws SQLException {
		PreparedStatement ps = null;

		try {
			ps = connection.prepareStatement("UPDATE PM_TIMEBUCKET SET TIMEBUCKET_NAME_C=? WHERE TIMEBUCKET_ID_C =?");
			ps.setString(1, timebucket.getTimebucketName());
			ps.setLong(2, timebucket.getTimebucketId());
			ps.executeUpdate();
		} catch (final SQLException e) {
			throw new SQLException("update pm_timebucket name" + e.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}
	}

}
