/*
 * Connects to an SNMP agent on its own thread. It opens a session from the agent properties,
 * builds an interface monitor on that session, then has the port view build its tabs and start
 * periodic updates. Timeouts and I/O errors show a connection error, and the wait cursor stays up
 * until run ends.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.SnmpUtil;
import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.Log;

import java.awt.Cursor;
import java.io.IOException;

class PortConnectThread extends Thread {

	final PortViewPane portViewPane;

	public PortConnectThread(PortViewPane portViewPane,
			AgentProperties agentProp) {
		super();
		this.portViewPane = portViewPane;
		// The agent properties are stored on the view, where run and the update thread read them.
		this.portViewPane._agentProp = agentProp;
	}

	public void run(){
		int initState = PortChartPanel.getInitState();
		
		portViewPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			SnmpSession session = SnmpUtil.createSnmpSession(0, 10,
					portViewPane._agentProp);
			
			try {
				portViewPane._portDataCollector = new InterfaceMonitor(session);
				
				// Error code 2 shows the no-data message; with a zero init state the thread stops
				// there.
				if (2 == portViewPane._portDataCollector.getErrorCode() ) {
					MibBrowserUtil.showErrorMessage(portViewPane,
							MibBrowserUtil.NO_DATA_AVAILABLE);
					if(initState == 0) return;
				}

				// Start monitoring
				portViewPane.initTabs();
				portViewPane.startUpdateThread(session,
						portViewPane._agentProp);

			} catch (TimeoutException e) {
				throw e;
			} 

		} catch (TimeoutException te) {
			MibBrowserUtil.showErrorMessage(portViewPane,
					MibBrowserUtil.CONNECT_ERROR_MSG);
		} catch (IOException ioe) {
			MibBrowserUtil.showErrorMessage(portViewPane,
					MibBrowserUtil.CONNECT_ERROR_MSG);
		} catch (Exception e) {
			e.printStackTrace();
			Log.error(e);
		} finally {
			portViewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			portViewPane.revalidate();
		}
	}
}
