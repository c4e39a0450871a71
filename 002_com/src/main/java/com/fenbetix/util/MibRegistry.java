/*
 * Indexes parsed MIB trees into static tables that every instance shares, so an instance exists
 * only to index one module while it is being constructed. The constructor walks the module's tree
 * through MibNode.traverse, which calls handleNode for each node. Each node goes into a table,
 * scalar or other index, keyed by upper-case name, by name plus ":" and a version tag, and by OID.
 * The static loadMib and loadMibs methods parse with MibParser and then construct an instance to
 * do the indexing. Name lookups try the versioned key first and fall back to the plain name.
 */
package com.fenbetix.util;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.bratavik.server.msp.Command;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

public class MibRegistry implements NodeHandler {
    /**
     * Roots of the trees already indexed, in load order; a root found here is not walked again,
     * and the search methods scan the trees in this order.
     */
    private static ArrayList _roots = new ArrayList();
    /**
     * Table nodes keyed by OID; get() expects a lookup here to return a table node whose OID may
     * be shorter than the key.
     */
    private static OidPrefixMap _tableOidMap = new OidPrefixMap();
    private static OidPrefixMap _tableNameMap = new OidPrefixMap();
    private static Hashtable _scalarOidMap = new Hashtable();
    /**
     * Maps upper-case names, plain and versioned, to the OIDs of every indexed node; for scalars
     * the OID carries the instance suffix.
     */
    private static Hashtable _nameMap = new Hashtable();
    /**
     * Holds scalar and other nodes keyed by OID, with scalars stored without the .0 suffix;
     * searchOther reads it.
     */
    private static Hashtable _oidMap = new Hashtable();
    private static HashSet _scalarMap = new HashSet();
    /**
     * Holds SNMPv1 traps keyed as the enterprise OID, then ".0.", then the trap number.
     */
    private static Hashtable _v1traps = new Hashtable();
    private String _version;
    private boolean _stopFurtherProcessing;

    /**
     * Indexes one parsed module into the shared tables; the object itself keeps only the version
     * tag and the stop flag. An SNMPv2-SMI module is left unindexed, and a null parser root raises
     * RuntimeException.
     */
    public MibRegistry(MibParser mibParser, String version) {
        Command[] commands = MibBrowserUtil.getCommands();
        this._stopFurtherProcessing = false;
        this._version = version;
        Command[] commandArr = commands;
        MibNode root = mibParser.getRoot();
        if ("SNMPv2-SMI".equals(mibParser.getMibModuleName())) {
            this._stopFurtherProcessing = true;
            return;
        }
        if (root == null) {
            throw new RuntimeException("MIB parsing failed");
        }
        MibNode mibNode = (MibNode) root.getRoot();
        if (_roots.contains(mibNode)) {
            return;
        }
        MibNode.traverse(mibNode, this);
        _roots.add(mibParser.getRoot());
        // Only traps without a tree node and whose enterprise is not "snmp" are indexed here.
        Vector traps = mibParser.getTraps();
        int size = traps.size();
        for (int i = 0; i < size; i++) {
            TrapInfo trapInfo = (TrapInfo) traps.get(i);
            if (trapInfo.getMibTreeNode() == null) {
                String enterprise = trapInfo.getEnterprise();
                String enterpriseOID = trapInfo.getEnterpriseOID();
                // The mask reads the trap number as unsigned 32-bit, so -1 becomes 4294967295;
                // enterprise 1.3.6.1.4.1.9 with trap 5 gives the key "1.3.6.1.4.1.9.0.5".
                long trapNumber = trapInfo.getTrapNumber() & 4294967295L;
                if (!"snmp".equals(enterprise)) {
                    _v1traps.put(enterpriseOID + ".0." + trapNumber, trapInfo);
                }
            }
            if (commandArr == null) {
                break;
            }
        }
    }

    public boolean stopFurtherProcessing() {
        return this._stopFurtherProcessing;
    }

    /**
     * Takes a key in the form the constructor builds and returns the trap's name, or null when no
     * trap is stored under it.
     */
    public static String getSnmpV1TrapName(String snmpOID) {
        TrapInfo trapInfo = (TrapInfo) _v1traps.get(snmpOID);
        if (trapInfo == null) {
            return null;
        }
        return trapInfo.getName();
    }

    public static TrapInfo getSnmpV1Trap(String snmpOID) {
        return (TrapInfo) _v1traps.get(snmpOID);
    }

    /**
     * Clearing _roots as well lets the same trees be indexed again on the next load.
     */
    private static void clearCaches() {
        _tableOidMap.clear();
        _tableNameMap.clear();
        _scalarOidMap.clear();
        _nameMap.clear();
        _oidMap.clear();
        _scalarMap.clear();
        _v1traps.clear();
        _roots.clear();
    }

    /**
     * Returns the live list, so any change a caller makes affects the duplicate check and every
     * search.
     */
    public static ArrayList getRoots() {
        return _roots;
    }

    /**
     * Returns the first match found across the roots in load order, or null when no tree has the
     * name; case is ignored.
     */
    public static MibNode searchIgnoreCase(String name) {
        int size = _roots.size();
        Command[] commands = MibBrowserUtil.getCommands();
        int i = 0;
        Command[] commandArr = commands;
        while (i < size) {
            MibNode search = ((MibNode) _roots.get(i)).searchIgnoreCase(name);
            if (search != null) {
                return search;
            }
            i++;
            if (commandArr == null) {
                break;
            }
        }
        return null;
    }

    /**
     * A node matches only when its parent's name also matches; both comparisons ignore case.
     */
    public static MibNode searchIgnoreCase(String nodeName, String parentName) {
        int size = _roots.size();
        Command[] commands = MibBrowserUtil.getCommands();
        int i = 0;
        Command[] commandArr = commands;
        while (i < size) {
            MibNode findNodeByNameAndParent = findNodeByNameAndParent((MibNode) _roots.get(i), nodeName, parentName);
            if (findNodeByNameAndParent != null) {
                return findNodeByNameAndParent;
            }
            i++;
            if (commandArr == null) {
                break;
            }
        }
        return null;
    }

    /**
     * Searches depth-first: the node itself, then its first child's subtree, then its next
     * sibling, so recursion depth grows with both tree depth and sibling count. The search holds
     * the tree root's monitor, which the recursion can re-enter because Java monitors are
     * reentrant. A node without a parent never matches.
     */
    static MibNode findNodeByNameAndParent(MibNode mibNode, String str, String str2) {
        MibNode findNodeByNameAndParent;
        synchronized (mibNode.getRoot()) {
            if (mibNode.getName().toString().equalsIgnoreCase(str)) {
                MibNode mibNode2 = (MibNode) mibNode.getParent();
                if (mibNode2 != null && mibNode2.getName().toString().equalsIgnoreCase(str2)) {
                    return mibNode;
                }
            }
            MibNode mibNode3 = null;
            if (mibNode._firstChild != null) {
                mibNode3 = findNodeByNameAndParent((MibNode) mibNode._firstChild, str, str2);
            }
            if (mibNode3 != null) {
                return mibNode3;
            }
            if (mibNode._nextSibling != null && (findNodeByNameAndParent = findNodeByNameAndParent((MibNode) mibNode._nextSibling, str, str2)) != null) {
                return findNodeByNameAndParent;
            }
            return null;
        }
    }

    public static void loadMibs(String[] fileNames, boolean isRemote) throws IOException, MibParseException {
        loadMibs(fileNames, isRemote, null);
    }

    /**
     * Parses and indexes each file in order and stops at the first MibParseException, leaving the
     * earlier files indexed. The exception takes the file name as its module name when it carries
     * none.
     */
    public static void loadMibs(String[] fileNames, boolean isRemote, String version) throws IOException, MibParseException {
        Command[] commands = MibBrowserUtil.getCommands();
        int i = 0;
        Command[] commandArr = commands;
        while (i < fileNames.length) {
            try {
                MibParser mibParser = MibParser.loadMib(fileNames[i], isRemote);
                new MibRegistry(mibParser, version);
                i++;
            } catch (MibParseException e) {
                if (e.getMibModuleName() == null) {
                    e.setMibModuleName(fileNames[i]);
                }
                throw e;
            }
            if (commandArr == null) {
                break;
            }
        }
    }

    public static MibParser loadMib(String fileName, boolean isRemote) throws IOException, MibParseException {
        return loadMib(fileName, isRemote, null);
    }

    /**
     * Parses one file, indexes it and returns the parser; the version tag is added to the name
     * keys of each node from this module.
     */
    public static MibParser loadMib(String fileName, boolean isRemote, String version) throws IOException, MibParseException {
        MibParser loadMib = MibParser.loadMib(fileName, isRemote);
        new MibRegistry(loadMib, version);
        return loadMib;
    }

    public static MibParser loadMib(Reader reader, boolean isRemote, String version) throws IOException, MibParseException {
        MibParser loadMib = MibParser.loadMib(reader, isRemote);
        new MibRegistry(loadMib, version);
        return loadMib;
    }

    /**
     * Unlike the file form, a parse failure here propagates without any module name being filled
     * in.
     */
    public static void loadMibs(Reader[] readers, boolean isRemote, String version) throws IOException, MibParseException {
        Command[] commands = MibBrowserUtil.getCommands();
        int i = 0;
        Command[] commandArr = commands;
        while (i < readers.length) {
            MibParser loadMib = MibParser.loadMib(readers[i], isRemote);
            new MibRegistry(loadMib, version);
            i++;
            if (commandArr == null) {
                break;
            }
        }
    }

    public static MibParser loadMib(Reader reader) throws IOException, MibParseException {
        return loadMib(reader, null);
    }

    public static MibParser loadMib(Reader reader, String version) throws IOException, MibParseException {
        MibParser loadMib = MibParser.loadMib(reader);
        new MibRegistry(loadMib, version);
        return loadMib;
    }

    /**
     * Only _roots is updated here; the module's names, OIDs and traps stay in the indexes until
     * unloadAllMibs runs.
     */
    public static void unloadMib(String fileName) {
        MibParser mibParser = MibParser.getMibParser(fileName);
        if (mibParser != null) {
            MibNode root = mibParser.getRoot();
            if (root != null) {
                _roots.remove(root);
            }
        }
        MibParser.unloadMib(fileName);
    }

    public static void unloadAllMibs() {
        MibParser.unloadAllMibs();
        clearCaches();
    }

    /**
     * Called once per node during the constructor's traversal: table nodes go to indexTableNode,
     * scalar nodes go to indexScalarNode, and other nodes go to indexOtherNode.
     */
    @Override // com.fenbetix.util.NodeHandler
    public void handleNode(MibEntry mibEntry) {
        MibNode mibNode = (MibNode) mibEntry;
        Command[] commands = MibBrowserUtil.getCommands();
        if (mibNode.isTableNode()) {
            indexTableNode(mibNode);
            if (commands != null) {
                return;
            }
        }
        if (mibNode.isScalarNode()) {
            indexScalarNode(mibNode);
            if (commands != null) {
                return;
            }
        }
        indexOtherNode(mibNode);
    }

    /**
     * Table nodes go into the name maps and _tableOidMap but not into _oidMap, and a later module
     * with the same name replaces the plain-name entry. With version "v2", ifTable is stored under
     * "IFTABLE" and "IFTABLE:v2".
     */
    private void indexTableNode(MibNode mibNode) {
        SnmpOID oid = mibNode.getOID();
        String upperCase = mibNode.getName().toString().toUpperCase();
        _tableNameMap.put(upperCase, mibNode);
        _nameMap.put(upperCase, oid);
        if (this._version != null) {
            String str = upperCase + ":" + this._version;
            _tableNameMap.put(str, mibNode);
            _nameMap.put(str, oid);
        }
        _tableOidMap.put(oid, mibNode);
    }

    /**
     * _oidMap receives a new SnmpOID built before the suffix is added, so its key is the object
     * OID, while the scalar and name maps receive the instance OID.
     */
    private void indexScalarNode(MibNode mibNode) {
        SnmpOID oid = mibNode.getOID();
        _oidMap.put(new SnmpOID(oid), mibNode);
        // For example 1.3.6.1.2.1.1.1 becomes 1.3.6.1.2.1.1.1.0, so lookupOID("sysDescr") returns
        // the instance OID.
        if (!oid.endsWith("0")) {
            oid.append(".0");
        }
        _scalarOidMap.put(oid, mibNode);
        String upperCase = mibNode.getName().toString().toUpperCase();
        _scalarMap.add(upperCase);
        _nameMap.put(upperCase, oid);
        if (this._version != null) {
            String str = upperCase + ":" + this._version;
            _scalarMap.add(str);
            _nameMap.put(str, oid);
        }
    }

    private void indexOtherNode(MibNode mibNode) {
        SnmpOID oid = mibNode.getOID();
        String upperCase = mibNode.getName().toString().toUpperCase();
        _nameMap.put(upperCase, oid);
        _oidMap.put(oid, mibNode);
        if (this._version != null) {
            String str = upperCase + ":" + this._version;
            _nameMap.put(str, oid);
            _oidMap.put(oid, mibNode);
        }
    }

    public static boolean isScalarNode(String objectName) {
        return isScalarNode(objectName, null);
    }

    /**
     * Names are upper-cased but the version is not, so "sysDescr" with "v2" tries "SYSDESCR:v2"
     * first and then "SYSDESCR".
     */
    public static boolean isScalarNode(String objectName, String version) {
        String upperCase = objectName.toUpperCase();
        String str = upperCase;
        if (version != null) {
            str = upperCase + ":" + version;
        }
        boolean contains = _scalarMap.contains(str);
        if (!contains && version != null) {
            contains = _scalarMap.contains(upperCase);
        }
        return contains;
    }

    public static SnmpOID lookupOID(String objectName) {
        return lookupOID(objectName, null);
    }

    /**
     * Uses the same lookup order as isScalarNode and returns a new SnmpOID built from the stored
     * one, never the stored object itself; unknown names give null.
     */
    public static SnmpOID lookupOID(String objectName, String version) {
        String upperCase = objectName.toUpperCase();
        String str = upperCase;
        if (version != null) {
            str = upperCase + ":" + version;
        }
        SnmpOID snmpOID = (SnmpOID) _nameMap.get(str);
        if (version != null && snmpOID == null) {
            snmpOID = (SnmpOID) _nameMap.get(upperCase);
        }
        if (snmpOID != null) {
            snmpOID = new SnmpOID(snmpOID);
        }
        return snmpOID;
    }

    public static MibNode lookupTableNode(String objectName) {
        return lookupTableNode(objectName, null);
    }

    public static MibNode lookupTableNode(String objectName, String version) {
        String upperCase = objectName.toUpperCase();
        String str = upperCase;
        if (version != null) {
            str = upperCase + ":" + version;
        }
        MibNode mibNode = (MibNode) _tableNameMap.get(str);
        if (version != null && mibNode == null) {
            mibNode = (MibNode) _tableNameMap.get(upperCase);
        }
        return mibNode;
    }

    public static MibNode get(String str) {
        return get(new SnmpOID(str));
    }

    /**
     * An OID ending in .0 that names a scalar instance returns that scalar; otherwise the table
     * lookup decides. With ifTable at 1.3.6.1.2.1.2.2, that exact OID returns the table and
     * 1.3.6.1.2.1.2.2.1 returns its first child. Any other single extra arc returns null, and
     * longer OIDs such as 1.3.6.1.2.1.2.2.1.2.5 go to findGrandchildNode.
     */
    public static MibNode get(SnmpOID snmpOID) {
        MibNode findGrandchildNode;
        if (snmpOID.endsWith(".0") && (findGrandchildNode = (MibNode) _scalarOidMap.get(snmpOID)) != null) {
            return findGrandchildNode;
        }
        MibNode mibNode = (MibNode) _tableOidMap.get(snmpOID);
        if (mibNode == null) {
            return null;
        }
        int length = mibNode.getOID().getLength();
        int length2 = snmpOID.getLength();
        if (length == length2) {
            return mibNode;
        }
        if (length == length2 - 1) {
            if (snmpOID.endsWith(".1")) {
                return (MibNode) mibNode.getFirstChild();
            }
            return null;
        }
        return mibNode.findGrandchildNode(snmpOID);
    }

    /**
     * Exact match only: scalars are found by their OID without .0, and table nodes are not found
     * here at all.
     */
    public static MibNode searchOther(SnmpOID oid) {
        return (MibNode) _oidMap.get(oid);
    }
}
