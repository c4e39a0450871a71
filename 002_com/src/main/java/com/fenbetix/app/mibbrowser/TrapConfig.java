package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.watch.CipherFactory;
import com.fenbetix.protocol.snmp.SnmpConstants;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Log;
import com.fenbetix.util.ValueFormatter;
import com.fenbetix.util.XmlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * The browser's settings: mibbrowser.xml (general settings, agent defaults, loaded MIB files,
 * latest agent, bookmarks) and trapd.xml (trap receiver settings), both read with dom4j.
 */
public class TrapConfig {
	private Document _doc;
	private String _fileName;
	private Document _trapdDoc;
	private String _trapdFileName;
	private static int _charsetIndex;

	public TrapConfig(String fileName) {
		_fileName = fileName;
		_doc = read(fileName, "MibBrowser");
		_trapdFileName = new File(new File(fileName).getParentFile(), "trapd.xml").getPath();
		_trapdDoc = read(_trapdFileName, "trapd");
		setCharset(getInt(general(), "charset", 0));
	}

	/** A missing or unreadable file gives an empty document, written on the next save. */
	private static Document read(String fileName, String rootName) {
		try {
			if (new File(fileName).exists())
				return XmlUtil.read(fileName);
		} catch (Exception e) {
			Log.error(e);
		}
		return DocumentHelper.createDocument(DocumentHelper.createElement(rootName));
	}

	public Element getRootElement() {
		return _doc.getRootElement();
	}

	public synchronized void save() {
		try {
			XmlUtil.write(_doc, _fileName);
		} catch (Exception e) {
			Log.error(e);
		}
	}

	/** Reads trapd.xml again; the trap daemon loads the whole configuration this way first. */
	public static void reloadTrapdConfig() {
		TrapConfig config = AppContext.getConfig();
		if (config == null)
			AppContext.loadConfig();
		else
			config._trapdDoc = read(config._trapdFileName, "trapd");
	}

	private Element general() {
		return child(getRootElement(), "general");
	}

	private static Element child(Element parent, String name) {
		Element e = parent.element(name);
		return e != null ? e : parent.addElement(name);
	}

	private static int getInt(Element e, String attr, int def) {
		try {
			return Integer.parseInt(e.attributeValue(attr).trim());
		} catch (Exception ex) {
			return def;
		}
	}

	private static void set(Element e, String attr, Object value) {
		e.addAttribute(attr, String.valueOf(value));
	}

	// general settings
	public int getSnmpRetries() { return getInt(general(), "snmpRetries", 1); }
	public int getSnmpTimeout() { return getInt(general(), "snmpTimeout", 5); }
	public boolean isLenientParsing() { return readBoolean(general(), "lenientParsing", true); }
	public String getLoggingLevel() { return general().attributeValue("loggingLevel", "INFO"); }
	public int getDefaultTrapPort() { return getInt(general(), "trapPort", SnmpConstants.DEFAULT_SNMP_MANAGER_PORT); }
	public int getDefaultCharacterNum() { return getInt(general(), "characterNum", 100); }
	public boolean isSingleTreeRoot() { return readBoolean(general(), "singleTreeRoot", false); }
	public int getCharsetIndex() { return _charsetIndex; }
	public int getMaxSeriesItem() { return getInt(general(), "maxSeriesItem", 1000); }
	public int getNonRepeaters() { return getInt(general(), "nonRepeaters", 0); }
	public int getMaxRepetitions() { return getInt(general(), "maxRepetitions", 10); }
	public String getIsMinimizeToSystemTrap() { return general().attributeValue("minimizeToSystemTray", "false"); }
	public int getMaxVbs() { return getInt(general(), "maxVbs", 10); }
	public boolean isMibCacheEnabled() { return readBoolean(general(), "mibCache", false); }

	/** Sets the charset used to show octet strings; the index follows OptionsDialog.CHARSET_NAME. */
	public static void setCharset(int index) {
		if (index < 0 || index >= OptionsDialog.CHARSET_NAME.length)
			index = 0;
		_charsetIndex = index;
		ValueFormatter.setCharset(OptionsDialog.CHARSET_NAME[index]);
	}

	/**
	 * Stores the general settings and returns whether any of them changed. A negative
	 * mibCache leaves that setting as it is.
	 */
	public boolean setGeneral(int retries, int timeout, boolean lenient, String loggingLevel, int trapPort,
			int characterNum, boolean singleTreeRoot, int mibCache, int charset, int maxSeriesItem,
			int nonRepeaters, int maxRepetitions, String minimizeToSystemTray) {
		Element g = general();
		String before = g.asXML();
		set(g, "snmpRetries", retries);
		set(g, "snmpTimeout", timeout);
		set(g, "lenientParsing", lenient);
		set(g, "loggingLevel", loggingLevel);
		set(g, "trapPort", trapPort);
		set(g, "characterNum", characterNum);
		set(g, "singleTreeRoot", singleTreeRoot);
		if (mibCache >= 0)
			set(g, "mibCache", mibCache > 0);
		set(g, "charset", charset);
		set(g, "maxSeriesItem", maxSeriesItem);
		set(g, "nonRepeaters", nonRepeaters);
		set(g, "maxRepetitions", maxRepetitions);
		set(g, "minimizeToSystemTray", minimizeToSystemTray);
		setCharset(charset);
		return !before.equals(g.asXML());
	}

	public void saveGeneral() {
		save();
	}

	// default values for new agents
	public AgentDefaults getDefaultAgentProperties() {
		Element a = getRootElement().element("agentDefault");
		if (a == null)
			return null;
		AgentDefaults d = AgentDefaults.getInstance();
		d.setDefaultProperties(getInt(a, "port", SnmpConstants.DEFAULT_SNMP_AGENT_PORT), readSecret(a, "readCommunity"),
				readSecret(a, "writeCommunity"), getInt(a, "version", 2), a.attributeValue("user", ""),
				a.attributeValue("auth", "MD5"), readSecret(a, "authPasswd"), a.attributeValue("priv", "DES"),
				readSecret(a, "privPasswd"), a.attributeValue("contextName", ""),
				readBoolean(a, "keyExpansionWithEngineID", true));
		return d;
	}

	public void saveAgentDefault(AgentDefaults d) {
		Element a = child(getRootElement(), "agentDefault");
		set(a, "port", d.getPort());
		set(a, "version", d.getVersion());
		writeSecret(a, "readCommunity", d.getReadCommunity());
		writeSecret(a, "writeCommunity", d.getWriteCommunity());
		a.addAttribute("user", d.getUser());
		a.addAttribute("auth", d.getAuth());
		writeSecret(a, "authPasswd", d.getAuthPwd());
		a.addAttribute("priv", d.getPrivacy());
		writeSecret(a, "privPasswd", d.getPrivacyPwd());
		save();
	}

	// the agent used last, offered first in the address combo
	public void addAgent(AgentProperties agent) {
		Element root = getRootElement();
		Element old = root.element("agent");
		if (old != null)
			root.remove(old);
		AgentConfig.addAgent2Root(root, agent);
		save();
	}

	public AgentProperties getLatestAgent() {
		Element a = getRootElement().element("agent");
		if (a == null || AgentConfig.getInstance() == null)
			return null;
		return AgentConfig.getInstance().getAgent(a);
	}

	// MIB files loaded at start
	public String[] getMibsInConfig() {
		List mibs = child(getRootElement(), "mibs").elements("mib");
		String[] files = new String[mibs.size()];
		for (int i = 0; i < files.length; i++)
			files[i] = ((Element) mibs.get(i)).attributeValue("file");
		return files;
	}

	public String[] getMibFileNames() {
		return getMibsInConfig();
	}

	public void addMib(String fileName) {
		if (!java.util.Arrays.asList(getMibsInConfig()).contains(fileName))
			child(getRootElement(), "mibs").addElement("mib").addAttribute("file", fileName);
	}

	public void removeMib(String fileName) {
		for (Iterator it = child(getRootElement(), "mibs").elements("mib").iterator(); it.hasNext();) {
			Element e = (Element) it.next();
			if (fileName.equals(e.attributeValue("file")))
				e.detach();
		}
	}

	private static List tableMibs(DefaultTableModel model) {
		List files = new ArrayList();
		for (int i = 0; i < model.getRowCount(); i++)
			files.add(String.valueOf(model.getValueAt(i, 0)));
		return files;
	}

	public boolean isMibsChanged(DefaultTableModel model) {
		return !tableMibs(model).equals(java.util.Arrays.asList(getMibsInConfig()));
	}

	/** Drops the stored MIB list when the options dialog changed it, before saveMibs writes the new one. */
	public void removeOthers(boolean changed) {
		if (changed)
			child(getRootElement(), "mibs").clearContent();
	}

	public void saveMibs(DefaultTableModel model) {
		for (Iterator it = tableMibs(model).iterator(); it.hasNext();)
			addMib((String) it.next());
		save();
	}

	// trap receiver settings (trapd.xml)
	private Element trapd() {
		return _trapdDoc.getRootElement();
	}

	public String getForwardIP() { return trapd().attributeValue("forwardIP", ""); }
	public int getForwardPort() { return getInt(trapd(), "forwardPort", SnmpConstants.DEFAULT_SNMP_MANAGER_PORT); }
	public String getExecuteCmd() { return trapd().attributeValue("executeCmd", ""); }
	public String getRemoteTrapdCommunity() { return trapd().attributeValue("remoteTrapdCommunity", "public"); }
	public String getIsPlayingSound() { return trapd().attributeValue("playSound", "false"); }
	public String getIsShowTrapTipsWindow() { return trapd().attributeValue("showTrapTipsWindow", "false"); }
	public String getIsSaveTrapToDB() { return trapd().attributeValue("saveTrapToDB", "false"); }
	public String getServerIP() { return trapd().attributeValue("serverIP", "127.0.0.1"); }

	/** The SNMPv3 users the trap receiver accepts. */
	public SnmpV3Params[] getTraps() {
		List users = trapd().elements("user");
		SnmpV3Params[] traps = new SnmpV3Params[users.size()];
		for (int i = 0; i < traps.length; i++)
			traps[i] = readV3Params((Element) users.get(i));
		return traps;
	}

	/** The SNMPv3 user the trap sender starts with, or null. */
	public SnmpV3Params getSnmpV3TrapSink() {
		Element e = trapd().element("v3TrapSink");
		return e == null ? null : readV3Params(e);
	}

	private static SnmpV3Params readV3Params(Element e) {
		SnmpV3Params p = new SnmpV3Params(e.attributeValue("name", ""));
		p.set(p.getUsername(), e.attributeValue("engineID", ""), e.attributeValue("auth", "MD5"), readSecret(e, "authPasswd"),
				e.attributeValue("priv", "DES"), readSecret(e, "privPasswd"), e.attributeValue("secLevel", "auth, priv"));
		return p;
	}

	/** Stores the trap receiver settings (the port in mibbrowser.xml, the rest in trapd.xml). */
	public void saveTrapd(int trapPort, String forwardIP, int forwardPort, String community, boolean saveToDB,
			boolean showTips, boolean playSound, String executeCmd, SnmpV3Params[] users) {
		Element t = trapd();
		t.addAttribute("forwardIP", forwardIP);
		set(t, "forwardPort", forwardPort);
		t.addAttribute("remoteTrapdCommunity", community);
		set(t, "saveTrapToDB", saveToDB);
		set(t, "showTrapTipsWindow", showTips);
		set(t, "playSound", playSound);
		t.addAttribute("executeCmd", executeCmd);
		for (Iterator it = t.elements("user").iterator(); it.hasNext();)
			((Element) it.next()).detach();
		for (int i = 0; i < users.length; i++) {
			Element u = t.addElement("user");
			u.addAttribute("name", users[i].getUsername());
			u.addAttribute("engineID", users[i].getEngineID());
			u.addAttribute("auth", users[i].getAuth());
			writeSecret(u, "authPasswd", users[i].getAuthPasswd());
			u.addAttribute("priv", SnmpV3Params.PRIV_NAMES[users[i].getPriv()]);
			writeSecret(u, "privPasswd", users[i].getPrivPasswd());
			u.addAttribute("secLevel", users[i].getSecurityLevel());
		}
		try {
			XmlUtil.write(_trapdDoc, _trapdFileName);
		} catch (Exception e) {
			Log.error(e);
		}
		set(general(), "trapPort", trapPort);
		save();
	}

	public boolean isLocalServerIP() {
		String ip = getServerIP();
		return ip.startsWith("127.") || "localhost".equalsIgnoreCase(ip);
	}

	// attribute helpers used for agents
	public static String readText(Element e, String attr) {
		return e.attributeValue(attr);
	}

	public static boolean readBoolean(Element e, String attr, boolean def) {
		String v = e.attributeValue(attr);
		return v == null ? def : Boolean.valueOf(v.trim()).booleanValue();
	}

	/** Secrets (communities, passwords) are stored encrypted; a plain value is read as it is. */
	public static String readSecret(Element e, String attr) {
		String v = e.attributeValue(attr);
		if (v == null)
			return "";
		return CipherFactory.getAesCipherInstance().decrypt(v);
	}

	public static void writeSecret(Element e, String attr, String value) {
		if (value == null)
			value = "";
		e.addAttribute(attr, CipherFactory.getAesCipherInstance().encrypt(value));
	}

	/** Engine IDs are stored as hex ("0x..."); a null or empty ID gives an empty string. */
	public static String toHexString(String s) {
		if (s == null || s.length() == 0)
			return "";
		StringBuffer sb = new StringBuffer("0x");
		for (int i = 0; i < s.length(); i++) {
			String h = Integer.toHexString(s.charAt(i) & 0xFF);
			sb.append(h.length() < 2 ? "0" + h : h);
		}
		return sb.toString();
	}

	public static String convertHexString(String s) {
		if (s == null || !(s.startsWith("0x") || s.startsWith("0X")))
			return s;
		StringBuffer sb = new StringBuffer();
		for (int i = 2; i + 1 < s.length(); i += 2)
			sb.append((char) Integer.parseInt(s.substring(i, i + 2), 16));
		return sb.toString();
	}
}
