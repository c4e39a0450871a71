/*
 * Simulates ping results for performance tests driven by the testp system property and the test
 * properties read through SimulatorHelper. A class initializer picks fixed or statistical mode and
 * loads the sample line, expected standard deviation and checked index; initTestData then stores
 * one or two test schedules with their thresholds via TargetWriterAssembly. getTestData and
 * getDepTestData replay the samples as ResultValue objects through separate cursors, and
 * testStddev and testDep compare a result with the expectation when their cursor equals the
 * configured index. All state is static.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.FixedThreshold;
import com.bratavik.common.performance.MetricsTimebucket;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.performance.StatisticalThreshold;
import com.bratavik.common.performance.TargetFactory;

import org.apache.log4j.Logger;

public class Simulator {

	/**
	 * _count is the main schedule's cursor into _testData and _depCount the dependent schedule's;
	 * the test methods compare them with _tokenIndex.
	 */
	private static int _count;
	private static int _depCount;
	private static double[] _testData;
	private static int _tokenIndex;
	private static double _stddev;
	private static boolean _isFixTest;
	private static boolean _isStatTest;
	private static boolean _isExpectedRun;
	/**
	 * Protocol id looked up by the name PING in the executor's constants map and unboxed from
	 * Integer to short.
	 */
	private static short PING = ((Integer) ExecutorHelper.getConstantsNameToId()
			.get("PING")).shortValue();

	private static Logger _logger = Logger.getLogger(Simulator.class.getName());

	static {
		// Any non-null testp loads the expected stddev, samples and token index, even when it is
		// neither fix nor stat; only fix reads dep_expected_run, which is true only for "true" in
		// any case. With testp unset, isTest returns false.
		String test = System.getProperty("testp");
		if (test != null) {
			if ("fix".equalsIgnoreCase(test)) {
				_isFixTest = true;
				_isExpectedRun = Boolean.valueOf(SimulatorHelper.getValue("dep_expected_run"));
			} else if ("stat".equalsIgnoreCase(test)) {
				_isStatTest = true;
			}
			_stddev = Double.parseDouble(SimulatorHelper.getValue("expected_stddev"));
			// data_line_name holds the name of another key, and that key holds the comma-separated
			// samples.
			_testData = parseDoubles(SimulatorHelper.getValue(SimulatorHelper
					.getValue("data_line_name")));
			_tokenIndex = Integer.parseInt(SimulatorHelper.getValue("data_token_index"));
		}
	}

	/**
	 * Splits on commas and parses each token; Double.parseDouble accepts surrounding spaces, but
	 * an empty token throws NumberFormatException, so "1.5,,2" fails.
	 */
	private static double[] parseDoubles(String string) {
		String[] data = string.split(",");
		int length = data.length;
		double[] result = new double[length];
		for (int i = 0; i < length; i++) {
			result[i] = Double.parseDouble(data[i]);
		}
		return result;
	}

	public static void testStddev(double stddev) throws Exception {
		if (_count != _tokenIndex) {
			return;
		}
		// Both values are truncated to long before comparing, so expected 12.9 and actual 12.1
		// pass as 12, while 13.0 against 12.9 fails.
		if ((long) stddev != (long) _stddev) {
			throw new Exception("Data token index= " + _count
					+ " , Expect stddev= " + _stddev + " , Stddev= "
					+ stddev + ", test failed ......");
		}
	}

	/**
	 * Checks only at the configured index, comparing whether the dependent schedule ran with
	 * dep_expected_run; a mismatch throws.
	 */
	public static void testDep(boolean run) throws Exception {
		if (_depCount != _tokenIndex) {
			return;
		}
		if (run != _isExpectedRun) {
			throw new Exception("Data token index= " + _depCount
					+ " , test failed ......" );
		}
	}

	public static void initTestData() {
		int mode = ExecutorHelper.getModeCode();
		if (_isFixTest) {
			try {
				// The old pingTest1 schedule is deleted before a new one is stored; failures are
				// logged and not passed to the caller.
				MonitorProcessor.deleteSchedule("pingTest1");
				addFixedThresholds(createSchedule());
				addFixedThresholds(createDepSchedule());
			} catch (Exception e) {
				_logger.error("Test performance : fix ...... ", e);
			}
		} else if (_isStatTest) {
			try {
				MonitorProcessor.deleteSchedule("pingTest1");
				addStatThresholds(createSchedule());
			} catch (Exception e) {
				_logger.error("Test performance : stat ...... ", e);
			}
		}
	}

	public static boolean isFixTest() {
		return _isFixTest;
	}

	public static boolean isStatTest() {
		return _isStatTest;
	}

	public static boolean isTest() {
		return _isFixTest || _isStatTest;
	}

	public static boolean isDepSchedule(String host) {
		return host.equalsIgnoreCase(SimulatorHelper.getValue("dep_host"));
	}

	/**
	 * fixed test, stat test
	 */
	public static ResultValue getTestData() {
		int mode = ExecutorHelper.getMode();
		// Once the cursor reaches the sample count it is reset to 0, so the line is replayed from
		// its start; with three samples a cursor of 3 reads index 0.
		if (_count >= _testData.length) {
			_count = 0;
		}
		double data = _testData[_count];
		StringBuffer sb = new StringBuffer(
				"Test data is: (include all period index) ");
		int i = 0;
		while (true) {
			if (i <= _count) {
				sb.append(_testData[i]);
				sb.append(", ");
				i++;
				if (mode == 0)
					break;
				continue;
			}
			_count++;
			break;
		}
		ResultValue resultValue = QueryFactory.createResultValueObject();
		// A sample equal to PingExecutor.PING_TIMEOUT is first given state "E" and returned with
		// it when mode is nonzero; any sample returned from the end carries state "N".
		if (data == PingExecutor.PING_TIMEOUT) {
			resultValue.setResultState("E");
			resultValue.setValue(new Double(data));
			if (mode != 0) {
				return resultValue;
			}
		}
		resultValue.setResultState("N");
		resultValue.setValue(new Double(data));
		return resultValue;
	}

	/**
	 * Only for dependency test, only fixed test
	 */
	public static ResultValue getDepTestData() {
		int mode = ExecutorHelper.getModeCode();
		if (_depCount >= _testData.length) {
			_depCount = 0;
		}
		double data = _testData[_depCount];
		StringBuffer sb = new StringBuffer(
				"Dep Test data is: (include all period index) ");
		int i = 0;
		while (true) {
			if (i <= _depCount) {
				sb.append(_testData[i]);
				sb.append(", ");
				i++;
				if (mode != 0)
					break;
				continue;
			}
			_depCount++;
			break;
		}
		ResultValue resultValue = QueryFactory.createResultValueObject();
		// Here the PING_TIMEOUT sample is returned with state "E" when mode is zero; otherwise it
		// falls through to state "N".
		if (data == PingExecutor.PING_TIMEOUT) {
			resultValue.setResultState("E");
			resultValue.setValue(new Double(data));
			if (mode == 0) {
				return resultValue;
			}
		}
		resultValue.setResultState("N");
		resultValue.setValue(new Double(data));
		return resultValue;
	}

	/**
	 * Builds pingTest2 on dep_host with id dep_scheduleId, set up like createSchedule but with a
	 * direct dependency on the scheduleId schedule and conditionOk true only when dep_condition is
	 * "ok" in any case.
	 */
	private static Monitor createDepSchedule() throws Exception {
		Monitor schedule = TargetFactory.getSchedule();
		schedule.addScheduleHost(SimulatorHelper.getValue("dep_host"));
		schedule.setScheduleId(Integer.parseInt(SimulatorHelper
				.getValue("dep_scheduleId")));
		schedule.setScheduleName("pingTest2");
		schedule.setStartDateTime(System.currentTimeMillis());

		int period = Integer.parseInt(SimulatorHelper.getValue("period"));
		schedule.setPeriod(period);
		_logger.debug("Simulator.getDepSchedule, period is " + period);

		schedule.setUnit((short) 1);
		schedule.setTimebucketId(Integer.parseInt(SimulatorHelper
				.getValue("timebucket_id")));

		schedule.setProtocolType(PING);
		ServiceNameElement targetType = new ServiceNameElement("PING");
		schedule.setTargetType(targetType);

		schedule.setMultiple((short) 2);
		QueryParameter queryParam = ExecutorHelper.getParameter(PING);
		queryParam.add(1000);
		schedule.setQueryParameters(queryParam);
		schedule.setSaved(true);

		schedule.setConditionOk("ok".equalsIgnoreCase(SimulatorHelper.getValue("dep_condition")));
		schedule.setDirectDependency(Integer.parseInt(SimulatorHelper
				.getValue("scheduleId")));
		return schedule;
	}

	/**
	 * Builds the in-memory pingTest1 schedule from host, scheduleId, period and timebucket_id;
	 * nothing is stored until a threshold method writes it.
	 */
	private static Monitor createSchedule() throws Exception {
		Monitor schedule = TargetFactory.getSchedule();
		schedule.addScheduleHost(SimulatorHelper.getValue("host"));
		schedule.setScheduleId(Integer.parseInt(SimulatorHelper
				.getValue("scheduleId")));
		schedule.setScheduleName("pingTest1");
		schedule.setStartDateTime(System.currentTimeMillis());

		int period = Integer.parseInt(SimulatorHelper.getValue("period"));
		schedule.setPeriod(period);
		_logger.debug("Simulator.getSchedule, period is " + period);

		schedule.setUnit((short) 1);
		schedule.setTimebucketId(Integer.parseInt(SimulatorHelper
				.getValue("timebucket_id")));

		schedule.setProtocolType(PING);
		ServiceNameElement targetType = new ServiceNameElement("PING");
		schedule.setTargetType(targetType);

		schedule.setMultiple((short) 2);
		QueryParameter queryParam = ExecutorHelper.getParameter(PING);
		queryParam.add(1000);
		schedule.setQueryParameters(queryParam);
		schedule.setSaved(true);
		return schedule;
	}

	/**
	 * Callers pass 0 for the fixed baseline and 1 for the statistical one; the baseline measures
	 * PingExecutor.PACKET_RTT.
	 */
	private static Baseline createBaseline(short type) {
		Baseline baseline = TargetFactory.getBaseline();
		baseline.setFixedStatisticalId(type);
		baseline.setArmBreaks((short) 1);
		baseline.setRearmBreaks((short) 1);
		baseline.setResultTypeId(PingExecutor.PACKET_RTT);
		baseline.setUnit((short) 0);
		return baseline;
	}

	/**
	 * Stores the schedule with a fixed baseline whose single metrics timebucket, with the id from
	 * timebucket_id, holds two arming thresholds of severity 0 and 1 and one clearing threshold of
	 * condition 4; threshold values are passed as the raw property strings.
	 */
	private static void addFixedThresholds(Monitor schedule) throws Exception {
		FixedThreshold f1 = TargetFactory.getFixedThreshold();
		f1.setClearAlarm(false);
		f1.setSeverityId((short) 0);
		f1.setFixedConditionId((short) 0);
		f1.setFixedThreshold(SimulatorHelper.getValue("fix_arm_normal_threshold"));

		FixedThreshold f2 = TargetFactory.getFixedThreshold();
		f2.setClearAlarm(false);
		f2.setSeverityId((short) 1);
		f2.setFixedConditionId((short) 0);
		f2.setFixedThreshold(SimulatorHelper.getValue("fix_arm_major_threshold"));
		
		FixedThreshold f3 = TargetFactory.getFixedThreshold();
		f3.setClearAlarm(true);
		f3.setSeverityId((short) 0);
		f3.setFixedConditionId((short) 4);
		f3.setFixedThreshold(SimulatorHelper.getValue("fix_rearm_threshold"));

		MetricsTimebucket metricsTimebucket = TargetFactory.getMetricsTimebucket();
		metricsTimebucket.setMetricsTimebucketId(Integer.parseInt(SimulatorHelper
				.getValue("timebucket_id")));
		metricsTimebucket.addThreshold(f1);
		metricsTimebucket.addThreshold(f2);
		metricsTimebucket.addThreshold(f3);

		Baseline fixedTypeBaseline = createBaseline((short) 0);
		fixedTypeBaseline.addMetricsTimebucket(metricsTimebucket);
		schedule.addMetrics(fixedTypeBaseline);
		TargetWriterAssembly.storeTargetInfo(schedule);
	}

	/**
	 * Stores the schedule with a statistical baseline holding one arming and one clearing
	 * threshold directly, without a metrics timebucket; values are parsed as doubles, so a
	 * malformed one throws NumberFormatException before anything is stored.
	 */
	private static void addStatThresholds(Monitor schedule) throws Exception {
		StatisticalThreshold armThreshold = TargetFactory.getStatisticalThreshold();
		armThreshold.setClearAlarm(false);
		armThreshold.setSeverityId((short) 0);
		armThreshold.setStatisticalConditionId((short) 0);
		armThreshold.setStatisticalThreshold(Double.parseDouble(SimulatorHelper
				.getValue("stat_arm_threshold")));

		StatisticalThreshold rearmThreshold = TargetFactory.getStatisticalThreshold();
		rearmThreshold.setClearAlarm(true);
		rearmThreshold.setSeverityId((short) 0);
		rearmThreshold.setStatisticalConditionId((short) 4);
		rearmThreshold.setStatisticalThreshold(Double.parseDouble(SimulatorHelper
				.getValue("stat_rearm_threshold")));

		Baseline statTypeBaseline = createBaseline((short) 1);
		statTypeBaseline.setPeriod(Integer.parseInt(SimulatorHelper
				.getValue("baseline_period")));
		statTypeBaseline.setBaselineConditionId((short) 6);
		statTypeBaseline.setBaselineThreshold(Double.parseDouble(SimulatorHelper
				.getValue("baseline_threshold")));
		statTypeBaseline.setUnit((short) 0);

		statTypeBaseline.addStatThreshold(armThreshold);
		statTypeBaseline.addStatThreshold(rearmThreshold);
		schedule.addMetrics(statTypeBaseline);
		TargetWriterAssembly.storeTargetInfo(schedule);
	}
}
