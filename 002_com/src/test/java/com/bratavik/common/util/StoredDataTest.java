package com.bratavik.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.discovery.SshData;
import com.bratavik.common.discovery.V3Params;

class StoredDataTest
{
	@Test
	void objectsSurviveSerialization()
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("rc", new ReadCommunity("10.0.0.1", "public", 3, new V3Params("u", "HMAC-MD5", "a", 1, "p"), 1161));
		HashMap<?, ?> back = (HashMap<?, ?>) CommonUtil.deserializeIt(CommonUtil.serializeIt(map).toByteArray());
		ReadCommunity rc = (ReadCommunity) back.get("rc");
		assertEquals("3", rc.getVersionString());
		assertEquals(1161, rc.getPort());
		assertEquals("AES", rc.getV3Params().getPrivProtocolView());
		assertNull(CommonUtil.deserializeIt(CommonUtil.serializeIt(null).toByteArray()));
		assertThrows(IllegalArgumentException.class, () -> CommonUtil.serializeIt(new Object()));
		assertThrows(IllegalArgumentException.class, () -> CommonUtil.deserializeIt("not an object".getBytes()));
	}

	@Test
	void encodedFilesAndCredentialsReadBack(@TempDir Path dir) throws Exception
	{
		String path = new File(dir.toFile(), "conf/topo.dat").getPath();
		String xml = "<graph name=\"Caf\u00e9\"/>";
		DataFile.saveContent(path, xml);
		String stored = FileUtil.readFile(path);
		assertFalse(stored.contains("graph"));
		assertEquals(xml, DataFile.getContent(path));
		FileUtil.writeFile(path, " " + xml);
		assertEquals(" " + xml, DataFile.getContent(path));
		assertNull(DataFile.getContent(path + ".missing"));

		SshData ssh = new SshData(null);
		ssh.addHost("10.0.0.2", 22, "root", "s\u00e9cret");
		String text = ssh.toString();
		assertFalse(text.contains("root"));
		assertEquals("s\u00e9cret", new SshData(text).getHost("10.0.0.2", 22).password);
		assertEquals(0, new SshData(TextProcessor.encode("10.0.0.2\t22\troot", "sshdata")).size());

		String actions = TextProcessor.encodeToBase64Format("<actions><mail to=\"a@b.org\"/></actions>", "k1");
		assertEquals("<actions><mail to=\"a@b.org\"/></actions>", TextProcessor.decodeFromBase64Format(actions, "k1"));
		assertNotEquals("<actions><mail to=\"a@b.org\"/></actions>", TextProcessor.decodeFromBase64Format(actions, "k2"));
		assertNull(TextProcessor.decodeFromBase64Format(null, "k1"));
	}

}
