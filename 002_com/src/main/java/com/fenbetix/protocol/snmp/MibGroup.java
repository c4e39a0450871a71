package com.fenbetix.protocol.snmp;

import java.util.Collection;

public abstract class MibGroup
        implements MibGroupMBean {

    MibTableNode _groupNode;

    /*
     * This constructor is meant to be used by subclasses.
     * It looks up the group node and marks it as registered.
     *
     * @param root the root node of the MIB tree
     * @param oid the OID of the group node
     */
    public MibGroup(MibTableNode root, String oid) {
        // A ClassCastException is thrown if the node at oid is not a MibTableNode. If search
        // returns null, setRegistered throws NullPointerException.
        _groupNode = (MibTableNode) root.search(new SnmpOID(oid));
        _groupNode.setRegistered(true);
    }

    /**
     * The set hooks do nothing by default, so subclasses override only the ones they need.
     */
    public void preSetValue(SnmpVarBind vb, SnmpPdu req) {

    }

    public void postSetValue(SnmpVarBind vb, SnmpPdu req) {

    }

    /**
     * By default every set is accepted.
     */
    public boolean preSetValue(SnmpVarBind vb, Collection rowList) {
        return true;
    }

    public void postSetValue(SnmpVarBind vb, Collection rowList) {

    }

}
