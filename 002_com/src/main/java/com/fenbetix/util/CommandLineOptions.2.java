package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.util.HashMap;
import java.util.Map;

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
public class CommandLineOptions {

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
						// starts with '-'. When the switch is the last argument, the index runs
						// past the array.
						_map.put("" + c, args[++i]);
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
