/*
 * Builds a single-choice list of the processes running on an SNMP agent, so the user can pick one
 * to monitor. The constructor walks the first process-name subtree and, if that yields nothing,
 * the second layout, where a name column and a flag column are merged row by row. Both paths fill
 * _allProcesses and set _expressionName before calling createComponent. initDevicesPane later
 * sorts those rows and makes one radio button per row. The first button and each later selection
 * report a threshold string through setThresholdResult.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.bratavik.common.util.Tokenizer;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.CommonUtil;
import com.bratavik.mainframe.msp.ClientProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.openide.util.NbBundle;

public class CheckProcessStateMonitorPane extends SnmpDevicesMonitorPane {

    /**
     * Expression label. It is set to a different text depending on which agent layout supplied the
     * rows.
     */
    private String _expressionName = "";

    /**
     * One String per process. A row from the second layout is a sequence of cells, each followed
     * by "<>".
     */
    private List _allProcesses = new ArrayList();

    public CheckProcessStateMonitorPane(AgentProperties ap) throws Exception {
        // These inherited flags are cleared before the lookup runs, because the lookup ends in
        // createComponent.
        _useCheckboxInMainPane = false;
        _showUnit = false;
        initCheckProcessStateComponent(ap);
    }

    private void initCheckProcessStateComponent(AgentProperties ap) throws Exception {
        //Windows: .1.3.6.1.2.1.25.4.2.1.2
        //NET-SNMP: .1.3.6.1.4.1.2021.2.1.2 & errorFlag .1.3.6.1.4.1.2021.2.1.100
        boolean result = doWindowsSNMPAgent(ap);
        // The second layout is tried only when the first subtree returned no bindings.
        if (!result) {
            result = doNetSnmpAgent(ap);
        }
        if (!result) {
            // Reached when neither layout returns rows, so the pane never exists without
            // processes.
            throw new Exception(fromBundle("MSG_get_data_error"));
        }
    }

    /**
     * Reads the name column and the flag column in full, joins each column's values with newlines,
     * then merges the columns into rows. It returns false as soon as either walk comes back empty.
     */
    private boolean doNetSnmpAgent(AgentProperties ap) throws Exception {
        Map map = new HashMap();
        String netsnmpProcName = ".1.3.6.1.4.1.2021.2.1.2.s";
        String netsnmpErrorFlag = ".1.3.6.1.4.1.2021.2.1.100.s";
        List oids = new ArrayList();
        oids.add(netsnmpProcName);
        oids.add(netsnmpErrorFlag);
        int size = oids.size();
        for (int i = 0; i < size; ++i) {
            //get all rows
            String oid = (String) oids.get(i);
            // Each key carries a two-character ".s" suffix. Cutting it off gives the subtree root
            // to walk, while the suffixed string stays the map key.
            String MIB = oid.substring(0, oid.length() - 2);
            SnmpVarBind[] vbs = ClientProxy.getInstance().snmpGetSubtree(ap, MIB);
            if (vbs.length <= 0) {
                return false;
            }
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < vbs.length; ++j) {
                sb.append(vbs[j].getValue().toString());
                if (j != vbs.length - 1) {
                    sb.append("\n");
                }
            }
            map.put(oid, sb.toString());
        }
        joinColumns(map, oids);
        createComponent(null);
        _expressionName = "Check Process State from NET-SNMP agent";
        return true;
    }

    /**
     * Merges columns by position. For example, names "a\nb" and flags "0\n1" give the rows
     * "a<>0<>" and "b<>1<>". A shorter column contributes empty cells, so the row count is the
     * length of the longest column.
     */
    private void joinColumns(Map map, List oids) {
        int size = oids.size();
        Object[] procNames = new Object[size];
        int rowCount = 0;

        for (int i = 0; i < size; ++i) {
            String tmp = (String) map.get((String) oids.get(i));
            String[] names = Tokenizer.parse(tmp, '\n');
            if (names.length > rowCount) {
                rowCount = names.length;
            }
            procNames[i] = names;
        }

        for (int i = 0; i < rowCount; ++i) {
            String oneRow = "";
            for (int j = 0; j < size; ++j) {
                String one = "";
                String[] names = (String[]) procNames[j];
                if (names.length > i) {
                    one = names[i];
                }
                oneRow += one + "<>";
            }
            _allProcesses.add(oneRow);
        }
    }

    /**
     * Each binding's value becomes one row with no "<>" separator, which is how the rest of the
     * class tells this layout apart.
     */
    private boolean doWindowsSNMPAgent(AgentProperties ap) throws Exception {
        String path = ".1.3.6.1.2.1.25.4.2.1.2";
        String oid = path + ".s";
        String MIB = oid.substring(0, oid.length() - 2);
        SnmpVarBind[] vbs = ClientProxy.getInstance().snmpGetSubtree(ap, MIB);
        if (vbs == null || vbs.length == 0) {
            return false;
        }

        for (int i = 0; i < vbs.length; ++i) {
            String tmp = vbs[i].getValue().toString();
            _allProcesses.add(tmp);
        }
        createComponent(null);
        _expressionName = "Check Process State";
        return true;
    }

    protected JPanel initDevicesPane(Map map) {
        FormLayout layout = getFormLayout(_allProcesses.size());
        CellConstraints cc = new CellConstraints();
        int row = 0;
        int size = _allProcesses.size();

        //sort the process
        CommonUtil.sortIgnoreCase(_allProcesses);

        ButtonGroup bgRadio = new ButtonGroup();

        JPanel devicesPanel = new JPanel(layout);
        for (int i = 0; i < size; ++i) {
            final String tmp = (String) _allProcesses.get(i);
            int pos = tmp.indexOf("<>");
            // The button keeps the full row, but its label is only the text before the first "<>".
            // A row that begins with "<>" has pos 0 and is shown whole.
            ProcessRadioButton jrbtn = new ProcessRadioButton(tmp);
            if (pos > 0) {
                jrbtn.setText(tmp.substring(0, pos));
            } else {
                jrbtn.setText(tmp);
            }
            jrbtn.addActionListener(new SelectedActionListener(this));
            bgRadio.add(jrbtn);

            // Row is incremented before use, so buttons fill form rows 1 to size.
            row += 1;
            devicesPanel.add(jrbtn, cc.xywh(1, row, 3, 1));
            // The first button is selected and its threshold is set at once, so a result exists
            // before the user clicks. The format matches SelectedActionListener: "sshd<>1<>"
            // becomes "sshd<>0<>", and a plain row is passed through unchanged.
            if (i == 0) {
                StringBuffer v = new StringBuffer();
                v.append(jrbtn.getText());
                if (jrbtn.getProcess().indexOf("<>") > 0) {
                    v.append("<>").append("0");
                    v.append("<>");
                }
                setThresholdResult(v.toString());
                jrbtn.setSelected(true);
            }
        }

        fillComponents(devicesPanel, size);
        return devicesPanel;
    }

    private class SelectedActionListener implements ActionListener {

        private com.bratavik.mainframe.performance.DevicesMonitorPane _pane;

        public SelectedActionListener(com.bratavik.mainframe.performance.DevicesMonitorPane pane) {
            _pane = pane;
        }

        /**
         * Only the button becoming selected updates the result. For a row with columns, the flag
         * cell is always replaced by "0".
         */
        public void actionPerformed(ActionEvent ae) {
            Object source = ae.getSource();
            if (source instanceof ProcessRadioButton) {
                ProcessRadioButton prb = (ProcessRadioButton) source;
                if (prb.isSelected()) {
                    if (prb.getProcess().indexOf("<>") > 0) {
                        StringBuffer v = new StringBuffer();
                        v.append(prb.getText());
                        v.append("<>").append("0");
                        v.append("<>");
                        _pane.setThresholdResult(v.toString());
                    } else {
                        _pane.setThresholdResult(prb.getProcess());
                    }
                }
            }
        }
    }

    /**
     * Radio button that also keeps the full process row it was built from.
     */
    private class ProcessRadioButton extends JRadioButton {

        private String _process = null;

        public ProcessRadioButton(String process) {
            _process = process;
        }

        public String getProcess() {
            return _process;
        }
    }

    public String getExpressionName() {
        return _expressionName;
    }

    protected String getTitleBorderText() {
        return fromBundle("Title_check_process_state");
    }

    /**
     * Returns null. With checkboxes turned off in the constructor, the choice is reported through
     * setThresholdResult instead.
     */
    public Map getAllSelectedCheckBoxIndex2DescrMap() {
        return null;
    }

    private static String fromBundle(String key) {
        return NbBundle.getMessage(
                CheckProcessStateMonitorPane.class, key);
    }
}
