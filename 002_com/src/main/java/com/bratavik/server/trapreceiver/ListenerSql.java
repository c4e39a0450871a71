/*
 * Reads and writes the fault-management tables fm_category, fm_trap, fm_event and fm_varbind
 * through static methods with no state of their own beyond a logger. Category and trap reads open
 * a connection from DefaultConnection, map rows onto CategoryObject, TrapObject, TrapEventObject
 * or MessageContext, and usually return an RmiResponse whose value is the result or Boolean.FALSE
 * with an error message. getTraps and getTrap pass their open connection into getEventObject and
 * getVarbinds, which close only their own statements. Most updates and deletes are handed to
 * SqlUpdateExecute as ordered parameters plus SQL. modifySeverityForEvent is the only method that
 * runs two statements under one manual commit scope.
 */
package com.bratavik.server.trapreceiver;

import com.fenbetix.util.MessageContext;
import com.bratavik.common.trapreceiver.CategoryObject;
import com.bratavik.common.trapreceiver.ClearInfo;
import com.bratavik.common.trapreceiver.TrapEventObject;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.msp.ProbeDao;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.ServerBundle;
import com.bratavik.server.util.ServerConfig;
import com.bratavik.server.util.ServerPropertiesFile;
import com.bratavik.server.util.SqlUpdateExecute;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ListenerSql {
  private static final Logger _logger = Logger.getLogger(ListenerSql.class.getName());

  /**
   * Lists every category ordered by id. On an SQLException the response value becomes
   * Boolean.FALSE instead of a List, so callers must check the value's type before casting.
   */
  public static RmiResponse getCategory() {
    String sql = "select * from fm_category order by category_id_c"; //$NON-NLS-1$    
    Connection conn = DefaultConnection.getConnection();
    PreparedStatement ps = null;
    ResultSet rs = null;
    RmiResponse rr = new RmiResponse();

    try {
      ps = conn.prepareStatement(sql);
      rs = ps.executeQuery();

      List lstCategory = new ArrayList();
      while (rs.next()) {
        int category_id = rs.getInt("category_id_c"); //$NON-NLS-1$
        String category_name = rs.getString("category_name_c"); //$NON-NLS-1$
        CategoryObject clo = new CategoryObject(category_id, category_name);
        lstCategory.add(clo);
      }
      rr.setValue(lstCategory);
    }
    catch (SQLException se) {
      _logger.error("", se); //$NON-NLS-1$
      rr.setValue(Boolean.FALSE);
      rr.setErrorMessage(se.getMessage());
    }
    finally {
      DefaultConnection.closeConnection(conn, ps, rs);
    }
    return rr;
  }

  /**
   * Renames one category and returns false only on an SQLException. An id with no row still
   * returns true, because the count of updated rows is not checked.
   */
  public static boolean modifyCategory(int categoryID, String categoryName) {
    Connection conn = DefaultConnection.getConnection();
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      StringBuffer sql = new StringBuffer();
      sql.append("update fm_category set category_name_c= ?");//$NON-NLS-1$

      // categoryID is an int, so concatenating it can only produce digits and a sign; only the
      // name is bound as a parameter.
      sql.append(" where category_id_c= ").append(categoryID);//$NON-NLS-1$

      ps = conn.prepareStatement(sql.toString());
      ps.setString(1, categoryName);
      ps.executeUpdate();
    }
    catch (SQLException ex) {
      _logger.error(" SQLException ", ex); //$NON-NLS-1$
      return false;
    }
    finally {
      DefaultConnection.closeConnection(conn, ps, rs);
    }

    return true;
  }

  /**
   * Returns true even when no row had the id, since only an SQLException produces false.
   */
  public static boolean deleteCategory(int categoryID) {

    Connection conn = DefaultConnection.getConnection();
    PreparedStatement ps = null;
    ResultSet rs = null;

    try {
      StringBuffer sql = new StringBuffer();
      sql.append("DELETE FROM fm_category") //$NON-NLS-1$
              .append(" where category_id_c= ").append(categoryID); //$NON-NLS-1$
      ps = conn.prepareStatement(sql.toString());
      ps.executeUpdate();
    }
    catch (SQLException ex) {
      _logger.error("deleteCategory", ex); //$NON-NLS-1$
      return false;
    }
    finally {
      DefaultConnection.closeConnection(conn, ps, rs);
    }
    return true;
  }

  /**
   * Builds the id-to-name map that getEventObject uses for each event it reads. Keys come from
   * getObject, so the lookup there works only because it also reads the key with getObject from
   * the same column. On an SQLException the error is logged and the rows read so far, possibly
   * none, are returned.
   */
  public static Map getCategoryIdToName() {
    Connection conn = DefaultConnection.getConnection();
    PreparedStatement ps = null;
    ResultSet rs = null;
    String sql = "select * from fm_category order by category_id_c"; //$NON-NLS-1$

    Map mapCategoryIdToName = new HashMap();
    try {
      ps = conn.prepareStatement(sql);
      rs = ps.executeQuery();
      while (rs.next()) {
        mapCategoryIdToName.put(rs.getObject("category_id_c"), //$NON-NLS-1$
                rs.getString("category_name_c")); //$NON-NLS-1$
      }
    }
    catch (SQLException se) {
      _logger.error("", se); //$NON-NLS-1$
    }
    finally {
      DefaultConnection.closeConnection(conn, ps, rs);
    }
    return mapCategoryIdToName;
  }

  /**
   * Returns -1 when no category has this name. If several rows share the name, the loop keeps
   * overwriting, so the id of the last row the database returns wins.
   */
  public static int getCategoryNameToId(String categoryName) {
    Connection conn = DefaultConnection.getConnection();
    PreparedStatement ps = null;
    ResultSet rs = null;

    StringBuffer sql = new StringBuffer();
    sql.append("select category_id_c from fm_category ") //$NON-NLS-1$
            .append(" where category_name_c= ?"); //$NON-NLS-1$

    int categoryID = -1;
    try {
      ps = conn.prepareStatement(sql.toString());
      ps.setString(1, categoryName);
      rs = ps.executeQuery();
      while (rs.next()) {
        categoryID = rs.getInt("category_id_c"); //$NON-NLS-1$ 
      }
    }
    catch (SQLException ex) {
      _logger.error("getCategoryNameToId", ex); //$NON-NLS-1$
    }
    finally {
      DefaultConnection.closeConnection(conn, ps, rs);
    }
    return categoryID;
  }

  /**
   * The new id is not read back; callers that need it can look it up with getCategoryNameToId.
   */
  public static boolean addCategory(String categoryName) {
    Connection conn = DefaultConnection.getConnection();
    PreparedStatement ps = null;

    String insert = "INSERT INTO fm_category (category_name_c) VALUES (?)"; //$NON-NLS-1$  
    try {
      ps = conn.prepareStatement(insert);
      ps.setObject(1, categoryName);
      ps.executeUpdate();
    }
    catch (SQLException e) {
      _logger.error("", e); //$NON-NLS-1$
      return false;
    }
    finally {
      DefaultConnection.closeConnection(conn, ps);
    }
    return true;
  }

  /**
   * Sets one severity on both fm_trap and fm_event rows for the event's OID, inside a single
   * transaction. Returns the string "true" on success or the SQLException message on failure, not
   * a boolean.
   */
  public static String modifySeverityForEvent(TrapEventObject teo,
          Short severity) {
    String result = "true";   //$NON-NLS-1$

    Connection conn = DefaultConnection.getConnection();
    boolean rollback = true;

    // Holds the connection's original auto-commit mode, so end can be given it after the manual
    // transaction.
    boolean autoCommit = true;
    try {

      autoCommit = conn.getAutoCommit();
      conn.setAutoCommit(false);

      SqlUpdateExecute sue = new SqlUpdateExecute();
      sue.addParam(severity);
      sue.addParam(teo.getEventOid());
      sue.runQueryForCommit(conn,
              "update fm_trap set severity_c=? where trap_oid_c=?"); //$NON-NLS-1$

      sue.addParam(severity);
      // Besides the severity, this update writes SQL NULL to severity_config_c.
      sue.addParam(null);
      sue.addParam(teo.getEventOid());
      sue.runQueryForCommit(conn,
              "update fm_event set severity_c=? ,severity_config_c=? where event_oid_c=?"); //$NON-NLS-1$
      // Reached only after both updates succeed. If either throws, rollback stays true when end
      // runs in the finally block.
      rollback = false;
    }
    catch (SQLException e) {
      _logger.error("Sql error", e);   //$NON-NLS-1$
      return e.getMessage();
    }
    finally {
      SqlUpdateExecute.end(conn, rollback, autoCommit);
    }
    return result;
  }

  /**
   * Returns up to count traps, newest id first, whose trap_id_c lies in [trap_id_from,
   * trap_id_to]. With filter false, only the id range is used and ipAddrs, isAcknowledged and
   * severity are ignored. With filter true, severity is a strict lower bound: severity 2 keeps
   * rows of 3 and above.
   */
  public static RmiResponse getTraps(boolean filter, String[] ipAddrs,
          String isAcknowledged, int severity,
          long trap_id_from, long trap_id_to, int count) {
    Connection conn = DefaultConnection.getConnection();

    String sql = ""; //$NON-NLS-1$

    PreparedStatement ps = null;
    ResultSet rs = null;

    RmiResponse rr = new RmiResponse();
    try {
      if (!filter) {
        // The fragment has no select keyword at its start. ServerBundle.getSqlString, given count,
        // turns it into the statement that is actually prepared.
        sql = " * from fm_trap  where trap_id_c between ? and ? order by trap_id_c desc "; //$NON-NLS-1$
        sql = ServerBundle.getSqlString(sql, count);
        ps = conn.prepareStatement(sql);
        ps.setMaxRows(count);
        int col = 1;
        ps.setLong(col++, trap_id_from);
        ps.setLong(col++, trap_id_to);
        rs = ps.executeQuery();
      }
      else {
        if (isAcknowledged == null) {
          sql = " * from fm_trap where severity_c > ? and trap_id_c between ? and ? "; //$NON-NLS-1$
        }
        else {
          sql = " * from fm_trap where severity_c > ? and clearing_c = ? and trap_id_c between ? and ? "; //$NON-NLS-1$
        }

        // A null ipAddrs means any address. An empty array is different and yields no rows.
        if (ipAddrs != null) {
          if (ipAddrs.length == 0) {
            rr.setValue(new ArrayList());
            return rr;
          }
          sql += " and ip_address_c in ("; //$NON-NLS-1$
          // Writes one "?," for every address but the last and then a closing "?", so three
          // addresses give "(?,?,? )". An empty array matches no address and returns an empty
          // list above.
          for (int i = 0; i < ipAddrs.length - 1; i++) {
            sql += "?,"; //$NON-NLS-1$
          }
          sql += "? ) ";   //$NON-NLS-1$
        }

        sql += " order by trap_id_c desc";   //$NON-NLS-1$

        sql = ServerBundle.getSqlString(sql, count);
        ps = conn.prepareStatement(sql);
        ps.setMaxRows(count);

        // Binding order must follow the placeholders as the SQL was built: severity, then clearing
        // only when isAcknowledged is non-null, then the two id bounds, then one address each. The
        // IN clause is appended after the BETWEEN, so the addresses always come last.
        int col = 1;
        ps.setInt(col++, severity);

        if (isAcknowledged != null) {
          ps.setString(col++, isAcknowledged);
        }

        ps.setLong(col++, trap_id_from);
        ps.setLong(col++, trap_id_to);
        if (ipAddrs != null) {
          for (int i = 0; i < ipAddrs.length; i++) {
            ps.setString(col++, ipAddrs[i]);
          }
        }
        rs = ps.executeQuery();
      }

      List trapObjects = new ArrayList();
      while (rs.next()) {
        TrapObject o = new TrapObject();
        // trap_id_c is read as BigDecimal because getVarbinds needs that exact value to match
        // fm_varbind. The TrapObject keeps only its double form.
        BigDecimal trapId = rs.getBigDecimal("trap_id_c");
        o.setTrapId(trapId.doubleValue());
        long probeId = rs.getLong("probe_id_c");
        o.setProbeID(probeId);
        // In the MSP edition the customer name is the probe's name when ProbeDao knows the probe
        // id, cast to int, and otherwise the configured server customer name.
        if (ServerPropertiesFile.isMspEdition()) {
          String customerName = ServerConfig.getCustomerName();
          ProbeDao probeDao = ProbeDao.getInstance();
          if (probeDao.getProbe((int) probeId) != null) {
            customerName = probeDao.getProbe((int) probeId).getName();
          }
          o.setCustomerName(customerName);//add customername
        }
        o.setIpAddress(rs.getString("ip_address_c"));     //$NON-NLS-1$
        String trapOid = rs.getString("trap_oid_c");	//$NON-NLS-1$
        o.setTrapOid(trapOid);
        o.setAckTime(rs.getTimestamp("ack_time_c"));   //$NON-NLS-1$
        o.setAcked(rs.getString("acked_c"));     //$NON-NLS-1$
        o.setAckUser(rs.getString("ack_user_c"));    //$NON-NLS-1$
        o.setMessage(rs.getString("message_c"));      //$NON-NLS-1$
        o.setCorrelation(rs.getInt("correlation_c"));   //$NON-NLS-1$
        o.setClearing(rs.getString("clearing_c"));    //$NON-NLS-1$
        o.setClearTime(rs.getTimestamp("clear_time_c"));   //$NON-NLS-1$
        o.setClearUser(rs.getString("clear_user_c"));     //$NON-NLS-1$
        o.setTimestamp(rs.getLong("timestamp_c"));    //$NON-NLS-1$
        o.setSpecific(rs.getInt("specific_c"));     //$NON-NLS-1$
        o.setGeneric(rs.getString("generic_c"));       //$NON-NLS-1$
        o.setSeverity(rs.getShort("severity_c"));        //$NON-NLS-1$
        String comment = rs.getString("ack_comment_c");      //$NON-NLS-1$
        if (comment == null) {
          comment = "";
        }
        o.setAckComment(comment);
        comment = rs.getString("clear_comment_c");      //$NON-NLS-1$
        if (comment == null) {
          comment = "";
        }
        o.setClearComment(comment);
        o.setVersionNumber(rs.getString("version_number_c"));   //$NON-NLS-1$
        o.setEnterprise(rs.getString("enterprise_c"));     //$NON-NLS-1$

        // Each row triggers an event lookup and a varbind query on the same connection.
        // getEventObject also reloads the whole category map on a separate connection every time.
        o.setEvent(getEventObject(conn, trapOid));

        o.setVarbinds(getVarbinds(conn, trapId));
        trapObjects.add(o);
      }
      rr.setValue(trapObjects);
    }
    catch (Exception ex) {
      _logger.error("", ex); //$NON-NLS-1$
      rr.setValue(Boolean.FALSE);
      rr.setErrorMessage(ex.getMessage());
    }
    finally {
      DefaultConnection.closeConnection(conn, ps, null);

    }
    return rr;
  }

  /**
   * Finds one trap by id and probe. The id is matched within a range of ±0.001 rather than by
   * equality, so for trapId 42.0 the bounds are 41.999 and 42.001. When no row matches, the
   * response keeps whatever value RmiResponse starts with.
   */
  public static RmiResponse getTrap(double trapId, long probeId) {
    Connection conn = null;
    PreparedStatement ps = null;

    RmiResponse rr = new RmiResponse();
    try {
      conn = DefaultConnection.getConnection();
      String sql = "select * from fm_trap where trap_id_c between ? and ? and probe_id_c=?"; //$NON-NLS-1$
      ps = conn.prepareStatement(sql);

      int col = 1;
      ps.setDouble(col++, trapId - 0.001);
      ps.setDouble(col++, trapId + 0.001);
      ps.setLong(col++, probeId);
      ResultSet rs = ps.executeQuery();

      // Only the first matching row is used, even if the range catches more than one.
      if (rs.next()) {
        TrapObject o = new TrapObject();
        if (ServerPropertiesFile.isMspEdition()) {
          String customerName = ServerConfig.getCustomerName();
          ProbeDao probeDao = ProbeDao.getInstance();
          if (probeDao.getProbe((int) probeId) != null) {
            customerName = probeDao.getProbe((int) probeId).getName();
          }
          o.setCustomerName(customerName);//add customername
        }
        BigDecimal trapIdInDb = rs.getBigDecimal("trap_id_c");
        o.setTrapId(trapIdInDb.doubleValue());
        o.setIpAddress(rs.getString("ip_address_c"));   //$NON-NLS-1$  
        String trapOid = rs.getString("trap_oid_c");	 //$NON-NLS-1$
        o.setTrapOid(trapOid);
        o.setAckTime(rs.getTimestamp("ack_time_c"));    //$NON-NLS-1$
        o.setAcked(rs.getString("acked_c"));   //$NON-NLS-1$ 
        o.setAckUser(rs.getString("ack_user_c"));   //$NON-NLS-1$ 
        o.setMessage(rs.getString("message_c"));   //$NON-NLS-1$    
        o.setCorrelation(rs.getInt("correlation_c"));   //$NON-NLS-1$ 
        o.setClearing(rs.getString("clearing_c"));      //$NON-NLS-1$
        o.setClearTime(rs.getTimestamp("clear_time_c"));   //$NON-NLS-1$
        o.setClearUser(rs.getString("clear_user_c"));  //$NON-NLS-1$
        o.setTimestamp(rs.getLong("timestamp_c"));       //$NON-NLS-1$
        o.setSpecific(rs.getInt("specific_c"));      //$NON-NLS-1$ 
        o.setGeneric(rs.getString("generic_c"));    //$NON-NLS-1$     
        o.setSeverity(rs.getShort("severity_c"));        //$NON-NLS-1$
        String comment = rs.getString("ack_comment_c");      //$NON-NLS-1$
        if (comment == null) {
          comment = "";
        }
        o.setAckComment(comment);
        comment = rs.getString("clear_comment_c");      //$NON-NLS-1$
        if (comment == null) {
          comment = "";
        }
        o.setClearComment(comment);
        o.setVersionNumber(rs.getString("version_number_c"));   //$NON-NLS-1$
        o.setEnterprise(rs.getString("enterprise_c"));    //$NON-NLS-1$    

        o.setEvent(getEventObject(conn, trapOid));
        // The database's BigDecimal id is passed here, not the caller's double, so the varbind
        // lookup matches trap_id_c exactly.
        o.setVarbinds(getVarbinds(conn, trapIdInDb));
        o.setProbeID(probeId);
        rr.setValue(o);
      }
    }
    catch (Exception se) {
      _logger.error("", se); //$NON-NLS-1$
      rr.setValue(Boolean.FALSE);
      rr.setErrorMessage(se.getMessage());
    }
    finally {
      DefaultConnection.closeConnection(conn, ps, null);
    }
    return rr;
  }

  /**
   * Counts traps with severity above the argument and an id in the range. Unlike getTraps, an
   * empty ipAddrs array adds no IN clause and so counts every address. Errors are thrown to the
   * caller, not wrapped in an RmiResponse.
   */
  public static int getTrapsCount(String[] ipAddrs, int severity,
          long trap_id_from, long trap_id_to, int count)
          throws Exception {
    String sql = " count(*) from fm_trap where severity_c > ? and trap_id_c between ? and ?"; //$NON-NLS-1$
    Connection conn = DefaultConnection.getConnection();
    PreparedStatement ps = null;

    try {
      // Builds one placeholder per address. The binding loop below runs once per element, so the
      // two always agree.
      if (ipAddrs != null && ipAddrs.length > 0) {
        sql += " and ip_address_c in ("; //$NON-NLS-1$

        for (int i = 0; i < ipAddrs.length - 1; i++) {
          sql += "?,"; //$NON-NLS-1$
        }

        sql += "? )"; //$NON-NLS-1$
      }

      ps = conn.prepareStatement(ServerBundle.getSqlString(sql, count));
      ps.setMaxRows(count);

      int col = 1;
      ps.setInt(col++, severity);
      ps.setLong(col++, trap_id_from);
      ps.setLong(col++, trap_id_to);
      if (ipAddrs != null) {
        for (int i = 0; i < ipAddrs.length; i++) {
          ps.setString(col++, ipAddrs[i]);
        }
      }

      ResultSet rs = null;
      try {
        rs = ps.executeQuery();
      }
      catch (SQLException ex) {
        _logger.error("getTrapsCount. SQL:" + sql);
        throw ex;
      }

      if (rs.next()) {
        return rs.getInt(1);
      }
      return 0;
    }
    finally {
      DefaultConnection.closeConnection(conn, ps, null);
    }
  }

  /**
   * Reads the fm_event row for an OID on the caller's connection and closes only its own
   * statement. Returns null when no event has that OID.
   */
  public static TrapEventObject getEventObject(Connection conn, String oid)
          throws Exception {
    PreparedStatement ps = null;
    TrapEventObject teo = null;
    Map mapCategoryIdToName = ListenerSql.getCategoryIdToName();
    try {
      String sql = "select * from fm_event where event_oid_c=?"; //$NON-NLS-1$
      ps = conn.prepareStatement(sql);
      int col = 1;
      ps.setString(col++, oid);
      ResultSet rs = ps.executeQuery();
      if (rs.next()) {
        teo = new TrapEventObject();
        teo.setEventOid(rs.getString("event_oid_c"));   //$NON-NLS-1$  
        teo.setEventName(rs.getString("event_name_c"));  //$NON-NLS-1$  
        teo.setSeverity(rs.getShort("severity_c"));  //$NON-NLS-1$  
        Object categoryId = rs.getObject("category_id_c");  //$NON-NLS-1$  
        // A NULL category_id_c makes this cast-and-unbox throw a NullPointerException. The catch
        // below rethrows it as "Read event".
        teo.setCategoryId(((Number) categoryId).intValue());
        teo.setCategoryName((String) mapCategoryIdToName.get(categoryId));

        teo.setEventMode(rs.getString("event_mode_c"));  //$NON-NLS-1$  
        teo.setLogMessage(rs.getString("log_message_c"));  //$NON-NLS-1$  
        teo.setDescription(rs.getString("description_c"));  //$NON-NLS-1$     
        teo.setEnterpriseOid(rs.getString("enterprise_oid_c"));  //$NON-NLS-1$  
        // Copies the current OID into the old OID, so a later change to the event OID can still
        // refer to the stored row.
        teo.setOldEventOid(teo.getEventOid());
      }
    }
    catch (Exception ex) {
      throw new Exception("Read event", ex);
    }
    finally {
      DefaultConnection.closeConnection(null, ps);
    }
    return teo;
  }

  /**
   * Returns the trap's varbinds in index_c order, which is empty when there are none. It uses the
   * caller's connection and closes only its statement.
   */
  public static List getVarbinds(Connection conn, BigDecimal trapID)
          throws Exception {
    List list = new ArrayList();
    PreparedStatement ps = null;
    try {
      String sql = "select * from fm_varbind where trap_id_c=? order by index_c"; //$NON-NLS-1$
      ps = conn.prepareStatement(sql);
      int col = 1;
      ps.setBigDecimal(col++, trapID);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        MessageContext varbind = new MessageContext();
        varbind.setVarbindName(rs.getString("varbind_name_c"));  //$NON-NLS-1$        
        varbind.setVarbindValue(rs.getString("varbind_value_c"));  //$NON-NLS-1$   
        varbind.setVarbindValueType(rs.getInt("varbind_type_c"));  //$NON-NLS-1$   
        list.add(varbind);
      }
    }
    catch (Exception ex) {
      throw new Exception("Read varbinds", ex);
    }
    finally {
      DefaultConnection.closeConnection(null, ps);
    }
    return list;
  }

  /**
   * Updates the category of the event linked to the trap, so every trap sharing that event OID
   * sees the new category. Throws a NullPointerException if the trap has no event object.
   */
  public static RmiResponse setCategory(TrapObject trapObj, Integer categoryID) {
    SqlUpdateExecute sue = new SqlUpdateExecute();
    sue.addParam(categoryID);
    sue.addParam(trapObj.getEvent().getEventOid());
    return sue.runQuery("update fm_event set category_id_c=? where event_oid_c=?"); //$NON-NLS-1$
  }

  /**
   * Matches trap_id_c exactly with the given BigDecimal and ignores probe_id_c, so equal ids from
   * different probes all change.
   */
  public static RmiResponse setSeverityInTrap(BigDecimal trapId, Short severity) {
    SqlUpdateExecute sue = new SqlUpdateExecute();
    sue.addParam(severity);
    sue.addParam(trapId);
    return sue.runQuery("update fm_trap set severity_c=? where trap_id_c=?"); //$NON-NLS-1$
  }

  /**
   * Records an acknowledgement on one trap matched by id and probe. The ClearInfo clearing value
   * is written to acked_c.
   */
  public static RmiResponse updateTrapForAck(ClearInfo ci) {
    SqlUpdateExecute sue = new SqlUpdateExecute();
    sue.addParam(ci.getComment());
    sue.addParam(ci.getUser());
    Timestamp t = ci.getTime();
    // A missing time is replaced by the server's current time at the moment of this call.
    if (t == null) {
      t = new Timestamp(System.currentTimeMillis());
    }
    sue.addParam(t);
    sue.addParam(ci.getClearing());
    // The id is bound as a Double. This relies on exact equality with the stored value, unlike the
    // ±0.001 range in getTrap.
    sue.addParam(new Double(ci.getTrapID()));
    sue.addParam(ci.getProbeID());
    return sue.runQuery("update fm_trap set " //$NON-NLS-1$ 
            + " ack_comment_c=? " //$NON-NLS-1$    
            + ",ack_user_c=? " //$NON-NLS-1$    
            + ",ack_time_c=? " //$NON-NLS-1$    
            + ",acked_c=? " //$NON-NLS-1$ 
            + "where trap_id_c=? "//$NON-NLS-1$    
            + "and probe_id_c=?");//$NON-NLS-1$
  }

  /**
   * Same parameter order and matching as updateTrapForAck, but the values go to the clear_*
   * columns and clearing_c.
   */
  public static RmiResponse updateTrapForClear(ClearInfo ci) {
    SqlUpdateExecute sue = new SqlUpdateExecute();
    sue.addParam(ci.getComment());
    sue.addParam(ci.getUser());
    Timestamp t = ci.getTime();
    if (t == null) {
      t = new Timestamp(System.currentTimeMillis());
    }
    sue.addParam(t);
    sue.addParam(ci.getClearing());
    sue.addParam(new Double(ci.getTrapID()));
    sue.addParam(ci.getProbeID());
    return sue.runQuery("update fm_trap set "
            + "clear_comment_c=?, "
            + "clear_user_c=?, "
            + "clear_time_c=?, "
            + "clearing_c=? "
            + "where trap_id_c=? "
            + "and probe_id_c=?");
  }

  /**
   * Applies one comment, user, time and flag to every id in trapIDs, with the WHERE clause built
   * as "trap_id_c=? or trap_id_c=? ...". Params are added in the order of the placeholders, so the
   * four SET values must come before any id. With clear false the flag, comment, user and time go
   * to the ack_* columns and acked_c. Unlike the single-trap updates,
   * probe_id_c is not matched, so equal trap ids from different probes all change.
   */
  public static RmiResponse updateTrapForClearsOrAcks(String comment, String user, String clearing, Timestamp ts, Double[] trapIDs, boolean clear) {
    // An empty array returns success without touching the database. Otherwise the WHERE clause
    // would have no condition left to build.
    if (trapIDs.length < 1) {
      return new RmiResponse(Boolean.TRUE);
    }

    SqlUpdateExecute sue = new SqlUpdateExecute();
    sue.addParam(comment);
    sue.addParam(user);
    sue.addParam(ts);
    sue.addParam(clearing);
    // The first id fills the fixed "where trap_id_c=?". Each further id adds both a param and an
    // "or" clause inside the same loop pass, so placeholders and params stay in step.
    sue.addParam(trapIDs[0]);

    StringBuffer sql = new StringBuffer("update fm_trap set ") //$NON-NLS-1$ 
            .append(clear ? "clear_comment_c=?, " : "ack_comment_c=?, ") //$NON-NLS-1$  //$NON-NLS-2$    
            .append(clear ? "clear_user_c=?, " : "ack_user_c=?, ") //$NON-NLS-1$  //$NON-NLS-2$    
            .append(clear ? "clear_time_c=?," : "ack_time_c=?,") //$NON-NLS-1$  //$NON-NLS-2$    
            .append(clear ? "clearing_c=? " : "acked_c=? ") //$NON-NLS-1$  //$NON-NLS-2$    
            .append("where trap_id_c=? "); //$NON-NLS-1$     
    for (int i = 1; i < trapIDs.length; i++) {
      sue.addParam(trapIDs[i]);
      sql.append("or trap_id_c=? "); //$NON-NLS-1$
    }

    return sue.runQuery(sql.toString());
  }

  /**
   * Sets the description on the trap's event row, which every trap with that event OID shares.
   */
  public static RmiResponse updateDescriptionForEvent(TrapObject trapObj,
          String description) {

    SqlUpdateExecute sue = new SqlUpdateExecute();
    sue.addParam(description);
    sue.addParam(trapObj.getEvent().getEventOid());
    return sue.runQuery("update fm_event set description_c=? where event_oid_c=?"); //$NON-NLS-1$
  }

  /**
   * Deletes each trap with its own statement, matched by id and probe. It stops at the first
   * response whose value is Boolean.FALSE and returns it, and deletes already run are not undone.
   */
  public static RmiResponse deleteTraps(Collection lstTrap) {
    if (lstTrap.size() < 1) {
      return new RmiResponse(Boolean.TRUE);
    }

    for (Iterator iter = lstTrap.iterator(); iter.hasNext();) {
      TrapObject element = (TrapObject) iter.next();
      SqlUpdateExecute sue = new SqlUpdateExecute();
      StringBuffer sql = new StringBuffer("delete from fm_trap where trap_id_c=? and probe_id_c=?"); //$NON-NLS-1$
      sue.addParam(new Double(element.getTrapId()));
      sue.addParam(element.getProbeID());
      RmiResponse rr = sue.runQuery(sql.toString());
      if (Boolean.FALSE.equals(rr.getValue())) {
        return rr;
      }
    }
    return new RmiResponse(Boolean.TRUE);
  }

  /**
   * Removes all traps from one probe. Rows in fm_event are not touched.
   */
  public static RmiResponse deleteTrapsByProbe(long probeID) {
    SqlUpdateExecute sue = new SqlUpdateExecute();
    StringBuffer sql = new StringBuffer("DELETE FROM FM_TRAP") //$NON-NLS-1$
            .append(" WHERE ").append("probe_id_c=?"); //$NON-NLS-1$ //$NON-NLS-2$
    sue.addParam(probeID);
    return sue.runQuery(sql.toString());
  }

  /**
   * Deletes every row in FM_TRAP with no condition.
   */
  public static RmiResponse clearTraps() {
    SqlUpdateExecute sue = new SqlUpdateExecute();
    StringBuffer sql = new StringBuffer("DELETE FROM FM_TRAP"); //$NON-NLS-1$

    return sue.runQuery(sql.toString());
  }

  /**
   * Returns one id per fm_event row, in no set order. Duplicates are kept, and a NULL
   * category_id_c reads as 0 through getInt.
   */
  public static RmiResponse getUsedCategory() {
    String sql = " SELECT category_id_c FROM fm_event "; //$NON-NLS-1$
    Connection conn = DefaultConnection.getConnection();
    PreparedStatement ps = null;
    ResultSet rs = null;
    RmiResponse rr = new RmiResponse();
    try {
      ps = conn.prepareStatement(sql);
      List list = new ArrayList();
      rs = ps.executeQuery();
      while (rs.next()) {
        int id = rs.getInt("category_id_c"); //$NON-NLS-1$
        list.add(new Integer(id));
      }
      rr.setValue(list);
    }
    catch (SQLException se) {
      _logger.error("getUsedCategory", se); //$NON-NLS-1$
      rr.setValue(Boolean.FALSE);
      rr.setErrorMessage(se.getMessage());
    }
    finally {
      DefaultConnection.closeConnection(conn, ps, rs);
    }
    return rr;
  }
}
