/*
 * Starts from the node selected in the MIB tree and ends in the dialog for creating a new SNMP
 * monitor schedule. Selections that are not MibBrowserTreeNode instances, and selections whose
 * customer client is not active, end the action at once. Table, table column and table entry nodes
 * first go through MibActionProxy.goAction, whose result dialog gets OK and Cancel buttons wired
 * to ButtonListener; OK reads the chosen row's OID and hands it to createMonitorSchedule. For any
 * other node a modal wait dialog is shown while a SessionThread works with an ActionSession, and
 * its Cancel button closes that session's SNMP connection.
 */
package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.MibBrowserTreeNode;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.performance.DialogConstants;
import com.bratavik.mainframe.performance.DialogProvider;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * SNMP Related node action.
 */
public class MibAddMonitorAction implements ActionListener {
    /**
     * Read once, when the class is initialised, from this package's resource bundle through
     * getBundleString.
     */
    public static final String ADD_MONITOR = getBundleString("Add_monitor_action");
    static Logger _logger = Logger.getLogger(MibAddMonitorAction.class);

    @Override
    public void actionPerformed(ActionEvent e) {
        //retrieve OID from the selected tree node
        MibTreeComponent component = MibTreeComponent.getInstance();
        TreeNode o = component.getTree().getSelectedNode();
        String oid = null;
        AgentProperties agentProp = null;
        // Only nodes of type MibBrowserTreeNode carry a MIB tree node; any other selection is ignored.
        if (!(o instanceof MibBrowserTreeNode)) {
            return;
        }
        
        //use to active customer client
        MibSNMPData snmpData = new MibSNMPData();
        NetworkNodeBean bean = snmpData.getBean();
        // The customer client must be active before any SNMP work starts; a null bean or an
        // inactive client ends the action with no message.
        if(! activateCustomerClient(bean))
        {
            return;
        }

        MibBrowserTreeNode selectedMibTreeNode = (MibBrowserTreeNode) o;
        MibNode mibTreeNode = selectedMibTreeNode.getMibTreeNode();

        /*
         1. check to see if it's a table node, then show it in the result dialog.
         The table entry node has an instance node under it, so show the result dialog also.
         2. the dialog's ok and close buttons are handled by ButtonListener.
         */
        MibActionProxy action = new MibActionProxy();
        ButtonListener btnListener = new ButtonListener();
        // Table-type nodes return before the OID and agent checks below. goAction reads both again
        // through its own MibSNMPData and does nothing if either is null.
        if (mibTreeNode.isTableNode() || mibTreeNode.isTableColumnNode()
                || mibTreeNode.isTableEntryNode()) {
            JButton okBtn = new JButton(ICommonBundle.OK);
            okBtn.addActionListener(btnListener);
            okBtn.setActionCommand("ok");
            JButton closeBtn = new JButton(ICommonBundle.CANCEL);
            closeBtn.setActionCommand("close");
            closeBtn.addActionListener(btnListener);
            // Any command other than "Table View" or "set" takes goAction's general branch: one
            // SnmpAction for the single selected OID, with its results shown in a SysSNMPDialog
            // that carries these two buttons.
            action.goAction("getsubtree", false, true, okBtn, closeBtn);
            return;
        }

        // retrieve  OID & Agent Properties
        oid = snmpData.getOID();
        agentProp = snmpData.getAgentProperties();
        // The scan below needs both values, so a selection without an OID or agent properties ends
        // the action here.
        if (oid == null || agentProp == null) {
            return;
        }

        //find out the node's OID that we should create scan monitor schedule in
        final JDialog dialog = new JDialog(Startup.getFrame(), true);
        dialog.setTitle(getBundleString("TITLE_wait"));
        dialog.getContentPane().setLayout(new BorderLayout());
        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setPreferredSize(new Dimension(300, 30));
        dialog.getContentPane().add(progressBar, BorderLayout.CENTER);
        JButton cancelBtn = new JButton(ICommonBundle.CANCEL);
        JPanel btnPnl = new JPanel();
        btnPnl.add(cancelBtn);
        dialog.getContentPane().add(btnPnl, BorderLayout.SOUTH);

        //create the session and its worker thread
        final ActionSession session = new ActionSession(this, agentProp, oid);
        Thread thread = new SessionThread(this, session, dialog, oid, agentProp);
        cancelBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SnmpSession snmpSession = session.getSession();
                // The connection is closed only when a session exists and its state is not 3. The
                // stop-by-button flag is set before close() is called, and the dialog is disposed
                // in every case, even when no session exists yet.
                if (snmpSession != null && snmpSession.getState() != 3) {
                    session.setStopByButtonStatus(true);
                    snmpSession.close();
                }
                dialog.dispose();
            }
        });
        // The worker must start before setVisible. On a modal dialog that call does not return
        // until the dialog closes, so starting the thread afterwards would delay the query until
        // the wait dialog was gone.
        thread.start();

        dialog.pack();
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
        dialog.setVisible(true);
    }

    /**
     * Long.parseLong throws NumberFormatException for a customer ID that is not numeric, and
     * nothing here catches it, so it leaves actionPerformed. On the master instance the probe for
     * this client ID is set on ClientProxy before true is returned.
     */
    private boolean activateCustomerClient(NetworkNodeBean bean) {
        if(bean == null)
        {
           return false; 
        }
        long clientId = Long.parseLong(bean.getCustomerID());
        if(ClientProxy.getInstance().isActive(clientId)){
            if(Startup.isMaster()){
                ClientProxy.getInstance().setProbe(Startup.getProbeById(clientId));
            }
        }else{
            return false;
        }
        return true;
    }

    /**
     * NbBundle.getMessage looks the key up in the Bundle properties of this class's package and
     * throws MissingResourceException when the key is absent.
     */
    private static String getBundleString(String key) {
        return NbBundle.getMessage(MibAddMonitorAction.class, key);
    }

    /**
     * Reacts only to the action commands "ok" and "close", which the table branch of
     * actionPerformed sets on its two buttons.
     */
    class ButtonListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            // The result dialog is disposed before the schedule dialog opens. stopSnmpOperation
            // runs after an "ok" click even when no parent dialog is found.
            if (e.getActionCommand().equals("ok") && source instanceof AbstractButton) {
                SysSNMPDialog source_dlg = findParentDialog((AbstractButton) source);
                if (source_dlg != null) {
                    String oid = source_dlg.getSelectValueInTable();
                    AgentProperties agentProp = source_dlg.getAgentProperties();
                    source_dlg.dispose();// close the mib browser dialog
                    createMonitorSchedule(oid, agentProp);
                }
                SysSNMPDialog.stopSnmpOperation();
            }
            if (e.getActionCommand().equals("close")) {
                SysSNMPDialog.stopSnmpOperation();
                if (source instanceof AbstractButton) {
                    disposeParentDialog((AbstractButton) source);
                }
            }
        }

        /**
         * Returns the first JDialog above the button, cast to SysSNMPDialog, so the buttons must
         * sit inside a SysSNMPDialog; any other JDialog ancestor would raise a ClassCastException.
         */
        private SysSNMPDialog findParentDialog(AbstractButton abstractButton) {
            Container parent = abstractButton;
            while ((parent = parent.getParent()) != null) {
                if (parent instanceof JDialog) {
                    return (SysSNMPDialog) parent;
                }
            }
            return null;
        }

        // disposes every dialog found while walking up the parent chain
        private void disposeParentDialog(AbstractButton abstractButton) {
            Container parent = abstractButton;
            while ((parent = parent.getParent()) != null) {
                if (parent instanceof JDialog) {
                    ((JDialog) parent).dispose();
                }
            }
        }
    }

    /**
     * Builds an SNMP Monitor for the agent's IP address, fills in its query parameters and opens
     * the new-schedule dialog. Any exception while building the parameters is logged and no dialog
     * is shown.
     */
    final void createMonitorSchedule(String oid, AgentProperties agentProp) {
        // pop up dialog to create a monitor schedule on this OID
        ServiceNameElement serviceName = new ServiceNameElement(
                "network",
                "SNMP",
                "SNMP",
                "SNMP",
                "SNMP");

        Monitor monitor = TargetFactory.getSchedule();
        monitor.setProtocolType(MonitorHelper.getConstantId("SNMP").shortValue());
        monitor.addScheduleHost(agentProp.getIpAddress());


        //setup the query parameters
        short protocol = monitor.getProtocolType();
        try {
            QueryParameter params = MonitorHelper.getMetricsParameterClass(protocol);
            // Parameter order matters: OID, port, read community, "5000", "1", then version. For
            // OID 1.3.6.1.2.1.1.3.0 on port 161 the list starts ["1.3.6.1.2.1.1.3.0", "161",
            // community, "5000", "1", version].
            List paramList = new ArrayList();

            //basic parameters
            paramList.add(oid);
            paramList.add(String.valueOf(agentProp.getPort()));

            //community name
            String comName = agentProp.getReadCommunity();
            paramList.add(comName);

            //set parameters
            paramList.add(String.valueOf(5000));
            paramList.add(String.valueOf(1));
            paramList.add(String.valueOf(agentProp.getVersion()));

            // SNMPv3 adds six more entries: user, auth algorithm, auth password, privacy
            // algorithm, the raw privacy number and the privacy password. Any auth string
            // containing "MD5" maps to MD5 and anything else to SHA. A null auth string throws
            // here, and the catch below turns that into a log entry. A privacy value of 0 maps to
            // DES and any other value to AES.
            if (agentProp.isSnmpV3()) {
                // SNMPv3 parameters must be added.
                paramList.add(agentProp.getUser());
                String privStuff = agentProp.getAuth();
                if (privStuff.indexOf("MD5") != -1) {
                    paramList.add("MD5");
                } else {
                    paramList.add("SHA");
                }
                paramList.add(agentProp.getAuthPasswd());
                if (agentProp.getPriv() == 0) {
                    paramList.add("DES");
                } else {
                    paramList.add("AES");
                }
                paramList.add(String.valueOf(agentProp.getPriv()));
                paramList.add(agentProp.getPrivPasswd());
            }
            // The parameters are attached only after the whole list is built, so a failure part
            // way through leaves the monitor without query parameters.
            params.addAll(paramList);
            monitor.setQueryParameters(params);
        } catch (Exception ex) {
            _logger.error(ex);
            return;
        }

        DialogProvider.createScheduleDialog(Startup.getFrame(), DialogConstants.BUTTON_NEW + serviceName.getLocale(), serviceName, null, -1, monitor);
    }

}
