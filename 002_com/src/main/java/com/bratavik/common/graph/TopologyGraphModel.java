package com.bratavik.common.graph;

import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Path;
import com.bratavik.common.model.TopoNode;
import com.bratavik.common.model.TopologyData;

import java.util.List;
import java.util.Map;

/**
 * Network topology data model for topology graph view.
 */
public abstract class TopologyGraphModel extends NetworkGraphModel
{
    /** Constructor with a given preprocessor. */
    public TopologyGraphModel(TopologyData data, GraphID gid,
                              GraphPreprocessor processor)
    {
        super(data, gid, processor);
    }

    /** Constructor. */
    public TopologyGraphModel(TopologyData data, GraphID gid, Map node2Bean, List conns)
    {
        super(data, gid, new GraphPreprocessor(node2Bean, conns));
    }

    /**
     * Connects this graph model with a bean.
     * @param bean need to adding into the graph model.
     */
    @Override
    protected void onBeanAdding(NetworkNodeBean bean)
    {
        bean.addTopoGraph(_id);
    }

    /**
     * Disconnects this graph model with a bean.
     * @param bean need to removing from the graph model.
     */
    @Override
    protected void onBeanRemoving(NetworkNodeBean bean)
    {
        bean.removeTopoGraph(_id);
    }

    /**
     * When an instance of NetworkNodeBean added to this graph model,
     * change the instance contained by topo node.
     * @param bean NetworkNodeBean will be added to TopoNode.
     */
    @Override
    protected void onBeanAdded(NetworkNodeBean bean)
    {
        // The path comes from the passed bean's private ID, but a node it creates holds the bean
        // already in the model under the same ID, when there is one.
        Path path = getNodePath(bean);
        NetworkNodeBean nnBean = getBean(bean.getID());
        if (nnBean != null) {
            bean = nnBean;
        }

        TopoNode node = _data.getNode(path);
        if (null == node) {
            node = TopoNode.createNode(bean);
            // A node is created only when none exists at the path; an existing node is kept
            // unchanged.
            _data.addNode(node, getNodePath(bean));
        }
    }

    /**
     * When an instance of NetworkNodeBean removed from this graph model,
     * change the instance contained by topo node.
     * @param bean the network node bean which will be removed.
     */
    @Override
    protected void onBeanRemoved(NetworkNodeBean bean)
    {
        // The node is removed from the topology data only when no topology graph still refers to
        // the bean. This relies on onBeanRemoving having run first.
        int graphCount = bean.getTopoGraphCount();
        if (graphCount == 0) {
            _data.removeNode(getNodePath(bean));
        }
    }

    /**
     * Returns a customer path.
     * @param node a TopoNode.
     */
    public Path getNodePath(NetworkNode node)
    {
        return getNodePath(node.getBean());
    }

    /**
     * Returns a customer path.
     * @param bean a NetworkNodeBean
     */
    public Path getNodePath(NetworkNodeBean bean)
    {
        // A fresh copy is made so setting the leaf does not change the graph path. Subclasses that
        // override getPath, such as the subnet model, add the sub device id.
        Path path = new Path(getPath());
        path.setLeafID(bean.getPrivateID());

        return path;
    }

    /**
     * Returns a customer path.
     */
    public Path getPath()
    {
        return new Path(_id.getCustomerID());
    }

    /** Gets the topo node instance of a bean in current graph. */
    public TopoNode getTopoNode(NetworkNodeBean bean)
    {
        Path path = getNodePath(bean);
        return _data.getNode(path);
    }

    /** Gets the topo node instance of a network node in current graph. */
    public TopoNode getTopoNode(NetworkNode node)
    {
        Path path = getNodePath(node);
        return _data.getNode(path);
    }


}
