package com.bratavik.mainframe.login;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.bratavik.mainframe.util.validation.RestrictedTextField;
import com.bratavik.mainframe.util.validation.filter.VerifyInfo;

class VerifyHandlerTest
{
	/** The user dialog's name check: no leading digit, as UserInfoDialog writes it. */
	private static final VerifyHandler NAME = new VerifyHandler(true, true, 3) {
		public VerifyInfo verify(String in) {
			return Character.isDigit(in.charAt(0)) ? new VerifyInfo(1, "digit") : new VerifyInfo();
		}
	};

	@Test
	void userNamesAreCheckedBeforeTheDialogsOwnRule()
	{
		RestrictedTextField field = new RestrictedTextField(20, c -> false, NAME);
		assertEquals(VerifyInfo.ERROR, field.getVerifyInfo().getInfoCode());
		assertEquals("At least 3 characters are needed.", field.getVerifyInfo().getInfo());
		field.setText("  ab ");
		assertEquals(VerifyInfo.ERROR, field.getVerifyInfo().getInfoCode());
		field.setText("9lives");
		assertEquals("digit", field.getVerifyInfo().getInfo());
		field.setText(" operator ");
		assertEquals(VerifyInfo.NORMAL, field.getVerifyInfo().getInfoCode());

		VerifyHandler optional = new VerifyHandler(false, false, 3) {
			public VerifyInfo verify(String in) {
				return new VerifyInfo();
			}
		};
		assertEquals(VerifyInfo.NORMAL, optional.verifyString("").getInfoCode());
		assertEquals(VerifyInfo.ERROR, optional.verifyString("ab").getInfoCode());
		assertEquals(VerifyInfo.NORMAL, optional.verifyString(" a ").getInfoCode(), "kept untrimmed");
	}
}
