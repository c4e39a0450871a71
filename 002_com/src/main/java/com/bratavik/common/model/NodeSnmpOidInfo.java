/*
 * Resolves an SnmpOID key plus an optional description string to a NodeSnmpOidInfo profile that
 * carries a class name, icon, extra properties and the SnmpOidAction tables to query. Profiles
 * live as arrays in two static Hashtables: addToMap fills them and deleteSnmpNodeInfo prunes them.
 * getNodeSnmpOidInfo tries _extoid2Type, then _oid2Type, then fixed vendor prefixes, and finally
 * one shared generic profile. The static block must first build the OID action constants, then the
 * DEFAULT_* tables whose constructors read them, and only then the generic instance. Every new
 * profile starts out pointing at those same default tables.
 */
package com.bratavik.common.model;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.bratavik.common.util.CompactProperties;
import com.bratavik.server.msp.Command;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class NodeSnmpOidInfo implements Serializable {
    /**
     * These action constants, down to IF_TYPE_OID, are handed to the table constructors by
     * reference. Any mutation made through one of them, as VrrpOperTable's constructor does to
     * VRRP_ID_OID, is seen by every holder.
     */
    public static final SnmpOidAction ROUTE_IF_INDEX_OID;
    public static final SnmpOidAction ROUTE_TYPE_OID;
    public static final SnmpOidAction ROUTE_NEXT_HOP_OID;
    public static final SnmpOidAction ROUTE_DEST_OID;
    public static final SnmpOidAction ROUTE_PROTO_OID;
    public static final SnmpOidAction IF_ADMIN_STATUS_OID;
    public static final SnmpOidAction IF_OP_STATUS_OID;
    public static final SnmpOidAction IF_INDEX_OID;
    public static final SnmpOidAction IF_PHYS_ADDRESS_OID;
    public static final SnmpOidAction IP_AD_ENT_ADDR_OID;
    public static final SnmpOidAction IP_AD_ENT_IF_INDEX_OID;
    public static final SnmpOidAction IP_NET_TO_MEDIA_PHYS_ADDRESS_OID;
    public static final SnmpOidAction IP_NET_TO_MEDIA_NET_ADDRESS_OID;
    public static final SnmpOidAction HSRP_VIRTUAL_IP_OID;
    public static final SnmpOidAction HSRP_STAND_STATE_OID;
    public static final SnmpOidAction VRRP_MASTER_IP_OID;
    public static final SnmpOidAction VRRP_ID_OID;
    public static final SnmpOidAction VRRP_OPER_STATE_OID;
    public static final SnmpOidAction IF_SPEED_OID;
    public static final SnmpOidAction IF_DESCR_OID;
    public static final SnmpOidAction IF_TYPE_OID;
    /**
     * Built once in the static block. The constructor and every lazy getter fallback hand out
     * these same instances.
     */
    public static final HsrpGrpTable DEFAULT_HSRP_TABLE;
    public static final VrrpOperTable DEFAULT_VRRP_TABLE;
    public static final IpRouteTable DEFAULT_IPROUTE_TABLE;
    public static final NetToMediaTable DEFAULT_NETTOMEDIA_TABLE;
    public static final IpAddressTable DEFAULT_IPADDRESS_TABLE;
    public static final IfTable DEFAULT_IF_TABLE;
    public static final PortVlanTable DEFAULT_PORT_VLAN_TABLE;
    public static final HrDeviceTable DEFAULT_HR_DEVICE_TABLE;
    private String _className;
    /**
     * A regular expression matched case-insensitively against a device description in
     * findMatchingInfo. Null marks the fallback entry for its OID. addToMap compares it with
     * String.equals, which is case-sensitive, to decide whether to replace an entry or append a
     * new one.
     */
    private String _descriptionCondition;
    private String _icon;
    private IpRouteTable _routeTable;
    private IfTable _ifTable;
    private IpAddressTable _ipAddressTable;
    private NetToMediaTable _netToMediaTable;
    private HsrpGrpTable _hsrpTable;
    private VrrpOperTable _vrrpTable;
    private PortVlanTable _portVlanTable;
    private SnmpOidAction _sysModelOid;
    private SnmpOidAction _vendorOid;
    private SnmpOidAction _serialNumberOid;
    /**
     * The single profile returned for every lookup that nothing else matches, so all callers share
     * it.
     */
    private static NodeSnmpOidInfo _instance;
    private CompactProperties _otherOids;
    private CompactProperties _otherProperties;
    /**
     * Each map takes an SnmpOID to an array of profiles that differ by description condition.
     * Lookups consult _extoid2Type first, and deletion edits only _extoid2Type.
     */
    private static Hashtable _oid2Type;
    private static Hashtable _extoid2Type;
    private static Method[] methods;

    /**
     * Tables start as the shared defaults. The model, vendor and serial actions, the property
     * holders and _className stay null until set.
     */
    public NodeSnmpOidInfo() {
        _routeTable = DEFAULT_IPROUTE_TABLE;
        _ifTable = DEFAULT_IF_TABLE;
        _ipAddressTable = DEFAULT_IPADDRESS_TABLE;
        _netToMediaTable = DEFAULT_NETTOMEDIA_TABLE;
        _hsrpTable = DEFAULT_HSRP_TABLE;
        _vrrpTable = DEFAULT_VRRP_TABLE;
        _portVlanTable = DEFAULT_PORT_VLAN_TABLE;
        // The first call happens while the static block builds _instance, so getClass() is
        // NodeSnmpOidInfo then. Any subclass constructed later never adds its methods, because
        // methods is no longer null.
        if(methods == null)
            loadMethods();
    }

    private void loadMethods()
    {
        methods = getClass().getMethods();
    }

    /**
     * Finds a public method, inherited ones included, by comparing names without regard to case,
     * so "getclassname" returns getClassName. With getCommands() null, the scan covers the whole
     * array and returns null on no match. For overloaded names such as addToMap, it returns
     * whichever overload getMethods lists first, an order the JDK leaves unspecified.
     */
    public static Method getMethod(String name)
    {
        Command command[] = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        if(methods != null && methods.length > 0)
        {
            int i = 0;
            do
            {
                if(i >= methods.length)
                    break;
                if(name.toLowerCase().equals(methods[i].getName().toLowerCase()))
                    return methods[i];
                i++;
            } while(command == null);
        }
        return null;
    }

    /**
     * Registers info under a dotted OID string. isMediation selects the registry: true for _oid2Type,
     * false for _extoid2Type.
     */
    public static void addToMap(String oid, NodeSnmpOidInfo nodeSnmpOidInfo, boolean isMediation)
    {
        addToMap(new SnmpOID(oid), nodeSnmpOidInfo, isMediation);
    }

    /**
     * With getCommands() null, this overwrites the first entry whose condition is equal (both
     * null, or equal strings) and otherwise appends. Example: [A(null), B("x")] plus C("x") gives
     * [A, C], and then D("y") gives [A, C, D]. A null profile is ignored. The condition must
     * already be set, since it is read only here.
     */
    public static void addToMap(SnmpOID snmpOid, NodeSnmpOidInfo nodeSnmpOidInfo, boolean isMediation)
    {
        Command command[] = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        if(nodeSnmpOidInfo == null)
            return;
        NodeSnmpOidInfo nodeSnmpOidInfos[] = getInfosForOid(snmpOid, isMediation);
        if(nodeSnmpOidInfos != null)
        {
            boolean notFound = true;
            String condition = nodeSnmpOidInfo._descriptionCondition;
            int i = 0;
            do
            {
                if(i >= nodeSnmpOidInfos.length)
                    break;
                String existingCondition = nodeSnmpOidInfos[i]._descriptionCondition;
                if(command != null)
                    break;
                if(condition == null && existingCondition == null)
                {
                    notFound = false;
                    // This writes into the array the map already holds, so the entry changes even
                    // before the put below.
                    nodeSnmpOidInfos[i] = nodeSnmpOidInfo;
                    if(command == null)
                        break;
                }
                if(condition != null && existingCondition != null && condition.equals(existingCondition))
                {
                    notFound = false;
                    nodeSnmpOidInfos[i] = nodeSnmpOidInfo;
                    if(command == null)
                        break;
                }
                i++;
            } while(command == null);
            // Appending keeps order, so the new condition is tried after all existing ones in
            // findMatchingInfo's first-match scan.
            if(notFound)
            {
                NodeSnmpOidInfo newInfos[] = new NodeSnmpOidInfo[nodeSnmpOidInfos.length + 1];
                System.arraycopy(nodeSnmpOidInfos, 0, newInfos, 0, nodeSnmpOidInfos.length);
                newInfos[nodeSnmpOidInfos.length] = nodeSnmpOidInfo;
                nodeSnmpOidInfos = newInfos;
            }
            if(command == null)
            {
                putInfosForOid(snmpOid, nodeSnmpOidInfos, isMediation);
                return;
            }
        }
        nodeSnmpOidInfos = new NodeSnmpOidInfo[1];
        nodeSnmpOidInfos[0] = nodeSnmpOidInfo;
        putInfosForOid(snmpOid, nodeSnmpOidInfos, isMediation);
    }

    /**
     * Returns null for an unregistered OID. A null key makes Hashtable.get throw
     * NullPointerException.
     */
    private static NodeSnmpOidInfo[] getInfosForOid(SnmpOID snmpOid, boolean isMediation)
    {
        if(isMediation)
            return (NodeSnmpOidInfo[])_oid2Type.get(snmpOid);
        else
            return (NodeSnmpOidInfo[])_extoid2Type.get(snmpOid);
    }

    /**
     * Stores the array in the registry picked by isMediation. When command is null only one registry
     * is written.
     */
    private static void putInfosForOid(SnmpOID snmpOid, NodeSnmpOidInfo nodeSnmpOidInfos[], boolean isMediation)
    {
        Command command[] = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        if(isMediation)
        {
            _oid2Type.put(snmpOid, nodeSnmpOidInfos);
            if(command == null)
                return;
        }
        _extoid2Type.put(snmpOid, nodeSnmpOidInfos);
    }

    /**
     * Never returns null. A registered OID whose entries neither match the description nor lack a
     * condition still falls through to the prefix test, and _extoid2Type entries shadow _oid2Type
     * ones for the same key.
     */
    public static NodeSnmpOidInfo getNodeSnmpOidInfo(SnmpOID snmpOid, String description)
    {
        NodeSnmpOidInfo nodeSnmpOidInfo = findMatchingInfo(_extoid2Type, snmpOid, description);
        if(nodeSnmpOidInfo == null)
            nodeSnmpOidInfo = findMatchingInfo(_oid2Type, snmpOid, description);
        if(nodeSnmpOidInfo == null)
            nodeSnmpOidInfo = createByVendorOid(snmpOid, description);
        if(nodeSnmpOidInfo == null)
            nodeSnmpOidInfo = getGenericInfo();
        return nodeSnmpOidInfo;
    }

    /**
     * Order matters here. The table constructors read the action constants, so those come first.
     * _instance copies the DEFAULT_* fields, so they must exist before it is built. HP_SWITCH and
     * the two constants after it are assigned after this block, in textual order, and nothing here
     * reads them.
     */
    static
    {
        ROUTE_IF_INDEX_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.4.21.1.2");
        ROUTE_TYPE_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.4.21.1.8", SnmpOidAction.ROUTE_TYPE_MAP);
        ROUTE_NEXT_HOP_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.4.21.1.7");
        ROUTE_DEST_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.4.21.1.1");
        ROUTE_PROTO_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.4.21.1.9");
        IF_ADMIN_STATUS_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.2.2.1.7", SnmpOidAction.IF_STATUS_MAP);
        IF_OP_STATUS_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.2.2.1.8", SnmpOidAction.IF_STATUS_MAP);
        IF_INDEX_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.2.2.1.1");
        IF_PHYS_ADDRESS_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.2.2.1.6");
        IP_AD_ENT_ADDR_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.4.20.1.1");
        IP_AD_ENT_IF_INDEX_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.4.20.1.2");
        IP_NET_TO_MEDIA_PHYS_ADDRESS_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.4.22.1.2");
        IP_NET_TO_MEDIA_NET_ADDRESS_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.4.22.1.3");
        HSRP_VIRTUAL_IP_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.4.1.9.9.106.1.2.1.1.11");
        HSRP_STAND_STATE_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.4.1.9.9.106.1.2.1.1.15");
        VRRP_MASTER_IP_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.68.1.3.1.7");
        VRRP_ID_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.68.1.3.1.1");
        VRRP_OPER_STATE_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.68.1.3.1.3");
        IF_SPEED_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.2.2.1.5");
        IF_DESCR_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.2.2.1.2");
        IF_TYPE_OID = new SnmpOidGetSubtreeAction(".1.3.6.1.2.1.2.2.1.3");
        DEFAULT_HSRP_TABLE = new HsrpGrpTable();
        // This constructor calls setProcessValue and setOid on the VRRP_ID_OID object assigned
        // above, so that shared constant is altered from here on.
        DEFAULT_VRRP_TABLE = new VrrpOperTable();
        DEFAULT_IPROUTE_TABLE = new IpRouteTable();
        DEFAULT_NETTOMEDIA_TABLE = new NetToMediaTable();
        DEFAULT_IPADDRESS_TABLE = new IpAddressTable();
        DEFAULT_IF_TABLE = new IfTable();
        DEFAULT_PORT_VLAN_TABLE = new PortVlanTable();
        DEFAULT_HR_DEVICE_TABLE = new HrDeviceTable();
        _instance = new NodeSnmpOidInfo();
        _oid2Type = new Hashtable();
        _extoid2Type = new Hashtable();
    }

    public static final SnmpOID HP_SWITCH = new SnmpOID("1.3.6.1.4.1.11.2.3.7.11");
    public static final SnmpOID DELL_SWITCH = new SnmpOID("1.3.6.1.4.1.674.10895");
    public static final SnmpOID CISCO_ROUTER = new SnmpOID("1.3.6.1.4.1.9.1");
    /**
     * Tests snmpOid with startsWith rather than by exact key. HP_SWITCH or DELL_SWITCH give a
     * "Switch" profile, CISCO_ROUTER gives a "Router" profile, and anything else gives null. Each
     * call builds a fresh profile that is never registered, so two lookups of the same OID return
     * different objects.
     */
    private static NodeSnmpOidInfo createByVendorOid(SnmpOID snmpOid, String description)
    {
        if(snmpOid.startsWith(HP_SWITCH) || snmpOid.startsWith(DELL_SWITCH))
        {
            NodeSnmpOidInfo switchInfo = new NodeSnmpOidInfo();
            switchInfo.setClassName("Switch");
            return switchInfo;
        }
        if(snmpOid.startsWith(CISCO_ROUTER))
        {
            NodeSnmpOidInfo routerInfo = new NodeSnmpOidInfo();
            routerInfo.setClassName("Router");
            return routerInfo;
        } else
        {
            return null;
        }
    }

    // Prefers an entry whose description condition matches the description, else one without a condition.
    private static NodeSnmpOidInfo findMatchingInfo(Hashtable registry, SnmpOID snmpOid, String description)
    {
        Command command[] = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        NodeSnmpOidInfo nodeSnmpOidInfos[] = (NodeSnmpOidInfo[])registry.get(snmpOid);
        NodeSnmpOidInfo nodeSnmpOidInfo = null;
        if(nodeSnmpOidInfos != null)
        {
            if(description != null)
                description = description.toLowerCase();
            for(int i = 0; i < nodeSnmpOidInfos.length; i++)
            {
                String condition = nodeSnmpOidInfos[i]._descriptionCondition;
                // The pattern is lowercased like the description, and find() accepts a match
                // anywhere. For example, condition "Switch" matches "managed switch v2". A
                // condition that is not a valid pattern makes Pattern.compile throw
                // PatternSyntaxException.
                if(description != null && condition != null && Pattern.compile(condition.toLowerCase()).matcher(description).find())
                {
                    nodeSnmpOidInfo = nodeSnmpOidInfos[i];
                    break;
                }
            }

            // With a null description, only this pass runs. It takes the first entry with no
            // condition, and the result stays null if every entry has one.
            if(nodeSnmpOidInfo == null)
            {
                int j = 0;
                do
                {
                    if(j >= nodeSnmpOidInfos.length)
                        break;
                    if(command != null)
                        return nodeSnmpOidInfos[j];
                    if(nodeSnmpOidInfos[j]._descriptionCondition == null)
                    {
                        nodeSnmpOidInfo = nodeSnmpOidInfos[j];
                        if(command == null)
                            break;
                    }
                    j++;
                } while(command == null);
            }
        }
        return nodeSnmpOidInfo;
    }

    public static NodeSnmpOidInfo getNodeSnmpOidInfo(String oid, String description)
    {
        return getNodeSnmpOidInfo(new SnmpOID(oid), description);
    }

    /**
     * Passes a null description, so only an unconditioned entry, a vendor prefix or the generic
     * profile can answer.
     */
    public static NodeSnmpOidInfo getNodeSnmpOidInfo(String oid)
    {
        return getNodeSnmpOidInfo(new SnmpOID(oid), null);
    }

    /**
     * Names the shared _instance "Generic" only while its class name is null. Renaming or altering
     * the returned profile affects every later unmatched lookup.
     */
    private static NodeSnmpOidInfo getGenericInfo()
    {
        if(_instance.getClassName() == null)
            _instance.setClassName("Generic");
        return _instance;
    }

    public CompactProperties getOtherOids()
    {
        return _otherOids;
    }

    public void setOtherOids(CompactProperties otherOids)
    {
        _otherOids = otherOids;
    }

    /**
     * Like each table getter here, this restores the default after a null was set, so these
     * getters never return null.
     */
    public IfTable getIfTable()
    {
        if(_ifTable == null)
            _ifTable = DEFAULT_IF_TABLE;
        return _ifTable;
    }

    public void setIfTable(IfTable ifTable)
    {
        _ifTable = ifTable;
    }

    public IpAddressTable getIpAddressTable()
    {
        if(_ipAddressTable == null)
            _ipAddressTable = DEFAULT_IPADDRESS_TABLE;
        return _ipAddressTable;
    }

    public void setAddressTable(IpAddressTable ipAddressTable)
    {
        _ipAddressTable = ipAddressTable;
    }

    public NetToMediaTable getNetToMediaTable()
    {
        if(_netToMediaTable == null)
            _netToMediaTable = DEFAULT_NETTOMEDIA_TABLE;
        return _netToMediaTable;
    }

    public void setNetToMediaTable(NetToMediaTable netToMediaTable)
    {
        _netToMediaTable = netToMediaTable;
    }

    public IpRouteTable getIpRouteTable()
    {
        if(_routeTable == null)
            _routeTable = DEFAULT_IPROUTE_TABLE;
        return _routeTable;
    }

    public void setIpRouteTable(IpRouteTable ipRouteTable)
    {
        _routeTable = ipRouteTable;
    }

    public HsrpGrpTable getHsrpGrpTable()
    {
        if(_hsrpTable == null)
            _hsrpTable = DEFAULT_HSRP_TABLE;
        return _hsrpTable;
    }

    public void setHsrpGrpTable(HsrpGrpTable hsrpGrpTable)
    {
        _hsrpTable = hsrpGrpTable;
    }

    public VrrpOperTable getVrrpOperTable()
    {
        if(_vrrpTable == null)
            _vrrpTable = DEFAULT_VRRP_TABLE;
        return _vrrpTable;
    }

    public void setVrrpOperTable(VrrpOperTable vrrpOperTable)
    {
        _vrrpTable = vrrpOperTable;
    }

    public PortVlanTable getPortVlanTable()
    {
        if(_portVlanTable == null)
            _portVlanTable = DEFAULT_PORT_VLAN_TABLE;
        return _portVlanTable;
    }

    public String getClassName()
    {
        return _className;
    }

    public void setClassName(String className)
    {
        _className = className;
    }

    public SnmpOidAction getSysModelOid()
    {
        return _sysModelOid;
    }

    public void setSysModelOid(SnmpOidAction sysModelOid)
    {
        _sysModelOid = sysModelOid;
    }

    public SnmpOidAction getVendorOid()
    {
        return _vendorOid;
    }

    public void setVendorOid(SnmpOidAction vendorOid)
    {
        _vendorOid = vendorOid;
    }

    public SnmpOidAction getSerialNumberOid()
    {
        return _serialNumberOid;
    }

    public void setSerialNumberOid(SnmpOidAction serialNumberOid)
    {
        _serialNumberOid = serialNumberOid;
    }

    /**
     * Set this before addToMap, which reads the condition only at insertion. findMatchingInfo and
     * deleteSnmpNodeInfo read the current value on each call.
     */
    public void setDescriptionCondition(String descriptionCondition)
    {
        _descriptionCondition = descriptionCondition;
    }

    public void setIcon(String icon)
    {
        _icon = icon;
    }

    public String getIcon()
    {
        return _icon;
    }

    public void setOtherProperties(CompactProperties otherProperties)
    {
        _otherProperties = otherProperties;
    }

    public CompactProperties getOtherProperties()
    {
        return _otherProperties;
    }

    public static void deleteSnmpNodeInfo(String oid, String condition)
    {
        deleteSnmpNodeInfo(new SnmpOID(oid), condition);
    }

    /**
     * Drops from _extoid2Type the entries whose condition equals the argument (both null, or equal
     * strings), and never touches _oid2Type. Example: [A(null), B("x")] with "x" leaves [A], and
     * with null leaves [B]. The key is removed first and put back only if entries remain, so
     * deleting the last one unregisters the OID.
     */
    public static void deleteSnmpNodeInfo(SnmpOID snmpOid, String condition)
    {
        Command command[] = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        NodeSnmpOidInfo nodeSnmpOidInfos[] = (NodeSnmpOidInfo[])_extoid2Type.remove(snmpOid);
        if(nodeSnmpOidInfos != null)
        {
            int i = 0;
            do
            {
                if(i >= nodeSnmpOidInfos.length)
                    break;
                String existingCondition = nodeSnmpOidInfos[i]._descriptionCondition;
                if(command != null)
                    return;
                // When the argument is non-null, an entry with a null condition fails the first
                // clause, so equals is never called on null.
                if((existingCondition != null || condition == null || command != null) && (condition == null && nodeSnmpOidInfos[i]._descriptionCondition == null || nodeSnmpOidInfos[i]._descriptionCondition.equals(condition)))
                {
                    NodeSnmpOidInfo newInfos[] = new NodeSnmpOidInfo[nodeSnmpOidInfos.length - 1];
                    // Removing the only entry leaves an empty array, which the final length check
                    // declines to store.
                    if(newInfos.length < 1)
                    {
                        nodeSnmpOidInfos = newInfos;
                        if(command == null)
                            break;
                    }
                    System.arraycopy(nodeSnmpOidInfos, 0, newInfos, 0, i);
                    if(i + 1 <= nodeSnmpOidInfos.length)
                        System.arraycopy(nodeSnmpOidInfos, i + 1, newInfos, i, (nodeSnmpOidInfos.length - i) - 1);
                    nodeSnmpOidInfos = newInfos;
                }
                i++;
            } while(command == null);
        }
        if(nodeSnmpOidInfos != null && nodeSnmpOidInfos.length > 0)
            _extoid2Type.put(snmpOid, nodeSnmpOidInfos);
    }

}
