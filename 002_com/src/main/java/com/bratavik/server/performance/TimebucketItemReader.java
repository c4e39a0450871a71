package com.bratavik.server.performance;

import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.performance.TimebucketItem;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TimebucketItemReader {

	private TimebucketItemReader() {
	}

	/**
	 * Read the PM timebucket item data list by given timebucketId.
	 * 
	 * @param con a Connection to the database.
	 * @param timebucketId the identifier of a timebucket. 
	 * 
	 * @return a List filled with the timebucket item data.
	 * 
	 * @exception If an error occurs, a SQLException object
	 *	will be thrown. 
	 */
	public static List getTimebucketItemDataList(Connection con,long timebucketId) 
			throws SQLException {
		// Stays empty when the timebucket has no items.
		ArrayList tbItemDataList = new ArrayList();
		PreparedStatement ps =null;

		try {
			ps = con.prepareStatement("SELECT "
				+ "TIMEBUCKET_ITEM_ID_C, "
				+ "START_DAY_ID_C, "
				+ "START_TIME_C, "
				+ "END_DAY_ID_C, "
				+ "END_TIME_C "
				+ "FROM PM_TIMEBUCKET_ITEM "
				+ "WHERE TIMEBUCKET_ID_C =?");

			ps.setLong(1, timebucketId);
		    // The result set is not closed here directly; it is left to the statement close in the
		    // finally block.
		    ResultSet rs = ps.executeQuery();

			while (rs.next()) {
				// Column order in the SELECT fixes the indexes 1 to 5 read below.
				TimebucketItem tbItem = TargetFactory.getTimebucketItem();
				tbItem.setTimebucketItemId(rs.getInt(1));
				tbItem.setStartDayId(rs.getShort(2));
				tbItem.setStartTime(rs.getInt(3));
				tbItem.setEndDayId(rs.getShort(4));
				tbItem.setEndTime(rs.getInt(5));
				
				tbItemDataList.add(tbItem);
			}
		}
		catch (SQLException ex) {
			throw new SQLException("Read pm_timebucket_item data list " + ex.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}

		return tbItemDataList;
	}
}
