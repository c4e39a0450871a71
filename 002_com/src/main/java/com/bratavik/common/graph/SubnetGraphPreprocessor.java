/*
 * Builds the jgraph connection set for the subnet graph model, which creates this preprocessor.
 * Each layer-2 connection in the list is attached to the first child of the nodes that its source
 * and target beans map to in the inherited bean-to-node map. SubnetGraphModel.insertLink uses the
 * same rule for one added connection.
 */
package com.bratavik.common.graph;

import com.bratavik.common.model.Layer2Connection;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jgraph.graph.ConnectionSet;

public class SubnetGraphPreprocessor extends GraphPreprocessor
{
    public SubnetGraphPreprocessor(Map node2BeanMap, List conns)
    {
        super(node2BeanMap, conns);
    }

    /** Connects connections with their source and target ports. */
    @Override
    public ConnectionSet connect()
    {
        ConnectionSet cs = new ConnectionSet();
        if (null != _conns) {
            for (Iterator i = _conns.iterator(); i.hasNext(); ) {
                // Every element of the list must be a Layer2Connection, or this cast throws a
                // ClassCastException.
                Layer2Connection conn = (Layer2Connection)i.next();
                NetworkNodeBean source = conn.getSourceBean();
                NetworkNodeBean target = conn.getTargetBean();

                NetworkNode sourceNode = null;
                if (source != null) {
                    sourceNode = (NetworkNode)_bean2NodeMap.get(source);
                }

                NetworkNode targetNode = null;
                if (target != null) {
                    targetNode = (NetworkNode)_bean2NodeMap.get(target);
                }

                // An end whose bean is null or has no mapped node is left unconnected, so a
                // connection may be attached at one end or at neither.
                if (null != sourceNode) {
                    cs.connect(conn, sourceNode.getFirstChild(), true);
                }

                if (null != targetNode) {
                    cs.connect(conn, targetNode.getFirstChild(), false);
                }

            }
        }

        return cs;
    }
}
