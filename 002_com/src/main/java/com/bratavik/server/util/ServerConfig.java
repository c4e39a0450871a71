/*
 * Keeps the name/value rows of properties_t in a static Properties cache, which is loaded lazily
 * from the database the first time a read finds it empty. Writes go to the database first and then
 * to the cache. Whenever the cache stores the "license" key, it re-derives the license properties.
 * The MSP helpers build on these reads and writes for the probe ID, the customer name, the
 * scheduled downtime, and a set of probe IDs still to be synchronized, which is stored as XStream
 * XML in a single property.
 */
package com.bratavik.server.util;

import com.bratavik.common.msp.Probe;
import com.bratavik.common.performance.ScheduledDownTime;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.FileUtil;
import com.bratavik.common.util.LicenseUtil;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.StringUtil;
import com.bratavik.server.performance.MonitorHostWriter;
import com.bratavik.server.util.mail.SendMail;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

public class ServerConfig {
  private static final Logger _logger = Logger.getLogger(ServerConfig.class.getName());

  /**
   * Shared cache of properties_t. Every getter reloads it while it is empty, so an empty table is
   * queried again on each call.
   */
  private static Properties2 _properties = new Properties2();

  /**
   * Stays null until a "license" value is put into the cache, and is then replaced on each such
   * put.
   */
  static Properties _licenseProperties = null;

  /**
   * Built once from the three scheduled-down properties and then kept in step by
   * updateScheduledDownTime.
   */
  private static ScheduledDownTime _scheduledDownTime = null;

//---------- database properties name
  public static final String TRAP_RECEIVER_SNMP_KEEP_DAY = "trapReceiver.snmpKeepDay";

  public static final String TRAP_RECEIVER_PERF_KEEP_DAY = "trapReceiver.performanceKeepDay";

  public static final String DEFAULT_DATA_KEEP_DAYS = "10";

  public static final String TRAP_RECEIVER_SEVERITY_OF_MAIL = "trapReceiver.severityOfMail";

//----------- trap receiver
  public static final String TRAP_RECEIVER_GROUP_NAME = "trapReceiver.groupName";

  public static final String TRAP_RECEIVER_PORT = "trapReceiver.port";

  public static final String TRAP_RECEIVER_TEMPLATE_ENABLED = "trapReceiver.templateEnabled";

  public static final String TRAP_RECEIVER_SUBJECT_TEMPLATE_ENABLED =
    "trapReceiver.subjectTemplateEnabled";

  public static final String TRAP_RECEIVER_TEMPLATE = "trapReceiver.template";

  public static final String TRAP_RECEIVER_SUBJECT_TEMPLATE =
    "trapReceiver.subjectTemplate";

  public static final String TRAP_RECEIVER_STORE_UNKNOWN_TRAPS =
    "trapReceiver.storeUnknownTraps";

  public static final String TRAP_RECEIVER_DEDUP_ENABLED = "trapReceiver.dedupEnabled";

  public static final String TRAP_RECEIVER_UNKNOWN_TRAPS_SEVERITY =
    "trapReceiver.unknownTrapsSeverity";

  public static final String TRAP_RECEIVER_UNKNOWN_TRAPS_MESSAGE =
    "trapReceiver.unknownTrapsMessage";

  public static final String TRAP_RECEIVER_MAIL_ENABLED = "trapReceiver.mailEnabled";

  public static final String TRAP_RECEIVER_FORWARD_ENABLED =
    "trapReceiver.forwardEnabled";

  public static final String TRAP_RECEIVER_CLEAR_TRAP_ENABLED =
    "trapReceiver.clearTrapEnabled";

  public static final String TRAP_RECEIVER_SERVER_ADDRESS = "trapReceiver.serverAddress";

  public static final String TRAP_RECEIVER_SERVER_PORT = "trapReceiver.serverPort";

  public static final String TRAP_RECEIVER_DEDUP_TIME = "trapReceiver.dedupTime";

  public static final String TRAP_RECEIVER_CLEAR_TRAP_TIME = "trapReceiver.clearTrapTime";

//----------- license
  public static final String LICENSE = "license";

  public static final String LICENSE_TIME = "license.applyTime";

//----------- informations
  public static final String DATABASE_INITIALIZED = "database.initialized";

  public static final String DISCOVERED = "discovered";

  public static final String TRAP_EVENT_DEFAULT_ACTIONS = "trapEvent.defaultActions";

  public static final String MONITOR_DEFAULT_ACTIONS = "monitor.defaultActions";

  public static final String TRAP_RECEIVER_SHOULD_CONFIG_SMTP =
    "trapReceiver.shouldConfigSmtp";

//------------- authentication
  public static final String AUTHENTICATION_SHOULD_CONFIG = "authentication.shouldConfig";

//------------- MSP
  public static final String MSP_CUSTOMER_NAME = "msp.customerName";

  public static final String MSP_PROBE_ID = "msp.probeID";

  public static final String MSP_MASTER_HOST = "msp.masterHost";

  public static final String MSP_MASTER_PORT = "msp.masterPort";

  public static final String MSP_USERNAME = "msp.username";

  public static final String MSP_PASSWORD = "msp.password";

  public static final String MSP_SERVICE_PUBLIC_PORT = "msp.probeServicePublicPort";

  public static final String MSP_REGISTER_TIME = "msp.registerTime";

//---------- for master, the probes still to be synchronized
  public static final String MSP_TO_SYNC_PROBES = "msp.toSyncProbes";

//---------- for scheduled downtime
  public static final String SCHEDULED_DOWN_FROM = "scheduled.down.from";

  public static final String SCHEDULED_DOWN_TO = "scheduled.down.to";

  public static final String SCHEDULED_DOWN_ENABLED = "scheduled.down.enabled";

  private static final XStream XSTREAM = createXStream();

  /**
   * Clears all type permissions, then allows only null, primitives, HashSet and Long, so stored
   * XML decodes only into the set of probe IDs that this class writes.
   */
  private static XStream createXStream() {
    XStream xstream = new XStream(new DomDriver());
    xstream.addPermission(NoTypePermission.NONE);
    xstream.addPermission(NullPermission.NULL);
    xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
    xstream.allowTypes(new Class[] {HashSet.class, Long.class});
    return xstream;
  }

  /**
   * Logs the OS name and version, plus the contents of /etc/issue on Linux when the file can be
   * read.
   */
  private static void logSystemInfo() {
    _logger.info("Version:7.0; Build:7045");

    _logger.info("OS:" + System.getProperty("os.name") + ". " + System.getProperty("os.version"));

    if (AppUtil.isLinux()) {
      String linuxRelease = FileUtil.readFile("/etc/issue");
      if (linuxRelease != null) {
        _logger.info("Linux distro:" + linuxRelease);
      }
    }
  }

  /**
   * Runs only when the cache is empty. A failure is logged and the method returns early, skipping
   * the system info; the finally block still closes the connection.
   */
  public static void setupProp() {
    _logger.info("Retrieving properties table data.");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rset = null;

    try {
      // establish the connection
      conn = DefaultConnection.getConnection();
      if (conn == null) {
        return;
      }

      pstmt = conn.prepareStatement("SELECT * FROM properties_t");
      rset = pstmt.executeQuery();

      while (rset.next()) {
        String name = rset.getString("name_c");
        String value = rset.getString("value_c");

        // Properties is a Hashtable and rejects null values, so a null column is cached as "".
        if (value == null) {
          value = "";
        }

        _properties.put(name, value, false);
      }

      // Reuses the open connection before the finally block closes it.
      MonitorHostWriter.setupScheduleHostID(conn);
    } catch (Exception e) {
      _logger.error("Cannot read properties table. " + e);
      return;
    } finally {
      DefaultConnection.closeConnection(conn, pstmt, rset);
    }

    logSystemInfo();
  }

  public static Properties getProperties() {
    if (_properties.size() == 0) {
      setupProp();
    }

    return _properties;
  }

  public static String getProperty(String name) {
    if (_properties.size() == 0) {
      setupProp();
    }

    return _properties.getProperty(name);
  }

  public static String getProperty(String name, String defaultValue) {
    if (_properties.size() == 0) {
      setupProp();
    }

    String value = _properties.getProperty(name);

    // An empty stored string counts as unset, so a value of "" returns defaultValue.
    if ((value == null) || (value.length() == 0)) {
      return defaultValue;
    }

    return value;
  }

  public static String getLicenseProperty(String name) {
    // Returns null until a license value has been cached.
    if (_licenseProperties != null) {
      return _licenseProperties.getProperty(name);
    }

    return null;
  }

  public static Properties getLicenseProperties() {
    return _licenseProperties;
  }

  /**
   * Always returns a response, which starts TRUE and is set to FALSE with the exception message on
   * any failure. When the failure happens before the cache update, the cache keeps its old value.
   */
  public static RmiResponse updatePropertyForRmi(String name, String value) {
    RmiResponse reponse = new RmiResponse(Boolean.TRUE);

    Connection conn = null;
    PreparedStatement pstmt = null;

    try {
      conn = DefaultConnection.getConnection();

      // Chooses UPDATE or INSERT by whether the key is already cached, not by querying the table.
      // Callers therefore need the cache loaded first, as updateProperty ensures.
      if (_properties.getProperty(name) != null) {
        pstmt = conn.prepareStatement("UPDATE properties_t SET value_c=? WHERE name_c=?");
        pstmt.setString(1, value);
        pstmt.setString(2, name);
        pstmt.executeUpdate();
        pstmt.close();
      } else {
        pstmt = conn.prepareStatement("INSERT INTO properties_t VALUES(?,?)");
        pstmt.setString(1, name);
        pstmt.setString(2, value);
        pstmt.executeUpdate();

        pstmt.close();
      }

      // The database receives the raw value, but the cache needs a non-null value.
      if (value == null) {
        value = "";
      }

      _properties.put(name, value, true);

      // Resets the mail session after either SMTP host changes, so that later mail uses the new
      // host.
      if ("smtp.host".equals(name) || "smtp.host.2".equals(name)) {
        SendMail.resetSession();
      }
    } catch (Exception e) {
      _logger.error("updateProperty", e);
      reponse.setValue(Boolean.FALSE);
      reponse.setErrorMessage(e.getMessage());
    } finally {
      DefaultConnection.closeConnection(conn, pstmt, null);
    }

    return reponse;
  }

  public static boolean updateProperty(String name, String value) {
    // Loads the cache first so the insert-or-update choice sees the rows that already exist.
    if (_properties.size() == 0) {
      setupProp();
    }

    RmiResponse response = updatePropertyForRmi(name, value);

    if (response.getValue().equals(Boolean.TRUE)) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean updateProperties(Properties intendingProperties) {
    boolean result = true;

    // Stops at the first failed write. Earlier keys remain written, and the order follows the hash
    // order of the keys.
    for (Iterator it = intendingProperties.keySet().iterator(); result && it.hasNext();) {
      String name = it.next().toString();
      String value = intendingProperties.getProperty(name);

      result = result && updateProperty(name, value);
    }

    return result;
  }

  /**
   * Changes only the in-memory cache; nothing is written to properties_t.
   */
  public static void updateCache(Object key, Object value) {
    _properties.put(key, value, false);
  }

  /**
   * On failure the cached entry is kept. Removal does not go through put, so the license
   * properties are not recomputed.
   */
  public static boolean removeProperty(String name) {
    boolean result = true;
    Connection conn = null;
    PreparedStatement pstmt = null;

    try {
      // establish the connection
      conn = DefaultConnection.getConnection();

      // create prepared statement
      pstmt = conn.prepareStatement("Delete from properties_t WHERE name_c=?");
      pstmt.setString(1, name);
      pstmt.executeUpdate();
      _properties.remove(name);
    } catch (Exception e) {
      _logger.error("removeProperty", e);
      result = false;
    } finally {
      DefaultConnection.closeConnection(conn, pstmt, null);
    }

    return result;
  }

  /*
   * ============ MSP related properties and methods
   */
  /**
   * @return the probe ID as the customer identifier.
   */
  public static String getCustomerID() {
    return String.valueOf(ServerConfig.getProbeID());
  }

  /**
   * A non-master MSP probe returns its stored customer name, which may be null. Every other setup
   * returns the local probe's name.
   */
  public static String getCustomerName() {
    if (!ServerPropertiesFile.isMaster() &&
          ServerPropertiesFile.isMspEdition()) {
      String name = ServerConfig.getProperty(MSP_CUSTOMER_NAME);

      return name;
    } else {
      return Probe.LOCAL_PROBE.getName();
    }
  }

  /**
   * Returns 0 on a master or outside the MSP edition, and -1 when no ID has been stored yet. A
   * stored value that is not numeric throws NumberFormatException.
   */
  public static long getProbeID() {
    if (ServerPropertiesFile.isMaster() || !ServerPropertiesFile.isMspEdition()) {
      return 0;
    }

    String id = ServerConfig.getProperty(MSP_PROBE_ID);

    if (StringUtil.isEmpty(id)) {
      _logger.debug("NOT yet register to master. ");

      return -1;
    }

    return Long.parseLong(id);
  }

  public static void setProbeID(long id) {
    updateProperty(MSP_PROBE_ID, String.valueOf(id));
  }

  public static String getLocalServicePort() {
    // Uses "8443" when the property is unset or empty.
    return ServerConfig.getProperty(MSP_SERVICE_PUBLIC_PORT, "8443");
  }

  /**
   * The enabled flag is true only for the exact string "true". If the end time has passed, the
   * cached object is disabled in memory only. A bad number returns a fresh default object, which
   * is not cached, so the next call parses again.
   */
  public static ScheduledDownTime getScheduledDownTime() {
    try {
      if (_scheduledDownTime == null) {
        long from;
        long to;
        boolean enabled;
        from = Long.parseLong(ServerConfig.getProperty(SCHEDULED_DOWN_FROM, "0"));
        to = Long.parseLong(ServerConfig.getProperty(SCHEDULED_DOWN_TO, "0"));
        enabled = "true".equals(ServerConfig.getProperty(SCHEDULED_DOWN_ENABLED, "false"));
        _scheduledDownTime = new ScheduledDownTime(from, to, enabled);
      }

      if (_scheduledDownTime.getEndTime() < System.currentTimeMillis()) {
        // time over
        _scheduledDownTime.setEnabled(false);
      }

      return _scheduledDownTime;
    } catch (NumberFormatException e) {
      _logger.error("", e);

      return new ScheduledDownTime();
    }
  }

  public static boolean updateScheduledDownTime(ScheduledDownTime t) {
    try {
      // The && operators write the start, end and enabled values in order, and stop at the first
      // failure, leaving the earlier writes in place.
      boolean isOk =
        ServerConfig.updateProperty(SCHEDULED_DOWN_FROM, String.valueOf(t.getStartTime()))
          && ServerConfig.updateProperty(SCHEDULED_DOWN_TO,
            String.valueOf(t.getEndTime()))
          && ServerConfig.updateProperty(SCHEDULED_DOWN_ENABLED,
            String.valueOf(t.isEnabled()));

      if (!isOk) {
        return isOk;
      }

      // When nothing is cached yet, the object is built from the properties just written; the
      // setters below then copy t's values over it.
      if (_scheduledDownTime == null) {
        _scheduledDownTime = getScheduledDownTime();
      }

      _scheduledDownTime.setEnabled(t.isEnabled());
      _scheduledDownTime.setStartTime(t.getStartTime());
      _scheduledDownTime.setEndTime(t.getEndTime());

      return isOk;
    } catch (Exception e) {
      _logger.error("", e);
    }

    return false;
  }

  public static void setRegisterTime(long time) {
    updateProperty(MSP_REGISTER_TIME, String.valueOf(time));
  }

  public static long getRegisterTime() {
    // Returns -1 when the probe has never registered; a non-numeric value throws
    // NumberFormatException.
    return Long.valueOf(getProperty(MSP_REGISTER_TIME, "-1"));
  }

//--------------- for master
  private static Set<Long> getToSyncProbes() {
    String xml = getProperty(MSP_TO_SYNC_PROBES);
    Set<Long> set = new HashSet<Long>();

    if (xml != null) {
      set = (Set<Long>)XSTREAM.fromXML(xml);
    }

    return set;
  }

  /**
   * Reads the whole set, adds the ID and writes the whole set back as XML; adding an ID that is
   * already present leaves the set unchanged.
   */
  public static void addToSyncProbe(long probeId) {
    Set<Long> set = getToSyncProbes();
    set.add(probeId);
    updateProperty(MSP_TO_SYNC_PROBES, XSTREAM.toXML(set));
  }

  /**
   * Same read-modify-write as addToSyncProbe; removing an absent ID still rewrites the property.
   */
  public static void removeToSyncProbe(long probeId) {
    Set<Long> set = getToSyncProbes();
    set.remove(probeId);
    updateProperty(MSP_TO_SYNC_PROBES, XSTREAM.toXML(set));
  }

  public static boolean containsToSyncProbe(long probeId) {
    return getToSyncProbes().contains(probeId);
  }

  /**
   * Property cache that refreshes the license properties when the license entry changes.
   */
  static class Properties2 extends Properties {
    @Override
    public Object put(Object key, Object value) {
      return put(key, value, true);
    }

    /**
     * Stores the value first and then, for the "license" key, replaces the static license
     * properties with the result of processing the value.
     */
    public Object put(Object key, Object value, boolean updateDb) {
      Object result = super.put(key, value);

      if (key.equals(LICENSE)) {
        ServerConfig._licenseProperties = LicenseUtil.processLicense((String) value);
      }

      return result;
    }

    @Override
    public Object setProperty(String name, String value) {
      return put(name, value);
    }
  }
}
