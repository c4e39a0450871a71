package com.bratavik.server.performance;

import com.bratavik.common.performance.Baseline;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class MetricsReaderAssembly
{
	private MetricsReaderAssembly()
	{
		/* Intentionally blank */
	}

	/**
	 * Get metrics info list.
	 *
	 * @param conn DB connection
	 * @param scheduleId The ScheduleId to get metrics list.
	 * @return metrics list
	 * @throws SQLException
	 */
	public static List getMetricsInfoList(
		Connection conn,
		int scheduleId)
		throws SQLException
	{
		// Loads the metric rows first, then fills each one with child data using the same
		// connection.
		List metricsList = MetricsReader.getMetricsDataList(conn, scheduleId);
		int size = metricsList.size();

		for (int i = 0; i < size; i++)
		{
			Baseline metrics = (Baseline) metricsList.get(i);
			long metricsId = metrics.getMetricsId();

			// A fixed/statistical id of 1 skips time buckets and 0 skips statistical thresholds.
			// Any other value loads both lists.
			if (metrics.getFixedStatisticalId() != 1)
				metrics.addMetricsTimebucketList(MetricsTimebucketReaderAssembly.
												getMetricsTimebucketDataList(conn,
																			 metricsId));
			if (metrics.getFixedStatisticalId() != 0)
				metrics.addStatThresholdList(StatisticalThresholdReader.
											 getThresholdDataList(conn, metricsId));
		}

		return metricsList;
	}
}
