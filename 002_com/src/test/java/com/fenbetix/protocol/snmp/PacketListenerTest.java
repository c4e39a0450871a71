package com.fenbetix.protocol.snmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.protocol.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Traps and informs sent with snmptrap and snmpinform reach the listeners of a PacketListener.
 */
class PacketListenerTest
{
	static final int PORT = 16201;
	static final String TARGET = NetSnmp.AGENT + ":" + PORT;
	static final String SENDER_ENGINE = "0x8000000001020304";
	static final byte[] LISTENER_ENGINE = "m2-trap-engine".getBytes();

	static PacketListener _listener;
	static BlockingQueue<Message> _received = new LinkedBlockingQueue<>();

	@BeforeAll
	static void listen() throws Exception
	{
		_listener = new PacketListener(PORT, null, 4);
		_listener.addV3Params("authUser", "HMAC-MD5", "authpass123", SnmpConstants.DES, null, ByteCodec.getBytes(SENDER_ENGINE));
		_listener.addV3Params("privUser", "HMAC-SHA-1", "authpass123", SnmpConstants.AES, "privpass123", LISTENER_ENGINE);
		_listener.setEngineID(LISTENER_ENGINE);
		_listener.addListener((source, msg) -> _received.add(msg));
		Thread thread = new Thread(() -> {
			try
			{
				_listener.waitForTrap();
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	@AfterAll
	static void close()
	{
		_listener.close();
	}

	Message next() throws InterruptedException
	{
		Message msg = _received.poll(10, TimeUnit.SECONDS);
		assertTrue(msg != null, "nothing received");
		return msg;
	}

	@Test
	void receivesTraps() throws Exception
	{
		NetSnmp.run("snmptrap", NetSnmp.SECURITY.get("v1"), TARGET, ".1.3.6.1.4.1.8072", "10.1.2.3", "6", "17", "", ".1.3.6.1.2.1.1.5.0", "s", "v1 trap");
		SnmpV1Trap v1 = (SnmpV1Trap) next();
		assertEquals(".1.3.6.1.4.1.8072", v1.getEnterprise().toString());
		assertEquals("10.1.2.3", v1.getIpAddress().toString());
		assertEquals(6, v1.getGeneric());
		assertEquals(17, v1.getSpecific());
		assertEquals("v1 trap", v1.getVarBind(0).getValue().toString());

		NetSnmp.run("snmptrap", NetSnmp.SECURITY.get("v2c"), TARGET, "", ".1.3.6.1.6.3.1.1.5.3", ".1.3.6.1.2.1.2.2.1.1.1", "i", "1");
		SnmpV2Trap v2 = (SnmpV2Trap) next();
		assertEquals("public", v2.getCommunity());
		assertEquals(".1.3.6.1.6.3.1.1.5.3", v2.getSnmpTrapOID().toString());
		assertEquals("1", v2.getObjects()[0].getValue().toString());

		NetSnmp.run("snmptrap", NetSnmp.SECURITY.get("v3 auth MD5"), "-e", SENDER_ENGINE, TARGET, "", ".1.3.6.1.6.3.1.1.5.1");
		SnmpV2Trap v3 = (SnmpV2Trap) next();
		assertEquals(3, v3.getVersion());
		assertEquals(".1.3.6.1.6.3.1.1.5.1", v3.getSnmpTrapOID().toString());

		// a wrong password does not authenticate: nothing reaches the listeners
		String[] wrong = NetSnmp.SECURITY.get("v3 auth MD5").clone();
		wrong[8] = "wrongpass1";
		NetSnmp.run("snmptrap", wrong, "-e", SENDER_ENGINE, TARGET, "", ".1.3.6.1.6.3.1.1.5.1");
		assertEquals(null, _received.poll(1, TimeUnit.SECONDS));
	}

	@Test
	void answersInforms() throws Exception
	{
		// snmpinform exits with an error unless the response arrives
		NetSnmp.run("snmpinform", NetSnmp.SECURITY.get("v2c"), "-t", "2", "-r", "0", TARGET, "", ".1.3.6.1.6.3.1.1.5.4", ".1.3.6.1.2.1.2.2.1.1.2", "i", "2");
		InformRequest v2 = (InformRequest) next();
		assertEquals(".1.3.6.1.6.3.1.1.5.4", v2.getSnmpTrapOID().toString());

		// v3: discovers this listener's engine, then sends the inform encrypted
		NetSnmp.run("snmpinform", NetSnmp.SECURITY.get("v3 SHA AES"), "-t", "2", "-r", "0", TARGET, "", ".1.3.6.1.6.3.1.1.5.2", ".1.3.6.1.2.1.1.5.0", "s", "v3 inform");
		InformRequest v3 = (InformRequest) next();
		assertEquals("privUser", v3.getCommunity());
		assertEquals("v3 inform", v3.getObjects()[0].getValue().toString());
	}
}
