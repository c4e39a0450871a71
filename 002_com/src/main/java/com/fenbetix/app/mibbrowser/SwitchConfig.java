/*
 * Lazily loaded singleton holding switch-port polling settings: an interval and parallel arrays of
 * hosts and read communities. The constructor reads them from switch.conf in the config directory,
 * where hosts is a semicolon-separated list of host-community pairs, and save writes the same
 * format back. Callers change values through the setters and must call save to persist them.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

public class SwitchConfig implements Serializable {

	public final static String CONFIG_FILE =
			MibBrowserUtil.getConfigDirectory() + File.separator + "switch.conf"; //NOI18N

	String _configFile = CONFIG_FILE;

	String _interval = "30"; //NOI18N;
	String[] _hosts = new String[0];
	String[] _communities;

	private static SwitchConfig _instance;

	/**
	 * If the file exists but cannot be read, the error is logged and null is returned, and the
	 * next call tries to load again.
	 */
	public static SwitchConfig getInstance() {
		if (_instance != null) {
			return _instance;
		}

		try {
			_instance = new SwitchConfig(CONFIG_FILE);
		} catch (IOException ex) {
			Log.error("Can't load switch.conf"); //NOI18N
		}
		return _instance;
	}

	private SwitchConfig(String configFile) throws IOException {
		File f = new File(configFile);
		// A missing file leaves the defaults: interval 30 and an empty host list with null
		// communities.
		if (!f.exists()) {
			return;
		}
		_configFile = configFile;
		FileInputStream fin = new FileInputStream(_configFile);
		Properties props = new Properties();
		props.load(fin);
		fin.close();
		_interval = props.getProperty("interval", "30"); //NOI18N
		String hosts = props.getProperty("hosts", ""); //NOI18N
		if (hosts.trim().length() > 0) {
			String[] hostInfos = hosts.split(";"); //NOI18N
			_hosts = new String[hostInfos.length];
			_communities = new String[hostInfos.length];
			for (int i = 0; i < hostInfos.length; i++) {
				String hostInfo = hostInfos[i];
				// Each entry is split at its first dash, so " sw1-private" gives host "sw1" and
				// community "private"; with no dash past index 0 the community is "public".
				int idx = hostInfo.indexOf("-"); //NOI18N
				String host = hostInfo;
				String readCommunity = "public"; //NOI18N
				if (idx > 0) {
					host = hostInfo.substring(0, idx);
					readCommunity = hostInfo.substring(idx + 1);
				}
				_hosts[i] = host.trim();
				_communities[i] = readCommunity.trim();
			}
		} else {
			_hosts = new String[0];
		}
	}

	public void save() throws IOException {
		Properties props = new Properties();
		props.setProperty("interval", _interval); //NOI18N

		StringBuffer hosts = new StringBuffer();
		for (int i = 0; i < _hosts.length; i++) {
			hosts.append(_hosts[i]).append("-").append(_communities[i]); //NOI18N
			if (i != _hosts.length - 1) {
				hosts.append("; "); //NOI18N
			}
		}
		props.setProperty("hosts", hosts.toString()); //NOI18N

		FileOutputStream fos = new FileOutputStream(_configFile);
		props.store(fos, "switch port configure file"); //NOI18N
		fos.close();
	}

	public String getInterval() {
		return _interval;
	}

	public void setInterval(String interval) {
		_interval = interval;
	}

	public void setHosts(String[] hosts, String[] communities) {
		_hosts = hosts;
		_communities = communities;
	}

	public String[] getHosts() {
		return _hosts;
	}

	public String[] getCommunities() {
		return _communities;
	}
}
