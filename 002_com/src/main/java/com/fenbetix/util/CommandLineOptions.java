package com.fenbetix.util;

import com.bratavik.server.msp.Command;
import com.fenbetix.protocol.snmp.SnmpConstants;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Deal with command line options
 * 
 */
public class CommandLineOptions {
	private static boolean _hasOptions = false;

	private static String _hostNameOption;

	private static String _communityOption = "public";

	private static String _oidOption = ".1.3";

	private static String _actionOption;
	
	private static int _portOption = SnmpConstants.DEFAULT_SNMP_AGENT_PORT;

	private static int _versionOption = 2;
	
	private static String _cvsFileName = null;
	
	private static String _sessionFileName = null;
	
	private static boolean _openWatchTab = false;
	
	public static String getFileName() {
		return _cvsFileName;
	}
	
	public static String getSessionFileName() {
		return _sessionFileName;
	}
	
	public static boolean isOpenWatchTab() {
		return _openWatchTab;
	}
	
	public static String getAction() {
		return _actionOption;
	}
	
	public static String getOID() {
		return _oidOption;
	}
	
	public static String getCommunity() {
		return _communityOption;
	}
	
	public static String getHost() {
		return _hostNameOption;
	}
	
	public static int getVersion() {
		return _versionOption;
	}
	
	public static int getPort() {
		return _portOption;
	}

	public static boolean isOptions() {
		return _hasOptions;
	}

	/**
	 * 
	 * @return whether the args parsed are OK. If false, the app should exit.
	 */
	public static boolean getOptions(String[] args) {
		// The host and action are reset on every call, but the other options keep values from any
		// earlier call.
		_hostNameOption = "";
		_actionOption = "";
		// A lone argument is handled before Getopt, so "-w" alone needs no host; any other single
		// argument that is not a help flag is rejected here.
		if (args.length == 1) {
			if (args[0].trim().equals("-h")
					|| args[0].trim().equals("-help")
					|| args[0].trim().equals("--help")
					|| args[0].trim().equals("/?")
					|| args[0].trim().equals("-?")) {
				// print usage
				printUsage();
				return false;
			} else if (args[0].trim().equals("-w")) {
				_openWatchTab = true;
				_hasOptions = true;
				return true;
			} else {
				showError("The option " + args[0] + " is not valid");
				printUsage();
				return false;
			}
		}
		
		// --help maps to 'e' because 'h' is already taken by the host option.
		LongOpt[] l = new LongOpt[] { new LongOpt("help", LongOpt.NO_ARGUMENT,
				null, 'e') };

		// The leading '-' returns non-option arguments as code 1, which falls to the default case;
		// the ':' makes a missing value return ':' rather than '?'.
		Getopt g = new Getopt("mibbrowser", args, "-:h:p:v:c:o:a:f:s:", l);
		// Getopt's own messages are turned off so that all errors go through showError.
		g.setOpterr(false);
		int c;
		String arg;
		while ((c = g.getopt()) != -1) {
			switch (c) {
			case 'h':
				arg = g.getOptarg();
				if (isValidArgument(arg))
					_hostNameOption = arg;
				else {
					showError("please input a valid argument for option 'h'");
					printUsage();
					return false;
				}
				break;
			case 'p':
				arg = g.getOptarg();
				if (!isValidArgument(arg)) {
					showError("please input a valid argument for option 'p'");
					printUsage();
					return false;
				}
				try {
					_portOption = Integer.parseInt(arg);
				} catch (NumberFormatException ex) {
					showError("The argumen of option 'p' must be an integer");
					printUsage();
					return false;
				}
				// The port must fit the 16-bit UDP range, 1 to 65535; 0 is rejected.
				if (_portOption < 1 || _portOption > 65535) {
					showError("The value of option 'p' must be an integer between 1 and 65535.");
					printUsage();
					return false;
				}
				break;
			case 'v':
				arg = g.getOptarg();
				if (!isValidArgument(arg)) {
					showError("please input a valid argument for option 'v'");
					printUsage();
					return false;
				}
				try {
					_versionOption = Integer.parseInt(arg);
				} catch (NumberFormatException ex) {
					showError("The argumen of option 'v' must be an integer");
					printUsage();
					return false;
				}
				if (_versionOption < 1|| _versionOption > 3) {
					showError("The value of option 'v' must be an integer between 1 and 3.");
					printUsage();
					return false;
				}
				break;
			case 'c':
				arg = g.getOptarg();
				if (isValidArgument(arg)) 
					_communityOption = arg;
				else {
					showError("please input a valid argument for option 'c'");
					printUsage();
					return false;
				}
				break;
			case 'o':
				arg = g.getOptarg();
				if (isValidArgument(arg)) 
					_oidOption = arg;
				else {
				    showError("please input a valid argument for option 'o'");
					printUsage();
					return false;
				}
				break;
			case 'f':
				arg = g.getOptarg();
				if (!isValidArgument(arg)) {
					showError("Please input a valid argument for option 'f'");
					printUsage();
					return false;
				}
				_cvsFileName = arg;
				break;
			case 's':
				arg = g.getOptarg();
				if (!isValidArgument(arg)) {
					showError("Please input a valid argument for option 's'");
					printUsage();
					return false;
				}
				
				// Only existence is checked, so a directory path is also accepted here.
				File sessionFile = new File(arg);
				if (!sessionFile.exists()) {
					showError("Session file does not exist: " + arg);
					return false;
				}
					
				_sessionFileName = arg;
				break;
			case 'a':
				arg = g.getOptarg();
				if (isValidArgument(arg)) {
					// The check ignores case, but the stored action keeps the case the user typed.
					String action = arg.toLowerCase();
					if (action.equals("get")
							|| action.equals("getnext")
							|| action.equals("getsubtree")
							|| action.equals("walk") 
							|| action.equals("gettable")) {
						_actionOption = arg;
					} else {
						showError("The allowed values for option 'a' are:\n1. get 2. getnext 3. getsubtree 4. walk 5. gettable");
						printUsage();
						return false;
					}
				} else {
					showError("Please input a valid argument for option 'a'");
					printUsage();
					return false;
				}
				break;
			case ':':
				char option = (char) g.getOptopt();
				showError("Value is required for option '" + option + "'.");
				printUsage();
				return false;
			case '?':
				option = (char) g.getOptopt();
				showError("The option '" + option + "' is invalid.");
				printUsage();
				return false;
			case 'e': // help
				printUsage();
				return false;
			default:
				showError("Option is invalid, please check your input.");
				printUsage();
				return false;
			}
		}// end while
		
		// The host is required unless a session file was given, which can supply it.
		if (_hostNameOption.trim().length() < 1 && _sessionFileName == null) {
			showError("Please add the option '-h' <hostname>");
			printUsage();
			return false;
		}
		
		// Set only after every option has been validated, so a false return leaves it unchanged.
		_hasOptions = true;
		return true;
	}
	
	/**
	 * judge if the arg is correct of not
	 * @param arg
	 * argument
	 * @return
	 * true: no error argument involved
	 */
	private static boolean isValidArgument(String arg) {
		// A value beginning with "-" is taken to be the next option, which Getopt consumed as this
		// option's value.
		return !arg.startsWith("-");
	}

	// Error messages are currently not displayed.
	private static void showError(String message) {
	}

	private static void printUsage(){
		new StringBuffer()
				.append("\nUsage: browser [option]\n\n")
				.append("where options include:\n")
				.append("--help\t\tprint this Usage\n")
				.append("-h, -?\t\tprint this Usage\n")
				.append("-h <h>\t\thostname (required)\n")
				.append("-p <p>\t\tport number, default is 161\n")
				.append("-v <1|2|3>\tSNMP version, default is 2\n")
				.append("-c <c>\t\tcommunity name, default is public\n")
				.append("-o <o>\t\tOID or table name (when action is gettable), default value is .1.3\n")
				.append("-a <a>\t\tSNMP action.(get|getnext|getsubtree|walk|gettable)\n")
				.append("-f <f>\t\tOutput CSV file name. Used with gettable action. \n")
				.append("-s <s>\t\tOpen a session on startup.\n")
				.append("-w \t\tOpen watch tab on startup.\n")
				.append("\n\nExamples:\nbrowser.bat -h 192.168.1.1  -a getnext -o .1.3\n")
				.append("browser.bat -h 192.168.1.1 -a gettable  -o iftable -f iftable.csv\n")
				.append("browser.bat -s c:\\files\\session1.xml\n")
				.append("browser.bat -s c:\\files\\session1.xml -h 192.168.1.1 -p 161\n")
				.append("browser.bat -w\n");
	}

	/**
	 * CommandLineOptions is similar to Unix <code>getopt()</code>. It provides
	 * convenient methods for checking/getting values of command line switches.
	 * CommandLineOptions introduces the concept of a <i>switch</i>, which is
	 * a command line parameter made of '-' and a single character. A switch
	 * may or may not take a value. Here is an example of using CommandLineOptions:
	 * <pre>
	 * // Suppose the command line options are:
	 * //    8080 -n admin1,admin2 -v arg1 arg2
	 *
	 * CommandLineOptions co = new CommandLineOptions(args, "v", "n");
	 *
	 * // prints to System.out:
	 * System.out.println(co.isSwitchPresent('n')); // true
	 * System.out.println(co.getOptionValue('n')); // admin1,admin2
	 * System.out.println(co.isSwitchPresent('v')); // true
	 * System.out.println(co.getOptionValue('v')); // empty string
	 *
	 * System.out.println(co.isSwitchPresent('x')); // false
	 * System.out.println(co.getOptionValue('x')); // null
	 * System.out.println(co.getOptionValue('x', "someworld")); // someworld
	 *
	 * for (String s: co.getArguments()) // 8080, arg1, arg2
	 *   System.out.println(s);
	 * </pre>
	 * CommandLineOptions allows the definition of switches with and without
	 * values. For example, '-n admin1,admin2' specifies '-n' has value 'admin1,admin2'
	 * when 'n' is defined as a switch with a value. A switch with a value always
	 * takes the argument that follows it. Switches that are not defined are ignored.
	 * CommandLineOptions provides access to switches and non-switch arguments
	 * via the methods {@link #isSwitchPresent} and {@link #getArguments} respectively.
	 */

	private Map _map = new HashMap();
	private StringList _args = new StringList();

	/**
	 * Constructs a CommandLineOptions instance by parsing the input command line
	 * arguments with the given definitions.
	 * @param args all command line arguments.
	 * @param switchOptions switches without values
	 * @param argOptions switches with values. Refer to the class description
	 * for notes on interpreting arguments.
	 */
	public CommandLineOptions(String[] args, String switchOptions, String argOptions) {
		parse(args, switchOptions, argOptions);
	}

	/**
	 * Constructs a CommandLineOptions instance where all defined switches
	 * take values.
	 */
	public CommandLineOptions(String[] args, String argOptions) {
		parse(args, null, argOptions);
	}

	/**
	 * Returns true if the switch is specified.
	 */
	public boolean isSwitchPresent(char switchOption) {
		// Keys are single-character strings built the same way as in parse.
		return _map.containsKey(""+switchOption);
	}

	/**
	 * equals to <code>getOptionValue(switchOption, null)</code>.
	 * @see #getOptionValue(char,String)
	 */
	public String getOptionValue(char switchOption) {
		return getOptionValue(switchOption, null);
	}

	/**
	 * Returns the value of the argument identified by switchOption. If the
	 * option is not present, defValue is returned.
	 */
	public String getOptionValue(char switchOption, String defValue) {
		// An empty value stored for a switch without a value is not null, so defValue applies only
		// to switches that are absent.
		String val = (String)_map.get(""+switchOption);
		if (val == null) val = defValue;
		return val;
	}

	/**
	 * Returns non-switch arguments.
	 */
	public String[] getArguments() {
		return _args.toArray();
	}

	// parser
	private void parse(String[] args, String switchOptions, String argOptions) {
		Command[] addX=MibBrowserUtil.getCommands();
		char[] swo = null;
		if (switchOptions != null) swo = switchOptions.toCharArray();

		char[] ao = null;
		if (argOptions != null)  ao = argOptions.toCharArray();

		// A switch is recognised only from its first two characters: "-vx" counts as 'v', and an
		// argument that is only "-" or empty fails on the character lookup.
		for (int i=0; i<args.length; i++) {
			if(args[i].charAt(0) != '-') {
				_args.add(args[i]);
			}
			else {
				char c = args[i].charAt(1);
				boolean found = false;

				// Switches without values are checked first, so a letter listed in both
				// definitions never takes a value.
				for (int j=0; swo!=null && j<swo.length; j++) {
					if (c == swo[j]) {
						// A switch without a value is stored as an empty string, so
						// isSwitchPresent is true while getOptionValue returns "" rather than the
						// default.
						_map.put("" + c, "");
						found = true;
						break;
					}
				}

				// a switch without value is not looked up among the valued ones
				for (int j=0; !found && ao!=null && j<ao.length; j++) {
					if (c == ao[j]) {
						// A valued switch consumes the next argument even when that argument
						// starts with '-'. When the switch is the last argument, it is stored
						// with an empty value.
						_map.put("" + c, i + 1 < args.length ? args[++i] : "");
						found = true;
						break;
					}
				}

				if(!found && addX==null) _args.add(args[i]);
			}
			if( addX==null ) break;
		}
	}
}
