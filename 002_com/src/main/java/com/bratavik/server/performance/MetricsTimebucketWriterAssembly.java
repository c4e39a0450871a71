package com.bratavik.server.performance;

import com.bratavik.common.performance.Metrics;
import com.bratavik.common.performance.MetricsTimebucket;

import java.sql.Connection;
import java.sql.SQLException;

public class MetricsTimebucketWriterAssembly
{
	private MetricsTimebucketWriterAssembly()
	{
		/* Intentionally blank */
	}

	/**
	 * Store the metricsTimebucket list data with all the thresholds info.
	 * @param conn DB connection
	 * @param metrics The metrics in which the metricsTimebucket lies.
	 * @throws SQLException
	 */
	public static void storeMetricsTimebucketDataList(
		Connection conn,
		Metrics metrics) throws SQLException
	{
		// Parent rows must be written first. This call assigns the MetricsTimebucketIds that the
		// threshold rows below refer to.
		MetricsTimebucketWriter.storeMetricsTimebucketDataList(conn, metrics);

		for (int i = 0,
			 len = metrics.getMetricsTimebucketListSize(); i < len; i++)
		{
			MetricsTimebucket timebucket = metrics.
				getMetricsTimebucket(i);
			// Each time bucket's thresholds are stored with the id just assigned above.
			FixedThresholdWriter.storeThresholdDataList(conn, timebucket);
		}
	}

}
