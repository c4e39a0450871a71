package com.bratavik.mainframe.util.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.bratavik.mainframe.util.validation.filter.VerifyInfo;

class RestrictedFieldsTest
{
	@Test
	void portFieldTakesDigitsInRangeAndGatesItsButtons()
	{
		JButton ok = new JButton();
		JButton apply = new JButton();
		PositiveNumberTextField port = new PositiveNumberTextField(1L, 65535L, 161, ok);
		RestrictedTextField host = new RestrictedTextField(50, false, true, "mail", null,
				s -> s.trim().length() == 0 ? VerifyInfo.getErrorInfo("host needed") : VerifyInfo.getNormalInfo(), ok);
		port.addBindingComponent(apply);
		assertEquals(VerifyInfo.NORMAL, port.getVerifyInfo().getInfoCode());
		assertTrue(ok.isEnabled());

		type(port, "1x2");
		assertEquals("12", port.getText());
		type(port, "99999");
		assertEquals(VerifyInfo.ERROR, port.getVerifyInfo().getInfoCode());
		assertFalse(ok.isEnabled());
		assertFalse(apply.isEnabled());

		type(port, "162");
		host.setText(" ");
		assertFalse(ok.isEnabled(), "the host field still holds OK back");
		assertTrue(apply.isEnabled());
		host.setText("smtp");
		assertTrue(ok.isEnabled());

		type(port, "");
		assertEquals("Enter a number from 1 to 65535.", port.getVerifyInfo().getInfo());
		assertNull(new RestrictedTextField(20, c -> c == ' ', null).getVerifyInfo());
	}

	/** Typing into an emptied field; a filtered field refuses a replacement longer than its limit less its length. */
	private static void type(JTextField field, String text)
	{
		field.setText("");
		field.setText(text);
	}

	@Test
	void limitFieldsDropFilteredCharactersAndLongInput()
	{
		JTextField name = TextFieldFactory.createLimitField(5, c -> !Character.isLetterOrDigit(c));
		name.setText("a-b c");
		assertEquals("abc", name.getText());
		name.setText("abcdef");
		assertEquals("", name.getText(), "too long a paste is dropped whole");
		RestrictedTextField user = new RestrictedTextField(3, c -> c == ' ', null);
		user.setText("a b");
		assertEquals("ab", user.getText());
	}
}
