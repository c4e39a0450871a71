package com.fenbetix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PasswordCipherTest
{
	@Test
	void encryptsAndDecryptsAPassword()
	{
		PasswordCipher cipher = new PasswordCipher(PasswordCipher.COMMUNITY);
		String secret = cipher.encrypt("privpass123");
		assertTrue(PasswordCipher.isEncrypted(secret));
		assertFalse(secret.contains("privpass123"));
		assertEquals("privpass123", new PasswordCipher(PasswordCipher.COMMUNITY).decrypt(secret));
	}

	@Test
	void keysAndPlainTextsAreToldApart()
	{
		PasswordCipher cipher = new PasswordCipher("key one");
		assertNotEquals(cipher.encrypt("x"), new PasswordCipher("key two").encrypt("x"));
		assertNotEquals("x", new PasswordCipher("key two").decrypt(cipher.encrypt("x")));
		// a value that is not in the encrypted form is taken as plain text
		assertEquals("public", cipher.decrypt("public"));
		assertEquals(null, cipher.encrypt(null));
	}
}
