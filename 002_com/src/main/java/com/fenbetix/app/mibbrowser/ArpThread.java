package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads this computer's ARP cache (/proc/net/arp, else the output of "arp -a") into a map of IP
 * address to MAC address ("00-1A-2B-3C-4D-5E"). As a thread it adds the cache, MAC to IP, to the
 * map it is given.
 */
public class ArpThread extends Thread {
	private static final Pattern ENTRY = Pattern.compile(
			"(\\d+\\.\\d+\\.\\d+\\.\\d+)\\D.*?(\\p{XDigit}{1,2}([-:]\\p{XDigit}{1,2}){5})");
	private static Map _ip2Mac = new HashMap();
	private Map _mac2Ip;

	public ArpThread(Map mac2Ip) {
		_mac2Ip = mac2Ip;
	}

	public void run() {
		runArp();
		synchronized (ArpThread.class) {
			for (Iterator it = _ip2Mac.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				_mac2Ip.put(e.getValue(), e.getKey());
			}
		}
	}

	/** Reads the ARP cache again. */
	public static synchronized void runArp() {
		Map map = new HashMap();
		try {
			File proc = new File("/proc/net/arp");
			BufferedReader in = proc.exists() ? new BufferedReader(new FileReader(proc))
					: new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec(new String[] { "arp", "-a" }).getInputStream()));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					Matcher m = ENTRY.matcher(line);
					if (m.find() && !m.group(2).matches("[0:-]+"))
						map.put(m.group(1), toMac(m.group(2)));
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.error("Can't read the ARP cache", e);
		}
		_ip2Mac = map;
	}

	/** "0:1a:2b:3c:4d:5e" or "00-1a-..." as "00-1A-2B-3C-4D-5E". */
	private static String toMac(String s) {
		String[] parts = s.split("[-:]");
		StringBuffer mac = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0)
				mac.append('-');
			if (parts[i].length() == 1)
				mac.append('0');
			mac.append(parts[i].toUpperCase());
		}
		return mac.toString();
	}

	public static synchronized Map getIp2MacMap() {
		return _ip2Mac;
	}
}
