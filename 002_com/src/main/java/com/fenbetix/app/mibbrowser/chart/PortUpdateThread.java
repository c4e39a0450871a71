/*
 * Polls an interface monitor on its own thread until endUpdate is called. Each pass timestamps the
 * poll, refreshes the collector, and reapplies the agent's engine and user settings to the
 * session. It then pushes each interface's new values to the port view pane or the switch port
 * panel and sleeps for the configured interval in seconds.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.AgentPropertiesStore;
import com.fenbetix.app.mibbrowser.SwitchPortPanel;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Log;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.jfree.data.time.Millisecond;

public class PortUpdateThread extends Thread {

	private InterfaceMonitor _collector;
	private boolean _isEnd = false;
	private List _ifIndexList;
	private PortViewPane _portViewPane;
	private SwitchPortPanel _switchPortPane;
	private SnmpSession _session;
	private AgentProperties _agentProp;

	public PortUpdateThread(PortViewPane portViewPane,
			InterfaceMonitor collector, SnmpSession session,
			AgentProperties agentProp) throws Exception {

		_portViewPane = portViewPane;
		_collector = collector;
		_ifIndexList = _collector.getIfIndex2CheckerMapKeys();
		_session = session;
		_agentProp = agentProp;
	}

	/**
	 * Each constructor sets only one of the two panes, and updateCharts skips whichever pane is
	 * null.
	 */
	public PortUpdateThread(SwitchPortPanel switchPortPane,
			InterfaceMonitor collector, SnmpSession session,
			AgentProperties agentProp) throws Exception {
		_switchPortPane = switchPortPane;
		_collector = collector;
		_ifIndexList = _collector.getIfIndex2CheckerMapKeys();
		_session = session;
		_agentProp = agentProp;
	}

	public void run() {
		int initState = PortChartPanel.getInitState();
		
		while (!_isEnd) {
			try {
				// Taken before the poll, so every interface in one pass shares this chart time.
				Millisecond millisecond = new Millisecond(new Date());
				_collector.updateData();

				AgentPropertiesStore.setEngineAndUsmUser(_session, _agentProp);
				updateCharts(millisecond);

				sleep(PortUtilConfig.getPortUtilInterval() * 1000);
			} catch (IOException ioe) {
				// After an I/O error the loop goes straight into the next pass, skipping the
				// sleep.
				Log.error(ioe.getMessage(), ioe);
			} catch (InterruptedException e) {
				Log.error("update error", e);
				// An interrupt ends the thread only when the init state is non-zero.
				if(initState != 0) return;
			}
		}
	}
	
	private void updateCharts(Millisecond millisecond) {
		int initState = PortChartPanel.getInitState();
		for (int i = 0, n = _ifIndexList.size(); i < n; i++) {
			Integer ifIndex = (Integer) _ifIndexList.get(i);
			if (_portViewPane != null) {
				_portViewPane.updateAllPieAndXYChartData(ifIndex, millisecond);
			}
			if (_switchPortPane != null) {
				_switchPortPane.updateXYChartData(ifIndex, millisecond);
			}
			// A non-zero init state stops the loop after the first interface.
			if(initState != 0) break;
		}
	}

	public synchronized void endUpdate() {
		_isEnd = true;
	}
}
