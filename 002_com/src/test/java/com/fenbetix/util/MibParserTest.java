package com.fenbetix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.protocol.snmp.MibUtil;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MibParserTest
{
	private static final String MIB = "TEST-MIB DEFINITIONS ::= BEGIN\n"
			+ "IMPORTS enterprises, OBJECT-TYPE, Integer32 FROM SNMPv2-SMI;\n"
			+ "-- objects out of OID order, a comment, a table with its index\n"
			+ "testName OBJECT-TYPE SYNTAX OCTET STRING (SIZE (0..32)) MAX-ACCESS read-write STATUS current\n"
			+ "  DESCRIPTION \"Name -- not a comment.\" ::= { testEntry 2 }\n"
			+ "testMib OBJECT IDENTIFIER ::= { enterprises 99999 }\n"
			+ "testCount OBJECT-TYPE SYNTAX Integer32 MAX-ACCESS read-only STATUS current\n"
			+ "  DESCRIPTION \"Count.\" ::= { testMib 1 }\n"
			+ "testTable OBJECT-TYPE SYNTAX SEQUENCE OF TestEntry MAX-ACCESS not-accessible STATUS current\n"
			+ "  DESCRIPTION \"Table.\" ::= { testMib 2 }\n"
			+ "testEntry OBJECT-TYPE SYNTAX TestEntry MAX-ACCESS not-accessible STATUS current\n"
			+ "  DESCRIPTION \"Row.\" INDEX { testIndex } ::= { testTable 1 }\n"
			+ "TestEntry ::= SEQUENCE { testIndex Integer32, testName OCTET STRING }\n"
			+ "testIndex OBJECT-TYPE SYNTAX Integer32 (1..100) MAX-ACCESS read-only STATUS current\n"
			+ "  DESCRIPTION \"Index.\" ::= { testEntry 1 }\n"
			+ "END\n";

	@TempDir
	Path dir;

	@AfterEach
	void unload()
	{
		MibRegistry.unloadAllMibs();
	}

	@Test
	void loadsAMibIntoTheTree() throws Exception
	{
		Path file = Files.writeString(dir.resolve("TEST-MIB"), MIB);
		MibUtil.loadMib(file.toString());
		assertEquals(".1.3.6.1.4.1.99999.2.1.2", MibUtil.lookupOID("testName").toString());

		MibNode root = MibParser.getMibParser(file.toString()).getRoot();
		assertEquals("TEST-MIB", root.getName());
		MibNode table = (MibNode) root.search("testTable");
		assertTrue(table.isTableNode());
		MibNode index = (MibNode) root.search("testIndex");
		assertTrue(index.isTableColumnNode() && index.isIndexNode());
		MibNode count = (MibNode) root.search("testCount");
		assertTrue(count.isScalarNode());
		assertEquals("testMib", count.getParent().getName());
		assertEquals("Name -- not a comment.", ((MibNode) root.search("testName")).getDescription());
	}

	@Test
	void aMibSavedWithAByteOrderMarkOrANumericMgmtPathLoadsUnderItsNames() throws Exception
	{
		Path file = dir.resolve("BOM-MIB");
		Files.write(file, ("\uFEFFBOM-MIB DEFINITIONS ::= BEGIN\n"
				+ "bomMib OBJECT IDENTIFIER ::= { 1 3 6 1 2 1 99 }\n"
				+ "bomObject OBJECT IDENTIFIER ::= { bomMib 1 }\nEND\n").getBytes("UTF-8"));
		MibUtil.loadMib(file.toString());
		MibNode root = MibParser.getMibParser(file.toString()).getRoot();
		assertEquals("BOM-MIB", root.getName());
		assertEquals(".1.3.6.1.2.1.99.1", MibUtil.lookupOID("bomObject").toString());
		assertEquals("mgmt", root.search("bomMib").getParent().getParent().getName());
	}

	@Test
	void refusesWhatIsNoMibModule() throws Exception
	{
		Path text = Files.writeString(dir.resolve("notes.txt"), "just some words\nand more\n");
		assertThrows(MibParseException.class, () -> MibParser.loadMib(text.toString()));
		assertFalse(MibParser.isMibFileLoaded(text.toString()));

		Path broken = Files.writeString(dir.resolve("BROKEN-MIB"),
				"BROKEN-MIB DEFINITIONS ::= BEGIN\nIMPORTS enterprises FROM SNMPv2-SMI;\n"
						+ "brokenObject OBJECT IDENTIFIER ::= { noSuchParent 3 }\n"
						+ "brokenChild OBJECT IDENTIFIER ::= { brokenObject 1 }\nEND\n");
		MibParseException e = assertThrows(MibParseException.class, () -> MibParser.loadMib(broken.toString()));
		assertTrue(e.getMessage().contains("noSuchParent"));
	}
}
