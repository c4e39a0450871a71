/*
 * Keeps pending Call objects per probe in the msp_call_queue table, stored as XML from Serializer
 * and rebuilt on read. One shared instance is reached through getInstance, and every method is
 * synchronized on it, so adds, removals and reads from different threads in this JVM run one at a
 * time. Failures are only logged, so a failed add gives the caller no signal.
 */
package com.bratavik.server.msp;

import com.bratavik.common.msp.Probe;
import com.bratavik.common.msp.Serializer;
import com.bratavik.server.msp.util.Call;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

public class CallQueue {

  private static final Logger _logger = Logger.getLogger(CallQueue.class
      .getName());

  private static final CallQueue _instance = new CallQueue();

  private CallQueue() {
    
  }

  public static CallQueue getInstance() {
    return _instance;
  }

  /**
   * Stores the serialized call under the probe's id. The call id column is not written here, so
   * the id that getFirstInProbe reads comes from the table.
   */
  public synchronized void add(Call call, Probe probe) {

    Connection conn = DefaultConnection.getConnection();
    PreparedStatement pstmt = null;

    try {

      String sql = "INSERT INTO msp_call_queue(probe_id_c, call_c) VALUES(?,?)";

      pstmt = conn.prepareStatement(sql);

      pstmt.setLong(1, probe.getId());
      pstmt.setString(2, Serializer.INSTANCE.toXML(call));

      pstmt.executeUpdate();

    } catch (Exception e) {

      _logger.error("", e);

    } finally {

      DefaultConnection.closeConnection(conn, pstmt);

    }

  }
  
  /**
   * Deletes by the id that getFirstInProbe copied onto the Call.
   */
  public synchronized void remove(int callID) {

    Connection conn = DefaultConnection.getConnection();
    PreparedStatement pstmt = null;

    try {

      String sql = "DELETE FROM msp_call_queue WHERE call_id_c=?";

      pstmt = conn.prepareStatement(sql);

      pstmt.setInt(1, callID);

      pstmt.executeUpdate();

    } catch (Exception e) {

      _logger.error("", e);

    } finally {

      DefaultConnection.closeConnection(conn, pstmt);

    }

  }

  /**
   * Takes the first row the query yields for this probe; there is no ORDER BY, so the database
   * decides which row that is. Column 1 is the call id and column 3 the XML. Returns null when the
   * probe has no rows or on any error.
   */
  public synchronized Call getFirstInProbe(long probeID) {

    Call result = null;

    Connection conn = DefaultConnection.getConnection();
    PreparedStatement pstmt = null;
    ResultSet rs = null;

    try {

      String sql = "SELECT * FROM msp_call_queue WHERE probe_id_c=?";

      pstmt = conn.prepareStatement(sql);

      pstmt.setLong(1, probeID);

      rs = pstmt.executeQuery();

      int callID;
      String s;

      if (rs.next()) {

        callID = rs.getInt(1);
        s = rs.getString(3);
        result = (Call) Serializer.INSTANCE.fromXML(s);
        result.setId(callID);

      }

    } catch (Exception e) {

      _logger.error("", e);
      result = null;

    } finally {

      DefaultConnection.closeConnection(conn, pstmt);

    }

    return result;

  }

  /**
   * Returns true when no connection is available or the query fails, so an error reads as an empty
   * queue.
   */
  public synchronized boolean isEmpty() {

    boolean result = false;

    Connection conn = DefaultConnection.getConnection();
    PreparedStatement pstmt = null;
    ResultSet rs = null;

    if (conn == null) {
      return true;
    }

    try {

      String sql = "SELECT * FROM msp_call_queue";

      pstmt = conn.prepareStatement(sql);

      rs = pstmt.executeQuery();

      result = !rs.next();

    } catch (Exception e) {

      _logger.error("", e);

      result = true;

    } finally {

      DefaultConnection.closeConnection(conn, pstmt);

    }

    return result;

  }
}
