package com.fenbetix.protocol.snmp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the snmp package's tools (snmpget, snmpwalk, snmptrap ...) with numeric OIDs and no MIBs,
 * for the tests to compare with.
 */
class NetSnmp
{
	static final String AGENT = "127.0.0.1";

	/**
	 * Security options of the snmpd users the tests use, by name.
	 */
	static final Map<String, String[]> SECURITY = new LinkedHashMap<>();
	static
	{
		SECURITY.put("v1", new String[] {"-v1", "-c", "public"});
		SECURITY.put("v2c", new String[] {"-v2c", "-c", "public"});
		SECURITY.put("v3 auth MD5", new String[] {"-v3", "-u", "authUser", "-l", "authNoPriv", "-a", "MD5", "-A", "authpass123"});
		SECURITY.put("v3 SHA AES", new String[] {"-v3", "-u", "privUser", "-l", "authPriv", "-a", "SHA", "-A", "authpass123", "-x", "AES", "-X", "privpass123"});
		SECURITY.put("v3 MD5 DES", new String[] {"-v3", "-u", "desUser", "-l", "authPriv", "-a", "MD5", "-A", "authpass123", "-x", "DES", "-X", "privpass123"});
	}

	/**
	 * A session for the security of SECURITY; set requests of v1 and v2c use the community private.
	 */
	static SnmpSession session(String security) throws Exception
	{
		String[] s = SECURITY.get(security);
		int version = s[0].equals("-v1") ? 0 : s[0].equals("-v2c") ? 1 : 3;
		SnmpSession session = new SnmpSession(AGENT, 161, "public", "private", version);
		session.setTimeout(3000);
		session.setRetries(1);
		if (version == 3)
		{
			boolean priv = s.length > 10;
			session.setV3Params(s[2], s[6].equals("MD5") ? "HMAC-MD5" : "HMAC-SHA-1", s[8],
				priv && s[10].equals("AES") ? SnmpConstants.AES : SnmpConstants.DES, priv ? s[12] : null);
		}
		return session;
	}

	static List<String> run(String tool, String[] security, String... args) throws Exception
	{
		List<String> cmd = new ArrayList<>();
		cmd.add(tool);
		for (String s : security)
			cmd.add(s);
		for (String a : args)
			cmd.add(a);
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
		pb.environment().put("MIBS", "");
		Process p = pb.start();
		List<String> lines = new ArrayList<>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream())))
		{
			for (String l; (l = r.readLine()) != null;)
				lines.add(l);
		}
		if (p.waitFor() != 0)
			throw new IllegalStateException(cmd + " failed: " + lines);
		return lines;
	}

	/**
	 * OID and value lines of a tool run with -On -Oqt: numeric OIDs, values without type.
	 */
	static Map<String, String> values(String tool, String[] security, String... args) throws Exception
	{
		String[] all = new String[args.length + 3];
		all[0] = "-On";
		all[1] = "-Oqt";
		all[2] = AGENT;
		System.arraycopy(args, 0, all, 3, args.length);
		Map<String, String> result = new LinkedHashMap<>();
		for (String line : run(tool, security, all))
		{
			int space = line.indexOf(' ');
			result.put(line.substring(0, space), normalize(line.substring(space + 1)));
		}
		return result;
	}

	static Map<String, String> values(SnmpVarBind[] vbs)
	{
		Map<String, String> result = new LinkedHashMap<>();
		for (SnmpVarBind vb : vbs)
			result.put(vb.getName().toString(), normalize(vb.getValue().toString()));
		return result;
	}

	/**
	 * Strips the quotes of strings and writes hex bytes as net-snmp does ("0A FF").
	 */
	static String normalize(String value)
	{
		value = value.trim();
		if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
			value = value.substring(1, value.length() - 1).trim();
		return value.replace("0x", "");
	}
}
