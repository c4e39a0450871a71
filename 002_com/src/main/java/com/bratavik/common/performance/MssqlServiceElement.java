/*
 * Reads an mssql.xml configuration file into static lookup tables and turns them into two
 * ServiceElement descriptions: one for the server metrics and one for the service-state metrics.
 * Both are registered in the map returned by MonitorHelper.getServiceLocalName(). The constructor
 * does the work in order: it loads the XML sections into the static maps, resolves the constant
 * name-to-id map, then builds and registers the service-state element, followed by the server
 * element. Both elements share the common section, while each takes its own metric and threshold
 * sections. A failure during construction is logged and swallowed, so the object can exist with a
 * null config root and with partial or no registration.
 */
package com.bratavik.common.performance;

import com.nornero.performance.QueryParameterElement;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.HeadlessDimension;
import com.bratavik.mainframe.performance.MetricsElement;
import com.bratavik.mainframe.performance.MonitorBroker;
import com.bratavik.mainframe.performance.ServiceElement;
import com.bratavik.server.msp.Command;
import com.bratavik.server.performance.PMDBMonitorProviderMBean;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class MssqlServiceElement {
    /**
     * XML attribute names of a metric parameter; the same strings also serve as the keys of each
     * per-metric map built by loadMetricParameters.
     */
    private static String METRIC_NAME= "name";
    private static String METRIC_INPUT= "input";
    private static String METRIC_IS_VISIBLE= "isVisible";
    private static String METRIC_VALIDATION= "validation";
    private static String METRIC_UNIT= "unit";
    private static String METRIC_VALUE= "value";
    private static String METRIC_LINE= "line";

    /**
     * Static tables filled by loadConfigSections and shared by every instance; a later
     * construction puts over existing keys but never clears entries left by an earlier file.
     */
    private final static HashMap<String, String> _commonConfig2value = new HashMap<String, String>();
    /**
     * Metric sections map each line attribute, such as "1", to that parameter's attribute map;
     * createQueryParameters looks entries up by these line keys.
     */
    private final static HashMap<String, HashMap<String, String>> _metricConfig2value = new HashMap<String, HashMap<String, String>>();
    private final static HashMap<String, HashMap<String, String>> _serviceMetricConfig2value = new HashMap<String, HashMap<String, String>>();
    private final static HashMap<String, String> _thresholdConfig2value = new HashMap<String, String>();

     private final static HashMap<String, String> _serviceThresholdConfig2value = new HashMap<String, String>();

    /**
     * Constant name to numeric id, set in the constructor from the MBean server or MonitorBroker;
     * createConfigThresholds reads it, so it must be set before the register calls run.
     */
    private static Map<String, Integer> _constantNameToId;

    private Element _configRoot;

    private static final Logger _logger = Logger.getLogger(MssqlServiceElement.class.getName());


    public MssqlServiceElement(String category) {

        // Read once here; a null cache makes the client branch below run even on the server side.
        Command[] cmdCache = Timebucket.getCommandCache();
        try {
            // category is a path prefix joined directly to the file name, so it needs its trailing
            // separator; for example "conf/sql/" gives "conf/sql/mssql.xml".
            String fileName = category + "mssql.xml";

            if (!new File(fileName).exists()) {
                // if mssql.xml does not exist under the category path, use the default one
                // under the server config path
                fileName = MonitorBroker.getServerConfigPath() + "mssql.xml";
            }

            SAXReader saxReader = new SAXReader();
            // External general and parameter entities are turned off, so the parser does not
            // resolve entity references to outside resources while reading the file.
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            FileInputStream inputStream = new FileInputStream(fileName);
            Document document = saxReader.read(inputStream);
            inputStream.close();
            // Every section lookup below goes through the AllConfigs child; if it is absent,
            // loadConfigSections fails and the outer catch logs the error.
            _configRoot = document.getRootElement().element("AllConfigs");

            // Must run before the register calls, which read only the static maps filled here.
            loadConfigSections(_configRoot);

            boolean serverSide = AppUtil.isServerSide();
            if (serverSide) {

                // Takes the first MBean server registered in this JVM; an empty list makes get(0)
                // throw, which the outer catch logs.
                MBeanServer server = MBeanServerFactory.findMBeanServer(null).get(0);

                try {
                    _constantNameToId =
                            (Map) server.getAttribute(PMDBMonitorProviderMBean.OBJECT_NAME, "ConstantNameToId");
                } catch (Exception e) {
                    throw unwrap(e);
                }

            }
            // On the server side with a null command cache, this replaces the map just read from
            // the MBean attribute.
            if (!serverSide || cmdCache == null) {//Rich Client

                try {
                    _constantNameToId = MonitorBroker.getConstantNameToId();
                } catch (Exception e) {
                    throw unwrap(e);
                }
            }
            // The service-state element is registered before the server element; both depend on
            // _constantNameToId having been set above.
            registerServiceMetrics();
            registerMetrics();

        } catch (Exception e) {
            // Errors are only logged, so callers get an instance even when the file could not be
            // read; getConfigRoot then returns null if reading failed before the root was set.
            _logger.error("in read mssql xml file Error:", e);
        }
    }

    public Element getConfigRoot() {
        return _configRoot;
    }

    /**
     * All five sections must be present, since the loaders call elements() on them without a null
     * check; the two threshold sections reuse the plain name/text loader.
     */
    private void loadConfigSections(Element configSections) {
        Element commonConfig = configSections.element("CommonConfig");
        Element metricConfig = configSections.element("MetricConfig");
        Element serviceStateMetricConfig = configSections.element("ServiceStateMetricConfig");
        Element thresholdConfig = configSections.element("ThresholdConfig");
        Element serviceStateThresholdConfig = configSections.element("ServiceStateThresholdConfig");

        loadCommonParameters(commonConfig, _commonConfig2value);
        loadMetricParameters(metricConfig, _metricConfig2value);
        loadMetricParameters(serviceStateMetricConfig, _serviceMetricConfig2value);
        loadThresholdParameters(thresholdConfig, _thresholdConfig2value);
        loadThresholdParameters(serviceStateThresholdConfig, _serviceThresholdConfig2value);
    }

    /**
     * Loads the name attribute and text of each parameter element.
     */
    private void loadCommonParameters(Element element, HashMap<String, String> paramConfig) {


        Command[] cmdCache = Timebucket.getCommandCache();
        String key;
        String value;

        // Keys are trimmed name attributes and values are trimmed text; a repeated name keeps the
        // last value, and a parameter without a name attribute throws.
        for (Element parameter : element.elements("parameter")) {
            key = parameter.attributeValue("name").trim();
            value = parameter.getText().trim();
            paramConfig.put(key, value);

            // With no command cache the loop stops after the first parameter, so only that entry
            // is stored.
            if (cmdCache == null) {
                break;
            }
        }
    }

    /**
     * Loads the metric parameters, keyed by their line attribute.
     */
    private void loadMetricParameters(Element element, HashMap<String, HashMap<String, String>> paramConfig) {

        Command[] cmdCache = Timebucket.getCommandCache();

        // All seven attributes are required, because each is trimmed without a null check; entries
        // are keyed by line, so two parameters with the same line leave only the later one.
        for (Object obj : element.elements("parameter")) {
            Element parameter = (Element) obj;
            String name = parameter.attributeValue(MssqlServiceElement.METRIC_NAME).trim();
            String input = parameter.attributeValue(MssqlServiceElement.METRIC_INPUT).trim();
            String isVisible = parameter.attributeValue(MssqlServiceElement.METRIC_IS_VISIBLE).trim();
            String validation = parameter.attributeValue(MssqlServiceElement.METRIC_VALIDATION).trim();
            String unit = parameter.attributeValue(MssqlServiceElement.METRIC_UNIT).trim();
            String value = parameter.attributeValue(MssqlServiceElement.METRIC_VALUE).trim();
            String line = parameter.attributeValue(MssqlServiceElement.METRIC_LINE).trim();
            HashMap<String, String> metricValue = new HashMap<String, String>();
            metricValue.put(MssqlServiceElement.METRIC_NAME, name);
            metricValue.put(MssqlServiceElement.METRIC_INPUT, input);
            metricValue.put(MssqlServiceElement.METRIC_IS_VISIBLE, isVisible);
            metricValue.put(MssqlServiceElement.METRIC_VALIDATION, validation);
            metricValue.put(MssqlServiceElement.METRIC_UNIT, unit);
            metricValue.put(MssqlServiceElement.METRIC_VALUE, value);
            metricValue.put(MssqlServiceElement.METRIC_LINE, line);
            paramConfig.put(line, metricValue);
            // As in loadCommonParameters, a null command cache keeps only the first metric
            // parameter.
            if (cmdCache == null) {
                break;
            }
        }
    }

    /**
     * @label ThresholdConfig
     */
    private void loadThresholdParameters(Element element, HashMap<String, String> paramConfig) {
        loadCommonParameters(element, paramConfig);
    }

    private void registerMetrics() {
        // The key comes from getServiceNameElement(false), so this entry carries local name
        // MSSQLSERVER, while registerServiceMetrics uses the SqlService key.
        MonitorHelper.getServiceLocalName().put(getServiceNameElement(false), createServiceElement(_metricConfig2value
                , _thresholdConfig2value));
    }

    private void registerServiceMetrics() {
        MonitorHelper.getServiceLocalName().put(getServiceNameElement(true), createServiceElement(_serviceMetricConfig2value
                , _serviceThresholdConfig2value));
    }

    /**
     * Builds the registry key from the common section's categoryName and communityName; only the
     * local name depends on isServiceState, so the two registered keys differ in that field alone.
     */
    public ServiceNameElement getServiceNameElement(boolean isServiceState) {

        String categoryName = _commonConfig2value.get("categoryName");
        String communityName = _commonConfig2value.get("communityName");

        String localName = null;
        if(isServiceState)
        {
            localName="SqlService";
        }else {
        localName = "MSSQLSERVER";
        }
        return new ServiceNameElement(categoryName, communityName, localName, "MSSQLSERVICE", "MSSQL");
    }

    private ServiceElement createServiceElement(HashMap<String, HashMap<String, String>> metricConfig
            , HashMap<String, String> thresholdConfig) {

        Map<String, MetricsElement> mssqlListMetrics = createMetricsMap(metricConfig, thresholdConfig);

        // Each of these common keys must exist, since toString() on a missing value throws; both
        // service elements read the same shared common map.
        boolean isDisable = parseBoolean(_commonConfig2value.get("isDisable").toString());
        String uniqueID = _commonConfig2value.get("value").toString();
        boolean isPercentage = parseBoolean(_commonConfig2value.get("isPercentage").toString());
        boolean isSingleHostSupported = parseBoolean(_commonConfig2value.get("isSingleHost").toString());
        String tooltip = _commonConfig2value.get("tooltip").toString();
        String defaultPort = _commonConfig2value.get("defaultHost").toString();
        boolean isGivenFullParameters = parseBoolean(_commonConfig2value.get("isGivenFullPara").toString());
        boolean isWizardSupported = parseBoolean(_commonConfig2value.get("isWizard").toString());

        return new ServiceElement("MSSQLSERVICE", mssqlListMetrics, isDisable
                , uniqueID, isPercentage
                , isSingleHostSupported, tooltip, defaultPort, isGivenFullParameters, isWizardSupported, null);
    }

    private Map<String, MetricsElement> createMetricsMap(HashMap<String, HashMap<String, String>> metricConfig
            , HashMap<String, String> thresholdConfig) {

        Map<String, MetricsElement> listMetrics = new HashMap<String, MetricsElement>();

        // The map holds one entry, keyed by the common metricsName, so both service elements use
        // the same metrics name.
        String getMetricsName = _commonConfig2value.get("metricsName").toString();
        listMetrics.put(getMetricsName, createMetricsElement(getMetricsName, metricConfig, thresholdConfig));
        return listMetrics;
    }

    private MetricsElement createMetricsElement(final String metricsName, HashMap<String, HashMap<String, String>> metricConfig
            , HashMap<String, String> thresholdConfig) {

        // The id of constant MSSQL_SERVER is narrowed to short and is also passed on to the
        // threshold builder.
        short metricsId = MonitorHelper.getConstantId("MSSQL_SERVER").shortValue();
        List<QueryParameterElement> parameterList = createQueryParameters(metricConfig);
        List<ConfigThresholdElement> thresholdList = createConfigThresholds(metricsName, metricsId, thresholdConfig);
        int width = Integer.valueOf(_commonConfig2value.get("length").toString());
        int length = Integer.valueOf(_commonConfig2value.get("width").toString());
        return new MetricsElement(metricsName, metricsId, parameterList, thresholdList, new HeadlessDimension(width,length));
    }

    private List<QueryParameterElement> createQueryParameters(HashMap<String, HashMap<String, String>> metricConfig) {

        List<QueryParameterElement> parameterList = new ArrayList<QueryParameterElement>();

        Command[] paramCache = Timebucket.getCommandCache();
        for (int i = 1; i <= metricConfig.size(); i++) {
            QueryParameterElement parameter = createQueryParameter(String.valueOf(i), metricConfig);
            // The first parameter is built before this check, so with a null cache it must still
            // be valid, yet the returned list is empty.
            if (paramCache == null) {
                break;
            }
            parameterList.add(parameter);
        }
        return parameterList;
    }

    private QueryParameterElement createQueryParameter(String num, HashMap<String, HashMap<String, String>> metricConfig) {
        HashMap<String, String> metricConfigValue = metricConfig.get(num);
        // Name, input, visibility, validation, unit and default value come from the metric entry;
        // enabled, optional, id postfix, localizable and tooltip come from the common section and
        // are the same for every parameter.
        String paramName = parseNullableString(metricConfigValue.get(MssqlServiceElement.METRIC_NAME).toString());
        String paramPort = parseNullableString(metricConfigValue.get(MssqlServiceElement.METRIC_INPUT).toString());

        boolean isEnabled = parseBoolean(_commonConfig2value.get("isEnabled").toString());

        boolean isVisible = parseBoolean(metricConfigValue.get(MssqlServiceElement.METRIC_IS_VISIBLE).toString());

        boolean isOptional = parseBoolean(_commonConfig2value.get("isOptional").toString());

        String uniqueId = parseNullableString(_commonConfig2value.get("idPostfix").toString());

        String inputValidation = parseNullableString(metricConfigValue.get(MssqlServiceElement.METRIC_VALIDATION).toString());
        String unit = parseNullableString(metricConfigValue.get(MssqlServiceElement.METRIC_UNIT).toString());
        String defaultValue = parseNullableString(metricConfigValue.get(MssqlServiceElement.METRIC_VALUE).toString());
        boolean isLocalizable = parseBoolean(_commonConfig2value.get("isLocalizable").toString());
        String tooltip = parseNullableString(_commonConfig2value.get("tooltip").toString());

        // Parameters are built with an empty option list.
        List optionElementList = new ArrayList();

        return new QueryParameterElement(paramName, paramPort, isEnabled, isVisible, isOptional, uniqueId, inputValidation, unit
                , defaultValue, optionElementList, isLocalizable, tooltip);
    }

    /**
     * Builds the single threshold element of the given metric from the threshold configuration.
     */
    private List<ConfigThresholdElement> createConfigThresholds(final String metricName, final short metricId
            , HashMap<String, String> thresholdConfig) {

        List<ConfigThresholdElement> configThresholdList = new ArrayList<ConfigThresholdElement>();
        String configName = thresholdConfig.get("configName").toString();

        // Unboxing the looked-up id throws if configName is not in _constantNameToId or that map
        // was never set.
        int configId = _constantNameToId.get(configName);
        String unit = parseNullableString(thresholdConfig.get("unit").toString());
        boolean isFixed = parseBoolean(thresholdConfig.get("isFix").toString());
        List optionList = new ArrayList();
        String condition = parseNullableString(thresholdConfig.get("condition").toString());
        String about = parseNullableString(thresholdConfig.get("localeCondition").toString());
        String uniqueId = parseNullableString(_commonConfig2value.get("value").toString());
        boolean isLocalizable = parseBoolean(thresholdConfig.get("isNoThreshold").toString());
        boolean isEnabled = parseBoolean(thresholdConfig.get("isMulti").toString());
        String multiLineValue = parseNullableString(thresholdConfig.get("line").toString());
        String multiTokenValue = parseNullableString(thresholdConfig.get("token").toString());
        String multiDelimiterValue = parseNullableString(thresholdConfig.get("delimiter").toString());
        String toolTip = parseNullableString(_commonConfig2value.get("tooltip").toString());

        configThresholdList.add(new ConfigThresholdElement(metricName, metricId, configName, configId
                , unit, isFixed, optionList, condition, about, uniqueId, isLocalizable, isEnabled, multiLineValue
                , multiTokenValue, multiDelimiterValue, toolTip));
        // The list always holds exactly one element.
        return configThresholdList;
    }


    /**
     * Only a trimmed, case-insensitive "true" yields true; "yes", "1" or any other text yields
     * false, and a null argument throws.
     */
    private static boolean parseBoolean(String s) {
        if ("true".equalsIgnoreCase(s.trim())) {
            return true;
        }
        return false;
    }

    /**
     * Maps the literal text null, in any case, to a Java null; anything else is returned trimmed,
     * so " x " becomes "x".
     */
    private static String parseNullableString(String s) {
        String str = s.trim();
        if ("null".equalsIgnoreCase(str)) {
            return null;
        }
        return str;
    }

  /**
   * Returns the exception unchanged, so the constructor rethrows the very exception it caught.
   */
  private static Exception unwrap(Exception e) {
        return e;
    }
}
