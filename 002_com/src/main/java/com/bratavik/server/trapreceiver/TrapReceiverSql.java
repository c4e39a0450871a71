/*
 * Writes received traps and SNMPv3 user settings to the database and purges old rows. addTrap
 * inserts one fm_trap row and then one fm_varbind row per variable binding, all inside a single
 * transaction on a connection from DefaultConnection. It hands the saved autocommit setting back
 * through SqlUpdateExecute.end at the end. The v3 methods read, add, modify and delete
 * fm_v3_config rows keyed by user name and engine id, passing passwords through the TrapReceiver's
 * encrypt and decrypt. dbClear runs a similar transaction that deletes trap, varbind, ping and
 * result-table rows older than given day counts.
 */
package com.bratavik.server.trapreceiver;

import com.fenbetix.util.MessageContext;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.TrapProperties;
import com.bratavik.server.performance.ExecutorHelper;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.SqlUpdateExecute;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TrapReceiverSql implements Serializable {


    private final static Logger _logger = Logger.getLogger(TrapReceiverSql.class.getName());
    /**
     * Character limits applied to the message and trap OID before insert; a 260-character message
     * is stored as its first 250 characters.
     */
    private static int MESSAGE_MAX_LEN = 250;
    private static int OID_MAX_LEN = 200;

    /**
     * Returns true only when the trap row and every varbind row were inserted; otherwise it logs
     * the exception and returns false.
     */
    public static boolean addTrap(TrapObject trapObject) {


        // stays true unless every insert went through
        boolean b = true;
        List varbindList = trapObject.getVarbinds();
        Connection connection = DefaultConnection.getConnection();

        boolean autoCommit = true;
        try {
            // The current autocommit mode is saved before being switched off. If either call
            // throws, nothing catches it, but the return in the finally block discards the
            // exception and the method returns false.
            autoCommit = connection.getAutoCommit();
            connection.setAutoCommit(false);
            SqlUpdateExecute executor = new SqlUpdateExecute();
            try {
                // Parameters are bound by position, so their order must match the eleven columns
                // in the insert below.
                executor.addParam(trapObject.getProbeID());
                executor.addParam(new BigDecimal(trapObject.getTrapId()));
                executor.addParam(trapObject.getIpAddress());
                // getTrapOid must be non-null because its length is read; OIDs longer than 200
                // characters are cut to their first 200.
                if (trapObject.getTrapOid().length() > OID_MAX_LEN) {
                    executor.addParam(trapObject.getTrapOid().substring(0, OID_MAX_LEN));

                } else {
                    executor.addParam(trapObject.getTrapOid());
                }
                if (trapObject.getMessage() != null) {
                    if (trapObject.getMessage().length() > MESSAGE_MAX_LEN) {
                        executor.addParam(trapObject.getMessage().substring(0, MESSAGE_MAX_LEN));

                    } else {
                        executor.addParam(trapObject.getMessage());
                    }
                } else {
                    executor.addParam(trapObject.getMessage());
                }

                executor.addParam(trapObject.getTimestamp());
                // specific and severity are cast to int before binding.
                executor.addParam((int) trapObject.getSpecific());
                executor.addParam(trapObject.getGeneric());
                executor.addParam((int) trapObject.getSeverity());
                executor.addParam(trapObject.getVersionNumber());
                executor.addParam(trapObject.getEnterprise());
                executor.runQueryForCommit(connection,
                        "insert into fm_trap (probe_id_c, trap_id_c,ip_address_c,trap_oid_c,message_c,timestamp_c,specific_c,generic_c,severity_c,version_number_c,enterprise_c) values (?,?,?,?,?,?,?,?,?,?,?)");

                // Zero-based position of each varbind, stored in index_c so bindings keep the
                // order of getVarbinds: 0, 1, 2 and so on.
                int it = 0;

                for (Object obj

                        : varbindList) {
                    // Each list element must be a MessageContext; any other type throws
                    // ClassCastException, which the outer catch logs as a failed insert.
                    MessageContext variableBinding = (
                            MessageContext) obj;
                    try {
                        // A fresh set of six parameters is added for every row, and the name and
                        // value pass through StringUtil.truncateString with a limit of 199.
                        executor.addParam(trapObject.getProbeID());
                        executor.addParam(new BigDecimal(trapObject.getTrapId()));
                        executor.addParam(
                                StringUtil.truncateString(variableBinding.getVarbindName(),
                                        199, false));
                        executor.addParam(StringUtil.truncateString(variableBinding.getVarbindValue(),
                                199, true));
                        executor.addParam(variableBinding.getVarbindValueType());
                        executor.addParam(it++);
                        executor.runQueryForCommit(connection,
                                "insert into fm_varbind  (probe_id_c,trap_id_c,varbind_name_c,varbind_value_c,varbind_type_c,index_c ) values (?,?,?,?,?,? )");

                    } catch (Exception e) {
                        throw e;
                    }
                }
                // Reached only when all inserts ran without an exception; clearing b marks success
                // both for end and for the return value.
                b = false;
            } catch (Exception e) {
                _logger.error("error :", e);
            }
        } finally {
            // end receives the connection, the failure flag and the saved autocommit mode.
            SqlUpdateExecute.end(connection, b, autoCommit);

            if (b) {
                return false;
            } else {

                return true;
            }
        }
    }

    /**
     * Loads every SNMPv3 user setting, ordered by user name, with both passwords decrypted through
     * receiver.
     */
    public RmiResponse getProperties(TrapReceiver receiver) {


        Connection con = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        RmiResponse res = new RmiResponse();
        try {
            // Columns are read by name, so the column order of select * does not matter.
            ps = con.prepareStatement(
                    "select * from  fm_v3_config order by username_c");
            rs = ps.executeQuery();
            List list = new ArrayList();
            while (rs.next()) {
                TrapProperties trapProperties = new TrapProperties();
                trapProperties.setUsername(rs.getString("username_c"));
                trapProperties.setEngineID(rs.getString("engine_id_c"));
                // The protocol and level columns are read as strings and parsed. A non-numeric
                // value throws NumberFormatException, which is not caught here, though the finally
                // block still closes the connection.
                trapProperties.setAuth(
                        Integer.parseInt(rs.getString("auth_protocol_c")));
                trapProperties.setPriv(
                        Integer.parseInt(rs.getString("privacy_protocol_c")));
                trapProperties.setSecurityLevel(
                        Integer.parseInt(rs.getString("security_level_c")));
                trapProperties.setAuthPasswd(receiver.decrypt(rs.getString("auth_password_c")));
                trapProperties.setPrivPasswd(receiver.decrypt(rs.getString("privacy_password_c")));
                list.add(trapProperties);
            }
            rs.close();
            ps.close();
            // On success the value is the list of TrapProperties, empty when the table has no
            // rows; on SQLException it is Boolean false with the driver's message.
            res.setValue(list);
        } catch (SQLException sqle) {
            _logger.error(" error:", sqle);
            res.setValue(Boolean.valueOf(false));
            res.setErrorMessage(sqle.getMessage());
        } finally {
            DefaultConnection.closeConnection(con, ps, rs);
        }
        return res;
    }

    /**
     * Rewrites the protocols, the level and both re-encrypted passwords for the row matching user
     * name and engine id. Those two values only identify the row and cannot be changed through
     * this call.
     */
    public RmiResponse modifyV3Property(TrapProperties trapProperties, TrapReceiver receiver) {

        String username = trapProperties.getUsername();
        String engineID = trapProperties.getEngineID();
        // Numeric settings are stored as their decimal strings, so 2 becomes "2".
        String auth = String.valueOf(trapProperties.getAuth());
        String authPassword = receiver.encrypt(trapProperties.getAuthPasswd());
        String priv = String.valueOf(trapProperties.getPriv());
        String privPassword = receiver.encrypt(trapProperties.getPrivPasswd());
        String securityLevel = String.valueOf(trapProperties.getSecurityLevel());
        SqlUpdateExecute exec = new SqlUpdateExecute();
        exec.addParam(auth);
        exec.addParam(authPassword);
        exec.addParam(priv);
        exec.addParam(privPassword);
        exec.addParam(securityLevel);
        // username and engineID come last to fill the two placeholders of the where clause.
        exec.addParam(username);
        exec.addParam(engineID);
        return exec.runQuery("update  fm_v3_config "
                + "set auth_protocol_c=?,auth_password_c=?,privacy_protocol_c=?"
                + ",privacy_password_c=?,security_level_c=?  "
                + " where username_c=? and engine_id_c=?");
    }


    /**
     * Deletes the row with this exact user name and engine id pair; the RmiResponse comes from
     * SqlUpdateExecute.runQuery.
     */
    public RmiResponse deleteV3Property(String username, String engineID) {

        SqlUpdateExecute exec = new SqlUpdateExecute();
        exec.addParam(username);
        exec.addParam(engineID);
        return exec.runQuery(
                "delete from fm_v3_config where username_c=? and engine_id_c=?");
    }

    /**
     * Bind order follows the column list below: the two identifying keys, then each protocol
     * followed by its encrypted password, then the level as a string.
     */
    public RmiResponse addV3Property(TrapProperties trapProperties, TrapReceiver receiver) {

        SqlUpdateExecute exec = new SqlUpdateExecute();
        exec.addParam(trapProperties.getUsername());
        exec.addParam(trapProperties.getEngineID());
        exec.addParam(String.valueOf(trapProperties.getAuth()));
        exec.addParam(receiver.encrypt(trapProperties.getAuthPasswd()));
        exec.addParam(String.valueOf(trapProperties.getPriv()));
        exec.addParam(receiver.encrypt(trapProperties.getPrivPasswd()));
        exec.addParam(String.valueOf(trapProperties.getSecurityLevel()));
        return exec.runQuery(
                "insert into  fm_v3_config (" + " username_c,engine_id_c"
                        + ",auth_protocol_c,auth_password_c,"
                        + "privacy_protocol_c,privacy_password_c,security_level_c)" +
                        " values (?,?,?,?,?,?,?)");
    }

    /**
     * Cutoffs are formed by subtracting 86,400,000 per day from currenttime, using trapdate for
     * traps and pingtime for ping and result rows.
     */
    public void dbClear(long currenttime, int trapdate, int pingtime) {

        Connection conn = null;
        // stays true unless every delete went through
        boolean b = true;
        conn = DefaultConnection.getConnection();
        boolean autoCommit = true;
        try {
            autoCommit = conn.getAutoCommit();
            String[] resultTableNames = ExecutorHelper.getAllResultTableNames();
            // The L suffix makes the product a long, so large day counts do not overflow int. With
            // currenttime 1,000,000,000,000 and trapdate 7, the cutoff is 1,000,000,000,000 -
            // 604,800,000 = 999,395,200,000.
            Long trapThreshold = Long.valueOf(
                    currenttime - trapdate * 86400000L);
            Long pingThreshold = Long.valueOf(
                    currenttime - pingtime * 86400000L);
            conn.setAutoCommit(false);
            SqlUpdateExecute exec = new SqlUpdateExecute();
            exec.addParam(trapThreshold);
            // Varbind rows are deleted before trap rows, and both compare trap_id_c, not a time
            // column, with the trap cutoff.
            exec.runQueryForCommit(conn,
                    "delete from fm_varbind where trap_id_c<?");
            exec.addParam(trapThreshold);
            exec.runQueryForCommit(conn,
                    "delete from fm_trap  where trap_id_c<?");
            // Ping results and every result table use the ping cutoff rather than the trap cutoff.
            exec.addParam(pingThreshold);
            exec.runQueryForCommit(conn,
                    "delete from topo_ping_result where time_c<?");

            // A null table list skips this loop. Each table name is joined into the statement
            // text, and its run_date_time_c is compared with the ping cutoff.
            if (resultTableNames != null) {
                for (int i = 0; i < resultTableNames.length; i++) {
                    try {
                        exec.addParam(pingThreshold);

                        exec.runQueryForCommit(conn, "delete from " +
                                resultTableNames[i] + "  where run_date_time_c<?");

                    } catch (Exception e) {
                        // Rethrowing sends the first failing table to the outer catch, so later
                        // tables are not cleared and b stays true.
                        throw e;
                    }
                }
            }
            b = false;
        } catch (Exception e) {
            _logger.error(
                    "Database clearing failed.",
                    e);
        } finally {
            // end runs whether or not a delete failed, with b still true after any exception and
            // with the autocommit mode saved before the deletes.
            SqlUpdateExecute.end(conn, b, autoCommit);
        }
    }
}
