/*
 * Loads the time-bucket assignments of one metrics record: a single parameterised join query turns
 * each PM_METRICS_TIMEBUCKET row into a MetricsTimebucket object holding its own id, its
 * timebucket id and that timebucket's name.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.MetricsTimebucket;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MetricsTimebucketReader
{
	private MetricsTimebucketReader()
	{
		/* Intentionally blank */
	}

	/**
	 * Get MetricsTimeBucket List of one metrics.
	 * @param conn DB connection
	 * @param metricsId The metricsId to get metrics timeBucket list.
	 * @return metricsTimeBucket list
	 * @throws SQLException
	 */
	public static List getMetricsTimebucketDataList(
		Connection conn,
		long metricsId
		) throws SQLException
	{
		List list = new ArrayList();

		PreparedStatement pStatement = null;
		try
		{
			// The inner join drops any assignment whose TIMEBUCKET_ID_C has no PM_TIMEBUCKET row,
			// so the list can be shorter than the assignment rows, and no match at all gives an
			// empty list rather than null.
			String sql =
				"SELECT M.METRICS_TIMEBUCKET_ID_C, M.TIMEBUCKET_ID_C, T.TIMEBUCKET_NAME_C "
				+ "FROM PM_METRICS_TIMEBUCKET M INNER JOIN PM_TIMEBUCKET T "
				+ "ON (M.TIMEBUCKET_ID_C = T.TIMEBUCKET_ID_C) "
				+ "WHERE M.METRICS_ID_C =?";

			pStatement = conn.prepareStatement(sql);
			pStatement.setLong(1, metricsId);
			ResultSet rs = pStatement.executeQuery();

			while (rs.next())
			{
				MetricsTimebucket tb = TargetFactory.getMetricsTimebucket();

				tb.setMetricsTimebucketId(rs.getLong(1));
				tb.setTimebucketId(rs.getLong(2));
				tb.setTimebucketName(rs.getString(3));
				list.add(tb);
			}
		}
		catch (SQLException e)
		{
			// A failure is rethrown as a new SQLException whose message puts the table name in
			// front of the original text.
			throw new SQLException("Read pm_metrics_timebucket to get data list "
								   + e.toString());
		}
		finally
		{
			DefaultConnection.closeStatement(pStatement);
		}

		return list;
	}

}
