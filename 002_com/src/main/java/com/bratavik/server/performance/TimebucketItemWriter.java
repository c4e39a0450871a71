package com.bratavik.server.performance;

import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.performance.TimebucketItem;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class TimebucketItemWriter {

	private TimebucketItemWriter() {
	}      
	
	/**
	 * Remove the PM timebucket item data list by given timebucketId.
	 * 
	 * @param con a Connection to the database.
	 * @param timebucketId the identifier of a timebucket. 
	 * 
	 * @exception If an error occurs, a SQLException object
	 *	will be thrown. 
	 */
	public static void removeTimebucketItemDataList(Connection con, long timebucketId) 
			throws SQLException {
		PreparedStatement ps =null;

		try {
			ps = con.prepareStatement("DELETE FROM PM_TIMEBUCKET_ITEM WHERE TIMEBUCKET_ID_C =?");
			ps.setLong(1, timebucketId);
			ps.executeUpdate();
		}
		catch (SQLException ex) {
			throw new SQLException("Delete pm_timebucket one record " + ex.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}
	}

	/**
	 * Used to save the data to table "PM_TIMEBUCKET_ITEM".
	 * 
	 * @param con  a Connection to the database.
	 * @param tb   a {@link Timebucket} object hold data.
	 * 
	 * @exception  If an error occurs, a SQLException object will be thrown.
	 */
	public static void storeTimebucketItemDataList(Connection con, Timebucket tb) throws SQLException {
		long timebucketId = tb.getTimebucketId();
		PreparedStatement ps = null;

		try {
			ps = con.prepareStatement("INSERT INTO PM_TIMEBUCKET_ITEM ("
					+ "TIMEBUCKET_ID_C, "
					+ "START_DAY_ID_C, "
					+ "START_TIME_C, "
					+ "END_DAY_ID_C, "
					+ "END_TIME_C) "
					+ "VALUES(?,?,?,?,?)");

			// A timebucket with no items runs an empty batch.
			for(int i=0,n=tb.getTimebucketItemListSize();i<n;i++)
			{
				TimebucketItem item = tb.getTimebucketItem(i);
				
				bindItemParams(ps, item, timebucketId);
				ps.addBatch();
			}
			ps.executeBatch();
		}
		catch (SQLException ex) {
			throw new SQLException("Store pm_timebucket_item data list " + ex.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}

	}
	/**
	 * Placeholder order must match the insert column list.
	 */
	private static void bindItemParams(PreparedStatement ps, TimebucketItem item, long timebucketId) throws SQLException {

		ps.setLong(1, timebucketId);
		ps.setShort(2, item.getStartDayId());
		ps.setInt(3, item.getStartTime());
		ps.setShort(4, item.getEndDayId());
		ps.setInt(5, item.getEndTime());

	}
}
