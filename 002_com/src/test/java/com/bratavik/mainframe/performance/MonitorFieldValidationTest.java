package com.bratavik.mainframe.performance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The checks the monitor dialogs run on their fields before a monitor is saved. Needs DISPLAY=:99. */
class MonitorFieldValidationTest
{
	private final List<Object> results = new ArrayList<>();

	private List<String> check(String field, Object value, String validator) throws Exception
	{
		return OptionPanes.closing(() -> results.add(SingletonValidator.checkAllDialog(null, field, value, validator)));
	}

	@Test
	void goodValuesPassAndComeBackConverted() throws Exception
	{
		assertEquals(List.of(), check("Host", " 127.0.0.1 ", HostValidator.CLASS));
		assertEquals(List.of(), check("OID", "1.3.6.1.2.1.1.3.0.n", OidValidator.CLASS));
		assertEquals(List.of(), check("Period", "300", PositiveIntValidator.CLASS));
		assertEquals(List.of("127.0.0.1", "1.3.6.1.2.1.1.3.0.n", 300), results);
	}

	@Test
	void badValuesAreRefusedWithTheFieldsMessage() throws Exception
	{
		assertEquals(List.of(DialogConstants.MESSAGE_INVALID_HOST), check("Host", "300.1.2.3", HostValidator.CLASS));
		assertEquals(List.of("OID " + DialogConstants.MESSAGE_OID), check("OID", "1.3.x.6", OidValidator.CLASS));
		assertEquals(List.of("OID " + DialogConstants.MESSAGE_OID_EMPTY), check("OID", "  ", OidValidator.CLASS));
		assertEquals(List.of("Period " + DialogConstants.MESSAGE_IS_POSITIVE), check("Period", "0", PositiveIntValidator.CLASS));
		assertEquals(List.of("Hour " + DialogConstants.MESSAGE_HOUR), check("Hour", "24", HourValidator.CLASS));
		for (Object refused : results) {
			assertNull(refused);
		}
	}
}
