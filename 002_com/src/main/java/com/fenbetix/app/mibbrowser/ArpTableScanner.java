/*
 * Starts one ArpHostThread per configured switch host, so their ARP tables are read in parallel
 * and merged into the MAC-to-IP map given to the constructor. runArp only launches the threads and
 * returns without waiting for them. The map can still be filling after it returns. getArpTable and
 * getIpAddress are the static helpers those host threads call.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.CommunityTarget;
import com.fenbetix.protocol.snmp.SnmpConstants;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.Log;

import java.util.Map;

/**
 * ArpTable扫描
 * 
 */
public class ArpTableScanner extends Thread {
    /**
     * Written by every host thread at once; a MAC seen on several hosts keeps whichever IP was put
     * last.
     */
    Map<String, String> _mac2Ip;
    
    public ArpTableScanner( Map<String, String> m2i )
    {
        this._mac2Ip = m2i;
    }
    
    public void run()
    {
        runArp();
    }
    public void runArp(){
        boolean needCutOff = BasePanel.isNotSuppressed();
        SwitchConfig config = SwitchConfig.getInstance();

        String[] hosts = config.getHosts();
        String[] communities = config.getCommunities();
        for(int i=0; i<hosts.length; i++ ){
            // Hosts and communities are paired by index, so the communities array must be at least
            // as long as the hosts array.
            String ip = hosts[i], community0 = communities[i];
            new ArpHostThread( this, ip, community0).start();
            // When BasePanel.isNotSuppressed() returns false, only the first host's thread is
            // started.
            if (!needCutOff) {
                return;
            }
        }
    }

    public static SnmpVarBind[] getArpTable( String ip, String community )
    {
        // Five-second timeout and no retries; any failure is logged and gives null, which
        // ArpHostThread skips.
        CommunityTarget target = new CommunityTarget(ip, SnmpConstants.DEFAULT_SNMP_AGENT_PORT, community, null);
        try {
            SnmpSession session = new SnmpSession(target);
            session.setVersion(1);
            session.setTimeout(5000);
            session.setRetries(0);
            // Walks the ipNetToMediaPhysAddress column of the standard IP-MIB ARP table.
            return session.snmpGetSubtree(".1.3.6.1.2.1.4.22.1.2");
        }catch( Exception ex ){
            Log.error( ex );
            return null;
        }
    }

    public static String getIpAddress(int[] indices) {
        boolean needCutOff = BasePanel.isSuppressed();
        String ip = "";
        for (int i = 0; i < indices.length; i++) {
            ip += indices[i];
            if( needCutOff ) {
                break;
            }
            if (i != indices.length - 1) {
                ip += '.';
            }
        }
        return ip;
    }
}
