/*
 * Context action that opens a port view for one network node. On click it builds SNMP data for the
 * node and takes its agent properties. It then creates a view component from the node and those
 * properties and starts the query, while opening the window is queued on the event thread.
 */
package com.bratavik.mainframe.actions;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.mainframe.mibbrowser.MibSNMPData;
import com.bratavik.mainframe.mibbrowser.PortViewComponent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * This class will be used as action of showing the port view of specific
 * switch.
 */
public class PortViewAction extends AbstractAction {
	/**
	 * Node given to the constructor; it is read only when the action runs.
	 */
	private NetworkNodeBean _bean = null;

	/**
	 * @param network
	 *            the network node
	 */
	public PortViewAction(NetworkNodeBean network) {
		super("Port View");
		_bean = network;
	}

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
	public void actionPerformed(ActionEvent e) {
		// The work runs later on the event dispatch thread. If the node yields no agent
		// properties, nothing is opened.
		SwingUtilities.invokeLater(()->{
            // create MIB Data
            MibSNMPData data = new MibSNMPData(_bean);
            AgentProperties agentProps = data.getAgentProperties();
            
            if (agentProps != null) {
                final PortViewComponent comp = new PortViewComponent(_bean,
                                agentProps);
            
                // This runnable is queued behind the one now running, so doQuery below is called
                // before the window is opened and activated.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        comp.open();
                        comp.requestActive();
                    }
                });
                comp.doQuery();
            }
        });
	}
}
