package com.bratavik.server.performance;

import com.bratavik.common.performance.Metrics;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.SqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class MetricsWriter
{
	/**
	 * The in-memory key counter is seeded from MAX(METRICS_ID_C) at class load. If that read
	 * fails, it is read again before the next key is issued.
	 */
	static private long _pk = -1;
	static private Logger _logger = Logger.getLogger(MetricsWriter.class.
		getName());

	static
	{
		Connection conn = null;
		try
		{
			conn = DefaultConnection.getConnection();
			_pk = SharedReader.getId(conn,
									 "SELECT MAX(METRICS_ID_C) FROM PM_METRICS");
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

	private MetricsWriter()
	{
		/* Intentionally blank */
	}

	private static synchronized long nextPrimaryKey(Connection conn) throws SQLException
	{
		if (_pk == -1)
			_pk = SharedReader.getId(conn,
									 "SELECT MAX(METRICS_ID_C) FROM PM_METRICS");
		// Pre-increments, so each new metric gets MAX+1, MAX+2, and so on. The counter wraps to 0
		// at Long.MAX_VALUE.
		_pk++;
		if (_pk >= Long.MAX_VALUE)
			_pk = 0;
		return getPrimaryKey();
	}

	private static long getPrimaryKey()
	{
		return _pk;
	}

	/**
	 * Store the metrics base table list data.
	 * @param conn DB connection
	 * @param monitor The monitor is the metrics data holder.
	 * @throws SQLException
	 */
	public static void storeMetricsDataList(
		Connection conn,
		Monitor monitor) throws SQLException
	{
		PreparedStatement pStatement = null;
		int scheduleId = monitor.getScheduleId();
		try
		{
			String sql =
				"INSERT INTO PM_METRICS( METRICS_ID_C, SCHEDULE_ID_C, "
				+ "RESULT_TYPE_ID_C, FIXED_STATISTICAL_ID_C, ARM_BREAKS_C, REARM_BREAKS_C, "
				+ "PARAMETERS_C, IS_THRESHOLD_ENABLED ) VALUES(?,?,?,?,?,?,?,?)";

			pStatement = conn.prepareStatement(sql);

			for (int i = 0,
				 len = monitor.getMetricsListSize(); i < len; i++)
			{
				Metrics metrics = monitor.getMetrics(i);
				// The generated id is written back into the Metrics object so the child writers
				// can use it as a foreign key.
				metrics.setMetricsId(nextPrimaryKey(conn));
				bindMetricsParameters(pStatement, metrics, scheduleId);
				pStatement.addBatch();
			}
			// All metrics of the monitor go in one batch. The ids are already set on the objects
			// even if the batch fails.
			pStatement.executeBatch();
		}
		catch (SQLException e)
		{
			throw new SQLException("Store pm_metrics table data list " +
								   e.toString());
		}
		finally
		{
			DefaultConnection.closeStatement(pStatement);
		}
	}

	/**
	 *
	 * @param pStatement PrepareStatement which was just created
	 * @param metrics Metrics data which are bound to PrepareStatement
	 * @param scheduleId ScheduleId which is related to the metrics data
	 * @throws SQLException
	 */
	private static void bindMetricsParameters(
			PreparedStatement pStatement,
			Metrics metrics,
			int scheduleId)
			throws SQLException
	{
		// The bind order must match the column list in the INSERT above.
		pStatement.setLong(1, metrics.getMetricsId());
		pStatement.setInt(2, scheduleId);
		pStatement.setInt(3, metrics.getResultTypeId());
		pStatement.setShort(4, metrics.getFixedStatisticalId());
		pStatement.setShort(5, metrics.getArmBreaks());
		pStatement.setShort(6, metrics.getRearmBreaks());

		//set parameter string, if not only use a blank string;
		QueryParameter param = metrics.getParameters();
		// A missing parameter object is stored as an empty string, not as NULL.
		if(param != null)
		{
			pStatement.setObject(7, param.toText());
		}
		else
		{
			pStatement.setObject(7, "");
		}

		SqlUtil.setBoolean(pStatement, 8, metrics.isThresholdEnabled());
	}

}
