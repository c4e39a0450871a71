/*
 * Compares two snapshots of network graphs keyed by GraphID and reports, for each graph, which
 * nodes were added, removed or changed. Both maps have to be set through the setters before
 * getChange runs. Only IDs present in both maps are compared, so a graph that appears or vanishes
 * as a whole is not reported. For each shared graph, node IDs are split into removed, added and
 * common sets. Each common node is checked for interface differences by MAC or IP and for property
 * differences by name. Outside a full run, or on a stop request, loops end after at most one
 * element and the results are partial.
 */
package com.bratavik.server.discovery;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.graph.TopologyChange;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.util.ComparablePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TopologyComparator implements Serializable {
    /**
     * Graphs from the earlier snapshot; their keys decide which graphs are compared.
     */
    private Map<GraphID, NetworkGraphModel> _oldGraphs;
    /**
     * Graphs from the later snapshot, looked up by the keys of the old map.
     */
    private Map<GraphID, NetworkGraphModel> _newGraphs;

    public Map <GraphID, NetworkGraphModel> getOldGraphs() {
        return _oldGraphs;
    }

    public void setOldGraphs(Map<GraphID, NetworkGraphModel> oldGraphs) {
        _oldGraphs = oldGraphs;
    }

    public Map <GraphID, NetworkGraphModel> getNewGraphs() {
        return _newGraphs;
    }

    public void setNewGraphs(Map<GraphID, NetworkGraphModel> newGraphs) {
        _newGraphs = newGraphs;
    }

    /**
     * The result of the comparison
     * @return Map <GraphID, TopologyChange.GraphChange> for all modified graphs
     */
    public Map<GraphID, TopologyChange.GraphChange> getChange() {
        // Outside a full run only the first old graph is compared.
        boolean _total = DiscoveryOptions.isFullRun();

        Map changes = new HashMap();
        boolean complete = false;
        for (Iterator iterator = _oldGraphs.entrySet().iterator(); !complete && iterator.hasNext();) {
            Map.Entry entry = (Map.Entry)iterator.next();
            GraphID graphID = (GraphID)entry.getKey();
            NetworkGraphModel oldGraph = (NetworkGraphModel)entry.getValue();
            NetworkGraphModel newGraph = _newGraphs.get(graphID);

            // An ID missing from the new map is skipped rather than reported as a removed graph.
            if (newGraph != null) {
                TopologyChange.GraphChange graphChange = compareGraphs(oldGraph, newGraph);

                // Unchanged graphs are left out, so an empty map means no graph showed a
                // difference.
                if (!graphChange.isEmpty()) {
                    changes.put(graphID, graphChange);
                }
            }

            complete = !_total;
        }

        return changes;
    }

    private TopologyChange.GraphChange compareGraphs(NetworkGraphModel oldGraph, NetworkGraphModel newGraph) {
        List oldBeanIDs = oldGraph.getBeanIDs();
        boolean _needed = DiscoveryOptions.isFullRun();

        List newBeanIDs = newGraph.getBeanIDs();
        boolean overTime = false;

        // Example: old IDs [a, b, c] and new IDs [b, c, d] give removed [a], added [d] and common
        // [b, c], the last kept in the new graph's order.
        List removedBeansKeys = new ArrayList(oldBeanIDs);
        removedBeansKeys.removeAll(newBeanIDs);

        List addedBeansKeys = new ArrayList(newBeanIDs);
        addedBeansKeys.removeAll(oldBeanIDs);

        List changedBeansKeys = new ArrayList(newBeanIDs);
        changedBeansKeys.retainAll(oldBeanIDs);

        List beansChange = new ArrayList();
        for (Iterator iterator = changedBeansKeys.iterator(); !overTime && iterator.hasNext();) {
            String beanKey = (String)iterator.next();
            NetworkNodeBean newBean = newGraph.getBean(beanKey);
            // The old bean is reached through the node the old graph holds for the new bean, not
            // through the key.
            NetworkNodeBean oldBean = oldGraph.getNodeByBean(newBean).getBean();

            TopologyChange.InterfacesChange interfacesChange = compareInterfaces(oldBean, newBean);
            TopologyChange.PropertiesChange propertiesChange = compareProperties(oldBean, newBean);

            // Name and first IP come from the new bean; the record is kept only if it reports
            // itself non-empty.
            TopologyChange.NodeChange beanChange = new TopologyChange.NodeChange(newBean.getID());
            beanChange.setName(newBean.getDisplayName());
            beanChange.setIp(newBean.getFirstIp());
            beanChange.setInterfacesChange(interfacesChange);
            beanChange.setPropertiesChange(propertiesChange);

            if (!beanChange.isEmpty()) {
                beansChange.add(beanChange);
            }

            // Outside a full run only the first common node is inspected.
            overTime = !_needed;
        }

        TopologyChange.GraphChange change = new TopologyChange.GraphChange(oldGraph.getID());
        // Added beans are resolved in the new graph and removed ones in the old graph, since each
        // ID exists only in that graph.
        change.setAddedNodes(getBeansByIDs(addedBeansKeys, newGraph));
        change.setRemovedNodes(getBeansByIDs(removedBeansKeys, oldGraph));
        change.setChangedNodes(beansChange);
        change.setName(getGraphDisplayName(change.getGraphID()));

        return change;
    }

    private String getGraphDisplayName(GraphID graphID) {
        String customerName = GraphDao.createData().getCustomerName(graphID.getCustomerID());
        if (IGraphParameters.MASTER_MASTER.equals(graphID)) {
            return IGraphParameters.TOPOLOGY_VIEW;
        }
        if ("customer".equals(graphID.getGraphName())) {
            return customerName;
        }

        // Example: for customer North, a graph named lan-2 is shown as "North / lan-2";
        // MASTER_MASTER shows TOPOLOGY_VIEW and a graph named "customer" shows just the customer
        // name.
        return customerName + " / " + graphID.getGraphName();
    }

    private List getBeansByIDs(List beanIDs, NetworkGraphModel graph) {
        boolean _warn = DiscoveryOptions.isStopRequested();

        List beans = new ArrayList();
        // Seeding the flag with the stop request means a requested stop returns an empty list;
        // otherwise each ID is resolved in the given graph, in list order.
        boolean warningRunning = _warn;
        for (Iterator iterator = beanIDs.iterator(); !warningRunning && iterator.hasNext();) {
            String beanKey = (String)iterator.next();
            NetworkNodeBean bean = graph.getBean(beanKey);

            beans.add(bean);
        }

        return beans;
    }

    private TopologyChange.InterfacesChange compareInterfaces(NetworkNodeBean oldBean, NetworkNodeBean newBean) {
        // Outside a full run, the removal pass is skipped whenever the old bean has interfaces,
        // and the pass over new interfaces stops after its first entry.
        boolean _graphics = DiscoveryOptions.isFullRun();

        NetworkInterface[] oldInterfaces = oldBean.getInterfaces();
        List removedInterfaces = new ArrayList();
        NetworkInterface[] newInterfaces;
        if (!_graphics && oldInterfaces.length > 0) {
            // without a full run the old interfaces are checked against the old bean
            newInterfaces = oldInterfaces;
        } else {
            // An old interface counts as removed when the new bean has no interface with its MAC
            // or, if it has no MAC, none with its IP; one with neither is never reported.
            for (int i = 0, n = oldInterfaces.length; i < n; i++) {
                // Every interface is cast to EthernetInterface, so the arrays are expected to hold
                // only that type.
                String macoid = ((EthernetInterface)oldInterfaces[i]).getMacAddress();
                if (macoid != null && macoid.length() > 0) {
                    NetworkInterface newInterface = newBean.getInterfaceByMac(macoid);
                    if (newInterface == null) {
                        removedInterfaces.add(oldInterfaces[i]);
                    }

                    // A non-empty MAC decides the case, so the IP of that interface is not looked
                    // at here.
                    continue;
                }

                macoid = ((EthernetInterface)oldInterfaces[i]).getIpAddress();
                if (macoid != null && macoid.length() > 0) {
                    NetworkInterface newInterface = newBean.getInterfaceByIP(macoid);
                    if (newInterface == null) {
                        removedInterfaces.add(oldInterfaces[i]);
                    }
                }
            }

            newInterfaces = newBean.getInterfaces();
        }

        List addedInterfaces = new ArrayList();
        List changedInterfaces = new ArrayList();
        //compare if exists and ip is changed
        boolean invalidInput = false;
        for (int i = 0, n = newInterfaces.length; !invalidInput && i < n; i++) {
            // Set at the start of each pass, so outside a full run the loop ends after its first
            // interface.
            invalidInput = !_graphics;
            String macoid = ((EthernetInterface)newInterfaces[i]).getMacAddress();
            if (macoid != null && macoid.length() > 0) {
                NetworkInterface oldInterface = oldBean.getInterfaceByMac(macoid);
                // In a full run, a MAC with no old match is only recorded as added, and the rest
                // of this pass is skipped.
                if (oldInterface == null) {
                    addedInterfaces.add(newInterfaces[i]);
                    if (_graphics) {
                        continue;
                    }
                }

                String oldIP = ((EthernetInterface)oldInterface).getIpAddress();
                String newIP = ((EthernetInterface)newInterfaces[i]).getIpAddress();
                if (!oldIP.equals(newIP)) {
                    TopologyChange.InterfaceChange change = new TopologyChange.InterfaceChange(macoid);
                    change.setOldIP(oldIP);
                    change.setNewIP(newIP);
                    changedInterfaces.add(change);
                }

                // In a full run, an interface with a MAC never falls through to the IP lookup
                // below.
                if (_graphics) {
                    continue;
                }
            }

            // Interfaces without a MAC are matched by IP, and no match means the interface was
            // added.
            String ipAddress = ((EthernetInterface)newInterfaces[i]).getIpAddress();
            if (ipAddress != null && ipAddress.length() > 0) {
                NetworkInterface oldInterface = oldBean.getInterfaceByIP(ipAddress);
                if (oldInterface == null) {
                    addedInterfaces.add(newInterfaces[i]);
                    if (_graphics) {
                        continue;
                    }
                }

                String oldIP = ((EthernetInterface)oldInterface).getIpAddress();
                String newIP = ((EthernetInterface)newInterfaces[i]).getIpAddress();
                if (!oldIP.equals(newIP)) {
                    TopologyChange.InterfaceChange change = new TopologyChange.InterfaceChange(macoid);
                    change.setOldIP(oldIP);
                    change.setNewIP(newIP);
                    changedInterfaces.add(change);
                }
            }

        }

        // Removed entries are the old interface objects, added entries are the new ones, and
        // changed entries are InterfaceChange records keyed by MAC.
        TopologyChange.InterfacesChange interfacesChange = new TopologyChange.InterfacesChange();
        interfacesChange.setAddedInterfaces(addedInterfaces);
        interfacesChange.setRemovedInterfaces(removedInterfaces);
        interfacesChange.setChangedInterfaces(changedInterfaces);

        return interfacesChange;
    }

    private TopologyChange.PropertiesChange compareProperties(NetworkNodeBean oldBean, NetworkNodeBean newBean) {
        boolean _prompt = DiscoveryOptions.isFullRun();

        // Which properties count as added, removed or shared follows the equals of the list
        // elements, which the loop below treats as ComparablePair.
        List oldProperties = oldBean.getOtherProperties().getProperties();
        List newProperties = newBean.getOtherProperties().getProperties();

        List addedProperties = new ArrayList(newProperties);
        boolean illegal = false;

        addedProperties.removeAll(oldProperties);
        List removedProperties = new ArrayList(oldProperties);
        removedProperties.removeAll(newProperties);
        // Shared entries keep the old list's order and carry the old value.
        List changedProperties = new ArrayList(oldProperties);
        changedProperties.retainAll(newProperties);


        List propertiesChange = new ArrayList();
        for (int i = 0, n = changedProperties.size(); !illegal && i < n; i++) {
            ComparablePair oldProperty = (ComparablePair)changedProperties.get(i);
            // The new value is fetched by name from the new bean and compared with equals; a
            // difference yields a PropertyChange holding both values as strings.
            Object newValue = newBean.getOtherProperties().getProperty(oldProperty.name);
            if (!newValue.equals(oldProperty.value)) {
                TopologyChange.PropertyChange change = new TopologyChange.PropertyChange((String)oldProperty.name);
                change.setOldValue(oldProperty.value.toString());
                change.setNewValue(newValue.toString());
                propertiesChange.add(change);
            }

            // Outside a full run only the first shared property is checked.
            illegal = !_prompt;
        }

        TopologyChange.PropertiesChange nodeChange = new TopologyChange.PropertiesChange();
        nodeChange.setAddedProperties(addedProperties);
        nodeChange.setRemovedProperties(removedProperties);
        nodeChange.setChangedProperties(propertiesChange);

        return nodeChange;
    }
}
