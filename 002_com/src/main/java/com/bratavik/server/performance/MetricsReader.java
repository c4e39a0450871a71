package com.bratavik.server.performance;

import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.SqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Reads PM_METRICS rows for one schedule and builds the Baseline objects that describe each
 * metric.
 */
public class MetricsReader
{
	static private final Logger log = Logger.getLogger(MetricsReader.class.getName());

	/**
	 * Get metrics list.
	 *
	 * @param conn connection to used
	 * @param scheduleId The scheduleId to get metrics list.
	 * @return a metrics list.
	 * @throws SQLException
	 */
	public static List getMetricsDataList(
		Connection conn,
		int scheduleId)
		throws SQLException
	{
		List metricsList = new ArrayList();

		Statement stat = null;
		ResultSet rs = null;
		try
		{
			// The LEFT JOIN keeps metrics that have no PM_BASELINE row. For those rows, columns 8
			// to 11 come back as SQL NULL, which the JDBC getters read as 0.
			String sql = "SELECT M.METRICS_ID_C, M.RESULT_TYPE_ID_C, M.FIXED_STATISTICAL_ID_C, M.ARM_BREAKS_C, M.REARM_BREAKS_C, M.PARAMETERS_C, M.IS_THRESHOLD_ENABLED, B.ROLLING_PERIOD_C, B.BASELINE_CONDITION_ID_C, B.BASELINE_THRESHOLD_C, B.PERIOD_UNIT_C FROM PM_METRICS M LEFT JOIN PM_BASELINE B ON (M.METRICS_ID_C = B.METRICS_ID_C ) WHERE M.SCHEDULE_ID_C =" + scheduleId;

			stat = conn.createStatement();
			rs = stat.executeQuery(sql);

			while (rs.next())
			{
				// Each row becomes one Baseline. The fields are read by column position, so
				// reordering the SELECT list means renumbering every getter below.
				Baseline metrics = TargetFactory.getBaseline();
				metrics.setMetricsId(rs.getLong(1));
				int resultId = rs.getInt(2);
				metrics.setResultTypeId(resultId);
				metrics.setFixedStatisticalId(rs.getShort(3));
				metrics.setArmBreaks(rs.getShort(4));
				metrics.setRearmBreaks(rs.getShort(5));

				//Paramaters exist or not, it depends on it cotains or not
				QueryParameter param = ExecutorHelper
					.getMetricsParameter(ProtocolQueryProcessor.getProtocolId(scheduleId),
						resultId);
				// Only result types with a parameter template get parameters. For other result
				// types, column 6 is ignored and the parameters stay unset.
				if (param != null)
				{
					param.fromText(rs.getString(6));
					metrics.setParameters(param);
				}

				metrics.setThresholdEnabled(SqlUtil.getBoolean(rs, 7));
				metrics.setPeriod(rs.getLong(8));
				metrics.setBaselineConditionId(rs.getShort(9));
				metrics.setBaselineThreshold(rs.getDouble(10));
				metrics.setUnit(rs.getShort(11));
				metricsList.add(metrics);
			}
		}
		catch (SQLException e)
		{
			// SQL errors pass through unchanged. Any other failure, such as one from the parameter
			// lookup, is rewrapped as an SQLException so callers handle a single exception type.
			throw e;
		}
		catch (Exception e)
		{
			throw new SQLException("Read pm_metrics " + e.toString());
		}
		finally
		{
			// Only the statement is closed here; the connection stays open and belongs to the
			// caller.
			DefaultConnection.closeStatement(stat);
		}

		return metricsList;
	}

	/**
	 * Get id list of metrics.
	 *
	 * @param conn connection to be used
	 * @param scheduleId The scheduleId to get metricsId list.
	 * @return metricsId list
	 * @throws SQLException
	 */
	public static List getMetricsIdList(
		Connection conn,
		int scheduleId)
		throws SQLException
	{
		List list = new ArrayList();
		PreparedStatement pStatement = null;
		ResultSet rs = null;
		try
		{
			String sql =
				"SELECT METRICS_ID_C FROM PM_METRICS WHERE SCHEDULE_ID_C =?";
			pStatement = conn.prepareStatement(sql);
			pStatement.setInt(1, scheduleId);
			rs = pStatement.executeQuery();

			// Each id is added as a Long, so the raw list holds Long values, not primitives.
			while (rs.next())
			{
				list.add(rs.getLong(1));
			}
		}
		catch (Exception e)
		{
			throw new SQLException("Read pm_metrics " + e.toString());
		}
		finally
		{
			DefaultConnection.closeStatement(pStatement);
		}

		return list;
	}

	/**
	 * This gets all the distinct results for all protocols
	 * @param conn the db connection to be used
	 * @return the results, with their protocol
	 * @throws SQLException
	 */
	public static HashMap<String, String> getDistinctMetrics(
		Connection conn) throws SQLException
	{
		// Maps "protocolId:protocolName" to a comma-terminated list of "resultId:resultName"
		// entries. For example, one protocol with results 5 and 6 gives "5:name,6:name,".
		HashMap<String, String> map = new HashMap<String, String>();
		PreparedStatement selectPstmt = null;
		ResultSet rs = null;
		String sql = "";

		try
		{
			// get all metrics + protocols
			sql =
				"select distinct m.result_type_id_c, q.protocol_type_c "
					+ "from pm_metrics m inner join pm_protocol_query q "
					+ "on q.schedule_id_c=m.schedule_id_c "
					+ "order by q.protocol_type_c";
			selectPstmt = conn.prepareStatement(sql);
			rs = selectPstmt.executeQuery();

			// for each result, add them to a list, until the protocol changes
			// then scrap the list, creating a new one
			StringBuffer sb = new StringBuffer();
			String last = "";
			String keyString = "";
			int resultId = -1;
			int protocolId = -1;
			String value = "";

			while (rs.next())
			{
				resultId = rs.getInt(1);
				value = ExecutorHelper.getName(resultId);
				protocolId = rs.getInt(2);
				keyString = String.valueOf(protocolId) + ":" + ExecutorHelper.getName(protocolId);

				// Despite the variable name, this is true when the key is the same as the previous
				// row's. So the block below runs only when the protocol key changes.
				boolean keysAreDifferent = keyString.equals(last);
				if (!keysAreDifferent)
				{
					// On the first row, last is still empty, so there is no previous group to
					// store yet.
					if (last.length() != 0)// don't append the first time through
					{
						// add the results list to the map
						map.put(String.valueOf(last), sb.toString());
						sb.delete(0, sb.length()); // clear the string buffer!
					}
				}

				// building and updating our StringBuffer for this protocol:results
				sb.append(resultId).append(":").append(value).append(",");
				// last is updated only after appending, so the current row belongs to the group
				// that was just started.
				last = keyString;

			}

			// the last one will be missed otherwise ;)
			if (last.length() > 0)
			{
				// Flushes the final group, since no later key change will trigger it. With no rows
				// at all, last stays empty and the map is returned empty.
				map.put(last, sb.toString());
			}
		}
		catch (Exception e)
		{
			throw new SQLException("Read pm_metrics " + e);
		}
		finally
		{
			DefaultConnection.closeStatement(selectPstmt);
		}

		return map;
	}

}
