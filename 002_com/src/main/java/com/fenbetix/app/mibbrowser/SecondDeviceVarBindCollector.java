/*
 * Feeds each answering PDU of a walk into DeviceComparison.addItem for the second device, closing
 * the session once a PDU reports no more data.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.Message;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;

import java.util.Vector;

/**
 * Same collection as FirstDeviceVarBindCollector, writing into a second pair of caller-owned vectors.
 */
class SecondDeviceVarBindCollector implements MessageListener
{
    private Vector _names2;
    private Vector _values2;
    
    public SecondDeviceVarBindCollector(Vector names, Vector values)
    {
        _names2 = names;
        _values2 = values;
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
        // PDUs rejected by DeviceComparison.checkError add nothing to the vectors.
        if( !DeviceComparison.checkError(pdu))
        {
            return;
        }
        // Only the first varbind of each PDU is recorded.
        SnmpVarBind vb = pdu.getFirstVarBind();
        DeviceComparison.addItem(_names2,_values2,vb);
    }
}
