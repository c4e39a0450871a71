/*
 * Loads the monitor catalogue XML, client-monitor.xml, into static maps and a tree of
 * XmlNodeElement nodes, then answers lookups from them. initDom picks the constant maps and the
 * config directory for server or client, refreshes the client's local file from MonitorBroker when
 * needed, and parses it. applyDocument walks Category, ServiceCommunity, ServiceFamily and Service
 * elements down to metrics, parameters and thresholds, and fills the dialog, remote-host,
 * disable-host and wizard maps. All state is static and shared, and the getters read whatever the
 * last load built. Each builder loop stops after its first element when Timebucket's command cache
 * is null.
 */
package com.bratavik.common.performance;

import com.nornero.performance.DefaultProtocolDialog;
import com.nornero.performance.QueryParameterElement;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.HeadlessDimension;
import com.bratavik.common.util.monitor.Snippet;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.performance.AbstractParameterDialog;
import com.bratavik.mainframe.performance.DialogConstants;
import com.bratavik.mainframe.performance.MetricsElement;
import com.bratavik.mainframe.performance.MonitorBroker;
import com.bratavik.mainframe.performance.MonitorWizardElement;
import com.bratavik.mainframe.performance.ParameterDialogElement;
import com.bratavik.mainframe.performance.ProtocolDialogElement;
import com.bratavik.mainframe.performance.RemoteHostProtocolElement;
import com.bratavik.mainframe.performance.RemoteProtocolDialog;
import com.bratavik.mainframe.performance.ServiceElement;
import com.bratavik.mainframe.performance.SingletonScheduleBroker;
import com.bratavik.mainframe.performance.XmlNodeElement;
import com.bratavik.server.msp.Command;
import com.bratavik.server.performance.ExecutorHelper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.openide.util.NbBundle;
import org.xml.sax.SAXException;

/**
 * @see com.bratavik.mainframe.performance.SingletonScheduleBroker
 */
public class MonitorHelper {

    private static final transient Logger _logger = Logger.getLogger(MonitorHelper.class.getName());

    /**
     * Maps constant names from the XML, such as protocol and threshold names, to Integer ids. It
     * comes from ExecutorHelper on the server side and from MonitorBroker otherwise.
     */
    private static transient Map _constantNameToId;

    /**
     * Reverse of _constantNameToId, from Integer id to name; getConstantName reads it.
     */
    private static transient Map _constantIdToName;

    /**
     * Maps a ServiceNameElement (category, community, family, service name and value) to its
     * ServiceElement. applyDocument creates it anew before the tree is built, because
     * buildServices writes into it.
     */
    private static transient Map _serviceMap;

    /**
     * Maps an Integer protocol id to the ProtocolDialogElement built from a ProtocolDialog
     * element.
     */
    private static transient Map _dialogMap;

    /**
     * Maps an Integer protocol id to the RemoteHostProtocolElement built from a RemoteHostDialog
     * element.
     */
    private static transient Map _remoteHostMap;

    /**
     * Maps an Integer protocol id to the host class name String taken from a DisableHost element.
     */
    private static transient Map _disableHostMap;

    /**
     * Maps a protocol id, as given by MonitorWizardElement, to that wizard element with its
     * device-to-class table.
     */
    private static transient Map _wizardMonitorMap;

    /**
     * Top of the tree: its children are category names, each with its own XmlNodeElement in the
     * node's map.
     */
    private static transient XmlNodeElement _root;

    /**
     * Rebuilt from _path by addExchangeServiceMap at the end of each applyDocument.
     */
    private static transient ReadExchangeXML _readExchangeXML;

    private static transient ReadExchange2007XML _exchange2007XML;

    /**
     * Set only by addMssqlServiceMap, which applyDocument does not call, so it stays null until a
     * caller invokes that method.
     */
    private static transient MssqlServiceElement _mssqlSercieXML;

    /**
     * Set to true in initDom's finally block even when loading failed, so it tells that initDom
     * ran, not that the maps are filled.
     */
    private static transient boolean            _isInited = false;

    /**
     * Evaluated once, when the class loads; it decides which constant source and config directory
     * initDom uses.
     */
    private static transient boolean            _isServerSide = AppUtil.isServerSide();

    /**
     * The raw dom4j Category elements of the last loaded document, not copied.
     */
    private static List _categoryList;
    /**
     * Directory that holds the config files, ending in a separator; initDom sets it, and
     * addExchangeServiceMap and addMssqlServiceMap read from it.
     */
    private static String _path;

    /**
     * Initializes the DOM object.
     */
    public static void initDom(boolean read) {
        try {
            // A null command cache sends the constant maps and the path to the client source even
            // on the server side. It also makes every builder loop stop after one element.
            final Command[] command = Timebucket.getCommandCache();

            try {
                // On the server the constants come from ExecutorHelper; the next block may replace
                // them with MonitorBroker's.
                if (_isServerSide) {
                    _constantNameToId = ExecutorHelper.getConstantsNameToId();
                    _constantIdToName = ExecutorHelper.getConstantsIdToName();
                }
                if (!_isServerSide || command == null) {
                    _constantNameToId = MonitorBroker.getConstantNameToId();
                    _constantIdToName = MonitorBroker.getConstantIdToName();
                }

                StringBuffer strPath = new StringBuffer();
                // Server side: the file is client-monitor.xml under the app server home's conf
                // directory, and _path is that conf directory.
                if (_isServerSide) {
                    strPath.append(AppUtil.getAppServerHomeDirectory()).append("/conf/")
                           .append("client-monitor.xml");
                    _path = AppUtil.getAppServerHomeDirectory() + File.separator + "conf"
                            + File.separator;
                }
                // Client side: the file is client-monitor.xml in the client config directory, and
                // _path is that directory plus a separator.
                if (!_isServerSide || command == null) {
                    strPath.append(AppUtil.getClientConfigDirectory()).append(File.separator)
                           .append("client-monitor.xml");
                    _path = AppUtil.getClientConfigDirectory() + File.separator;
                }

                String sSpath = strPath.toString();
                File file = new File(sSpath);

                // Only the client refreshes its copy. When the file is missing or the broker
                // reports the XML modified, fresh bytes are written and loaded, and the method
                // returns without looking at read.
                if (!_isServerSide && (!file.exists() || SingletonScheduleBroker.isMonitorXMLModified())) {
                    byte[] buf = MonitorBroker.getMonitorXML();
                    if (AppUtil.bytes2File(buf, sSpath)) {
                        loadDocument(file);
                        return;
                    }
                    else {
                        // When the write fails the user sees a message, and control falls through,
                        // so the old file is loaded only if read is true.
                        if (!_isServerSide) {
                            JOptionPane.showMessageDialog(Startup.getFrame(),
                                                          NbBundle.getMessage(MonitorHelper.class, "message_namenotbundle"));
                        }
                    }
                }
                // With read false nothing is parsed, so the maps keep the previous load, or stay
                // null on the first call.
                if (read) {
                    loadDocument(file);
                }
            } catch (MalformedURLException ex) {
                // Errors are logged, not rethrown; callers can tell a failed load only by the maps
                // it left behind.
                _logger.error(ex);
            } catch (DocumentException ex) {
                _logger.error(ex);
            } catch (Exception ex) {
                // This catch-all also takes the NullPointerException from a protocol name missing
                // in _constantNameToId, and a NumberFormatException from a bad length or height in
                // buildMetrics.
                _logger.error("Please examine the constant name usage whether it is already given in the monitor.xml.",
                              ex);
                if (!_isServerSide) {
                    JOptionPane.showMessageDialog(Startup.getFrame(),
                                                  NbBundle.getMessage(MonitorHelper.class, "message_namenotbundle"));
                }
            }
        } finally {
            _isInited = true;
        }
    }

    public static boolean isInited() {
        return _isInited;
    }

    /**
     * Parses, then applies. applyDocument replaces the static maps one after another, so an
     * exception partway leaves the maps already set from this document and the rest from the
     * previous one.
     */
    private static void loadDocument(File file) throws MalformedURLException, DocumentException {
        Document document = readDocument(file);
        applyDocument(document);
    }

    private static Document readDocument(File file) throws MalformedURLException, DocumentException {
        SAXReader reader = new SAXReader();
        // Do not resolve external entities from the monitor XML.
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // On SAXException the read still goes ahead with the parser's default entity settings.
            _logger.warn("Could not disable external entities for the XML parser.", e);
        }
        Document document = reader.read(file);

        return document;
    }

    /**
     * Reads the root's name, value and tooltip attributes, then rebuilds every static structure
     * from the document in a fixed order; _serviceMap must exist before buildCategories runs.
     */
    private static void applyDocument(Document document) {
        Element root = document.getRootElement();
        String name = root.attributeValue("name");
        String value = root.attributeValue("value");
        String tooltip = root.attributeValue("tooltip");

        Map categoryMap = new HashMap();
        List countryList = new ArrayList();
        // countryList and categoryMap are still empty here; buildCategories fills them afterwards.
        _root = new XmlNodeElement(name, countryList, resolveLabel(name, value), categoryMap, tooltip);

        _serviceMap = new HashMap();
        _categoryList = root.elements("Category");

        buildCategories(root, countryList, categoryMap);
        buildProtocolDialogs(root);
        buildRemoteHosts(root);
        buildDisableHosts(root);
        buildWizardMonitors(root);
        // Runs last and reads from _path, which initDom set before loading.
        addExchangeServiceMap();
    }

    /**
     * A value attribute always wins. Without one, the bundle string for the name is used, and the
     * name itself if the lookup returns null or throws. Example: name "cpu" with no value and no
     * bundle entry gives the label "cpu".
     */
    private static String resolveLabel(String name, String value) {
        if (value == null) {
            String label = null;

            try {
                label = Snippet.getBundledString(name);
            } catch (Exception e) {}

            return label != null ? label : name;
        }

        return value;
    }

    /**
     * Each Category becomes an XmlNodeElement keyed by its name in categoryMap, and its name is
     * appended to countryList in document order. With a duplicate name the map keeps the later
     * node but the list holds the name twice.
     */
    private static void buildCategories(Element parentElement, List countryList, Map categoryMap) {
        final Command[] command = Timebucket.getCommandCache();
        // Build Category
        List elementCategoryList = parentElement.elements("Category");

        for (Iterator itcategory = elementCategoryList.iterator(); itcategory.hasNext(); ) {
            Element category = (Element)itcategory.next();
            String name = category.attributeValue("name");
            String value = category.attributeValue("value");

            List communityList = new ArrayList();
            Map communityMap = new HashMap();

            // Children are built first, so the lists and maps are complete when the category node
            // is created.
            buildCommunities(name, category, communityList, communityMap);

            String tooltip = category.attributeValue("tooltip");

            categoryMap.put(name,
                            new XmlNodeElement(name, communityList, resolveLabel(name, value), communityMap, tooltip));
            countryList.add(name);
            // A null command cache stops after the first category.
            if (command == null) {
                break;
            }
        }
    }

    /**
     * Same pattern one level down; categoryName is passed on because buildServices needs it for
     * the service key.
     */
    private static void buildCommunities(String categoryName, Element parentElement, List communityList,
                                         Map communityMap) {
        final Command[] command = Timebucket.getCommandCache();
        List list = parentElement.elements("ServiceCommunity");

        for (Iterator itCommunity = list.iterator(); itCommunity.hasNext(); ) {
            Element community = (Element)itCommunity.next();
            String name = community.attributeValue("name");
            String value = community.attributeValue("value");
            List familyList = new ArrayList();
            Map familyMap = new HashMap();

            buildFamilies(categoryName, name, community, familyList, familyMap);

            String tooltip = community.attributeValue("tooltip");

            communityMap.put(name,
                             new XmlNodeElement(name, familyList, resolveLabel(name, value), familyMap, tooltip));

            communityList.add(name);
            if (command == null) {
                break;
            }
        }
    }

    /**
     * Builds the family level and passes category and community names down to buildServices.
     */
    private static void buildFamilies(String categoryName, String communityName, Element parentElement,
                                      List familyList, Map familyMap) {
        final Command[] command = Timebucket.getCommandCache();
        List list = parentElement.elements("ServiceFamily");

        for (Iterator itFamily = list.iterator(); itFamily.hasNext(); ) {
            Element family = (Element)itFamily.next();
            String name = family.attributeValue("name");
            String value = family.attributeValue("value");
            List serviceList = new ArrayList();
            Map serviceMap = new HashMap();

            buildServices(categoryName, communityName, name, family, serviceList, serviceMap);

            String tooltip = family.attributeValue("tooltip");

            familyMap.put(name,
                          new XmlNodeElement(name, serviceList, resolveLabel(name, value), serviceMap, tooltip));

            familyList.add(name);
            if (command == null) {
                break;
            }
        }
    }

    /**
     * For each Service it builds a ServiceElement with its metrics and flags, registers it in
     * _serviceMap under its full path key, and adds a childless leaf XmlNodeElement to the
     * family's map.
     */
    private static void buildServices(String categoryName, String communityName, String familyName,
                                      Element parentElement, List serviceList, Map serviceMap) {
        final Command[] command = Timebucket.getCommandCache();
        List list = parentElement.elements("Service");

        for (Iterator itService = list.iterator(); itService.hasNext(); ) {
            Element service = (Element)itService.next();
            String name = service.attributeValue("name");
            // Boolean.valueOf(String) is true only for "true", case ignored, so a missing
            // attribute gives false.
            boolean isHostDisabled = Boolean.valueOf(service.attributeValue("isHostDisabled"));
            String value = service.attributeValue("value");
            boolean isPercentage = Boolean.valueOf(service.attributeValue("isPercentage"));

            Map map = buildMetrics(service);
            boolean isSingleHost = Boolean.valueOf(service.attributeValue("isSingleHost"));
            boolean isWizard = false;
            String sWizard = service.attributeValue("isWizard");

            // A missing or blank isWizard attribute leaves isWizard false.
            if ((sWizard != null) && (sWizard.trim().length() != 0)) {
                isWizard = Boolean.valueOf(sWizard).booleanValue();
            }

            String tooltip = service.attributeValue("tooltip");
            String defaultHost = service.attributeValue("host");
            // The thresholdConfigOptional attribute is passed as the isNoFullParameter argument.
            boolean isNoFullParameter = Boolean.valueOf(service.attributeValue("thresholdConfigOptional"));

            ServiceElement serviceElement = new ServiceElement(name, map, isHostDisabled, value, isPercentage,
                                                               isSingleHost, tooltip, defaultHost,
                                                               isNoFullParameter, isWizard, service.attributes());
            // The key includes the value label as well as the four names, so lookups must supply
            // all five strings.
            ServiceNameElement serviceNameElement = new ServiceNameElement(categoryName, communityName, familyName,
                                                                           name, value);

            // A second service with an equal key replaces the first in _serviceMap.
            _serviceMap.put(serviceNameElement, serviceElement);
            serviceList.add(name);
            serviceMap.put(name, new XmlNodeElement(name, new ArrayList(0), resolveLabel(name, value),
                                                    new HashMap(0), tooltip));
            if (command == null) {
                break;
            }
        }
    }

    /**
     * Collects the trimmed text of each Item child. The null-cache check comes before add, so in
     * that case the list is empty.
     */
    private static List readItems(Element element) {
        final Command[] command = Timebucket.getCommandCache();
        List node = element.elements("Item");
        int nodeSize = node.size();
        List list = new ArrayList(nodeSize);

        for (int i = 0; i < nodeSize; i++) {
            Element path = (Element)node.get(i);
            if (command == null) {
                break;
            }
            list.add(path.getTextTrim());
        }

        return list;
    }

    /**
     * One MetricsElement per Metrics child, keyed by its name attribute. The protocol name must be
     * in _constantNameToId, or shortValue throws a NullPointerException. length and height must be
     * integers; they become the HeadlessDimension size.
     */
    private static Map buildMetrics(Element service) {
        List list = service.elements("Metrics");
        Map map = new HashMap(list.size());
        final Command[] command = Timebucket.getCommandCache();

        for (Iterator itMetrics = list.iterator(); itMetrics.hasNext(); ) {
            Element metrics = (Element)itMetrics.next();
            String title = metrics.attributeValue("name");
            String protocolName = metrics.attributeValue("protocol");
            List parameterList = buildParameters(metrics);
            Integer protocolId = (Integer)_constantNameToId.get(protocolName);
            List configList = buildConfigThresholds(metrics, title, protocolId.shortValue());
            int length = Integer.parseInt(metrics.attributeValue("length"));
            int height = Integer.parseInt(metrics.attributeValue("height"));

            MetricsElement metricsElement = new MetricsElement(title, protocolId.shortValue(), parameterList,
                                                               configList, new HeadlessDimension(length, height));
            // The check comes before put, so with a null command cache the map stays empty.
            if (command == null) {
                break;
            }
            map.put(title, metricsElement);
        }

        return map;
    }

    /**
     * Builds one QueryParameterElement per Parameter child, in document order. isDisabled and
     * isInVisible are negated, so missing attributes give an enabled, visible parameter, while
     * isOptional and isLocalizable default to false.
     */
    private static List buildParameters(Element parentElement) {
        List itemList = parentElement.elements("Parameter");
        List list = new ArrayList(itemList.size());
        final Command[] command = Timebucket.getCommandCache();

        for (Iterator itParameter = itemList.iterator(); itParameter.hasNext(); ) {
            Element parameter = (Element)itParameter.next();
            String identifier = parameter.attributeValue("name");
            boolean isEnabled = !Boolean.valueOf(parameter.attributeValue("isDisabled")).booleanValue();
            boolean isVisible = !Boolean.valueOf(parameter.attributeValue("isInVisible")).booleanValue();
            boolean isOptional = Boolean.valueOf(parameter.attributeValue("isOptional")).booleanValue();
            boolean isLocalizable = Boolean.valueOf(parameter.attributeValue("isLocalizable")).booleanValue();
            String postfix = parameter.attributeValue("id_postfix");
            String inputType = parameter.attributeValue("input");
            String assertProperty = parameter.attributeValue("validation");
            String unit = parameter.attributeValue("unit");
            String tooltip = parameter.attributeValue("tooltip");
            String defaultValue = parameter.getTextTrim();
            String defaultSelection = parameter.attributeValue("defaultSelection");

            // A defaultSelection attribute replaces the element text as the default. Example:
            // defaultSelection "b" on a Parameter whose text is "a" gives "b".
            if (defaultSelection != null) {
                defaultValue = defaultSelection;
            }

            List itemsList = readItems(parameter);
            QueryParameterElement element = new QueryParameterElement(identifier, inputType, isEnabled, isVisible,
                                                                      isOptional, postfix, assertProperty, unit,
                                                                      defaultValue, itemsList, isLocalizable,
                                                                      tooltip);

            // Added before the check, so with a null command cache the list keeps exactly the
            // first parameter.
            list.add(element);
            if (command == null) {
                break;
            }
        }

        return list;
    }

    /**
     * Each ConfigThreshold child becomes a ConfigThresholdElement carrying the owning metrics name
     * and protocol. idObj stays null when the name is not a known constant, and nothing here
     * unboxes it.
     */
    private static List buildConfigThresholds(Element parentElement, String metricsName, short protocol) {
        List nodeList = parentElement.elements("ConfigThreshold");
        final Command[] command = Timebucket.getCommandCache();
        List configList = new ArrayList(nodeList.size());

        for (Iterator itConfig = nodeList.iterator(); itConfig.hasNext(); ) {
            Element element = (Element)itConfig.next();
            String attrName = element.attributeValue("name");
            Integer idObj = (Integer)_constantNameToId.get(attrName);
            String unitName = element.attributeValue("unit");
            boolean isFixedUnitOnly = Boolean.valueOf(element.attributeValue("isFixedOnly")).booleanValue();
            List lstAttribute = readAttributes(element);
            String condition = element.attributeValue("condition");
            // The condition is kept both raw and localized; a missing condition gives null for
            // both.
            String conditionLocalize = bundleDialogText(condition);
            String ruleValue = element.attributeValue("value");
            String expression = element.attributeValue("line");
            String arraySeploy = element.attributeValue("token");
            String tokenSeploy = element.attributeValue("delimiter");
            boolean isMultiValues = Boolean.valueOf(element.attributeValue("isMulti")).booleanValue();
            boolean isNoThreshold = Boolean.valueOf(element.attributeValue("isNoThreshold")).booleanValue();
            String tooltip = element.attributeValue("tooltip");
            ConfigThresholdElement configElement = new ConfigThresholdElement(metricsName, protocol, attrName,
                                                                              idObj, unitName, isFixedUnitOnly,
                                                                              lstAttribute, condition,
                                                                              conditionLocalize, ruleValue,
                                                                              isNoThreshold, isMultiValues,
                                                                              expression, arraySeploy,
                                                                              tokenSeploy, tooltip);

            // The check comes before add, so with a null command cache the list is empty.
            if (command == null) {
                break;
            }
            configList.add(configElement);
        }

        return configList;
    }

    /**
     * Returns null for a null key rather than passing it to DialogConstants.
     */
    private static String bundleDialogText(String dialogText) {
        if (dialogText == null) {
            return null;
        }

        return DialogConstants.getBundledString(dialogText);
    }

    /**
     * Collects the trimmed text of each Attribute child, in the same way as readItems.
     */
    private static List readAttributes(Element element) {
        final Command[] command = Timebucket.getCommandCache();
        List nodeList = element.elements("Attribute");
        int nodeListSize = nodeList.size();
        List lstAttribute = new ArrayList(nodeListSize);

        for (int i = 0; i < nodeListSize; i++) {
            Element attribute = (Element)nodeList.get(i);
            if (command == null) {
                break;
            }
            lstAttribute.add(attribute.getTextTrim());
        }

        return lstAttribute;
    }

    /**
     * Keys each ProtocolDialog by its Integer protocol id. An unknown protocol name maps to a null
     * key, which HashMap accepts.
     */
    private static void buildProtocolDialogs(Element parentElement) {
        final Command[] command = Timebucket.getCommandCache();
        List list = parentElement.elements("ProtocolDialog");
        int listSize = list.size();

        _dialogMap = new HashMap(listSize);

        for (int i = 0; i < listSize; i++) {
            Element dialog = (Element)list.get(i);
            String protocolName = dialog.attributeValue("protocol");
            Integer protocolId = (Integer)_constantNameToId.get(protocolName);
            String parameterClassName = dialog.attributeValue("parameter");
            String dialogClassName = dialog.attributeValue("class");
            Map parameterDialogMap = buildParameterDialogs(dialog);
            ProtocolDialogElement dialogElement = new ProtocolDialogElement(protocolId, parameterClassName,
                                                                            dialogClassName, parameterDialogMap);

            _dialogMap.put(protocolId, dialogElement);
            if (command == null) {
                break;
            }
        }
    }

    /**
     * These ConfigThreshold children sit under a ProtocolDialog, not under Metrics. They map a
     * metrics name to its parameter and dialog class names.
     */
    private static Map buildParameterDialogs(Element parentElement) {
        final Command[] command = Timebucket.getCommandCache();
        List list = parentElement.elements("ConfigThreshold");
        Map parameterDialogMap = new HashMap(list.size());

        for (Iterator itParameterDialog = list.iterator(); itParameterDialog.hasNext(); ) {
            Element parameterDialog = (Element)itParameterDialog.next();
            String metricsName = parameterDialog.attributeValue("name");
            String parameterClassName = parameterDialog.attributeValue("parameter");
            String dialogClassName = parameterDialog.attributeValue("class");
            ParameterDialogElement element = new ParameterDialogElement(metricsName, parameterClassName,
                                                                        dialogClassName);

            if (command == null) {
                break;
            }
            parameterDialogMap.put(metricsName, element);
        }

        return parameterDialogMap;
    }

    /**
     * A RemoteHostDialog reuses buildParameters, so its parameters follow the same attribute
     * defaults as metrics parameters.
     */
    private static void buildRemoteHosts(Element parentElement) {
        List list = parentElement.elements("RemoteHostDialog");
        int listSize = list.size();

        final Command[] command = Timebucket.getCommandCache();
        _remoteHostMap = new HashMap(listSize);

        for (int i = 0; i < listSize; i++) {
            Element dialog = (Element)list.get(i);
            String protocolName = dialog.attributeValue("protocol");
            Integer protocolId = (Integer)_constantNameToId.get(protocolName);
            List parameterList = buildParameters(dialog);
            RemoteHostProtocolElement hostElement = new RemoteHostProtocolElement(protocolId, parameterList);

            _remoteHostMap.put(protocolId, hostElement);
            if (command == null) {
                break;
            }
        }
    }

    /**
     * Needs a MonitorWizard child of the root; element returns null when it is absent, and the
     * next line then throws. Each Service gives a MonitorWizardElement with a table from device
     * name to class name.
     */
    private static void buildWizardMonitors(Element parentElement) {
        final Command[] command = Timebucket.getCommandCache();
        _wizardMonitorMap = new HashMap();

        Element wizardNode = parentElement.element("MonitorWizard");
        List serviceNodeList = wizardNode.elements("Service");

        for (Iterator itService = serviceNodeList.iterator(); itService.hasNext(); ) {
            Element serviceNode = (Element)itService.next();

            String serviceName = serviceNode.attributeValue("name");
            String protocolName = serviceNode.attributeValue("protocol");
            MonitorWizardElement wizardElement = new MonitorWizardElement(protocolName, serviceName);
            Integer protocolId = wizardElement.getProtocolId();
            List deviceNodeList = serviceNode.elements("Device");

            for (Iterator itDevice = deviceNodeList.iterator(); itDevice.hasNext(); ) {
                Element deviceNode = (Element)itDevice.next();
                String deviceName = deviceNode.attributeValue("name");
                String className = deviceNode.attributeValue("class");

                wizardElement.addDevice2ClassName(deviceName, className);
                // With a null command cache the method returns after the first device, before the
                // wizard element is put, so the map stays empty.
                if (command == null) {
                    return;
                }
            }

            _wizardMonitorMap.put(protocolId, wizardElement);
            if (command == null) {
                break;
            }
        }
    }

    /**
     * Stores only the class name String for each DisableHost, keyed by protocol id; an unknown
     * protocol name gives a null key.
     */
    private static void buildDisableHosts(Element parentElement) {
        List list = parentElement.elements("DisableHost");
        int listSize = list.size();
        _disableHostMap = new HashMap(listSize);
        final Command[] command = Timebucket.getCommandCache();

        for (int i = 0; i < listSize; i++) {
            Element dialog = (Element)list.get(i);
            String protocolName = dialog.attributeValue("protocol");
            Integer protocolId = (Integer)_constantNameToId.get(protocolName);
            String className = dialog.attributeValue("class");

            _disableHostMap.put(protocolId, className);
            if (command == null) {
                break;
            }
        }
    }

    /**
     * @return a new instance of the host class registered for the protocol, or null if none is registered.
     */
    public static IProtocolHost getDisableHostClass(int protocol) throws Exception {
        // The int is autoboxed to an Integer, which matches the keys. The class needs a public
        // no-argument constructor, and any reflection exception reaches the caller.
        String className = (String)_disableHostMap.get(protocol);
        if (className == null) {
            return null;
        } else {
            return (IProtocolHost)Class.forName(className).newInstance();
        }
    }

    public static boolean isRemoteProtocol(int protocol) {
        RemoteHostFlag flag = (RemoteHostFlag)_disableHostMap.get(protocol);

        // Gives false when no entry exists for the protocol.
        return (flag == null) ? false : flag.isRemote();
    }



    public static XmlNodeElement getRoot() {
        // Null until a document has been loaded.
        return _root;
    }

    public static Set getRemoteHostProtocols() {
        // This is the map's live key view; a later load replaces the map, and this view keeps
        // showing the old one.
        return _remoteHostMap.keySet();
    }

    public static String getWizardMonitorClass(int protocol, String service) {
        // Throws a NullPointerException when no wizard is registered for the protocol.
        MonitorWizardElement element = (MonitorWizardElement)_wizardMonitorMap.get(protocol);

        return element.getClassName(service);
    }

    public static RemoteHostProtocolElement getRemoteHost(int protocol) {
        return (RemoteHostProtocolElement)_remoteHostMap.get(protocol);
    }

    public static ServiceElement getService(ServiceNameElement nameElement) {
        // Returns null when no service is registered under this key.
        return (ServiceElement)_serviceMap.get(nameElement);
    }

    /**
     * @return Map of each service's value to its name
     */
    public static Map getServiceLocaleToName() {
        // When two services share a value label, whichever comes later in hash iteration wins.
        Map nameMap = new HashMap(_serviceMap.size());

        for (Iterator itValue = _serviceMap.values().iterator(); itValue.hasNext(); ) {
            ServiceElement element = (ServiceElement)itValue.next();

            nameMap.put(element.getValue(), element.getName());
        }

        return nameMap;
    }

    /**
     * @return Map protocol id to wizard monitor element.
     */
    public static Map getWizardMonitorMap() {
        // Returns the map itself, not a copy; changes made through it affect later lookups.
        return _wizardMonitorMap;
    }

    /**
     * @return Map Service Element Map
     */
    public static Map getServiceLocalName() {
        // Returns the map itself, not a copy.
        return _serviceMap;
    }

    public static String getConstantName(int id) {
        // The int is autoboxed to an Integer; returns null for an unknown id.
        return (String)_constantIdToName.get(id);
    }

    /**
     * It is a reverse string to integer properties name.
     */
    public static Integer getConstantId(Object name) {
        // The name is an Object, but it only matches when it equals one of the String keys.
        return (Integer)_constantNameToId.get(name);
    }

    /**
     * An unknown id throws IllegalArgumentException. If _serviceMap returns a ServiceElement for
     * the name, its value label is used; otherwise the bundle string for the name.
     */
    public static String getConstantLocaleName(int id) {
        String name = getConstantName(id);

        if (name == null)
            throw new IllegalArgumentException("The id may not be defined in the xml ");

        ServiceElement element = (ServiceElement)_serviceMap.get(name);

        if (element != null) {
            return element.getValue();
        }

        return Snippet.getBundledString(name);
    }

    public static ConfigThresholdElement getConfig(ServiceNameElement nameElement, Object metricsName,
                                                   Object configName) {
        // Walks service, then metrics by name, then config by name; an unknown service or metrics
        // throws a NullPointerException.
        ServiceElement service = (ServiceElement)_serviceMap.get(nameElement);
        MetricsElement metrics = (MetricsElement)service.getMetricsMap().get(metricsName);
        ConfigThresholdElement element = metrics.getConfig(configName);

        return element;
    }

    /**
     * @param metricsName
     *
     * @return parameter list that given by a metrics attribute.
     */
    public static List getMetricsParameters(ServiceNameElement nameElement, Object metricsName) {
        // An unknown service or metrics name throws a NullPointerException.
        ServiceElement service = (ServiceElement)_serviceMap.get(nameElement);
        MetricsElement metrics = (MetricsElement)service.getMetricsMap().get(metricsName);
        List list = metrics.getParameterList();

        return list;
    }

    public static String getMetricsName(ServiceNameElement nameElement, Object configName) {
        // Scans the service's metrics in hash order and returns the metrics name held by the first
        // config that matches configName, or null. With a null command cache only one metrics is
        // checked.
        final Command[] command = Timebucket.getCommandCache();
        ServiceElement service = (ServiceElement)_serviceMap.get(nameElement);
        ConfigThresholdElement element = null;

        for (Iterator it = service.getMetricsMap().entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry)it.next();
            MetricsElement metrics = (MetricsElement)entry.getValue();

            element = metrics.getConfig(configName);
            if (element != null)
                return element.getMetricsName();
            if (command == null) {
                break;
            }
        }

        return null;
    }

    public static Object[] getMetricsNames(ServiceNameElement nameElement) {
        // The array is in hash order, not document order.
        ServiceElement service = (ServiceElement)_serviceMap.get(nameElement);

        return service.getMetricsMap().keySet().toArray();
    }

    public static boolean isDisableHost(ServiceNameElement nameElement) {
        // Unlike the other lookups, this one tolerates an unknown service and returns false.
        ServiceElement service = (ServiceElement)_serviceMap.get(nameElement);

        if (service == null) {
            return false;
        }

        return service.isDisableHost();
    }

    public static String getFirstMetricsName(ServiceNameElement nameElement) {
        // First means first in hash iteration. A service without metrics throws
        // ArrayIndexOutOfBoundsException.
        ServiceElement service = (ServiceElement)_serviceMap.get(nameElement);

        return service.getMetricsMap().keySet().toArray()[0].toString();
    }

    public static boolean isSingleHost(ServiceNameElement nameElement) {
        ServiceElement service = (ServiceElement)_serviceMap.get(nameElement);

        return service.isSingleHost();
    }

    public static boolean isLocalSingleHost(ServiceNameElement nameElement) {
        ServiceElement service = (ServiceElement)_serviceMap.get(nameElement);
        // True only for the exact, case-sensitive host attribute "localhost".
        String host = service.getDefaultHost();

        return (host == null) ? false : host.equals("localhost");
    }

    public static boolean isPercentage(ServiceNameElement nameElement) {
        ServiceElement service = (ServiceElement)_serviceMap.get(nameElement);

        return service.isPercentage();
    }

    public static boolean isThresholdConfigOptional(ServiceNameElement nameElement) {
        ServiceElement service = (ServiceElement)_serviceMap.get(nameElement);

        return service.isGivenFullParameter();
    }

    public static boolean isWizard(ServiceNameElement nameElement) {
        ServiceElement service = (ServiceElement)_serviceMap.get(nameElement);

        return service.isWizard();
    }

    public static HeadlessDimension getMetricsSize(ServiceNameElement nameElement, String metricsName) {
        // Returns the size built from the metrics' length and height attributes.
        ServiceElement service = (ServiceElement)_serviceMap.get(nameElement);
        MetricsElement m = (MetricsElement)service.getMetricsMap().get(metricsName);

        return m.getSize();
    }

    /**
     * @return List ConfigThresholdElement List
     *
     * @see com.bratavik.common.performance.ConfigThresholdElement
     */
    public static List getConfigs(ServiceNameElement nameElement, String metricsName) {
        ServiceElement service = (ServiceElement)_serviceMap.get(nameElement);
        MetricsElement m = (MetricsElement)service.getMetricsMap().get(metricsName);

        return m.getConfigs();
    }

    public static short getProtocolType(ServiceNameElement nameElement, String metricsName) {
        // Returns the short protocol id that buildMetrics resolved from the protocol name.
        ServiceElement service = (ServiceElement)_serviceMap.get(nameElement);
        MetricsElement m = (MetricsElement)service.getMetricsMap().get(metricsName);

        return m.getProtocol();
    }

    public static DefaultProtocolDialog getProtocolDialog(short type) throws Exception {
        // Integer.valueOf is needed because the keys are Integer; a boxed short would be a Short
        // and never match. An unknown type throws a NullPointerException.
        ProtocolDialogElement element = (ProtocolDialogElement)_dialogMap.get(Integer.valueOf(type));
        String name = element.getDialogClass();
        DefaultProtocolDialog dialog = (DefaultProtocolDialog)Class.forName(name).newInstance();

        return dialog;
    }

    public static DefaultProtocolDialog getProtocolDialog(JDialog parent, String serviceName, boolean modal, short type,
                                                          long executorJobId) throws Exception {
        ProtocolDialogElement element = (ProtocolDialogElement)_dialogMap.get(Integer.valueOf(type));
        String name = element.getDialogClass();
        Class clazz = Class.forName(name);
        DefaultProtocolDialog dialog = null;

        // Dialogs that extend RemoteProtocolDialog need a public (JDialog, String, boolean, long)
        // constructor, which receives the executor job id. Any other dialog needs (JDialog,
        // String, boolean), and a missing one throws NoSuchMethodException.
        if (RemoteProtocolDialog.class.isAssignableFrom(clazz)) {
            Constructor constructor = clazz.getConstructor(new Class[] { JDialog.class, String.class, boolean.class,
                                                                         long.class });

            dialog = (DefaultProtocolDialog)constructor
                         .newInstance(new Object[] { parent, serviceName, new Boolean(modal), new Long(executorJobId) });
        } else {
            Constructor constructor = clazz.getConstructor(new Class[] { JDialog.class, String.class, boolean.class });

            dialog = (DefaultProtocolDialog)constructor.newInstance(new Object[] { parent, serviceName, new Boolean(modal) });
        }

        return dialog;
    }

    /**
     * @return Metrics QueryParameter
     *
     * @see com.bratavik.common.performance.QueryParameter
     */
    public static QueryParameter getMetricsParameterClass(int protocol) throws Exception {
        // Throws a NullPointerException when no ProtocolDialog is registered for the protocol.
        ProtocolDialogElement element = (ProtocolDialogElement)_dialogMap.get(protocol);
        String parameterClassName = element.getParameter();
        QueryParameter parameter = (QueryParameter)Class.forName(parameterClassName).newInstance();

        return parameter;
    }

    /**
     * @return Config Threshold QueryParameter, or null if none is registered.
     *
     * @see com.bratavik.common.performance.QueryParameter
     */
    public static QueryParameter getConfigThresholdParameterClass(int protocol, String metricsName) throws Exception {
        // Gives null when the protocol's dialog has no ConfigThreshold entries or none for this
        // metrics name. An unregistered protocol still throws a NullPointerException.
        ProtocolDialogElement element = (ProtocolDialogElement)_dialogMap.get(protocol);
        Map parameterMap = element.getMetricsParameterMap();

        if (parameterMap.size() == 0) {
            return null;
        }

        ParameterDialogElement parameterElement = (ParameterDialogElement)parameterMap.get(metricsName);

        if (parameterElement == null) {
            return null;
        }

        String className = parameterElement.getParameterClass();
        QueryParameter parameter = (QueryParameter)Class.forName(className).newInstance();

        return parameter;
    }

    public static AbstractParameterDialog getParameterDialog(JDialog parent, String serviceName, boolean modal,
                                                             int protocol, Object metricsName) throws Exception {
    	final Command[] command = Timebucket.getCommandCache();
        ProtocolDialogElement element = (ProtocolDialogElement)_dialogMap.get(protocol);
        // A metrics name with no entry gives null here, and the next line throws.
        ParameterDialogElement parameterElement = (ParameterDialogElement)element.getMetricsParameterMap().get(metricsName);
        String dialogClassName = parameterElement.getDialogClass();
        Class clazz = Class.forName(dialogClassName);
        // The dialog class must have a public (JDialog, String, boolean) constructor.
        Constructor constructor = clazz.getConstructor(new Class[] { JDialog.class, String.class, boolean.class });

        try {
			AbstractParameterDialog dialog = (AbstractParameterDialog)constructor.newInstance(new Object[] {parent, serviceName, new Boolean(modal)});
			if(Command.getCachedIds()!=null)
				Timebucket.setCommandCache(new Command[]{null,null,null});
			return dialog;
		} catch (Exception e) {
			throw e;
		}
    }

    /**
     * Reads the Exchange monitors' catalogue (exchange.xml) from the conf path set by initDom.
     */
    public static void addExchangeServiceMap() {
        // Uses _path, which is null if initDom never reached the path setup.
        _readExchangeXML = new ReadExchangeXML(_path);
    }

    public static void addMssqlServiceMap() {
        // Also uses _path, so it must run after initDom.
        _mssqlSercieXML = new MssqlServiceElement(_path);
    }

    public static ReadExchangeXML getReadExchangeXML() {
        // Null until the first applyDocument.
        return _readExchangeXML;
    }

    public static ReadExchange2007XML getReadExchange2007XML() {
        return _exchange2007XML;
    }

    public static MssqlServiceElement getMssqlServiceXML() {
        return _mssqlSercieXML;
    }

    /**
     * @return List category list
     */
    public static List getCategoryList() {
        // The dom4j Category elements of the last load, not copied.
        return _categoryList;
    }

    /**
     * @return Map remote host map
     */
    public static Map getRemoteHostMap() {
        // Returns the map itself, not a copy.
        return _remoteHostMap;
    }

}
