package com.bratavik.server.performance;

import com.bratavik.common.performance.Metrics;
import com.bratavik.common.performance.Monitor;

import java.sql.Connection;
import java.sql.SQLException;

public class MetricsWriterAssembly
{
	private MetricsWriterAssembly()
	{
		/* Intentionally blank */
	}

	/**
	 * Store all the metrics list data with all the subtables' info.
	 * @param conn DB connection
	 * @param monitor The monitor is the metrics data holder.
	 * @throws SQLException
	 */
	public static void storeMetricsDataList(
		Connection conn,
		Monitor monitor) throws SQLException
	{
		// Must run first. This assigns the metric ids that the baseline and time bucket rows
		// reference.
		MetricsWriter.storeMetricsDataList(conn, monitor);

		for (int i = 0,
			 imax = monitor.getMetricsListSize(); i < imax; i++)
		{
			Metrics metrics = monitor.getMetrics(i);
			// For each metric, its baseline is stored before its time buckets. Both use the id set
			// by the call above.
			BaselineWriterAssembly.storeBaselineData(conn, metrics);
			MetricsTimebucketWriterAssembly.storeMetricsTimebucketDataList(conn,
				metrics);
		}
	}

}
