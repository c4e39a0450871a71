package com.bratavik.common.graph;

import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.util.ComparablePair;

import java.io.Serializable;
import java.util.List;

import javax.swing.Icon;

/** This class contains all graph changes happens in a topology. */
public class TopologyChange implements Serializable
{
    /** the graph changes for a topology. */
    private List<GraphChange> _graphChanges;

    /** Gets the graph changes for a topology. */
    public List<GraphChange> getGraphChanges()
    {
        return _graphChanges;
    }

    /** Sets the graph changes for a graph. */
    public void setGraphChanges(List<GraphChange> graphChanges)
    {
        _graphChanges = graphChanges;
    }

    /** contains all changes between a old graph and a new graph. */
    public static class GraphChange implements Serializable
    {
        /** Graph id. */
        private GraphID _graphID;

        /** added network node. */
        private List _addedNodes;

        /** removed network node. */
        private List _removedNodes;

        /** changed network node. */
        private List<NodeChange> _changedNodes;

        /** Results of the comparing graph backgrounds. */
        private Icon _oldBack;
        private Icon _newBack;

        /** the graph name. */
        private String _name;

        /**
         * All lists start as null, so isEmpty and toString need every setter called first.
         */
        public GraphChange(GraphID graphID)
        {
            _graphID = graphID;
        }

        /** Returns graph id. */
        public GraphID getGraphID()
        {
            return _graphID;
        }

        /** Returns added nodes for graph. */
        public List getAddedNodes()
        {
            return _addedNodes;
        }

        /** Sets added nodes. */
        public void setAddedNodes(List addedNodes)
        {
            _addedNodes = addedNodes;
        }

        /** Returns removed nodes. */
        public List getRemovedNodes()
        {
            return _removedNodes;
        }

        /** Sets removed nodes. */
        public void setRemovedNodes(List removedNodes)
        {
            _removedNodes = removedNodes;
        }

        /** Returns changed nodes. */
        public List<NodeChange> getChangedNodes()
        {
            return _changedNodes;
        }

        /** Sets changed nodes. */
        public void setChangedNodes(List<NodeChange> changedNodes)
        {
            _changedNodes = changedNodes;
        }

        /** Gets the old background icon for graph. */
        public Icon getOldBack()
        {
            return _oldBack;
        }

        /** Sets the old background icon for graph. */
        public void setOldBack(Icon oldIcon)
        {
            _oldBack = oldIcon;
        }

        /** Gets the new background icon for graph. */
        public Icon getNewBack()
        {
            return _newBack;
        }

        /** Sets the new background icon for graph. */
        public void setNewBack(Icon newIcon)
        {
            _newBack = newIcon;
        }

        /** Indicates whether the graph change is empty. */
        public boolean isEmpty()
        {
            // Throws if any of the three lists was never set.
            return _addedNodes.isEmpty() && _removedNodes.isEmpty() &&
                   _changedNodes.isEmpty();
        }

        /** Returns a string description for the graph. */
        @Override
        public String toString()
        {
            StringBuffer buf = new StringBuffer();
            buf.append("\ngraph: ").append(_graphID);

            buf.append("\naddedNodes = ").append(_addedNodes);
            buf.append("\nremovedNodes = ").append(_removedNodes);
            buf.append("\nchangedNodes = ").append(_changedNodes);

            return buf.toString();
        }

        /** Returns the graph name. */
        public String getName()
        {
            return _name;
        }

        /** Sets the graph name. */
        public void setName(String name)
        {
            _name = name;
        }
    }

    /**
     * This class contains all interface changes between a old interface and a new interface.
     */
    public static class InterfaceChange implements Serializable
    {
        /** the mac for the interface. */
        private String _mac;

        /** old IP address of the renamed interface. */
        private String _oldIP;

        /** new address of the renamed interface. */
        private String _newIP;

        public InterfaceChange(String mac)
        {
            _mac = mac;
        }

        /** Return the mac for the interface. */
        public String getMac()
        {
            return _mac;
        }

        /** Return the old IP address of the renamed interface. */
        public String getOldIP()
        {
            return _oldIP;
        }

        /** Sets the old IP address of the renamed interface. */
        public void setOldIP(String oldIP)
        {
            _oldIP = oldIP;
        }

        /** Return the new IP address of the renamed interface. */
        public String getNewIP()
        {
            return _newIP;
        }

        /** Sets the new IP address of the renamed interface. */
        public void setNewIP(String newIP)
        {
            _newIP = newIP;
        }
    }

    /**
     * This class contains all interfaces changes between a old node and a new node.
     */
    public static class InterfacesChange implements Serializable
    {
        /** the added interfaces between a old node and a new node. */
        private List<NetworkInterface> _addedInterfaces;

        /** the removed interfaces between a old node and a new node. */
        private List<NetworkInterface> _removedInterfaces;

        /** the changed interfaces between a old node and a new node. */
        private List<InterfaceChange> _changedInterfaces;

        /** Returns the added interfaces for network node. */
        public List<NetworkInterface> getAddedInterfaces()
        {
            return _addedInterfaces;
        }

        /** Sets the added interfaces for network node. */
        public void setAddedInterfaces(List<NetworkInterface> addedInterfaces)
        {
            _addedInterfaces = addedInterfaces;
        }

        /** Returns the removed interfaces for network node. */
        public List<NetworkInterface> getRemovedInterfaces()
        {
            return _removedInterfaces;
        }

        /** Sets the removed interfaces for network node. */
        public void setRemovedInterfaces(List<NetworkInterface> removedInterfaces)
        {
            _removedInterfaces = removedInterfaces;
        }

        /** Returns the changed interfaces for network node. */
        public List<InterfaceChange> getChangedInterfaces()
        {
            return _changedInterfaces;
        }

        /** Sets changed interfaces. */
        public void setChangedInterfaces(List<InterfaceChange> changedInterfaces)
        {
            _changedInterfaces = changedInterfaces;
        }

        /** Indicates whether the interfaces changed are empty. */
        public boolean isEmpty()
        {
            // All three interface lists must be set beforehand, or this throws.
            return _addedInterfaces.isEmpty() && _removedInterfaces.isEmpty() &&
                   _changedInterfaces.isEmpty();
        }

        /** Returns a string represents all interfaces change between a old node and a new node. */
        @Override
        public String toString()
        {
            StringBuffer buf = new StringBuffer();

            buf.append("\naddedInterfaces = ").append(_addedInterfaces);
            buf.append("\nremovedInterfaces = ").append(_removedInterfaces);
            buf.append("\nchangedInterfaces = ").append(_changedInterfaces);

            return buf.toString();
        }
    }

    /** This class contains all changes between a old network node and a new network node. */
    public static class NodeChange implements Serializable
    {
        /** network node id. */
        private String _id;

        /** network node name. */
        private String _name;

        /** network node IP. */
        private String _ip;

        /** results of the comparing interfaces. */
        private InterfacesChange _interfacesChange;

        /** results of the comparing properties. */
        private PropertiesChange _propertiesChange;

        /** the old icon of the network node. */
        private Icon _oldIcon;

        /** the new icon of the network node. */
        private Icon _newIcon;

        public NodeChange(String id)
        {
            _id = id;
        }

        /** Gets the network node id. */
        public String getId()
        {
            return _id;
        }

        /** Returns the old icon of the network node. */
        public Icon getOldIcon()
        {
            return _oldIcon;
        }

        /** Sets the old icon of the network node. */
        public void setOldIcon(Icon oldIcon)
        {
            _oldIcon = oldIcon;
        }

        /** Returns the new icon of the network node. */
        public Icon getNewIcon()
        {
            return _newIcon;
        }

        /** Sets the new icon of the network node. */
        public void setNewIcon(Icon newIcon)
        {
            _newIcon = newIcon;
        }

        /** Returns the interfaces changes for network node. */
        public InterfacesChange getInterfacesChange()
        {
            return _interfacesChange;
        }

        /** Sets the interfaces changes for network node. */
        public void setInterfacesChange(InterfacesChange interfacesChange)
        {
            _interfacesChange = interfacesChange;
        }

        /** Returns the properties changes for network node.*/
        public PropertiesChange getPropertiesChange()
        {
            return _propertiesChange;
        }

        /** Sets the properties changes for network node.*/
        public void setPropertiesChange(PropertiesChange propertiesChange)
        {
            _propertiesChange = propertiesChange;
        }

        /** Returns a string represents the name of device. */
        public String getName()
        {
            return _name;
        }

        /** Sets the name for device. */
        public void setName(String name)
        {
            _name = name;
        }

        /** Returns a string represents the IP address of device. */
        public String getIp()
        {
            return _ip;
        }

        /** Sets the IP of device. */
        public void setIp(String ip)
        {
            _ip = ip;
        }

        /** Indicates whether nodes changed are empty. */
        public boolean isEmpty()
        {
            // Needs both the interfaces change and the properties change set, since a null one
            // throws here.
            return _interfacesChange.isEmpty() && _propertiesChange.isEmpty();
        }

        /** Returns a string represents all changes between a old node and a new node. */
        @Override
        public String toString()
        {
            StringBuffer buf = new StringBuffer();

            buf.append("\nname = ").append(_name);
            buf.append("\ninterfaces changes: ").append(_interfacesChange);
            buf.append("\nproperties changes: ").append(_propertiesChange);

            return buf.toString();
        }

    }

    /**
     * This class contains all properties changes between a old node and a new node.
     */
    public static class PropertiesChange implements Serializable
    {
        /** added properties between a old node and a new node. */
        private List<ComparablePair> _addedProperties;

        /** the removed properties between a old node and a new node. */
        private List<ComparablePair> _removedProperties;

        /** the changed properties between a old node and a new node. */
        private List<PropertyChange> _changedProperties;

        /** Gets the changed properties between a old node and a new node. */
        public List<PropertyChange> getChangedProperties()
        {
            return _changedProperties;
        }

        /** Sets the changed properties for the network node. */
        public void setChangedProperties(List<PropertyChange> changedProperties)
        {
            _changedProperties = changedProperties;
        }

        /** Gets all added properties for network node. */
        public List<ComparablePair> getAddedProperties()
        {
            return _addedProperties;
        }

        /** Sets added properties for the network node. */
        public void setAddedProperties(List<ComparablePair> addedProperties)
        {
            _addedProperties = addedProperties;
        }

        /** Gets all removed properties for network node. */
        public List<ComparablePair> getRemovedProperties()
        {
            return _removedProperties;
        }

        /** Sets removed properties for the network node. */
        public void setRemovedProperties(List<ComparablePair> removedProperties)
        {
            _removedProperties = removedProperties;
        }

        /** Indicates whether properties changed are empty. */
        public boolean isEmpty()
        {
            // Needs all three property lists set beforehand, or this throws.
            return _addedProperties.isEmpty() && _removedProperties.isEmpty() &&
                   _changedProperties.isEmpty();
        }

        /** Returns a string represent all properties change between a old node and a new node.*/
        @Override
        public String toString()
        {
            StringBuffer buf = new StringBuffer();

            buf.append("\naddedProperties = ").append(_addedProperties);
            buf.append("\nremovedProperties").append(_removedProperties);
            buf.append("\nchangedProperties").append(_changedProperties);

            return buf.toString();
        }
    }

    /** This class contains all property changes between a old node and a new node. */
    public static class PropertyChange implements Serializable
    {
        /** property key values for property change. */
        private String _name;

        /** property old value for property change. */
        private String _oldValue;

        /** property new value for property change. */
        private String _newValue;

        public PropertyChange(String name)
        {
            _name = name;
        }

        /** Returns the property name for property change. */
        public String getName()
        {
            return _name;
        }

        /** Returns the property old value for property change. */
        public String getOldValue()
        {
            return _oldValue;
        }

        /** Sets the property old value for property change. */
        public void setOldValue(String oldValue)
        {
            _oldValue = oldValue;
        }

        /** Returns the property new value for property change. */
        public String getNewValue()
        {
            return _newValue;
        }

        /** Sets the property new value for property change. */
        public void setNewValue(String newValue)
        {
            _newValue = newValue;
        }
    }
}
