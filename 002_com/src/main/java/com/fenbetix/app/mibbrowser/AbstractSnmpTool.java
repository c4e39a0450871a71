package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpConstants;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpUser;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.CommandLineOptions;

/**
 * Base of the command-line SNMP tools: reads the agent and SNMP options, as net-snmp's tools name
 * them, and prints the varbinds of a reply.
 * <pre>
 * prog host [oid...] [-v 1|2c|3] [-c community] [-p port]
 *      [-u user] [-a MD5|SHA] [-A authPassword] [-x DES|AES|AES192|AES256|3DES] [-X privPassword]
 *      [-n contextName] [-m mibFile:...] [-o]
 * </pre>
 * -o prints numeric OIDs instead of the names of loaded MIBs.
 */
public abstract class AbstractSnmpTool {
	protected String _host;
	protected int _port = SnmpConstants.DEFAULT_SNMP_AGENT_PORT;
	protected String _community = "public";
	/**
	 * 0 for SNMPv1, 1 for v2c, 3 for v3.
	 */
	protected int _version = 0;
	protected boolean _isSnmpV3;
	protected String _user;
	protected String _authProtocol = "HMAC-MD5";
	protected String _authPassword;
	protected int _privProtocol;
	protected String _privPassword;
	protected String _context = "";
	protected boolean _numericOids;
	protected String[] _oids = {".1.3.6.1.2.1"};

	protected abstract CommandLineOptions createOptions(String[] argv);

	protected abstract void printUsage(String prog);

	/**
	 * Reads the options; prints the usage and exits for -h, -? or no host.
	 */
	protected void parseArgs(String[] argv, String prog) {
		CommandLineOptions options = createOptions(argv);
		String[] args = options.getArguments();
		if (options.isSwitchPresent('h') || options.isSwitchPresent('?') || args.length == 0) {
			printUsage(prog);
			System.exit(0);
		}
		_host = args[0];
		if (args.length > 1) {
			_oids = new String[args.length - 1];
			System.arraycopy(args, 1, _oids, 0, _oids.length);
		}
		String version = options.getOptionValue('v', "1");
		_version = version.startsWith("2") ? 1 : (version.equals("3") ? 3 : 0);
		_isSnmpV3 = _version == 3;
		_community = options.getOptionValue('c', _community);
		_port = Integer.parseInt(options.getOptionValue('p', "" + _port));
		_user = options.getOptionValue('u');
		String auth = options.getOptionValue('a', "MD5");
		_authProtocol = auth.equalsIgnoreCase("MD5") ? "HMAC-MD5" : (auth.equalsIgnoreCase("SHA") ? "HMAC-SHA-1" : auth);
		_authPassword = options.getOptionValue('A');
		_privProtocol = SnmpUser.getPriv(options.getOptionValue('x', "DES"));
		_privPassword = options.getOptionValue('X');
		_context = options.getOptionValue('n', _context);
		_numericOids = options.isSwitchPresent('o');
		String mibs = options.getOptionValue('m');
		if (mibs != null) {
			String[] files = mibs.split("[:,;]");
			for (int i = 0; i < files.length; i++) {
				try {
					MibUtil.loadMib(files[i]);
				} catch (Exception e) {
					System.err.println("Cannot load " + files[i] + ": " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Prints each varbind as "name = Type: value", one a line.
	 */
	protected void printPdu(SnmpPdu pdu) {
		SnmpVarBind[] vbs = pdu.getVarBinds();
		for (int i = 0; i < vbs.length; i++) {
			String name = _numericOids ? null : MibUtil.translateOID(vbs[i].getName(), false);
			System.out.println((name == null ? vbs[i].getName().toString() : name) + " = "
					+ vbs[i].getValue().getTypeString() + ": " + vbs[i].getValue());
		}
	}
}
