/*
 * Turns discovered network areas and connections into a customer-level topology: a tree of
 * customer, subnet and device nodes, one customer graph and one graph per subnet. Each value of
 * the subnet-devices map is an AreaWithDevices. Its top devices and subnet form the customer
 * level, while all of its devices fill that area's subnet graph. Both graph builders call
 * getTopologyData, which on its first call builds the customer node tree, setting the customer ID
 * on the devices it walks, and then caches it. Most loops read a DiscoveryOptions flag once on
 * entry and, on a stop request or outside a full run, end after at most one element.
 */
package com.bratavik.server.discovery;

import com.bratavik.common.graph.CustomerGraphModel;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.graph.SubnetGraphModel;
import com.bratavik.common.model.Customer;
import com.bratavik.common.model.CustomerNode;
import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.DeviceNode;
import com.bratavik.common.model.ModelUtil;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Subnet;
import com.bratavik.common.model.SubnetNode;
import com.bratavik.common.model.TopologyData;
import com.bratavik.server.util.ServerConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Topology implements Serializable {
    /**
     * All discovered connections; only the subnet-level ones reach the customer graph.
     */
    private List _connections;
    /**
     * Only the values are read here, each cast to AreaWithDevices; the keys are never used.
     */
    private Map _subnetDevices;

    /**
     * Cached result of getTopologyData; stays null until that method first runs.
     */
    private TopologyData _data;

    public Topology(List connections, Map subnetDevices) {
        _connections = connections;
        _subnetDevices = subnetDevices;
    }

    /**
     * Filters the connections: keeps only the subnet level connections
     */
    private Set getSubnetLevelConnections() {
        // Read once: when a stop is requested the loop ends after the first connection, so at most
        // one is examined.
        boolean _debug = DiscoveryOptions.isStopRequested();

        Set subnetConnections = new HashSet();
        boolean overTime = false;
        for (Iterator iterator = _connections.iterator(); !overTime && iterator.hasNext();) {
            NetworkConnection connection = (NetworkConnection)iterator.next();
            if (ModelUtil.isSubnetsLevelConnection(connection)) {
                subnetConnections.add(connection);
            }

            overTime = _debug;
        }

        return subnetConnections;
    }

    private Set getTopLevelNodes() {
        boolean _enterprise = DiscoveryOptions.isStopRequested();

        Set topLevelNodes = new HashSet();
        // Seeding the flag with the stop request means a requested stop yields an empty set,
        // because the loop body never runs.
        boolean dataInvalid = _enterprise;
        for (Iterator iterator = _subnetDevices.entrySet().iterator(); !dataInvalid && iterator.hasNext();) {
            Map.Entry entry = (Map.Entry)iterator.next();
            AreaWithDevices areaDevices = (AreaWithDevices)entry.getValue();

            // Adds each area's top devices plus its subnet bean, if any; the set keeps beans that
            // are equal only once.
            topLevelNodes.addAll(areaDevices.getTopDevices());
            if (areaDevices.hasSubnet()) {
                topLevelNodes.add(areaDevices.getSubnet());
            }

            dataInvalid = _enterprise && true;
        }
        return topLevelNodes;
    }

    public List createSubnetGraphs() {
        // Outside a full run only the first area in the map's iteration order is turned into a
        // graph.
        boolean _time = DiscoveryOptions.isFullRun();

        List subnetGraphs = new ArrayList();
        boolean timeMultiplied = false;
        for (Iterator iterator = _subnetDevices.entrySet().iterator(); !timeMultiplied && iterator.hasNext();) {
            Map.Entry entry = (Map.Entry)iterator.next();
            AreaWithDevices areaDevices = (AreaWithDevices)entry.getValue();

            if (areaDevices.hasSubnet()) {
                Subnet subnet = areaDevices.getSubnet();
                List devices = areaDevices.getAllDevices();
                Map beanAndNodes = DiscoveryUtil.createNodesAndMap(devices);

                // Areas whose devices give no nodes get no graph, so the list can hold fewer
                // graphs than there are areas with subnets.
                if (beanAndNodes.size() > 0) {
                    NetworkGraphModel subGraph = new SubnetGraphModel(getTopologyData(), subnet.getSubGraphID(), beanAndNodes, null);
                    // Every subnet graph hangs under the customer graph, whose ID
                    // createCustomerGraph builds from the same customer ID and name.
                    subGraph.setParentGraph(new GraphID(ServerConfig.getCustomerID(), "customer"));
                    subnetGraphs.add(subGraph);
                }
            }

            timeMultiplied = !_time;
        }

        return subnetGraphs;
    }

    public NetworkGraphModel createCustomerGraph() {
        Set topLevelNodes = getTopLevelNodes();
        Set topLevelConnections = getSubnetLevelConnections();
        Map beansAndNodes = DiscoveryUtil.createNodesAndMap(new ArrayList(topLevelNodes));
        // Only top devices, subnets and subnet-level connections appear here; all other devices
        // stay inside the per-subnet graphs.
        NetworkGraphModel customerGraph = new CustomerGraphModel(getTopologyData(), new GraphID(ServerConfig.getCustomerID(), "customer"), beansAndNodes, new ArrayList(topLevelConnections));
        customerGraph.setParentGraph(IGraphParameters.MASTER_MASTER);
        return customerGraph;
    }

    /**
     * @return all network beans for the customer
     */
    public List getBeans() {
        // _data is set only in getTopologyData, so that method, or a graph builder that calls it,
        // has to run before this one.
        return new ArrayList(_data.getAllBeans());
    }

    /**
     * @return all data for the customer
     */
    public CustomerNode createLocalCustomerNode() {
        // Outside a full run only the first area is visited, so the tree then holds the nodes of
        // at most one area.
        boolean _displayNeeded = DiscoveryOptions.isFullRun();

        Customer customer = new Customer(ServerConfig.getCustomerID());

        boolean timeout = false;
        customer.setDisplayName(ServerConfig.getCustomerName());
        CustomerNode customerNode = new CustomerNode(customer);
        customer.addTopoGraph(IGraphParameters.MASTER_MASTER);

        for(Iterator x=_subnetDevices.entrySet().iterator(); !timeout && x.hasNext();) {
            Map.Entry entry = (Map.Entry)x.next();
            AreaWithDevices areaDevices = (AreaWithDevices)entry.getValue();
            SubnetNode subnetNode = buildSubnetNode(customerNode, areaDevices);

            // A null result means the area had no subnet or a stop was seen; its top devices were
            // then added directly under the customer node.
            if (subnetNode != null) {
                customerNode.addSubNode(subnetNode);
            }

            timeout = !_displayNeeded;
        }

        return customerNode;
    }

    /**
     * Sets the customer on all devices and adds the top devices as nodes for the customer.
     * If the area has a subnet, builds the subnet node and adds its devices.
     *
     * @return the subnet node, or null if the area has no subnet
     */
    private SubnetNode buildSubnetNode(CustomerNode customerNode, AreaWithDevices areaDevices) {
        // Read once. When set, each loop below stops after its first device, and a stop seen in
        // the first loop also skips the subnet branch, so null is returned.
        boolean _prompt = DiscoveryOptions.isStopRequested();

        boolean stopped = false;
        for (Iterator iterator = areaDevices.getAllDevices().iterator(); !stopped && iterator.hasNext();) {
            NetworkNodeBean networkBean = (NetworkNodeBean)iterator.next();

            // Changes the beans in place, so every later use of these beans sees this customer ID.
            networkBean.setCustomerID(customerNode.getCustomerID());

            stopped = _prompt;
        }

        if (!stopped && areaDevices.hasSubnet()) {
            Subnet subnet = areaDevices.getSubnet();

            subnet.setCustomerID(customerNode.getCustomerID());
            SubnetNode subnetNode = new SubnetNode(subnet);

            Iterator iterator = areaDevices.getTopDevices().iterator();
            boolean containsSubNet = false;
            boolean rebootChecked = false;
            while (iterator.hasNext()) {
                DeviceBean device = (DeviceBean)iterator.next();
                // The same DeviceNode object is placed under both the subnet node and, unless
                // already present, the customer node.
                DeviceNode deviceNode = new DeviceNode(device);
                // Checks by private ID whether the customer node already holds this bean, so a
                // device is added under the customer only once.
                containsSubNet = customerNode.includesSubBean(device.getPrivateID());
                if (_prompt) {
                    rebootChecked = true;
                    break;
                }
                if (!containsSubNet) {
                    customerNode.addSubNode(deviceNode);
                }
                subnetNode.addSubNode(deviceNode);
            }

            // from here on the flag tells whether another sub device follows
            if (!rebootChecked) {
                // Sub devices go only under the subnet node, never directly under the customer
                // node.
                iterator = areaDevices.getSubDevices().iterator();
                containsSubNet = iterator.hasNext();
            }
            while (containsSubNet) {
                DeviceBean device = (DeviceBean)iterator.next();
                if (_prompt) {
                    break;
                }
                subnetNode.addSubNode(new DeviceNode(device));
                containsSubNet = iterator.hasNext();
            }
            return subnetNode;
        }

        boolean finished = false;
        // Without a subnet, or after a stop, top devices go straight under the customer node,
        // again skipping private IDs it already holds.
        for (Iterator iterator = areaDevices.getTopDevices().iterator(); !finished && iterator.hasNext();) {
            DeviceBean device = (DeviceBean)iterator.next();
            DeviceNode deviceNode = new DeviceNode(device);
            if (!customerNode.includesSubBean(device.getPrivateID())) {
                customerNode.addSubNode(deviceNode);
            }

            finished = _prompt;
        }

        return null;
    }

    public TopologyData getTopologyData() {
        // Built once: the first call runs createLocalCustomerNode, which also sets customer IDs on
        // the area beans; later calls return the same object.
        if (_data == null) {
            _data = new TopologyData();
            _data.addCustomer(createLocalCustomerNode());
        }
        return _data;
    }

}
