package com.lanvonix.mappreprocessor.bibmap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

class RISFileParserTest
{
	@Test
	void parsesTheFieldsOfARecord()
	{
		assertEquals(List.of("Smith, J.", "Jones, A."), RISFileParser.parseAUA1("Smith, J.; Jones, A."));
		assertEquals(2019, RISFileParser.parsePYY1("2019/05/01/"));
		assertEquals(-1, RISFileParser.parsePYY1("n.d."));
		assertNull(RISFileParser.parseTIT1(""));
	}
}
