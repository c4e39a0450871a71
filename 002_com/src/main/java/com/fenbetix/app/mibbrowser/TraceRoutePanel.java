package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.license.LicenseVerifier;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The Ping and Trace Route tools: the system's ping or traceroute (tracert on Windows) to an
 * address, its output shown as it comes. Start runs it, and while it runs the same button stops
 * it.
 */
public class TraceRoutePanel extends JPanel implements ActionListener {
	public static final String PING = "Ping";
	static final int PING_COUNT = 4;
	static final int MAX_HOPS = 30;

	private final boolean _isPing;
	private JTextField _address = new JTextField(25);
	private JButton _startButton = new JButton(MibBrowserUtil.getString("Start"));
	private JTextArea _output = new JTextArea();
	private volatile Process _process;

	public TraceRoutePanel(JDialog dialog, String tool) {
		super(new BorderLayout());
		_isPing = PING.equals(tool);
		JPanel top = new JPanel();
		top.add(new JLabel(MibBrowserUtil.getString("Address:")));
		top.add(_address);
		top.add(_startButton);
		_address.addActionListener(this);
		_startButton.addActionListener(this);
		_output.setEditable(false);
		_output.setFont(new Font("Monospaced", Font.PLAIN, 12));
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(_output), BorderLayout.CENTER);
	}

	public void setAddress(String address) {
		_address.setText(address);
	}

	/** The command that pings an address count times. */
	static String[] pingCommand(String address, int count) {
		return LicenseVerifier.isWindows() ? new String[] { "ping", "-n", String.valueOf(count), address }
				: new String[] { "ping", "-c", String.valueOf(count), address };
	}

	/** The command that traces the route to an address over at most hops hops. */
	static String[] traceCommand(String address, int hops) {
		return LicenseVerifier.isWindows() ? new String[] { "tracert", "-h", String.valueOf(hops), address }
				: new String[] { "traceroute", "-m", String.valueOf(hops), address };
	}

	/** Runs the command and returns its output, or null when it can't be run. */
	private static String run(String[] command) {
		try {
			Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
			String output = new String(p.getInputStream().readAllBytes());
			p.waitFor();
			return output;
		} catch (Exception e) {
			Log.error(e);
			return null;
		}
	}

	/** The output of count pings of ip, or null. */
	public static String ping(String ip, int count) {
		return run(pingCommand(ip, count));
	}

	/** The output of a trace route to ip over at most hops hops, or null. */
	public static String trace(String ip, int hops) {
		return run(traceCommand(ip, hops));
	}

	/** Starts the tool on the address, or stops it while it runs. */
	public void actionPerformed(ActionEvent e) {
		if (_process != null) {
			_process.destroy();
			return;
		}
		final String address = _address.getText().trim();
		if (address.length() == 0)
			return;
		_output.setText("");
		_startButton.setText(MibBrowserUtil.getString("Stop"));
		final String[] command = _isPing ? pingCommand(address, PING_COUNT) : traceCommand(address, MAX_HOPS);
		new Thread() {
			public void run() {
				try {
					_process = new ProcessBuilder(command).redirectErrorStream(true).start();
					BufferedReader in = new BufferedReader(new InputStreamReader(_process.getInputStream()));
					String line;
					while ((line = in.readLine()) != null)
						append(line + "\n");
					_process.waitFor();
				} catch (Exception ex) {
					append(MibBrowserUtil.getString("Can't run ") + command[0] + ": " + ex.getMessage() + "\n");
				} finally {
					_process = null;
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							_startButton.setText(MibBrowserUtil.getString("Start"));
						}
					});
				}
			}
		}.start();
	}

	private void append(final String text) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				_output.append(text);
			}
		});
	}
}
