/*
 * Models a node in a sorted MIB tree keyed by SNMP OIDs, and createNode builds further MibNodes
 * for String or SnmpOID keys. Because isPartialName returns true, getName builds a node's name
 * from its parent's full name and its own raw name, all the way up to the root. A node can hold a
 * table row and a readiness value that doubles as a creation timestamp, which isCreationExpired
 * checks against a configured window. Most predicates return fixed defaults, and findTableNode
 * relies on isTableNode to find the enclosing table.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.MibEntry;
import com.fenbetix.util.SortedTreeNode;
import com.bratavik.server.msp.Command;

public class MibNode extends SortedTreeNode {

    //------------------------------------------------------------------------
    // static

    public static final byte NOT_ACCESSIBLE = 0;
    public static final byte ACCESSIBLE_FOR_NOTIFY = 1;
    public static final byte ACCESS_READ_ONLY = 2;
    public static final byte ACCESS_READ_WRITE = 3;
    public static final byte ACCESS_READ_CREATE = 4;

    // ---------------------------------------------------------------------------
    TableRow _tableEntry = null;
    /**
     * Any value above 0 counts as ready. The value 1 marks a node that never expires, and
     * isReadyExpired reads any other value as a millisecond timestamp.
     */
    long _isReady = 1;  // by default, every node is ready

    // ---------------------------------------------------------------------------
    public MibNode(SnmpOID id) {
        super(id);
    }

    public MibNode(SnmpOID id, MibEntry entry) {
        super(id, entry);
    }

    public MibNode(String id) {
        this(new SnmpOID(id));
    }

    public MibNode(String id, MibEntry entry) {
        this(new SnmpOID(id), entry);
    }

    public boolean isTableLeafNode() {
        return true;
    }

    public boolean isScalarNode() {
        return false;
    }

    /**
     * Works only when the parent is a MibTableNode; any other parent type makes the cast throw
     * ClassCastException.
     */
    public SnmpTableHandler getSnmpTable() {
        return ((MibTableNode) getParent())._table;
    }

    // ---------------------------------------------------------------------------
    public void setTableEntryObject(TableRow o) {
        _tableEntry = o;
    }

    public TableRow getTableEntryObject() {
        return _tableEntry;
    }

    // ---------------------------------------------------------------------------
    @Override
    protected MibEntry createNode(Comparable key, MibEntry value) {
        // Keys other than String or SnmpOID give null.
        if (key instanceof String) {
            return new MibNode((String) key, value);
        } else if (key instanceof SnmpOID) {
            return new MibNode((SnmpOID) key, value);
        } else {
            return null;
        }
    }

    public boolean isReady() {
        return _isReady > 0;
    }

    public void setReady(boolean isReady) {
        this._isReady = isReady ? 1l : 0l;
    }

    public void setReady(long newRowStatus) {
        this._isReady = newRowStatus;
    }

    public boolean isReadyExpired(long timeWindow) {
        if (_isReady == 1) {
            return false;
        } else {
            // Example: _isReady holds a timestamp 90,000 ms old and the window is 60,000 ms; since
            // 90,000 > 60,000, the node has expired.
            return (System.currentTimeMillis() - _isReady) > timeWindow;
        }
    }

    static boolean isCreationExpired(MibNode node) {
        // Nodes whose _isReady is 0 or below are never reported as expired. The 86,400,000 ms
        // default applies only when no default config exists.
        if (node.isReady()) {
            SnmpConfigBase config = SnmpConfig.getDefaultConfig();
            // 1 day default
            long timeWindow = 24 * 60 * 60 * 1000;
            if (config != null) {
                timeWindow = config.getUnderCreationTimeWindow();
            }
            return node.isReadyExpired(timeWindow);

        } else {
            return false;
        }
    }

    // ---------------------------------------------------------------------------
    public boolean isRegistered() {
        return true;
    }

    public void setRegistered(boolean value) {
        // nothing to do
    }

    public void setPartialName(boolean value) {
        // nothing to do
    }

    public boolean isPartialName() {
        return true;
    }

    public boolean isGroupNode() {
        return false;
    }

    public boolean isTableNode() {
        return false;
    }

    //------------------------------------------------------------------------
    @Override
    public Comparable getName() {
        if (isPartialName() && getRoot() != this) {
            if (getParent() != null) {
                // The parent's getName recurses upward in turn, so the result depends on every
                // ancestor's raw name up to the root.
                return new SnmpOID((SnmpOID) getParent().getName(), (SnmpOID) getRawName());
            } else {
                return super.getName();
            }
        } else {
            return super.getName();
        }
    }

    public int getAccess() {
        return MibNode.NOT_ACCESSIBLE;
    }

    public String getObjectName() {
        return null;
    }

    //------------------------------------------------------------------------
    public String getMibNodeName() {
        return null;
    }

    //------------------------------------------------------------------------
    MibTableNode findTableNode() {
        MibEntry result = null;
        MibNode p = this;
        Command commands[] = SnmpVarBind.getCommands();
        // The walk goes upward only while commands is non-null. When it is null, the loop stops
        // after checking this node, so a result comes back only if this node is itself a table
        // node. A null result means no table node was found.
        while (p != null) {
            if (p.isTableNode()) {
                result = p;
                break;
            } else {
                p = (MibNode) p.getParent();
            }
            if (commands != null) {
                continue;
            }
            break;
        }
        return (MibTableNode) result;
    }

    static MibTableNode findTableNode(MibNode node) {
        return node.findTableNode();
    }
}
