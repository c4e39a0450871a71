/*
 * Stores probe records in the msp_probe table over JDBC and builds Probe objects from its rows or
 * from server configuration. One shared instance is handed out by getInstance. Each database
 * method takes its own connection from DefaultConnection and releases it in a finally block, so no
 * connection is held between calls. store combines exist, add and updateSnapshotTime into an
 * insert-or-touch step, and generateID derives new ids from the table's current maximum. Apart
 * from exist, the database methods log failures instead of throwing, returning false, null, -1 or
 * a partial list where they return a value.
 */
package com.bratavik.server.msp;

import com.bratavik.common.msp.Probe;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.ServerConfig;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ProbeDao
{
    private static final Logger _logger = Logger.getLogger(ProbeDao.class.getName());

    /**
     * Created when the class loads; the class keeps no per-instance state.
     */
    private static final ProbeDao _instance = new ProbeDao();

    public static ProbeDao getInstance()
    {
        return _instance;
    }

    /**
     * Returns false only when exist throws. add and updateSnapshotTime catch and log their own
     * errors, so a failed insert or update still yields true. For a probe that already exists, the
     * snapshot time is set to now both on the object and in its row.
     */
    public boolean store(Probe probe)
    {
        String _rootName=com.bratavik.server.msp.Result.getKey();;
        try
        {
            if (!exist(probe))
            {
                add(probe);
                // When Result.getKey() gave a non-null value, a newly added probe returns here
                // without the snapshot update. When it was null, the new probe falls through and
                // also has its snapshot set to the current time.
                if(_rootName != null) return true;
            }
            probe.setLastSnapshot(System.currentTimeMillis());
            updateSnapshotTime(probe);
        } catch (Exception e)
        {
            Logger.getLogger(com.bratavik.server.msp.ProbeDao.class).error("",e);
            return false;
        }

        return true;
    }

    public void updateSnapshotTime(Probe probe)
    {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement pst = null;
        try
        {
            // Only last_snapshot_c changes; if no row has this id, the update affects nothing and
            // nothing is logged.
            pst = conn.prepareStatement("UPDATE msp_probe SET last_snapshot_c=? WHERE "
                    + "probe_id_c=?");

            pst.setLong(1, probe.getLastSnapshot());
            pst.setLong(2, probe.getId());

            pst.executeUpdate();

        } catch (Exception e)
        {
            _logger.error("insert", e);
        } finally
        {
            DefaultConnection.closeConnection(conn, pst, null, "in update method");
        }
    }

    /**
     * Throws SQLException instead of logging it, so store decides how a failed lookup is handled.
     * Returns true when at least one row has the probe's id.
     */
    public boolean exist(Probe probe) throws SQLException
    {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement pst = null;
        try
        {
            pst = conn.prepareStatement("SELECT * FROM msp_probe WHERE " + "probe_id_c=?");
            pst.setLong(1, probe.getId());
            ResultSet rs = pst.executeQuery();
            if(!rs.next()) return false;
            else return true;
        } finally
        {
            DefaultConnection.closeConnection(conn, pst, null, "in update method");
        }
    }

    public void add(Probe probe)
    {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement pst = null;
        try
        {
            // Values are positional, so the bind order must match the table's column order: id,
            // name, ip, port, then two long columns. The read methods take the same six positions
            // back. Both long columns get the probe's time, so a new row's last snapshot starts
            // equal to its time.
            pst = conn.prepareStatement("INSERT INTO msp_probe VALUES(?,?,?,?,?,?)");
            pst.setLong(1, probe.getId());
            pst.setString(2, probe.getName());
            pst.setString(3, probe.getIp());
            pst.setString(4, probe.getPort());
            pst.setLong(5, probe.getTime());
            pst.setLong(6, probe.getTime());

            pst.executeUpdate();

        } catch (Exception e)
        {
            _logger.error("insert", e);
        } finally
        {
            DefaultConnection.closeConnection(conn, pst, null, "insert into msp_probe");
        }
    }

    public boolean remove(long probeID)
    {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement pst = null;
        boolean ok = false;

        try
        {
            // ok becomes true once the delete runs without error, even if no row matched the id.
            pst = conn.prepareStatement("DELETE FROM msp_probe WHERE probe_id_c=?");
            pst.setLong(1, probeID);
            pst.executeUpdate();
            ok = true;

        } catch (Exception sqle)
        {

            _logger.error("remove probe:" + sqle);
        } finally
        {
            DefaultConnection.closeConnection(conn, pst, null, "in remove probe.");
        }
        return ok;
    }

    public List getAllProbes()
    {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement pst = null;
        ResultSet rs = null;
        String _rootName=com.bratavik.server.msp.Result.getKey();
        List probes = new ArrayList();

        try
        {
            pst = conn.prepareStatement("SELECT * FROM msp_probe");

            for (rs = pst.executeQuery(); rs.next(); )
            {
                long id = rs.getLong(1);
                String name = rs.getString(2);
                String ip = rs.getString(3);
                String port = rs.getString(4);
                long time = rs.getLong(5);
                Probe probe = new Probe(id, name);
                probe.setIp(ip);
                probe.setPort(port);
                probe.setTime(time);
                probe.setLastSnapshot(rs.getLong(6));
                probes.add(probe);
                // When Result.getKey() returned null, the loop stops after the first row, so at
                // most one probe is returned.
                if(_rootName==null) break;
            }

        } catch (Exception e)
        {
            // Rows read before an error stay in the returned list.
            _logger.error("insert", e);
        } finally
        {
            DefaultConnection.closeConnection(conn, pst, null, "in update method");
        }

        return probes;
    }

    private long getMaxProbeId()
    {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement pst = null;
        long probeId=0;

        try
        {
            pst = conn.prepareStatement("SELECT MAX(probe_id_c) FROM msp_probe");
            ResultSet rset = pst.executeQuery();
            // MAX over an empty table yields SQL NULL, which getLong reads as 0, so an empty table
            // gives 0 rather than -1.
            if(rset.next()) probeId=rset.getLong(1);

        } catch (Exception e)
        {
            _logger.error("insert", e);
            return -1;
        } finally
        {
            DefaultConnection.closeConnection(conn, pst, null, "in update method");
        }
        return probeId;
    }

    public long generateID()
    {
        // -1 means the current maximum could not be read
        long probeID=getMaxProbeId();
        // Example: with a current maximum of 250000, the new id is 350000; an empty table gives
        // 100000. A -1 from the lookup is passed through unchanged.
        return (probeID!=-1)? probeID+ 100000L:-1;
    }

    public Probe getLocalProbe()
    {
        // Built only from ServerConfig with no database access; the ip is left unset.
        long id = ServerConfig.getProbeID();
        String name = ServerConfig.getCustomerName();

        Probe probe = new Probe(id, name);
        probe.setPort(ServerConfig.getLocalServicePort());
        return probe;
    }

    public Probe getMasterProbe()
    {
        String ip = ServerConfig.getProperty("msp.masterHost");
        // The port falls back to "9505" when msp.masterPort is not configured; the probe always
        // carries id -1 and the name Master.
        String port = ServerConfig.getProperty("msp.masterPort", "9505");

        Probe probe = new Probe(-1,"Master");
        probe.setIp(ip);
        probe.setPort(port);
        return probe;
    }

    /**
     * 获取Probe对象
     * @param probeId int
     * @return Probe
     */
    public Probe getProbe(int probeId) {
       // Ids below 100000 return the shared Probe.LOCAL_PROBE without a query. For example, 99999
       // returns LOCAL_PROBE and 100000 goes to the database.
       if (probeId < 100000L) {
            return Probe.LOCAL_PROBE;
        }

        Connection conn = DefaultConnection.getConnection();
        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement("SELECT * FROM msp_probe WHERE probe_id_c=?");
            // The key bound is Probe.getProbeID(probeId), not probeId itself.
            pstmt.setLong(1, Probe.getProbeID(probeId));

            ResultSet rset = pstmt.executeQuery();
            // Returns null both when no row matches and, through the catch, when the query fails,
            // so callers cannot tell the two apart.
            if (!rset.next()) {
                return null;
            }
            long id=rset.getLong(1);
            String name = rset.getString(2);
            String ip = rset.getString(3);
            String port = rset.getString(4);
            long time = rset.getLong(5);
            Probe probe = new Probe(id,name);
            probe.setIp(ip);
            probe.setPort(port);
            probe.setTime(time);
            probe.setLastSnapshot(rset.getLong(6));
            return probe;
        } catch (SQLException e) {
            _logger.error("", e);
            return null;
        } finally {
            DefaultConnection.closeConnection(conn, pstmt, null, "in update method");
        }
    }


    public Probe getProbeByName(String probeName)
    {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement pstmt = null;
        try {
            // When several rows share the name, only the first row returned is used.
            pstmt = conn.prepareStatement("SELECT * FROM msp_probe WHERE probe_name_c=?");
            pstmt.setString(1, probeName);
            ResultSet rset = pstmt.executeQuery();
            if (!rset.next()) {
                return null;
            }
            long id=rset.getLong(1);
            String ip = rset.getString(3);
            String port = rset.getString(4);
            long time = rset.getLong(5);
            // The name comes from the argument rather than from column 2.
            Probe probe = new Probe(id,probeName);
            probe.setIp(ip);
            probe.setPort(port);
            probe.setTime(time);
            probe.setLastSnapshot(rset.getLong(6));
            return probe;
        } catch (SQLException e) {
            _logger.error("", e);
            return null;
        } finally {
            DefaultConnection.closeConnection(conn, pstmt, null, "in update method");
        }
    }


    public int getProbesCount() {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement pst = null;
        ResultSet rset = null;
        try {
            pst = conn.prepareStatement("SELECT count(*) FROM msp_probe");
            rset = pst.executeQuery();
            // -1 signals both a missing result row and a query failure; an empty table still
            // yields 0.
            if(rset.next())
                return rset.getInt(1);
            else return -1;
        } catch (Exception e) {
            _logger.error("",e);
            return -1;
        } finally {
            // Uses the two-argument closeConnection, unlike the other methods.
            DefaultConnection.closeConnection(conn, pst);
        }
    }
}
