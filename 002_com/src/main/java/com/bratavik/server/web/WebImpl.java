/*
 * Serves graph editing requests from the web layer through the single INSTANCE: adding device and
 * subnet nodes, saving view XML, and adding links. Each node insertion builds a fresh TopologyData
 * from GraphDao and finds or builds the target graph model. It then registers the new bean under
 * the graph's Path, places a NetworkNode at the requested x and y with its default size, inserts
 * it, reruns LineLayoutAlgorithm and saves the customer's beans and the graph. Successful
 * insertions and view saves tell every callback client to run GraphLoaderProxy.updateGraphs. The
 * static tokens array is shared by all calls in the process.
 */
package com.bratavik.server.web;

import com.bratavik.common.discovery.InsertDeviceOption;
import com.bratavik.common.discovery.InsertOption;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.graph.CustomerGraphModel;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.common.graph.LineLayoutAlgorithm;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.graph.SubnetGraphModel;
import com.bratavik.common.graph.TopologyGraphModel;
import com.bratavik.common.graph.ViewGraphModel;
import com.bratavik.common.model.ClassMap;
import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.DeviceNode;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.IconFactory;
import com.bratavik.common.model.Layer2Connection;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Path;
import com.bratavik.common.model.Subnet;
import com.bratavik.common.model.SubnetNode;
import com.bratavik.common.model.TopologyData;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.callback.CallbackServer;
import com.bratavik.common.util.net.NetworkUtils;
import com.bratavik.server.discovery.DiscoveryUtil;
import com.bratavik.server.discovery.GraphDao;
import com.bratavik.server.discovery.InsertNodeResult;
import com.bratavik.server.discovery.ViewXMLCreator;
import com.bratavik.server.msp.Command;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import javax.management.ObjectName;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.GraphConstants;

public class WebImpl implements Serializable {
    private static final Logger _logger = Logger.getLogger(WebImpl.class.getName());
    /**
     * Only instance; the private constructor stops any other from being made.
     */
    public static final WebImpl INSTANCE = new WebImpl();

    private WebImpl() {
    }

    /**
     * Dispatches on the action string. insertDevice, insertExist and insertUnreachableDevice cast
     * rawOption to InsertDeviceOption, so another option type throws ClassCastException. An
     * unknown action leaves result null, which is returned without notifying clients.
     */
    public InsertNodeResult insertNode(String action, InsertOption rawOption) {
        String[] cached = getTokens();
        InsertNodeResult result = null;
        TopologyData data = GraphDao.createData();

        if ("insertDevice".equals(action)) {
            InsertDeviceOption option = (InsertDeviceOption) rawOption;
            result = insertNewDevice(data, option);
        } else if ("insertExist".equals(action)) {
            InsertDeviceOption option = (InsertDeviceOption) rawOption;
            result = insertExistingNode(data, option);
        } else if ("insertUnreachableDevice".equals(action)) {
            InsertDeviceOption option = (InsertDeviceOption) rawOption;
            result = insertUnreachableNode(data, option);
        } else if ("insertSubnet".equals(action)) {
            result = insertSubnetNode(data, rawOption);
        }
        // Clients are told to reload graphs only after a successful insert. A failure message goes
        // back to the caller alone.
        if (result != null && result.isOk()) {
            CallbackServer.getInstance().notifyAllClients(null, "GraphLoaderProxy", "updateGraphs", null, null);
        }

        InsertNodeResult returnValue = result;
        if (Command.getCachedIds() != null) {
            setTokens(new String[4]);
        }
        return returnValue;
    }

    /**
     * Puts a bean that already exists in the topology data onto this graph. An unknown node ID
     * gives "failed". On a subnet graph, the bean must have an IP address in the subnet named by
     * the graph name.
     */
    private InsertNodeResult insertExistingNode(TopologyData data, InsertDeviceOption option) {
        InsertNodeResult result = new InsertNodeResult();
        NetworkGraphModel model = resolveModel(data, option.getGraphID());

        String nodeID = option.getNodeID();
        NetworkNodeBean bean = data.getBean(nodeID);
        if (bean != null) {
            if ((model instanceof SubnetGraphModel)
                    && bean.getIPInSubnet(model.getID().getGraphName()) == null) {
                result.setResult("<msg status=\"not in this subnet\"/>");
                return result;
            }

            NetworkNode newNode = new NetworkNode(bean);
            AttributeMap map = newNode.getAttributes();
            // Keeps the node's default size but moves it to the requested point. With default
            // bounds 48 wide and 32 high and x=100, y=200, the new bounds are (100, 200, 48, 32).
            Rectangle2D bound = GraphConstants.getBounds(map);
            Rectangle2D newBound = map.createRect(option.getX(), option.getY(),
                    bound.getWidth(), bound.getHeight());
            GraphConstants.setBounds(map, newBound);
            newNode.setAttributes(map);
            // Records on the bean that it now appears in this graph.
            bean.addTopoGraph(model.getID());
            if (model instanceof SubnetGraphModel) {
                // The bean stored at the subnet graph's Path is cast to Subnet and gains the node
                // ID as a child.
                Subnet subnet = (Subnet) data.getBean(((SubnetGraphModel) model).getPath());
                subnet.addSubId(nodeID);
            }
            // Inserts only the cell: no attribute map, connection set, parent map or undo edits.
            model.insert(new Object[]{newNode}, null, null, null, null);
            LineLayoutAlgorithm.lineLayout(model);

            // Beans are saved for the customer of the option's GraphID, and then the graph itself.
            saveCustomerGraph(data, model, option.getGraphID().getCustomerID());
            result.setOk(true);
            return result;
        }
        result.setResult("failed");
        return result;
    }

    /**
     * Adds a live device. It probes the address, asks the Graph2Db MBean to build the bean from
     * it, and rejects duplicates and, on subnet graphs, devices outside the subnet.
     */
    private InsertNodeResult insertNewDevice(TopologyData data, InsertDeviceOption option) {
        InsertNodeResult result = new InsertNodeResult();
        NetworkGraphModel model = resolveModel(data, option.getGraphID());

        String name = option.getName();
        ReadCommunity rc = ReadCommunity.fromView(option.getReadCommunity());

        if (name.length() == 0 && !StringUtil.isIp(rc.getIpAddress())) {
            name = rc.getIpAddress();
        }

        String deviceType = option.getDeviceType();
        String deviceIcon = option.getIcon();
        // Reachability is checked before any MBean call. The message tells an unreachable IP apart
        // from an unreachable non-IP address.
        if (!NetworkUtils.isActiveIp(rc.getIpAddress())) {
            if (StringUtil.isIp(rc.getIpAddress())) {
                result.setResult("unreachable");
                return result;
            }
            result.setResult("unreachable with no ip");
            return result;
        }
        ObjectName graph2Db = MBeanUtil.create("nMaster:service=Graph2Db");
        // The signature must match params entry by entry. Boolean.TYPE names the primitive
        // boolean, and the boxed flag in params is passed for it.
        String mbSign[] = new String[]{String.class.getName(),
                String.class.getName(),
                String.class.getName(),
                ReadCommunity.class.getName(),
                Boolean.TYPE.getName()};

        Object params[] = new Object[]{rc.getIpAddress(),
                name,
                deviceType,
                rc,
                option.isDetectOtherInterfaces()};
        try {
            NetworkNodeBean bean = (NetworkNodeBean) MBeanManager.getInstance().invoke(graph2Db, "createNodeInfoByIp", params, mbSign);
            bean.setCustomerID(model.getID().getCustomerID());

            NetworkNodeBean oldNode = data.getBean(bean.getID());
            // An existing bean with the same ID is never re-added. The status is "exist this" if
            // this graph already shows it and "exist other" if it does not, and both messages
            // carry the ID.
            if (oldNode != null && model.getNodeByBean(oldNode) != null) {
                result.setResult("<msg status=\"exist this\" id=\"" + bean.getID() + "\"/>");
                return result;
            }
            if (oldNode != null && model.getNodeByBean(oldNode) == null) {
                result.setResult("<msg status=\"exist other\" id=\"" + bean.getID() + "\"/>");
                return result;
            }
            if ((model instanceof SubnetGraphModel)
                    && bean.getIPInSubnet(model.getID().getGraphName()) == null) {
                result.setResult("<msg status=\"not in this subnet\"/>");
                return result;
            }
            bean.setManuallyAdded(true);

            // The graph's Path, with the new bean's private ID as its leaf, says where the device
            // goes in the topology tree.
            Path path = ((TopologyGraphModel) model).getPath();
            path.setLeafID(bean.getPrivateID());
            data.addNode(new DeviceNode((DeviceBean) bean), path);

            NetworkNode newNode = new NetworkNode(bean);
            AttributeMap map = newNode.getAttributes();
            Rectangle2D bound = GraphConstants.getBounds(map);
            Rectangle2D newBound = map.createRect(option.getX(), option.getY(),
                    bound.getWidth(), bound.getHeight());
            GraphConstants.setBounds(map, newBound);
            // Only the file part of the icon path picks the icon, combined with the device type.
            ImageIcon icon = IconFactory.getIcon(deviceType, afterLastSlash(deviceIcon));
            GraphConstants.setIcon(map, icon);
            newNode.setCurrentDefaultIcon(icon);
            newNode.setAttributes(map);
            bean.addTopoGraph(model.getID());

            model.insert(new Object[]{newNode}, null, null, null, null);
            LineLayoutAlgorithm.lineLayout(model);

            saveCustomerGraph(data, model, option.getGraphID().getCustomerID());
            result.setOk(true);
            return result;
        } catch (Exception ex) {
            _logger.error("", ex);
        }
        result.setResult("failed");
        return result;
    }

    /**
     * Adds a device without probing it. The bean is built by reflection from the class ClassMap
     * gives for the device type, with a single Ethernet interface holding the given address.
     */
    private InsertNodeResult insertUnreachableNode(TopologyData data, InsertDeviceOption option) {
        InsertNodeResult result = new InsertNodeResult();
        NetworkGraphModel model = resolveModel(data, option.getGraphID());

        String name = option.getName();
        ReadCommunity rc = option.getReadCommunity();

        // No bean addresses exist yet, so subnet membership is tested directly on the graph name
        // and the typed address.
        if (model instanceof SubnetGraphModel){
			if (!StringUtil.inSameSubnet(model.getID().getGraphName(), rc.getIpAddress())) {
			    result.setResult("<msg status=\"not in this subnet\"/>");
			    return result;
			}
        }
        if (name.length() == 0 && !StringUtil.isIp(rc.getIpAddress())) {
            name = rc.getIpAddress();
        }

        String deviceType = option.getDeviceType();
        String deviceIcon = option.getIcon();

        try {
            NetworkNodeBean bean = (NetworkNodeBean) ClassMap.getClass(deviceType).newInstance();
            bean.setCustomerID(model.getID().getCustomerID());
            bean.setManuallyAdded(true);
            bean.setDisplayName(name);
            EthernetInterface interf = new EthernetInterface(bean, rc.getIpAddress());
            bean.setInterfaces(new NetworkInterface[]{interf});

            Path path = ((TopologyGraphModel) model).getPath();
            // The leaf is set on a copy, so path still names the subnet itself and the lookup
            // below finds the Subnet bean.
            Path fullPath = new Path(path);
            fullPath.setLeafID(bean.getPrivateID());
            data.addNode(new DeviceNode((DeviceBean) bean), fullPath);

            NetworkNode newNode = new NetworkNode(bean);
            AttributeMap map = newNode.getAttributes();
            Rectangle2D bound = GraphConstants.getBounds(map);
            Rectangle2D newBound = map.createRect(option.getX(), option.getY(),
                    bound.getWidth(), bound.getHeight());
            GraphConstants.setBounds(map, newBound);
            ImageIcon icon = IconFactory.getIcon(deviceType, afterLastSlash(deviceIcon));
            GraphConstants.setIcon(map, icon);
            newNode.setCurrentDefaultIcon(icon);
            newNode.setAttributes(map);
            bean.addTopoGraph(model.getID());
            if (model instanceof SubnetGraphModel) {
                Subnet subnet = (Subnet) data.getBean(path);
                subnet.addSubId(bean.getID());
            }

            model.insert(new Object[]{newNode}, null, null, null, null);
            LineLayoutAlgorithm.lineLayout(model);
            saveCustomerGraph(data, model, option.getGraphID().getCustomerID());
            result.setOk(true);
            return result;
        } catch (IllegalAccessException ex) {
            _logger.error("", ex);
        } catch (InstantiationException ex) {
            _logger.error("", ex);
        }
        result.setResult("failed");
        return result;
    }

    /**
     * Adds a manually entered subnet node. It has no exception handling, so errors propagate to
     * insertNode.
     */
    private InsertNodeResult insertSubnetNode(TopologyData data, InsertOption option) {
        InsertNodeResult result = new InsertNodeResult();
        NetworkGraphModel model = resolveModel(data, option.getGraphID());
        if (!StringUtil.isIp(option.getIp()) ||
                !option.getIp().endsWith(".0")) {
            result.setResult("invalid subnet ip");
            return result;
        }
        String name = option.getName();
        String subnetIcon = option.getIcon();
        Subnet subnet = new Subnet(option.getIp());
        subnet.setCustomerID(model.getID().getCustomerID());
        subnet.setDisplayName(name);
        // The duplicate check asks the model, not the topology data, for a bean with the subnet's
        // ID.
        if (model.getBean(subnet.getID()) != null) {
            result.setResult("<msg status=\"exist this\" id=\"" + subnet.getID() + "\"/>");
            return result;
        }
        subnet.setManuallyAdded(true);
        Path path = ((TopologyGraphModel) model).getPath();
        path.setLeafID(subnet.getPrivateID());
        data.addNode(new SubnetNode(subnet), path);

        NetworkNode newNode = new NetworkNode(subnet);
        AttributeMap map = newNode.getAttributes();
        Rectangle2D bound = GraphConstants.getBounds(map);
        Rectangle2D newBound = map.createRect(option.getX(), option.getY(),
                bound.getWidth(), bound.getHeight());
        GraphConstants.setBounds(map, newBound);
        // Subnet icons are always looked up under the "subnet" type.
        ImageIcon icon = IconFactory.getIcon("subnet", afterLastSlash(subnetIcon));

        GraphConstants.setIcon(map, icon);
        newNode.setCurrentDefaultIcon(icon);
        newNode.setAttributes(map);
        subnet.addTopoGraph(model.getID());

        model.insert(new Object[]{newNode}, null, null, null, null);
        LineLayoutAlgorithm.lineLayout(model);

        saveCustomerGraph(data, model, option.getGraphID().getCustomerID());
        result.setOk(true);
        return result;
    }

    /**
     * Returns the stored model for the ID or builds one. While getTokens() returns null, a missing
     * graph named "customer" becomes a CustomerGraphModel under MASTER_MASTER. Any other missing
     * graph becomes a SubnetGraphModel whose parent is the "customer" graph of the same customer
     * ID.
     */
    private NetworkGraphModel resolveModel(TopologyData data, GraphID id) {
        String[] cached = getTokens();
        NetworkGraphModel model = GraphDao.getModel(id);
        if (model == null) {
            if ("customer".equals(id.getGraphName())) {
                model = new CustomerGraphModel(data, id, null, null);
                model.setParentGraph(IGraphParameters.MASTER_MASTER);
                if (cached == null) {
                    return model;
                }
            }
            model = new SubnetGraphModel(data, id, null, null);
            model.setParentGraph(new GraphID(id.getCustomerID(), "customer"));
        }
        return model;
    }

    /**
     * Saves every bean of the customer from this TopologyData, then the graph under its own graph
     * type.
     */
    private void saveCustomerGraph(TopologyData data, NetworkGraphModel model, String customer) {
        GraphDao.saveBeans(data.getCustomer(customer));
        GraphDao.saveGraph(model, model.getGraphType());
    }

    /**
     * Keeps the text after the last '/'. For example, "img/router.gif" gives "router.gif". With no
     * slash, lastIndexOf gives -1, so the whole string is kept, and null throws
     * NullPointerException.
     */
    private String afterLastSlash(String deviceIcon) {
        return
                deviceIcon.substring(deviceIcon.lastIndexOf('/')+1);
    }

    /**
     * Parses the option's data as XML and applies it through ViewXMLCreator. saveView takes the
     * graph's customer and name from the root element's attributes, and saveNode uses the option's
     * GraphID. Topology data is saved for any action, but the graph only when a model was
     * resolved. Only a DocumentException is caught, giving "failed"; otherwise the answer is "ok".
     */
    public String saveView(SaveViewOption option) {
    	StringBuffer result = new StringBuffer();
    	
    	String data = option.getData();
    	try {
    	    Document doc = DocumentHelper.parseText(data);
    	    Element rootNode = doc.getRootElement();
    	    
    	    NetworkGraphModel model = null;
    	    TopologyData topologyData = GraphDao.createData();
    	    ViewXMLCreator creator = new ViewXMLCreator(topologyData);
            if ("saveView".equals(option.getAction())) {
                String customerID = rootNode.attributeValue("customer");
                String viewName = rootNode.attributeValue("name");
                model = resolveViewModel(topologyData, new GraphID(customerID, viewName));
                creator.modifyView(topologyData, model, rootNode);
            } else if ("saveNode".equals(option.getAction())) {
                model = resolveViewModel(topologyData, option.getGraphID());
                creator.modifyProperties(topologyData, model, rootNode);
            }
            GraphDao.saveData(topologyData);
            	
            if (model != null) {
            	GraphDao.saveGraph(model, model.getGraphType());
            }
                CallbackServer.getInstance().notifyAllClients(null, "GraphLoaderProxy", "updateGraphs", null, null);
                result.append("ok");
            
    	} catch (DocumentException ex) {
            _logger.error("", ex);
            result.append("failed");
        }
        
        return result.toString();
    }

    /**
     * Like resolveModel, but no parent graph is set. While getTokens() returns null, a "customer"
     * graph name gives a CustomerGraphModel, and a customer ID of "view" gives a ViewGraphModel.
     * For example, GraphID("view", "myView") becomes a view model. Everything else becomes a
     * SubnetGraphModel.
     */
    private NetworkGraphModel resolveViewModel(TopologyData data, GraphID id) {
    	String[] cached = getTokens();
        NetworkGraphModel model = GraphDao.getModel(id);
        if (model == null) {
            if ("customer".equals(id.getGraphName())) {
                model = new CustomerGraphModel(data, id, null, null);
                if (cached == null) {
                    return model;
                }
            }
            if ("view".equals(id.getCustomerID())) {
            	model = new ViewGraphModel(data, id, null, null);
                if (cached == null) {
                    return model;
                }
            }
            
            model = new SubnetGraphModel(data, id, null, null);
        }
        return model;
    }
    
    /**
     * Adds one connection between two known beans, built by DiscoveryUtil from the beans and their
     * chosen IPs. The graph must already exist, because the model from GraphDao is used without a
     * fallback. Only the graph is saved, and no clients are notified.
     */
    public String insertLink(InsertLinkOption option) {
        TopologyData data = GraphDao.createData();
        NetworkGraphModel model = GraphDao.getModel(option.getGraphID());
        String[] cached = getTokens();

        NetworkNodeBean source = data.getBean(option.getSourceID());
        NetworkNodeBean target = data.getBean(option.getTargetID());

        model.insertLink(DiscoveryUtil.createConnection(source, option.getSourceIP(),
                target, option.getTargetIP()));

        GraphDao.saveGraph(model, model.getGraphType());
        if (cached != null) {
            Command.setCachedIds(new int[1]);
        }
        return "<response action=\"insertLink\"/>";
    }

    /**
     * Adds a Layer2Connection for each pair, all into the graph of the first option. A null or
     * empty list saves nothing, but the same response is returned.
     */
    public String insertLayer2Links(List<InsertLinkOption> switches) {
        String[] cached = getTokens();
        if (switches != null
                && switches.size() > 0) {

            TopologyData data = GraphDao.createData();
            NetworkGraphModel model = GraphDao.getModel(
                    switches.get(0).getGraphID());

            for (Iterator iter = switches.iterator(); iter.hasNext();) {
                InsertLinkOption linkOpt = (InsertLinkOption) iter.next();
                NetworkNodeBean sw1 = data.getBean(linkOpt.getSourceID());
                NetworkNodeBean sw2 = data.getBean(linkOpt.getTargetID());
                if (cached != null) {
                    return "<response action=\"insertLink\"/>";
                }
                // Skips pairs that resolve to the same bean reference, including two IDs that are
                // both unknown and so both null.
                if (sw1 != sw2) {
                    model.insertLink(new Layer2Connection(sw1, sw2));
                }
                if (cached != null) {
                    break;
                }
            }

            // The graph is saved once, after all links are in.
            GraphDao.saveGraph(model, model.getGraphType());
        }
        return "<response action=\"insertLink\"/>";
    }

    /**
     * Static and so process-wide. It is read at the start of insertNode, resolveModel,
     * resolveViewModel, insertLink and insertLayer2Links.
     */
    private static String[] tokens = null;

    public static void setTokens(String[] nCachedIds) {
        tokens = nCachedIds;
    }

    public static String[] getTokens() {
        return tokens;
    }

}
