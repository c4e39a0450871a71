package com.bratavik.server.performance;

import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.CloserThreshold;
import com.bratavik.common.performance.FixedThreshold;
import com.bratavik.common.performance.IPerformanceTrapConstants;
import com.bratavik.common.performance.Metrics;
import com.bratavik.common.performance.MetricsTimebucket;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHost;
import com.bratavik.common.performance.ProtocolQueryResult;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.performance.StatisticalThreshold;
import com.bratavik.common.performance.ThresholdResult;
import com.fenbetix.protocol.snmp.ByteCodec;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.MBeanManager;
import com.nornero.performance.IQueryExecutor;
import com.nornero.performance.ResultTypeValue;

import java.sql.Connection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Runs one poll of a monitor's host: queries the host through the protocol's executor, checks
 * each result against the fixed thresholds of the current time bucket and the statistical
 * thresholds of its baseline, stores the results with their threshold states in the protocol's
 * result table, and raises and clears the alarms as internal traps of the trap receiver.
 * <p>
 * An alarm is raised when a result has met an alarm threshold of a severity in armBreaks polls in a
 * row, and cleared when it has met a clear threshold (with none configured: no alarm threshold)
 * in rearmBreaks polls in a row. The breaks are kept in PM_THRESHOLD_RESULT per severity, an
 * alarm sent as ThresholdResult.SENT_ALARM. A statistical threshold is a band around the average
 * of the baseline's sample of normal values: its threshold times the standard deviation wide, or
 * the threshold itself when it is not in deviations.
 */
public class ProtocolQueryExecutor implements IProtocolQueryExecutor, IPerformanceTrapConstants {
	private static final Logger _logger = Logger.getLogger(ProtocolQueryExecutor.class.getName());

	private static final short SEVERITY_COUNT = 5;

	/** the severity of the error alarms: major */
	private static final short ERROR_SEVERITY = 3;

	/** the last statistical deviation of the value, and the closer threshold, by monitor id */
	private static Map<Integer, IUserStddev> _userStddevs = new Hashtable<Integer, IUserStddev>();
	private static Map<Integer, CloserThreshold> _closerThresholds = new Hashtable<Integer, CloserThreshold>();

	/** "host:resultType" of the results in error, whose error alarm is sent */
	private static Set<String> _errors = new HashSet<String>();

	private static int _tempCondition;

	private int[] _resultTypes = new int[0];
	private ResultValue[] _results = new ResultValue[0];

	/**
	 * Polls the host scheduleHostId of the monitor at runDateTime.
	 */
	public void startService(Monitor monitor, long scheduleHostId, long runDateTime) throws Exception {
		MonitorHost host = null;
		for (int i = 0; i < monitor.getScheduleHostListSize(); i++) {
			if (monitor.getScheduleHost(i).getScheduleHostId() == scheduleHostId) {
				host = monitor.getScheduleHost(i);
			}
		}
		if (host == null) {
			return;
		}
		List<Baseline> metrics = monitor.getMetricsList();
		List<ResultTypeValue> resultTypeValues = PerformanceServerUtil.getResultTypeValues(metrics);
		_resultTypes = PerformanceServerUtil.getResultTypes(resultTypeValues);
		_results = query(monitor, host, resultTypeValues);
		PerformanceServerUtil.setResultErrorUnknownMessage(metrics, _results);

		String table = QueryFactory.getResultTableName(monitor.getProtocolType());
		Connection conn = null;
		try {
			conn = DefaultConnection.getConnection();
			for (int i = 0; i < _results.length; i++) {
				checkThresholds(conn, table, monitor, host, metrics.get(i), _results[i], runDateTime);
			}
			ProtocolQueryResultWriter.storeKnownThresholdStateResultData(conn, table, scheduleHostId, runDateTime,
					_resultTypes, _results, ProtocolQueryResult.DEFAULT_PERIOD_INDEX);
		} finally {
			DefaultConnection.closeConnection(conn);
		}
		notifyClients(monitor, scheduleHostId, runDateTime);
	}

	private ResultValue[] query(Monitor monitor, MonitorHost host, List<ResultTypeValue> resultTypeValues) {
		ResultValue[] results = null;
		String error = null;
		try {
			if (Simulator.isTest()) {
				results = new ResultValue[_resultTypes.length];
				for (int i = 0; i < results.length; i++) {
					results[i] = Simulator.isDepSchedule(host.getIpAddress()) ? Simulator.getDepTestData() : Simulator.getTestData();
					results[i].setResultType(_resultTypes[i]);
				}
			} else {
				IQueryExecutor executor = QueryFactory.makeQueryExecutor(monitor.getProtocolType());
				results = executor.startExecuting(QueryFactory.makeExecutorParameter(host.getIpAddress(),
						monitor.getQueryParameters(), resultTypeValues, monitor.getScheduleName(), monitor.getScheduleId()));
				error = executor.getErrorText();
			}
		} catch (Exception e) {
			_logger.warn("Monitor " + monitor.getScheduleName() + " on " + host.getIpAddress(), e);
			error = String.valueOf(e);
		}
		if (results == null) {
			results = new ResultValue[0];
		}
		// a result type the executor gave nothing for is reported as an unknown error
		ResultValue[] all = new ResultValue[_resultTypes.length];
		for (int i = 0; i < all.length; i++) {
			all[i] = i < results.length ? results[i] : null;
			if (all[i] == null) {
				all[i] = QueryFactory.createResultValueObject(_resultTypes[i], "E",
						Long.valueOf(PerformanceServerUtil.CONTENT_MATCH_UNMATCHED), error, error != null);
			}
		}
		return all;
	}

	private void checkThresholds(Connection conn, String table, Monitor monitor, MonitorHost host, Baseline metrics,
			ResultValue result, long runDateTime) throws Exception {
		long hostId = host.getScheduleHostId();
		int resultType = metrics.getResultTypeId();
		String key = hostId + ":" + resultType;
		if (!result.isNormal()) {
			// the error alarm is sent once, when the result turns to an error
			if (_errors.add(key)) {
				sendAlarm(monitor, host, resultType, ERROR_OCCURRED, ERROR_SEVERITY, metrics, result, null, null);
			}
			return;
		}
		_errors.remove(key);
		if (!metrics.isThresholdEnabled() || result.isNoThreshold()) {
			return;
		}
		double value = toDouble(result.getValue());
		short type = metrics.getFixedStatisticalId();
		boolean[] fixedAlarm = new boolean[SEVERITY_COUNT];
		boolean fixedClear = false;
		boolean hasFixedClear = false;
		String fixedText = null;
		if (type != Metrics.STATISTICAL && metrics.getMetricsTimebucketListSize() > 0) {
			MetricsTimebucket bucket = metrics.getMetricsTimebucket(
					PerformanceServerUtil.getTimebucketIndex(metrics.getMetricsTimebucketList(), runDateTime));
			fixedText = bucket.getThresholdToken(false);
			for (int i = 0; i < bucket.getThresholdListSize(); i++) {
				FixedThreshold threshold = bucket.getThreshold(i);
				boolean met = PerformanceServerUtil.compareThreshold(result.getValue().toString(),
						threshold.getFixedConditionId(), threshold.getFixedThreshold());
				if (threshold.isClearAlarm()) {
					hasFixedClear = true;
					fixedClear |= met;
				} else if (met) {
					fixedAlarm[severityIndex(threshold.getSeverityId())] = true;
				}
			}
			if (!Double.isNaN(value)) {
				_closerThresholds.put(monitor.getScheduleId(), bucket.getCloserThreshold(value));
			}
		}
		boolean[] statAlarm = new boolean[SEVERITY_COUNT];
		boolean statClear = false;
		boolean hasStatClear = false;
		String statText = null;
		if (type != Metrics.FIXED && !Double.isNaN(value)) {
			double[] sample = getBaselineSample(conn, table, monitor, hostId, metrics);
			if (sample != null) {
				double avg = sample[0];
				double stddev = sample[1];
				statText = avg + " +/- " + stddev;
				if (Simulator.isStatTest()) {
					Simulator.testStddev(stddev);
				}
				_userStddevs.put(monitor.getScheduleId(), new UserStddev(stddev == 0 ? 0 : (value - avg) / stddev,
						ProtocolQueryResult.DEFAULT_PERIOD_INDEX));
				List thresholds = metrics.getStatThresholdList();
				for (int i = 0; i < thresholds.size(); i++) {
					StatisticalThreshold threshold = (StatisticalThreshold) thresholds.get(i);
					boolean met = isStatisticalMet(threshold, value, avg, stddev);
					if (threshold.isClearAlarm()) {
						hasStatClear = true;
						statClear |= met;
					} else if (met) {
						statAlarm[severityIndex(threshold.getSeverityId())] = true;
					}
					_closerThresholds.put(monitor.getScheduleId(), threshold.getCloserThreshold(
							threshold.isStddev() ? stddev : 1, avg, threshold.getStatisticalConditionId()));
				}
			}
		}
		boolean[] alarm = new boolean[SEVERITY_COUNT];
		boolean anyAlarm = false;
		for (int s = 0; s < SEVERITY_COUNT; s++) {
			if (type == Metrics.FIXED) {
				alarm[s] = fixedAlarm[s];
			} else if (type == Metrics.STATISTICAL) {
				alarm[s] = statAlarm[s];
			} else if (type == Metrics.FIXED_AND_STATISTICAL) {
				alarm[s] = fixedAlarm[s] && statAlarm[s];
			} else {
				alarm[s] = fixedAlarm[s] || statAlarm[s];
			}
			anyAlarm |= alarm[s];
		}
		boolean hasClear = type == Metrics.STATISTICAL ? hasStatClear : hasFixedClear || hasStatClear;
		boolean clear = hasClear ? fixedClear || statClear : !anyAlarm;
		result.setThresholdState(updateBreaks(monitor, host, metrics, result, alarm, anyAlarm, clear,
				fixedText, statText));
	}

	/**
	 * Counts the breaks, raises and clears the alarm, and gives the result's threshold state.
	 */
	private String updateBreaks(Monitor monitor, MonitorHost host, Baseline metrics, ResultValue result,
			boolean[] alarm, boolean anyAlarm, boolean clear, String fixedText, String statText) throws Exception {
		long hostId = host.getScheduleHostId();
		int resultType = metrics.getResultTypeId();
		if (ThresholdResultProcessor.isEmptyBreaks(hostId, resultType, false)) {
			ThresholdResultProcessor.storeThresholdResultData(hostId, resultType, false, new short[SEVERITY_COUNT]);
			ThresholdResultProcessor.storeThresholdResultData(hostId, resultType, true, new short[SEVERITY_COUNT]);
		}
		short[] breaks = ThresholdResultProcessor.getBreaksCount(hostId, resultType, false).clone();
		short alarmed = -1;
		for (short s = 0; s < breaks.length; s++) {
			if (breaks[s] == ThresholdResult.SENT_ALARM) {
				alarmed = s;
			}
		}
		if (alarmed >= 0) {
			short[] clearBreaks = ThresholdResultProcessor.getBreaksCount(hostId, resultType, true).clone();
			clearBreaks[0] = clear ? (short) (clearBreaks[0] + 1) : 0;
			if (clearBreaks[0] < metrics.getRearmBreaks()) {
				ThresholdResultProcessor.updateBreaksCountState(hostId, resultType, true, clearBreaks);
				return anyAlarm ? ProtocolQueryResult.ALARM : ProtocolQueryResult.BETWEEN_ALARM_AND_REARM;
			}
			ThresholdResultProcessor.resetBreaksCountState(hostId, resultType);
			sendAlarm(monitor, host, resultType, REARM, alarmed, metrics, result, fixedText, statText);
			return ProtocolQueryResult.REARM;
		}
		short raised = -1;
		for (short s = 0; s < breaks.length; s++) {
			breaks[s] = alarm[s] ? (short) (breaks[s] + 1) : 0;
			if (alarm[s] && breaks[s] >= metrics.getArmBreaks()) {
				raised = s;
			}
		}
		if (raised >= 0) {
			breaks[raised] = ThresholdResult.SENT_ALARM;
		}
		ThresholdResultProcessor.updateBreaksCountState(hostId, resultType, false, breaks);
		if (raised < 0) {
			return ProtocolQueryResult.NORMAL;
		}
		sendAlarm(monitor, host, resultType, ARM, raised, metrics, result, fixedText, statText);
		return ProtocolQueryResult.ALARM;
	}

	/**
	 * The average and standard deviation of the baseline's sample: the newest normal values of the
	 * host's result type outside alarms in the baseline's rolling period (at least
	 * performance.minRecords of them); null while the sample is smaller.
	 */
	private double[] getBaselineSample(Connection conn, String table, Monitor monitor, long hostId, Baseline baseline)
			throws Exception {
		int readCount = PerformanceConfigProcessor.getMinRecords();
		if (monitor.getPeriod() > 0) {
			readCount = Math.max(readCount, (int) (baseline.getPeriod() / monitor.getPeriod()));
		}
		short condition = baseline.getBaselineConditionId();
		String operation = condition >= 0 && condition < FixedThreshold.BASELINE_CONDITIONS.length
				? FixedThreshold.BASELINE_CONDITIONS[condition] : null;
		int tempCondition = nextTempCondition();
		try {
			TempResultWriter.insertMetaResult(conn, table, hostId, baseline.getResultTypeId(), operation,
					baseline.getBaselineThreshold(), ProtocolQueryResult.DEFAULT_PERIOD_INDEX, readCount, tempCondition);
			if (countTempResults(conn, tempCondition) < PerformanceConfigProcessor.getMinRecords()) {
				return null;
			}
			double avg = TempResultReader.getResultValueAvg(conn, tempCondition);
			return new double[] { avg, TempResultReader.getResultValueStddev(conn, tempCondition, avg) };
		} finally {
			TempResultWriter.removeResultValue(conn, tempCondition);
		}
	}

	private static int countTempResults(Connection conn, int tempCondition) throws Exception {
		java.sql.PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement("SELECT COUNT(*) FROM PM_TEMP_RESULT WHERE RESULT_CONDITION_C=?");
			ps.setInt(1, tempCondition);
			java.sql.ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} finally {
			DefaultConnection.closeStatement(ps);
		}
	}

	private static synchronized int nextTempCondition() {
		return ++_tempCondition;
	}

	private static boolean isStatisticalMet(StatisticalThreshold threshold, double value, double avg, double stddev) {
		double band = threshold.isStddev() ? threshold.getStatisticalThreshold() * stddev : threshold.getStatisticalThreshold();
		boolean above = value > avg + band;
		boolean below = value < avg - band;
		switch (threshold.getStatisticalConditionId()) {
		case StatisticalThreshold.STATISTICAL_ABOVE:
			return above;
		case StatisticalThreshold.STATISTICAL_ABOVE_OR_WITHIN:
			return !below;
		case StatisticalThreshold.STATISTICAL_WITHIN:
			return !above && !below;
		case StatisticalThreshold.STATISTICAL_ABOVE_OR_BELOW:
			return above || below;
		case StatisticalThreshold.STATISTICAL_BELOW:
			return below;
		case StatisticalThreshold.STATISTICAL_WITHIN_OR_BELOW:
			return !above;
		default:
			return false;
		}
	}

	private static int severityIndex(short severity) {
		return Math.max(0, Math.min(SEVERITY_COUNT - 1, severity));
	}

	private static double toDouble(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return Double.parseDouble(value.toString().trim());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	/**
	 * Hands the alarm to the trap receiver as an internal SNMPv1 trap of the performance enterprise:
	 * specific REARM_SPECIFIC, ARM_SPECIFIC or ERROR_SPECIFIC, the varbinds in the order of the
	 * *_INDEX constants. The receiver is looked up by name, so monitors run also where it is not in
	 * the build.
	 */
	private static void sendAlarm(Monitor monitor, MonitorHost host, int resultType, int alarmType, int severity,
			Baseline metrics, ResultValue result, String fixedThreshold, String statisticalThreshold) {
		_logger.info("Monitor " + monitor.getScheduleName() + " on " + host.getIpAddress() + ": "
				+ (alarmType == ARM ? "alarm" : alarmType == REARM ? "rearm" : "error") + " of "
				+ ExecutorHelper.getName(resultType) + ", value " + result.getValue());
		try {
			SnmpV1Trap trap = new SnmpV1Trap(ENTERPRISE_ALARM);
			trap.setGeneric(6);
			trap.setSpecific(REARM_SPECIFIC + alarmType);
			trap.setIpAddress(host.getIpAddress());
			trap.setTimestamp(System.currentTimeMillis() / 10);
			String[] values = new String[12];
			values[SCHEDULE_ID_INDEX] = String.valueOf(monitor.getScheduleId());
			values[SCHEDULE_NAME_INDEX] = monitor.getScheduleName();
			values[HOST_INDEX] = host.getIpAddress();
			values[RESULT_TYPE_INDEX] = ExecutorHelper.getName(resultType);
			values[IS_REARM_INDEX] = String.valueOf(alarmType == REARM);
			values[SEVERITY_INDEX] = String.valueOf(severity);
			values[THRESHOLD_TYPE_INDEX] = String.valueOf(metrics.getFixedStatisticalId());
			values[FIXED_THRESHOLD_INDEX] = fixedThreshold;
			values[CURRENT_VALUE_INDEX] = String.valueOf(result.getValue());
			values[STATISTICAL_THRESHOLD_INDEX] = statisticalThreshold;
			values[CURRENT_STATISTICAL_VALUE_INDEX] = statisticalThreshold == null ? null : String.valueOf(result.getValue());
			values[ERROR_MESSAGE_INDEX] = result.getErrorUnknownMessage();
			String[] oids = { SCHEDULE_ID, SCHEDULE_NAME, HOST, RESULT_TYPE, IS_REARM, SEVERITY, THRESHOLD_TYPE,
					FIXED_THRESHOLD, CURRENT_VALUE, STATISTICAL_THRESHOLD, CURRENT_STATISTICAL_VALUE, ERROR_MESSAGE };
			for (int i = 0; i < oids.length; i++) {
				trap.addVarBind(new SnmpVarBind(oids[i], new ByteCodec(values[i] == null ? "" : values[i])));
			}
			Class.forName("com.bratavik.server.trapreceiver.TrapReceiver")
					.getMethod("processInternalTrap", com.fenbetix.protocol.Message.class, int.class, Monitor.class)
					.invoke(null, trap, alarmType, monitor);
		} catch (ClassNotFoundException e) {
			_logger.warn("No trap receiver in this build; the alarm is only logged");
		} catch (Exception e) {
			_logger.error("Send the alarm of monitor " + monitor.getScheduleName(), e);
		}
	}

	private void notifyClients(Monitor monitor, long scheduleHostId, long runDateTime) {
		for (int i = 0; i < _results.length; i++) {
			ProtocolQueryResult result = new ProtocolQueryResult();
			result.setScheduleHostId(scheduleHostId);
			result.setRunDateTime(runDateTime);
			result.setResultTypeId(_resultTypes[i]);
			double value = toDouble(_results[i].getValue());
			result.setResultValue(Double.isNaN(value) ? 0 : value, _results[i].getResultState());
			result.setThresholdState(_results[i].getThresholdState());
			result.setResultState(_results[i].getResultState());
			result.setCloserThreshold(_closerThresholds.get(monitor.getScheduleId()));
			IUserStddev stddev = _userStddevs.get(monitor.getScheduleId());
			if (stddev != null) {
				result.setStddev(stddev.getUserStddev());
			}
			try {
				MBeanManager.getInstance().invoke(MonitorGraphMBean.OBJECT_NAME, "notifyAllClients",
						new Object[] { result }, new String[] { ProtocolQueryResult.class.getName() });
			} catch (Exception e) {
				_logger.debug("Notify the monitor graphs " + e);
			}
		}
	}

	public Object[] getQueryResults() throws Exception {
		return _results;
	}

	public int[] getResultTypes() {
		return _resultTypes;
	}

	public IUserStddev getUserStddev(Integer monitorId) {
		return _userStddevs.get(monitorId);
	}

	public CloserThreshold getCloserThreshold(Integer monitorId) {
		return _closerThresholds.get(monitorId);
	}

	/**
	 * Holds a severity, a text marker and a statistic value.
	 */
	static class StateInfo
	{
	    /**
	     * -1 marks a severity that has not been set yet; the text marker defaults to an empty string.
	     */
	    private short _severity = -1;
	    private String _fixed = "";
	    private double _stat;

	    public StateInfo(  )
	    {
	    }

	    public StateInfo(  short severity )
	    {
	        _severity = severity;
	    }

	    public void setSeverity( short  severity )
	    {
	        _severity = severity;
	    }

	    public short getSeverity(  )
	    {
	        return _severity;
	    }

	    public void setFixed( String fixed )
	    {
	        _fixed = fixed;
	    }

	    public String getFixed(  )
	    {
	        return _fixed;
	    }

	    public void setStat( double stat )
	    {
	        _stat = stat;
	    }

	    public double getStat(  )
	    {
	        return _stat;
	    }
	}

	/**
	 * Pairs a user standard deviation with the index of the period it belongs to.
	 */
	static class UserStddev implements IProtocolQueryExecutor.IUserStddev
	{
	    private double _userStddev;
	    private int _periodIndex;

	    public UserStddev( double userStddev, int periodIndex )
	    {
	        _userStddev = userStddev;
	        _periodIndex = periodIndex;
	    }

	    public void setUserStddev( double userStddev )
	    {
	        _userStddev = userStddev;
	    }
	    @Override
	    public double getUserStddev(  )
	    {
	        return _userStddev;
	    }
	    public void setPeriodIndex( int periodIndex )
	    {
	        _periodIndex = periodIndex;
	    }
	    @Override
	    public int getPeriodIndex(  )
	    {
	        return _periodIndex;
	    }
	}
}
