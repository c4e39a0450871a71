package com.bratavik.mainframe.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.ParseRoute;

class ClientConfigTest
{
	@TempDir
	static Path home;

	@Test
	void settingsShareTheLoginFileAndKeepItsKeys()
	{
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		try {
			checkSettings();
		} finally {
			System.setProperty("user.home", userHome);
		}
	}

	private static void checkSettings()
	{
		String file = AppUtil.getClientConfigDirectory() + "config.properties";
		Properties login = new Properties();
		login.setProperty("lastLogin", "admin");
		login.setProperty("server", "localhost");
		assertTrue(AppUtil.savePropertiesFile(file, login));

		assertEquals("localhost", ClientConfig.getProperty("server"));
		assertEquals(0, ClientConfig.getLongValue("patchDate"));
		ClientConfig.setProperty("patchDate", "1700000000000");
		ClientConfig.setProperty("skin", "CeruleanSkin");
		assertEquals(1700000000000L, ClientConfig.getLongValue("patchDate"));

		Properties stored = AppUtil.readPropertiesFile(file);
		assertEquals("admin", stored.getProperty("lastLogin"));
		assertEquals("CeruleanSkin", stored.getProperty("skin"));
		assertTrue(new File(file).getParentFile().getPath().startsWith(home.toString()));
	}

	@Test
	void loginDefaultsToAnAddressOfThisMachine() throws Exception
	{
		String address = ParseRoute.getInstance().getLocalIPAddress();
		InetAddress local = InetAddress.getByName(address);
		assertTrue(local.isLoopbackAddress() || local.isSiteLocalAddress() || local.isLinkLocalAddress()
				|| java.net.NetworkInterface.getByInetAddress(local) != null, address);
	}
}
