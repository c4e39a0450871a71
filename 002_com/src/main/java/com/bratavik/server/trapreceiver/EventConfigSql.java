/*
 * Reads and writes enterprise and trap event definitions in the fm_enterprise and fm_event tables
 * and reports outcomes through RmiResponse. getEnterprises lists enterprises and fills each with
 * its events through loadEvents on the same connection. getEvents loads all events into two
 * caller-supplied maps keyed by event OID. The write methods change fm_event with auto-commit off
 * and pass the rollback flag and the earlier auto-commit setting to SqlUpdateExecute.end. The
 * actions column is encoded in insertEvent and decoded in loadEvents with the same key string, so
 * the two calls must keep matching keys.
 */
package com.bratavik.server.trapreceiver;

import com.bratavik.common.trapreceiver.EnterpriseObject;
import com.bratavik.common.trapreceiver.TrapEventObject;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.TextProcessor;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.SqlUpdateExecute;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class EventConfigSql implements Serializable {
    private static final Logger _logger = Logger.getLogger(EventConfigSql.class.getName());

    /**
     * On success the response value is a list of EnterpriseObject, each holding its events as an
     * Object array. On SQLException the value is Boolean.FALSE with the error message. The
     * connection, statement and result set are closed in either case.
     */
    public static RmiResponse getEnterprises() {
        String[] strArray = PooledPerformer.getCachedStrings();
        RmiResponse resp = new RmiResponse();
        Connection con = DefaultConnection.getConnection();
        String[] temp = strArray;
        ArrayList enterprises;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        EnterpriseObject ent;
        try {
            stmt = con.prepareStatement("select * from fm_enterprise");
            rs = stmt.executeQuery();
            enterprises = new ArrayList();
            for (; rs.next(); ) {
                ent = new EnterpriseObject();
                ent.setEnterpriseName(rs.getString("enterprise_name_c"));
                String oid = rs.getString("enterprise_oid_c");
                ent.setEnterpriseOid(oid);
                // loadEvents runs its own statement on con while rs stays open. On normal
                // completion it closes only its own statement and result set.
                ArrayList tempList = (ArrayList)loadEvents(con, oid);
                ent.setEvents(tempList.toArray());
                enterprises.add(ent);
                if (temp == null)
                    return resp;
                if (temp != null)
                    continue;
            }

            resp.setValue(enterprises);
        } catch (SQLException e) {
            _logger.error(e);
            resp.setValue(Boolean.FALSE);
            resp.setErrorMessage(e.getMessage());
        } finally {
            DefaultConnection.closeConnection(con, stmt, rs);
        }
        return resp;
    }

    /**
     * Returns an empty list for a null connection. A null enterpriseOid selects every event, which
     * is how getEvents loads the full set. SQLExceptions propagate, and the caller owns and closes
     * the connection.
     */
    private static List loadEvents(Connection con, String enterpriseOid)
            throws SQLException {
        String[] strArray;
        PreparedStatement stmt1;
        ResultSet rs = null;
        TrapEventObject te = null;
        String[] temp = strArray = PooledPerformer.getCachedStrings();
        ArrayList events = new ArrayList();
        String actions = null;
        if (con == null)
            return events;

        if (enterpriseOid != null) {
            stmt1 = con.prepareStatement("select * from fm_event where enterprise_oid_c=?");
            stmt1.setString(1, enterpriseOid);
        } else {
            stmt1 = con.prepareStatement("select * from fm_event ");
        }
        rs = stmt1.executeQuery();
        while (rs.next()) {
            te = new TrapEventObject();
            te.setEventOid(rs.getString("event_oid_c"));
            te.setEventName(rs.getString("event_name_c"));
            te.setSeverity(rs.getShort("severity_c"));
            te.setCategoryId(rs.getInt("category_id_c"));
            te.setEventMode(rs.getString("event_mode_c"));
            te.setLogMessage(rs.getString("log_message_c"));
            te.setDescription(rs.getString("description_c"));
            te.setEnterpriseOid(rs.getString("enterprise_oid_c"));
            te.setCommandLine(rs.getString("command_line_c"));
            actions = rs.getString("actions_c");
            if (temp == null)
                return events;
            // Null actions stay null; others are decoded with the same key insertEvent encodes
            // with.
            if (actions != null)
                actions = TextProcessor.decodeFromBase64Format(actions, "aBCde1235EaaaaNbbbbb");
            te.setActions(actions);
            te.setAudioName(rs.getString("audio_name_c"));
            te.setSources(rs.getString("sources_c"));
            te.setForwards(rs.getString("forwarding_c"));
            te.setSeverityConfig(rs.getString("severity_config_c"));
            // Keeps a second copy of the OID exactly as read from the table.
            te.setOldEventOid(te.getEventOid());
            events.add(te);
            if (temp == null)
                break;
        }

        stmt1.close();
        rs.close();
        return events;
    }

    /**
     * An enterprise without an OID gets the current time in milliseconds as its OID. The
     * enterprise row is issued through SqlUpdateExecute.runQuery before auto-commit is turned off
     * on con, and that response is returned unchanged when there are no events. Otherwise any
     * exception during the event inserts marks the response FALSE and sets the rollback flag.
     */
    public RmiResponse addEnterprise(EnterpriseObject enterprise) {
        String[] strArray = PooledPerformer.getCachedStrings();
        SqlUpdateExecute ud = new SqlUpdateExecute();
        String[] temp = strArray;
        String oid;
        String sql;
        Object evts[];
        try {
            if (enterprise.getEnterpriseOid() == null)
                enterprise.setEnterpriseOid(String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            throw e;
        }
        oid = enterprise.getEnterpriseOid();
        ud.addParam(oid);
        String name = enterprise.getEnterpriseName();
        ud.addParam(name);
        sql = "insert into fm_enterprise(enterprise_oid_c,enterprise_name_c) values (?,?)";
        RmiResponse resp = ud.runQuery(sql);
        evts = enterprise.getEvents();
        try {
            if (evts == null || evts.length <= 0)
                return resp;
        } catch (Exception e) {
            throw e;
        }
        TrapEventObject te;
        Connection con = DefaultConnection.getConnection();
        boolean isAutoCommit = true;
        boolean rollback = false;
        try {
            isAutoCommit = con.getAutoCommit();
            con.setAutoCommit(false);
            // Each event is stamped with the enterprise OID before insertion, replacing whatever
            // OID it carried.
            for (int i = 0; i < evts.length; i++) {
                te = (TrapEventObject) evts[i];
                te.setEnterpriseOid(enterprise.getEnterpriseOid());
                insertEvent(con, te);
                if (temp == null)
                    break;
            }

        } catch (Exception e) {
            _logger.error("add enterprise ...", e);
            resp.setValue(Boolean.FALSE);
            rollback = true;
            resp.setErrorMessage(e.getMessage());
        } finally {

            SqlUpdateExecute.end(con, rollback, isAutoCommit);

        }
        return resp;
    }

    /**
     * Parameter positions follow the column list in the SQL text, so a new column needs both
     * updated. Actions are encoded with the key loadEvents decodes with, and a null value is
     * passed on unencoded.
     */
    private void insertEvent(Connection con, TrapEventObject te)
            throws SQLException {
        PreparedStatement stmt = con
                .prepareStatement("insert into fm_event (event_oid_c, event_name_c,category_id_c,event_mode_c,log_message_c,description_c,enterprise_oid_c, severity_c,command_line_c,actions_c ,audio_name_c,sources_c,forwarding_c,severity_config_c)values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        stmt.setString(1, te.getEventOid());
        stmt.setString(2, te.getEventName());
        stmt.setInt(3, te.getCategoryId());
        stmt.setString(4, te.getEventMode());
        stmt.setString(5, te.getLogMessage());
        stmt.setString(6, te.getDescription());
        stmt.setString(7, te.getEnterpriseOid());
        stmt.setShort(8, te.getSeverity());
        stmt.setString(9, te.getCommandLine());
        String actions = te.getActions();

        if (actions != null) {
            actions = TextProcessor.encodeToBase64Format(actions,
                    "aBCde1235EaaaaNbbbbb");
        }
        stmt.setString(10, actions);
        stmt.setString(11, te.getAudioName());
        stmt.setString(12, te.getSources());
        stmt.setString(13, te.getForwards());
        stmt.setString(14, te.getSeverityConfig());
        stmt.executeUpdate();
        stmt.close();
    }

    /**
     * Deletes the enterprise's events before the enterprise row within one transaction. A failure
     * in either delete sets the rollback flag for both and turns the response into FALSE with the
     * message.
     */
    public RmiResponse deleteEnterprise(String enterpriseOid) {
        RmiResponse resp = new RmiResponse(Boolean.TRUE);
        boolean rollback = false;
        Connection con = null;
        con = DefaultConnection.getConnection();
        boolean isAutoCommit = true;
        try {
            isAutoCommit = con.getAutoCommit();
            con.setAutoCommit(false);
            PreparedStatement stmt = con
                    .prepareStatement("delete from fm_event where enterprise_oid_c=?");
            stmt.setString(1, enterpriseOid);
            stmt.executeUpdate();
            stmt.close();
            stmt = con
                    .prepareStatement("delete from fm_enterprise where enterprise_oid_c=?");
            stmt.setString(1, enterpriseOid);
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception e) {
            _logger.error("delete enterprise ...", e);
            resp.setValue(Boolean.FALSE);
            rollback = true;
            resp.setErrorMessage(e.getMessage());
        } finally {
            SqlUpdateExecute.end(con, rollback, isAutoCommit);
        }
        return resp;
    }

    /**
     * Replaces the enterprise's event set within one transaction: all its fm_event rows are
     * deleted and the given events are reinserted. The fm_enterprise row, name included, is left
     * as is. A null events array makes evts.length throw, which the catch turns into a FALSE
     * response with the rollback flag set after the delete has run.
     */
    public RmiResponse modifyEnterprise(EnterpriseObject enterprise) {
        String[] strArray = PooledPerformer.getCachedStrings();
        RmiResponse resp = new RmiResponse(Boolean.TRUE);
        String[] temp = strArray;
        boolean rollback = false;
        Connection con = null;
        con = DefaultConnection.getConnection();
        boolean isAutoCommit = true;
        try {
            isAutoCommit = con.getAutoCommit();
            con.setAutoCommit(false);
            PreparedStatement stmt = con
                    .prepareStatement("delete from fm_event where enterprise_oid_c=?");
            stmt.setString(1, enterprise.getEnterpriseOid());
            stmt.executeUpdate();
            stmt.close();
            Object evts[] = enterprise.getEvents();
            TrapEventObject te;
            for (int i = 0; i < evts.length; i++) {
                te = (TrapEventObject) evts[i];
                te.setEnterpriseOid(enterprise.getEnterpriseOid());
                insertEvent(con, te);
                if (temp == null)
                    break;
            }

        } catch (Exception e) {
            _logger.error("modify enterprise ...", e);
            resp.setValue(Boolean.FALSE);
            resp.setErrorMessage(e.getMessage());
            rollback = true;
        } finally {
            SqlUpdateExecute.end(con, rollback, isAutoCommit);
        }
        return resp;
    }

    /**
     * Both maps are cleared first, so after a load failure they stay empty and false is returned.
     * Each event goes into events under its trimmed OID. One whose OID ends with "*", such as
     * "1.3.6.1.4.1.*", also goes into oidEvents. The "*" test uses the untrimmed OID, so trailing
     * spaces keep an event out of oidEvents. A repeated OID replaces the earlier entry.
     */
    public static boolean getEvents(HashMap events, HashMap oidEvents) {
        ArrayList tempList;
        Connection con;
        String[] strArray = PooledPerformer.getCachedStrings();
        events.clear();
        String[] temp = strArray;
        oidEvents.clear();
        con = null;
        tempList = null;
        con = DefaultConnection.getConnection();
        try {
            tempList = (ArrayList) loadEvents(con, null);
        } catch (SQLException e) {
            _logger.error("getEvents", e);
            return false;
        } finally {
            // The connection can close here because every row is already held in tempList.
            DefaultConnection.closeConnection(con);
        }
        if (tempList == null)
            return false;
        TrapEventObject event;
        String trapOid;
        boolean endsWith;
        for (Iterator iter = tempList.iterator(); iter.hasNext();) {
            event = (TrapEventObject) iter.next();
            trapOid = event.getEventOid();
            events.put(trapOid.trim(), event);
            endsWith = trapOid.endsWith("*");
            if (temp == null)
                return endsWith;
            if (endsWith) {
                oidEvents.put(trapOid.trim(), event);
            }
            if (temp == null)
                break;
        }

        return true;
    }
}
