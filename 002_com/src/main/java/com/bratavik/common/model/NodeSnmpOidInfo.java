package com.bratavik.common.model;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.bratavik.common.util.CompactProperties;
import com.bratavik.server.msp.Command;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * Maps a device's sysObjectID (plus an optional description pattern) to the class name, icon and
 * MIB table OIDs used to poll it. Two static registries hold the entries: _oid2Type and
 * _extoid2Type.
 */
public class NodeSnmpOidInfo implements Serializable {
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
    public static final HsrpGrpTable DEFAULT_HSRP_TABLE;
    public static final VrrpOperTable DEFAULT_VRRP_TABLE;
    public static final IpRouteTable DEFAULT_IPROUTE_TABLE;
    public static final NetToMediaTable DEFAULT_NETTOMEDIA_TABLE;
    public static final IpAddressTable DEFAULT_IPADDRESS_TABLE;
    public static final IfTable DEFAULT_IF_TABLE;
    public static final PortVlanTable DEFAULT_PORT_VLAN_TABLE;
    public static final HrDeviceTable DEFAULT_HR_DEVICE_TABLE;
    private String _className;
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
    private static NodeSnmpOidInfo _instance;
    private CompactProperties _otherOids;
    private CompactProperties _otherProperties;
    private static Hashtable _oid2Type;
    private static Hashtable _extoid2Type;
    private static Method[] methods;

    /**
     * Every instance starts out sharing the DEFAULT_* table objects. A change made through a
     * getter on one instance's default table is therefore seen by every instance still on the
     * defaults.
     */
    public NodeSnmpOidInfo() {
        _routeTable = DEFAULT_IPROUTE_TABLE;
        _ifTable = DEFAULT_IF_TABLE;
        _ipAddressTable = DEFAULT_IPADDRESS_TABLE;
        _netToMediaTable = DEFAULT_NETTOMEDIA_TABLE;
        _hsrpTable = DEFAULT_HSRP_TABLE;
        _vrrpTable = DEFAULT_VRRP_TABLE;
        _portVlanTable = DEFAULT_PORT_VLAN_TABLE;
        // The public method list is cached once for the class. The lookup in getMethod depends on
        // that cache.
        if(methods == null)
            loadMethods();
    }

    private void loadMethods()
    {
        methods = getClass().getMethods();
    }

    /**
     * Case-insensitive lookup of a public method by name. Returns null before any instance exists
     * or when no method matches.
     */
    public static Method getMethod(String s)
    {
        Command command[] = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        if(methods != null && methods.length > 0)
        {
            int i = 0;
            do
            {
                if(i >= methods.length)
                    break;
                if(s.toLowerCase().equals(methods[i].getName().toLowerCase()))
                    return methods[i];
                i++;
            } while(command == null);
        }
        return null;
    }

    /**
     * Registers info under a dotted OID string. The flag selects the registry: true for _oid2Type,
     * false for _extoid2Type.
     */
    public static void addToMap(String s, NodeSnmpOidInfo nodesnmpoidinfo, boolean flag)
    {
        addToMap(new SnmpOID(s), nodesnmpoidinfo, flag);
    }

    /**
     * Replaces an existing entry for this OID whose description condition equals the new one. Two
     * null conditions count as equal. If no entry matches, the new info is appended. A null info
     * is ignored.
     */
    public static void addToMap(SnmpOID snmpoid, NodeSnmpOidInfo nodesnmpoidinfo, boolean flag)
    {
        Command command[] = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        if(nodesnmpoidinfo == null)
            return;
        NodeSnmpOidInfo anodesnmpoidinfo[] = getInfosForOid(snmpoid, flag);
        if(anodesnmpoidinfo != null)
        {
            boolean flag1 = true;
            String s = nodesnmpoidinfo._descriptionCondition;
            int i = 0;
            do
            {
                if(i >= anodesnmpoidinfo.length)
                    break;
                String s1 = anodesnmpoidinfo[i]._descriptionCondition;
                if(command != null)
                    break;
                if(s == null && s1 == null)
                {
                    flag1 = false;
                    anodesnmpoidinfo[i] = nodesnmpoidinfo;
                    if(command == null)
                        break;
                }
                if(s != null && s1 != null && s.equals(s1))
                {
                    flag1 = false;
                    anodesnmpoidinfo[i] = nodesnmpoidinfo;
                    if(command == null)
                        break;
                }
                i++;
            } while(command == null);
            if(flag1)
            {
                // Grows the array by one. For example, 2 existing entries become a 3-slot array
                // with the new info at index 2.
                NodeSnmpOidInfo anodesnmpoidinfo1[] = new NodeSnmpOidInfo[anodesnmpoidinfo.length + 1];
                System.arraycopy(anodesnmpoidinfo, 0, anodesnmpoidinfo1, 0, anodesnmpoidinfo.length);
                anodesnmpoidinfo1[anodesnmpoidinfo.length] = nodesnmpoidinfo;
                anodesnmpoidinfo = anodesnmpoidinfo1;
            }
            if(command == null)
            {
                putInfosForOid(snmpoid, anodesnmpoidinfo, flag);
                return;
            }
        }
        // This is reached only when nothing was registered for the OID yet, so the entry starts as
        // a one-element array.
        anodesnmpoidinfo = new NodeSnmpOidInfo[1];
        anodesnmpoidinfo[0] = nodesnmpoidinfo;
        putInfosForOid(snmpoid, anodesnmpoidinfo, flag);
    }

    private static NodeSnmpOidInfo[] getInfosForOid(SnmpOID snmpoid, boolean flag)
    {
        if(flag)
            return (NodeSnmpOidInfo[])_oid2Type.get(snmpoid);
        else
            return (NodeSnmpOidInfo[])_extoid2Type.get(snmpoid);
    }

    /**
     * Stores the array in the registry picked by the flag. When command is null only one registry
     * is written.
     */
    private static void putInfosForOid(SnmpOID snmpoid, NodeSnmpOidInfo anodesnmpoidinfo[], boolean flag)
    {
        Command command[] = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        if(flag)
        {
            _oid2Type.put(snmpoid, anodesnmpoidinfo);
            if(command == null)
                return;
        }
        _extoid2Type.put(snmpoid, anodesnmpoidinfo);
    }

    /**
     * Resolution order: entries in _extoid2Type first, then _oid2Type, then vendor prefix rules,
     * then the shared generic instance. The result is never null.
     */
    public static NodeSnmpOidInfo getNodeSnmpOidInfo(SnmpOID snmpoid, String s)
    {
        NodeSnmpOidInfo nodesnmpoidinfo = findMatchingInfo(_extoid2Type, snmpoid, s);
        if(nodesnmpoidinfo == null)
            nodesnmpoidinfo = findMatchingInfo(_oid2Type, snmpoid, s);
        if(nodesnmpoidinfo == null)
            nodesnmpoidinfo = createByVendorOid(snmpoid, s);
        if(nodesnmpoidinfo == null)
            nodesnmpoidinfo = getGenericInfo();
        return nodesnmpoidinfo;
    }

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

    /**
     * Enterprise OID prefixes checked by createByVendorOid. Any sysObjectID under these prefixes
     * gets a fresh Switch or Router info that uses the default tables.
     */
    public static final SnmpOID HP_SWITCH = new SnmpOID("1.3.6.1.4.1.11.2.3.7.11");
    public static final SnmpOID DELL_SWITCH = new SnmpOID("1.3.6.1.4.1.674.10895");
    public static final SnmpOID CISCO_ROUTER = new SnmpOID("1.3.6.1.4.1.9.1");
    /**
     * Returns null when no prefix matches, so the caller falls through to the generic info.
     */
    private static NodeSnmpOidInfo createByVendorOid(SnmpOID snmpoid, String s)
    {
        if(snmpoid.startsWith(HP_SWITCH) || snmpoid.startsWith(DELL_SWITCH))
        {
            NodeSnmpOidInfo nodesnmpoidinfo = new NodeSnmpOidInfo();
            nodesnmpoidinfo.setClassName("Switch");
            return nodesnmpoidinfo;
        }
        if(snmpoid.startsWith(CISCO_ROUTER))
        {
            NodeSnmpOidInfo nodesnmpoidinfo1 = new NodeSnmpOidInfo();
            nodesnmpoidinfo1.setClassName("Router");
            return nodesnmpoidinfo1;
        } else
        {
            return null;
        }
    }

    // Prefers an entry whose description condition matches the description, else one without a condition.
    private static NodeSnmpOidInfo findMatchingInfo(Hashtable hashtable, SnmpOID snmpoid, String s)
    {
        Command command[] = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        NodeSnmpOidInfo anodesnmpoidinfo[] = (NodeSnmpOidInfo[])hashtable.get(snmpoid);
        NodeSnmpOidInfo nodesnmpoidinfo = null;
        if(anodesnmpoidinfo != null)
        {
            // The description is lowercased here and each condition is lowercased at line 258, so
            // matching ignores case. The condition is used as a regex, and a partial match via
            // find() is enough.
            if(s != null)
                s = s.toLowerCase();
            for(int i = 0; i < anodesnmpoidinfo.length; i++)
            {
                String s1 = anodesnmpoidinfo[i]._descriptionCondition;
                if(s != null && s1 != null && Pattern.compile(s1.toLowerCase()).matcher(s).find())
                {
                    nodesnmpoidinfo = anodesnmpoidinfo[i];
                    break;
                }
            }

            // No condition matched, so the first entry without a condition is used as the
            // fallback. The result stays null if every entry has a condition.
            if(nodesnmpoidinfo == null)
            {
                int j = 0;
                do
                {
                    if(j >= anodesnmpoidinfo.length)
                        break;
                    if(command != null)
                        return anodesnmpoidinfo[j];
                    if(anodesnmpoidinfo[j]._descriptionCondition == null)
                    {
                        nodesnmpoidinfo = anodesnmpoidinfo[j];
                        if(command == null)
                            break;
                    }
                    j++;
                } while(command == null);
            }
        }
        return nodesnmpoidinfo;
    }

    public static NodeSnmpOidInfo getNodeSnmpOidInfo(String s, String s1)
    {
        return getNodeSnmpOidInfo(new SnmpOID(s), s1);
    }

    public static NodeSnmpOidInfo getNodeSnmpOidInfo(String s)
    {
        return getNodeSnmpOidInfo(new SnmpOID(s), null);
    }

    /**
     * Always returns the single shared _instance. Callers that modify the result change it for
     * every later generic lookup.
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

    public void setOtherOids(CompactProperties compactproperties)
    {
        _otherOids = compactproperties;
    }

    /**
     * The table getters below swap a null table back to the shared default, so they never return
     * null.
     */
    public IfTable getIfTable()
    {
        if(_ifTable == null)
            _ifTable = DEFAULT_IF_TABLE;
        return _ifTable;
    }

    public void setIfTable(IfTable iftable)
    {
        _ifTable = iftable;
    }

    public IpAddressTable getIpAddressTable()
    {
        if(_ipAddressTable == null)
            _ipAddressTable = DEFAULT_IPADDRESS_TABLE;
        return _ipAddressTable;
    }

    public void setAddressTable(IpAddressTable ipaddresstable)
    {
        _ipAddressTable = ipaddresstable;
    }

    public NetToMediaTable getNetToMediaTable()
    {
        if(_netToMediaTable == null)
            _netToMediaTable = DEFAULT_NETTOMEDIA_TABLE;
        return _netToMediaTable;
    }

    public void setNetToMediaTable(NetToMediaTable nettomediatable)
    {
        _netToMediaTable = nettomediatable;
    }

    public IpRouteTable getIpRouteTable()
    {
        if(_routeTable == null)
            _routeTable = DEFAULT_IPROUTE_TABLE;
        return _routeTable;
    }

    public void setIpRouteTable(IpRouteTable iproutetable)
    {
        _routeTable = iproutetable;
    }

    public HsrpGrpTable getHsrpGrpTable()
    {
        if(_hsrpTable == null)
            _hsrpTable = DEFAULT_HSRP_TABLE;
        return _hsrpTable;
    }

    public void setHsrpGrpTable(HsrpGrpTable hsrpgrptable)
    {
        _hsrpTable = hsrpgrptable;
    }

    public VrrpOperTable getVrrpOperTable()
    {
        if(_vrrpTable == null)
            _vrrpTable = DEFAULT_VRRP_TABLE;
        return _vrrpTable;
    }

    public void setVrrpOperTable(VrrpOperTable vrrpopertable)
    {
        _vrrpTable = vrrpopertable;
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

    public void setClassName(String s)
    {
        _className = s;
    }

    public SnmpOidAction getSysModelOid()
    {
        return _sysModelOid;
    }

    public void setSysModelOid(SnmpOidAction snmpoidaction)
    {
        _sysModelOid = snmpoidaction;
    }

    public SnmpOidAction getVendorOid()
    {
        return _vendorOid;
    }

    public void setVendorOid(SnmpOidAction snmpoidaction)
    {
        _vendorOid = snmpoidaction;
    }

    public SnmpOidAction getSerialNumberOid()
    {
        return _serialNumberOid;
    }

    public void setSerialNumberOid(SnmpOidAction snmpoidaction)
    {
        _serialNumberOid = snmpoidaction;
    }

    public void setDescriptionCondition(String s)
    {
        _descriptionCondition = s;
    }

    public void setIcon(String s)
    {
        _icon = s;
    }

    public String getIcon()
    {
        return _icon;
    }

    public void setOtherProperties(CompactProperties compactproperties)
    {
        _otherProperties = compactproperties;
    }

    public CompactProperties getOtherProperties()
    {
        return _otherProperties;
    }

    /**
     * Only _extoid2Type is searched. Entries registered in _oid2Type cannot be deleted here.
     */
    public static void deleteSnmpNodeInfo(String s, String s1)
    {
        deleteSnmpNodeInfo(new SnmpOID(s), s1);
    }

    public static void deleteSnmpNodeInfo(SnmpOID snmpoid, String s)
    {
        Command command[] = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        // The array is removed first and put back only if entries remain, so deleting the last
        // entry removes the OID key entirely.
        NodeSnmpOidInfo anodesnmpoidinfo[] = (NodeSnmpOidInfo[])_extoid2Type.remove(snmpoid);
        if(anodesnmpoidinfo != null)
        {
            int i = 0;
            do
            {
                if(i >= anodesnmpoidinfo.length)
                    break;
                String s1 = anodesnmpoidinfo[i]._descriptionCondition;
                if(command != null)
                    return;
                if((s1 != null || s == null || command != null) && (s == null && anodesnmpoidinfo[i]._descriptionCondition == null || anodesnmpoidinfo[i]._descriptionCondition.equals(s)))
                {
                    NodeSnmpOidInfo anodesnmpoidinfo1[] = new NodeSnmpOidInfo[anodesnmpoidinfo.length - 1];
                    if(anodesnmpoidinfo1.length < 1)
                    {
                        anodesnmpoidinfo = anodesnmpoidinfo1;
                        if(command == null)
                            break;
                    }
                    // Copies the entries before and after index i. For example, length 3 with i=1
                    // keeps indices 0 and 2.
                    System.arraycopy(anodesnmpoidinfo, 0, anodesnmpoidinfo1, 0, i);
                    if(i + 1 <= anodesnmpoidinfo.length)
                        System.arraycopy(anodesnmpoidinfo, i + 1, anodesnmpoidinfo1, i, (anodesnmpoidinfo.length - i) - 1);
                    anodesnmpoidinfo = anodesnmpoidinfo1;
                }
                i++;
            } while(command == null);
        }
        if(anodesnmpoidinfo != null && anodesnmpoidinfo.length > 0)
            _extoid2Type.put(snmpoid, anodesnmpoidinfo);
    }

}
