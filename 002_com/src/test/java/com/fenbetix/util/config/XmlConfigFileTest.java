package com.fenbetix.util.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlConfigFileTest
{
	@TempDir
	Path dir;

	@Test
	void readsAddsAndWritesElements() throws Exception
	{
		Path file = Files.writeString(dir.resolve("trapd.xml"),
				"<?xml version=\"1.0\"?>\n<config>\n<!-- forwarding -->\n<port value=\"162\"/>\n"
						+ "<forward host=\"10.0.0.9\" port=\"1162\"/>\n</config>\n");
		XmlConfigFile config = new XmlConfigFile(file.toString());
		assertEquals("162", config.getAttributeValue("port", "value"));
		Map attrs = new HashMap();
		attrs.put("host", "10.0.0.10");
		config.addElement("forward", attrs);
		config.setAttributeValue("port", "value", "1162");
		assertTrue(config.save());

		XmlConfigFile saved = new XmlConfigFile(file.toString());
		assertEquals("1162", saved.getAttributeValue("port", "value"));
		assertEquals(2, saved.getElementsByName("forward").length);
		assertEquals("10.0.0.10", saved.getElementsByName("forward")[1].getValue("host"));
		assertTrue(Files.readString(file).contains("<!-- forwarding -->"));
	}

	@Test
	void aValueWithMarkupCharactersIsSavedAndReadBack() throws Exception
	{
		Path file = Files.writeString(dir.resolve("mail.xml"), "<config><mail from=\"ops\"/></config>");
		XmlConfigFile config = new XmlConfigFile(file.toString());
		config.setAttributeValue("mail", "from", "Ops & \"Net\" <noc>");
		assertTrue(config.save());
		assertEquals("Ops & \"Net\" <noc>", new XmlConfigFile(file.toString()).getAttributeValue("mail", "from"));
	}

	@Test
	void removesOnlyTheElementWhoseAttributesMatch() throws Exception
	{
		XmlConfigFile config = new XmlConfigFile(new java.io.StringReader(
				"<config><forward host=\"a\" port=\"1\"/><forward host=\"b\" port=\"2\"/></config>"));
		Map wrong = new HashMap();
		wrong.put("host", "b");
		wrong.put("port", "1");
		assertFalse(config.removeElement("forward", wrong));
		Map right = new HashMap();
		right.put("host", "b");
		assertTrue(config.removeElement("forward", right));
		assertEquals(1, config.getElementsByName("forward").length);
		assertEquals("a", config.getAttributeValue("forward", "host"));
		assertNull(config.getElementByName("missing"));
	}
}
