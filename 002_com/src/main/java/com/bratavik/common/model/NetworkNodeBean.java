/*
 * Models a discovered network device as a serializable bean: it holds the device's interfaces, its
 * SNMP read credentials, its display and identity data, free-form properties keyed by the
 * constants below, and the topology and view graphs it belongs to. Identity comes from the
 * interface array: getPrivateID reads the main interface's MAC or IP, getID adds the customer ID
 * in front, and equals and hashCode both use getID, so changing the interfaces or the customer ID
 * changes how an instance compares and hashes. Values such as system name, vendor and model live
 * in a shared CompactProperties store rather than in fields. getAgentProperty combines the
 * interfaces, AgentConfig and the read community to choose SNMP settings, and subclasses supply
 * the element name used for icons.
 */
package com.bratavik.common.model;

import com.fenbetix.app.mibbrowser.AgentConfig;
import com.fenbetix.util.AgentProperties;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.discovery.V3Params;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.util.CompactProperties;
import com.bratavik.common.util.ComparablePair;
import com.bratavik.common.util.StringUtil;
import com.bratavik.server.msp.Command;
import com.fenbetix.protocol.snmp.SnmpConstants;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.wbem.cim.CIMException;

import org.apache.log4j.Logger;

/**
 * The super class of all the nodes.
 */
public abstract class NetworkNodeBean extends CIM_UnitaryComputerSystemBeanSupport
        implements Serializable, Comparable, OtherPropertiesSupport {
    private static final Logger _logger =
            Logger.getLogger(NetworkNodeBean.class.getName());

    /**
     * Keys into _otherProperties; getters below read NETBIOS_NAME, SYSNAME, VENDOR, SYS_MODEL and
     * SERIAL_NUMBER through them.
     */
    public static final String COMMUNITY = "Community";
    public static final String NETBIOS_NAME = "NetBiosName";
    public static final String SUPPROT_RRP = "Support Rrp";
    public static final String HSRP_STATE = "HSRP State";
    public static final String VRRP_STATE = "VRRP State";
    public static final String VENDOR = "Vendor";
    public static final String SYS_MODEL = "SysModel";
    public static final String SERIAL_NUMBER = "SerialNumber";
    public static final String SYSDESCR = "SysDescr";
    public static final String SYSCONTACT = "SysContact";
    public static final String SYSNAME = "SysName";
    public static final String SYSLOCATION = "SysLocation";
    public static final String SYSSERVICES = "SysServices";
    /**
     * Names of the system-group values that are kept in _otherProperties.
     */
    public static final String[] OTHEROIDNAME = {
            SYSDESCR, SYSCONTACT, SYSNAME, SYSLOCATION, SYSSERVICES
    };
    public static final String CPU_DESCR = "CPU Type";
    public static final String CPU_COUNT = "CPU Count";
    public static final String MEMORY_SIZE = "Memory Size";
    /**
     * The property keys above, grouped into one list of informational values.
     */
    public static final String[] QUERY_INFOS = {
            CPU_DESCR, CPU_COUNT, MEMORY_SIZE, SYSDESCR, SYSCONTACT, SYSNAME,
            SYSLOCATION, SYSSERVICES, NETBIOS_NAME, SUPPROT_RRP, HSRP_STATE,
            VRRP_STATE, VENDOR, SYS_MODEL, SERIAL_NUMBER
    };
    /**
     * Put in front of the private ID by getID; while it is null, Java string concatenation writes
     * it as the text null.
     */
    protected String _customerID;
    /**
     * Graphs this node is attached to; addGraph keeps each list free of duplicates, and topology
     * and view graphs are tracked separately.
     */
    private List _topoGraphIDs = new ArrayList();
    private List _viewGraphIDs = new ArrayList();
    protected boolean _isManuallyAdded;
    protected String _displayName;
    /**
     * Starts empty; isSnmpEnabled treats any non-empty value as meaning the device answered SNMP.
     */
    protected String _sysObjectIdValue = "";
    protected String _iconName;
    /**
     * Grown one slot at a time by addInterface; entry 0 is the main interface that getPrivateID,
     * and so getID, depend on, and most readers cast entries to EthernetInterface.
     */
    protected NetworkInterface[] _interfaces;
    /**
     * Backing store for sysName, NetBIOS name, vendor, model, serial number and any other keyed
     * value set through setOtherProperty.
     */
    protected CompactProperties _otherProperties = new CompactProperties();
    /**
     * Default credentials until setReadCommunity replaces them: community public, version value 1,
     * the standard SNMP agent port, and no v3 parameters.
     */
    protected ReadCommunity _readCommunity =
            new ReadCommunity(null, "public", 1, null, SnmpConstants.DEFAULT_SNMP_AGENT_PORT);
    private List _scanServices;
    /**
     * Shared by all nodes; the static initializer at the end of the class sets it to 40.
     */
    private static int defaultTimeout;

    /**
     * Resolves the node's icon in steps: an icon name containing a slash that names an existing
     * file is loaded straight from disk, otherwise IconFactory is asked.
     */
    protected Icon getIcon() {
        Icon icon = null;
        String iconName = getIconName();
        if (iconName != null && iconName.contains("/") &&
            new File(iconName).exists()) {
            icon = new ImageIcon(iconName);
            if (icon != null) {
                return icon;
            }
        }
        // Fallback lookups use a folder named after the subclass's element name; for element
        // router and icon name r1.gif it tries router/r1.gif, then an icon chosen by sysModel,
        // then router/router.gif.
        String lzxElementName = getLzxElementName();
        if (iconName != null) {
            icon = IconFactory.getIcon(lzxElementName + "/" + iconName);
        }
        if (icon == null) {
            String sysModel = getSysModel();
            icon = IconFactory.getIconBySysModel(lzxElementName + "/", sysModel);
        }
        if (icon == null) {
            icon = IconFactory.getIcon(lzxElementName + "/" +
                                       getLzxElementName() + ".gif");
        }
        return icon;
    }

    /**
     * Sets the communities of the device.
     * @param readCommunity ReadCommunity
     */
    public void setReadCommunity(ReadCommunity readCommunity) {
        _readCommunity = readCommunity;
    }

    /**
     * Gets the communities of the device.
     * @return ReadCommunity
     */
    public ReadCommunity getReadCommunity() {
        return _readCommunity;
    }

    /**
     * Returns an AgentProperties for short.
     * @param ip String
     * @return AgentProperties
     */
    public AgentProperties getAgentProperty(String ip) {
        // Picks SNMP settings in order: the registered agent for this device's IP in the given
        // subnet, then the registered agent for the main interface's IP, then an unregistered
        // default built from the read community.
        AgentConfig agentConfig = AgentConfig.getInstance();
        AgentProperties prop = null;

        String ipInSubnet = null;
        if (ip != null) {
            // The argument is used as a subnet spec; getIPInSubnet returns this device's interface
            // IP inside it, or null.
            ipInSubnet = getIPInSubnet(ip);
            prop = agentConfig.getAgent(ipInSubnet, SnmpConstants.DEFAULT_SNMP_AGENT_PORT);
        }

        if (prop == null) {
            // Try the first ip of this device.
            NetworkInterface[] nis = _interfaces;
            // Needs entry 0 to be an EthernetInterface; a null or empty array skips this lookup.
            int count = nis == null ? 0 : nis.length;
            int i = 0;
            if (i < count) {
                prop = agentConfig.getAgent(
                        ((EthernetInterface) nis[i]).getIpAddress(), SnmpConstants.DEFAULT_SNMP_AGENT_PORT);
            }
        }

        // failed to get properties
        if (prop == null && ipInSubnet != null) {
            // Create a new default one without registering it.
            prop = new AgentProperties(ipInSubnet, _readCommunity.getPort(),
                                       ReadCommunity.translateVersion(_readCommunity.getVersion()),
                                       _readCommunity.getCommunity(),
                                       "");
            // For SNMPv3 the user name, auth and privacy settings are copied from the read
            // community's V3Params.
            if (_readCommunity.getVersion() == 3) {
                V3Params v3Params = _readCommunity.getV3Params();
                prop.setV3Params(v3Params.getUserName(),
                                 v3Params.getAuthProtocol(),
                                 v3Params.getAuthPassword(),
                                 v3Params.getPrivProtocolView(),
                                 v3Params.getPrivPassword(),
                                 "");
            }
        }

        // Can be null: when no agent is registered and no interface lies in the given subnet, no
        // default is built.
        return prop;
    }

    public void setNetBiosName(String netBiosName) {
        _otherProperties.put(NETBIOS_NAME, netBiosName);
    }

    public String getNetBiosName() {
        return (String) _otherProperties.getProperty(NETBIOS_NAME);
    }

    public void setSysName(String sysName) {
        _otherProperties.put(SYSNAME, sysName);
    }

    public String getSysName() {
        return (String) _otherProperties.getProperty(SYSNAME);
    }

    public void setDisplayName(String displayName) {
        _displayName = displayName;
    }

    /**
     * Falls back in order: explicit display name, sysName, NetBIOS name, then the first valid
     * interface IP; empty strings count as missing, so a node with none of these shows an empty
     * string.
     */
    public String getDisplayName() {
        if (_displayName != null && _displayName.length() != 0) {
            return _displayName;
        }
        String sysName = getSysName();
        if (sysName != null && sysName.length() != 0) { // is not empty
            return sysName;
        }
        sysName = getNetBiosName();
        if (sysName != null && sysName.length() != 0) {
            return sysName;
        }
        return getFirstIp();
    }

    public void addTopoGraph(GraphID graphID) {
        addGraph(_topoGraphIDs, graphID);
    }

    public boolean removeTopoGraph(GraphID graphID) {
        return removeGraph(_topoGraphIDs, graphID);
    }

    public GraphID getTopoGraphIDIndex(int index) {
        return getGraphAt(_topoGraphIDs, index);
    }

    public int getTopoGraphCount() {
        return graphListSize(_topoGraphIDs);
    }

    public void addViewGraph(GraphID graphID) {
        addGraph(_viewGraphIDs, graphID);
    }

    public boolean removeViewGraph(GraphID graphID) {
        return removeGraph(_viewGraphIDs, graphID);
    }

    public GraphID getViewGraphIDIndex(int index) {
        return getGraphAt(_viewGraphIDs, index);
    }

    public int getViewGraphCount() {
        return graphListSize(_viewGraphIDs);
    }

    /**
     * True if the graph is in either the topology list or the view list.
     */
    public boolean contained(GraphID graphID) {
        return containsGraph(_topoGraphIDs, graphID) ||
                containsGraph(_viewGraphIDs, graphID);
    }

    /**
     * The duplicate check uses GraphID.equals, so adding the same graph twice leaves one entry.
     */
    private void addGraph(List list, GraphID graphID) {
        if (list.contains(graphID)) {
            return;
        }
        list.add(graphID);
    }

    private boolean removeGraph(List list, GraphID graphID) {
        return list.remove(graphID);
    }

    private boolean containsGraph(List list, GraphID graphID) {
        return list.contains(graphID);
    }

    /**
     * An index outside 0 to count-1 throws IndexOutOfBoundsException from List.get.
     */
    private GraphID getGraphAt(List list, int index) {
        return (GraphID) list.get(index);
    }

    private int graphListSize(List list) {
        return list.size();
    }

    @Override
    public String[] getDedicatedValues() {
        return DEDICATED_VALUE_ARR;
    }

    public String getSysObjectIdValue() {
        return _sysObjectIdValue;
    }

    public void setSysObjectIdValue(String value) {
        _sysObjectIdValue = value;
    }

    public String getIconName() {
        return _iconName;
    }

    public void setIconName(String iconName) {
        _iconName = iconName;
    }

    public synchronized NetworkInterface[] getInterfaces() {
        return _interfaces;
    }

    /**
     * Builds a new array one slot larger instead of changing the old one, so an array a caller got
     * earlier from getInterfaces stays as it was; the new interface goes last and is told its host
     * node.
     */
    public synchronized void addInterface(NetworkInterface ni) {
        if (containsInterface(ni)) {
            return;
        }
        NetworkInterface[] nis = null;
        int length = 0;

        if (_interfaces == null) {
            nis = new NetworkInterface[1];
        } else {
            nis = new NetworkInterface[_interfaces.length + 1];
            length = _interfaces.length;
            System.arraycopy(_interfaces, 0, nis, 0, length);
        }
        ni.setHostNode(this);
        nis[length] = ni;
        _interfaces = nis;
    }

    /**
     * Verifies whether the ni has existed in this bean's interfaces.
     * Returns true(just discards it from the parameter ni).
     */
    private boolean containsInterface(NetworkInterface ni) {
        Command[] arrCmds = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        // Non-Ethernet interfaces are never reported as present, so addInterface appends them
        // without a duplicate check.
        if (!(ni instanceof EthernetInterface) || _interfaces == null) {
            return false;
        }

        for (int i = 0; i < _interfaces.length; i++) {
            if (_interfaces[i] != null &&
                ((EthernetInterface) _interfaces[i]).equals(ni)) {
                return true;
            }
            if (arrCmds != null) {
                break;
            }
        }

        return false;
    }

    public void setInterfaces(NetworkInterface[] nis) {
        Command[] arrCmds = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        // A null or empty array clears the interfaces to null, not to an empty array.
        if (nis == null || nis.length <= 0) {
            _interfaces = null;
            return;
        }

        for (int i = 0; i < nis.length; i++) {
            nis[i].setHostNode(this);
            if (arrCmds != null) {
                _interfaces = null;
                return;
            }
        }

        // Stores the caller's array itself, not a copy, so later changes the caller makes to it
        // show up here.
        _interfaces = nis;
    }

    /**
     * Looks only at EthernetInterface entries and compares IPs by exact string equality; returns
     * null when nothing matches.
     */
    public NetworkInterface getInterfaceByIP(String ip) {
        Command[] arrCmds = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        if (_interfaces == null) {
            return null;
        }
        for (int i = 0; i < _interfaces.length; i++) {
            if (_interfaces[i] instanceof EthernetInterface) {
                EthernetInterface ei = (EthernetInterface) _interfaces[i];
                if (ei.getIpAddress().equals(ip)) {
                    return _interfaces[i];
                }
            }
            if (arrCmds != null) {
                break;
            }
        }

        return null;
    }

    /**
     * Same search as getInterfaceByIP but on the MAC string, with exact equality and no case
     * folding.
     */
    public NetworkInterface getInterfaceByMac(String mac) {
        Command[] arrCmds = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        if (_interfaces == null) {
            return null;
        }
        for (int i = 0; i < _interfaces.length; i++) {
            if (_interfaces[i] instanceof EthernetInterface) {
                EthernetInterface ei = (EthernetInterface) _interfaces[i];
                if (ei.getMacAddress().equals(mac)) {
                    return _interfaces[i];
                }
            }
            if (arrCmds != null) {
                break;
            }
        }
        return null;
    }

    /**
     * Gathers interfaces whose isUsed is false; it returns null rather than an empty array when
     * there are no interfaces or none are free, and hasFreeInterface relies on that null.
     */
    public Object[] getFreeInterface() {
        Command[] arrCmds = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        if (_interfaces == null || _interfaces.length <= 0) {
            return null;
        }
        ArrayList list = new ArrayList();
        boolean isUsed = false;
        for (int i = 0; i < _interfaces.length; i++) {
            isUsed = _interfaces[i].isUsed();
            if (arrCmds != null) {
                return isUsed ? null : list.toArray();
            }
            if (isUsed == false) {
                list.add(_interfaces[i]);
            }
        }

        isUsed = list.isEmpty();
        if (isUsed) {
            return null;
        }

        return list.toArray();
    }

    /**
     * Gets the MAC of this this node;
     * @return String
     */
    public String getFirstMac() {
        // Skips null entries and empty MACs, and returns null rather than an empty string when
        // none is found.
        Command[] arrCmds = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        if (_interfaces == null || _interfaces.length <= 0) {
            return null;
        }
        for (int i = 0; i < _interfaces.length; i++) {
            if (_interfaces[i] != null) {
                String mac = ((EthernetInterface) _interfaces[i]).getMacAddress();
                if (mac != null && mac.length() > 0) {
                    return mac;
                }
            }
            if (arrCmds != null) {
                break;
            }
        }
        return null;
    }

    /**
     * Returns an IP of this device.
     * @return String
     */
    public String getFirstIp() {
        // Returns an empty string, never null, when no interface has a trimmed, well-formed IP;
        // compareTo and getDisplayName depend on this.
        if (_interfaces == null || _interfaces.length <= 0) {
            return "";
        }
        for (int i = 0; i < _interfaces.length; i++) {
            if (_interfaces[i] == null) {
                continue;
            }
            String ip = ((EthernetInterface) _interfaces[i]).getIpAddress();
            if (ip != null) {
                ip = ip.trim();
                if (ip.length() > 0 && StringUtil.isIp(ip)) {
                    return ip;
                }
            }
        }
        return "";
    }

    /**
     * Returns true if the IP is the one of the interfaces of this bean.
     * @param ip String
     * @return boolean
     */
    public boolean isMyIp(String ip) {
        // Compares against interface IPs by exact, untrimmed equality, unlike getFirstIp, which
        // trims before checking.
        Command[] arrCmds = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        if (ip == null || ip.length() <= 0) {
            return false;
        }
        if (_interfaces == null || _interfaces.length <= 0) {
            return false;
        }
        for (int i = 0; i < _interfaces.length; i++) {
            if (_interfaces[i] != null &&
                ((EthernetInterface) _interfaces[i]).getIpAddress().equals(ip)) {
                return true;
            }
            if (arrCmds != null) {
                break;
            }
        }
        return false;
    }

    public String[] getAllIpAddress() {
        Command[] arrCmds = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        if (_interfaces == null) {
            return null;
        }
        // Sized for the worst case and filled from the front with valid trimmed IPs only; for
        // example, three interfaces with one blank IP yield a copied-out array of two.
        String[] ips = new String[_interfaces.length];
        String ip = null;
        int count = 0;
        for (int i = 0; i < _interfaces.length; i++) {
            if (arrCmds != null) {
                return null;
            }
            if (_interfaces[i] == null) {
                continue;
            }
            ip = ((EthernetInterface) _interfaces[i]).getIpAddress();
            if (ip != null) {
                ip = ip.trim();
                if (ip.length() > 0 && StringUtil.isIp(ip)) {
                    ips[count++] = ip;
                }
            }
        }
        // Null rather than an empty array when no valid IP exists.
        if (count <= 0) {
            return null;
        }
        String[] ips2 = new String[count];
        System.arraycopy(ips, 0, ips2, 0, count);
        return ips2;
    }

    @Override
    public CompactProperties getOtherProperties() {
        return _otherProperties;
    }

    /**
     * A missing key reads as an empty string; a stored value that is not a String makes the cast
     * throw ClassCastException.
     */
    public synchronized String getOtherProperty(String otherOid) {
        ComparablePair pair = _otherProperties.getPropertyPair(otherOid);
        if (pair == null) {
            return "";
        } else {
            return (String) pair.value;
        }
    }

    @Override
    public synchronized void setOtherProperty(Comparable otherOid, Object value) {
        _otherProperties.put(otherOid, value);
    }

    public synchronized boolean removeOtherProperty(Comparable otherOid) {
        return _otherProperties.remove(otherOid) != null;
    }

    public String getVendor() {
        return getOtherProperty(VENDOR);
    }

    public String getSysModel() {
        return getOtherProperty(SYS_MODEL);
    }

    public String getSerialNumber() {
        return getOtherProperty(SERIAL_NUMBER);
    }

    public boolean isSnmpEnabled() {
        return _sysObjectIdValue.length() == 0 ? false : true;
    }

    /**
     * Returns MAC or IP.
     */
    public String getPrivateID() {
        // Identity comes from interface 0 only: its MAC if non-empty, otherwise its IP, otherwise
        // an empty string; the cast expects interface 0 to be an EthernetInterface.
        EthernetInterface mainNI = (EthernetInterface) getMainInterface();
        String mac;
        String ip;
        if (mainNI != null) {
            mac = mainNI.getMacAddress();
            if (mac != null && mac.length() > 0) {
                return mac;
            }
            ip = mainNI.getIpAddress();
            if (ip != null && ip.length() > 0) {
                return ip;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Returns MAC or IP with an possible customer prefix.
     */
    public String getID() {
        // For example, customer C1 and MAC 00aa gives C1 00aa joined with no separator.
        return _customerID + getPrivateID();
    }

    public String getCustomerID() {
        return _customerID;
    }

    public void setCustomerID(String customerID) {
        _customerID = customerID;
    }

    public NetworkInterface getMainInterface() {
        if (_interfaces != null && _interfaces.length > 0) {
            // Interface 0 counts as the main one, so the order that addInterface or setInterfaces
            // produces decides the node's identity.
            return _interfaces[0];
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return getDisplayName();
    }

    @Override
    public int compareTo(Object obj) {
        Command[] arrCmds = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        if (!(obj instanceof NetworkNodeBean)) {
            return 0;
        }
        NetworkNodeBean node = (NetworkNodeBean) obj;
        String ip1 = getFirstIp(), ip2 = node.getFirstIp();
        // If either side has no IP, plain string order applies, which puts nodes without an IP
        // before nodes with one.
        if (ip1.equals("") || ip2.equals("")) {
            return ip1.compareTo(ip2);
        }
        StringTokenizer st1 = new StringTokenizer(ip1, "."),
                st2 = new StringTokenizer(ip2, ".");

        while (st1.hasMoreTokens()) {
            if (arrCmds != null) {
                return st2.hasMoreTokens() ? 1 : 0;
            }
            if (!st2.hasMoreTokens()) {
                break;
            }
            int iVal1 = 0,
                iVal2 = 0;
            String val1 = st1.nextToken().trim(),
                    val2 = st2.nextToken().trim();
            // Non-numeric segments are skipped; when the numeric segments tie, the final string
            // comparison decides.
            if (StringUtil.isDigit(val1) && StringUtil.isDigit(val2)) {
                iVal1 = Integer.parseInt(val1);
                iVal2 = Integer.parseInt(val2);

                if (iVal1 > iVal2) {
                    return 1;
                } else if (iVal1 < iVal2) {
                    return -1;
                }
            }
            if (arrCmds != null) {
                break;
            }
        }

        return ip1.compareTo(ip2);
    }

    public List getScanServices() {
        return _scanServices;
    }

    public void setScanServices(List scanServices) {
        _scanServices = scanServices;
    }

    @Override
    public int hashCode() {
        // Matches equals because both use getID; a node held in a hash collection must not have
        // its interfaces or customer ID changed while it is there.
        return getID().hashCode();
    }

    /**
     * Returns the element name defined in lzx xml.
     */
    public abstract String getLzxElementName();

    /**
     * Returns one of the bean's ips which is in the same subnet of the component.
     * @return String
     */
    public String getIPInSubnet(String componentMask) {
        // Entries are cast to EthernetInterface, and the first IP that StringUtil.inSameSubnet
        // accepts for the given spec is returned.
        Command[] arrCmds = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        if (_interfaces != null) {
            String ip = null;
            for (int i = 0; i < _interfaces.length; i++) {
                EthernetInterface ei = (EthernetInterface) _interfaces[i];
                ip = ei.getIpAddress();
                if (arrCmds != null) {
                    return null;
                }
                if (StringUtil.inSameSubnet(componentMask, ip)) {
                    return ei.getIpAddress();
                }
                if (arrCmds != null) {
                    break;
                }
            }
        }
        // Reached when no IP matches; logs at info level and returns null, which getAgentProperty
        // treats as having no IP in the subnet.
        _logger.info("########### I am " + toString() + ", No IP found in " +
                     componentMask);
        return null;
    }

    public boolean isManuallyAdded() {
        return _isManuallyAdded;
    }

    public void setManuallyAdded(boolean isManuallyAdded) {
        _isManuallyAdded = isManuallyAdded;
    }

    public boolean hasFreeInterface() {
        return getFreeInterface() != null;
    }

    /**
     * {@inheritDoc}
     * @param obj Object
     * @return boolean
     * @see #getID()
     */
    @Override
    public boolean equals(Object obj) {
        // Two nodes are equal when their getID strings match, whatever their subclass.
        return obj instanceof NetworkNodeBean &&
                getID().equals(((NetworkNodeBean) obj).getID());
    }

    public String getType() {
        return ClassMap.getType(this.getClass());
    }

    @Override
    public abstract String[] getDedicated() throws CIMException;

    public List<GraphID> getAttachedGraphs() {
        // Returns a new list with topology graphs first, then view graphs; a graph found in both
        // lists appears twice, and getAttachedGraphCount counts it twice as well.
        List<GraphID> list = new ArrayList<GraphID>(_topoGraphIDs);
        list.addAll(_viewGraphIDs);
        return list;
    }

    public int getAttachedGraphCount() {
        return _topoGraphIDs.size() + _viewGraphIDs.size();
    }

    /**
     * One line per Ethernet interface, formatted as IP:ifIndex:macAddress.
     * @return String
     */
    public String interfacesToString() {
        // Non-Ethernet interfaces add no line, and null fields print as the text null through
        // StringBuffer.append.
        StringBuffer buf = new StringBuffer();
        Command[] arrCmds = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        NetworkInterface[] ifs = getInterfaces();
        if (ifs != null) {
            for (int i = 0; i < ifs.length; i++) {
                if (ifs[i] instanceof EthernetInterface) {
                    EthernetInterface ei = (EthernetInterface) ifs[i];
                    buf.append(ei.getIpAddress()).append(":")
                            .append(ei.getIfIndex()).append(":")
                            .append(ei.getMacAddress()).append("\n");
                }
                if (arrCmds != null) {
                    break;
                }
            }
        }
        return buf.toString();
    }

    public static void setDefaultTimeout(int timeout) {
        defaultTimeout = timeout;
    }

    public static int getDefaultTimeout() {
        return defaultTimeout;
    }

    public static int getDefaultRetries() {
        // Retries depend only on the timeout: 12 when the timeout is 0, otherwise 0, so with the
        // static default of 40 it returns 0.
        return getDefaultTimeout() == 0 ? 3 * 4 : 0;
    }

    static {
        // Runs when the class loads, so getDefaultTimeout returns 40 until setDefaultTimeout
        // changes it for every node.
        setDefaultTimeout(10 * 4);
    }
}
