/*
 * Builds a CPU monitoring pane from SNMP data, picking the agent by operating system. For "linux"
 * it queries only the NET-SNMP-style scalar; for any other name it tries the Windows-style table
 * first and falls back to NET-SNMP. Each successful path fills an index-to-description map, hands
 * it to createComponent and sets the expression name. If no path succeeds, the constructor throws
 * with a bundled error message.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.app.mibbrowser.SnmpUtil;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.bratavik.mainframe.msp.ClientProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.NbBundle;

public class CPUMonitorPane extends SnmpDevicesMonitorPane {

    /**
     * Stays empty until an agent path succeeds.
     */
    private String _expressionName = ""; //NOI18N
    private static final String LINUX_OS = "linux"; //NOI18N

    public CPUMonitorPane(String osName, AgentProperties properties) throws Exception {
        initCPUComponent(osName, properties);
    }

    private void initCPUComponent(String osName, AgentProperties properties)
            throws Exception {
        if ((osName != null && osName.length() != 0 && osName
                .equalsIgnoreCase(LINUX_OS))) {

            if (osName != null && osName.equalsIgnoreCase(LINUX_OS)) {
                if (!doNetSnmpAgent(properties)) {
                    throw new Exception(
                            NbBundle.getMessage(CPUMonitorPane.class, "MSG_get_data_error")); //NOI18N
                }
            }
        } // Other operating systems: try the Windows agent, then NET-SNMP
        else {
             if (!doWindowsSnmpAgent(properties)) {
                 if (!doNetSnmpAgent(properties)) {
                     throw new Exception(
                            NbBundle.getMessage(CPUMonitorPane.class, "MSG_get_data_error")); //NOI18N
                 }
             }
        }
    }
    
    private boolean doNetSnmpAgent(AgentProperties properties) throws Exception {
        Map<Integer, String> GID2DescrMap = null;
        SnmpPdu returnPdu = ClientProxy.getInstance().snmpGetRequest(properties, ".1.3.6.1.4.1.2021.11.1.0");
        Integer ssCpuIdle = getSSIndex(returnPdu);
               
        String descr = fromBundle("Label_all_cpu_util"); //NOI18N

        // A result of -1 means an authentication failure, an error status or no value returned; no
        // component is created then.
        if (ssCpuIdle.intValue() == -1) {
            return false;
        }

        GID2DescrMap = new HashMap<Integer, String>();

        GID2DescrMap.put(ssCpuIdle, descr);

        createComponent(GID2DescrMap);
        _expressionName = "CPU Utilization from NET-SNMP agent"; //NOI18N

        return true;
    }
    
    private boolean doWindowsSnmpAgent(AgentProperties properties) throws IOException{
        Map<Integer, String> GID2DescrMap = null;
        
        // Each row's OID in column 1 of this table later yields a device index.
        String tableOID = SnmpUtil.getTableOID(new SnmpOID(
                ".1.3.6.1.2.1.25.3.3.1.2"));
        SnmpTableModel model = ClientProxy.getInstance().snmpGetTable(properties, tableOID);
        List oidList = getAllProcessorLoadOids(model, 1);
        
        // Missing or empty data makes this path fail so the caller can try NET-SNMP. An empty
        // description map still counts as success but creates no component.
        if (model == null || model.getColumnCount() <= 0 || oidList == null || oidList.size() == 0) {
            return false;
        }
        
        GID2DescrMap = getDeviceIndex2DescrMap(properties, oidList);
        if (!(GID2DescrMap.isEmpty())){
            createComponent(GID2DescrMap);
        }
        
        _expressionName = "CPU load from MS Windows agent"; //NOI18N

        return true;
    }
    
    /**
     * Returns -1 on authentication failure or a positive error status. Otherwise it returns the
     * translated value of the last non-null var-bind as an Integer; a non-numeric value makes
     * Integer.valueOf throw.
     */
    private Integer getSSIndex(SnmpPdu returnPdu) throws Exception{
        String SSIndex = null;
        Integer o_ssIndex = -1;
        
        if (returnPdu.isSnmpV3AuthenticationFailed() || returnPdu.getErrorStatus() > 0) {
            return o_ssIndex;
        }

        int varBindCount = returnPdu.getVarBindCount();
        for (int i = 0; i < varBindCount; i++) {
            SnmpVarBind sb = returnPdu.getVarBind(i);
            SnmpDataType value = sb.getValue();

            if (value != null) {
                SSIndex = value.toString();

                SSIndex = MibUtil.translateValue(sb.getName(), SSIndex);

                o_ssIndex = Integer.valueOf(SSIndex);
            }

        }
        return o_ssIndex;
    }
    
    /**
     * Collects the name OID of each cell in sourceColumn, skipping blank ones; a null model gives
     * an empty list.
     */
    private List getAllProcessorLoadOids(SnmpTableModel model, int sourceColumn){
        List list = new ArrayList();
        if (model == null) {
            return list;
        }

        int rowCount = model.getRowCount();

        for (int i = 0; i < rowCount; i++) {
            String oid = model.get(i, sourceColumn).getName().toString();

            if (oid == null || oid.trim().length() == 0) {
                continue;
            }

            list.add(oid);
        }
        return list;
    }
    
    /**
     * Takes the last arc of each OID as the device index, for example 769 from an OID ending
     * ".769". It then queries the second OID with that index appended. Each non-null value is
     * translated and stored under the index; a null value stores "". Failed responses add nothing,
     * and a repeated index keeps the last value.
     */
    private Map getDeviceIndex2DescrMap(AgentProperties properties, List oidList) throws IOException{
         Map<Integer, String> index2Descr = new HashMap<Integer, String>();
         
         int size = oidList.size();
        for (int i = 0; i < size; i++) {
            String oidString = (String) oidList.get(i);
            int length = oidString.length();
            int index = oidString.lastIndexOf(".");

            int result = Integer.parseInt(oidString.substring((index + 1),
                    length));
        
            SnmpPdu returnPdu = ClientProxy.getInstance().snmpGetRequest(properties, ".1.3.6.1.2.1.25.3.2.1.3." + result);
            
            
            if (!returnPdu.isSnmpV3AuthenticationFailed() && returnPdu.getErrorStatus() <= 0) {
                int varBindCount = returnPdu.getVarBindCount();

                for (int j = 0; j < varBindCount; j++) {
                    SnmpVarBind sb = returnPdu.getVarBind(j);
                    SnmpDataType rv = sb.getValue();

                    String rc = null;
                    if (rv == null) {
                        rc = "";
                    } else {
                        rc = rv.toString();
                    }

                    rc = MibUtil.translateValue(sb.getName(), rc);
                    index2Descr.put(result, rc);
                }
            }
        }
        return index2Descr;
    }

    public String getExpressionName() {
        return _expressionName;
    }

    protected String getTitleBorderText() {
        return fromBundle("Title_cpu");
    }

    private static String fromBundle(String key) {
        return NbBundle.getMessage(CPUMonitorPane.class, key);
    }
}
