package com.bratavik.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class StringHelpersTest
{
	@Test
	void tokenizesWhatTheCallersPass()
	{
		// host lists, snapshot filters and command output
		assertArrayEquals(new String[] {"a", "b", "c"}, Tokenizer.parse(" a, b,,c ,", ',', true, true));
		assertArrayEquals(new String[] {"1", "", " 2", ""}, Tokenizer.parse("1,, 2,", ','));
		assertArrayEquals(new String[] {"x", "\"y,z\"", "w"}, Tokenizer.parse("x,\"y,z\",w", ',', true, "\"", "\""));
		assertArrayEquals(new String[] {"h1", "h2", "h3"}, StringUtil.tokenize("h1 h2;h3,", " ;,"));
		assertArrayEquals(new String[] {"Router", "Switch"}, StringUtil.split("Router, Switch", ", "));
		assertArrayEquals(new String[] {"cpu", "1.3.6)"}, StringUtil.split("cpu(1.3.6)", "("));
		assertArrayEquals(new String[0], StringUtil.split("", ", "));
		assertEquals("Router, Switch", StringUtil.list2String(List.of("Router", "Switch")));
		assertEquals("24", StringUtil.getLastToken("10.1.1.0/24", "/"));
		assertEquals("10.1.1.0", StringUtil.getFirstToken("10.1.1.0/24", "/"));
		assertEquals("b", StringUtil.getLineText("a\r\nb\nc", 2));
		assertNull(StringUtil.getLineText("a", 2));
		assertEquals(3, StringUtil.numOfTokens("a\nb\n\nc", "\n"));
	}

	@Test
	void checksValuesAsTheFormsAndSettingsUseThem()
	{
		assertTrue(StringUtil.isDigit("0162"));
		assertFalse(StringUtil.isDigit("") || StringUtil.isDigit("-1") || StringUtil.isDigit("1.5"));
		assertTrue(StringUtil.isNumeric("-3") && !StringUtil.isNumeric("3a"));
		assertTrue(StringUtil.getBool("Yes") && StringUtil.getBool("true") && StringUtil.getBool("T")
				&& StringUtil.getBool("Y"));
		assertFalse(StringUtil.getBool("No") || StringUtil.getBool("N") || StringUtil.getBool(null));
		assertTrue(StringUtil.isEmail("ops.team@mail.example.org"));
		assertFalse(StringUtil.isEmail("ops@localhost") || StringUtil.isEmail("a b@x.org"));
		assertTrue(StringUtil.isOid(".1.3.6.1.2.1") && StringUtil.isOid("1.3.6"));
		assertFalse(StringUtil.isOid("1..3") || StringUtil.isOid("sysDescr"));
		assertEquals("10.0.0.1", StringUtil.checkIpAddress(" 10.0.0.1 "));
		assertEquals("mail-1.example.org", StringUtil.checkIpAddress("mail-1.example.org"));
		assertNull(StringUtil.checkIpAddress("10.0.0.256"));
		assertNull(StringUtil.checkIpAddress("bad host"));
		assertTrue(StringUtil.isValidIpRange("10.1.*.*") && StringUtil.isValidIpRange("10.1.1.0/24"));
		assertFalse(StringUtil.isValidIpRange("10.1.*") || StringUtil.isValidIpRange("10.1.1.0/40"));
		assertTrue(StringUtil.wildcardMatch("Cisco IOS 15.2", "Cisco*15.?"));
		assertFalse(StringUtil.wildcardMatch("Cisco IOS 15.2", "Cisco"));
		assertEquals("12.5", StringUtil.extractDigits("CPU usage: 12.5%"));
		assertEquals("2", StringUtil.extractDigits("host2"));
		assertEquals("", StringUtil.extractDigits("none"));
		assertEquals("AB", StringUtil.hex2String("0x41 0x42"));
		assertEquals("00-1A", StringUtil.trimAll(StringUtil.replaceString("00 0x1A", "0x", "-")));
		assertEquals("abcdef...", StringUtil.truncateString("abcdefghijkl", 9, true));
		assertEquals("1 day 01:00:01", StringUtil.getFormatTimeStamp(90001000L));
	}

	@Test
	void findsTheLinesOfABanner()
	{
		String s = "one\ntwo\nthree\nMARK four\nfive\nsix\n";
		int mark = s.indexOf("MARK");
		StringBuffer sb = new StringBuffer(s);
		sb.delete(StringUtil.findLineFeed(s, mark, -2) + 1, StringUtil.findLineFeed(s, mark, 1));
		assertEquals("one\ntwo\n\nsix\n", sb.toString());
		assertEquals(-1, StringUtil.findLineFeed(s, mark, -9));
		assertEquals(s.length(), StringUtil.findLineFeed(s, mark, 9));
	}
}
