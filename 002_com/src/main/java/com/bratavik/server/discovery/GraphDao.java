/*
 * Stores topology graphs and beans records as UTF-8 text blobs in the topo_graphdata table, keyed
 * by domain and name, with a type code and a timestamp, and copies the whole table into
 * topo_baseline_t on request. Reads rebuild GraphID lists, GraphData records, or NetworkGraphModel
 * objects parsed from that text against a TopologyData built from the stored beans. The
 * TopologyData is cached in a static field and rebuilt when the table's newest timestamp is later
 * than the cache's time, so every insert or update, which stamps the current time, can cause the
 * next rebuild. The class initializer seeds an empty table with a master graph for the local
 * customer. Each call opens its own connection, and most read methods log SQL failures and return
 * null, an empty list, or false instead of throwing.
 */
package com.bratavik.server.discovery;

import com.bratavik.common.graph.GrantedView;
import com.bratavik.common.graph.GraphData;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.GraphModelXMLReader;
import com.bratavik.common.graph.GraphModelXMLWriter;
import com.bratavik.common.graph.GraphXMLReader;
import com.bratavik.common.graph.GraphXMLWriter;
import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.common.graph.LineLayoutAlgorithm;
import com.bratavik.common.graph.MasterGraphModel;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.model.Customer;
import com.bratavik.common.model.CustomerNode;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Path;
import com.bratavik.common.model.TopologyData;
import com.bratavik.common.msp.Probe;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.callback.CallbackServer;
import com.bratavik.server.login.OrgViewRelationDao;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.ServerConfig;
import com.bratavik.server.util.ServerPropertiesFile;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Static-only data access for graph records; the private constructor blocks instances, and all
 * state lives in the two static fields below.
 */
public class GraphDao {
    private static final Logger _logger = Logger.getLogger(GraphDao.class
            .getName());

    /**
     * Fallback change time in milliseconds: delete() sets it to the current time, but
     * getLastModify() returns it only when the table has no timestamp to report or the query
     * fails. It starts at -1.
     */
    private static long _lastModify = -1;

    /**
     * Cached TopologyData returned by createData(); its time is compared with getLastModify() to
     * decide when to rebuild it.
     */
    private static TopologyData _data;
    static {
        // Runs once when the class loads: an empty table gets seeded, while a non-empty one leaves
        // _data null so the first createData() call builds it from the database.
        if (!hasTopologyData()) {
            _data = createInitialData();
            // Stamped with the newest row timestamp, which the seeding has just written, so the
            // next createData() call reuses this object rather than rebuilding.
            _data.setTime(getLastModify());
        }
    }

    private GraphDao() {
    }

    /**
     * Deletes the local customer's "s" records whose IDs are absent from graphIds. removeAll
     * compares GraphID objects with equals, so only IDs that match on that basis are kept.
     */
    public static void deleteNotIn(List graphIds) {
        List ids = getSubnetIDsByCustomer(ServerConfig.getCustomerID());
        ids.removeAll(graphIds);
        for (Iterator it = ids.iterator(); it.hasNext();) {
            GraphID id = (GraphID) it.next();
            delete(id);
        }
    }

    public static List getAllTopologyIDs() {
        // Returns IDs of rows with type code "c"; the result is null if the query throws.
        return getGraphIDsByType("c");
    }

    public static List getAllSubnetIDs() {
        return getGraphIDsByType("s");
    }

    private static List getSubnetIDsByCustomer(String customerID) {
        return getGraphIDsByTypeAndDomain("s", customerID);
    }

    public static List getAllViewIDs() {
        List ids = getGraphIDsByType("v");
        // The master ID is put first even though it is not stored as a "v" row, so callers always
        // see it at index 0.
        ids.add(0, IGraphParameters.MASTER_MASTER);
        return ids;
    }

    /**
     * Shared lookup for the type-based ID lists: the result is null on SQLException and empty when
     * no row matches.
     */
    private static List getGraphIDsByType(String type) {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List ids = null;
        try {
            ps = conn
                    .prepareStatement("SELECT domain_c, name_c FROM topo_graphdata WHERE type_c=?");
            ps.setString(1, type);
            rs = ps.executeQuery();
            ids = new ArrayList();
            while (rs.next()) {
                ids.add(new GraphID(rs.getString("domain_c"), rs
                        .getString("name_c")));
            }

        } catch (SQLException e) {
            _logger.error(e.getMessage(), e);
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs);
        }

        return ids;
    }

    /**
     * Same as getGraphIDsByType but also restricted to one domain_c value.
     */
    private static List getGraphIDsByTypeAndDomain(String type,
            String customerID) {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List ids = null;
        try {
            ps = conn
                    .prepareStatement("SELECT domain_c, name_c FROM topo_graphdata WHERE type_c=? AND domain_c=?");
            ps.setString(1, type);
            ps.setString(2, customerID);
            rs = ps.executeQuery();
            ids = new ArrayList();
            while (rs.next()) {
                ids.add(new GraphID(rs.getString("domain_c"), rs
                        .getString("name_c")));
            }

        } catch (SQLException e) {
            _logger.error(e.getMessage(), e);
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs);
        }

        return ids;
    }

    /**
     * Pairs each "v" record with the org names granted to it. The orgs are looked up by view name
     * only, not by domain, using a separate call made for each row while the result set is still
     * open.
     */
    public static List getAllGrantedViews() {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List ids = null;
        try {
            ps = conn
                    .prepareStatement("SELECT domain_c, name_c FROM topo_graphdata WHERE type_c=?");
            ps.setString(1, "v");
            rs = ps.executeQuery();
            ids = new ArrayList();
            while (rs.next()) {
                String domain = rs.getString("domain_c");
                String name = rs.getString("name_c");
                GraphID graphID = new GraphID(domain, name);
                List orgNames = OrgViewRelationDao.getOrgsByViewID(name);
                ids.add(new GrantedView(graphID, orgNames));
            }

        } catch (SQLException e) {
            _logger.error(e.getMessage(), e);
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs);
        }

        return ids;
    }

    /**
     * Loads every record of every type with its decoded text and timestamp. On any exception it
     * returns the list built so far, or null if the failure came before the list was created.
     */
    public static List getAllGraphDatas() {
        Connection conn = DefaultConnection.getConnection();
        Statement st = null;
        ResultSet rs = null;
        List ids = null;
        try {
            String sql = "SELECT * FROM topo_graphdata";
            st = conn.createStatement();
            rs = st.executeQuery(sql);
            ids = new ArrayList();
            while (rs.next()) {
                String domain_c = rs.getString("domain_c");
                String name_c = rs.getString("name_c");
                String data_c = StringUtil.getString(rs
                        .getBinaryStream("data_c"), "UTF-8");
                String type_c = rs.getString("type_c");
                java.sql.Timestamp timestamp = rs.getTimestamp("timestamp_c");
                GraphData gd = new GraphData(new GraphID(domain_c, name_c),
                        data_c, type_c, timestamp);
                ids.add(gd);
            }

        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        } finally {
            DefaultConnection.closeConnection(conn, st, rs);
        }

        return ids;
    }

    /**
     * Loads full records of one type code. getGraphData uses it for subgraphs, and getViewsByUser
     * uses it for the beans.
     */
    public static List getGraphDatasByType(String type) {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List gds = null;
        try {
            String sql = "SELECT * FROM topo_graphdata WHERE type_c=?";
            ps = conn.prepareStatement(sql);
            ps.setString(1, type);
            rs = ps.executeQuery();
            gds = new ArrayList();
            while (rs.next()) {
                String domain_c = rs.getString("domain_c");
                String name_c = rs.getString("name_c");
                String data_c = StringUtil.getString(rs
                        .getBinaryStream("data_c"), "UTF-8");
                String type_c = rs.getString("type_c");
                java.sql.Timestamp timestamp = rs.getTimestamp("timestamp_c");
                GraphData gd = new GraphData(new GraphID(domain_c, name_c),
                        data_c, type_c, timestamp);
                gds.add(gd);
            }

        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs);
        }

        return gds;
    }

    /**
     * Checks only whether some row has this domain and name, whatever its type. If the lookup
     * throws, the method reports true, so callers treat the graph as already present.
     */
    public static boolean hasGraphView(GraphID graphID) {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn
                    .prepareStatement("SELECT name_c FROM topo_graphdata WHERE domain_c=? AND name_c=?");
            ps.setString(1, graphID.getCustomerID());
            ps.setString(2, graphID.getGraphName());
            rs = ps.executeQuery();
            return rs.next();

        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
            return true;
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs);
        }
    }

    /**
     * The nested subqueries go from user to orgs, from orgs to view IDs, and from view IDs to
     * graph rows. Rows match on name_c alone, so a granted name that exists in several domains
     * returns one GraphID for each domain.
     */
    public static List getViewIDsByUser(String username) {

        _logger.info("graphs for user " + username);
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List graphIDs = null;
        try {
            ps = conn
                    .prepareStatement("SELECT name_c,domain_c "
                            + "FROM topo_graphdata WHERE name_c in "
                            + "(SELECT view_id_c FROM org_view_relation WHERE org_name_c in "
                            + "(SELECT org_name_c FROM user_org_relation WHERE username_c=?))");
            ps.setString(1, username);
            rs = ps.executeQuery();
            graphIDs = new ArrayList();
            while (rs.next()) {
                String graphName = rs.getString("name_c");
                String domainID = rs.getString("domain_c");
                GraphID graphID = new GraphID(domainID, graphName);

                _logger.info("graphID = " + graphName);
                graphIDs.add(graphID);
            }

        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs);
        }
        return graphIDs;
    }

    /**
     * Builds the graphs a user may see: every "b" record comes first, then each granted record.
     * The master ID stands for all non-"v" records, so it expands into them instead of adding its
     * own row.
     */
    public static List getViewsByUser(String username) {
        _logger.info("graphs for user " + username);
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List graphDatas = null;

        try {
            ps = conn
                    .prepareStatement("SELECT * "
                            + "FROM topo_graphdata WHERE name_c in "
                            + "(SELECT view_id_c FROM org_view_relation WHERE org_name_c in "
                            + "(SELECT org_name_c FROM user_org_relation WHERE username_c=?))");
            ps.setString(1, username);
            rs = ps.executeQuery();
            graphDatas = new ArrayList();

            // The beans are added before the loop so that a user with no granted rows still gets
            // them. Because of this, the master expansion below has to skip "b" records to avoid
            // adding them twice.
            graphDatas.addAll(getGraphDatasByType("b"));

            while (rs.next()) {
                String graphName = rs.getString("name_c");
                String domainID = rs.getString("domain_c");
                GraphID graphID = new GraphID(domainID, graphName);

                _logger.info("graphID = " + graphName);
                String data_c = StringUtil.getString(rs
                        .getBinaryStream("data_c"), "UTF-8");
                String type_c = rs.getString("type_c");
                java.sql.Timestamp timestamp = rs.getTimestamp("timestamp_c");
                GraphData gd = new GraphData(graphID, data_c, type_c, timestamp);
                // The MASTER_MASTER includes the Beans and the other nodes
                // except
                // for the "v" type graph
                if (IGraphParameters.MASTER_MASTER.equals(graphID)) {
                    // Beans records were already added above.
                    for (Iterator it = getNonViewGraphDatas().iterator(); it.hasNext();) {
                        GraphData nonView = (GraphData) it.next();
                        if (!"b".equals(nonView.getType())) {
                            graphDatas.add(nonView);
                        }
                    }
                } else {
                    graphDatas.add(gd);
                }
            }

        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs);
        }
        return graphDatas;
    }

    /**
     * Returns the usernames of everyone in any org granted this view. A user who belongs to two
     * such orgs appears twice, since the query does not use DISTINCT.
     */
    public static List getUsersByView(String viewID) {
        List users = null;
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {

            ps = conn
                    .prepareStatement("SELECT username_c FROM user_org_relation WHERE org_name_c in (SELECT org_name_c FROM org_view_relation WHERE view_id_c=?)");
            ps.setString(1, viewID);
            rs = ps.executeQuery();
            users = new ArrayList();
            while (rs.next()) {
                String username = rs.getString("username_c");
                users.add(username);
            }

        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs);
        }
        return users;
    }

    /**
     * Includes the given user and may repeat names when orgs overlap; the result is null only if
     * the query throws before the list is created.
     */
    public static List getUsersInSameOrgs(String username) {
        List users = null;
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {

            ps = conn
                    .prepareStatement("SELECT username_c FROM user_org_relation WHERE org_name_c in (SELECT org_name_c FROM user_org_relation WHERE username_c=?)");
            ps.setString(1, username);
            rs = ps.executeQuery();
            users = new ArrayList();
            while (rs.next()) {
                String user = rs.getString("username_c");
                users.add(user);
            }

        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs);
        }
        return users;
    }

    /**
     * Stores the local customer's beans under the name "beans" in the local domain, updating the
     * row if one exists and inserting one otherwise. If asBeansXML gives null, nothing is written
     * and the method returns false.
     */
    public static boolean saveLocalBeans(CustomerNode data) {
        String xml = GraphXMLWriter.asBeansXML(data);
        if (xml != null) {
            GraphID graphID = new GraphID(ServerConfig.getCustomerID(), "beans");
            GraphData gd = new GraphData(graphID, xml, "b", null);
            if (getGraph(graphID) != null) {
                return updateGraph(gd);
            } else {
                // For certain situation, a local customer may be created before
                // connection
                // to a master, so there is a customerID "-1" existing, to avoid
                // duplicated
                // record, it has to be deleted
                if (ServerPropertiesFile.isMaster()) {
                    return insertGraph(gd);
                } else {
                    // Before this non-master server's first insert, it removes any row with the
                    // same name in domain "-1". For the beans, that is the record ("-1", "beans").
                    delete(new GraphID("-1", gd.getGraphID().getGraphName()));
                    return insertGraph(gd);
                }
            }
        }
        return false;
    }

    /**
     * Same upsert as saveLocalBeans but keyed by the node's own customer ID, with no "-1" cleanup.
     */
    public static boolean saveBeans(CustomerNode data) {
        String xml = GraphXMLWriter.asBeansXML(data);
        if (xml != null) {
            GraphID graphID = new GraphID(data.getCustomerID(), "beans");
            GraphData gd = new GraphData(graphID, xml, "b", null);
            if (getGraph(graphID) != null) {
                return updateGraph(gd);
            }
            return insertGraph(gd);
        }
        return false;
    }

    /**
     * The && short-circuits, so after the first saveBeans failure the remaining customers are not
     * written and the method returns false. An empty customer list returns true.
     */
    public static boolean saveData(TopologyData data) {
        List nodes = data.getCustomers();
        boolean b = true;
        for (int i = 0, n = nodes.size(); i < n; i++) {
            CustomerNode node = (CustomerNode) nodes.get(i);
            b = b && saveBeans(node);
        }
        return b;
    }

    /**
     * Serializes the model as view XML and upserts it under the model's own ID with the given type
     * code. When the record is new and this server is not the master, the same-named record in
     * domain "-1" is deleted first.
     */
    public static boolean saveGraph(NetworkGraphModel model, String type) {
        String xml = GraphModelXMLWriter.asViewXML(model);
        if (xml != null) {
            String view = getGraph(model.getID());
            GraphData gd = new GraphData(model.getID(), xml, type, null);
            if (view != null) {
                return updateGraph(gd);
            } else {
                // delete the graph when it exists with domain "-1", this is
                // former domain
                // before customer connects to the master
                if (ServerPropertiesFile.isMaster()) {
                    return insertGraph(gd);
                } else {
                    delete(new GraphID("-1", gd.getGraphID().getGraphName()));
                    return insertGraph(gd);
                }
            }

        }
        return false;
    }

    /**
     * Upserts a record that is already serialized, keeping its ID, type and text. Any timestamp it
     * carries is replaced by the insert or update.
     */
    public static boolean saveGraph(GraphData graph) {

        if (getGraph(graph.getGraphID()) != null) {
            return updateGraph(graph);
        }

        return insertGraph(graph);

    }

    /**
     * Returns false on any exception, including encoding or stream errors, and true otherwise.
     */
    private static boolean insertGraph(GraphData gd) {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        try {
            // The positional VALUES list relies on the table's column order being domain, name,
            // data, type and timestamp.
            ps = conn.prepareStatement("INSERT INTO topo_graphdata "
                    + "VALUES(?,?,?,?,?)");
            ps.setString(1, gd.getGraphID().getCustomerID());
            ps.setString(2, gd.getGraphID().getGraphName());
            byte[] bytes = gd.getContent().getBytes("UTF-8");
            InputStream in = new BufferedInputStream(new ByteArrayInputStream(
                    bytes));
            // available() on a fresh stream over a byte array equals the full byte length, so the
            // whole UTF-8 encoding is bound. For example, "é" is 2 bytes, not 1 character.
            ps.setBinaryStream(3, in, in.available());
            ps.setString(4, gd.getType());
            // A fresh timestamp on every write is what lets getLastModify(), and through it
            // createData(), notice the change.
            ps.setTimestamp(5, currentTimestamp());
            ps.executeUpdate();

            in.close();
        } catch (Exception e) {
            _logger.error("insert", e);
            return false;
        } finally {
            DefaultConnection.closeConnection(conn, ps, null,
                    "in update method");
        }
        return true;
    }

    /**
     * Replaces only the text and timestamp of the row with this domain and name; the type code
     * stays as stored. If no row matches, the statement affects nothing and the method still
     * returns true.
     */
    private static boolean updateGraph(GraphData gd) {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        try {
            byte[] bytes = gd.getContent().getBytes("UTF-8");
            InputStream in = new BufferedInputStream(new ByteArrayInputStream(
                    bytes));
            ps = conn.prepareStatement("UPDATE topo_graphdata "
                    + "SET data_c=?,timestamp_c=? WHERE domain_c=? "
                    + "AND name_c=?");
            ps.setBinaryStream(1, in, in.available());

            ps.setTimestamp(2, currentTimestamp());

            ps.setString(3, gd.getGraphID().getCustomerID());
            ps.setString(4, gd.getGraphID().getGraphName());
            ps.executeUpdate();

            in.close();
        } catch (Exception e) {
            _logger.error("update", e);
            return false;
        } finally {
            DefaultConnection.closeConnection(conn, ps, null,
                    "in update method");
        }
        return true;
    }

    /**
     * Removes the row with this domain and name, if any, and returns false only on SQLException.
     */
    public static boolean delete(GraphID graphID) {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        boolean success = false;
        try {
            ps = conn
                    .prepareStatement("DELETE FROM topo_graphdata WHERE domain_c=? AND name_c=?");
            ps.setString(1, graphID.getCustomerID());
            ps.setString(2, graphID.getGraphName());
            ps.executeUpdate();
            success = true;
        } catch (SQLException e) {
            _logger.error("delete", e);
        } finally {
            DefaultConnection.closeConnection(conn, ps);
        }

        // Set whether or not the delete succeeded. Since getLastModify() prefers the table's
        // maximum timestamp, this value counts only once the table is empty or unreadable.
        _lastModify = System.currentTimeMillis();
        return success;
    }

    public static String getGraph(GraphID gid) {
        return getGraph(gid, false);
    }

    /**
     * The table name is one of two fixed literals, so only the domain and name are bound as
     * parameters. The method returns null when no row matches or on any error.
     */
    public static String getGraph(GraphID gid, boolean isBaseline) {
        String tableName = isBaseline ? "topo_baseline_t" : "topo_graphdata";
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            ps = conn.prepareStatement("SELECT data_c FROM " + tableName
                    + " WHERE domain_c=? AND name_c=?");
            ps.setString(1, gid.getCustomerID());
            ps.setString(2, gid.getGraphName());
            rs = ps.executeQuery();
            if (rs.next()) {
                return StringUtil.getString(rs.getBinaryStream("data_c"),
                        "UTF-8");
            }

        } catch (Exception e) {
            _logger.error("getGraph", e);
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs, "in update method");
        }
        return null;
    }

    /**
     * Returns the full record, or null. The ID passed in is reused rather than rebuilt from the
     * row.
     */
    public static GraphData getGraphData(GraphID gid) {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            ps = conn
                    .prepareStatement("SELECT * FROM topo_graphdata WHERE domain_c=? AND name_c=?");
            ps.setString(1, gid.getCustomerID());
            ps.setString(2, gid.getGraphName());
            rs = ps.executeQuery();
            if (rs.next()) {
                String nameID = rs.getString("name_c");
                String data_c = StringUtil.getString(rs
                        .getBinaryStream("data_c"), "UTF-8");
                String type_c = rs.getString("type_c");
                Timestamp timestamp = rs.getTimestamp("timestamp_c");
                GraphData graphData = new GraphData(gid, data_c, type_c,
                        timestamp);
                // A record named IGraphParameters.TOPOLOGY_VIEW also gets every "s" record
                // attached as a subgraph, drawn from any domain.
                if (nameID.equals(IGraphParameters.TOPOLOGY_VIEW)) {
                    List subnets = getGraphDatasByType("s");
                    graphData.setSubGraphs(subnets);
                }

                return graphData;
            }

        } catch (Exception e) {
            _logger.error("getGraphData", e);
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs, "in update method");
        }
        return null;
    }

    /**
     * True as soon as the table has at least one row. On error it returns false, which during
     * class loading would lead to seeding.
     */
    public static boolean hasTopologyData() {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            ps = conn.prepareStatement("SELECT * FROM topo_graphdata");
            rs = ps.executeQuery();
            if (rs.next()) {
                return true;
            }
        } catch (Exception e) {
            _logger.error("hasTopologyData", e);
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs, "in update method");
        }
        return false;
    }

    /**
     * Wall-clock time in milliseconds, used as the row timestamp for every insert and update.
     */
    private static Timestamp currentTimestamp() {
        java.util.Date date = new java.util.Date();

        return new Timestamp(date.getTime());
    }

    public static List getCustomerIDs() {
        return getCustomerIDs(false);
    }

    /**
     * Customer IDs are the domains that hold a "beans" record of type "b" in the chosen table. The
     * list is empty, not null, when there are none or the query fails.
     */
    public static List getCustomerIDs(boolean isBaseline) {
        String tableName = isBaseline ? "topo_baseline_t" : "topo_graphdata";
        List ids = new ArrayList();
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement("SELECT * FROM " + tableName
                    + " WHERE name_c=? AND type_c=?");
            ps.setString(1, "beans");
            ps.setString(2, "b");
            rs = ps.executeQuery();
            while (rs.next()) {
                ids.add(rs.getString("domain_c"));
            }
        } catch (Exception e) {
            _logger.error("hasTopologyData", e);
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs, "in update method");
        }
        return ids;
    }

    /**
     * Loads every record whose domain equals the given ID, of any type; the list is empty on
     * error.
     */
    public static List getProbeGraphDatas(String domainID) {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List graphDatas = new ArrayList();
        try {
            ps = conn.prepareStatement("SELECT * FROM topo_graphdata " +
                    "WHERE domain_c=?");
            ps.setString(1, domainID);
            rs = ps.executeQuery();
            while (rs.next()) {
                String domain_c = rs.getString("domain_c");
                String name_c = rs.getString("name_c");
                String data_c = StringUtil.getString(rs
                        .getBinaryStream("data_c"), "UTF-8");
                String type_c = rs.getString("type_c");
                java.sql.Timestamp timestamp = rs.getTimestamp("timestamp_c");
                GraphData gd = new GraphData(new GraphID(domain_c, name_c),
                        data_c, type_c, timestamp);
                graphDatas.add(gd);
            }

        } catch (Exception e) {
            _logger.error("getProbeGraphDatas", e);
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs, "in update method");
        }
        return graphDatas;
    }

    /**
     * Removes a probe in two phases: first its node leaves the master graph and the beans and
     * master graph are re-saved, then every row stored under the probe's ID as domain is deleted.
     */
    public static void deleteGraphDataByProbe(long probeID) {
        
        NetworkGraphModel model = getModel(IGraphParameters.MASTER_MASTER);
        // The probe's ID, written as a decimal string, serves as the Path used to find its bean in
        // the master model.
        Path path = new Path(String.valueOf(probeID));
        NetworkNodeBean bean = model.getBean(path);
        NetworkNode cell = model.getNodeByBean(bean);
        model.remove(new Object[] { cell });
        // Writes the beans of every customer in the model's data and then the master graph itself.
        // Both writes use fresh timestamps, which invalidates the cached TopologyData.
        saveData(model.getData());
        saveGraph(model, model.getGraphType());
        
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        try {
            // Runs after the saves above, so any record left in the probe's domain, beans
            // included, is removed last.
            ps = conn.prepareStatement("DELETE FROM topo_graphdata " +
                    "WHERE domain_c=?");
            ps.setString(1, String.valueOf(probeID));
            ps.executeUpdate();
        } catch (Exception e) {
            _logger.error("deleteGraphByProbe:",  e);
        } finally {
            DefaultConnection.closeConnection(conn, ps);
        }
    }

    /**
     * Returns the cached TopologyData, rebuilding it from every customer's beans text when there
     * is no cache or the table's newest timestamp is later than the cached one. For example, with
     * a cached time of 1000 and a newest row stamped 2000, it rebuilds and restamps the cache with
     * 2000. Callers that modify the returned object are modifying the shared cache.
     */
    public static TopologyData createData() {
        long time = getLastModify();
        if (_data == null || time > _data.getTime()) {
            List customerIDs = GraphDao.getCustomerIDs();
            List nodesXml = new ArrayList();
            for (int i = 0, n = customerIDs.size(); i < n; i++) {
                String id = (String) customerIDs.get(i);
                // Missing beans records add null to the list passed to fromNodesXML.
                nodesXml.add(GraphDao.getGraph(new GraphID(id, "beans")));
            }
            _data = GraphXMLReader.fromNodesXML(nodesXml);
            _data.setTime(time);
        }
        return _data;
    }

    /**
     * Builds the baseline TopologyData from topo_baseline_t on every call; unlike createData it
     * has no cache.
     */
    public static TopologyData createBaselineData() {
        List customerIDs = GraphDao.getCustomerIDs(true);
        List nodesXml = new ArrayList();
        for (int i = 0, n = customerIDs.size(); i < n; i++) {
            String id = (String) customerIDs.get(i);
            nodesXml.add(GraphDao.getGraph(new GraphID(id, "beans"), true));
        }

        return GraphXMLReader.fromNodesXML(nodesXml);
    }

    /**
     * Adds one customer's node to the stored master graph and lays it out again. If no master
     * graph is stored yet, it creates one holding only that node from the given data. The data
     * argument is used only in that second case. Either way the result is saved with type "m".
     */
    public static void updateMasterGraph(TopologyData data, CustomerNode node) {
        NetworkGraphModel model = null;
        String view = getGraph(IGraphParameters.MASTER_MASTER);
        if (view != null) {
            // createData() here reflects the latest stored beans, so the parsed model can resolve
            // the nodes already in the graph.
            model = GraphModelXMLReader.read(view, createData());
            model.insert(new Object[] { new NetworkNode(node.getBean()) }, null,
                    null, null, null);
            LineLayoutAlgorithm.lineLayout(model);
        } else {
            Map topoNodes = new HashMap();
            NetworkNodeBean bean = node.getBean();
            topoNodes.put(bean, new NetworkNode(bean));
            model = new MasterGraphModel(data,
                    IGraphParameters.MASTER_MASTER, topoNodes, null);
            LineLayoutAlgorithm.lineLayout(model);
        }
        saveGraph(model, "m");
    }

    /**
     * Returns one address for each bean in the named graph, each taken from the bean's IP in that
     * subnet, in the model's bean order. It returns null when no graph is stored under that domain
     * and name.
     */
    public static String[] getIPsInSubnet(String customerID, String subnetName) {
        String[] ips = null;
        NetworkGraphModel model = getModel(new GraphID(customerID, subnetName));
        if (model != null) {
            List list = new ArrayList();
            List nodeBeans = model.getBeans();
            for (int i = 0, n = nodeBeans.size(); i < n; i++) {
                NetworkNodeBean cell = (NetworkNodeBean) nodeBeans.get(i);
                list.add(cell.getIPInSubnet(subnetName));
            }
            ips = StringUtil.toStringArray(list.toArray());
        }
        return ips;
    }

    /**
     * Parses the stored XML against the current cached topology and applies the ID it was loaded
     * under; it returns null when the record is absent.
     */
    public static NetworkGraphModel getModel(GraphID id) {
        String view = getGraph(id);
        if (view != null) {
            NetworkGraphModel model = GraphModelXMLReader.read(view, createData());
            model.setID(id);
            return model;
        }
        return null;
    }

    /**
     * Reads the newest timestamp in the table as milliseconds. When the table is empty (max gives
     * SQL NULL) or the query fails, it returns _lastModify instead.
     */
    public static long getLastModify() {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn
                    .prepareStatement("SELECT max(timestamp_c) FROM topo_graphdata");
            rs = ps.executeQuery();
            if (rs.next()) {
                java.sql.Timestamp timestamp = rs.getTimestamp(1);
                if (timestamp != null) {
                    return timestamp.getTime();
                }
            }
        } catch (Exception e) {
            _logger.error("", e);
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs);
        }
        return _lastModify;
    }

    /**
     * Set the current graph datas in the graph table as a baseline
     * 
     */
    public static void setAsBaseLine() {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            // Clearing first makes the baseline a full replacement of the current table rather
            // than a merge. The copy relies on both tables having the same column layout.
            ps = conn.prepareStatement("DELETE FROM topo_baseline_t");
            ps.executeUpdate();

            ps = conn
                    .prepareStatement("INSERT INTO topo_baseline_t SELECT * FROM topo_graphdata");
            ps.executeUpdate();

        } catch (Exception e) {
            _logger.error("", e);
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs);
        }
    }

    /**
     * Returns the baseline models, parsed against baseline beans.
     */
    public static Map<GraphID, NetworkGraphModel> getBaselineGraphs() {
        return getGraphs(true);
    }

    public static Map<GraphID, NetworkGraphModel> getGraphs() {
        return getGraphs(false);
    }

    /**
     * Parses every record except "v" and "b" into a model, keyed by its GraphID, against baseline
     * or live topology data to match the table. Records with null text are skipped, and an
     * exception stops the loop but keeps the models already collected.
     */
    public static Map<GraphID, NetworkGraphModel> getGraphs(boolean isBaseline) {
        String tableName = isBaseline ? "topo_baseline_t" : "topo_graphdata";

        Map<GraphID, NetworkGraphModel> graphs = new HashMap<GraphID, NetworkGraphModel>();
        TopologyData data = isBaseline ? createBaselineData() : createData();
        Connection conn = DefaultConnection.getConnection();
        Statement st = null;
        ResultSet rs = null;

        try {
            String sql = "SELECT * FROM " + tableName;
            st = conn.createStatement();
            rs = st.executeQuery(sql);
            while (rs.next()) {
                // Despite its name, this variable holds the domain column, which becomes the
                // GraphID's customer part.
                String nameID = rs.getString("domain_c");
                String name_c = rs.getString("name_c");
                String data_c = StringUtil.getString(rs
                        .getBinaryStream("data_c"), "UTF-8");
                String type_c = rs.getString("type_c");
                // view ("v") and beans ("b") records are not graph models
                if (!"v".equals(type_c) && !"b".equals(type_c)) {
                    NetworkGraphModel gd = null;
                    GraphID graphID = new GraphID(nameID, name_c);
                    if (data_c != null) {
                        gd = GraphModelXMLReader.read(data_c, data);
                        gd.setID(graphID);
                        graphs.put(graphID, gd);
                    }

                }
            }

        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        } finally {
            DefaultConnection.closeConnection(conn, st, rs);
        }

        return graphs;
    }

    /**
     * Seeds the store for the local customer: its beans record, which lists the master graph, then
     * a master graph with a single laid-out node. It is called only from the class initializer
     * when the table is empty, and it re-enters the static save methods during class loading.
     */
    private static TopologyData createInitialData() {
        TopologyData data = new TopologyData();
        Customer customer = new Customer(ServerConfig.getCustomerID());
        customer.setDisplayName(ServerConfig.getCustomerName());
        customer.addTopoGraph(IGraphParameters.MASTER_MASTER);

        data.addCustomer(new CustomerNode(customer));
        // The beans are saved before the graph, so they exist before the master graph is written.
        GraphDao.saveData(data);
        NetworkNode masterNode = new NetworkNode(customer);
        Map topoNodes = new HashMap();
        topoNodes.put(customer, masterNode);
        NetworkGraphModel masterModel = new MasterGraphModel(data,
                IGraphParameters.MASTER_MASTER, topoNodes, null);
        LineLayoutAlgorithm.lineLayout(masterModel);
        GraphDao.saveGraph(masterModel, masterModel.getGraphType());
        return data;
    }

    /**
     * Registers a probe as a customer, with the probe's ID as its domain, only if the cached
     * topology does not already have it. The new customer is added to the shared cached data,
     * every customer's beans are saved, the master graph is extended, and then all clients are
     * notified.
     */
    public static void addCustomer(Probe probe) {
        String id = String.valueOf(probe.getId());
        TopologyData data = GraphDao.createData();
        if (data.getCustomer(id) == null){
            Customer customer = new Customer(String.valueOf(probe.getId()));
            customer.setDisplayName(probe.getName());
            customer.addTopoGraph(IGraphParameters.MASTER_MASTER);
            CustomerNode cn = new CustomerNode(customer);
            data.addCustomer(cn);
            GraphDao.saveData(data);
            // saveData has just written new timestamps, so normally the createData() call inside
            // updateMasterGraph rebuilds the cache from the stored beans, which now include this
            // probe.
            updateMasterGraph(data, cn);
            // Notification comes last, so clients that reload see the saved beans and master
            // graph.
            CallbackServer.getInstance().notifyAllClients(null, 
                    "GraphLoaderProxy", "updateGraphs", null, null);
        }
    }

    /**
     * Saves each given GraphData, inserting or updating it as needed
     * 
     * @param graphDatas
     */
    public static void syncGraphData(List<GraphData> graphDatas) {
        for (Iterator it = graphDatas.iterator(); it.hasNext();) {
            GraphData gd = (GraphData) it.next();
            // Each record is checked and written on its own connection, so a failure partway
            // through leaves the earlier records saved.
            saveGraph(gd);
        }
    }

    /**
     * Loads every record whose type is not "v", beans included. getViewsByUser uses it to expand
     * the master ID and filters out the beans itself.
     */
    private static List<GraphData> getNonViewGraphDatas() {
        Connection conn = DefaultConnection.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List graphDatas = null;
        try {
            ps = conn.prepareStatement("SELECT * FROM topo_graphdata "
                    + "WHERE type_c<>?");
            ps.setString(1, "v");
            rs = ps.executeQuery();
            graphDatas = new ArrayList();

            while (rs.next()) {
                String domain_c = rs.getString("domain_c");
                String name_c = rs.getString("name_c");
                String data_c = StringUtil.getString(rs
                        .getBinaryStream("data_c"), "UTF-8");
                String type_c = rs.getString("type_c");
                java.sql.Timestamp timestamp = rs.getTimestamp("timestamp_c");
                GraphData gd = new GraphData(new GraphID(domain_c, name_c),
                        data_c, type_c, timestamp);
                graphDatas.add(gd);
            }

        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        } finally {
            DefaultConnection.closeConnection(conn, ps, rs);
        }
        return graphDatas;
    }
}
