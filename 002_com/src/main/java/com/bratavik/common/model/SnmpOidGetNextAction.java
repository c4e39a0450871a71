/*
 * GET-NEXT query that returns the binding following the configured OID, which SnmpOidAction can
 * then process.
 */
package com.bratavik.common.model;

import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpSession;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SnmpOidGetNextAction extends SnmpOidAction {
    private static Logger _logger = Logger.getLogger(SnmpOidGetNextAction.class.getName());
    
    public SnmpOidGetNextAction() {
    }
    
    public SnmpOidGetNextAction(String oid) {
        _oid = new SnmpOID(oid);
    }

    public int getType() {
        return GET_NEXT_ACTION;
    }

    @Override
    protected ArrayList fetchVarBinds(SnmpSession session) {
        ArrayList list = new ArrayList();

        try {
            list.add(session.snmpGetNextRequest(_oid).getFirstVarBind());
            return list;
        }
        catch (TimeoutException ex) {
            _logger.error(ex);
        }
        catch (IOException ex) {
            _logger.error(ex);
        }
        
        return null;
    }

    
}
