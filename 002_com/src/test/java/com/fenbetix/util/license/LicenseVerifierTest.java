package com.fenbetix.util.license;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseVerifierTest
{
	@TempDir
	Path dir;

	private static String b64(String s)
	{
		return Base64.getEncoder().encodeToString(s.getBytes());
	}

	@Test
	void refusesALicenceFileNotSignedByItsKey() throws Exception
	{
		// properties, then a "key" and a "signature" that are not a DSA key and signature
		Path file = Files.writeString(dir.resolve("license.txt"),
				"hostname=localhost\nuser=me\nexpiration=" + System.currentTimeMillis() + "\n"
						+ KeyUtils.DELIMITER_STR + "\n" + b64("not a key") + "\n"
						+ KeyUtils.DELIMITER_STR + "\n" + b64("not a signature") + "\n");
		Properties props = new Properties();
		assertFalse(LicenseVerifier.verify(file.toString(), props));
		assertFalse(LicenseVerifier.verify(dir.resolve("missing.txt").toString(), new Properties()));
	}

	@Test
	void refusesExpiredOrForeignLicenceProperties() throws Exception
	{
		Properties expired = new Properties();
		expired.setProperty("expiration", Long.toString(System.currentTimeMillis() - 36 * LicenseVerifier.ONE_DAY));
		expired.setProperty("hostname", "localhost");
		assertFalse(LicenseVerifier.verfiyProperties(expired));

		Properties otherHost = new Properties();
		otherHost.setProperty("hostname", "no-such-licensed-host");
		otherHost.setProperty("user", System.getProperty("user.name"));
		assertFalse(LicenseVerifier.verfiyProperties(otherHost));
	}
}
