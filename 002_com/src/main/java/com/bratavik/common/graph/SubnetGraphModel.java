package com.bratavik.common.graph;

import com.bratavik.common.model.Layer2Connection;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Path;
import com.bratavik.common.model.TopologyData;

import java.util.List;
import java.util.Map;

import org.jgraph.graph.ConnectionSet;

/** Network topology data model for subnet graph view. */
public class SubnetGraphModel extends TopologyGraphModel
{
    /** Constructs an instance. */
    public SubnetGraphModel(TopologyData data, GraphID id, Map node2Bean, List conns)
    {
        // The preprocessor attaches the initial connections to the first port of each end node,
        // the same rule insertLink applies later.
        super(data, id, new SubnetGraphPreprocessor(node2Bean, conns));

        _layoutAlgorithm = new LineLayoutAlgorithm();
    }

    /**
     * Gets the IP address in the subnet of an specified bean.
     */
    public String getOwnIP(NetworkNodeBean bean)
    {
        GraphID ipgid = getID();
        String subnet = ipgid.getGraphName();

        return bean.getIPInSubnet(subnet);
    }

    /** Returns the customer path, with the subnet as sub device id. */
    @Override
    public Path getPath()
    {
        Path path = super.getPath();
        // The subnet name from the graph id becomes the sub device id, so paths from subnet graphs
        // differ from those of the plain customer graph.
        path.setSubDeviceID(_id.getGraphName());

        return path;
    }

    /** Returns the graph type. It is "s". */
    @Override
    public String getGraphType()
    {
        return "s";
    }

    /**
     * Inserts a connection, attached to the first ports of its source and target nodes.
     */
    @Override
    public void insertLink(NetworkConnection conn)
    {
        // A connection already in the model is ignored, so inserting it twice adds no second edge.
        if (_connections.contains(conn)) {
            return;
        }

        // Every connection in a subnet graph is assumed to be a Layer2Connection; any other type
        // fails the cast.
        Layer2Connection nc = (Layer2Connection)conn;
        NetworkNodeBean source = nc.getSourceBean();
        NetworkNodeBean target = nc.getTargetBean();

        NetworkNode sourceNode = null;
        if (source != null) {
            sourceNode = (NetworkNode)_bean2NodeMap.get(source);
        }

        NetworkNode targetNode = null;
        if (target != null) {
            targetNode = (NetworkNode)_bean2NodeMap.get(target);
        }

        ConnectionSet cs = new ConnectionSet();
        // An end whose bean has no node in this graph is left unattached, giving a dangling edge
        // instead of an error.
        if (null != sourceNode) {
            cs.connect(conn, sourceNode.getFirstChild(), true);
        }

        if (null != targetNode) {
            cs.connect(conn, targetNode.getFirstChild(), false);
        }

        Object[] conns = new Object[]{conn};
        insert(conns, null, cs, null, null);
    }

    /**
     * Finds in the list a layer2connection according to the params.
     */
    public Layer2Connection findLayer2Connection(String sID, String tID)
    {
        if (null == _connections) {
            return null;
        }

        // A match is direction-blind: (a, b) also finds a connection stored as (b, a). The first
        // match in list order is returned.
        for (int i = 0, size = _connections.size(); i < size; ++i) {
            Layer2Connection conn = (Layer2Connection)_connections.get(i);
            // Both beans must be set here, since their IDs are read without a null check.
            String sourceID = conn.getSourceBean().getID();
            String targetID = conn.getTargetBean().getID();
            if (sourceID.equals(sID) && targetID.equals(tID)) {
                return conn;
            }

            if (sourceID.equals(tID) && targetID.equals(sID)) {
                return conn;
            }
        }

        return null;
    }
}
