package com.bratavik.server.performance;

import com.bratavik.common.performance.Metrics;
import com.bratavik.common.performance.MetricsTimebucket;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class MetricsTimebucketWriter
{
	/**
	 * Keys are generated in memory, starting from the table's MAX id read once at class load. If
	 * that read fails, it is read again before the next key is issued.
	 */
	static private long _pk = -1;
	static private Logger _logger = Logger.getLogger(MetricsTimebucketWriter.
		class.getName());

	static
	{
		Connection conn = null;
		try
		{
			conn = DefaultConnection.getConnection();
			_pk = SharedReader.getId(conn,
									 "SELECT MAX(METRICS_TIMEBUCKET_ID_C) FROM PM_METRICS_TIMEBUCKET");
		}
		catch (Exception e)
		{
			_logger.error("Init metrics to get primary key. " + e);
		}
		finally
		{
			DefaultConnection.closeConnection(conn);
		}
	}

	private MetricsTimebucketWriter()
	{
		/* Intentionally blank */
	}

	private static synchronized long nextPrimaryKey(Connection conn) throws SQLException
	{
		if (_pk == -1)
			_pk = SharedReader.getId(conn,
									 "SELECT MAX(METRICS_TIMEBUCKET_ID_C) FROM PM_METRICS_TIMEBUCKET");
		// Increments first, so the first key is MAX+1. On reaching Long.MAX_VALUE the counter
		// wraps back to 0.
		_pk++;
		if (_pk >=  Long.MAX_VALUE)
			_pk = 0;
		return getPrimaryKey();
	}

	private static long getPrimaryKey()
	{
		return _pk;
	}

	/**
	 * Store the metricsTimebucket list data.
	 * @param conn DB connection
	 * @param metrics The metrics in which the metricsTimebucket lies.
	 * @throws SQLException
	 */
	public static void storeMetricsTimebucketDataList(
		Connection conn,
		Metrics metrics) throws SQLException
	{
		PreparedStatement pStatement = null;

		try
		{
			String sql =
				"INSERT INTO PM_METRICS_TIMEBUCKET ( METRICS_TIMEBUCKET_ID_C, TIMEBUCKET_ID_C, "
				+ "METRICS_ID_C ) VALUES(?,?,?)";

			pStatement = conn.prepareStatement(sql);

			for (int i = 0,
				 len = metrics.getMetricsTimebucketListSize(); i < len; i++)
			{
				MetricsTimebucket metricsTimeBucket = metrics.
					getMetricsTimebucket(i);

				// The id is assigned to the object before the batch runs. If the batch fails, the
				// counter has still advanced and the object keeps the unsaved id.
				long keyGen = nextPrimaryKey(conn);
				metricsTimeBucket.setMetricsTimebucketId(keyGen);

				pStatement.setLong(1, keyGen);
				pStatement.setLong(2, metricsTimeBucket.getTimebucketId());
				pStatement.setLong(3, metrics.getMetricsId());
				pStatement.addBatch();
			}
			// An empty time bucket list still executes an empty batch.
			pStatement.executeBatch();
		}
		catch (SQLException e)
		{
			throw new SQLException("Store pm_metrics_timebucket data list " +
								   e.toString());
		}
		finally
		{
			DefaultConnection.closeStatement(pStatement);
		}
	}

}
