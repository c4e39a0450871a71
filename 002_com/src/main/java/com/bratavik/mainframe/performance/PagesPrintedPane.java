/*
 * Reads a printer's lifetime page count with an SNMP GET and shows it beside a preselected check
 * box in a monitor pane. Construction fails with a localized error when the agent gives no answer,
 * so a pane only exists when a value was read.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.util.AgentProperties;
import com.bratavik.common.util.SNMPWizardMonitorUtil;
import com.bratavik.mainframe.msp.ClientProxy;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class PagesPrintedPane extends SnmpDevicesMonitorPane {
    private String _pageCount;

    public PagesPrintedPane(AgentProperties para) throws Exception {
        initComponent(para);
    }

    /**
     * Returns the first variable binding's value as text, or null when the request yields no PDU.
     */
    public static String doPagesPrintedSessionValid(AgentProperties para) throws Exception {
        String pageCount = null;
        SnmpPdu pdu = ClientProxy.getInstance().snmpGetRequest(para, SNMPWizardMonitorUtil.PRT_MARKER_LIFE_COUNT_OID);
        if (pdu != null) {
            pageCount = pdu.getVarBind(0).getValue().toString();
        }
        return pageCount;
    }

    public void initComponent(AgentProperties para) throws Exception {
        _pageCount = doPagesPrintedSessionValid(para);
        if (_pageCount == null) {
            throw new Exception(NbBundle.getMessage(PagesPrintedPane.class, "MSG_get_data_error"));
        }
        // An empty map is passed; the count reaches the pane through _pageCount instead.
        Map parameters = new HashMap();

        createComponent(parameters);
    }

    protected JPanel initDevicesPane(Map parameters) {
        JPanel devices = new JPanel(new BorderLayout());

        MonitorCheckBox pageCount = new MonitorCheckBox(0, fromBundle("Label_pages_printed"));
        pageCount.setSelected(true);

        // Reads _pageCount, which initComponent sets before building the pane; e.g. a count of
        // 1200 shows as "( <bundle label>: 1200 )".
        JLabel pageValue = new JLabel("       ( " + fromBundle("current_value") + ": " + _pageCount + " )");

        devices.add(pageCount, BorderLayout.WEST);
        devices.add(pageValue, BorderLayout.CENTER);

        return devices;
    }

    protected String getTitleBorderText() {
        return fromBundle("Title_printer");
    }

    private static String fromBundle(String key) {
        return NbBundle.getMessage(PagesPrintedPane.class, key);
    }
}
