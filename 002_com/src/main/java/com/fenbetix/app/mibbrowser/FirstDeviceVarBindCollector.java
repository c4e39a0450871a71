/*
 * Receives the PDUs of one device's SNMP walk and appends the first varbind of each to the
 * caller's names and values vectors through DeviceComparison.addItem. A PDU with no more data
 * closes the session, and PDUs failing DeviceComparison.checkError are skipped.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.Message;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;

import java.util.Vector;

class FirstDeviceVarBindCollector implements MessageListener
{
    private Vector _names1;
    private Vector _values1;
    
    public FirstDeviceVarBindCollector(Vector names, Vector values)
    {
        _names1 = names;
        _values1 = values;
    }
    
    @Override
    public void handleMsg(Object source, Message msgObj)
    {
        SnmpPdu pdu = (SnmpPdu)msgObj;
        if( !pdu.hasMore() )
        {
            ((SnmpSession)source).close();
            return;
        }
        if( !DeviceComparison.checkError(pdu))
        {
            return;
        }
        
        SnmpVarBind vb = pdu.getFirstVarBind();
        DeviceComparison.addItem(_names1,_values1,vb);
    }
}
