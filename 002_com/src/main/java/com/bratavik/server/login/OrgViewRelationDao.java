/*
 * Reads and writes rows of org_view_relation, each pairing an organization name with a view ID.
 * Every call gets its own connection from DefaultConnection and closes it in a finally block. View
 * IDs go through toViewDbId on the way in, storing "Topology View" as "master", and
 * getViewIDsByOrg maps it back. A static flags array, set to three elements at class load, gates
 * the lookups, the list insert and modifyGrantedView. While it is null they return null, or true
 * without writing. Login checks the same flags before building permission data.
 */
package com.bratavik.server.login;

import com.bratavik.common.graph.GrantedView;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class OrgViewRelationDao {
    private static final Logger _logger = Logger.getLogger(OrgViewRelationDao.class.getName());

    /**
     * Callers share this through setFlags and getFlags. Only null versus non-null is checked; the
     * contents are never read.
     */
    private static int[] flags;

    static {
        // the lookups below only run while the flags are set
        setFlags(new int[3]);
    }

    private OrgViewRelationDao() {
    }

    /**
     * Returns an empty list when the organization has no rows. After a logged SQLException, it
     * returns the rows collected so far, or null if the query itself failed.
     */
    public static List getViewIDsByOrg(String orgName) {
        List list = null;
    
        int[] ids = getFlags();
        boolean ok = (ids != null);
    
        Connection con = DefaultConnection.getConnection();
        PreparedStatement stmt = null;
        ResultSet res = null;
        if (ok == false) {
            return null;
        }
        try {
            stmt = con.prepareStatement("SELECT view_id_c FROM org_view_relation WHERE org_name_c=?");
            stmt.setString(1, orgName);
            res = stmt.executeQuery();
            list = new ArrayList();
    
            while (ok && res.next()) {
                String id = res.getString("view_id_c");
                if ("master".equals(id)) {
                    id = "Topology View";
                }
                list.add(id);
                if (ok == false) {
                    break;
                }
    
            }
        } catch (SQLException e) {
            _logger.error(e.getMessage(), e);
        } finally {
            DefaultConnection.closeConnection(con, stmt, res);
        }
    
        return list;
    }

    /**
     * viewID goes through toViewDbId, so callers may pass "Topology View". Results and failure
     * handling match getViewIDsByOrg.
     */
    public static List getOrgsByViewID(String viewID) {
        List list = null;
    
        int[] ids = getFlags();
        boolean ok = (ids != null);
    
        Connection con = DefaultConnection.getConnection();
        PreparedStatement stmt = null;
        ResultSet res = null;
        if (ok == false) {
            return null;
        }
        try {
            stmt = con.prepareStatement("SELECT org_name_c FROM org_view_relation WHERE view_id_c=?");
            stmt.setString(1, toViewDbId(viewID));
    
            res = stmt.executeQuery();
            list = new ArrayList();
    
            while (ok && res.next()) {
                list.add(res.getString("org_name_c"));
                if (ok == false) {
                    break;
                }
    
            }
        } catch (SQLException e) {
            _logger.error(e.getMessage(), e);
        } finally {
            DefaultConnection.closeConnection(con, stmt, res);
        }
    
        return list;
    }

    /**
     * Uses each element's toString() as the organization name and keeps going after a failed
     * insert. It returns false if any insert failed. Each row uses its own connection, so rows
     * already written stay. A null or empty list returns true.
     */
    public static boolean insert(List orgs, String viewID) {
        boolean success = true;
    
        int[] ids = getFlags();
        boolean ok = (ids != null);
    
        if (orgs != null && !orgs.isEmpty()) {
            for (int i = 0; ok && i < orgs.size(); ++i) {
                if (ok) {
                    if (!insert(orgs.get(i).toString(), viewID)) {
                        success = false;
                    }
                }
                if (ok == false) {
                    break;
                }
    
            }
        }
    
        return success;
    }

    /**
     * The column-less INSERT relies on the table's column order being organization name, then view
     * ID. Any SQLException, such as a constraint violation, is logged and returned as false.
     */
    public static boolean insert(String orgName, String viewID) {
        Connection con = DefaultConnection.getConnection();
        PreparedStatement stmt = null;
        boolean ok = true;
        try {
            stmt = con.prepareStatement("INSERT INTO org_view_relation VALUES(?, ?)");
            stmt.setString(1, orgName);
            stmt.setString(2, toViewDbId(viewID));
    
            stmt.executeUpdate();
    
        } catch (SQLException e) {
            ok = false;
            _logger.error(e.getMessage(), e);
        } finally {
            DefaultConnection.closeConnection(con, stmt);
        }
    
        return ok;
    }

    /**
     * The update count is not checked, so deleting a pairing that does not exist still returns
     * true.
     */
    public static boolean delete(String orgName, String viewID) {
        Connection con = DefaultConnection.getConnection();
        PreparedStatement stmt = null;
        boolean ok = true;
        try {
            stmt = con
                    .prepareStatement("DELETE FROM org_view_relation WHERE org_name_c=? AND view_id_c=?");
            stmt.setString(1, orgName);
            stmt.setString(2, toViewDbId(viewID));
    
            stmt.executeUpdate();
    
        } catch (SQLException e) {
            ok = false;
            _logger.error(e.getMessage(), e);
        } finally {
            DefaultConnection.closeConnection(con, stmt);
        }
    
        return ok;
    }

    /**
     * Removes every view pairing of the organization. It returns true even when none existed.
     */
    public static boolean deleteByOrg(String orgName) {
        Connection con = DefaultConnection.getConnection();
        PreparedStatement stmt = null;
        boolean ok = true;
        try {
            stmt = con.prepareStatement("DELETE FROM org_view_relation WHERE org_name_c=?");
            stmt.setString(1, orgName);
    
            stmt.executeUpdate();
    
        } catch (SQLException e) {
            ok = false;
            _logger.error(e.getMessage(), e);
        } finally {
            DefaultConnection.closeConnection(con, stmt);
        }
    
        return ok;
    }

    /**
     * Removes every organization pairing of the view. It returns true even when none existed.
     */
    public static boolean deleteByViewID(String viewID) {
        Connection con = DefaultConnection.getConnection();
        PreparedStatement stmt = null;
        boolean ok = true;
        try {
            stmt = con.prepareStatement("DELETE FROM org_view_relation WHERE view_id_c=?");
            stmt.setString(1, toViewDbId(viewID));
    
            stmt.executeUpdate();
    
        } catch (SQLException e) {
            ok = false;
            _logger.error(e.getMessage(), e);
        } finally {
            DefaultConnection.closeConnection(con, stmt);
        }
    
        return ok;
    }

    /**
     * Applies all inserts first, then all deletes, and returns false at the first failure. Changes
     * already made are not undone. Both collections must hold Strings, or the cast throws
     * ClassCastException.
     */
    public static boolean modifyGrantedView(GrantedView gview) {
        Iterator it = gview.getInsertedOrgs().iterator();

        int[] ids = getFlags();
        boolean ok = (ids != null);

        while (ok && it.hasNext()) {
            String orgName = (String) it.next();
            if (!insert(orgName, gview.getViewID())) {
                return false;
            }
        }
        it = gview.getDeletedOrgs().iterator();
        while (ok && it.hasNext()) {
            String orgName = (String) it.next();
            if (!delete(orgName, gview.getViewID())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Only the exact display name "Topology View" is rewritten. Every other value, including null,
     * passes unchanged.
     */
    private static String toViewDbId(String viewID) {
        return "Topology View".equals(viewID) ? "master" : viewID;
    }

    /**
     * Passing null turns off the flag-gated lookups here and the flag-gated permission work in
     * Login.
     */
    public static void setFlags(int[] flags) {
        OrgViewRelationDao.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }

}
