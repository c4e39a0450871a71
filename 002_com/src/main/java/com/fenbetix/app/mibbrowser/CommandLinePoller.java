/*
 * Runs SNMP polling from the command line without the browser window. parseArguments fills the
 * static fields from the options, and main reads them afterwards, so it must run first. main then
 * reuses a saved agent with the same address and port, or builds a new one. It starts a
 * ChartDataPoller that passes polled values to a CsvFileWriter, which writes to a file or to the
 * console. The saved configuration is loaded only after the arguments parse.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CommandLineOptions;
import com.bratavik.common.util.Tokenizer;
import com.fenbetix.protocol.snmp.SnmpConstants;

import java.util.ArrayList;

/**
 * Command line options: -a, action -o, -- output file path, csv format
 * -i, -- interval in seconds -c, -- community, not required, use the saved
 * one by default -p, -- port -r, -- roll. The first argument is the ip
 * address, the following ones are numeric OIDs.
 */
public class CommandLinePoller
{

	private static int _port = SnmpConstants.DEFAULT_SNMP_AGENT_PORT;

	/**
	 * Kept in milliseconds, while -i is given in seconds and multiplied by 1000, so the default
	 * 5000 means five seconds.
	 */
	private static int _interval = 5000;

	private static String _outputFile = null;

	private static String _ipAddress;

	private static ArrayList _oids = new ArrayList();

	/**
	 * Stays -1 when -a is absent and is passed to SnmpConnector as given.
	 */
	private static short _snmpAction = -1;

	private static String _community = null;

	private static boolean _roll = false;

	public CommandLinePoller()
	{
	}

	private static boolean parseArguments(String args[])
	{
		// The letters in the second string are read as switches (r below), and those in the third
		// as options that carry a value.
		CommandLineOptions cmdOptions = new CommandLineOptions(args,"?hr","ipoca");
		boolean suppressed = BasePanel.isSuppressed();
		_port = Integer.parseInt(cmdOptions.getOptionValue('p',
				_port + ""));
		
		// The default is the current interval in seconds, 5000 / 1000 = 5, so "-i 10" gives 10000
		// ms; a non-numeric value throws NumberFormatException out of main.
		_interval = Integer.parseInt(cmdOptions.getOptionValue('i',
				_interval / 1000 + ""))
				* 1000;
		// Null means the option was absent: main then logs to the console and keeps the agent's
		// own community.
		_outputFile = cmdOptions.getOptionValue('o');
		_community = cmdOptions.getOptionValue('c');
		_snmpAction = Short.parseShort(cmdOptions.getOptionValue('a',
				_snmpAction + ""));
		_roll = cmdOptions.isSwitchPresent('r');

		String[] cmdArgs = cmdOptions.getArguments();
		// At least an address and one OID must remain as plain arguments.
		if (cmdArgs.length < 2)
		{
			System.err.println("Parameters are not complete.");			
			return false;
		}

		_ipAddress = cmdArgs[0];

		for (int i = 1; i < cmdArgs.length; i++)
		{
			boolean numeric = isNumericOid(cmdArgs[i]);
			if (suppressed)
			{
				return numeric;
			}
			// One non-numeric OID, such as a symbolic name, rejects the whole command line without
			// a message.
			if (!numeric)
			{
				return false;
			}
			_oids.add(cmdArgs[i]);
		}

		return true;
	}

	public static void main(String[] args)
	{
		// With no arguments main returns silently, printing no usage text.
		if (args.length == 0)
		{
			return;
		}

		if (!parseArguments(args))
		{
			return;
		}

		SnmpConnector snmpConnector;

		AppContext.loadConfig();
		AppContext.getConfig();
		AgentConfig agentConfig = AgentConfig.getInstance();

		AgentProperties[] agents = agentConfig.getAgents();

		AgentProperties selectedAgent = null;
		// A saved agent is reused only when both address and port match, so its stored settings
		// apply; otherwise a new agent is built from the address and port alone.
		for (int i = 0; i < agents.length; i++)
		{
			AgentProperties a = agents[i];
			if (a.getIpAddress().equals(_ipAddress) && a.getPort() == _port)
			{
				selectedAgent = a;
				break;
			}

		}

		if (selectedAgent == null)
		{
			selectedAgent = new AgentProperties(_ipAddress, _port);
		}

		// -c overrides the community even on a matched saved agent, changing that object in
		// memory.
		if (_community != null)
			selectedAgent.setCommunity(_community);

		// Any exception while connecting or starting the poller is printed with its stack trace,
		// and main then returns.
		try
		{
			snmpConnector = new SnmpConnector(_snmpAction);

			snmpConnector.initConnector(selectedAgent, _oids);

			boolean logOnConsole = (_outputFile == null);

			CsvFileWriter fileWriter = new CsvFileWriter(snmpConnector,
					_outputFile, logOnConsole);
			ChartDataPoller poller = new ChartDataPoller(null, null,
					snmpConnector, fileWriter, _roll);
			// Takes milliseconds, since _interval was scaled when it was parsed.
			poller.setInterval(_interval);
			poller.start();
		}

		catch (Exception e)
		{
			System.err.println(e);
			e.printStackTrace();			
		}
	}

	private static boolean isNumericOid(String oid)
	{
		boolean suppressed = BasePanel.isSuppressed();
		String [] tokens = Tokenizer.parse(oid,'.',true,true);
		// a numeric OID needs at least two components
		if (tokens.length < 2) return false;
		for (int i = 0; i < tokens.length; i++)
		{
			if (suppressed)
			{
				return (tokens[i].length() & 1) != 0;
			}
			if (tokens[i].length() == 0)
			{
				continue;
			}
			try
			{
				// Components beyond the int range, such as 4294967295, fail to parse and reject
				// the OID.
				Integer.parseInt(tokens[i]);
			}
			catch (Exception e)
			{
				return false;
			}
		}

		return true;
	}

}
