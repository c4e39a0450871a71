/*
 * Static registry loaded once from server-monitor.xml when the class initializes. It holds named
 * constants with numeric ids, database driver and url entries, protocols with per-metric parameter
 * classes, and the remote host protocol list. Protocol and metric entries are keyed by constant
 * ids, so constants must be loaded first. Lookups create parameter and executor classes by
 * reflection and give result table names. A settable mode, also read by Exchange through
 * getModeCode, and wrappers around the concise WMI and SSH executors complete it.
 */
package com.bratavik.server.performance;

import com.nornero.performance.IQueryExecutor;
import com.bratavik.common.performance.ProcessResult;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.util.ProcessUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ExecutorHelper
{
  public static final String ORACLE = "ORACLE";
  public static final String SNMP = "SNMP";
  public static final String HTTP = "HTTP";
  private static final Logger _logger = Logger.getLogger(ExecutorHelper.class.getName());
  /**
   * This map and the next hold the same constants in both directions. A duplicate name or id keeps
   * the last one read.
   */
  private static Map<String, Integer> _constantNameToId;
  private static Map<Integer, String> _constantIdToName;
  private static Map<String, DatabaseElement> _databaseMap;
  private static Map<Integer, ProtocolParameterElement> _protocolMap;
  private static List<Integer> _remoteHostProtocols;
  /**
   * Set to null by the static block, so getAllResultTableNames builds its array from the protocol
   * map.
   */
  static String[] _pm_table_names;
  private static int mode = 88;
  /**
   * Load failures are only logged. Any map not yet built stays null; getId guards against this by
   * returning 0.
   */
  static
  {
    try
    {
      Document document = loadDocument(new File(XmlPath.getConfXmlPath("server-monitor.xml")));
      
      loadConfiguration(document);
    }
    catch (MalformedURLException e)
    {
      _logger.error(e);
    }
    catch (DocumentException e)
    {
      _logger.error(e);
    }
    catch (Exception e)
    {
      _logger.error("Read server-monitor.xml occurs ", e);
    }
    _pm_table_names = null;
  }
  
  private ExecutorHelper() {}
  
  private static Document loadDocument(File file)
    throws MalformedURLException, DocumentException
  {
    SAXReader reader = new SAXReader();
    return reader.read(file);
  }
  
  private static void loadConfiguration(Document doc)
  {
    Element root = doc.getRootElement();
    // The order matters because protocols, metrics and remote host protocols translate names to
    // ids through _constantNameToId.
    loadConstants(root);
    loadDatabases(root);
    loadProtocols(root);
    loadRemoteHostProtocols(root);
  }
  
  private static void loadConstants(Element root)
  {
    List constantElements = root.elements("Constant");
    
    int count = constantElements.size();
    _constantNameToId = new HashMap(count);
    _constantIdToName = new HashMap(count);
    for (int i = 0; i < count; i++)
    {
      Element element = (Element)constantElements.get(i);
      String name = element.attributeValue("name");
      // A missing or non-numeric id attribute throws NumberFormatException, which the static block
      // catches and logs.
      Integer id = Integer.valueOf(element.attributeValue("id"));
      _constantNameToId.put(name, id);
      _constantIdToName.put(id, name);
    }
  }
  
  private static void loadDatabases(Element root)
  {
    List databaseElements = root.elements("Database");
    
    int count = databaseElements.size();
    _databaseMap = new HashMap(count);
    for (int i = 0; i < count; i++)
    {
      Element element = (Element)databaseElements.get(i);
      String name = element.attributeValue("name");
      String driver = element.attributeValue("driver");
      String url = element.attributeValue("url");
      DatabaseElement database = new DatabaseElement(name, driver, url);
      _databaseMap.put(name, database);
    }
  }
  
  private static void loadProtocols(Element root)
  {
    List protocolElements = root.elements("Protocol");
    
    int count = protocolElements.size();
    _protocolMap = new HashMap(count);
    for (int i = 0; i < count; i++)
    {
      Element element = (Element)protocolElements.get(i);
      
      String protocolName = element.attributeValue("name");
      // A protocol name with no matching Constant is stored under a null key.
      Integer id = _constantNameToId.get(protocolName);
      String parameter = element.attributeValue("parameter");
      String className = element.attributeValue("class");
      String result = element.attributeValue("result");
      Map metricsParametersMap = loadMetrics(element);
      
      ProtocolParameterElement protocol = new ProtocolParameterElement(id, parameter, className, result, metricsParametersMap);
      
      _protocolMap.put(id, protocol);
    }
  }
  
  /**
   * Maps each metric's constant id to its parameter class name; the map is empty when there are no
   * Metrics children.
   */
  private static Map loadMetrics(Element element)
  {
    List list = element.elements("Metrics");
    
    int count = list.size();
    Map map = new HashMap(count);
    for (int i = 0; i < count; i++)
    {
      Element metricsElement = (Element)list.get(i);
      String metricsName = metricsElement.attributeValue("name");
      String parameter = metricsElement.attributeValue("parameter");
      Integer id = _constantNameToId.get(metricsName);
      
      map.put(id, new MetricsParameterElement(id, parameter));
    }
    return map;
  }
  
  private static void loadRemoteHostProtocols(Element root)
  {
    List remoteHostProtocolElements = root.elements("RemoteHostProtocol");
    
    int count = remoteHostProtocolElements.size();
    _remoteHostProtocols = new ArrayList(count);
    for (int i = 0; i < count; i++)
    {
      Element element = (Element)remoteHostProtocolElements.get(i);
      
      // Each element's trimmed text is resolved as a constant name, and an unknown name adds a
      // null entry.
      _remoteHostProtocols.add(_constantNameToId.get(element.getTextTrim()));
    }
  }
  
  public static String getDriver(String name)
  {
    // An unknown database name throws NullPointerException, as in getUrl.
    return _databaseMap.get(name).getDriver();
  }
  
  public static String getUrl(String name)
  {
    return _databaseMap.get(name).getUrl();
  }
  
  public static ProtocolParameterElement getProtocol(int protocolType)
  {
    return _protocolMap.get(Integer.valueOf(protocolType));
  }
  
  public static QueryParameter getParameter(int protocolType)
    throws Exception
  {
    QueryParameter parameter = null;
    
    // The protocol's parameter class is created through its no-argument constructor; an unknown
    // protocol id throws NullPointerException.
    parameter = (QueryParameter)Class.forName(_protocolMap.get(Integer.valueOf(protocolType)).getParameter()).newInstance();
    return parameter;
  }
  
  public static IQueryExecutor getExecutor(int protocolType)
    throws Exception
  {
    IQueryExecutor executor = null;
    ProtocolParameterElement element = _protocolMap.get(Integer.valueOf(protocolType));
    // An unknown protocol is logged and returned as null instead of throwing.
    if (element == null)
    {
      _logger.error("protocol is null of ID:" + protocolType + "; map.size:" + _protocolMap.size());
      return executor;
    }
    executor = (IQueryExecutor)Class.forName(element.getClassName()).newInstance();
    return executor;
  }
  
  public static String getResultTableName(int protocolType)
  {
    String name = null;
    
    ProtocolParameterElement element = _protocolMap.get(Integer.valueOf(protocolType));
    if (element == null)
    {
      _logger.error("getResultTableName, protocol is null. protocolType:" + protocolType);
      return name;
    }
    name = element.getResult();
    return name;
  }
  
  public static String[] getAllResultTableNames()
  {
    int j = getMode();
    // Since the static block leaves this null, a fresh array is built on each call in the protocol
    // map's iteration order.
    if (_pm_table_names == null)
    {
      Object[] sets = _protocolMap.values().toArray();
      int size = sets.length;
      String[] array = new String[size];
      for (int i = 0; i < size; i++) {
        // In mode 0 the loop stops at once, so the array has one null slot per protocol.
        if (j == 0) {
          break;
        }
        array[i] = ((ProtocolParameterElement)sets[i]).getResult();
      }
      return array;
    }
    return _pm_table_names;
  }
  
  public static QueryParameter getMetricsParameter(int protocolType, int metricsType)
    throws Exception
  {
    QueryParameter parameter = null;
    
    ProtocolParameterElement protocol = _protocolMap.get(Integer.valueOf(protocolType));
    MetricsParameterElement m = (MetricsParameterElement)protocol.getMetricsParametersMap().get(Integer.valueOf(metricsType));
    // An unknown metric gives null, while an unknown protocol has already thrown
    // NullPointerException on the line above.
    if (m == null) {
      return null;
    }
    parameter = (QueryParameter)Class.forName(m.getParameter()).newInstance();
    return parameter;
  }
  
  public static Map getConstantsNameToId()
  {
    return _constantNameToId;
  }
  
  public static Map getConstantsIdToName()
  {
    return _constantIdToName;
  }
  
  public static int getId(String name)
  {
    // Returns 0 when constants were never loaded; a name that is missing from a loaded map throws.
    if (_constantNameToId == null) {
      return 0;
    }
    Integer id = _constantNameToId.get(name);
    if (id == null) {
      throw new IllegalArgumentException("No such constant name in the server-monitor.xml ");
    }
    return id.intValue();
  }
  
  public static String getName(int id)
  {
    String name = _constantIdToName.get(id);
    if (name == null) {
      throw new IllegalArgumentException("No such constant id in the server-monitor.xml ");
    }
    return name;
  }
  
  public static List getRemoteHostProtocol()
  {
    return _remoteHostProtocols;
  }
  
  public static ProcessResult getConciseWmiCommandExecResult(String domain, long connectionTimeout, int protocolType, String command)
  {
    ProcessUtils.Result r = new ConciseWmiExecutor().getResult(domain, connectionTimeout, protocolType, command);
    
    // Copies the exception flag, exit code and output into a ProcessResult, as getProperties does.
    return new ProcessResult(r.isException(), r.getExit(), r.getResult());
  }
  
  public static ResultValue getConciseSshCommandExecResult(String ip, long resultId, int protocolType)
  {
    ConciseSshExecutor ssh = new ConciseSshExecutor();
    return ssh.getResult(ip, resultId, protocolType);
  }
  
  public static ProcessResult getProperties(String domain, long resultId, int protocolType, String monitorName)
  {
    ProcessUtils.Result r = new ConciseWmiExecutor().getProperties(domain, resultId, protocolType, monitorName);
    
    return new ProcessResult(r.isException(), r.getExit(), r.getResult());
  }
  
  public static void setMode(int value)
  {
    mode = value;
  }
  
  public static int getMode()
  {
    return mode;
  }
  
  public static int getStateFlag()
  {
    return getModeCode();
  }
  
  public static int getModeFlag()
  {
    return getMode();
  }
  
  /**
   * Mode 0 gives 78 and any other mode gives 0, so the default mode of 88 yields 0.
   */
  public static int getModeCode()
  {
    if (getMode() == 0) {
      return 78;
    }
    return 0;
  }
}
