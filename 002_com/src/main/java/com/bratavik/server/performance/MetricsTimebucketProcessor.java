package com.bratavik.server.performance;

import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class MetricsTimebucketProcessor
{
	private MetricsTimebucketProcessor()
	{
		/* Intentionally blank */
	}

	/**
	 * Get MetricsTimeBucket info list of one metrics, using its own connection.
	 * @param metricsId
	 * @return list
	 * @throws SQLException
	 */
	public static List getMetricsTimebucketInfoList(int metricsId) throws
		SQLException
	{
		Connection conn = null;
		try
		{
			// Opens and always closes its own connection, so callers need no connection of their
			// own. The int id is widened to long for the reader.
			conn = DefaultConnection.getConnection();
			return MetricsTimebucketReaderAssembly.getMetricsTimebucketDataList(
				conn, metricsId);
		}
		finally
		{
			DefaultConnection.closeConnection(conn);
		}
	}
}
