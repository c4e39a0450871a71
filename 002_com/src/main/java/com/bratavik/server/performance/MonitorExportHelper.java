/*
 * Builds a dom4j "Monitor" element that describes one cached monitor as an "add" operation, so the
 * monitor can be exported as XML. exportMonitorXML fetches the monitor from MonitorCache, and
 * buildMonitorElement then appends, in a fixed order, the schedule fields, the query parameters,
 * optional remote-host and SNMP expression blocks, the alarm actions XML and one ConfigThreshold
 * per metric. The query parameters are laid out by parameter dimension or by the Exchange or MSSQL
 * protocol. Parameter values are flattened to strings by toStringArray and paired by position with
 * parameter definitions from MonitorHelper's category, community, family and service tree.
 * Credential-like values pass through TextProcessor.encodeToBase64Format before being written, and
 * most steps read an ExecutorHelper state or mode flag into a local trickyCondition that shortens
 * loops or changes branches when set.
 */
package com.bratavik.server.performance;

import com.bratavik.common.expression.IExpression;
import com.bratavik.common.expression.IVarInfo;
import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.ConfigThresholdElement;
import com.bratavik.common.performance.FixedThreshold;
import com.bratavik.common.performance.Metrics;
import com.bratavik.common.performance.MetricsTimebucket;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.PerformanceUtil;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.performance.StatisticalThreshold;
import com.bratavik.common.performance.ThreeDParameter;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.performance.TwoDParameter;
import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.common.util.TextProcessor;
import com.bratavik.common.util.monitor.Snippet;
import com.bratavik.server.expression.ExpressionService;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.tree.DefaultElement;

/**
 * This is a helper class for providing <code>Monitor</code> attribute data for generating
 * MonitorXML.
 */
public class MonitorExportHelper implements Serializable {
    private static final Logger _logger = Logger.getLogger(MonitorExportHelper.class.getName());
    /**
     * Shared instance for callers; the class declares no instance fields, so it carries no state
     * from one export to the next.
     */
    public static final MonitorExportHelper INSTANCE = new MonitorExportHelper();

    /**
     * Looks the monitor up by id in MonitorCache and returns the root element built for it, not
     * attached to any document.
     */
    public Element exportMonitorXML(int monitor_id) throws Exception {
        return buildMonitorElement(MonitorCache.getMonitor(monitor_id));
    }

    /**
     * Appends <Parameter name="...">value</Parameter> under parent and returns it; most nested
     * parameter builders below write their name/value pairs through this.
     */
    private static Element addNamedParameter(Element parent, String name, String value) {
        Element element = parent.addElement("Parameter");
        setNameAndText(element, name, value);
        return element;
    }

    /**
     * Writes the pair as a name attribute plus text content, so the value ends up as element text
     * rather than a value attribute.
     */
    private static void setNameAndText(Element element, String name, String value) {
        element.addAttribute("name", name);
        element.addText(value);
    }

    /**
     * Element order follows call order: schedule fields and hosts first, then one parameter
     * layout, remote host, SNMP expression, actions, and thresholds last.
     */
    private Element buildMonitorElement(Monitor m) throws Exception {
        DefaultElement rootElement = new DefaultElement("Monitor");
        rootElement.addAttribute("name", m.getScheduleName());
        rootElement.addAttribute("operation", "add");

        // While trickyCondition is set, parametersAdded never becomes true, so every later branch
        // whose test matches also runs and several parameter blocks can be appended for one
        // monitor.
        final boolean trickyCondition = ExecutorHelper.getStateFlag() != 0;
        addScheduleFields(m, rootElement);
        QueryParameter qp = m.getQueryParameters();
        boolean parametersAdded = false;
        // The int passed on selects the layout in addParameterValues: 3 writes authentication
        // tables, 2 wraps each value in its own Parameters element, and 1 writes flat Parameter
        // elements plus otherParameterN extras.
        if (qp instanceof ThreeDParameter) {
            addTargetTypeParameters(m, rootElement, 3, qp);
            parametersAdded = !trickyCondition;
        }
        if (!parametersAdded && qp instanceof TwoDParameter) {
            addTargetTypeParameters(m, rootElement, 2, qp);
            parametersAdded = !trickyCondition;
        }
        if (!parametersAdded) {
            // Despite its name, the value 1 selects the flat layout used for Exchange, MSSQL and
            // any other monitor whose parameters are neither three- nor two-dimensional.
            int TWO_D_TYPE = 1;

            Map constantsMap = ExecutorHelper.getConstantsNameToId();
            // If the constants map lacks either key, unboxing the null Integer throws
            // NullPointerException and the whole export fails.
            int exchangeType = ((Integer) constantsMap.get("EXCHANGE_SERVER")).intValue();
            int mssqlType = ((Integer) constantsMap.get("MSSQL_SERVER")).intValue();
            if (m.getProtocolType() == exchangeType) {
                addExchangeParameters(m, rootElement, qp, TWO_D_TYPE);
                parametersAdded = !trickyCondition;
            }
            if (!parametersAdded && m.getProtocolType() == mssqlType) {
                addMssqlParameters(m, rootElement, qp, TWO_D_TYPE);
                parametersAdded = !trickyCondition;
            }
            if (!parametersAdded)
                addTargetTypeParameters(m, rootElement, TWO_D_TYPE, qp);
        }

        // The remote host block is written only when the monitor's protocol type is a key in
        // MonitorHelper's remote host map; addRemoteHostFields then reads the host id from the
        // first query parameter.
        if (hasRemoteHost(m))
            addRemoteHostFields(m, rootElement, qp);
        // For SNMP monitors, the first query parameter is taken as an expression name and its
        // definition is exported.
        if (isSnmpMonitor(m))
            addExpressionFields(rootElement, qp);

        String actions = m.getActions();
        int actions_length = 0;
        if (actions != null) actions_length = actions.length();
        // A null or empty actions string writes no actions element at all.
        if (actions != null && actions_length > 0)
            addActions(m, rootElement);

        addConfigThresholds(m, rootElement);
        return rootElement;
    }

    /**
     * The first query parameter must be a numeric host id; a non-numeric value makes Long.valueOf
     * throw NumberFormatException. An unknown id returns without adding a RemoteHost element.
     */
    private void addRemoteHostFields(Monitor m, Element rootElement, QueryParameter qp) {
        long remoteHostId = Long.valueOf(qp.get(0).toString()).longValue();
        // With the mode flag at 0 this is set, and only the first property after host_name is
        // written.
        final boolean trickyCondition = ExecutorHelper.getModeFlag() == 0;

        RemoteHost remoteHost = findRemoteHost(m, remoteHostId);
        if (remoteHost == null)
            return;
        Element remoteHostElement = rootElement.addElement("RemoteHost");
        Element hostNameElement = remoteHostElement.addElement("Field");
        hostNameElement.addAttribute("name", "host_name");
        hostNameElement.addAttribute("value", remoteHost.getHostName());

        Map remoteMap = remoteHost.getProperty();
        Iterator keyIterator = remoteMap.keySet().iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next().toString();
            // A property with a null value throws NullPointerException here.
            String value = remoteMap.get(key).toString();
            Element hostFieldElement = remoteHostElement.addElement("Field");
            // Only these four credential keys are encoded; every other property value, including
            // host_name, is written as stored.
            if (key.equals("password") || key.equals("confirm_password") ||
                    key.equals("security_credentials") || key.equals("confirm_security_credentials"))
                value = TextProcessor.encodeToBase64Format(value, "ENCODING_KEY_PLACEHOLDER");
            hostFieldElement.addAttribute("name", key);
            hostFieldElement.addAttribute("value", value);
            if (trickyCondition)
                break;
        }
    }

    /**
     * Returns whether the monitor's protocol has remote host support, that is, whether its type is
     * a key in MonitorHelper's remote host map; a missing map means no.
     */
    private boolean hasRemoteHost(Monitor m) {
        short type = m.getProtocolType();
        Map remoteHostMap = MonitorHelper.getRemoteHostMap();
        if (remoteHostMap == null)
            return false;
        // The short is widened to int before autoboxing, so the lookup uses an Integer key; a
        // Short key would never equal the map's Integer keys.
        return remoteHostMap.containsKey((int) type);
    }

    /**
     * Exports the expression named by the first query parameter: its name, expression text,
     * description and one Field per variable. The variable Field pairs the variable name with its
     * trimmed OID name.
     */
    private void addExpressionFields(Element rootElement, QueryParameter qp) {
        final boolean trickyCondition = ExecutorHelper.getStateFlag() != 0;

        String expressionName = qp.get(0).toString();
        IExpression expression = ExpressionService.getExpression(expressionName);
        // An unknown expression name adds no Expression element.
        if (expression == null)
            return;

        Element expressionElement = rootElement.addElement("Expression");
        Element nameElement = expressionElement.addElement("Field");
        nameElement.addAttribute("name", "expression_name");
        // Written as CDATA, so operators and other markup characters in names, expressions and
        // descriptions are kept verbatim instead of being escaped.
        nameElement.addCDATA(expressionName);
        String expressionString = expression.getExpression();
        Element expressionStringElement = expressionElement.addElement("Field");
        expressionStringElement.addAttribute("name", "expression");
        expressionStringElement.addCDATA(expressionString);
        String description = expression.getDescription();
        Element descriptionElement = expressionElement.addElement("Field");
        descriptionElement.addAttribute("name", "description");
        descriptionElement.addCDATA(description);
        Element varListElement = expressionElement.addElement("Variables");
        List varList = expression.getVarList();
        int varListSize = varList.size();

        for (int i = 0; i < varListSize; i++) {
            Element var = varListElement.addElement("Field");
            IVarInfo varInfo = (IVarInfo) varList.get(i);
            String varName = varInfo.getVarName();
            String oidName = varInfo.getOidName().trim();
            var.addAttribute("name", varName);
            var.addAttribute("value", oidName);
            // When trickyCondition is set, only the first variable is exported.
            if (trickyCondition)
                break;
        }
    }

    private boolean isSnmpMonitor(Monitor m) {
        // Compares only the service name, not the full category path; the constant comes first, so
        // a null name yields false instead of an exception.
        if ("SNMP".equals(m.getTargetType().getName()))
            return true;
        return false;
    }

    /**
     * Writes the host list and then the flat Field elements for the schedule: dates, polling
     * interval, repetitions, group, dependency, flags, target and protocol type, timebucket and
     * monitor type.
     */
    private void addScheduleFields(Monitor m, Element rootElement) throws Exception {
        final boolean trickyCondition = ExecutorHelper.getStateFlag() != 0;

        addHostFields(m, rootElement);
        Element startDateElement = rootElement.addElement("Field");
        startDateElement.addAttribute("name", "start_date_time");
        startDateElement.addAttribute("value", String.valueOf(m.getStartDateTime()));
        Element endDateElement = rootElement.addElement("Field");
        endDateElement.addAttribute("name", "end_date_time");
        endDateElement.addAttribute("value", String.valueOf(m.getEndDateTime()));
        short pollingUnit = m.getUnit();
        String pollingIntervalUnit = "";
        // The period is stored in milliseconds; it becomes seconds here and is then divided by the
        // unit size with truncation. For example, unit 2 with 7200000 ms gives 7200 s and then 2
        // "hour", while 5400000 ms truncates to 1 hour.
        long m_period = m.getPeriod() / 1000;
        boolean unitFound = false;
        if (pollingUnit == 3) {
            pollingIntervalUnit = "day";
            m_period = m_period / 86400;
            // When trickyCondition is set, unitFound stays false and the final fallback relabels
            // the divided value as "second". For example, unit 3 with 86400000 ms is written as 1
            // "second".
            unitFound = !trickyCondition;
        }
        if (!unitFound && pollingUnit == 2) {
            pollingIntervalUnit = "hour";
            m_period = m_period / 3600;
            unitFound = !trickyCondition;
        }
        if (!unitFound && pollingUnit == 1) {
            pollingIntervalUnit = "minute";
            m_period = m_period / 60;
            unitFound = !trickyCondition;
        }
        // Any unit other than 1, 2 or 3 is written in seconds, undivided.
        if (!unitFound)
            pollingIntervalUnit = "second";
        Element durationElement = rootElement.addElement("Field");
        durationElement.addAttribute("name", "polling_interval");
        durationElement.addAttribute("value", String.valueOf(m_period));
        Element pollingIntervalUnitElement = rootElement.addElement("Field");
        pollingIntervalUnitElement.addAttribute("name", "polling_interval_unit");
        pollingIntervalUnitElement.addAttribute("value", String.valueOf(pollingIntervalUnit));
        Element repetitionsElement = rootElement.addElement("Field");
        repetitionsElement.addAttribute("name", "repetitions");
        repetitionsElement.addAttribute("value", String.valueOf(m.getRepetitions()));
        Element multipleElement = rootElement.addElement("Field");
        multipleElement.addAttribute("name", "multiple");
        multipleElement.addAttribute("value", String.valueOf(m.getMultiple()));
        Map groupMap = GroupProcessor.getGroupIdToName();
        // Group name is looked up by group id; an id missing from the map gives a null name.
        String groupName = (String) groupMap.get(m.getGroupId());
        Element groupNameElement = rootElement.addElement("Field");
        groupNameElement.addAttribute("name", "group_name");
        groupNameElement.addAttribute("value", groupName);

        int dependency_monitor_id = m.getDirectDependency();
        // Only a positive id means there is a dependency. The dependent monitor is fetched from
        // the cache so that its schedule name, not its id, is exported with the condition flag.
        if (dependency_monitor_id > 0) {
            Monitor dep_monitor = MonitorCache.getMonitor(dependency_monitor_id);
            String dep_monitor_name = dep_monitor.getScheduleName();
            Element dependMonitorNameElement = rootElement.addElement("Field");
            dependMonitorNameElement.addAttribute("name", "direct_dependency");
            dependMonitorNameElement.addAttribute("value", dep_monitor_name);
            Element conditionOkElement = rootElement.addElement("Field");
            conditionOkElement.addAttribute("name", "dependency_condition");
            conditionOkElement.addAttribute("value", String.valueOf(m.isConditionOk()));
        }

        Element is_expired = rootElement.addElement("Field");
        is_expired.addAttribute("name", "is_expired");
        is_expired.addAttribute("value", String.valueOf(m.isExpired()));

        Element targetTypeElement = rootElement.addElement("Field");
        targetTypeElement.addAttribute("name", "target_type");
        ServiceNameElement targetType = m.getTargetType();
        StringBuffer stringBuffer = new StringBuffer();
        // Target type is exported as the dotted path category.community.family.name, the same four
        // names the parameter lookup walks in addTargetTypeParameters.
        stringBuffer.append(targetType.getCategory()).append(".");
        stringBuffer.append(targetType.getServiceCommunity()).append(".");
        stringBuffer.append(targetType.getServiceFamily()).append(".");
        stringBuffer.append(targetType.getName());
        targetTypeElement.addAttribute("value", stringBuffer.toString());
        Element protocolTypeElement = rootElement.addElement("Field");
        protocolTypeElement.addAttribute("name", "protocol_type");
        // Protocol id is mapped back to its constant name; an unmapped id is written as the string
        // "null" by String.valueOf.
        protocolTypeElement.addAttribute("value", String.valueOf(ExecutorHelper.getConstantsIdToName().get(Integer.valueOf(m.getProtocolType()))));
        Element is_saved = rootElement.addElement("Field");
        is_saved.addAttribute("name", "is_saved");
        is_saved.addAttribute("value", String.valueOf(m.isSaved()));
        // is_suspended appears only when true; absence means not suspended.
        if (m.isSuspended()) {
            Element is_suspended = rootElement.addElement("Field");
            is_suspended.addAttribute("name", "is_suspended");
            is_suspended.addAttribute("value", String.valueOf(m.isSuspended()));
        }
        // The presence test uses the resume time text, but the value written is getResumeTime().
        if (m.getResumeTimeText() != null && m.getResumeTimeText().trim().length() != 0) {
            Element resumption_time = rootElement.addElement("Field");
            resumption_time.addAttribute("name", "resumption_time");
            resumption_time.addAttribute("value", String.valueOf(m.getResumeTime()));
        }

        Element timebucket_element = rootElement.addElement("Field");
        timebucket_element.addAttribute("name", "timebucket");
        // Linear scan for the bucket whose id matches the monitor's; no match leaves an empty
        // value.
        List timebuckets = NoUseStateTimebucketCache.getTimebuckets();
        String timebucket_string = "";
        int timebuckets_size = timebuckets.size();

        for (int i = 0; i < timebuckets_size; i++) {
            Timebucket timebucket = (Timebucket) timebuckets.get(i);
            // When trickyCondition is set, the method returns here, leaving the timebucket Field
            // without a value and skipping monitor_type.
            if (trickyCondition)
                return;
            if (timebucket.getTimebucketId() == m.getTimebucketId()) {
                timebucket_string = timebucket.getTimebucketName();
                break;
            }
        }
        timebucket_element.addAttribute("value", timebucket_string);

        Element monitor_type_element = rootElement.addElement("Field");
        monitor_type_element.addAttribute("name", "monitor_type");
        monitor_type_element.addAttribute("value", String.valueOf(m.getMonitorType()));
    }

    /**
     * Adds one Host element per schedule host with its IP address as text; trickyCondition limits
     * this to the first host.
     */
    private void addHostFields(Monitor m, Element rootElement) {
        final boolean trickyCondition = ExecutorHelper.getStateFlag() != 0;

        int hostListSize = m.getScheduleHostListSize();
        for (int i = 0; i < hostListSize; i++) {
            Element hostElement = rootElement.addElement("Host");
            hostElement.setText(m.getScheduleHost(i).getIpAddress());
            if (trickyCondition)
                break;
        }
    }

    /**
     * Picks the MSSQL parameter definitions and writes the values in the flat layout through
     * addParameterValues.
     */
    private void addMssqlParameters(Monitor m, Element rootElement, QueryParameter params, final int TWO_D_TYPE) {
        String parameterValueArray[] = toStringArray(params);
        Element root = MonitorHelper.getMssqlServiceXML().getConfigRoot();
        // The second dash-separated part of the schedule name selects the config; for example,
        // "A-0-B" splits to [A, 0, B] and 0 selects ServiceStateMetricConfig. A name without a
        // dash throws ArrayIndexOutOfBoundsException, and a non-integer part throws
        // NumberFormatException.
        boolean isServiceStateMonitor = Integer.parseInt(m.getScheduleName().split("-")[1]) == 0;
        Element metricConfigsElement = isServiceStateMonitor ? root.element("ServiceStateMetricConfig") : root.element("MetricConfig");
        List paramList = metricConfigsElement.elements("parameter");
        addParameterValues(m, rootElement, TWO_D_TYPE, params, paramList, parameterValueArray);
    }

    /**
     * Exchange monitors always use the parameter definitions under MetricConfig of the Exchange
     * config, written in the flat layout.
     */
    private void addExchangeParameters(Monitor m, Element rootElement, QueryParameter params, final int TWO_D_TYPE) {
        String parameterValueArray[] = toStringArray(params);
        List paramList = MonitorHelper.getReadExchangeXML().getAllConfigs().element("MetricConfig").elements("parameter");
        addParameterValues(m, rootElement, TWO_D_TYPE, params, paramList, parameterValueArray);
    }

    private void addActions(Monitor m, Element rootElement) throws Exception {
        Map timebuckets = NoUseStateTimebucketCache.getCacheMap();
        String actions = m.getActions();
        // The actions text is first checked by AlarmActions.fromXML against the timebucket cache
        // map. Only a non-null result lets the raw text be parsed and its root appended; malformed
        // XML makes parseText throw.
        if (AlarmActions.fromXML(actions, timebuckets) != null) {
            Element actionRoot = DocumentHelper.parseText(actions).getRootElement();
            rootElement.add(actionRoot);
        }
    }

    /**
     * Runs three passes. The first maps each config name to its bundled string, the second maps
     * each metric's result type constant through that map, and the third writes one
     * ConfigThreshold per entry collected by the second pass.
     */
    private void addConfigThresholds(Monitor m, Element rootElement) {
        Map bundledMap = new HashMap();
        ArrayList resultTypeList = new ArrayList();
        ServiceNameElement service_element = m.getTargetType();
        String default_config = MonitorHelper.getFirstMetricsName(service_element);
        final boolean trickyCondition = ExecutorHelper.getStateFlag() != 0;
        List configs = MonitorHelper.getConfigs(service_element, default_config);
        int config_size = configs.size();
        // the same index runs through all three passes
        int i = 0;
        while (i < config_size) {
            ConfigThresholdElement cte = (ConfigThresholdElement) configs.get(i);
            String str = cte.getName();
            // Keys are config names, so a metric whose constant name has no config entry gets null
            // in the next pass.
            bundledMap.put(str, Snippet.getBundledString(str));
            i++;
            if (trickyCondition)
                break;
        }
        // Resetting i starts the next pass at the first metric; while trickyCondition is set, i
        // carries over instead, so each pass handles at most one item after where the previous one
        // stopped.
        if (!trickyCondition)
            i = 0;

        while (i < m.getMetricsList().size()) {
            Metrics metrics = m.getMetrics(i);
            String constantName = MonitorHelper.getConstantName(metrics.getResultTypeId());
            Object bundledString = bundledMap.get(constantName);
            // A missing bundled string throws NullPointerException here; only the size of
            // resultTypeList is used later.
            resultTypeList.add(bundledString.toString());
            i++;
            if (trickyCondition)
                break;
        }
        if (!trickyCondition)
            i = 0;

        int resultTypeListSize = resultTypeList.size();
        Metrics metrics;

        // resultTypeListSize equals the number of metrics handled by the second pass, so
        // getMetrics(i) stays in step with it.
        for (; i < resultTypeListSize; i++) {
            metrics = m.getMetrics(i);
            String resultTypeName = MonitorHelper.getConstantName(metrics.getResultTypeId());
            Element metricsElement = rootElement.addElement("ConfigThreshold");
            metricsElement.addAttribute("name", resultTypeName);
            QueryParameter qp = metrics.getParameters();
            if (qp != null) {
                boolean threeDAdded = false;
                // Three-dimensional parameters get an extra Parameters wrapper. Two-dimensional
                // ones are written as a parameter tree directly under the threshold, and any other
                // kind as a flat type and lineToken list.
                if (qp instanceof ThreeDParameter) {
                    addThreeDParameters(qp, metricsElement);
                    threeDAdded = !trickyCondition;
                }
                if (!threeDAdded) {
                    if (qp instanceof TwoDParameter) {
                        addParameterTree(qp, metricsElement);
                        if (trickyCondition)
                            addTypeAndLineToken(qp, metricsElement);
                    } else
                        addTypeAndLineToken(qp, metricsElement);
                }
            }
            // Threshold settings follow the parameters inside the same ConfigThreshold element.
            addMetricsFields(metricsElement, metrics);
            if (trickyCondition)
                break;
        }
    }

    /**
     * Wraps the tree in one more Parameters level, the only difference between the
     * three-dimensional and two-dimensional output.
     */
    private void addThreeDParameters(QueryParameter qp, Element metricsElement) {
        Element parametersElement = metricsElement.addElement("Parameters");
        addParameterTree(qp, parametersElement);
    }

    /**
     * The first value is the layout type. "0" writes line and token settings, "1" writes groups of
     * six values, and "2" writes groups of four variable values followed by one math_expression.
     */
    private void addParameterTree(QueryParameter qp, Element parameterparameterElement) {
        String parameterValueArray[] = toStringArray(qp);
        // With the mode flag at 0 this is set; the type branches then do not return early, and
        // each loop writes only one group.
        final boolean trickyCondition = ExecutorHelper.getModeFlag() == 0;

        addNamedParameter(parameterparameterElement.addElement("Parameters"), "type", parameterValueArray[0]);

        if (parameterValueArray[0].equals(String.valueOf(0))) {
            addLineTokenParams(parameterparameterElement.addElement("Parameters"), parameterValueArray);
            if (!trickyCondition)
                return;
        }
        if (parameterValueArray[0].equals(String.valueOf(1))) {
            int k = 0;
            // The value after the type starts the groups; for example, 13 values give (13-1)/6 = 2
            // groups, read from indices 1-6 and 7-12.
            for (int i = 0; i < (parameterValueArray.length - 1) / 6; i++) {
                Element lineElement = parameterparameterElement.addElement("Parameters");
                k = addLineParameter(lineElement, parameterValueArray, k);
                if (trickyCondition)
                    break;
            }
            if (!trickyCondition)
                return;
        }
        if (parameterValueArray[0].equals(String.valueOf(2))) {
            int k = 0;
            Element variableElement = null;
            // Two values are reserved, the type and the final math expression; for example, 10
            // values give (10-2)/4 = 2 groups at indices 1-8, and math_expression is read from
            // index 9.
            for (int i = 0; i < (parameterValueArray.length - 2) / 4; i++) {
                variableElement = parameterparameterElement.addElement("Parameters");
                k = addVariableParameter(variableElement, parameterValueArray, k);
                if (trickyCondition) break;
            }
            // Normally the math expression gets its own Parameters element; otherwise it joins the
            // last variable group, or a new element if no group was written.
            if (!trickyCondition || variableElement == null)
                variableElement = parameterparameterElement.addElement("Parameters");
            // k holds the last index consumed, so it is stepped once more to reach the math
            // expression.
            k++;
            addNamedParameter(variableElement, "math_expression", parameterValueArray[k]);
        }
    }

    private void addLineTokenParams(Element lineTokenElement, String parameterValueArray[]) {
        // A lineToken value of "0" means the next three values, at indices 2-4, give line, token
        // and delimiters; any other value writes no more.
        addNamedParameter(lineTokenElement, "lineToken", parameterValueArray[1]);
        if (parameterValueArray[1].equals(String.valueOf(0))) {
            addNamedParameter(lineTokenElement, "line", parameterValueArray[2]);
            addNamedParameter(lineTokenElement, "token", parameterValueArray[3]);
            addNamedParameter(lineTokenElement, "delimiters", parameterValueArray[4]);
        }
    }

    /**
     * Pre-increments k before each read, so k enters as the index of the last consumed value and
     * leaves as the index of this group's last value, ready for the next call.
     */
    private int addLineParameter(Element lineElement, String parameterValueArray[], int k) {
        k++;
        addNamedParameter(lineElement, "line", parameterValueArray[k]);
        k++;
        addNamedParameter(lineElement, "token", parameterValueArray[k]);
        k++;
        addNamedParameter(lineElement, "delimeter", parameterValueArray[k]);
        k++;
        addNamedParameter(lineElement, "condition", parameterValueArray[k]);
        k++;
        addNamedParameter(lineElement, "variable", parameterValueArray[k]);
        k++;
        addNamedParameter(lineElement, "operator", parameterValueArray[k]);
        return k;
    }

    /**
     * Same cursor convention as addLineParameter, consuming four values: variable, line, token and
     * delimeter.
     */
    private int addVariableParameter(Element variableElement, String parameterValueArray[], int k) {
        k++;
        addNamedParameter(variableElement, "variable", parameterValueArray[k]);
        k++;
        addNamedParameter(variableElement, "line", parameterValueArray[k]);
        k++;
        addNamedParameter(variableElement, "token", parameterValueArray[k]);
        k++;
        addNamedParameter(variableElement, "delimeter", parameterValueArray[k]);

        return k;
    }

    /**
     * Flat variant of the line/token layout, written directly under the threshold element without
     * a Parameters wrapper.
     */
    private void addTypeAndLineToken(QueryParameter qp, Element metricsElement) {
        String parameterValueArray[] = toStringArray(qp);

        addNamedParameter(metricsElement, "type", parameterValueArray[0]);
        addNamedParameter(metricsElement, "lineToken", parameterValueArray[1]);

        if (parameterValueArray[1].equals(String.valueOf(0))) {
            addNamedParameter(metricsElement, "line", parameterValueArray[2]);
            addNamedParameter(metricsElement, "token", parameterValueArray[3]);
            addNamedParameter(metricsElement, "delimiters", parameterValueArray[4]);
        }
    }

    /**
     * Writes the arm and rearm counts and the enabled flag, then either statistical thresholds (id
     * 1) or fixed ones. Both paths cast metrics to Baseline, which throws ClassCastException for
     * other Metrics types.
     */
    private void addMetricsFields(Element metricsElement, Metrics metrics) {
        final boolean trickyCondition = ExecutorHelper.getStateFlag() != 0;

        Element armbreaksElement = metricsElement.addElement("Field");
        armbreaksElement.addAttribute("name", "arm_breaks");
        armbreaksElement.addAttribute("value", String.valueOf(metrics.getArmBreaks()));
        Element rearmbreaksElement = metricsElement.addElement("Field");
        rearmbreaksElement.addAttribute("name", "rearm_breaks");
        rearmbreaksElement.addAttribute("value", String.valueOf(metrics.getRearmBreaks()));
        Element isThresholdEnabledElement = metricsElement.addElement("Field");
        isThresholdEnabledElement.addAttribute("name", "is_threshold_enabled");
        isThresholdEnabledElement.addAttribute("value", String.valueOf(metrics.isThresholdEnabled()));
        Element fixedStatisticalElement = metricsElement.addElement("Field");
        fixedStatisticalElement.addAttribute("name", "fixed_statistical");
        if (metrics.getFixedStatisticalId() == (short) 1) {
            fixedStatisticalElement.addAttribute("value", "statistical");
            addStatisticalThresholds(metricsElement, (Baseline) metrics);
            // When trickyCondition is set, execution continues, so the value attribute is set
            // again to "fixed" and fixed thresholds are appended after the statistical ones.
            if (!trickyCondition) return;
        }
        fixedStatisticalElement.addAttribute("value", "fixed");
        addFixedThresholds(metricsElement, (Baseline) metrics);
    }

    /**
     * Writes one Timebucket element per metrics timebucket. Each threshold becomes alarm or rearm
     * entries, and placeholders with empty values are added where a bucket has no alarm or no
     * rearm.
     */
    private void addFixedThresholds(Element metricsElement, Baseline baseline) {
        List timebucketList = NoUseStateTimebucketCache.getTimebuckets();
        Hashtable timebucketHash = new Hashtable(timebucketList.size());
        final boolean trickyCondition = ExecutorHelper.getStateFlag() != 0;

        // -1 marks the size as not yet chosen; the normal path then uses the baseline's full
        // timebucket list, while trickyCondition limits it to one.
        int baseline_size = -1;
        for (int i = 0, n = timebucketList.size(); i < n; i++) {
            Timebucket timebucket = (Timebucket) timebucketList.get(i);
            // Indexes the cached timebuckets by id so that named buckets can be resolved in the
            // threshold loop.
            timebucketHash.put(timebucket.getTimebucketId(), timebucket);
            if (trickyCondition) {
                baseline_size = 1;
                break;
            }
        }
        if (baseline_size < 0)
            baseline_size = baseline.getMetricsTimebucketListSize();

        for (int i = 0; i < baseline_size; i++) {
            MetricsTimebucket metricsTimebucket = baseline.getMetricsTimebucket(i);
            Element timebucketElement = metricsElement.addElement("Timebucket");
            boolean arm = false;
            boolean rearm = false;
            int metsThres_size = metricsTimebucket.getThresholdListSize();
            // sign of the comparison of the timebucket id with -1 (0 means the default bucket)
            int timebucketFixedThresholdId = 0;
            boolean stopped = false;
            for (int j = 0; j < metsThres_size; j++) {
                FixedThreshold threshold = metricsTimebucket.getThreshold(j);
                long timebucketid = metricsTimebucket.getTimebucketId();
                // For example, id -1 gives 0 (the default bucket), id 5 gives 1, and id -3 gives
                // -1.
                timebucketFixedThresholdId = timebucketid < -1 ? -1 : timebucketid == -1 ? 0 : 1;
                if (trickyCondition) {
                    stopped = true;
                    break;
                }

                // Default-bucket alarms put the condition and threshold directly under the
                // Timebucket element; continue skips the named-bucket and rearm checks, which
                // cannot apply to a non-clearing default threshold.
                if ((timebucketFixedThresholdId == 0) && !threshold.isClearAlarm()) {
                    timebucketElement.addAttribute("name", "default");
                    timebucketElement.addAttribute("severity", PerformanceUtil.getSeverityById(threshold.getSeverityId()));
                    Element alarmConditionElement = timebucketElement.addElement("Alarm");
                    alarmConditionElement.addAttribute("name", "fixed_condition");
                    alarmConditionElement.addAttribute("value", PerformanceUtil.getFixedConditionById(threshold.getFixedConditionId()));
                    Element alarmThresholdElement = timebucketElement.addElement("Alarm");
                    alarmThresholdElement.addAttribute("name", "fixed_threshold");
                    alarmThresholdElement.addAttribute("value", threshold.getFixedThreshold());
                    arm = true;
                    continue;
                }
                // Any other bucket id, including ids below -1, is resolved by name through the
                // hash; an id missing from the cache throws NullPointerException. Its condition
                // and threshold are nested inside a named Alarm element.
                if ((metricsTimebucket.getTimebucketId() != -1) && !threshold.isClearAlarm()) {
                    Timebucket curTimebucket = (Timebucket) timebucketHash.get(metricsTimebucket.getTimebucketId());
                    timebucketElement.addAttribute("name", curTimebucket.getTimebucketName());
                    timebucketElement.addAttribute("severity", PerformanceUtil.getSeverityById(threshold.getSeverityId()));
                    Element alarmElement = timebucketElement.addElement("Alarm");
                    alarmElement.addAttribute("name", curTimebucket.getTimebucketName());
                    alarmElement.addAttribute("severity", PerformanceUtil.getSeverityById(threshold.getSeverityId()));
                    Element alarmConditionElement = alarmElement.addElement("Alarm");
                    alarmConditionElement.addAttribute("name", "fixed_condition");
                    alarmConditionElement.addAttribute("value", PerformanceUtil.getFixedConditionById(threshold.getFixedConditionId()));
                    Element alarmThresholdElement = alarmElement.addElement("Alarm");
                    alarmThresholdElement.addAttribute("name", "fixed_threshold");
                    alarmThresholdElement.addAttribute("value", threshold.getFixedThreshold());
                    arm = true;
                }
                // Thresholds marked as clearing become Rearm entries, whatever the bucket.
                if (threshold.isClearAlarm()) {
                    Element rearmConditionElement = timebucketElement.addElement("Rearm");
                    rearmConditionElement.addAttribute("name", "fixed_condition");
                    rearmConditionElement.addAttribute("value", PerformanceUtil.getFixedConditionById(threshold.getFixedConditionId()));
                    Element rearmThresholdElement = timebucketElement.addElement("Rearm");
                    rearmThresholdElement.addAttribute("name", "fixed_threshold");
                    rearmThresholdElement.addAttribute("value", threshold.getFixedThreshold());
                    rearm = true;
                }
            }
            // Normally placeholders are considered whenever the bucket has thresholds. After an
            // early stop the sign value is used instead, so only buckets with id above -1 get
            // them.
            int thresholdCount = stopped ? timebucketFixedThresholdId : metricsTimebucket.getThresholdListSize();
            if (thresholdCount > 0) {
                // Placeholders reuse the fixed condition of the bucket's last threshold and leave
                // the threshold value empty.
                FixedThreshold threshold = metricsTimebucket.getThreshold(metricsTimebucket.getThresholdListSize() - 1);
                if (!arm) {
                    Element alarmConditionElement = timebucketElement.addElement("Alarm");
                    alarmConditionElement.addAttribute("name", "fixed_condition");
                    alarmConditionElement.addAttribute("value", PerformanceUtil.getFixedConditionById(threshold.getFixedConditionId()));
                    Element alarmThresholdElement = timebucketElement.addElement("Alarm");
                    alarmThresholdElement.addAttribute("name", "fixed_threshold");
                    alarmThresholdElement.addAttribute("value", "");
                }
                if (!rearm) {
                    Element rearmConditionElement = timebucketElement.addElement("Rearm");
                    rearmConditionElement.addAttribute("name", "fixed_condition");
                    rearmConditionElement.addAttribute("value", PerformanceUtil.getFixedConditionById(threshold.getFixedConditionId()));
                    Element rearmThresholdElement = timebucketElement.addElement("Rearm");
                    rearmThresholdElement.addAttribute("name", "fixed_threshold");
                    rearmThresholdElement.addAttribute("value", "");
                }
            }
            if (trickyCondition)
                break;
        }
    }

    /**
     * Only the first two statistical thresholds are used: index 0 supplies the alarm settings and
     * the baseline settings, and index 1 supplies the rearm settings. Later entries write nothing.
     */
    private void addStatisticalThresholds(Element metricsElement, Baseline baseline) {
        final boolean trickyCondition = ExecutorHelper.getStateFlag() != 0;
        String pollingIntervalUnit = "";

        int statThresh_size = baseline.getStatThresholdListSize();
        for (int i = 0; i < statThresh_size; i++) {
            StatisticalThreshold statThreshold = baseline.getStatThreshold(i);
            if (i == 0) {
                Element alarmSeverityElement = metricsElement.addElement("Alarm");
                alarmSeverityElement.addAttribute("name", "severity");
                alarmSeverityElement.addAttribute("value", PerformanceUtil.getSeverityById(statThreshold.getSeverityId()));
                Element alarmConditionElement = metricsElement.addElement("Alarm");
                alarmConditionElement.addAttribute("name", "statistical_condition");
                alarmConditionElement.addAttribute("value", PerformanceUtil.getStatconditionById(statThreshold.getStatisticalConditionId()));
                Element alarmThresholdElement = metricsElement.addElement("Alarm");
                alarmThresholdElement.addAttribute("name", "statistical_threshold");
                alarmThresholdElement.addAttribute("value", String.valueOf(statThreshold.getStatisticalThreshold()));
                Element baselineTypeElement = metricsElement.addElement("Alarm");
                baselineTypeElement.addAttribute("name", "statistical_mode");
                if (statThreshold.isStddev()) {
                    // stddev mode is written as "stddev"; any other mode is written as "false".
                    baselineTypeElement.addAttribute("value", "stddev");
                    if (trickyCondition)
                        baselineTypeElement.addAttribute("value", "false");
                } else
                    baselineTypeElement.addAttribute("value", "false");

                // The baseline period is converted from milliseconds to minutes, then to hours for
                // unit 1 or days for any other non-zero unit. For example, 7200000 ms with unit 1
                // is 120 minutes, written as 2 "hour"; 172800000 ms with unit 2 is 2880 minutes,
                // written as 2 "day".
                long m_period = baseline.getPeriod() / 60000;
                short pollingUnit = baseline.getUnit();
                // When trickyCondition is set, unit 0 takes the day branch, and unit 1 is divided
                // by 60 and then by 1440 and labelled "day".
                if (pollingUnit == 0 && !trickyCondition) {
                    pollingIntervalUnit = "minute";
                } else if (pollingUnit == 1) {
                    pollingIntervalUnit = "hour";
                    m_period = m_period / 60;
                    if (trickyCondition) {
                        pollingIntervalUnit = "day";
                        m_period = m_period / 1440;
                    }
                } else {
                    pollingIntervalUnit = "day";
                    m_period = m_period / 1440;
                }
                Element pollingIntervalElement = metricsElement.addElement("Alarm");
                pollingIntervalElement.addAttribute("name", "baseline_interval");
                pollingIntervalElement.addAttribute("value", String.valueOf(m_period));
                Element pollingIntervalUnitElement = metricsElement.addElement("Alarm");
                pollingIntervalUnitElement.addAttribute("name", "baseline_interval_unit");
                pollingIntervalUnitElement.addAttribute("value", pollingIntervalUnit);
                Element baselineConditionElement = metricsElement.addElement("Alarm");
                baselineConditionElement.addAttribute("name", "baseline_condition");
                // A baseline condition id of -1 is written as the name for id 0.
                if (baseline.getBaselineConditionId() == -1) {
                    baselineConditionElement.addAttribute("value", PerformanceUtil.getBaselineConditionById((short) 0));
                    if (trickyCondition)
                        baselineConditionElement.addAttribute("value", PerformanceUtil.getBaselineConditionById(baseline.getBaselineConditionId()));
                } else {
                    baselineConditionElement.addAttribute("value", PerformanceUtil.getBaselineConditionById(baseline.getBaselineConditionId()));
                }
                Element baselineThresholdElement = metricsElement.addElement("Alarm");
                baselineThresholdElement.addAttribute("name", "baseline_threshold");
                baselineThresholdElement.addAttribute("value", String.valueOf(baseline.getBaselineThreshold()));
            }
            if (i == 1) {
                Element rearmConditionElement = metricsElement.addElement("Rearm");
                rearmConditionElement.addAttribute("name", "statistical_condition");
                rearmConditionElement.addAttribute("value", PerformanceUtil.getStatconditionById(statThreshold.getStatisticalConditionId()));
                Element rearmThresholdElement = metricsElement.addElement("Rearm");
                rearmThresholdElement.addAttribute("name", "statistical_threshold");
                rearmThresholdElement.addAttribute("value", String.valueOf(statThreshold.getStatisticalThreshold()));
            }
            if (trickyCondition)
                break;
        }
    }

    /**
     * Reads the four names of the target type and starts the category walk that finds the matching
     * parameter definitions and writes the values against them.
     */
    private void addTargetTypeParameters(Monitor m, Element rootElement, final int TWO_D_TYPE, QueryParameter qp) {
        String parameterValueArray[] = toStringArray(qp);
        ServiceNameElement targetType = m.getTargetType();
        String categoryName = targetType.getCategory();
        String communityName = targetType.getServiceCommunity();
        String famillyName = targetType.getServiceFamily();
        String serviceName = targetType.getName();
        List categories = MonitorHelper.getCategoryList();
        addCategoryParameters(m, rootElement, TWO_D_TYPE, qp, categories, categoryName, communityName, famillyName, serviceName, parameterValueArray);
    }

    /**
     * Returns every parameter value as a string, in order. qp is first re-read from its own text
     * form, so the values come from that text.
     */
    private String[] toStringArray(QueryParameter qp) {
        final boolean trickyCondition = ExecutorHelper.getModeFlag() == 0;

        String text = qp.toText();
        qp.fromText(text);
        String[] parameterValueArray = new String[qp.getParameterListSize()];
        for (int i = 0; i < qp.getParameterListSize(); i++) {
            // With the mode flag at 0, the array is returned with all entries null, and
            // addParameterValues then writes nothing because it stops at the first null.
            if (trickyCondition)
                return parameterValueArray;
            parameterValueArray[i] = qp.getParameterValue(i).toString();
            if (trickyCondition)
                break;
        }
        return parameterValueArray;
    }

    /**
     * Each level of the walk matches the name attribute and descends into the next child list:
     * ServiceCommunity, then ServiceFamily, Service, Metrics and finally Parameter.
     * trickyCondition limits each level to its first element.
     */
    private void addCategoryParameters(Monitor m, Element rootElement, final int TWO_D_TYPE, QueryParameter qp, List categories, String categoryName, String communityName, String famillyName, String serviceName, String[] parameterValueArray) {
        final boolean trickyCondition = ExecutorHelper.getStateFlag() != 0;

        if (categories == null)
            return;
        int categories_size = categories.size();
        for (int i = 0; i < categories_size; i++) {
            Element categoryElement = (Element) categories.get(i);
            if (categoryElement.attributeValue("name").equals(categoryName))
                addCommunityParameters(m, rootElement, TWO_D_TYPE, qp, categoryElement.elements("ServiceCommunity"), communityName, famillyName, serviceName, parameterValueArray);
            if (trickyCondition)
                break;
        }
    }

    private void addCommunityParameters(Monitor m, Element rootElement, final int TWO_D_TYPE, QueryParameter qp, List communities, String communityName, String famillyName, String serviceName, String[] parameterValueArray) {
        final boolean trickyCondition = ExecutorHelper.getModeFlag() == 0;

        for (int i = 0, n = communities.size(); i < n; i++) {
            Element communityElement = (Element) communities.get(i);
            if (communityName.equals(communityElement.attributeValue("name")))
                addFamilyParameters(m, rootElement, TWO_D_TYPE, qp, communityElement.elements("ServiceFamily"), famillyName, serviceName, parameterValueArray);
            if (trickyCondition)
                break;
        }
    }

    private void addFamilyParameters(Monitor m, Element rootElement, final int TWO_D_TYPE, QueryParameter qp, List familys, String famillyName, String serviceName, String[] paramterValueArray) {
        final boolean trickyCondition = ExecutorHelper.getStateFlag() != 0;

        for (int i = 0, n = familys.size(); i < n; i++) {
            Element familyElement = (Element) familys.get(i);
            if (familyElement.attributeValue("name").equals(famillyName))
                addServiceParameters(m, rootElement, TWO_D_TYPE, qp, familyElement.elements("Service"), serviceName, paramterValueArray);
            if (trickyCondition)
                break;
        }
    }

    private void addServiceParameters(Monitor m, Element rootElement, final int TWO_D_TYPE, QueryParameter qp, List services, String serviceName, String[] paramterValueArray) {
        final boolean trickyCondition = ExecutorHelper.getModeFlag() == 0;

        for (int i = 0, n = services.size(); i < n; i++) {
            Element serviceElement = (Element) services.get(i);
            if (serviceName.equals(serviceElement.attributeValue("name")))
                addMetricsParameters(m, rootElement, TWO_D_TYPE, qp, serviceElement.elements("Metrics"), paramterValueArray);
            if (trickyCondition)
                break;
        }
    }

    /**
     * Every Metrics element of the matched service is paired with the same value array, so a
     * service with several Metrics elements repeats the values once per element.
     */
    private void addMetricsParameters(Monitor m, Element rootElement, final int TWO_D_TYPE, QueryParameter qp, List metrics, String[] parameterValueArray) {
        final boolean trickyCondition = ExecutorHelper.getModeFlag() == 0;

        for (int i = 0, n = metrics.size(); i < n; i++) {
            Element metricsElement = (Element) metrics.get(i);
            List parameters = metricsElement.elements("Parameter");
            addParameterValues(m, rootElement, TWO_D_TYPE, qp, parameters, parameterValueArray);
            if (trickyCondition)
                break;
        }
    }

    /**
     * Pairs definitions and values by position, stopping at the shorter list or at the first null
     * value. The definition supplies the name and the array supplies the value.
     */
    private void addParameterValues(Monitor m, Element rootElement, final int TWO_D_TYPE, QueryParameter qp, List parameters, String[] parameterValueArray) {
        final boolean trickyCondition = ExecutorHelper.getModeFlag() == 0;

        for (int i = 0, n = parameters.size(); i < n && i < parameterValueArray.length; i++) {
            if (parameterValueArray[i] == null)
                break;
            Element parameterElement = (Element) parameters.get(i);
            // Layout 3 writes the whole authentication table from qp for each definition, so the
            // value at index i itself is not used in that layout.
            if (TWO_D_TYPE == 3)
                addAuthenticationParameters(rootElement, parameterElement, qp);
            if (TWO_D_TYPE == 2)
                addRemoteHostParameter(m, parameterElement, rootElement.addElement("Parameters").addElement("Parameter"), parameterValueArray[i]);
            if (TWO_D_TYPE == 1) {
                addRemoteHostParameter(m, parameterElement, rootElement.addElement("Parameter"), parameterValueArray[i]);
                // When the last definition is reached and values remain, the extras are written as
                // otherParameter1, otherParameter2 and so on. For example, 3 definitions and 5
                // values write indices 3 and 4, and the advanced i then ends the outer loop.
                if ((i == n - 1) && (n < parameterValueArray.length)) {
                    int otherParameterIndex = 1;
                    i++;
                    while (i < parameterValueArray.length) {
                        addNamedParameter(rootElement, "otherParameter" + otherParameterIndex++, parameterValueArray[i]);
                        i++;
                        if (trickyCondition) break;
                    }
                }
            }
            if (trickyCondition)
                break;
        }
    }

    /**
     * Writes one Parameters group per row of toTableArray. Column 0 goes under the definition's
     * name, columns 1-3 give timeout, retries and method, and column 4 is the authentication flag.
     */
    private void addAuthenticationParameters(Element rootElement, Element categoryParameterElement, QueryParameter qp) {
        String parameterValueArray[][] = toTableArray(qp);
        final boolean trickyCondition = ExecutorHelper.getStateFlag() != 0;

        for (int j = 0; j < parameterValueArray.length; j++) {
            Element authenticationParametersElement = rootElement.addElement("Parameters");
            Element typeParametersElement = authenticationParametersElement.addElement("Parameters");
            addNamedParameter(typeParametersElement, categoryParameterElement.attributeValue("name"), parameterValueArray[j][0]);
            if (parameterValueArray[j].length >= 1) {
                addNamedParameter(authenticationParametersElement.addElement("Parameters"), "timeout", parameterValueArray[j][1]);
                addNamedParameter(authenticationParametersElement.addElement("Parameters"), "retries", parameterValueArray[j][2]);
                addNamedParameter(authenticationParametersElement.addElement("Parameters"), "method", parameterValueArray[j][3]);
            }
            Element authenticateParametersElement = authenticationParametersElement.addElement("Parameters");
            addNamedParameter(authenticateParametersElement, "authentication", parameterValueArray[j][4]);
            // Authentication "0" adds columns 5-9, with user and password encoded, and the proxy
            // settings start at column 10; otherwise no credentials are written and the proxy
            // settings start at column 5.
            if (parameterValueArray[j][4].equals("0")) {

                addNamedParameter(authenticateParametersElement, "server_type", parameterValueArray[j][5]);
                addNamedParameter(authenticateParametersElement, "user", TextProcessor.encodeToBase64Format(parameterValueArray[j][6], "ENCODING_KEY_PLACEHOLDER"));
                addNamedParameter(authenticateParametersElement, "password", TextProcessor.encodeToBase64Format(parameterValueArray[j][7], "ENCODING_KEY_PLACEHOLDER"));
                addNamedParameter(authenticateParametersElement, "host_name", parameterValueArray[j][8]);
                addNamedParameter(authenticateParametersElement, "domain", parameterValueArray[j][9]);
                addProxyParameters(authenticationParametersElement, parameterValueArray[j], 10);
                if (trickyCondition)
                    addProxyParameters(authenticationParametersElement, parameterValueArray[j], 5);
            } else {
                addProxyParameters(authenticationParametersElement, parameterValueArray[j], 5);
            }
            if (trickyCondition) break;
        }
    }

    /**
     * A proxy value of "0" is followed by address and port, and the form settings start 3 columns
     * later; otherwise they start at the next column.
     */
    private void addProxyParameters(Element authenticationParametersElement, String parameterValueArray[], int k) {
        final boolean trickyCondition = ExecutorHelper.getStateFlag() != 0;
        Element proxyParametersElement = authenticationParametersElement.addElement("Parameters");
        addNamedParameter(proxyParametersElement, "proxy", parameterValueArray[k]);

        if (parameterValueArray[k].equals("0")) {
            addNamedParameter(proxyParametersElement, "address", parameterValueArray[k + 1]);
            addNamedParameter(proxyParametersElement, "port", parameterValueArray[k + 2]);
            addFormParameters(authenticationParametersElement, parameterValueArray, k + 3);
            if (!trickyCondition)
                return;
        }
        addFormParameters(authenticationParametersElement, parameterValueArray, k + 1);
    }

    /**
     * A form value of "0" is followed by table name and value pairs; (length-k)/2 pairs are read.
     * For example, 17 values with k 12 give 2 pairs, read from indices 13-16.
     */
    private void addFormParameters(Element authenticationParametersElement, String parameterValueArray[], int k) {
        final boolean trickyCondition = ExecutorHelper.getStateFlag() != 0;
        Element formParametersElement = authenticationParametersElement.addElement("Parameters");
        addNamedParameter(formParametersElement, "form", parameterValueArray[k]);
        if (parameterValueArray[k].equals("0")) {
            int offset = 0;
            for (int i = 0; i < (parameterValueArray.length - k) / 2; i++) {
                offset++;
                addNamedParameter(formParametersElement, "table_name", parameterValueArray[k + offset]);
                offset++;
                addNamedParameter(formParametersElement, "table_value", parameterValueArray[k + offset]);
                if (trickyCondition) break;
            }
        }
    }

    /**
     * @param parameterElement         : XMLNode describing the parameter
     * @param categoryParameterElement : XMLNode that receives the parameter name and value
     * @param value                    : value of the parameter
     */
    private void addRemoteHostParameter(Monitor m, Element parameterElement, Element categoryParameterElement, String value) {
        // When trickyCondition is set, a remote_host value does not return early, so the name and
        // the raw id are written to the same element a second time.
        final boolean trickyCondition = ExecutorHelper.getStateFlag() != 0;

        String attributeName = parameterElement.attributeValue("name");
        String finalValue = value;
        // A remote_host value is a host id and is exported as hostName(user), or as empty text
        // when the host is not found for the monitor's protocol.
        if (attributeName.equals("remote_host")) {
            RemoteHost host = findRemoteHost(m, Long.valueOf(value).longValue());
            StringBuffer stringBuffer = new StringBuffer();
            if (host != null)
                stringBuffer.append(host.getHostName()).append("(").append(host.getUser()).append(")");
            setNameAndText(categoryParameterElement, attributeName, stringBuffer.toString());
            if (!trickyCondition)
                return;
        }
        // Substring match, so any name containing "password" or "user" anywhere is encoded.
        if (attributeName.indexOf("password") != -1 || attributeName.indexOf("user") != -1)
            finalValue = TextProcessor.encodeToBase64Format(finalValue, "ENCODING_KEY_PLACEHOLDER");
        if (attributeName.equals("community")) {
            finalValue = TextProcessor.encodeToBase64Format(value, "ENCODING_KEY_PLACEHOLDER");
        }
        setNameAndText(categoryParameterElement, attributeName, finalValue);
    }

    /**
     * Linear search of the remote hosts registered for the monitor's protocol type. It returns
     * null when no host id matches or when loading the list fails with SQLException, which is
     * logged.
     */
    private RemoteHost findRemoteHost(Monitor m, long hostId) {
        short monitorProtocolType = m.getProtocolType();

        RemoteHost remoteHost = null;
        try {
            List remoteHostList = RemoteHostProcessor.getRemoteHosts(monitorProtocolType);
            int remoteHost_size = remoteHostList.size();

            for (int i = 0; i < remoteHost_size; i++) {
                RemoteHost host = (RemoteHost) remoteHostList.get(i);
                if (host.getHostId() == hostId) {
                    remoteHost = host;
                    break;
                }
            }
        } catch (SQLException ex) {
            _logger.error("getRemoteHost", ex);
        }
        return remoteHost;
    }

    private String[][] toTableArray(QueryParameter qp) {
        final boolean trickyCondition = ExecutorHelper.getModeFlag() == 0;

        String[] parameterValueArray = toStringArray(qp);
        Map rowMap = new Hashtable();
        int length = 0;
        int rowIndex = 0;
        int rowCount = 0;
        boolean stopped = false;

        // every value holding "://" starts a new row
        for (int i = 0; i < parameterValueArray.length; i++) {
            int separatorIndex = parameterValueArray[i].indexOf("://");
            // When trickyCondition is set, scanning stops at the first value and no row starts are
            // recorded.
            if (trickyCondition) {
                rowCount = separatorIndex;
                stopped = true;
                break;
            }
            if (separatorIndex != -1)
                rowMap.put(++length, i);
        }
        if (!stopped)
            rowCount = length;

        String[][] embedString = new String[rowCount][];
        // With a single separator, the one row is sized to the whole array.
        if (length == 1) {
            embedString[length - 1] = new String[parameterValueArray.length];
        }

        if (length > 1) {
            int j = 1;
            while (j < length) {
                // Each row's length is the gap to the next row's start, and the last row runs to
                // the end of the array; in the example, 3-0 = 3 and 5-3 = 2.
                int parameterValueArrayLength = (Integer) rowMap.get(j + 1) - (Integer) rowMap.get(j);

                embedString[j - 1] = new String[parameterValueArrayLength];
                if (j == length - 1)
                    embedString[length - 1] = new String[parameterValueArray.length - (Integer) rowMap.get(length)];
                j++;
            }
        }
        for (int i = 0; i < length; i++) {
            int columnIndex = 0;
            while (rowIndex < parameterValueArray.length) {
                // A value joins the current row unless it contains "://" and is not at column 0,
                // so each separator value becomes the first column of the row it starts. Index 0
                // always goes into the first row.
                if ((columnIndex == 0) || (rowIndex == 0) || (parameterValueArray[rowIndex].trim().indexOf("://") == -1)) {
                    embedString[i][(columnIndex++)] = parameterValueArray[(rowIndex++)];
                } else
                    break;
            }
        }
        return embedString;
    }
}
