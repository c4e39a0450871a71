package com.bratavik.common.model;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.bratavik.common.util.CompactProperties;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Reads every varbind under the OID, e.g. one per row of a table column.
 */
public class SnmpOidGetSubtreeAction extends SnmpOidAction {
    private static Logger _logger = Logger.getLogger(SnmpOidGetSubtreeAction.class.getName());

    public SnmpOidGetSubtreeAction() {
    }

    public SnmpOidGetSubtreeAction(String oid) {
        _oid = new SnmpOID(oid);
    }

    public SnmpOidGetSubtreeAction(String oid, CompactProperties mapping) {
        this(oid);
        _mapping = mapping;
    }

    public int getType() {
        return GET_SUBTREE_ACTION;
    }

    @Override
    protected ArrayList fetchVarBinds(SnmpSession session) {
        try {
            return new ArrayList(Arrays.asList(session.snmpGetSubtree(_oid.toString())));
        }
        catch (IOException ex) {
            _logger.error(ex);
        }

        return null;
    }
}
