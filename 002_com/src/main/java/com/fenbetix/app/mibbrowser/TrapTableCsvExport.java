/*
 * Feeds WatchChartPanel's CSV export with the traps held by TrapReceiverPanel's trap table, using
 * the fixed COMMENT_LINE as the header. Each row holds the receive time, source IP, SNMP version,
 * uptime, trap OID and a text summary of the variable bindings. A version 1 trap is converted to
 * the version 2 form first, so uptime and trap OID are read the same way for every version.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpTrap;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.protocol.snmp.VarBindContainer;
import com.fenbetix.util.TimeSpan;
import com.fenbetix.util.ValueFormatter;

import java.util.Date;
import java.util.Vector;

class TrapTableCsvExport extends WatchChartPanel
{

    protected int getRowCount()
    {
       return TrapReceiverPanel.getTrapTableModel().getRowCount();
    }

    protected String[] getHeaders()
    {
        return COMMENT_LINE;
    }

    protected String[] getRowValues(int row)
    {
        boolean suppressCheckedExceptions = BasePanel.isSuppressed();
        Vector trapList = TrapReceiverPanel.getTrapTableModel().getTraps();
        ReceivedTrap bind = (ReceivedTrap)trapList.get(row);
        String lineValue[] = new String[COMMENT_LINE.length];
        // Date.toString formats the receive time in the local time zone.
        lineValue[0] = (new Date(bind.getTime())).toString();
        lineValue[1] = bind.getIpAddress();
        VarBindContainer trap = bind.getTrap();
        SnmpTrap v2Trap = null;
        if(trap instanceof SnmpV1Trap)
        {
            lineValue[2] = "1";
            v2Trap = ((SnmpV1Trap)trap).toV2Trap(false);
        } else
        {
            v2Trap = (SnmpTrap)trap;
            // A trap that is not v1 is labelled "2" when getVersion returns 1, and "3" for any
            // other value.
            lineValue[2] = String.valueOf(v2Trap.getVersion() != 1 ? "3" : "2");
        }
        // sysUpTime is in hundredths of a second (SNMP TimeTicks), so multiplying by 10 turns
        // 12345 ticks into 123450 thousandths.
        TimeSpan timeSpan = new TimeSpan(v2Trap.getSysUpTime() * 10L);
        lineValue[3] = timeSpan.toString();
        // When translateOID returns null, the OID's own toString is used instead.
        String oidStr = MibUtil.translateOID(v2Trap.getSnmpTrapOID(), true);
        if(oidStr == null)
            oidStr = v2Trap.getSnmpTrapOID().toString();
        lineValue[4] = oidStr;
        int varNum = trap.getVarBindCount();
        StringBuffer s = new StringBuffer();
        int i = 0;
        do
        {
            if(i >= varNum)
                break;
            SnmpVarBind varbind = trap.getVarBind(i);
            oidStr = MibUtil.translateOID(varbind.getName(), true);
            if(suppressCheckedExceptions)
                return lineValue;
            if(oidStr == null)
                oidStr = varbind.getName().toString();
            String value = ValueFormatter.processValue(varbind, null, null, true, false);
            // Each binding appends "OID: <name>. Value: <value>; ", so two bindings give e.g.
            // "OID: a. Value: 1; OID: b. Value: 2; ".
            s.append((new StringBuilder("OID: ")).append(oidStr).append(". ").append("Value: ").append(value).append("; ").toString());
            i++;
            if(suppressCheckedExceptions)
                break;
        } while(true);
        lineValue[5] = s.toString();
        return lineValue;
    }

    TrapTableCsvExport()
    {
    }

    public static final String COMMENT_LINE[] = {
        "time", "IP", "version", "timestamp", "snmpTrapOID", "varbinds"
    };

}
