package com.fenbetix.app.mibbrowser;

import com.bratavik.common.util.AppUtil;
import com.fenbetix.util.MibBrowserUtil;

import java.io.File;
import java.io.Serializable;
import java.util.Properties;

/**
 * The trap receiver's block lists: source IPs and snmpTrapOIDs, each a comma separated list of
 * regular expressions. They are kept in trapfilter.properties in the config directory.
 */
public class TrapFilterConfig implements Serializable {
	private static TrapFilterConfig _instance;
	private String _blockedIPs;
	private String _blockedOIDs;

	public static synchronized TrapFilterConfig getInstance() {
		if (_instance == null) {
			_instance = new TrapFilterConfig();
			File f = getFile();
			Properties p = f.exists() ? AppUtil.readPropertiesFile(f.getPath()) : null;
			if (p == null)
				p = new Properties();
			_instance._blockedIPs = p.getProperty("blockedIPs", "");
			_instance._blockedOIDs = p.getProperty("blockedOIDs", "");
		}
		return _instance;
	}

	private static File getFile() {
		return new File(MibBrowserUtil.getConfigDirectory(), "trapfilter.properties");
	}

	public String getBlockedIPs() {
		return _blockedIPs;
	}

	public String getBlockedOIDs() {
		return _blockedOIDs;
	}

	public synchronized void saveBlocks(String ips, String oids) {
		_blockedIPs = ips;
		_blockedOIDs = oids;
		Properties p = new Properties();
		p.setProperty("blockedIPs", ips == null ? "" : ips);
		p.setProperty("blockedOIDs", oids == null ? "" : oids);
		AppUtil.savePropertiesFile(getFile().getPath(), p);
	}
}
