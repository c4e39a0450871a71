package com.bratavik.mainframe.performance;

import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.util.AgentProperties;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.SNMPWizardMonitorUtil;
import com.bratavik.mainframe.msp.ClientProxy;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * Panel that shows the printer status read over SNMP at construction, next to a legend of five
 * numbered status texts.
 */
public class StatusOfPrinterPane extends SnmpDevicesMonitorPane {

    private String _status;

    /**
     * Legend texts in order; entry i-1 is shown beside the number i, so the order here is the
     * numbering.
     */
    private String[] _statuses = { fromBundle("Status_of_printer_1"),
            fromBundle("Status_of_printer_2"), fromBundle("Status_of_printer_3"), fromBundle("Status_of_printer_4"),
            fromBundle("Status_of_printer_5") };

    /**
     * Constructs the <code>Status of printer Panel</code> with default values of selected network device.
     * 
     * @param prop default values of selected network device
     * @throws Exception if the snmp request fails or returns no data
     */
    public StatusOfPrinterPane(AgentProperties prop) throws Exception {
        super();
        // Reads the status before any component is built, so a failed read aborts construction and
        // no panel is shown.
        initComponent(prop);
    }

    /**
     * Requests the status of printer OID from the given network device.
     * 
     * @param data default configuration value of network device
     * @return the current status value, or null if no <code>SnmpPdu</code> was returned
     * @throws Exception throws if the SNMP request fails.
     */
    public static String doStatusOfPrinterSessionValid(AgentProperties data) throws Exception {
        // One GET of the device status OID; only the first variable binding of the reply is used.
        SnmpPdu pdu = ClientProxy.getInstance().snmpGetRequest(data, SNMPWizardMonitorUtil.HR_DEVICE_STATUS_OID);
        String status = null;
        if (pdu != null) {// NOSONAR
            status = pdu.getVarBind(0).getValue().toString();
        }

        return status;
    }

    /**
     * The status must be read before createComponent, because initDevicesPane renders the stored
     * value into its label.
     */
    public void initComponent(AgentProperties prop) throws Exception {
        _status = doStatusOfPrinterSessionValid(prop);
        // A null status means no PDU came back, which is reported as a data error instead of
        // showing an empty value.
        if (_status == null) {
            throw new Exception(NbBundle.getMessage(PagesPrintedPane.class, "MSG_get_data_error"));
        }

        createComponent(new HashMap<>());
    }

    // init UI components
    @Override
    protected JPanel initDevicesPane(Map prop) {
        JPanel panel = new JPanel(new BorderLayout());
        String labelStatus = fromBundle("Label_status_of_printer");
        MonitorCheckBox box = new MonitorCheckBox(1, labelStatus);
        box.setSelected(true);

        JLabel valueLabel = new JLabel("       ( " + fromBundle("current_value") + ": " + _status + " )");//NOI18N

        panel.add(box, BorderLayout.WEST);
        panel.add(valueLabel, BorderLayout.CENTER);
        JPanel statusPanel = createStatusPanel();
        panel.add(statusPanel, BorderLayout.SOUTH);

        return panel;
    }

    /**
     * Five content rows with four 15px gap rows give the nine row specs; with more legend entries,
     * the row spec must grow to match.
     */
    private JPanel createStatusPanel() {
        FormLayout layout = new FormLayout("default,20px,default",
                "default,15px,default,15px,default,15px,default,15px,default");
        JPanel panel = new JPanel(layout);
        CellConstraints cc = new CellConstraints();
        // For i = 5 the row is 2 * 5 - 1 = 9, the last row in the layout.
        for (int i = 1; i <= _statuses.length; i++) {
            // content rows are the odd rows, separated by 15px gap rows
            panel.add(new JLabel(String.valueOf(i)), cc.xy(1, 2 * i - 1));
            panel.add(new JLabel(_statuses[i - 1]), cc.xy(3, 2 * i - 1));
        }
        return panel;
    }

    @Override
    protected String getTitleBorderText() {
        return fromBundle("Title_printer");
    }

    private static String fromBundle(String key) {
        return NbBundle.getMessage(StatusOfPrinterPane.class, key);
    }
}
