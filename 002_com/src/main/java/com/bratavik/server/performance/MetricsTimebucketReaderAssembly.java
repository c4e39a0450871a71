package com.bratavik.server.performance;

import com.bratavik.common.performance.MetricsTimebucket;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * Load metrics timebucket table with its subtables information.
 */
public class MetricsTimebucketReaderAssembly
{
	private MetricsTimebucketReaderAssembly()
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
		long metricsId) throws SQLException
	{
		// Loads the base rows first. Each child query then uses ids read from those rows, so this
		// order is required.
		List list = MetricsTimebucketReader.getMetricsTimebucketDataList(conn,
			metricsId);

		int size = list.size();

		for (int i = 0; i < size; i++)
		{
			MetricsTimebucket timebucket = (MetricsTimebucket) list.get(i);
			// Items are keyed by the shared time bucket id.
			List itemsList = TimebucketItemReader.getTimebucketItemDataList(conn,
				timebucket.getTimebucketId());
			timebucket.addTimebucketItemList(itemsList);

			// Thresholds are keyed by the per-metric row id, not by the shared time bucket id.
			List thresholdsList = FixedThresholdReader.getThresholdDataList(
				conn, timebucket.getMetricsTimebucketId());
			timebucket.addThresholdList(thresholdsList);
		}

		return list;
	}

}
