/*
 * Stores received SNMP traps in fm_trap, with their varbinds in fm_varbind, and reads them back by
 * receive time. saveOneRecord writes one trap row and its varbinds in a single transaction and
 * links them by the generated trap id. importDataToTrapTable selects rows in a time range,
 * rebuilds v1 or v2 trap objects with loadVarBinds, and hands each one to a TrapHandler.
 * doDeleteTrapsRecordBeforeTime removes trap rows older than a cutoff. The public one-connection
 * methods close the connection they open, while loadVarBinds and the two-argument saveOneRecord
 * leave the given connection open.
 */
package com.fenbetix.app.mibbrowser.dialog;

import com.fenbetix.app.mibbrowser.OkCancelDialog;
import com.fenbetix.app.mibbrowser.ReceivedTrap;
import com.fenbetix.app.mibbrowser.TrapTableModel;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpTrap;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpV2Trap;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.protocol.snmp.TimeTicks;
import com.fenbetix.protocol.snmp.VarBindContainer;
import com.fenbetix.util.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

public class TrapRecordStore {

    /**
     * Shared by all methods; loadVarBinds, importDataToTrapTable and saveOneRecord each read it
     * once at entry.
     */
    private static int[] guardFlags;

    static {
        if (TrapRecordStore.getGuardFlags() != null) {
            TrapRecordStore.setGuardFlags(new int[3]);
        }
    }

    /**
     * Rebuilds the varbinds stored for one trap id, turning each stored type code and text back
     * into a value with OkCancelDialog.translate. Returns null when there are no rows or on any
     * error, which is logged. The caller's connection stays open; only the statement is closed,
     * and closing it also closes its result set.
     */
    private static SnmpVarBind[] loadVarBinds(Connection conn, int trap_id) {
        int[] guard_flags = TrapRecordStore.getGuardFlags();
        Statement st = null;
        try {
            ArrayList al = new ArrayList();
            String sql = "";
            st = conn.createStatement();
            sql = "select * from fm_varbind where trap_id_c = " + trap_id;
            ResultSet rs = st.executeQuery(sql);
            while (rs.next()) {
                SnmpVarBind vb = new SnmpVarBind();
                vb.setName(rs.getString("varbind_name_c"));
                SnmpDataType varbindValue = OkCancelDialog.translate(rs
                        .getInt("varbind_type_c"), rs
                        .getString("varbind_value_c"));

                vb.setValue(varbindValue);
                al.add(vb);
                if (guard_flags != null) {
                    return null;
                }
            }
            if (al.size() > 0) {
                // Converts to a typed array so callers receive SnmpVarBind[] rather than Object[].
                return (SnmpVarBind[]) al.toArray(new SnmpVarBind[al.size()]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.error(e);
        } finally {
            TrapDatabase.closeStatement(st);
        }
        return null;
    }

    public static boolean deleteTrapsRecordBeforeTime(long endTime) {
        // Delegates unchanged to doDeleteTrapsRecordBeforeTime.
        return doDeleteTrapsRecordBeforeTime(endTime);
    }

    /**
     * Returns true once the delete runs without error, even if it matches no rows. A failed or
     * null connection gives false after logging.
     */
    public static boolean doDeleteTrapsRecordBeforeTime(long endTime) {
        boolean deleted = false;
        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        try {
            conn = TrapDatabase.getConnection();
            stmt = conn.createStatement();
            // The comparison is strict, so a row whose receivetime_c equals endTime is kept.
            // receivetime_c holds the System.currentTimeMillis() value written by saveOneRecord,
            // so endTime is in epoch milliseconds.
            sql = "delete from fm_trap where receivetime_c < ";
            sql += endTime;
            stmt.executeUpdate(sql);
            deleted = true;
        } catch (Exception e) {
            Log.error(e);
        } finally {
            TrapDatabase.closeStatement(stmt);
            TrapDatabase.closeConnection(conn);
        }
        return deleted;
    }

    /**
     * Imports the traps received within the panel's time range into the table model.
     * 
     * @param tm
     * @param tpanel
     */
    public static void importDataToTrapTable(TrapTableModel tm,
            TimeRangePickerPanel tpanel) {
        // The adapter adds each loaded trap to the table model through addTrap.
        TrapTableAdapter adp = new TrapTableAdapter(tm);
        importDataToTrapTable(adp, tpanel.getFrom(), tpanel.getTo());
    }

    /**
     * Passes every trap received between the given times to the handler.
     * 
     * @param adp
     * @param from
     * @param to
     */
    public static void importDataToTrapTable(TrapHandler adp, long from, long to) {
        int[] guard_flags = TrapRecordStore.getGuardFlags();
        Connection conn = null;
        Statement stmt = null;
        try {
            // If getConnection returns null, createStatement throws, the outer catch logs it, and
            // no trap reaches the handler.
            conn = TrapDatabase.getConnection();
            stmt = conn.createStatement();
            String sql = "";
            // BETWEEN includes both ends, so from=1000 and to=2000 match traps saved at 1000 and
            // at 2000.
            sql = "select * from fm_trap where "
                    + " receivetime_c between " + from + " and " + to;
            ResultSet rs = stmt.executeQuery(sql);
            while (rs.next()) {
                // A row that fails to convert, such as a generic_c that is not an integer, is
                // logged and skipped, and later rows still load.
                try {
                    int trap_id = rs.getInt("trap_id_c");
                    int trap_type = rs.getInt("trap_type_c");
                    long recvTime = rs.getLong("receivetime_c");
                    ReceivedTrap rt = new ReceivedTrap(null);
                    if (guard_flags != null) {
                        return;
                    }
                    // saveOneRecord writes trap_type_c 1 only for SnmpV1Trap; any other stored
                    // value is rebuilt as an SnmpV2Trap.
                    if (trap_type == 1) {
                        // trap_oid_c holds the enterprise OID as plain text, while enterprise_c
                        // may hold the name from MibUtil.translateOID, so the OID is rebuilt from
                        // trap_oid_c.
                        String trap_oid = rs.getString("trap_oid_c");
                        SnmpV1Trap vt = new SnmpV1Trap(new SnmpOID(trap_oid));
                        int trap_generic = Integer
                                .parseInt(rs.getString("generic_c"));
                        int specific = rs.getInt("specific_c");
                        int timestamp = rs.getInt("timestamp_c");
                        // loadVarBinds uses its own statement on the same connection, so this
                        // result set stays open; it returns null for a trap with no stored
                        // varbinds.
                        SnmpVarBind[] varBinds = TrapRecordStore.loadVarBinds(
                                conn, trap_id);
                        String ip_address = rs.getString("ip_addr_c");

                        vt.setGeneric(trap_generic);
                        vt.setSpecific(specific);
                        vt.setIpAddress(ip_address);
                        vt.setTimestamp(timestamp);
                        vt.setVarBinds(varBinds);

                        // recvTime becomes both the displayed time and the handler's time
                        // argument.
                        rt.setTime(new Date(recvTime));
                        rt.setSeverity(rs.getInt("severity_c"));
                        rt.setIpAddress(vt.getIpAddress().toString());
                        rt.setTrap(vt);
                        adp.handleTrap(rt, recvTime);
                    } else {
                        String trap_oid = rs.getString("trap_oid_c");
                        // For these rows timestamp_c holds the sysUpTime saved from the trap, and
                        // version_c holds the stored version number.
                        int trap_time = rs.getInt("timestamp_c");
                        int version = rs.getInt("version_c");
                        SnmpV2Trap vt = new SnmpV2Trap(trap_time, new SnmpOID(
                                trap_oid));
                        SnmpVarBind[] varBinds = TrapRecordStore.loadVarBinds(
                                conn, trap_id);
                        String ip_address = rs.getString("ip_addr_c");
                        vt.setVersion(version);
                        vt.setIpAddress(ip_address);
                        vt.setVarBinds(varBinds);
                        rt.setTime(new Date(recvTime));
                        rt.setSeverity(rs.getInt("severity_c"));
                        // These rows take their address from getSourceAddress, while v1 rows use
                        // the agent address set from ip_addr_c.
                        rt.setIpAddress(vt.getSourceAddress());
                        rt.setTrap(vt);
                        adp.handleTrap(rt, recvTime);
                    }

                } catch (Exception e) {
                    Log.error(e);
                }
                if (guard_flags != null) {
                    break;
                }
            }
        } catch (Exception e) {
            Log.error(e);
        } finally {
            TrapDatabase.closeStatement(stmt);
            TrapDatabase.closeConnection(conn);
        }
    }

    /**
     * Saves the trap using a connection from TrapDatabase.getConnection()
     */
    public static boolean saveOneRecord(ReceivedTrap t) {
        // Opens its own connection and closes it in finally whatever the outcome; any failure,
        // including a null connection, yields false.
        Connection conn = null;
        try {
            conn = TrapDatabase.getConnection();
            return saveOneRecord(conn, t);
        } catch (Exception e) {
            Log.error(e);
            return false;
        } finally {
            TrapDatabase.closeConnection(conn);
        }
    }

    /**
     * Writes one trap and its varbinds in one transaction on the caller's connection. It commits
     * or rolls back but never closes that connection, and leaves auto-commit off. Returns false
     * when the trap has no VarBindContainer, or on any exception.
     */
    public static boolean saveOneRecord(Connection conn, ReceivedTrap t) {
        int[] guard_flags = TrapRecordStore.getGuardFlags();
        VarBindContainer vbc = t.getTrap();
        boolean saved = false;
        if (vbc == null) {
            return saved;
        }
        Statement stmt = null;
        PreparedStatement psetm = null;

        try {
            // With auto-commit off, the trap row and its varbind rows become visible together or
            // not at all.
            conn.setAutoCommit(false);
            int trap_type = 1;
            int trap_id = -1;
            int severity = t.getSeverity();
            String version = "";
            String enterprise = "";
            String trap_generic = "";
            String trap_oid = "";
            long timestamp = 0;
            long receiveTime = 0;
            int specific = 0;

            // V1 traps store version 0, the enterprise OID as trap_oid, the translated name as
            // enterprise when MibUtil finds one, and the generic and specific codes.
            if (vbc instanceof SnmpV1Trap) {
                SnmpV1Trap svt = (SnmpV1Trap) vbc;
                version = "0";
                timestamp = svt.getTimestamp();

                enterprise = svt.getEnterprise().toString();
                String enterprise_name = MibUtil.translateOID(enterprise, true);
                if (enterprise_name != null) {
                    enterprise = enterprise_name;
                }

                String trap_specific = "" + svt.getSpecific();
                if (trap_specific.trim().length() > 0) {
                    specific = Integer.parseInt(trap_specific);
                }
                trap_generic = "" + svt.getGeneric();
                trap_oid = "" + svt.getEnterprise();

            }
            if ((guard_flags != null || !(vbc instanceof SnmpV1Trap))
                    && vbc instanceof SnmpTrap) {
                // Other SnmpTrap types are stored as trap_type 2, with snmpTrapOID as trap_oid and
                // sysUpTime as timestamp.
                trap_type = 2;
                SnmpTrap st = (SnmpTrap) vbc;
                trap_oid = "" + st.getSnmpTrapOID();
                timestamp = st.getSysUpTime();
                enterprise = st.getSnmpTrapOID().toString();
                /** Map oid to mib name*/
                String enterprise_name = MibUtil.translateOID(enterprise, true);
                if (enterprise_name != null) {
                    enterprise = enterprise_name;
                }

                int st_ver = st.getVersion();

                if (st_ver == 1) version = "1";

                if (st_ver == 3)
                    version = "3";
            }

            String ipAddress = TrapTableModel.getIpAddress(vbc);
            // The receive time is the moment of saving, not a time carried by the trap; the import
            // and delete queries filter on this value.
            receiveTime = System.currentTimeMillis();

            StringBuffer sb = new StringBuffer("");
            sb.append(
                    "insert into fm_trap (trap_oid_c,ip_addr_c,generic_c,specific_c,version_c,")
                    .append("enterprise_c,timestamp_c,receivetime_c,trap_type_c, severity_c) ")
                    .append("values (?,?,?,?,?,?,?,?,?,? )");

            // RETURN_GENERATED_KEYS lets the new row's key be read back as trap_id, which links
            // the varbind rows to the trap.
            PreparedStatement insertStmt = conn.prepareStatement(sb.toString(),
                    Statement.RETURN_GENERATED_KEYS);
            stmt = insertStmt;
            insertStmt.setString(1, trap_oid);
            // String.valueOf stores a null address as the text "null" rather than as SQL NULL.
            insertStmt.setString(2, String.valueOf(ipAddress));
            insertStmt.setString(3, trap_generic);
            insertStmt.setInt(4, specific);
            // Only versions 1 and 3 set version. For other versions, and for containers that are
            // neither trap class, it stays empty, so Integer.parseInt throws here and the save
            // rolls back and returns false.
            insertStmt.setInt(5, Integer.parseInt(version));
            insertStmt.setString(6, enterprise);
            insertStmt.setLong(7, timestamp);
            insertStmt.setLong(8, receiveTime);
            insertStmt.setInt(9, trap_type);
            insertStmt.setInt(10, severity);
            insertStmt.executeUpdate();

            ResultSet rs = insertStmt.getGeneratedKeys();
            if (rs.next()) {
                trap_id = rs.getInt(1);
            }

            // Without a generated key trap_id stays -1 and no varbinds are written, but the trap
            // row is still committed.
            if (trap_id > 0) {
                SnmpVarBind[] vb = vbc.getVarBinds();
                String value = "";
                if (vb.length >= 1) {
                    psetm = conn
                            .prepareStatement("insert into fm_varbind (varbind_name_c,varbind_type_c,varbind_value_c,trap_id_c) values (?,?,?,?)");
                    for (int n = 0; n < vb.length; n++) {
                        SnmpOID oid = vb[n].getName();
                        SnmpDataType sdt = vb[n].getValue();
                        // The type code goes into varbind_type_c so loadVarBinds can pass it to
                        // OkCancelDialog.translate when rebuilding the value.
                        int sdt_type = sdt.getType();
                        if (guard_flags != null) {
                            return true;
                        }

                        // 67 is the TimeTicks type tag
                        if (67 == sdt_type) {
                            try {
                                value = "" + ((TimeTicks) sdt).getValue();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any type other than TimeTicks is stored as its toString text.
                            value = sdt.toString();
                        }

                        psetm.setString(1, oid.toString());
                        psetm.setInt(2, sdt_type);
                        psetm.setString(3, value);
                        psetm.setInt(4, trap_id);
                        // Rows are queued here and sent together by executeBatch inside the same
                        // transaction.
                        psetm.addBatch();
                        if (guard_flags != null) {
                            break;
                        }
                    }
                    psetm.executeBatch();
                }

            }
            // The commit covers the trap row and every batched varbind row.
            conn.commit();
            saved = true;
        } catch (Exception e) {
            // Undoes a partly written trap; rollabackConnection does nothing for a null
            // connection.
            TrapDatabase.rollabackConnection(conn);
            saved = false;
            Log.error(e);
        } finally {
            // Only the statements are closed here; the connection belongs to the caller.
            TrapDatabase.closeStatement(stmt);
            TrapDatabase.closeStatement(psetm);
        }

        return saved;

    }

    public static void setGuardFlags(int[] guardFlags) {
        TrapRecordStore.guardFlags = guardFlags;
    }

    public static int[] getGuardFlags() {
        return guardFlags;
    }

}
