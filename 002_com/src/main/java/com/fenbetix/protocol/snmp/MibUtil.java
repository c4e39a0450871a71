package com.fenbetix.protocol.snmp;

import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.MibParseException;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.MibRegistry;

import java.io.File;
import java.io.IOException;
import java.util.Set;

/**
 * Names and values of the loaded MIBs (MibRegistry) for the SNMP classes and the browser.
 */
public class MibUtil {

	private MibUtil() {
	}

	/**
	 * The OID of an object name, optionally followed by a numeric suffix ("sysDescr.0"); a
	 * numeric OID stands for itself. Null when no loaded MIB has the name.
	 */
	public static SnmpOID lookupOID(String name) {
		name = name.trim();
		if (name.length() == 0 || name.charAt(0) == '.' || Character.isDigit(name.charAt(0)))
			return new SnmpOID(name);
		int dot = name.indexOf('.');
		SnmpOID oid = MibRegistry.lookupOID(dot < 0 ? name : name.substring(0, dot));
		if (oid != null && dot >= 0)
			oid.append(name.substring(dot + 1));
		return oid;
	}

	/**
	 * The node of the longest loaded OID that starts oid, or null.
	 */
	static MibNode findNode(SnmpOID oid) {
		for (int len = oid.getLength(); len > 0; len--) {
			SnmpOID prefix = oid.suboid(0, len);
			MibNode node = MibRegistry.searchOther(prefix);
			if (node == null)
				node = MibRegistry.get(prefix);
			if (node != null && node.getOID() != null && prefix.startsWith(node.getOID()))
				return node;
		}
		return null;
	}

	public static String translateOID(String oid, boolean withModule) {
		return translateOID(new SnmpOID(oid), withModule);
	}

	/**
	 * The object name of the OID and the rest of it as suffix, "ifDescr.3", or null when no
	 * loaded MIB knows a start of the OID. withModule puts the module name in front:
	 * "IF-MIB::ifDescr.3".
	 */
	public static String translateOID(SnmpOID oid, boolean withModule) {
		MibNode node = findNode(oid);
		if (node == null)
			return null;
		String name = node.getName().toString();
		if (withModule && node.getModuleName() != null)
			name = node.getModuleName() + "::" + name;
		SnmpOID nodeOID = node.getOID();
		if (oid.getLength() > nodeOID.getLength())
			name += oid.suboid(nodeOID.getLength()).toString();
		return name;
	}

	public static String translateValue(String oid, String value) {
		return translateValue(new SnmpOID(oid), value);
	}

	public static String translateValue(SnmpOID oid, String value) {
		return translateValue(findNode(oid), value);
	}

	/**
	 * The label of an enumerated value, "up" for 1 of ifOperStatus; the value itself when the
	 * node's syntax has no label for it.
	 */
	public static String translateValue(MibNode node, String value) {
		if (node == null || node.getSyntax() == null)
			return value;
		String label = node.getSyntax().get(value);
		return label == null ? value : label.trim();
	}

	public static void loadMib(String fileName) throws IOException, MibParseException {
		MibRegistry.loadMib(fileName, false);
	}

	/**
	 * Loads MIB-II (RFC1213-MIB) from the mibs folder of the application.
	 */
	public static void loadMib2() throws IOException, MibParseException {
		File file = new File(MibBrowserUtil.getAppHomeDirectory(), "mibs" + File.separator + "RFC1213-MIB");
		if (file.exists())
			loadMib(file.getPath());
	}

	public static void unloadMib(String fileName) {
		MibRegistry.unloadMib(fileName);
	}

	/**
	 * @return MibModuleInfo of each loaded module
	 */
	public static Set getModulesInfo() {
		return MibParser.getModulesInfo();
	}
}
