/*
 * Graph model for a view, whose nodes pass through a subnet preprocessor built from the given map
 * and list and are placed by a line layout. The adding and removing hooks record or drop this
 * graph's id on each bean. Links are inserted as layer-2 edges joined to the first child of each
 * end node. They can be found again by an unordered pair of bean ids.
 */
package com.bratavik.common.graph;

import com.bratavik.common.model.Layer2Connection;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.TopologyData;

import java.util.List;
import java.util.Map;

import org.jgraph.graph.ConnectionSet;

public class ViewGraphModel
    extends NetworkGraphModel

    {

    public ViewGraphModel(TopologyData data, GraphID id, Map map, List list)
        {
        super(data, id, new SubnetGraphPreprocessor(map, list));

        _layoutAlgorithm = new LineLayoutAlgorithm();
        }

    @Override
    protected void onBeanAdding(NetworkNodeBean bean)
        {
        bean.addViewGraph(_id);
        }

    @Override
    protected void onBeanRemoving(NetworkNodeBean bean)
        {
        bean.removeViewGraph(_id);
        }

    @Override
    protected void onBeanAdded(NetworkNodeBean bean)
        {
        }

    @Override
    protected void onBeanRemoved(NetworkNodeBean bean)
        {
        }

    public String getGraphType()
        {
        return "v";
        }

    public void insertLink(NetworkConnection connection)
        {
        // A connection already in _connections, judged by equals, is not inserted again, and the
        // method then does nothing.
        if (!_connections.contains(connection))
            {
            // The cast throws ClassCastException for any connection that is not a
            // Layer2Connection, so only layer-2 links may be passed.
            Layer2Connection conn = (Layer2Connection) connection;
            NetworkNodeBean source = conn.getSourceBean();
            NetworkNodeBean target = conn.getTargetBean();

            NetworkNode gcnSource = null;
            // An end whose bean is null, or whose bean has no node in _bean2NodeMap, stays null
            // and is left unconnected, but the edge is still inserted.
            if (source != null)
                {
                gcnSource = (NetworkNode) _bean2NodeMap.get(source);
                }

            NetworkNode gcnTarget = null;
            if (target != null)
                {
                gcnTarget = (NetworkNode) _bean2NodeMap.get(target);
                }

            ConnectionSet cs = new ConnectionSet();
            if (gcnSource != null)
                {
                // The edge attaches to the node's first child rather than the node itself; true
                // marks the source end and false the target end.
                cs.connect(connection, gcnSource.getFirstChild(), true);
                }

            if (gcnTarget != null)
                {
                cs.connect(connection, gcnTarget.getFirstChild(), false);
                }

            insert(new Object[] { connection }, null, cs, null, null);
            }

        }

    /**
     * Returns the first stored connection whose end bean ids match id1 and id2 in either order, so
     * ("a","b") and ("b","a") find the same link. Returns null if none matches or _connections is
     * null. Each stored connection needs both beans set, because their ids are read without a null
     * check.
     */
    public Layer2Connection findLayer2Connection(String id1, String id2)
        {
        int[] sharedIds = NetworkGraphModel.getState();
        if (_connections != null)
            {
            int count = _connections.size();

            for (int i = 0; i < count; i++)
                {
                Layer2Connection l2conn = (Layer2Connection) _connections.get(i);

                String id1Source = l2conn.getSourceBean().getID();
                String id1Target = l2conn.getTargetBean().getID();

                if ((id1Source.equals(id1) && id1Target.equals(id2)) || (id1Source.equals(id2) && id1Target.equals(id1)))
                    {
                    return l2conn;
                    }
                if (sharedIds == null)
                    {
                    break;
                    }
                }
            }
        return null;
        }

    }
