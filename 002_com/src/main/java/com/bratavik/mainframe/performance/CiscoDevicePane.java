/*
 * Offers a one-choice list of device metrics read with a single SNMP GETBULK request. init asks
 * for the first nine OIDS entries as non-repeaters and the last five as repeaters, up to 10 rows
 * each. processNonRepeators turns the first nine bindings into scalar metrics, and
 * processRepeators reads the interleaved table rows that follow. Both add entries to one map,
 * keyed by a display label that includes the current value, with an expression name as the value.
 * The map is stored in _exprs and passed to createComponent. Any failure, or an empty map, ends in
 * a RuntimeException "No data available".
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.bratavik.mainframe.msp.ClientProxy;

import java.util.HashMap;
import java.util.Map;

import org.openide.util.NbBundle;

class CiscoDevicePane extends SingleSelectHybridPane {

    /**
     * Label prefix put in front of each current value in the display keys.
     */
    private static final String CURRENT_VALUE_COLON = NbBundle.getMessage(CiscoDevicePane.class, "current_value") +": ";
    private static final String CURRENT_VALUE = NbBundle.getMessage(CiscoDevicePane.class, "current_value");

    public CiscoDevicePane(AgentProperties ap) {
        init(ap);
    }

    protected String getTitleBorderText() {
        return NbBundle.getMessage(ConciseCiscoMonitorFirstDialog.class,
                "Titile_cisco");
    }

    /**
     * Binding i answers request OID OIDS[i]. GETBULK returns the OID that follows each requested
     * one, so each startsWith test checks whether that following OID still lies in the wanted
     * column.
     */
    private void processNonRepeators(Map map, SnmpVarBind[] vbs, int nonRepeaters) {

        // These flags let the first CPU source found win. Bindings 3 or 4 suppress 5 to 8, and
        // bindings 5 or 6 suppress 7 and 8. This only works because the loop runs in ascending
        // order.
        boolean isCiscWithAvgBusy = false;
        boolean isWhitoutOldAvgBusy = false;
        for (int i = 0; i < nonRepeaters; ++i) {
            SnmpVarBind vb = vbs[i];
            SnmpOID oid = vb.getName();
            SnmpDataType data = vb.getValue();
            String v = data.toString();

            // Binding 2 is never shown on its own. It is read as the second operand of the index 1
            // entry.
            if (i == 2) {
                continue;
            } else if (isCiscWithAvgBusy && (i <= 8 && i >= 5)) {
                continue;
            } else if (isWhitoutOldAvgBusy && (i <= 8 && i >= 7)) {
                continue;
            } else if (data.getType() == 130) {
                continue;
            }

            if (i == 0) {
                if (oid.startsWith(".1.3.6.1.4.1.9.9.147.1.2.2.2.1.5")) {
                    map.put(NbBundle.getMessage(CiscoDevicePane.class, "active_connections")+". " + CURRENT_VALUE_COLON + v,
                            "Cisco PIX firewall: activeConnections");
                }

            } else if (i == 1) {
                if (oid.startsWith(".1.3.6.1.4.1.9.9.48.1.1.1.5.1")) {
                    // Percentage is used * 100 / (used + free), computed in long so the product
                    // cannot overflow int. For example, 300 used and 700 free gives 30%.
                    int poolU = Integer.parseInt(v);
                    int poolF = Integer.parseInt(vbs[2].getValue().toString());
                    map.put(NbBundle.getMessage(CiscoDevicePane.class, "memory_util") +". " + CURRENT_VALUE_COLON + (long) poolU * 100 / ((long) poolU + poolF) + "%",
                            "Cisco PIX firewall: memory utilization");
                }

            } else if (i == 3) {
                if (oid.startsWith(OIDS[3])) {
                    map.put(NbBundle.getMessage(CiscoDevicePane.class, "cpu_last1")+". " + CURRENT_VALUE_COLON + v,
                            "Cisco device: avgBusy1");
                    isCiscWithAvgBusy = true;
                }

            } else if (i == 4) {
                if (oid.startsWith(OIDS[4])) {
                    map.put(NbBundle.getMessage(CiscoDevicePane.class, "cpu_last5")+". " + CURRENT_VALUE_COLON + v,
                            "Cisco device: avgBusy5");
                    isCiscWithAvgBusy = true;
                }

            } else if (i == 5) {
                if (oid.startsWith(OIDS[5])) {
                    map.put(NbBundle.getMessage(CiscoDevicePane.class, "cpu_last1")+". " + CURRENT_VALUE_COLON + v,
                            "Cisco device: cpmCPUTotal1minRev@1");
                    isWhitoutOldAvgBusy = true;
                }

            } else if (i == 6) {
                if (oid.startsWith(OIDS[6])) {
                    map.put(NbBundle.getMessage(CiscoDevicePane.class, "cpu_last5")+". " + CURRENT_VALUE_COLON + v,
                            "Cisco device: cpmCPUTotal5minRev@1");
                    isWhitoutOldAvgBusy = true;
                }

            } else if (i == 7) {
                if (oid.startsWith(OIDS[7])) {
                    map.put(NbBundle.getMessage(CiscoDevicePane.class, "cpu_last1")+". " + CURRENT_VALUE_COLON + v,
                            "Cisco device: cpmCPUTotal1min@1");
                    isWhitoutOldAvgBusy = true;
                }

            } else if (i == 8) {
                if (oid.startsWith(OIDS[8])) {
                    map.put(NbBundle.getMessage(CiscoDevicePane.class, "cpu_last5")+". " + CURRENT_VALUE_COLON + v,
                            "Cisco device: cpmCPUTotal5min@1");
                    isWhitoutOldAvgBusy = true;
                }
            }

        }
    }

    /**
     * Repeater bindings come row by row, one binding for each of the five repeated OIDs, so (i -
     * startIndex) % 5 is the column. Column 0 is OIDS[9] and column 2 is OIDS[11]. Their
     * neighbours at i+1 and i+2 supply the description or the value.
     */
    private void processRepeators(Map map, SnmpVarBind[] vbs, int startIndex) {
        for (int i = startIndex; i < vbs.length; ++i) {
            int mod = (i - startIndex) % 5;
            if (mod != 0 && mod != 2) {
                continue;
            }

            SnmpDataType data = vbs[i].getValue();
            SnmpOID oid = vbs[i].getName();
            if (data.getType() == 130) {
                continue;
            }

            // The last sub-identifier of the row's OID becomes the "@" instance in the expression
            // name, so each table row gets its own entry.
            int suffix = oid.get(oid.getLength() - 1);
            if (mod == 0) {
                if (oid.startsWith(OIDS[9])) {
                    // The description comes from the OIDS[10] column of the same row, and the
                    // value from the OIDS[9] binding itself.
                    map.put("Temperature (" +
                            vbs[i + 1].getValue() + "). " + CURRENT_VALUE + "(celsius): "
                            + data,
                            "Cisco device: temperatureStatusValue@" + suffix);
                }

            } else if (mod == 2) {
                // Only rows whose OIDS[11] column reads "8" are listed. The value comes from the
                // OIDS[12] column, and the description from the OIDS[13] column unless that
                // binding has type 130.
                if (oid.startsWith(OIDS[11])
                        && data.toString().equals("8")) {
                    String info = "";
                    SnmpDataType obj = vbs[i + 2].getValue();
                    if (obj.getType() != 130) {
                        info = " (" + vbs[i + 2].getValue() + ")";
                    }

                    map.put(NbBundle.getMessage(CiscoDevicePane.class, "label_temperature") + info + ". "
                            + CURRENT_VALUE + "(celsius): "
                            + vbs[i + 1].getValue(),
                            "Cisco device: censorValue@" + suffix);
                }
            }
        }
    }

    private static final String[] OIDS = new String[]{
        ".1.3.6.1.4.1.9.9.147.1.2.2.2.1.4",
        ".1.3.6.1.4.1.9.9.48.1.1.1.5.0",
        ".1.3.6.1.4.1.9.9.48.1.1.1.6.0",
        "1.3.6.1.4.1.9.2.1.57", //avgBusy1
        "1.3.6.1.4.1.9.2.1.58", //avgBusy5
        ".1.3.6.1.4.1.9.9.109.1.1.1.1.7", //cpmCPUTotal1minRev
        ".1.3.6.1.4.1.9.9.109.1.1.1.1.8", //cpmCPUTotal5minRev
        ".1.3.6.1.4.1.9.9.109.1.1.1.1.4", //cpmCPUTotal1min
        ".1.3.6.1.4.1.9.9.109.1.1.1.1.5", //cpmCPUTotal5min
        ".1.3.6.1.4.1.9.9.13.1.3.1.3",
        ".1.3.6.1.4.1.9.9.13.1.3.1.2",
        ".1.3.6.1.4.1.9.9.91.1.1.1.1.1",
        ".1.3.6.1.4.1.9.9.91.1.1.1.1.4",
        ".1.3.6.1.2.1.47.1.1.1.1.2",
    };

    private void init(AgentProperties ap) {
        // Must equal the number of leading single-value entries in OIDS, because both parsers
        // split the response at this index.
        int nonRepeaters = 9;
        int MAX_REPEAT = 10;

        try {
            Map map = new HashMap();
            SnmpPdu pdu = ClientProxy.getInstance().snmpGetBulkRequest(ap, OIDS, nonRepeaters, MAX_REPEAT);
            if (pdu == null || pdu.getErrorStatus() != 0) {
                throw new RuntimeException("No data available");
            }

            SnmpVarBind[] vbs = pdu.getVarBinds();
            processNonRepeators(map, vbs, nonRepeaters);
            processRepeators(map, vbs, nonRepeaters);

            // _exprs is assigned before the empty check, so it holds the map even when init then
            // throws.
            _exprs = map;
            if (map.size() == 0) {
                throw new RuntimeException("No data available");
            }
            createComponent(map);
            
        } catch (Exception e) {
            // Every exception, including the two thrown above, is replaced by the same message.
            throw new RuntimeException("No data available");
        }
    }
}
