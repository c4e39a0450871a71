/*
 * Reads exchange.xml and turns it into lookup maps of service families, services, display names
 * and descriptions, plus one monitoring definition for each service. The constructor parses the
 * file with dom4j and loads the families and their services. It then loads the AllConfigs
 * parameter sections into static maps, loads the general services and fetches the
 * constant-name-to-id table. Last, it builds a ServiceNameElement and ServiceElement pair for
 * every family service and every general service. Each pair goes into the map returned by
 * MonitorHelper.getServiceLocalName(), and the ServiceNameElements are also kept here for lookup.
 * The config maps and the id table are static, so all instances read and overwrite the same
 * copies.
 */
package com.bratavik.common.performance;

import com.nornero.performance.QueryParameterElement;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.HeadlessDimension;
import com.bratavik.mainframe.performance.MetricsElement;
import com.bratavik.mainframe.performance.MonitorBroker;
import com.bratavik.mainframe.performance.ServiceElement;
import com.bratavik.server.performance.PMDBMonitorProviderMBean;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ReadExchangeXML implements IReadExchangeXML {
	/**
	 * These strings are both the attribute names read from a metric parameter element and the keys
	 * of the per-line map built from it.
	 */
	private static String METRIC_NAME = "name";
	private static String METRIC_INPUT = "input";
	private static String METRIC_IS_VISIBLE = "isVisible";
	private static String METRIC_VALIDATION = "validation";
	private static String METRIC_UNIT = "unit";
	private static String METRIC_VALUE = "value";
	private static String METRIC_LINE = "line";
	private static String UNDERLINE = "_";
	/**
	 * HashMap of serviceFamilyNum2serviceFamilyName
	 */
	private HashMap _allServiceFamilyNum2serviceFamilyName;
	/**
	 * HashMap of commonServiceFamilyNum2serviceFamilyName
	 */
	private HashMap _commonServiceFamilyNum2serviceFamilyName;
	/**
	 * HashMap of serviceFamilyName2serviceFamilyNum
	 */
	private HashMap _allServiceFamilyName2serviceFamilyNum;
	/**
	 * HashMap of name2showName
	 */
	private HashMap _allName2showName;
	/**
	 * HashMap of serviceName2serviceDescription
	 */
	private HashMap _allServiceName2serviceDescription;
	private HashMap _allCommonServiceName2serviceDescription;
	
	/**
	 * Filled from CommonConfig and read by the static builders, so it must be loaded before any
	 * service is built; a later instance overwrites the same keys.
	 */
	private static HashMap _commonConfig2value = new HashMap();
	/**
	 * Maps each metric parameter's line attribute to a map of that parameter's seven attributes.
	 */
	private static HashMap _metricConfig2value = new HashMap();
	private static HashMap _serviceStateMetricConfig2value = new HashMap();
	/**
	 * Flat parameter name to trimmed text; its entries become the fields of the single threshold
	 * element built for each service.
	 */
	private static HashMap _thresholdConfig2value = new HashMap();
	private static HashMap _serviceStateThresholdConfig2value = new HashMap();
	private HashMap _generalServiceName2description;
	/**
	 * Key is the outer family key, then "_", then the service name; the value is that service's
	 * ServiceNameElement.
	 */
	private HashMap _allServiceNameElement; 
	private Element _allConfigs;
	/**
	 * Set in the constructor before any ServiceElement is built, because createThresholdElements
	 * unboxes values from it.
	 */
	private static Map _constantNameToId;
	
	private final Logger _log;

	public ReadExchangeXML(String serverConfigPath){
		_allServiceFamilyNum2serviceFamilyName = new HashMap();
		_commonServiceFamilyNum2serviceFamilyName = new HashMap();
		_allServiceFamilyName2serviceFamilyNum = new HashMap();
		_allName2showName = new HashMap();
		_allServiceName2serviceDescription = new HashMap();
		_allCommonServiceName2serviceDescription = new HashMap();
		_generalServiceName2description = new HashMap();
		_allServiceNameElement = new HashMap();
		
		_log = Logger.getLogger(ReadExchangeXML.class.getName());
		try {
			// The path is joined by plain concatenation, so serverConfigPath must end with a
			// separator; if no file exists there, the broker's server config path is used instead.
			String fileName = serverConfigPath + "exchange.xml";
			File f = new File(fileName);
			if (!f.exists()) {
			    fileName = MonitorBroker.getServerConfigPath()
				    + "exchange.xml";
			}
			
			SAXReader reader = new SAXReader();
			// do not resolve external entities
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			FileInputStream is = new FileInputStream(fileName);
			Document doc = reader.read(is);
			is.close();
			Element server = doc.getRootElement();
			
			List serviceFamilies = server.elements("ServiceFamily");
			loadServiceFamilies(serviceFamilies);
			
			// AllConfigs is loaded before any services are built because createServiceElement and
			// its helpers read the static config maps it fills.
			Element allConfigs = server.element("AllConfigs");
			_allConfigs = allConfigs;
			loadAllConfigs(allConfigs);
			
			Element generalService = server.element("GeneralService");
			setGeneralService(generalService, _allName2showName, _generalServiceName2description);
			
			if (AppUtil.isServerSide()) {
			    // findMBeanServer(null) returns every MBean server registered in this JVM and the
			    // first one is used; an empty list throws IndexOutOfBoundsException, which the
			    // catch below logs.
			    java.util.ArrayList mbservers = MBeanServerFactory.findMBeanServer(null);
			    MBeanServer mbs = null;
			    mbs = (MBeanServer) mbservers.get(0);
			    _constantNameToId = (Map)mbs.getAttribute(PMDBMonitorProviderMBean.OBJECT_NAME, "ConstantNameToId");
			} else {
			    _constantNameToId = MonitorBroker.getConstantNameToId();
			}
			
			MonitorHelper.getServiceLocalName();
			// The keys of _allServiceName2serviceDescription are family numbers, so the
			// number-to-name map is passed as the lookup map.
			setServiceMap(_allServiceName2serviceDescription, _allServiceFamilyNum2serviceFamilyName, _allServiceNameElement, _allName2showName);
			setGeneralServiceToServiceMap(generalService, _generalServiceName2description,
					_allName2showName, _allServiceNameElement);
		} catch (Exception e) {
			// Any failure is only logged, and the object keeps whatever maps were filled before
			// the failure.
			_log.error("read exchange.xml error", e);
		}
	}
	
/**
 * For each general service, the name and num attributes of the GeneralService element supply the
 * family parts. The ServiceNameElement gets the family name, while the element map key uses num +
 * "_" + service name. Unlike family services, these use the service-state metric and threshold
 * configs.
 */
public static void setGeneralServiceToServiceMap(Element generalService, HashMap _generalServiceName2description, 
		HashMap _allName2showName, HashMap _allServiceNameElement) {
	Map monitorLocalName = MonitorHelper.getServiceLocalName();
	Iterator it = _generalServiceName2description.keySet().iterator();
	while (it.hasNext()) {
		String name = it.next().toString();
		String familyName = generalService.attributeValue("name");
		String familyNum = generalService.attributeValue("num");
		ServiceNameElement newService = createServiceNameElement(familyName, name, _allName2showName);
		_allServiceNameElement.put(familyNum + "_" + name, newService);
		ServiceElement element = createServiceElement(name, _serviceStateMetricConfig2value, _serviceStateThresholdConfig2value);
		monitorLocalName.put(newService, element);
	}
}

/**
 * The name and description attributes are required, since trim() on a missing attribute throws
 * NullPointerException; showName is stored untrimmed and may be null.
 */
public static void setGeneralService(Element generalServiceElement,
		final HashMap _allName2showName,
		HashMap generalService) {
	List serviceList = generalServiceElement.elements("service");
	for (int i = 0; i < serviceList.size(); i++) {
		Element s = (Element) serviceList.get(i);
		String serviceName = s.attributeValue("name").trim();
		String serviceDescription = s.attributeValue("description").trim();
		_allName2showName.put(serviceName, s.attributeValue("showName"));
		generalService.put(serviceName, serviceDescription);
	}
}

	/**
	 * All five sections are required; a missing one reaches a loader as null and fails there.
	 */
	private void loadAllConfigs(Element e) {
		Element commonConfig = e.element("CommonConfig");
		Element metricConfig = e.element("MetricConfig");
		Element serviceStateMetricConfig = e.element("ServiceStateMetricConfig");
		Element thresholdConfig = e.element("ThresholdConfig");
		Element serviceStateThresholdConfig = e.element("ServiceStateThresholdConfig");
	
		loadCommonConfig(commonConfig);
		loadMetricParameters(metricConfig, _metricConfig2value);
		loadMetricParameters(serviceStateMetricConfig, _serviceStateMetricConfig2value);
		loadThresholdParameters(thresholdConfig, _thresholdConfig2value);
		loadThresholdParameters(serviceStateThresholdConfig, _serviceStateThresholdConfig2value);
	}
	
	private void loadCommonConfig(Element e) {
		loadParameters(e, _commonConfig2value);
	}
	
	/**
	 * Names and texts are trimmed; if a name is repeated, the last value wins.
	 */
	private void loadParameters(Element e, HashMap commonConfig2value) {
		List parameters = e.elements("parameter");
		for (int i = 0; i < parameters.size(); i ++) {
			Element pe = (Element)parameters.get(i);
			String name = pe.attributeValue("name").trim();
			Object value = pe.getText().trim();
			commonConfig2value.put(name, value);
		}
	}
	
	/**
	 * All seven attributes are required. Entries are keyed by line, so a repeated line replaces
	 * the earlier one, and createQueryParameters later expects the lines "1" through "n".
	 */
	private void loadMetricParameters(Element metricConfigElement, HashMap metricConfig2value) {
		List parameters = metricConfigElement.elements("parameter");
		for (int i = 0; i < parameters.size(); i ++) {
			Element pe = (Element)parameters.get(i);
			String name = pe.attributeValue(METRIC_NAME).trim();
			String input = pe.attributeValue(METRIC_INPUT).trim();
			String isVisible = pe.attributeValue(METRIC_IS_VISIBLE).trim();
			String validation = pe.attributeValue(METRIC_VALIDATION).trim();
			String unit = pe.attributeValue(METRIC_UNIT).trim();
			String value = pe.attributeValue(METRIC_VALUE).trim();
			String line = pe.attributeValue(METRIC_LINE).trim();
			
			HashMap config = new HashMap();
			config.put(METRIC_NAME, name);
			config.put(METRIC_INPUT, input);
			config.put(METRIC_IS_VISIBLE, isVisible);
			config.put(METRIC_VALIDATION, validation);
			config.put(METRIC_UNIT, unit);
			config.put(METRIC_VALUE, value);
			config.put(METRIC_LINE, line);
			
			metricConfig2value.put(line, config);
		}
	}
	
	private void loadThresholdParameters(Element thresholdConfig, HashMap thresholdConfig2value) {
		loadParameters(thresholdConfig, thresholdConfig2value);
	}
	
	/**
	 * Only an isCommon value equal to "true" in any case marks a family as common; name, num and
	 * showName are required. Family show names share _allName2showName with service show names, so
	 * equal names overwrite each other.
	 */
	private void loadServiceFamilies(List families) {
		for (int i = 0; i < families.size(); i++) {
			Element f = (Element) families.get(i);
			String isCommon = f.attributeValue("isCommon");
			String serviceFamilyName = f.attributeValue("name").trim();
			String serviceFamilyNum = f.attributeValue("num").trim();
			String showName = f.attributeValue("showName").trim();
			_allServiceFamilyName2serviceFamilyNum.put(serviceFamilyName,
					serviceFamilyNum);
			_allServiceFamilyNum2serviceFamilyName.put(serviceFamilyNum,
					serviceFamilyName);
			_allName2showName.put(serviceFamilyName, showName);
			if ("true".equalsIgnoreCase(isCommon)) {
				_commonServiceFamilyNum2serviceFamilyName.put(serviceFamilyNum,
						serviceFamilyName);
			}
			List services = f.elements("service");
			setOneServiceFamily(services, serviceFamilyNum, _allName2showName, _allCommonServiceName2serviceDescription, _allServiceName2serviceDescription);
		}
		}

	/**
	 * Builds two maps for the family: all services, and only those whose isCommon is "true". A
	 * missing description is stored as the text "null". Both maps are stored under the family
	 * number even when empty.
	 */
	public static void setOneServiceFamily(List services, String serviceFamilyNum, HashMap _allName2showName, HashMap _allCommonServiceName2serviceDescription, HashMap _allServiceName2serviceDescription) {
		HashMap oneServiceFamily = new HashMap();
		HashMap oneCommonServiceFamily = new HashMap();
		for (int j = 0; j < services.size(); j++) {
			Element s = (Element) services.get(j);
			String serviceName = s.attributeValue("name").trim();
			String showName = s.attributeValue("showName").trim();
			_allName2showName.put(serviceName,
					showName);
			String serviceDescription = s.attributeValue("description");
			if (serviceDescription == null) {
				serviceDescription = "null";
			}
			if ("true".equalsIgnoreCase(s.attributeValue("isCommon"))) {
				oneCommonServiceFamily.put(serviceName,
						serviceDescription);
			}
			oneServiceFamily.put(serviceName, serviceDescription);
		}
		_allCommonServiceName2serviceDescription.put(serviceFamilyNum, oneCommonServiceFamily);
		_allServiceName2serviceDescription.put(serviceFamilyNum, oneServiceFamily);
	}
	
	/**
	 * The outer keys are the family numbers stored by setOneServiceFamily, and looking each one up
	 * in the second map yields the value held in familyNum. That value goes into the
	 * ServiceNameElement, while the outer key, "_" and the service name make the
	 * _allServiceNameElement key. Each service gets its own ServiceElement built from the regular
	 * metric and threshold configs.
	 */
	public static void setServiceMap(HashMap _allServiceName2serviceDescription, HashMap _allServiceFamilyName2serviceFamilyNum, HashMap _allServiceNameElement, HashMap _allName2showName) {
		Map monitorLocalName = MonitorHelper.getServiceLocalName();
		Iterator it = _allServiceName2serviceDescription.keySet().iterator();
		while (it.hasNext()) {
			String familyName = it.next().toString().trim();
			String familyNum = _allServiceFamilyName2serviceFamilyNum.get(familyName).toString();
			HashMap services = (HashMap) _allServiceName2serviceDescription.get(familyName);
			Iterator it1 = services.keySet().iterator();
			while (it1.hasNext()) {
				String name = it1.next().toString().trim();
				ServiceNameElement newService = createServiceNameElement(familyNum, name, _allName2showName);
				_allServiceNameElement.put(familyName + UNDERLINE + name, newService);
				ServiceElement element = createServiceElement(name, _metricConfig2value, _thresholdConfig2value);
				monitorLocalName.put(newService, element);
			} // while (it1.hasNext()) {
		} // while (it.hasNext()) {
	}
	
	/**
	 * Category and community come from CommonConfig and are the same for every service; showName
	 * is null for a name that was never registered.
	 */
	private static ServiceNameElement createServiceNameElement(String familyName, String serviceName, HashMap _allName2showName) {
		String categoryName = (String) _commonConfig2value.get("categoryName");
		String communityName = (String) _commonConfig2value.get("communityName");
		String showName = (String) _allName2showName.get(serviceName);
		ServiceNameElement newService = new ServiceNameElement(categoryName, communityName, familyName, serviceName, showName);
		return newService;
	}

	/**
	 * Every ServiceElement gets the same CommonConfig flags and values, and only the name and
	 * config maps differ. Each CommonConfig key read here must exist, or toString() throws
	 * NullPointerException.
	 */
	private static ServiceElement createServiceElement(String serviceName, HashMap metricParameter, HashMap thresholdParameter) {
		Map metricsMap = createMetricsMap(metricParameter, thresholdParameter);
	
		String isDisable = _commonConfig2value.get("isDisable").toString();
		boolean _isDisable = parseBoolean(isDisable);
		String value = _commonConfig2value.get("value").toString();
		String isPercentage = _commonConfig2value.get("isPercentage").toString();
		boolean _isPercentage = parseBoolean(isPercentage);
		String tooltip = _commonConfig2value.get("tooltip").toString();
		String defaultHost = _commonConfig2value.get("defaultHost").toString();
		String isSingleHost = _commonConfig2value.get("isSingleHost").toString();
		boolean _isSingleHost = parseBoolean(isSingleHost);
		String isGivenFullPara = _commonConfig2value.get("isGivenFullPara").toString();
		boolean _isGivenFullPara = parseBoolean(isGivenFullPara);
		String isWizard = _commonConfig2value.get("isWizard").toString();
		boolean _isWizard = parseBoolean(isWizard);
		ServiceElement e = new ServiceElement(serviceName, metricsMap,
				_isDisable, value, _isPercentage, _isSingleHost, tooltip, defaultHost, _isGivenFullPara, _isWizard, null);
		return e;
	}

	/**
	 * The map always holds exactly one entry, keyed by the CommonConfig metricsName value.
	 */
	private static Map createMetricsMap(HashMap _metricConfig2value, HashMap thresholdParameter) {
		Map metricsMap = new HashMap();
		Object metricsName = _commonConfig2value.get("metricsName");
		MetricsElement eachElement = createMetricsElement(metricsName.toString(), _metricConfig2value, thresholdParameter);
		metricsMap.put(metricsName, eachElement);
		return metricsMap;
	}

	private static MetricsElement createMetricsElement(String metricsName, HashMap _metricConfig2value, HashMap thresholdParameter) {
		// The EXCHANGE_SERVER constant id is narrowed to short for MetricsElement.
		short id = MonitorHelper.getConstantId("EXCHANGE_SERVER").shortValue();
		List queryParams = createQueryParameters(_metricConfig2value);
		
		List thresholdElements = createThresholdElements(metricsName, id, thresholdParameter);
		// A non-numeric length or width throws NumberFormatException, which reaches the
		// constructor's catch.
		int length = Integer.valueOf(_commonConfig2value.get("length").toString());
		int width = Integer.valueOf(_commonConfig2value.get("width").toString());
		MetricsElement eachElement = new MetricsElement(metricsName, id, queryParams, thresholdElements, new HeadlessDimension(length, width));
		return eachElement;
	}

	private static List createQueryParameters(Map metricConfig2value) {
		List queryParameters = new ArrayList();
		for (int i = 1; i <= metricConfig2value.size(); i ++) {
			QueryParameterElement qpe = createQueryParameter(String.valueOf(i), metricConfig2value);
			queryParameters.add(qpe);
		}
		return queryParameters;
	}
	
	private static QueryParameterElement createQueryParameter(String line, Map metricConfig2value) {
		Object x = metricConfig2value.get(line);
		HashMap eachLineValue = (HashMap)x;
		String mName = normalizeValue(eachLineValue.get(METRIC_NAME).toString());
		String mInput = normalizeValue(eachLineValue.get(METRIC_INPUT).toString());
		// isEnabled, isOptional, idPostfix, isLocalizable and tooltip come from CommonConfig, so
		// they are the same for every line; name, input, visibility, validation, unit and value
		// come from the line itself.
		String enableIsTrue = _commonConfig2value.get("isEnabled").toString();
		boolean isEnabled = parseBoolean(enableIsTrue);
		String isVisibleIsTrue = eachLineValue.get(METRIC_IS_VISIBLE).toString();
		boolean isVisible = parseBoolean(isVisibleIsTrue);
		String optionalIsTrue = _commonConfig2value.get("isOptional").toString();
		boolean isOptional = parseBoolean(optionalIsTrue);
		String idPostfix = normalizeValue(_commonConfig2value.get("idPostfix").toString());
		String validation = normalizeValue(eachLineValue.get(METRIC_VALIDATION).toString());
		String unit = normalizeValue(eachLineValue.get(METRIC_UNIT).toString());
		String value = normalizeValue(eachLineValue.get(METRIC_VALUE).toString());
		String isLocalizableIsTrue = _commonConfig2value.get("isLocalizable").toString();
		boolean isLocalizable = parseBoolean(isLocalizableIsTrue);
		String tooltip = normalizeValue(_commonConfig2value.get("tooltip").toString());
		List possibleValues = new ArrayList();
		QueryParameterElement eachParameter = new QueryParameterElement(mName, mInput, isEnabled, isVisible, isOptional, idPostfix, validation, unit, value, possibleValues, isLocalizable, tooltip);
		return eachParameter;
	}

	/**
	 * The map is a flat threshold section, so the list always holds exactly one element; the first
	 * argument receives the metrics name.
	 */
	private static List createThresholdElements(String serviceName, short id, Map map) {
		List c = new ArrayList();
		String key = map.get("configName").toString();
		// The configName text must be a key of the constant id table, and its value is unboxed to
		// int.
		int s = (Integer)_constantNameToId.get(key);
		String unit = normalizeValue(map.get("unit").toString());
		String isFixIsTrue = map.get("isFix").toString();
		boolean isFix = parseBoolean(isFixIsTrue);
		List possibleValues = new ArrayList();
		String condition = normalizeValue(map.get("condition").toString());
		String localeCondition = normalizeValue(map.get("localeCondition").toString());
		// The threshold value and tooltip come from CommonConfig, not from the threshold section.
		String value = normalizeValue(_commonConfig2value.get("value").toString());
		String isNoThreshold = map.get("isNoThreshold").toString();
		boolean _isNoThreshold = parseBoolean(isNoThreshold);
		String isMulti = map.get("isMulti").toString();
		boolean _isMulti = parseBoolean(isMulti);
		String line = normalizeValue(map.get("line").toString());
		String token = normalizeValue(map.get("token").toString());
		String delimiter = normalizeValue(map.get("delimiter").toString());
		String tooltip = normalizeValue(_commonConfig2value.get("tooltip").toString());
		ConfigThresholdElement eachElement = new ConfigThresholdElement(serviceName, id, key, s, unit, isFix, possibleValues, condition, 
				localeCondition, value, _isNoThreshold, _isMulti, line, token, delimiter, tooltip);
		c.add(eachElement);
		return c;
	}
	
	/**
	 * Returns true only for "true" in any case after trimming: " TRUE " gives true, "yes" gives
	 * false, and null throws NullPointerException.
	 */
	private static boolean parseBoolean(String parameter) {
		if ("true".equalsIgnoreCase(parameter.trim())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Turns the text "null" in any case into a real null after trimming: " Null " gives null,
	 * while " ms " gives "ms".
	 */
	private static String normalizeValue(String parameter) {
		String normalizedValue = parameter.trim();
		if ("null".equalsIgnoreCase(normalizedValue)) {
			normalizedValue = null;
		}
		return normalizedValue;
	}
	
	/**
	 * This getter and the ones below return the internal maps themselves, so callers share this
	 * instance's state.
	 */
	@Override
	public HashMap getOneServiceFamily(String serviceFamilyNum) {
		return (HashMap) this._allServiceName2serviceDescription.get(serviceFamilyNum);
	}

	@Override
	public HashMap getAllServiceFamilyName2ServiceFamilyNum() {
		return _allServiceFamilyName2serviceFamilyNum;
	}

	@Override
	public HashMap getAllServiceFamilyNum2ServiceFamilyName() {
		return _allServiceFamilyNum2serviceFamilyName;
	}

	@Override
	public String getShowName(String serviceName) {
		return (String) _allName2showName.get(serviceName);
	}
	
	@Override
	public HashMap getCommonServiceFamilyNum2ServiceFamilyName() {
		return _commonServiceFamilyNum2serviceFamilyName;
	}

	@Override
	public String getServiceFamilyName(String serviceFamilyNum) {
		return (String) this._allServiceFamilyNum2serviceFamilyName
				.get(serviceFamilyNum);
	}

	@Override
	public String getServiceFamilyNum(String serviceFamilyName) {
		return (String) this._allServiceFamilyName2serviceFamilyNum
				.get(serviceFamilyName);
	}
	@Override
	public HashMap getGeneralServiceName2description() {
		return _generalServiceName2description;
	}
	

	@Override
	public HashMap getCommonOneServiceFamily(String serviceFamilyNum) {
		return (HashMap) this._allCommonServiceName2serviceDescription.get(serviceFamilyNum);
	}
	
	@Override
	public ServiceNameElement getServiceNameElement(String serviceFamilyName, String serviceName) {
		// Both parts are trimmed before joining, so (" A ", "svc ") looks up "A_svc"; the family
		// part must match the outer key used when the element map was filled.
		String key = serviceFamilyName.trim() + UNDERLINE + serviceName.trim();
		return (ServiceNameElement)this._allServiceNameElement.get(key);
	}
	
	/**
	 * Returns null if construction failed before AllConfigs was read.
	 */
	public Element getAllConfigs() {
		return _allConfigs;
	}
}
