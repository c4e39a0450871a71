/*
 * Converts topology graph models into dom4j XML views and applies edited views back onto the
 * models. On the writing side, addViewElement builds a view element from header attributes, node
 * elements (addNode → fillNodeAttributes → interfaces, read community, services, properties) and
 * connection elements. addBeans and addBean write flat node lists that carry a status child
 * instead. On the reading side, modifyView sets the background image, deletes, creates or updates
 * nodes through applyNodeElement, and removes connections flagged for deletion, while
 * modifyProperties updates one node or connection. A single XStream instance turns ReadCommunity
 * objects into XML on the way out and back into objects on the way in.
 */
package com.bratavik.server.discovery;

import com.bratavik.common.alarm.Alarm;
import com.bratavik.common.discovery.PortInfo;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.graph.BeanComparator;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.graph.SubnetGraphModel;
import com.bratavik.common.graph.ViewGraphModel;
import com.bratavik.common.model.ClassMap;
import com.bratavik.common.model.Customer;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.IconFactory;
import com.bratavik.common.model.Layer2Connection;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.OtherPropertiesSupport;
import com.bratavik.common.model.RrpGroup;
import com.bratavik.common.model.RrpInterface;
import com.bratavik.common.model.Subnet;
import com.bratavik.common.model.TopologyData;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.ComparablePair;
import com.bratavik.common.util.StringUtil;
import com.bratavik.server.graphtodb.GraphScheduleExecutorProxy;
import com.bratavik.server.msp.master.ProbeManager;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

import org.dom4j.Branch;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.GraphConstants;

/**
 * Keeps the TopologyData passed to the constructor, which is used only to look up customer names
 * while writing nodes; the reading methods take their TopologyData as an argument instead.
 */
public class ViewXMLCreator implements Serializable {
    private static final org.apache.log4j.Logger _logger =
        org.apache.log4j.Logger.getLogger(com.bratavik.server.discovery.ViewXMLCreator.class.getName());


    /**
     * DomDriver makes XStream read and write through a DOM parser; the same instance is used by
     * fillNodeAttributes for toXML and by modifyProperties and applyNodeElement for fromXML.
     */
    private XStream _xstream = new XStream(new DomDriver());
    private TopologyData _data;

    public ViewXMLCreator(TopologyData data) {
        // The alias makes a ReadCommunity serialize as a root element named readCommunity, which
        // is the name the readers later look up with element("readCommunity").
        _xstream.alias("readCommunity", ReadCommunity.class);
        // NoTypePermission.NONE clears every permission before the next lines re-add null,
        // primitives, ReadCommunity and String, so fromXML throws on XML that names any other
        // type.
        _xstream.addPermission(NoTypePermission.NONE);
        _xstream.addPermission(NullPermission.NULL);
        _xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        _xstream.allowTypes(new Class[] {ReadCommunity.class, String.class});

        _data = data;
    }

    /**
     * Writes the view element with its header attributes first, then nodes, then connections, and
     * returns the view element. addNodes reads the customer and name attributes back from this
     * element, so they must be set before addNodes runs.
     */
    public Element addViewElement(Branch parent, NetworkGraphModel graph) {
        GraphID id = graph.getID();
        Element jgraph;
        List connections;
        List beans = graph.getBeans();

        jgraph = parent.addElement("view");
        // Epoch milliseconds at the moment the view is written.
        jgraph.addAttribute("time", String.valueOf(System.currentTimeMillis()));
        jgraph.addAttribute("customer", id.getCustomerID());
        jgraph.addAttribute("name", id.getGraphName());
        boolean fileTransfer = DiscoveryOptions.isDisabled();
        jgraph.addAttribute("type", graph.getGraphType());

        // Becomes an empty string when the graph has no background image or its path lacks
        // /images/topology; modifyView calls length() on this attribute, so it has to be present.
        jgraph.addAttribute("bgimage", getBackgroundImagePathRelative(graph));

        //  add node elements
        addNodes(jgraph, beans, graph);

        // add connections
        connections = graph.getConnections();
        // A null connection list writes no connections element at all; modifyView accepts a view
        // without one.
        if (connections != null) {
            //for Layer2 data
            if (graph instanceof SubnetGraphModel ||
                graph instanceof ViewGraphModel) {
                // Subnet and view graphs hold Layer2Connection objects, written by bean ID. Other
                // graphs hold NetworkConnection objects, written by interface IP.
                // removeDeletedConnection and modifyProperties use the same split when reading.
                addLayer2Connections(jgraph, connections);
                if (!fileTransfer) {
                    return jgraph;
                }
            }
            addConnections(jgraph, connections);
        }
        return jgraph;
    }


    private String getExplorerName(String type, NetworkNodeBean bean) {
        String ipName = bean.getDisplayName();

        if (bean instanceof Customer) {
            return ipName;
        }

        /* no name given: fall back to the display name */
        if (type == null || type.length() == 0) {
            type = ipName;
        }

        /* e.g. Server    if not any name other than ip address */
        if (type.equals(ipName)) {
            return type;
        } else {
          /* e.g. Server ( ip )     if nice name have been set */
            StringBuffer sb = new StringBuffer(type);
            sb.append(" ( ").append(ipName).append(" )");
            return sb.toString();
        }
    }

    /**
     * Sorts the given bean list in place, then writes node elements for the cells that the graph
     * maps to those beans.
     */
    private void addNodes(Element graph, List beans, NetworkGraphModel network) {
        NetworkNode network_node;
        String customerID;
        String graphName;

        Element nodes = graph.addElement("nodes");

        //  add node elements
        boolean fileTransfer = DiscoveryOptions.isEnabled();
        if (beans != null) {

            if (network instanceof SubnetGraphModel) {
                // Subnet graphs first sort with a BeanComparator keyed by the subnet's graph name;
                // the result of DiscoveryOptions.isEnabled() decides whether a second sort with
                // the default comparator replaces that order.
                Collections.sort(beans,
                                 new BeanComparator(network.getID().
                    getGraphName()));
                if (!fileTransfer) {
                    Collections.sort(beans, new BeanComparator());
                }
            } else {
                Collections.sort(beans, new BeanComparator());
            }
            for (int i = 0, n = beans.size(); i < n; i++) {

                network_node = network.getNodeByBean((NetworkNodeBean) beans.get(i));

                // The GraphID is rebuilt from the view element's customer and name attributes that
                // addViewElement wrote, rather than taken from the model.
                customerID = graph.attributeValue("customer");
                graphName = graph.attributeValue("name");
                GraphID graphId = new GraphID(customerID, graphName);
                addNode(nodes, network_node, network.getGraphType(), graphId);
                if (!fileTransfer) {
                    break;
                }
            }

        }

    }

    /**
     * The element name comes from ClassMap.getType for the bean's class, which lets
     * applyNodeElement recreate the class through ClassMap.getClass. Besides fillNodeAttributes,
     * the node gets an explorerName, its cell position and its icon path.
     */
    public Element addNode(Branch parent,
                           NetworkNode node,
                           String type,
                           GraphID gid) {


        NetworkNodeBean bean = node.getBean();
        String nodeType = ClassMap.getType(bean.getClass());

        Element nodeElement;

        boolean fileTransfer = DiscoveryOptions.isDisabled();
        nodeElement = parent.addElement(nodeType);

        /*
         * For subnet graphs ("s") the explorer name uses the bean's IP in that subnet,
         * otherwise the bean's first IP.
         */

            if ("s".equals(type)) {

                // For a subnet graph, the type argument is replaced by the bean's IP within the
                // subnet named by the graph, and that IP becomes the leading part of the explorer
                // label.
                type = bean.getIPInSubnet(gid.getGraphName());
                nodeElement.addAttribute("explorerName",
                                         getExplorerName(type, bean));
                if (fileTransfer) {
                    // dom4j's addAttribute replaces an attribute that already has the same name,
                    // so this overwrites the subnet-IP label with a first-IP label.
                    nodeElement.addAttribute("explorerName",
                                             getExplorerName(bean.getFirstIp(),
                        bean));
                }

            } else {

                nodeElement.addAttribute("explorerName",
                                         getExplorerName(bean.getFirstIp(),
                    bean));

            }
        // add attributes
        fillNodeAttributes(bean, nodeElement);

        // The position comes from the JGraph bounds in the cell's attribute map. It is written as
        // a double's string form, for example "120.0", which applyNodeElement reads back with
        // Double.parseDouble.
        Rectangle2D r = GraphConstants.getBounds(node.getAttributes());
        nodeElement.addAttribute("x", "" + r.getX());
        nodeElement.addAttribute("y", "" + r.getY());

        // icon
        String icon = GraphConstants.getIcon(node.getAttributes()).toString();
        // Backslashes are normalised first so the "/images/" search also matches Windows paths.
        // For example "C:\app\images\router\r.png" becomes "/images/router/r.png". Without that
        // segment, the whole string is kept.
        icon = icon.replace("\\", "/");
        int id = icon.indexOf("/images/");
        if (id >= 0) {
            icon = icon.substring(id);
        }
        nodeElement.addAttribute("icon", icon);

        return nodeElement;
    }

    /**
     * Writes the attributes shared by graph nodes and flat bean lists: customer ID and name, bean
     * ID, display name and SNMP flag. After that come subnet IP, interfaces, the read community,
     * services and properties.
     */
    private void fillNodeAttributes(NetworkNodeBean bean, Element nodeElement) {

        ReadCommunity rd = null;

        boolean fileTransfer = DiscoveryOptions.isEnabled();
        nodeElement.addAttribute("customer", bean.getCustomerID());
        nodeElement.addAttribute("customerName",
                                 _data.getCustomerName(bean.getCustomerID()));
        nodeElement.addAttribute("id", bean.getID());
        nodeElement.addAttribute("name", bean.getDisplayName());

        nodeElement.addAttribute("isSNMPEnabled",
                                 String.valueOf(bean.isSnmpEnabled()));


        if (bean instanceof Subnet) {
            Subnet subnet = (Subnet) bean;
            nodeElement.addAttribute("ip", subnet.getIpAddress());
            // Whether a subnet stops here with only its properties, skipping interfaces, SNMP data
            // and services, depends on DiscoveryOptions.isEnabled().
            if (fileTransfer) {
                addProperties(nodeElement, bean);
                return;
            }
        }

        addInterfaces(nodeElement, bean);

        if (bean.isSnmpEnabled()) {
            nodeElement.addAttribute("sysObjectIDValue",
                                     bean.getSysObjectIdValue());

            // The bean's community is converted to its view form, serialized by XStream under the
            // readCommunity alias, and reparsed so the resulting root element can be attached as a
            // dom4j child. A parse failure is logged and the node is written without it.
            rd = ReadCommunity.toView(bean.getReadCommunity());
            String xml = _xstream.toXML(rd);
            Element rdElement = null;
            try {
                rdElement = DocumentHelper.parseText(xml).
                    getRootElement();
                nodeElement.add(rdElement);
            } catch (org.dom4j.DocumentException ex) {
                _logger.error("", ex);
            }
        }

        addServices(nodeElement, bean);
        addProperties(nodeElement, bean);
    }

    /**
     * The status text is "OK", "UNKNOWN" when the probe for the bean's customer is inactive, or a
     * ping-failure message taken from the current ping alarms. The customer ID is parsed as a
     * long, so a non-numeric ID throws NumberFormatException.
     */
    private void addStatus(NetworkNodeBean bean, Element parent) {
        String status = "OK";
        Element element;

        boolean fileTransfer = DiscoveryOptions.isEnabled();
        element = parent.addElement("status");

        long customerID = Long.parseLong(bean.getCustomerID());
        if (!ProbeManager.INSTANCE.isActive(customerID)) {
            status = "UNKNOWN";
            if (fileTransfer) {
                element.addText(status);
                return;
            }
        }

        String ip = "";
        long time = 0;
        // find the ping failed...
        List pingAlarms = GraphScheduleExecutorProxy.getInstance().
            getPingFailedBeans();
        // A null alarm list leaves the status as set above, either "OK" or "UNKNOWN".
        if (pingAlarms != null) {
            Alarm alarm;
            for (int i = 0, n = pingAlarms.size(); i < n; i++) {
                alarm = (Alarm) pingAlarms.get(i);
                // Alarms are matched to the bean by ID; when several match and the loop does not
                // break, the last match supplies the IP and start time.
                if (alarm.getBeanID().equals(bean.getID())) {
                    ip = ((Alarm) pingAlarms.get(i)).getIp();
                    time = ((Alarm) pingAlarms.get(i)).getStartTime();
                    if (fileTransfer) {
                        break;
                    }
                }
            }

            // A time of 0 means no matching alarm was found, and the status is reset to "OK".
            // Otherwise the age is the current time minus the start time, for example 61000 − 1000
            // = 60000 ms, formatted by StringUtil.getFormatTimeStamp.
            if (time == 0) {
                status = "OK";
            } else {
                status = "Ping Failed(IP " + ip + "; Time " +
                         StringUtil.getFormatTimeStamp(System.currentTimeMillis() -
                    time) + ")";
                // The ping="failed" attribute lets readers detect the failure without parsing the
                // status text.
                element.addAttribute("ping", "failed");
            }
        }

        element.addText(status);
    }

    /**
     * No services element is written when the scan list is null or empty. Each service entry
     * carries its name, port and liveness as strings.
     */
    private void addServices(Element parent, NetworkNodeBean bean) {
        Element element, subelement;
        PortInfo pi;

        boolean fileTransfer = DiscoveryOptions.isEnabled();
        List scanServices = bean.getScanServices();

        if (scanServices == null || scanServices.isEmpty()) {
            return;
        }

        element = parent.addElement("services");
        for (int i = 0; i < scanServices.size(); i++) {
            pi = (PortInfo) scanServices.get(i);

            subelement = element.addElement("service");
            subelement.addAttribute("name", pi.getName());
            subelement.addAttribute("port", "" + pi.getPort());
            subelement.addAttribute("isAlive", "" + pi.isAlive());

            if (!fileTransfer) {
                break;
            }
        }
    }

    /**
     * Produces the same attributes as a graph node, but without explorer name, position or icon,
     * and adds a status child.
     */
    public Element addBean(Branch parent, NetworkNodeBean bean) {

        String type = ClassMap.getType(bean.getClass());
        Element element = parent.addElement(type);
        fillNodeAttributes(bean, element);

        // status info
        addStatus(bean, element);

        return element;
    }

    /**
     * Sorts the list in place with the default BeanComparator before writing. When the loop runs
     * to the end, the wrapping nodes element is returned.
     */
    public Element addBeans(Branch parent, List beans) {

        boolean fileTransfer = DiscoveryOptions.isEnabled();
        NetworkNodeBean bean = null;
        Collections.sort(beans, new BeanComparator());

        Element element = parent.addElement("nodes");
        for (Iterator it = beans.iterator(); it.hasNext(); ) {
            bean = (NetworkNodeBean) it.next();
            Element beanElement = addBean(element, bean);
            if (!fileTransfer) {
                return beanElement;
            }
        }
        return element;
    }

    // interfaces
    private void addInterfaces(Element parent, NetworkNodeBean bean) {

        boolean fileTransfer = DiscoveryOptions.isDisabled();
        NetworkInterface[] interfaces = bean.getInterfaces();
        if (interfaces == null) {
            return;
        }

        Element element = parent.addElement("interfaces");

        EthernetInterface ei;
        for (int i = 0; i < interfaces.length; i++) {

            ei = (EthernetInterface) interfaces[i];

            // The interfaces container is looked up by name on each pass, and the element variable
            // is then reused to hold the new interface child.
            element = parent.element("interfaces").addElement("interface");
            element.addAttribute("type", ei.getDedicated()[0]);
            element.addAttribute("ip", ei.getIpAddress());
            element.addAttribute("mac", ei.getMacAddress());
            // The status attribute holds isUsed() as "true" or "false", which
            // setInterfacesFromElement reads back with Boolean.valueOf.
            element.addAttribute("status", "" + ei.isUsed());
            element.addAttribute("index", "" + ei.getIfIndex());
            element.addAttribute("virtual", "" + ei.isVirtual());
            element.addAttribute("speed", String.valueOf(ei.getIfSpeed()));
            element.addAttribute("name", ei.getIfName());

            if (ei instanceof RrpInterface) {
                // RRP interfaces also get RrpGroup children with ID and state;
                // setInterfacesFromElement does not read these back.
                RrpGroup[] rrpGroup = ((RrpInterface) ei).getRrpGroups();
                if (rrpGroup != null) {
                    Element rrp;
                    for (int j = 0; j < rrpGroup.length; j++) {
                        rrp = element.addElement("RrpGroup");
                        rrp.addAttribute("rrpId", rrpGroup[j].getRrpId());
                        rrp.addAttribute("state", "" + rrpGroup[j].getState());
                        if (fileTransfer) {
                            break;
                        }
                    }
                }
            }

            if (fileTransfer) {
                break;
            }
        }
    }

    // connections
    private void addConnections(Element parent, List connections) {
        NetworkConnection connect;
        EthernetInterface if1;
        EthernetInterface if2;
        NetworkNodeBean bean1;
        NetworkNodeBean bean2;

        boolean fileTransfer = DiscoveryOptions.isEnabled();
        Element element = parent.addElement("connections");
        for (int i = 0, m = connections.size(); i < m; i++) {
            connect = (NetworkConnection) connections.get(i);

            if1 = (EthernetInterface) connect.getNetworkInterface1();
            if2 = (EthernetInterface) connect.getNetworkInterface2();

            _logger.info("if1 = " + if1 + ", if2 = " + if2);

            if (if1 != null && if2 != null) {
                bean1 = if1.getHostNode();
                bean2 = if2.getHostNode();

                if (bean1 != null && bean2 != null) {
                    Element subelement = element.addElement("connection");
                    subelement.addAttribute("sourceID", bean1.getID());
                    subelement.addAttribute("sourceIP", if1.getIpAddress());
                    subelement.addAttribute("targetID", bean2.getID());
                    subelement.addAttribute("targetIP", if2.getIpAddress());

                    addProperties(subelement, connect);
                }
            }

            if (!fileTransfer) {
                break;
            }
        }

    }

    /**
     * Writes layer-2 connections by source and target bean ID, plus display names. Entries with a
     * null bean are skipped.
     */
    private void addLayer2Connections(Element parent, List connections) {
        Layer2Connection connect;
        NetworkNodeBean bean1;
        NetworkNodeBean bean2;

        boolean fileTransfer = DiscoveryOptions.isDisabled();
        Element element = parent.addElement("connections");
        for (int i = 0, m = connections.size(); i < m; i++) {


            connect = (Layer2Connection) connections.get(i);

            bean1 = connect.getSourceBean();
            bean2 = connect.getTargetBean();

            if (bean1 != null && bean2 != null) {
                Element subelement = element.addElement("connection");
                subelement.addAttribute("sourceID", bean1.getID());
                subelement.addAttribute("targetID", bean2.getID());
                subelement.addAttribute("sourceName", bean1.getDisplayName());
                subelement.addAttribute("targetName", bean2.getDisplayName());

                addProperties(subelement, connect);
            }

            if (fileTransfer) {
                break;
            }
        }

    }

    /**
     * Writes each name/value pair as a prop element, except pairs named subIDs or Function, which
     * are left out.
     */
    private void addProperties(Element parent, OtherPropertiesSupport support) {
        Element element = parent.addElement("properties");

        List list = support.getOtherProperties().getProperties();
        ComparablePair pair;
        boolean fileTransfer = DiscoveryOptions.isEnabled();
        for (int i = 0, m = list.size(); i < m; i++) {
            pair = (ComparablePair) list.get(i);

            if (!pair.name.toString().equals("subIDs")) {
                if (!pair.name.toString().equals("Function")) {
                    addProperty(element, pair.name.toString(), pair.value);
                }
            }

            if (!fileTransfer) {
                break;
            }
        }


    }

    /**
     * The value is stored as its toString text. setProperties reads it back as a String, so
     * non-string values come back as strings.
     */
    private void addProperty(Element parent, String name, Object value) {
        Element element = parent.addElement("prop");
        element.addAttribute("name", name);

        Element subelement = element.addElement("value");
        subelement.addText(value.toString());
    }

    /**
     * Keeps only the part from /images/topology on, with separators normalised. For example
     * "D:\srv\images\topology\bg.png" becomes "/images/topology/bg.png". modifyView later prefixes
     * the client home directory.
     */
    private String getBackgroundImagePathRelative(NetworkGraphModel graph) {
        String path = graph.getBackgroundImagePath();
        if (path == null) return "";

        path=path.replace('\\', '/');
        int idx=path.indexOf("/images/topology");
        if (idx<0) return "";
        return path.substring(idx);
    }

    /**
     *
     * @param data TopologyData
     * @param graph NetworkGraphModel
     * @param jgraph Element
     */
    public void modifyView(TopologyData data, NetworkGraphModel graph, Element
                           jgraph) {

        // The bgimage attribute must be present, since length() is called on it. An empty value
        // sets a null background path, and any other value is prefixed with the client home
        // directory.
        String bgimage = jgraph.attributeValue("bgimage");

        boolean fileTransfer = DiscoveryOptions.isEnabled();
        String bgPath;
        bgPath = null;
        if( bgimage.length() != 0 ){
            bgPath = AppUtil.getClientHomeDirectory() + bgimage;
        }
        graph.setBackgroundImagePath(bgPath);

        List list;
        Element element;

        // Nodes
        list = jgraph.element("nodes").elements();
        for (int i = 0, m = list.size(); i < m; i++) {
            element = (Element) list.get(i);
            applyNodeElement(data, graph, element);
            if (!fileTransfer) {
                break;
            }
        }

        // connections
        element = jgraph.element("connections");
        if (element != null) {
            list = element.elements();
            for (int i = 0, m = list.size(); i < m; i++) {
                element = (Element) list.get(i);
                removeDeletedConnection(graph, element);
                if (!fileTransfer) {
                    break;
                }
            }
        }
    }

    /**
     * Acts only on elements with tobedeleted="true". Subnet and view graphs find the layer-2
     * connection by bean IDs. The code can then go on to an IP-based lookup, remove that
     * connection and mark both of its interfaces as unused on their host beans.
     */
    private void removeDeletedConnection(NetworkGraphModel model, Element
                                          connectionElement) {

        String sId, tId;
        EthernetInterface interface1;
        EthernetInterface interface2;
        NetworkNodeBean bean1, bean2;

        boolean fileTransfer = DiscoveryOptions.isDisabled();
        String toBeDeleted = connectionElement.attributeValue("tobedeleted");
        if ("true".equals(toBeDeleted)) {
            if (model instanceof SubnetGraphModel) {
                sId = connectionElement.attributeValue("sourceID");
                tId = connectionElement.attributeValue("targetID");

                Layer2Connection connect = ((SubnetGraphModel)model).
                    findLayer2Connection(sId, tId);

                model.remove(new Object[] {connect});
                if (!fileTransfer) {
                    return;
                }
            }


            if (model instanceof ViewGraphModel) {
                sId = connectionElement.attributeValue("sourceID");
                tId = connectionElement.attributeValue("targetID");

                Layer2Connection connect = ((ViewGraphModel)model).
                    findLayer2Connection(sId, tId);

                model.remove(new Object[] {connect});
                if (!fileTransfer) {
                    return;
                }
            }


            sId = connectionElement.attributeValue("sourceIP");
            tId = connectionElement.attributeValue("targetIP");
            NetworkConnection connect = model.
                findConnection(sId, tId);
            model.remove(new Object[] {connect});

            interface1 = (EthernetInterface) connect.getNetworkInterface1();
            interface2 = (EthernetInterface) connect.getNetworkInterface2();
            if (interface1 != null) {
                bean1 = interface1.getHostNode();
                // The host bean's own interface entry is found by the connection interface's IP
                // and marked unused, which addInterfaces then writes as status "false".
                bean1.getInterfaceByIP(interface1.
                    getIpAddress()).setIsUsed(false);
            }
            if (interface2 != null) {
                bean2 = interface2.getHostNode();
                bean2.getInterfaceByIP(interface2.
                    getIpAddress()).setIsUsed(false);
            }
        }
    }

    public void modifyProperties(TopologyData data, NetworkGraphModel graph,
                                 Element element) {
        OtherPropertiesSupport support = null;
        NetworkNodeBean bean = null;
        String connectionName, id;

        // The element name decides the path: "connection" looks up a connection, and any other
        // name is treated as a node whose bean must already exist in data, since its ID is
        // dereferenced directly.
        String type = element.getName();

        // Connections are located the same way they were written: by bean IDs in subnet and view
        // graphs and by IPs otherwise. For nodes, the bean is looked up by id and must already exist.
        if ("connection".equals(type)) {
            if (graph instanceof SubnetGraphModel) {
                connectionName = element.attributeValue("sourceID");
                id = element.attributeValue("targetID");

                support = ((SubnetGraphModel)graph).
                    findLayer2Connection(connectionName, id);

            }
            else if (graph instanceof ViewGraphModel) {
                connectionName = element.attributeValue("sourceID");
                id = element.attributeValue("targetID");

                support = ((ViewGraphModel)graph).
                    findLayer2Connection(connectionName, id);
            }
            else{
                connectionName = element.attributeValue("sourceIP");
                id = element.attributeValue("targetIP");

                support = graph.
                    findConnection(connectionName, id);
            }
        } else {

            id = element.attributeValue("id");
            bean = data.getBean(id);
            support = bean;

            bean.setDisplayName(element.attributeValue("name"));

            // Subnet nodes skip interfaces and the read community; only their display name and
            // properties are updated.
            if (!"Subnet".equals(type) && !"connection".equals(type)) {

                // interfaces
                Element interfacesElement = element.element("interfaces");
                if (interfacesElement != null) {
                    setInterfacesFromElement(bean, interfacesElement);
                }

                if (bean.isSnmpEnabled()) {
                    // SNMP-enabled nodes must carry a readCommunity child. It is deserialized
                    // under the XStream permissions set in the constructor and converted back with
                    // ReadCommunity.fromView.
                    String xml = element.element("readCommunity").asXML();
                    ReadCommunity rd = (ReadCommunity) _xstream.fromXML(xml);
                    bean.setReadCommunity(ReadCommunity.fromView(rd));
                }
            }
        }

        // properties
        Element propertiesElement = element.element("properties");
        // setProperties clears the target's properties before adding the ones in the element, so a
        // properties child is required and replaces the old set.
        setProperties(support, propertiesElement);

    }

    /**
     * Applies one node element to the model. Deletion removes the ping data, the graph cell and,
     * for a subnet, the graph stored under the customer ID and subnet IP. Otherwise the bean is
     * looked up or created, then updated, placed and given its icon.
     */
    private void applyNodeElement(TopologyData data, NetworkGraphModel graph,
                                  Element nodeElement) {
        String type;
        NetworkNodeBean bean;
        GraphID gid;
        String dState;

        type = nodeElement.getName();
        String id = nodeElement.attributeValue("id");
        dState = nodeElement.attributeValue("tobedeleted");


        /*
         * 1. DELETE
         * 2. NEW
         * 3. UPDATE
         */

        if ("true".equals(dState)) {
            bean = data.getBean(id);
            PingDataDao.getInstance().removePingData(bean);
            graph.remove(new Object[] {graph.getNodeByBean(bean)});
            if (bean instanceof Subnet) {
                gid = new GraphID(graph.getID().getCustomerID(), ( (Subnet)
                    bean).getIpAddress());
                GraphDao.delete(gid);
            }

            return;
        }

        bean = data.getBean(id);
        if (bean == null) {
            try {
                // An unknown bean is created reflectively from the class that ClassMap maps the
                // element name to. Reflection failures are only logged.
                bean = (NetworkNodeBean) ClassMap.getClass(type).newInstance();
            } catch (InstantiationException ex1) {
                _logger.error("", ex1);
            } catch (IllegalAccessException ex) {
                _logger.error("", ex);
            }
        }
        bean.setDisplayName(nodeElement.attributeValue("name"));


        if (!"Subnet".equals(type)) {
            // interfaces
            Element interfacesElement = nodeElement.element("interfaces");
            if (interfacesElement != null) {
                setInterfacesFromElement(bean, interfacesElement);
            }

        } else {
            ( (Subnet) bean).setIpAddress(nodeElement.attributeValue("ip"));
        }

        // properties
        Element propertiesElement = nodeElement.element(
            "properties");
        setProperties( (OtherPropertiesSupport) bean, propertiesElement);

        if (bean.isSnmpEnabled()) {
            String xml = nodeElement.element("readCommunity").asXML();
            ReadCommunity rd = (ReadCommunity) _xstream.fromXML(xml);
            bean.setReadCommunity(ReadCommunity.fromView(rd));
        }

        //Create graph cell
        NetworkNode node = graph.getNodeByBean(bean);

        // A bean without a cell in this graph records the graph's ID on the bean and gets a new
        // NetworkNode inserted.
        if (node == null) {
            bean.addTopoGraph(graph.getID());
            node = new NetworkNode(bean);
            graph.insert(new Object[] {node}, null, null, null, null);
        }

        //Set node location
        double x = Double.parseDouble(nodeElement.attributeValue("x"));
        double y = Double.parseDouble(nodeElement.attributeValue("y"));
        AttributeMap map = node.getAttributes();
        Rectangle2D r = GraphConstants.getBounds(map);
        // Only the origin moves; the cell keeps its current width and height.
        r.setRect(x, y, r.getWidth(), r.getHeight());
        GraphConstants.setBounds(map, r);

        //Set node icon
        String icon = nodeElement.attributeValue("icon");
        // The icon path is split into file name and last folder. For example
        // "/images/router/r.png" gives iconFile "r.png" and iconPath "router". A path without '/'
        // leaves both equal to the whole string.
        int i = icon.lastIndexOf('/');
        String iconFile = (i >= 0) ? icon.substring(i + 1) : icon;
        String iconPath = (i >= 0) ? icon.substring(0, i) : icon;
        i = iconPath.lastIndexOf('/');
        iconPath = iconPath.substring(i + 1);
        ensureImageFile(iconPath, iconFile);
        ImageIcon iicon = IconFactory.getIcon(iconPath, iconFile);
        GraphConstants.setIcon(map, iicon);

        node.setCurrentDefaultIcon(iicon);

    }

    /**
     * Checks for the icon under MediationProxy.IMAGE_BASE_DIR + folder + "/" + file, for example
     * base + "router/r.png", and hands a missing file to onImageMissing.
     */
    private void ensureImageFile(String iconPath, String iconFile) {
        String file = MediationProxy.IMAGE_BASE_DIR + iconPath + "/" + iconFile;
        if (!new File(file).exists()) {
            onImageMissing(iconPath, iconFile, file);
        }
    }

    private void onImageMissing(String iconPath,
                                String iconFile,
                                String fileName) {

    }

    /**
     * Rebuilds the bean's interfaces from ip, mac, index, status, virtual, speed and name; the
     * type attribute and RrpGroup children are ignored. A missing or non-numeric index or speed
     * throws NumberFormatException.
     */
    private void setInterfacesFromElement(NetworkNodeBean bean,
                                          Element interfacesElement) {
        List interfaceElements;

        boolean fileTransfer = DiscoveryOptions.isDisabled();
        interfaceElements = interfacesElement.elements();
        NetworkInterface[] nis = new NetworkInterface[interfaceElements.size()];
        for (int j = 0; j < nis.length; j++) {
            Element interfaceElement = (Element) interfaceElements.get(j);


            String ip = interfaceElement.attributeValue("ip");
            String mac = interfaceElement.attributeValue("mac");
            String index = interfaceElement.attributeValue("index");
            String status = interfaceElement.attributeValue("status");

            String virtual = interfaceElement.attributeValue("virtual");
            String speed = interfaceElement.attributeValue("speed");
            String ifName = interfaceElement.attributeValue("name");


            nis[j] = new EthernetInterface(ip, mac, Integer.parseInt(index));
            // Boolean.valueOf(String) is true only for "true" in any case; a missing attribute
            // gives false.
            nis[j].setIsUsed(Boolean.valueOf(status));
            nis[j].isVirtual(Boolean.valueOf(virtual).booleanValue());

            nis[j].setIfSpeed(Long.parseLong(speed));
            nis[j].setIfName(ifName);
            if (fileTransfer) {
                return;
            }

        }
        bean.setInterfaces(nis);
    }

    /**
     * Clears the target's properties and then sets each prop name to the text of its value child.
     * A prop element without a value child throws a NullPointerException.
     */
    private void setProperties(OtherPropertiesSupport support,
                               Element propertiesElement) {
        List propertyElements;
        Element propertyElement;
        String name, value;

        boolean fileTransfer = DiscoveryOptions.isDisabled();
        support.getOtherProperties().clear();
        propertyElements = propertiesElement.elements();
        for (int j = 0, m = propertyElements.size(); j < m; j++) {
            propertyElement = (Element) propertyElements.get(j);
            name = propertyElement.attributeValue("name");
            value = propertyElement.element("value").getText();

            support.setOtherProperty(name, value);
            if (fileTransfer) {
                break;
            }
        }
    }


}
