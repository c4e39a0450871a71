/*
 * Rediscovers one subnet and merges the result into the stored topology. update expands the subnet
 * expression, scans it with pooled DiscoveryThread workers, then loads the topology data. It
 * matches the subnet's existing beans against the scanned ones by ID, then lays out and saves each
 * graph model it touched, saves the data and asks clients to reload. Graph models are cached in
 * _models by GraphID when first needed, so every change to one graph goes to a single instance.
 * Clean discovery drops absent nodes and old attributes; incremental discovery keeps manually
 * added nodes and copies old node attributes onto replacements.
 */
package com.bratavik.server.discovery;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.discovery.IPRange;
import com.bratavik.common.discovery.NodeOption;
import com.bratavik.common.discovery.SubnetOption;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.GraphModelXMLReader;
import com.bratavik.common.graph.LineLayoutAlgorithm;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.graph.SubnetGraphModel;
import com.bratavik.common.graph.TopologyGraphModel;
import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.DeviceNode;
import com.bratavik.common.model.ModelUtil;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Path;
import com.bratavik.common.model.Subnet;
import com.bratavik.common.model.TopologyData;
import com.bratavik.common.util.callback.CallbackServer;
import com.bratavik.server.util.SystemStatus;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class SubnetUpdater implements NodeUpdater {

    /**
     * Package-visible so DiscoveryThread logs through the same logger.
     */
    static final Logger _logger =
            Logger.getLogger(SubnetUpdater.class.getName());

    /**
     * Models loaded or created during one update. TopoDiscovery builds a new SubnetUpdater per
     * call, so the cache starts empty each time and layoutAndSaveModels saves only graphs touched
     * in that call.
     */
    private Map<GraphID, TopologyGraphModel> _models =
            new HashMap<GraphID, TopologyGraphModel>();

    @Override
    public boolean update(NodeOption option) {
        // Callers must pass a SubnetOption; any other NodeOption type fails this cast.
        SubnetOption subnetOption = (SubnetOption) option;
        String subnet = subnetOption.getSubnet();
        _logger.info("subnetIP:" + subnet);

        IPRange ipRange = new IPRange();
        ipRange.addExpression(subnet);
        // Blocks until all workers finish, so newBeans is complete before reconciliation starts.
        Map<String, NetworkNodeBean> newBeans = scanSubnet(ipRange.iterator(),
                subnetOption);
        TopologyData data = GraphDao.createData();
        _logger.info("@@@@@@@@@@@ topology data:" + data);
        // Must run before layoutAndSaveModels, because it fills _models. It returns whether the
        // subnet graph held any beans before this scan.
        boolean graphListExisted = reconcileNodes(data, newBeans, subnetOption);
        layoutAndSaveModels(subnetOption, graphListExisted);
        // Graphs are saved first, then the topology data, and only then are clients told to
        // reload.
        GraphDao.saveData(data);
        CallbackServer.getInstance().notifyAllClients(SystemStatus.getCurrentClient(),
                "GraphLoaderProxy",
                "askToLoadNewData", null, null);
        // Returns true even when the scan failed, because scanSubnet only logs its exceptions.
        return true;
    }

    private Map<String, NetworkNodeBean> scanSubnet(Iterator<String> iterator,
            SubnetOption option) {
        Hashtable<String, NetworkNodeBean> result =
                new Hashtable<String, NetworkNodeBean>();
        PooledExecutor pool = new PooledExecutor();
        try {
            // all worker threads share the same IP iterator and result table
            for (int i = 0; i < option.getThreadsNum(); i++) {
                // One worker is queued per configured thread. With a thread count of 0, nothing is
                // scanned, the result is empty, and reconcileNodes treats every old bean as gone.
                pool.execute(new DiscoveryThread(iterator, option, result));
            }
            // Stop accepting tasks and wait for the queued workers. Any exception, including an
            // interrupt while waiting, is logged and whatever was collected so far is returned.
            pool.shutdownAfterProcessingCurrentlyQueuedTasks();
            pool.awaitTerminationAfterShutdown();
        } catch (Exception e) {
            _logger.error("", e);
        }
        return result;
    }

    private void layoutAndSaveModels(SubnetOption subnetOption,
            boolean graphListExisted) {
        for (Iterator<Map.Entry<GraphID, TopologyGraphModel>> iterator =
                _models.entrySet().iterator(); iterator.hasNext();) {
            NetworkGraphModel model = (NetworkGraphModel) iterator.next().getValue();
            // A clean run lays out only SubnetGraphModel instances. An incremental run lays out
            // every model only when the subnet graph was empty before, so existing positions are
            // kept otherwise. Every cached model is saved either way.
            if (subnetOption.isCleanDiscovery()) {//clean
                if (model instanceof SubnetGraphModel) {
                    LineLayoutAlgorithm.lineLayout(model);
                }
            } else if (!graphListExisted) {
                LineLayoutAlgorithm.lineLayout(model);
            }
            GraphDao.saveGraph(model, ModelUtil.getGraphType(model));

        }
    }

    private boolean reconcileNodes(TopologyData data,
            Map<String, NetworkNodeBean> newBeans, SubnetOption option) {
        // The subnet node is addressed by a path rooted at the probe ID, with the subnet
        // expression as the leaf.
        Path path = new Path(String.valueOf(option.getProbeID()));

        path.setLeafID(option.getSubnet());
        _logger.info("updateNodes. path = " + path);
        // Assumes the subnet node already exists in the data and holds a Subnet bean; otherwise
        // this line throws.
        Subnet node = (Subnet) data.getNode(path).getBean();
        Set<NetworkNodeBean> oldBeans = data.getBeansInGraph(node.getSubGraphID());

        boolean existedGraphList = (oldBeans != null &&
                !oldBeans.isEmpty());
        for (Iterator<NetworkNodeBean> iter = oldBeans.iterator();
                iter.hasNext();) {
            NetworkNodeBean oldBean = iter.next();
            // Old and new beans are matched by ID. A matched entry is removed from newBeans, so
            // the beans left afterwards are the newly found ones passed to addNewNodes.
            boolean beanAlived = newBeans.containsKey(oldBean.getID());
            if (beanAlived) {
                // find the corresping new bean
                NetworkNodeBean newBean = newBeans.remove(oldBean.getID());
                // keep old bean's manually shifted & added attributes.
                replaceBean(data, oldBean, newBean, option);
            } else { // remove graph node from model
                // The graph is loaded only when a node actually has to be removed.
                TopologyGraphModel model = getOrLoadModel(data, node.getSubGraphID(),
                        option);
                NetworkNode netNode = model.getNodeByBean(oldBean);
                // A clean run removes every bean the scan did not find. An incremental run removes
                // it only if it was not added by hand.
                if (option.isCleanDiscovery()) {
                    if (netNode != null) {
                        model.remove(new Object[] {
                                netNode
                        });
                    }
                    // The data node is removed even when no graph node was found for the bean.
                    data.removeNode(model.getNodePath(oldBean));
                } else { // incremental discovery
                    if (!oldBean.isManuallyAdded()) {
                        if (netNode != null) {
                            model.remove(new Object[] {
                                    netNode
                            });
                        }
                        data.removeNode(model.getNodePath(oldBean));
                    }

                }
            }
        }

        // Only beans with no old counterpart remain in newBeans at this point.
        addNewNodes(data, newBeans, node.getSubGraphID(), option);
        return existedGraphList;
    }

    private void addNewNodes(TopologyData data,
            Map<String, NetworkNodeBean> newBeans,
            GraphID theParentID, SubnetOption option) {
        for (Iterator<NetworkNodeBean> iter = newBeans.values().iterator();
                iter.hasNext(); ) {
            NetworkNodeBean newBean = iter.next();
            // Beans whose ID is already in the data, for example held under another graph, are
            // skipped here even though they were not in this subnet's old set.
            if (data.getBean(newBean.getID()) == null) { // only about the new nodes
                TopologyGraphModel model = getOrLoadModel(data, theParentID,
                        option);
                NetworkNode netNode = new NetworkNode(newBean);
                model.insert(new Object[] {
                        netNode
                }, null, null, null, null);
                // Records on the bean that it now sits in this graph, before its node path is
                // computed.
                newBean.addTopoGraph(theParentID);
                Path nodePath = model.getNodePath(newBean);

                // If a node already sits at the computed path, only its bean is replaced rather
                // than adding a second node.
                if (data.getNode(nodePath) == null) {
                    DeviceNode node = new DeviceNode((DeviceBean) newBean);
                    data.addNode(node, nodePath);
                } else {
                    data.setBean(newBean);
                }
            }

        }
    }

    private void replaceBean(TopologyData data, NetworkNodeBean oldBean,
            NetworkNodeBean newBean, SubnetOption option) {
        // Graph nodes are swapped first, then attributes are merged, and only then does the data
        // receive the new bean.
        updateAttachedGraphs(data, oldBean, newBean, option);
        if (!(option.isCleanDiscovery())) {
            // keep old bean's manually shifted & added attributes.
            ModelUtil.updateBean(oldBean, newBean);
        }
        data.setBean(newBean);

    }

    private NetworkGraphModel[] updateAttachedGraphs(TopologyData data,
            NetworkNodeBean oldBean,
            NetworkNodeBean newBean,
            SubnetOption option) {
        // The array is sized by getTopoGraphCount, and the loop reads that many entries from
        // getAttachedGraphs, so the two must agree.
        int count = oldBean.getTopoGraphCount();
        List<GraphID> attachedGraphs = oldBean.getAttachedGraphs();
        NetworkGraphModel[] models = new NetworkGraphModel[count];
        for (int i = 0, n = models.length; i < n; i++) {
            GraphID graphID = attachedGraphs.get(i);
            // The new bean inherits every graph membership of the old bean.
            newBean.addTopoGraph(graphID);
            NetworkGraphModel model = getOrLoadModel(data, graphID, option);
            NetworkNode newNode = new NetworkNode(newBean);
            NetworkNode oldNode = model.getNodeByBean(oldBean);
            if (oldNode != null) {
                // Connections are updated while the old node is still in the model; it is removed
                // right after.
                ModelUtil.updateConnections(model, oldNode, newBean);
                model.remove(new Object[] {
                        oldNode
                });
                // copy old node's attributes
                if (!(option.isCleanDiscovery())) {
                    // Only incremental discovery copies the old node's attributes and icon; a
                    // clean run keeps the new node's defaults.
                    newNode.setAttributes(oldNode.getAttributes());
                    newNode.setCurrentDefaultIcon(oldNode.getCurrentDefaultIcon());
                }
            }
            // The new node is inserted even when the old bean had no node in this graph.
            model.insert(new Object[] {
                    newNode
            }, null, null, null, null);
            models[i] = model;
        }
        return models;
    }

    private TopologyGraphModel getOrLoadModel(TopologyData data,
            GraphID graphID, SubnetOption option) {
        TopologyGraphModel model = _models.get(graphID);
        if (model == null) {
            // A stored graph is parsed against the current data. If none is stored, an empty
            // SubnetGraphModel is created under the option's parent graph.
            String xml = GraphDao.getGraph(graphID);
            if (xml != null) {
                model = (TopologyGraphModel) GraphModelXMLReader.read(xml, data);
            } else {
                model = new SubnetGraphModel(data, graphID, null, null);
                model.setParentGraph(option.getParentID());
            }
            // The ID is set in both branches, so a parsed graph always carries the ID it was
            // cached under.
            model.setID(graphID);
            _models.put(graphID, model);
        }
        return model;
    }
}
