/*
 * Protocol adapter that names its protocol "AGENTX" and hands the MBean server, port and listener,
 * with a fixed 1, to ProtocolAdapter.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.management.adapter.ProtocolAdapter;
import com.fenbetix.management.util.AdapterListener;

import javax.management.MBeanServer;

class AgentXAdapter extends ProtocolAdapter {

    public AgentXAdapter(MBeanServer mserver, int port, AdapterListener logListener) {
        super(mserver, port, 1, logListener);
    }

    @Override
    public String getProtocol() {
        return "AGENTX";
    }
}
