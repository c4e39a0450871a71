/*
 * Extends the MIB browser panel with a right-click menu holding one item. Choosing that item
 * resolves the clicked cell's OID and loads agent properties from a new MibSNMPData. If both are
 * present, it builds a MibGraphComponent, queues its opening on the Swing event thread and runs
 * its query on a separate thread. The constructors pass their arguments straight to the
 * superclass.
 */
package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.MibBrowserPanel;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;

public class SysTableView extends MibBrowserPanel
{
	public SysTableView() {
	}

	/**
	 * Creates SysTableView.
	 * 
	 * @param rootOid the OID used as root of table.
	 * @param columnsVec Vector of column names.
	 * @param session the SnmpSession.
	 * @param frame the Frame.
	 * @param agentProp AgentProperties.
	 */
	public SysTableView(String rootOid, Vector columnsVec, SnmpSession session, Frame frame, AgentProperties agentProp) {
		super(rootOid, columnsVec, session, frame, agentProp);
	}

	
	/**
	 * A new menu is built on each call. The cell's OID is looked up only when the item is chosen,
	 * not when the menu is created.
	 */
	public JPopupMenu getPopupMenu(final Point cell) {
	        JPopupMenu m_popup = new JPopupMenu();
	        JMenuItem m_graph = new JMenuItem(getBundleString("MIBBrowser_title"));
	        m_graph.addActionListener(new ActionListener() {
	          public void actionPerformed(ActionEvent e) {
	        	  // These agent properties come from a new MibSNMPData, not from the ones given to
	        	  // the constructor.
	        	  AgentProperties agentProp = new MibSNMPData().getAgentProperties();
	        	  final String oid = getCellOid(cell);
	        	  // If either value is missing, the action ends quietly and no component is
	        	  // created.
	        	  if (agentProp == null || oid == null) return;
                  final MibGraphComponent component = new MibGraphComponent(agentProp, oid, false);
                  // doQuery runs on this worker thread so the event thread stays free. open and
                  // requestActive are queued with invokeLater because Swing components must be
                  // used on the event thread, and doQuery does not wait for them.
                  new Thread() {
                    public void run() {
                      SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                          component.open();
                          component.requestActive();
                        }
                      });

                      component.doQuery();
                    }
                  }.start();
	          }
	        });
	        m_popup.add(m_graph);

			return m_popup;
		}

	/**
	 * NbBundle looks the key up in the message bundle of this class's package.
	 */
	private static String getBundleString(String key) {
	    return NbBundle.getMessage(
	      SysTableView.class, key);
	  }

}
