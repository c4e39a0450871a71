package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The command-line snmpwalk prints what net-snmp's snmpwalk prints for the same subtree.
 */
class SnmpWalkCommandTest
{
	@Test
	void printsTheWalk() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try
		{
			SnmpWalkCommand.main(new String[] {"127.0.0.1", "-v", "3", "-u", "privUser", "-a", "SHA", "-A", "authpass123",
				"-x", "AES", "-X", "privpass123", "-o", ".1.3.6.1.2.1.1.9"});
		}
		finally
		{
			System.setOut(out);
		}
		List<String> printed = new ArrayList<>();
		for (String line : buffer.toString().split("\n"))
			printed.add(line.replaceAll(" = \\w+: ", " ").trim());

		ProcessBuilder pb = new ProcessBuilder("snmpwalk", "-v3", "-u", "privUser", "-l", "authPriv", "-a", "SHA", "-A", "authpass123",
			"-x", "AES", "-X", "privpass123", "-On", "-Oqt", "127.0.0.1", ".1.3.6.1.2.1.1.9");
		pb.environment().put("MIBS", "");
		Process p = pb.start();
		List<String> expected = new ArrayList<>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream())))
		{
			for (String l; (l = r.readLine()) != null;)
				expected.add(l.replace("\"", "").trim());
		}
		assertEquals(0, p.waitFor());
		assertEquals(expected, printed);
	}
}
