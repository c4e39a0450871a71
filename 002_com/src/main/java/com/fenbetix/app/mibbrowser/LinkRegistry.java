/*
 * Builds a switch-port view of one SNMP agent: each bridge port or interface is paired with the
 * MAC addresses forwarded through it, and with an IP address where one can be found.
 * createSwitchPortView first loads the interface, ARP and bridge tables plus per-port VLAN data
 * into instance fields. It then turns them, in order, into interface entries, bridge-port entries
 * and FDB entries, and joins those into ForwardingRecord links. IP addresses come first from the
 * agent's ipNetToMediaTable. Any still missing come from a static MAC-to-IP map that two
 * background threads fill while the SNMP work runs. The finished list is also kept statically for
 * getLinks.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.CommunityTarget;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.IfTypeNames;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The per-interface arrays (_ifIndex, _ifDescr, _ifType, _ifSpeed, _ifOperStatus, and _vlanID once
 * built) are read by the same position, so element i of each is taken to describe the same ifTable
 * row.
 */
public class LinkRegistry implements Serializable {
    public static final String IP_NET_TO_MEDIA_PHYS_ADDRESS_OID = ".1.3.6.1.2.1.4.22.1.2";
    private SnmpVarBind[] _ifIndex;
    private SnmpVarBind[] _ifDescr;
    private SnmpVarBind[] _ifSpeed;
    private SnmpVarBind[] _ifType;
    private SnmpVarBind[] _ifOperStatus;
    private SnmpVarBind[] _ifName;
    /**
     * FDB (dot1dTpFdbPort) entries gathered from the default community and from each VLAN
     * community; it can hold the same MAC and port more than once.
     */
    private ArrayList<SnmpVarBind> _connectedPorts;
    /**
     * dot1dBasePortIfIndex entries: the last sub-identifier is the bridge port number and the
     * value is the ifIndex; entries found under VLAN communities are added only if their OID is
     * new.
     */
    private ArrayList<SnmpVarBind> _dot1dBasePortIndex;
    private SnmpVarBind[] _ipNetToMediaPhysAddress;
    private SnmpVarBind[] _ipNetToMediaNetAddress;
    /**
     * VLAN id per ifTable row, aligned with _ifIndex; loadVlanInfo sets it to a non-null array,
     * with "" meaning no VLAN is known.
     */
    private String[] _vlanID;
    /**
     * Static and shared by every instance: the ARP threads started in createSwitchPortView write
     * to it while fillIpAddresses reads it. Hashtable synchronizes each single call, and static
     * fields are not serialized.
     */
    private static Map<String, String> _mac2Ip = new Hashtable<String, String>();
    /**
     * Static result of the most recent createSwitchPortView, returned by getLinks.
     */
    private static List<ForwardingRecord> _links = new ArrayList<ForwardingRecord>();
    /**
     * VLAN id (as a decimal string) to VLAN name, filled by loadVlanNames from whichever name
     * table applies.
     */
    private Properties _vlanId2NameMap;
    /**
     * ifIndex string to voice VLAN id, filled only on agents whose sysObjectID lies under
     * .1.3.6.1.4.1.9.
     */
    private HashMap<String, String> _voiceVlanIfIndex2VlanIdMap;

    public LinkRegistry() {
        super();
        this._connectedPorts = new ArrayList<SnmpVarBind>();
        this._dot1dBasePortIndex = new ArrayList<SnmpVarBind>();
        this._vlanID = null;
        this._vlanId2NameMap = new Properties();
        this._voiceVlanIfIndex2VlanIdMap = new HashMap<String, String>();
    }

    /**
     * The steps must run in this order: each build step reads the fields or lists made by the one
     * before. The raw List return holds ForwardingRecord elements.
     */
    public List createSwitchPortView(SnmpSession snmpSession) throws Exception {
        // Both ARP helpers start before the SNMP queries so that they run meanwhile;
        // fillIpAddresses later uses whatever entries _mac2Ip holds when it is reached.
        ArpThread arpThread = new ArpThread(_mac2Ip);
        arpThread.start();
        ArpTableScanner snmpQueryHelper = new ArpTableScanner(_mac2Ip);
        snmpQueryHelper.start();
        this.loadInterfaceTables(snmpSession);
        List<InterfaceInfo> allInterfaceEntries = this.buildInterfaceEntries();
        List<SwitchPortSettings> allBridgePortEntries = this.buildBridgePortEntries(allInterfaceEntries);
        List<NetworkDeviceInfo> allFdbEntries = this.buildFdbEntries();
        List<ForwardingRecord> links = this.buildLinks(allBridgePortEntries, allFdbEntries);
        // Replaces the static list seen by getLinks even when other instances exist.
        LinkRegistry._links = this.fillIpAddresses(links);
        return LinkRegistry._links;
    }

    // returns the last count sub-identifiers of the variable's OID
    public static int[] getIndexValue(final SnmpVarBind snmpVarBind, final int count) {
        // Takes the trailing sub-identifiers from the OID: with count 6 and a name ending
        // .0.17.34.51.68.85, pos runs 0..5 over name.get(length-6)..name.get(length-1), giving
        // [0,17,34,51,68,85]. An OID no longer than count, or a suppressed run, yields an all-zero
        // array.
        final boolean suppressed = BasePanel.isSuppressed();
        final SnmpOID name = snmpVarBind.getName();
        final int length = name.getLength();
        final int[] array = new int[count];
        if (length > count) {
            int pos = 0;
            int remaining = array.length;
            while (remaining > 0) {
                if (suppressed) {
                    break;
                }
                array[pos++] = name.get(length - remaining);
                --remaining;
            }
        }
        return array;
    }

    public static String getValue(final SnmpVarBind snmpVarBind) {
        return SnmpAction.translateVarBindValue(snmpVarBind, null, false);
    }

    /**
     * Fills every table field and both VLAN maps; the bridge tables are read once per VLAN
     * community, and the session's community and timeout are set back to their first values at the
     * end.
     */
    private void loadInterfaceTables(final SnmpSession snmpSession) throws Exception {
        final boolean notSuppressed = BasePanel.isNotSuppressed();
        // Column numbers are zero-based positions in IF-MIB ifTable: 0 ifIndex, 1 ifDescr, 2
        // ifType, 4 ifSpeed, 7 ifOperStatus.
        final SnmpTableModel ifTable = snmpSession.snmpGetTable("ifTable");
        this._ifIndex = SnmpUtil.getColumn(ifTable, 0);
        this._ifDescr = SnmpUtil.getColumn(ifTable, 1);
        this._ifType = SnmpUtil.getColumn(ifTable, 2);
        this._ifSpeed = SnmpUtil.getColumn(ifTable, 4);
        this._ifOperStatus = SnmpUtil.getColumn(ifTable, 7);
        // ifName comes from the ifXTable column and may be null or shorter than ifTable;
        // buildInterfaceEntries checks for both.
        this._ifName = snmpSession.snmpGetSubtree(".1.3.6.1.2.1.31.1.1.1.1");
        final SnmpTableModel ipNetToMediaTable = snmpSession.snmpGetTable("ipNetToMediaTable");
        if (ipNetToMediaTable != null) {
            this._ipNetToMediaPhysAddress = SnmpUtil.getColumn(ipNetToMediaTable, 1);
            this._ipNetToMediaNetAddress = SnmpUtil.getColumn(ipNetToMediaTable, 2);
        }
        // Hands the ifSpeed and ifIndex columns together with the session to
        // MibBrowserUtil.getIfHighSpeed.
        MibBrowserUtil.getIfHighSpeed(this._ifSpeed, this._ifIndex, snmpSession);
        final HashSet<SnmpOID> basePortNames = new HashSet<SnmpOID>();
        // dot1dBasePortIfIndex
        final SnmpVarBind[] basePorts = snmpSession.snmpGetSubtree(".1.3.6.1.2.1.17.1.4.1.2");
        SnmpVarBind[] connected;
        // Outside a suppressed run, connected always ends up as the default-community
        // dot1dTpFdbPort subtree; basePorts only adds bridge ports and seeds basePortNames for the
        // later duplicate check.
        collect: {
            if (basePorts != null) {
                Collections.addAll(this._dot1dBasePortIndex, basePorts);
                connected = basePorts;
                for (final SnmpVarBind snmpVarBind : basePorts) {
                    basePortNames.add(snmpVarBind.getName());
                    if (!notSuppressed) {
                        break collect;
                    }
                }
            }
            // dot1dTpFdbPort
            connected = snmpSession.snmpGetSubtree(".1.3.6.1.2.1.17.4.3.1.2");
        }
        // Runs after the bridge ports are collected above, since the dot1qPvid step in loadVlanInfo
        // only runs when _dot1dBasePortIndex already holds entries, so keep this order in mind
        // when moving either call.
        this.loadVlanInfo(snmpSession);
        // The cast assumes a community-based target, and the community is changed in place for
        // each VLAN below.
        final CommunityTarget communityTarget = (CommunityTarget) snmpSession.getTarget();
        final String originalCommunity = communityTarget.getReadCommunity();
        String readCommunity = originalCommunity;
        final int timeout = snmpSession.getTimeout();
        // Community string indexing: a read community such as public@20 already selects VLAN 20,
        // so only the part before '@' is used to build the other VLAN communities; an '@' at
        // position 0 is not treated as a separator.
        final int index = readCommunity.indexOf("@");
        if (index > 0) {
            Log.info("Checked vlan: " + readCommunity.substring(index + 1));
            readCommunity = readCommunity.substring(0, index);
        }
        if (index <= 0 || !notSuppressed) {
            Log.info("Checked default vlan");
        }
        // The default community's FDB entries go first; per-VLAN entries are appended after them.
        Collections.addAll(this._connectedPorts, connected);
        final HashSet<String> vlans = new HashSet<String>();
        // Collects distinct, non-empty VLAN ids from the per-port array; the HashSet makes the
        // contains check redundant but harmless.
        for (int j = 0; j < this._vlanID.length; ++j) {
            final String vlan = this._vlanID[j];
            if (!notSuppressed) {
                Log.info(vlan);
                return;
            }
            if (vlan != null && vlan.length() != 0 && !vlans.contains(vlan)) {
                vlans.add(vlan);
            }
        }
        // Voice VLANs have their own bridge tables, so their ids are queried too.
        if (this._voiceVlanIfIndex2VlanIdMap.size() > 0) {
            vlans.addAll(this._voiceVlanIfIndex2VlanIdMap.values());
        }
        Log.info("VLANs:" + vlans);
        // VLAN 1 is always queried, through the plain base community.
        vlans.add("1");
        final Iterator<String> iterator = vlans.iterator();
        while (iterator.hasNext()) {
            final String vlan = iterator.next();
            if (!notSuppressed) {
                return;
            }
            // community string indexing selects the VLAN's bridge tables
            String community;
            // Example: original public@20 and VLANs {1,10,20} give public, public@10 and
            // public@20; the last equals the original, so it is skipped at the check below.
            if (vlan.equals("1")) {
                community = readCommunity;
            }
            else {
                community = readCommunity + "@" + vlan;
            }
            // The original community's FDB and base-port tables were read before the loop, so
            // querying it again would only add duplicates.
            if (community.equals(originalCommunity)) {
                continue;
            }
            communityTarget.setReadCommunity(community);
            // Each VLAN query gets 60% of the session timeout, e.g. 5000 becomes 3000; small
            // values that truncate to 0 are raised to 1.
            int shortTimeout = (int) (timeout * 0.6);
            if (shortTimeout == 0) {
                shortTimeout = 1;
            }
            snmpSession.setTimeout(shortTimeout);
            try {
                Log.info("Checking vlan: " + vlan);
                // A failed query for one VLAN only logs a warning; the loop moves on to the next
                // VLAN.
                final SnmpVarBind[] vlanFdbPorts = snmpSession.snmpGetSubtree(".1.3.6.1.2.1.17.4.3.1.2");
                if (vlanFdbPorts != null) {
                    Collections.addAll(this._connectedPorts, vlanFdbPorts);
                }
                // Bridge ports found only under a VLAN community are added, so
                // buildBridgePortEntries covers them; OIDs already seen are ignored.
                final SnmpVarBind[] vlanBasePorts = snmpSession.snmpGetSubtree(".1.3.6.1.2.1.17.1.4.1.2");
                if (vlanBasePorts != null) {
                    for (final SnmpVarBind snmpVarBind : vlanBasePorts) {
                        final SnmpOID name = snmpVarBind.getName();
                        if (!basePortNames.contains(name)) {
                            this._dot1dBasePortIndex.add(snmpVarBind);
                            basePortNames.add(name);
                        }
                    }
                }
            }
            catch (Exception ex) {
                Log.warn("Can't get info for:" + vlan);
            }
        }
        // Puts back the community and timeout that every later query on this session relies on.
        communityTarget.setReadCommunity(originalCommunity);
        snmpSession.setTimeout(timeout);
    }

    /**
     * Fills _vlanID by one of two sources. Agents whose sysObjectID lies under .1.3.6.1.4.1.9 use
     * vendor per-port VLAN tables; if those give nothing, Q-BRIDGE dot1qPvid is used, but only
     * when bridge ports are known.
     */
    private void loadVlanInfo(final SnmpSession snmpSession) {
        final boolean notSuppressed = BasePanel.isNotSuppressed();
        try {
            String sysObjectId = null;
            final SnmpPdu snmpGetRequest = snmpSession.snmpGetRequest(".1.3.6.1.2.1.1.2.0");
            if (snmpGetRequest.getVarBindCount() > 0) {
                sysObjectId = snmpGetRequest.getFirstVarBind().getValue().toString();
            }
            // One slot per ifTable row; each starts as "" so rows without a match still have a
            // value.
            this._vlanID = new String[this._ifIndex.length];
            // non-zero skips the Q-BRIDGE lookup below
            int vlansFound = 0;
            for (int i = 0; i < this._vlanID.length; ++i) {
                this._vlanID[i] = "";
                if (!notSuppressed) {
                    vlansFound = i + 1;
                    break;
                }
            }
            // The labelled block lets a suppressed run leave the vendor branch with vlansFound
            // reset to 0.
            cisco:
            if (sysObjectId != null && sysObjectId.startsWith(".1.3.6.1.4.1.9.")) {
                // per-port VLAN membership
                final SnmpVarBind[] vmVlans = snmpSession.snmpGetSubtree(".1.3.6.1.4.1.9.9.68.1.2.2.1.2");
                if (vmVlans.length > 0) {
                    vlansFound = 1;
                    for (int i = 0; i < this._vlanID.length; ++i) {
                        // Vendor entries are indexed by ifIndex, so a row's OID must end with "."
                        // plus the row's ifIndex value; the leading dot stops .1 from matching an
                        // OID that ends in .11.
                        final String suffix = "." + this._ifIndex[i].getValue().toString();
                        if (!notSuppressed) {
                            vlansFound = 0;
                            break cisco;
                        }
                        for (int j = 0; j < vmVlans.length; ++j) {
                            if (vmVlans[j] != null && vmVlans[j].getName().toString().endsWith(suffix)) {
                                this._vlanID[i] = vmVlans[j].getValue().toString();
                                // a matched entry is not considered again
                                vmVlans[j] = null;
                                break;
                            }
                        }
                    }
                    // The vendor VLAN name table is keyed by VLAN id in its last sub-identifier,
                    // which loadVlanNames takes as the key.
                    final SnmpVarBind[] vlanNames = snmpSession.snmpGetSubtree(".1.3.6.1.4.1.9.9.46.1.3.1.1.4");
                    if (vlanNames.length > 0) {
                        this.loadVlanNames(vlanNames);
                    }
                    Log.info("Regular vlans:" + Arrays.toString(this._vlanID));
                }
                // Voice VLANs are read only when the per-port VLAN table had entries; the map key
                // is the last sub-identifier, which is the ifIndex.
                final SnmpVarBind[] voiceVlans = snmpSession.snmpGetSubtree(".1.3.6.1.4.1.9.9.68.1.5.1.1.1");
                if (vmVlans.length > 0) {
                    for (int length = voiceVlans.length, j = 0; j < length; ++j) {
                        final SnmpVarBind snmpVarBind = voiceVlans[j];
                        final String ifIndex = "" + getIndexValue(snmpVarBind, 1)[0];
                        this._voiceVlanIfIndex2VlanIdMap.put(ifIndex, snmpVarBind.getValue().toString());
                        if (!notSuppressed) {
                            break;
                        }
                    }
                    Log.info("voice vlans:" + this._voiceVlanIfIndex2VlanIdMap.values());
                }
            }
            // The Q-BRIDGE fallback runs only when no vendor VLAN data was found and bridge ports
            // exist.
            if (vlansFound != 0 || this._dot1dBasePortIndex.size() <= 0) {
                return;
            }
            // dot1qPvid, one entry per bridge port
            final SnmpVarBind[] pvids = snmpSession.snmpGetSubtree(".1.3.6.1.2.1.17.7.1.4.5.1.1");
            // pvids[i] is paired with _dot1dBasePortIndex[i] by position, so the fallback is used
            // only when both lists are the same length.
            if (this._dot1dBasePortIndex.size() != pvids.length) {
                return;
            }
            // For each bridge port, finds the ifTable row whose ifIndex equals the port's mapped
            // ifIndex, then stores the port's PVID in that row's slot.
            for (int i = 0; i < this._dot1dBasePortIndex.size(); ++i) {
                final String ifIndex = this._dot1dBasePortIndex.get(i).getValue().toString();
                if (!notSuppressed) {
                    this.loadVlanNames(pvids);
                    return;
                }
                for (int j = 0; j < this._ifIndex.length; ++j) {
                    if (this._ifIndex[j].getValue().toString().equals(ifIndex)) {
                        this._vlanID[j] = pvids[i].getValue().toString();
                        break;
                    }
                }
            }
            // dot1qVlanStaticName, keyed by VLAN id, supplies names for the PVIDs.
            this.loadVlanNames(snmpSession.snmpGetSubtree(".1.3.6.1.2.1.17.7.1.4.3.1.1"));
        }
        catch (Throwable t) {
            Log.error("Couldn't get VLAN data", t);
            // If the failure came before _vlanID was made, it is still built filled with "" so
            // later loops over it work; an array made before the failure keeps whatever was
            // already set.
            if (this._vlanID == null) {
                this._vlanID = new String[this._ifIndex.length];
                Arrays.fill(this._vlanID, "");
            }
        }
    }

    /**
     * Each entry's last OID sub-identifier is the VLAN id and its value is the name; a later entry
     * with the same id replaces the earlier one.
     */
    private void loadVlanNames(final SnmpVarBind[] array) {
        final boolean notSuppressed = BasePanel.isNotSuppressed();
        for (int length = array.length, i = 0; i < length; ++i) {
            final SnmpVarBind snmpVarBind = array[i];
            final String vlanId = "" + getIndexValue(snmpVarBind, 1)[0];
            this._vlanId2NameMap.setProperty(vlanId, snmpVarBind.getValue().toString());
            if (!notSuppressed) {
                break;
            }
        }
    }

    /**
     * Builds one InterfaceInfo per ifTable row, with its VLAN and, if one exists, its voice VLAN.
     * The VLAN name can be null when no name table entry exists.
     */
    private List buildInterfaceEntries() {
        final boolean notSuppressed = BasePanel.isNotSuppressed();
        final ArrayList<InterfaceInfo> list = new ArrayList<InterfaceInfo>();
        for (int length = this._ifIndex.length, i = 0; i < length; ++i) {
            final InterfaceInfo interfaceInfo = new InterfaceInfo();
            final String ifIndex = getValue(this._ifIndex[i]);
            final String ifDescr = getValue(this._ifDescr[i]);
            final String typeString = IfTypeNames.getTypeString(this._ifType[i].getValue().toString());
            final String ifSpeed = getValue(this._ifSpeed[i]);
            final String ifOperStatus = getValue(this._ifOperStatus[i]);
            String ifName = null;
            // ifName is taken by position i, so it is right only while the ifXTable rows line up
            // with ifTable.
            if (this._ifName != null && this._ifName.length > i) {
                ifName = getValue(this._ifName[i]);
            }
            interfaceInfo.setIfIndex(ifIndex);
            interfaceInfo.setIfDescr(ifDescr);
            interfaceInfo.setIfType(typeString);
            interfaceInfo.setIfSpeed(ifSpeed);
            interfaceInfo.setIfOperStatus(ifOperStatus);
            interfaceInfo.setIfName(ifName);
            // The voice VLAN lookup uses the displayed ifIndex string, so it matches only when it
            // equals the integer key stored by loadVlanInfo.
            interfaceInfo.addVlanID(this._vlanID[i], this._vlanId2NameMap.getProperty(this._vlanID[i]));
            final String voiceVlan = this._voiceVlanIfIndex2VlanIdMap.get(ifIndex);
            if (voiceVlan != null) {
                interfaceInfo.addVlanID(voiceVlan, this._vlanId2NameMap.getProperty(voiceVlan));
            }
            list.add(interfaceInfo);
            if (!notSuppressed) {
                break;
            }
        }
        return list;
    }

    /**
     * Makes one entry per bridge port, with its port number and matching interface; the interface
     * is null when no ifIndex matches. It then adds entries for interfaces that are not bridge
     * ports.
     */
    private List buildBridgePortEntries(final List list) {
        final boolean suppressed = BasePanel.isSuppressed();
        final int size = list.size();
        final ArrayList<SwitchPortSettings> result = new ArrayList<SwitchPortSettings>();
        for (int i = 0; i < this._dot1dBasePortIndex.size(); ++i) {
            final SwitchPortSettings switchPortSettings = new SwitchPortSettings();
            // Bridge port number comes from the OID index, e.g. dot1dBasePortIfIndex.5 = 10 gives
            // port "5" on ifIndex "10".
            final String basePort = "" + getIndexValue(this._dot1dBasePortIndex.get(i), 1)[0];
            final String ifIndex = this._dot1dBasePortIndex.get(i).getValue().toString();
            switchPortSettings.setDot1dBasePort(basePort);
            switchPortSettings.setNetworkInterface(this.findInterfaceByIndex(ifIndex, list));
            result.add(switchPortSettings);
            if (suppressed) {
                return result;
            }
        }
        // interfaces that are not bridge ports are listed under their own name
        if (this._dot1dBasePortIndex.size() < size) {
            // An interface is added only if no bridge port maps to its ifIndex; its port label is
            // its ifName, which may be null.
            for (int j = 0; j < size; ++j) {
                final InterfaceInfo interfaceInfo = (InterfaceInfo) list.get(j);
                boolean b = false;
                for (int k = 0; k < this._dot1dBasePortIndex.size(); ++k) {
                    final boolean equals = interfaceInfo.getIfIndex().equals(this._dot1dBasePortIndex.get(k).getValue().toString());
                    if (suppressed) {
                        b = equals;
                        break;
                    }
                    if (equals) {
                        b = true;
                    }
                }
                if (!b) {
                    final SwitchPortSettings switchPortSettings2 = new SwitchPortSettings();
                    switchPortSettings2.setDot1dBasePort(interfaceInfo.getIfName());
                    switchPortSettings2.setNetworkInterface(interfaceInfo);
                    result.add(switchPortSettings2);
                }
                if (suppressed) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Linear search by ifIndex string; returns null if none matches.
     */
    private InterfaceInfo findInterfaceByIndex(final String s, final List list) {
        final boolean suppressed = BasePanel.isSuppressed();
        for (int size = list.size(), i = 0; i < size; ++i) {
            final InterfaceInfo interfaceInfo = (InterfaceInfo) list.get(i);
            if (interfaceInfo.getIfIndex().equals(s)) {
                return interfaceInfo;
            }
            if (suppressed) {
                break;
            }
        }
        return null;
    }

    /**
     * Turns FDB entries into NetworkDeviceInfo items with the MAC and bridge port, removing
     * repeats of the same MAC and port gathered from several communities.
     */
    private List buildFdbEntries() {
        final ArrayList<NetworkDeviceInfo> list = new ArrayList<NetworkDeviceInfo>();
        final boolean suppressed = BasePanel.isSuppressed();
        final HashSet<String> set = new HashSet<String>();
        for (int i = 0; i < this._connectedPorts.size(); ++i) {
            if (suppressed) {
                return this._connectedPorts;
            }
            final SnmpVarBind snmpVarBind = this._connectedPorts.get(i);
            final String macString = toMacString(getIndexValue(snmpVarBind, 6));
            final String port = getValue(snmpVarBind);
            // Example key: 00-11-22-33-44-55@3; the same MAC on another port gives a different key
            // and is kept.
            final String key = macString + "@" + port;
            if (!set.contains(key)) {
                set.add(key);
                final NetworkDeviceInfo networkDeviceInfo = new NetworkDeviceInfo();
                networkDeviceInfo.setDot1dTpFdbPort(port);
                networkDeviceInfo.setDot1dTpFdbAddress(macString);
                this.resolveFdbNetAddress(networkDeviceInfo, macString, list);
            }
        }
        return list;
    }

    /**
     * Joins bytes as two-digit upper-case hex with '-', e.g. [0,17,171] becomes 00-11-AB; a
     * suppressed run returns only the first byte's hex.
     */
    private static String toMacString(final int[] array) {
        String s = "";
        final boolean suppressed = BasePanel.isSuppressed();
        for (int i = 0; i < array.length; ++i) {
            String hex = Integer.toHexString(array[i]).toUpperCase();
            if (suppressed) {
                return hex;
            }
            // Pads single digits, e.g. 5 becomes 05, so every byte takes two characters.
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            s += hex;
            if (i != array.length - 1) {
                s += "-";
            }
        }
        return s;
    }

    /**
     * Looks up the MAC in the agent's ARP table (ipNetToMediaTable), compared as displayed text.
     * Outside a suppressed run the item is added to the list exactly once, with the first matching
     * IP or with null.
     */
    private void resolveFdbNetAddress(final NetworkDeviceInfo networkDeviceInfo, final String s, final List list) {
        final boolean notSuppressed = BasePanel.isNotSuppressed();
        // Both ipNetToMedia columns are set together, so testing one covers the other.
        if (this._ipNetToMediaNetAddress != null) {
            for (int length = this._ipNetToMediaPhysAddress.length, i = 0; i < length; ++i) {
                final boolean matches = getValue(this._ipNetToMediaPhysAddress[i]).equals(s);
                if (!notSuppressed) {
                    return;
                }
                if (matches) {
                    networkDeviceInfo.setIpNetToMediaNetAddress(getValue(this._ipNetToMediaNetAddress[i]));
                    list.add(networkDeviceInfo);
                    return;
                }
            }
        }
        // No ARP table or no match: the IP stays null so fillIpAddresses can try the MAC-to-IP map
        // later.
        networkDeviceInfo.setIpNetToMediaNetAddress(null);
        list.add(networkDeviceInfo);
    }

    /**
     * Pairs each port entry with every FDB item forwarded on that port, one ForwardingRecord per
     * pair.
     */
    private List buildLinks(final List list, final List list2) {
        final boolean suppressed = BasePanel.isSuppressed();
        final ArrayList<ForwardingRecord> result = new ArrayList<ForwardingRecord>();
        for (int size = list.size(), i = 0; i < size; ++i) {
            final ForwardingRecord forwardingRecord = new ForwardingRecord();
            final SwitchPortSettings switchPortSettings = (SwitchPortSettings) list.get(i);
            forwardingRecord.setSource(switchPortSettings);
            // Counting before and after shows whether addLinksForPort added anything for this
            // port.
            final int sizeBefore = result.size();
            this.addLinksForPort(switchPortSettings, list2, forwardingRecord, result);
            if (suppressed) {
                break;
            }
            // ports without forwarding entries still get a record
            if (result.size() == sizeBefore) {
                result.add(forwardingRecord);
            }
        }
        return result;
    }

    /**
     * Adds a new record, sharing the port's source, for each FDB item whose port string equals the
     * port's dot1dBasePort label.
     */
    private void addLinksForPort(final SwitchPortSettings switchPortSettings, final List list, final ForwardingRecord forwardingRecord, final List list2) {
        final String dot1dBasePort = switchPortSettings.getDot1dBasePort();
        final boolean notSuppressed = BasePanel.isNotSuppressed();
        for (int size = list.size(), i = 0; i < size; ++i) {
            final ForwardingRecord forwardingRecord2 = new ForwardingRecord();
            forwardingRecord2.setSource(forwardingRecord.getSource());
            final NetworkDeviceInfo networkDeviceInfo = (NetworkDeviceInfo) list.get(i);
            // Comparison is by string, so ports labelled with an ifName match only an FDB port
            // value that is exactly the same text.
            if (networkDeviceInfo.getDot1dTpFdbPort().equals(dot1dBasePort)) {
                forwardingRecord2.setTarget(networkDeviceInfo);
                list2.add(forwardingRecord2);
            }
            if (!notSuppressed) {
                break;
            }
        }
    }

    /**
     * Fills in missing IPs from the static MAC-to-IP map, in place, for records whose physical
     * address is a key there.
     */
    private List<ForwardingRecord> fillIpAddresses(final List<ForwardingRecord> list) {
        final boolean suppressed = BasePanel.isSuppressed();
        if (LinkRegistry._mac2Ip.size() > 0) {
            for (int i = 0; i < list.size(); ++i) {
                if (suppressed) {
                    break;
                }
                final ForwardingRecord forwardingRecord = list.get(i);
                // Only records that still have no IP are changed, so an address from the agent's
                // ARP table is never replaced.
                if (forwardingRecord.getIP() == null) {
                    final String physAddress = forwardingRecord.getPhysAddress();
                    if (physAddress != null && LinkRegistry._mac2Ip.containsKey(physAddress)) {
                        forwardingRecord.getTarget().setIpNetToMediaNetAddress(LinkRegistry._mac2Ip.get(physAddress).toString());
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns the static list from the last createSwitchPortView, or an empty list if none has
     * run.
     */
    public static List<ForwardingRecord> getLinks() {
        return LinkRegistry._links;
    }
}
