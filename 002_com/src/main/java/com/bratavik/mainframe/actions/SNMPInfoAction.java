/*
 * Context action for one network node that picks SNMP agent settings and opens an SNMP tool. On
 * click it reads the node's read community, picks an address and a protocol number, and builds
 * agent properties from them. Depending on how the action was built, it then opens the MIB
 * browser, runs an SNMP info entry, or shows the switch port mapper. Whether the MIB browser and
 * switch port entries are available depends on a static free edition flag shared by every
 * instance.
 */
package com.bratavik.mainframe.actions;

import com.fenbetix.app.mibbrowser.SwitchPortPanel;
import com.fenbetix.util.AgentProperties;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.SNMPInfoParameter;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.MibBrowserDialog;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * This class will be used as action of viewing snmp information of some nodes.
 */
public class SNMPInfoAction extends AbstractAction {
    /**
     * Action type names; the type passed to a constructor also becomes the action's label.
     */
    public static final String SYSTEM = "system"; //$NON-NLS-1$
    public static final String IPROUTETABEL = "ipRouteTable"; //$NON-NLS-1$
    public static final String IPADDRESSTABEL = "ipAddressTable"; //$NON-NLS-1$
    public static final String IFTABEL = "ifTable"; //$NON-NLS-1$
    public static final String MIBBROWSER = ICommonBundle.MIB_BROWSER;
    public static final String SWITCH_PORT = "Switch Port Mapper"; //$NON-NLS-1$
    /**
     * Shared by all instances. When true, the MIB browser and switch port actions report
     * themselves as disabled.
     */
    private static boolean _isFreeEdition = false;

    private NetworkNodeBean _bean;
    private String _actionType;
    private String _ipAddress;
    private SNMPInfoParameter _parameter;

    public SNMPInfoAction(String actionType, NetworkNodeBean node) {
        super(actionType);
        _actionType = actionType;
        _bean = node;
    }

    /**
     * An explicit address given here overrides the node's first address when the action runs.
     */
    public SNMPInfoAction(String actionType, NetworkNodeBean node, String ipAddr) {
        super(actionType);
        _actionType = actionType;
        _bean = node;
        _ipAddress = ipAddr;
    }

    /**
     * An entry of the SNMP info menu: reads the entry's MIB node from the node's agent.
     */
    public SNMPInfoAction(SNMPInfoParameter parameter, NetworkNodeBean node) {
        // The entry's name serves as both label and action type. A non-null _parameter later takes
        // precedence over the switch port branch, but not over the MIB browser branch.
        this(parameter.getName(), node);
        _parameter = parameter;
    }

    public static void setFreeEditon(boolean free) {
        _isFreeEdition = free;
    }

    /**
     * Computed on every call from the action type and the free edition flag, not from any stored
     * enabled state; every other action type always reports enabled.
     */
    public boolean isEnabled() {
        if (_actionType.equals(MIBBROWSER) || _actionType.equals(SWITCH_PORT)) {
            return !_isFreeEdition;
        } else {
            return true;
        }
    }

    public void actionPerformed(ActionEvent e) {
        ReadCommunity community = _bean.getReadCommunity();

        int flowFlag = FindNodeAction.getFlowFlag();
        int number = 0;
        // Without an explicit address, the node's first address is used.
        String ip = _ipAddress != null ? _ipAddress : _bean.getFirstIp();

        // a non-zero flag maps every SNMP version to 2
        switch (community.getVersion()) {
            // Examples traced through the switch: version 0 with flag 0 gives 1, and version 3
            // with flag 0 gives 3. Version 1 always gives 2, as does an unlisted version such as
            // 2.
            case 0:
                number = flowFlag != 0 ? 2 : 1;
                break;
            case 1:
                number = 2;
                break;
            case 3:
                number = flowFlag != 0 ? 2 : 3;
                break;
            default:
                number = 2;
                break;
        }
        // Address, port, protocol number and community string go into the agent properties used by
        // whichever tool opens below.
        AgentProperties agentProps = new AgentProperties(ip,
                community.getPort(),
                number,
                community.getCommunity(),
                "");
        // The MIB browser, an SNMP info entry and the switch port mapper open a window; other
        // action types build agent properties and then do nothing here.
        if (_actionType.equals(MIBBROWSER)) {
            // The close button is placed in its own panel, which is handed to the browser dialog
            // together with the agent properties and the main frame as owner.
            JPanel newPanel = new JPanel();
            JButton closeButton = new JButton(ICommonBundle.CLOSE);
            try {
                newPanel.add(closeButton);
                MibBrowserDialog mbd = new MibBrowserDialog();
                mbd.open(agentProps, Startup.getFrame(), true, true, false,
                        newPanel, closeButton, null, null, null, null, null,
                        true);
            } catch (Exception e1) {
                // The checked exception escapes exactly as thrown, without wrapping, even though
                // actionPerformed declares none.
                throw sneakyThrow(e1);
            }
        } else if (_parameter != null) {
            // The entry runs its own query with the same agent properties.
            _parameter.query(agentProps);
        } else if (_actionType.equals(SWITCH_PORT)) {
            try {
                // Modal 750 by 600 dialog owned by the main frame, so setVisible blocks until it
                // closes. Any exception while building or showing it ends the click with no
                // message.
                JDialog dialog = new JDialog(Startup.getFrame(), true);
                dialog.setContentPane(new SwitchPortPanel(agentProps));
                dialog.setTitle("Switch Port Mapper - For mapping ports of network switches");
                dialog.setSize(750, 600);
                SwingUtils.centerOnFrame(Startup.getFrame(), dialog);
                dialog.setVisible(true);
            } catch (Exception exc) {
            }
        }
    }

    // rethrows any exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked because of erasure, so the original throwable is thrown as is. The
        // declared RuntimeException return only lets callers write throw for flow analysis.
        throw (T) thrown;
    }

}
