package com.bratavik.server.performance;

import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.FixedThreshold;
import com.bratavik.common.performance.MetricsTimebucket;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.PerformanceUtil;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.performance.StatisticalThreshold;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.performance.TwoDParameter;
import com.bratavik.common.util.TextProcessor;
import com.bratavik.server.expression.ExpressionService;
import com.bratavik.server.performance.ha.PMDBSingletonScheduleProviderMBean;
import com.bratavik.server.util.MBeanManager;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Imports the monitors of a file that MonitorExportHelper's elements make up (a Monitors root of
 * Monitor elements) and adds them through the schedule provider; names the monitors that were
 * added, and the errors and warnings of the last import.
 */
public class MonitorImportHelper {
	private static final Logger _logger = Logger.getLogger(MonitorImportHelper.class.getName());

	public static final MonitorImportHelper INSTACE = new MonitorImportHelper();

	private List<Monitor> _addMonitorList = new ArrayList<Monitor>();
	private StringBuffer _error = new StringBuffer();
	private StringBuffer _warning = new StringBuffer();

	private MonitorImportHelper() {}

	/**
	 * @param xmlFile the XML text, or the path of the file on the server
	 * @param groupId the group of the monitors whose group is not found
	 */
	public synchronized boolean importMonitors(String xmlFile, long groupId) throws Exception {
		_addMonitorList = new ArrayList<Monitor>();
		_error.setLength(0);
		_warning.setLength(0);
		SAXReader reader = new SAXReader();
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = xmlFile.trim().startsWith("<") ? reader.read(new StringReader(xmlFile))
				: reader.read(new File(xmlFile));
		List monitors = document.getRootElement().elements("Monitor");
		for (int i = 0; i < monitors.size(); i++) {
			Element element = (Element) monitors.get(i);
			String name = element.attributeValue("name");
			try {
				if (MonitorProcessor.getScheduleNameToId().containsKey(name)) {
					_warning.append(name).append(": a monitor of this name exists\n");
					continue;
				}
				Monitor monitor = toMonitor(element, groupId);
				Object added = MBeanManager.getInstance().invoke(PMDBSingletonScheduleProviderMBean.OBJECT_NAME,
						"addRealSchedule", new Object[] { monitor },
						new String[] { "com.bratavik.common.util.schedule.RealSchedule" });
				if (added == null) {
					_error.append(name).append(": ").append(MBeanManager.getInstance().invoke(
							PMDBSingletonScheduleProviderMBean.OBJECT_NAME, "getErrorMessage", null, null)).append('\n');
				} else {
					_addMonitorList.add((Monitor) added);
				}
			} catch (Exception e) {
				_logger.error("Import monitor " + name, e);
				_error.append(name).append(": ").append(e).append('\n');
			}
		}
		return _error.length() == 0;
	}

	public List<Monitor> getAddMonitorList() {
		return _addMonitorList;
	}

	public String getErrorMessage() {
		return _error.toString();
	}

	public String getWarningMessage() {
		return _warning.toString();
	}

	Monitor toMonitor(Element element, long groupId) throws Exception {
		Monitor monitor = new Monitor();
		monitor.setScheduleName(element.attributeValue("name"));
		for (Iterator it = element.elementIterator("Host"); it.hasNext();) {
			monitor.addScheduleHost(((Element) it.next()).getTextTrim());
		}
		String protocolName = field(element, "protocol_type");
		short protocol = (short) ExecutorHelper.getId(protocolName);
		monitor.setProtocolType(protocol);
		String[] target = field(element, "target_type").split("\\.");
		monitor.setTargetType(new ServiceNameElement(target[0], target[1], target[2], target[3], target[3]));
		monitor.setStartDateTime(Long.parseLong(field(element, "start_date_time")));
		monitor.setEndDateTime(Long.parseLong(field(element, "end_date_time")));
		String unit = field(element, "polling_interval_unit");
		short unitId = (short) ("day".equals(unit) ? 3 : "hour".equals(unit) ? 2 : "minute".equals(unit) ? 1 : 0);
		long[] unitSeconds = { 1, 60, 3600, 86400 };
		monitor.setUnit(unitId);
		monitor.setPeriod(Long.parseLong(field(element, "polling_interval")) * unitSeconds[unitId] * 1000);
		monitor.setRepetitions(Integer.parseInt(field(element, "repetitions")));
		monitor.setMultiple(Short.parseShort(field(element, "multiple")));
		Number group = (Number) GroupProcessor.getGroupNameToId().get(field(element, "group_name"));
		monitor.setGroupId(group != null ? group.longValue() : groupId);
		String dependency = field(element, "direct_dependency");
		if (dependency != null) {
			Number dependencyId = (Number) MonitorProcessor.getScheduleNameToId().get(dependency);
			if (dependencyId != null) {
				monitor.setDirectDependency(dependencyId.intValue());
				monitor.setConditionOk(Boolean.parseBoolean(field(element, "dependency_condition")));
			} else {
				_warning.append(monitor.getScheduleName()).append(": the monitor it depends on is not found\n");
			}
		}
		monitor.setExpired(Boolean.parseBoolean(field(element, "is_expired")));
		monitor.setSaved(Boolean.parseBoolean(field(element, "is_saved")));
		monitor.setSuspended(Boolean.parseBoolean(field(element, "is_suspended")));
		if (field(element, "resumption_time") != null) {
			monitor.setResumeTime(Long.parseLong(field(element, "resumption_time")));
		}
		monitor.setTimebucketId(findTimebucket(field(element, "timebucket")));
		monitor.setMonitorType(Integer.parseInt(field(element, "monitor_type")));

		Element expression = element.element("Expression");
		if (expression != null) {
			importExpression(expression);
		}
		QueryParameter parameter = toQueryParameter(element, ExecutorHelper.getParameter(protocol), protocol);
		if (expression != null && parameter.size() == 0) {
			parameter.add(field(expression, "expression_name"));
		}
		parameter.fromText(parameter.toText());
		monitor.setQueryParameters(parameter);
		Element actions = element.element("AlarmActions");
		if (actions != null) {
			monitor.setActions(actions.asXML());
		}
		for (Iterator it = element.elementIterator("ConfigThreshold"); it.hasNext();) {
			monitor.addMetrics(toBaseline((Element) it.next(), protocol));
		}
		return monitor;
	}

	private static String field(Element element, String name) {
		for (Iterator it = element.elementIterator("Field"); it.hasNext();) {
			Element field = (Element) it.next();
			if (name.equals(field.attributeValue("name"))) {
				return field.attributeValue("value", field.getText());
			}
		}
		return null;
	}

	private static long findTimebucket(String name) {
		List timebuckets = NoUseStateTimebucketCache.getTimebuckets();
		for (int i = 0; i < timebuckets.size(); i++) {
			Timebucket timebucket = (Timebucket) timebuckets.get(i);
			if (timebucket.getTimebucketName().equals(name)) {
				return timebucket.getTimebucketId();
			}
		}
		return Timebucket.DEFAULT_ID;
	}

	private static void importExpression(Element element) {
		Vector variables = new Vector();
		Element vars = element.element("Variables");
		for (Iterator it = vars == null ? null : vars.elementIterator("Field"); it != null && it.hasNext();) {
			Element var = (Element) it.next();
			Vector variable = new Vector();
			variable.add(var.attributeValue("name"));
			variable.add(var.attributeValue("value"));
			variables.add(variable);
		}
		String name = field(element, "expression_name");
		if (ExpressionService.getExpression(name) == null) {
			new ExpressionService().saveExpression(name, field(element, "expression"), field(element, "description"),
					variables);
		}
	}

	/**
	 * The query parameters in the order the export wrote them; a remote host, named as
	 * "host(user)", is found among the remote hosts of the protocol or added from the RemoteHost
	 * element.
	 */
	private QueryParameter toQueryParameter(Element element, QueryParameter parameter, short protocol) throws Exception {
		List values = new ArrayList();
		for (Iterator it = element.elementIterator(); it.hasNext();) {
			Element child = (Element) it.next();
			if (child.getName().equals("Parameter") || child.getName().equals("Parameters")) {
				collectValues(child, values, element, protocol);
			}
		}
		if (parameter instanceof TwoDParameter) {
			parameter.add(values);
		} else {
			parameter.addAll(values);
		}
		return parameter;
	}

	private void collectValues(Element element, List values, Element monitorElement, short protocol) throws Exception {
		if (element.getName().equals("Parameters")) {
			for (Iterator it = element.elementIterator(); it.hasNext();) {
				collectValues((Element) it.next(), values, monitorElement, protocol);
			}
			return;
		}
		String name = element.attributeValue("name");
		String value = element.getText();
		if ("remote_host".equals(name)) {
			value = String.valueOf(findRemoteHost(value, monitorElement.element("RemoteHost"), protocol));
		} else if (name.indexOf("password") != -1 || name.indexOf("user") != -1 || name.equals("community")) {
			value = TextProcessor.decodeFromBase64Format(value, "ENCODING_KEY_PLACEHOLDER");
		}
		values.add(value);
	}

	private long findRemoteHost(String text, Element remoteHost, short protocol) throws Exception {
		List hosts = RemoteHostProcessor.getRemoteHosts(protocol);
		for (int i = 0; i < hosts.size(); i++) {
			RemoteHost host = (RemoteHost) hosts.get(i);
			if (text.equals(host.getHostName() + "(" + host.getUser() + ")")) {
				return host.getHostId();
			}
		}
		if (remoteHost == null) {
			throw new IllegalArgumentException("Remote host " + text + " is not found");
		}
		RemoteHost host = new RemoteHost();
		host.setProtocol(protocol);
		host.setHostName(field(remoteHost, "host_name"));
		host.setUser(text.substring(text.indexOf('(') + 1, text.length() - 1));
		for (Iterator it = remoteHost.elementIterator("Field"); it.hasNext();) {
			Element field = (Element) it.next();
			String key = field.attributeValue("name");
			String value = field.attributeValue("value");
			if (key.equals("host_name")) {
				continue;
			}
			if (key.equals("password") || key.equals("confirm_password") || key.equals("security_credentials")
					|| key.equals("confirm_security_credentials")) {
				value = TextProcessor.decodeFromBase64Format(value, "ENCODING_KEY_PLACEHOLDER");
			}
			host.put(key, value);
		}
		RemoteHostProcessor.storeRemoteHost(host);
		return host.getHostId();
	}

	private Baseline toBaseline(Element element, short protocol) throws Exception {
		Baseline baseline = new Baseline();
		int resultType = ExecutorHelper.getId(element.attributeValue("name"));
		baseline.setResultTypeId(resultType);
		QueryParameter parameter = ExecutorHelper.getMetricsParameter(protocol, resultType);
		if (parameter != null) {
			toQueryParameter(element, parameter, protocol).fromText(parameter.toText());
			baseline.setParameters(parameter);
		}
		baseline.setArmBreaks(Short.parseShort(field(element, "arm_breaks")));
		baseline.setRearmBreaks(Short.parseShort(field(element, "rearm_breaks")));
		baseline.setThresholdEnabled(Boolean.parseBoolean(field(element, "is_threshold_enabled")));
		if ("statistical".equals(field(element, "fixed_statistical"))) {
			baseline.setFixedStatisticalId(Baseline.STATISTICAL);
			addStatisticalThresholds(element, baseline);
		} else {
			baseline.setFixedStatisticalId(Baseline.FIXED);
			for (Iterator it = element.elementIterator("Timebucket"); it.hasNext();) {
				baseline.addMetricsTimebucket(toMetricsTimebucket((Element) it.next()));
			}
		}
		return baseline;
	}

	private static String named(Element element, String child, String name) {
		for (Iterator it = element.elementIterator(child); it.hasNext();) {
			Element e = (Element) it.next();
			if (name.equals(e.attributeValue("name"))) {
				return e.attributeValue("value");
			}
		}
		return null;
	}

	private static MetricsTimebucket toMetricsTimebucket(Element element) {
		MetricsTimebucket bucket = new MetricsTimebucket();
		String name = element.attributeValue("name");
		bucket.setTimebucketId("default".equals(name) || name == null ? Timebucket.DEFAULT_ID : findTimebucket(name));
		short severity = PerformanceUtil.getSeverity(element.attributeValue("severity", "normal"));
		Element alarm = element;
		if (!"default".equals(name) && element.element("Alarm") != null && element.element("Alarm").element("Alarm") != null) {
			alarm = element.element("Alarm");
		}
		String threshold = named(alarm, "Alarm", "fixed_threshold");
		if (threshold != null && threshold.length() > 0) {
			bucket.addThreshold(new FixedThreshold(false, severity,
					PerformanceUtil.getFixedCondition(named(alarm, "Alarm", "fixed_condition")), threshold));
		}
		threshold = named(element, "Rearm", "fixed_threshold");
		if (threshold != null && threshold.length() > 0) {
			bucket.addThreshold(new FixedThreshold(true, severity,
					PerformanceUtil.getFixedCondition(named(element, "Rearm", "fixed_condition")), threshold));
		}
		return bucket;
	}

	private static void addStatisticalThresholds(Element element, Baseline baseline) {
		short severity = PerformanceUtil.getSeverity(named(element, "Alarm", "severity"));
		boolean stddev = "stddev".equals(named(element, "Alarm", "statistical_mode"));
		baseline.addStatThreshold(new StatisticalThreshold(false, severity,
				PerformanceUtil.getStatcondition(named(element, "Alarm", "statistical_condition")),
				Double.parseDouble(named(element, "Alarm", "statistical_threshold")), stddev));
		String unit = named(element, "Alarm", "baseline_interval_unit");
		short unitId = (short) ("hour".equals(unit) ? 1 : "day".equals(unit) ? 2 : 0);
		long[] unitMinutes = { 1, 60, 1440 };
		baseline.setUnit(unitId);
		baseline.setPeriod(Long.parseLong(named(element, "Alarm", "baseline_interval")) * unitMinutes[unitId] * 60000);
		baseline.setBaselineConditionId(PerformanceUtil.getBaselineCondition(named(element, "Alarm", "baseline_condition")));
		baseline.setBaselineThreshold(Double.parseDouble(named(element, "Alarm", "baseline_threshold")));
		String rearm = named(element, "Rearm", "statistical_threshold");
		if (rearm != null) {
			baseline.addStatThreshold(new StatisticalThreshold(true, severity,
					PerformanceUtil.getStatcondition(named(element, "Rearm", "statistical_condition")),
					Double.parseDouble(rearm), stddev));
		}
	}
}
