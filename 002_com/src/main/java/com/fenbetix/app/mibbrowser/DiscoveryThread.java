package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpConstants;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Scans 25 addresses of the discovery pane's subnet from a start address: each address that
 * answers a ping is asked for its system group (SNMPv1, the pane's read community), and an agent
 * that answers becomes a row of the pane's table, with its MAC address from the ARP cache.
 */
class DiscoveryThread extends Thread {
	static final int COUNT = 25;
	static final String[] SYSTEM_OIDS = { ".1.3.6.1.2.1.1.1.0", ".1.3.6.1.2.1.1.2.0", ".1.3.6.1.2.1.1.3.0",
			".1.3.6.1.2.1.1.4.0", ".1.3.6.1.2.1.1.5.0", ".1.3.6.1.2.1.1.6.0" };

	private final DiscoveryPane _pane;
	private final String _prefix;
	private final int _start;
	private final String _community;
	private volatile boolean _end;

	DiscoveryThread(DiscoveryPane pane, String startAddress, String community) {
		_pane = pane;
		_prefix = startAddress.substring(0, startAddress.lastIndexOf('.') + 1);
		_start = Integer.parseInt(startAddress.substring(startAddress.lastIndexOf('.') + 1));
		_community = community;
	}

	public void run() {
		for (int i = _start; i < _start + COUNT && i < 255 && !_end; i++) {
			String ip = _prefix + i;
			_pane._statusBar.setStatusMessage(MibBrowserUtil.getString("Scanning ") + ip);
			if (ping(ip))
				query(ip);
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				_pane._threadCount++;
				if (_pane._threadCount == _pane.getThreads().length) {
					_pane._startButton.setEnabled(true);
					_pane._statusBar.setStatusMessage(MibBrowserUtil.getString("Done. "));
				}
			}
		});
	}

	/** One echo request through the system's ping, waiting a second for the reply. */
	private static boolean ping(String ip) {
		String[] command = DiscoveryPane._isWindows ? new String[] { "ping", "-n", "1", "-w", "1000", ip }
				: DiscoveryPane._isOsX ? new String[] { "ping", "-c", "1", "-t", "1", ip }
				: new String[] { "ping", "-c", "1", "-W", "1", ip };
		try {
			Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
			p.getInputStream().readAllBytes();
			return p.waitFor() == 0;
		} catch (Exception e) {
			Log.error(e);
			return false;
		}
	}

	private void query(String ip) {
		SnmpSession session = SnmpUtil.createSnmpSession(AppContext.getConfig(), new AgentProperties(ip, SnmpConstants.DEFAULT_SNMP_AGENT_PORT, 1, _community, _community));
		if (session == null)
			return;
		try {
			SnmpPdu pdu = session.snmpGetRequest(SYSTEM_OIDS);
			if (pdu.getErrorStatus() != 0 || pdu.getVarBindCount() != SYSTEM_OIDS.length || _end)
				return;
			ArpThread.runArp();
			Map ip2Mac = ArpThread.getIp2MacMap();
			final Object[] row = new Object[DiscoveryPane.COLUMNNAMES.length];
			row[0] = ip;
			row[1] = ip2Mac.containsKey(ip) ? ip2Mac.get(ip) : "";
			for (int i = 0; i < SYSTEM_OIDS.length; i++)
				row[i + 2] = LinkRegistry.getValue(pdu.getVarBind(i));
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					((DefaultTableModel) _pane._table.getModel()).addRow(row);
				}
			});
		} catch (Exception e) {
			// no agent at this address
		} finally {
			session.close();
		}
	}

	/** Stops after the address being scanned. */
	public void end() {
		_end = true;
	}
}
