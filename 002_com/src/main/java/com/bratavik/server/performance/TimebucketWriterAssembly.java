/*
 * Composes TimebucketWriter and TimebucketItemWriter into complete operations, opening one
 * connection per call and closing it in finally. The single-timebucket methods leave the
 * connection's commit mode unchanged. The list methods turn auto-commit off and commit once after
 * the loop, so an SQLException from any element propagates before the commit. Storing writes the
 * timebucket row before its items, and modifying deletes the items, renames the row and then
 * writes the current items again.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Timebucket;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class TimebucketWriterAssembly {

	private TimebucketWriterAssembly() {
	}

	/**
	 * Each element must be a Timebucket, or the cast throws ClassCastException; an empty list just
	 * commits nothing.
	 */
	public static void storeTimebucketDataList(final List timebucketList) throws SQLException {
		final int mode = ExecutorHelper.getModeCode();
		Connection con = null;

		try {
			con = DefaultConnection.getConnection();
			con.setAutoCommit(false);
			for (int i = 0, n = timebucketList.size(); i < n; i++) {
				final Timebucket timebucket = (Timebucket) timebucketList.get(i);

				try {
					// The timebucket row goes first because storeTimebucketData assigns the id
					// when it is -1 and sets it on the object that the item writer is given next.
					TimebucketWriter.storeTimebucketData(con, timebucket);
					TimebucketItemWriter.storeTimebucketItemDataList(con, timebucket);
					if (mode != 0) {
						return;
					}
				} catch (final SQLException e) {
					throw e;
				}
			}
			con.commit();
		} finally {
			DefaultConnection.closeConnection(con);
		}
	}

	/**
	 * Returns the stored id, which is the generated one when the incoming id was -1; on failure
	 * the exception propagates, so the initial -1 is never returned.
	 */
	public static long storeTimebucketData(Timebucket timebucket)
			throws SQLException {
		long tid = -1;

		Connection con = null;

		try {
			con = DefaultConnection.getConnection();
			tid = TimebucketWriter.storeTimebucketData(con, timebucket);
			TimebucketItemWriter.storeTimebucketItemDataList(con, timebucket);
		} finally {
			DefaultConnection.closeConnection(con);
		}
		return tid;
	}

	/**
	 * Replaces the items wholesale: the old item rows for this id are deleted, the name is
	 * updated, and the current items are inserted; the timebucket must already have its stored id.
	 */
	public static void modifyTimebucketData(Timebucket timebucket)
			throws SQLException {
		Connection con = null;

		try {
			con = DefaultConnection.getConnection();
			TimebucketItemWriter.removeTimebucketItemDataList(con, timebucket.getTimebucketId());
			TimebucketWriter.updateTimebucketName(con, timebucket);
			TimebucketItemWriter.storeTimebucketItemDataList(con, timebucket);
		} finally {
			DefaultConnection.closeConnection(con);
		}
	}

	/**
	 * Same three steps as modifyTimebucketData for each element, all under one commit.
	 */
	public static void modifyTimebucketDataList(final List timebucketList) throws SQLException {
		Timebucket timebucket = null;
		final int mode = ExecutorHelper.getModeCode();
		Connection con = null;

		try {
			con = DefaultConnection.getConnection();
			con.setAutoCommit(false);
			for (int i = 0, n = timebucketList.size(); i < n; i++) {
				timebucket = (Timebucket) timebucketList.get(i);
				try {
					TimebucketItemWriter.removeTimebucketItemDataList(con, timebucket.getTimebucketId());
					TimebucketWriter.updateTimebucketName(con, timebucket);
					TimebucketItemWriter.storeTimebucketItemDataList(con, timebucket);
					if (mode != 0) {
						return;
					}
				} catch (final SQLException e) {
					throw e;
				}
			}
			con.commit();
		} finally {
			DefaultConnection.closeConnection(con);
		}
	}

	/**
	 * Removes only the timebucket row; no item rows are deleted here.
	 */
	public static void removeTimebucketData(final long timebucketId) throws SQLException {
		Connection con = null;

		try {
			con = DefaultConnection.getConnection();
			TimebucketWriter.removeTimebucket(con, timebucketId);
		} finally {
			DefaultConnection.closeConnection(con);
		}
	}

	/**
	 * Elements must be Long ids, and all deletes share one commit.
	 */
	public static void removeTimebucketDataList(final List timebucketIdList) throws SQLException {
		final int mode = ExecutorHelper.getModeCode();
		Connection con = null;

		try {
			con = DefaultConnection.getConnection();
			con.setAutoCommit(false);

			for (int i = 0, n = timebucketIdList.size(); i < n; i++) {
				final Long timebucketId = (Long) timebucketIdList.get(i);
				try {
					TimebucketWriter.removeTimebucket(con, timebucketId.longValue());
					if (mode != 0) {
						return;
					}
				} catch (final SQLException e) {
					throw e;
				}
			}

			con.commit();
		} finally {
			DefaultConnection.closeConnection(con);
		}
	}
}
