/*
 * Reads one host's ARP physical-address subtree over SNMP on its own thread and records each
 * MAC-to-IP pair in the scanner's shared map.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.ValueFormatter;

class ArpHostThread extends Thread {
    final String ip;

    final String community;

    final ArpTableScanner scanner;

    ArpHostThread(ArpTableScanner scanner, String ip, String community) {
        super();
        this.scanner = scanner;
        this.ip = ip;
        this.community = community;
    }

    public void run() {
        boolean needCutOff = BasePanel.isSuppressed();
        SnmpVarBind[] vbs = ArpTableScanner.getArpTable(this.ip, this.community);
        if( vbs!=null ) {
            for (SnmpVarBind vb : vbs) {
                // The four index values that LinkRegistry.getIndexValue takes from the binding are
                // joined by getIpAddress into a dotted IP; the binding's value is formatted as the
                // MAC.
                int[] indexValues = LinkRegistry.getIndexValue(vb, 4);
                String ip = ArpTableScanner.getIpAddress(indexValues);
                String mac = ValueFormatter.processOctetString(vb.getValue(), "PhysAddress");
                this.scanner._mac2Ip.put(mac, ip);
                // When BasePanel.isSuppressed() was true at start, only the first binding is
                // stored.
                if (needCutOff) {
                    break;
                }
            }
        }
    }
}
