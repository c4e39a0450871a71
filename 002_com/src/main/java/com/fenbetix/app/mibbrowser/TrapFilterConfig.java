package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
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
			Properties p = new Properties();
			File f = getFile();
			if (f.exists()) {
				try {
					InputStream in = new FileInputStream(f);
					try {
						p.load(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					Log.error(e);
				}
			}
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
		try {
			OutputStream out = new FileOutputStream(getFile());
			try {
				p.store(out, "trap filter");
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.error(e);
		}
	}
}
