/*
 * Keeps SSH host entries in a map keyed by host and port. The map is built from, and written back
 * to, text encoded through TextProcessor with the label "sshdata". In the decoded text, records
 * are separated by two tabs, and each record holds host, port, username and password separated by
 * single tabs.
 */
package com.bratavik.common.discovery;

import com.bratavik.common.util.TextProcessor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class SshData implements Serializable {
	public HashMap hosts;

	public SshData(String str) {
		hosts = new HashMap();
		// Null or empty input leaves the map empty.
		if (str == null || str.length() == 0) {
			return;
		}
		try {
			String decoded = TextProcessor.decode(str, "sshdata");
			String tokens[] = decoded.split("\t\t");
			for (int i = 0; i < tokens.length; i++) {
				String token = tokens[i];
				String[] subtokens = token.split("\t");
				// Records without exactly four fields are skipped. Any exception, such as a
				// non-numeric port, is printed and ends parsing, keeping the hosts read before it.
				if (subtokens.length == 4) {
					SshHost host = new SshHost(subtokens[0],
							Integer.parseInt(subtokens[1]),
							subtokens[2],
							subtokens[3]);
					hosts.put(host, host);
				}
			}
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	public int size() {
		return hosts.size();
	}

	public SshHost getHost(String host, int port) {
		// A lookup entry with null credentials still finds the stored one, because SshHost
		// equality and hash use only host and port.
		SshHost sshHost = new SshHost(host, port, null, null);
		return (SshHost) hosts.get(sshHost);
	}

	/**
	 * Returns the first match in HashMap order, which is unspecified when the same host is stored
	 * under several ports.
	 */
	public SshHost getHost(String host) {
		Iterator iterator = hosts.values().iterator();
		while (iterator.hasNext()) {
			SshHost sshHost = (SshHost) iterator.next();
			if (sshHost.host.equals(host)) {
				return sshHost;
			}
		}
		return null;
	}

	public void addHost(String host, int port, String username, String password) {
		SshHost sshHost = new SshHost(host, port, username, password);
		// For an existing host and port, put keeps the old key but replaces the value, so getHost
		// then returns the new credentials.
		hosts.put(sshHost, sshHost);
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		Iterator iterator = hosts.values().iterator();
		while (iterator.hasNext()) {
			SshHost host = (SshHost) iterator.next();
			buf.append(host.host).append("\t").append(host.port)
					.append("\t").append(host.username)
					.append("\t").append(host.password)
					.append("\t\t");
		}
		return TextProcessor.encode(buf.toString(), "sshdata");
	}
}
