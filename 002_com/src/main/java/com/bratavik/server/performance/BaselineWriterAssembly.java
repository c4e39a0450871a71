/*
 * Stores a metric's baseline row and then its threshold rows, but only for metrics with a non-zero
 * fixed statistical id.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.Metrics;

import java.sql.Connection;
import java.sql.SQLException;

public class BaselineWriterAssembly {
	private BaselineWriterAssembly(){
		//do nothing;
	}
	public static void storeBaselineData(Connection connection,Metrics metrics) throws SQLException{
		if (metrics.getFixedStatisticalId() != 0) {
			// Such metrics must be Baseline instances, or the cast throws ClassCastException.
			Baseline baseline = (Baseline)metrics;
			BaselineWriter.storeBaselineData(connection, baseline);
			StatisticalThresholdWriter.storeThresholdDataList(connection, baseline);
		}
	}
}
