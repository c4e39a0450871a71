/*
 * Single GET query for the configured OID, returning its one binding for SnmpOidAction to process.
 */
package com.bratavik.common.model;

import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpSession;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SnmpOidGetAction extends SnmpOidAction {
    private static Logger _logger = Logger.getLogger(SnmpOidGetAction.class.getName());
    
    public final static String IF_HIGH_SPEED_OID = ".1.3.6.1.2.1.31.1.1.1.15";
    
    public SnmpOidGetAction() {
    }
    
    public SnmpOidGetAction(String oid) {
        _oid = new SnmpOID(oid);
    }

    public int getType() {
        return GET_ACTION;
    }

    @Override
    protected ArrayList fetchVarBinds(SnmpSession session) {
        ArrayList list = new ArrayList();

        try {
            list.add(session.snmpGetRequest(_oid).getFirstVarBind());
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
