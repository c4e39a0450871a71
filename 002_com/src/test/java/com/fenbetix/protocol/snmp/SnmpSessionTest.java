package com.fenbetix.protocol.snmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.protocol.TimeoutException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The manager session against snmpd, compared with what snmpd's own tools give for the same OIDs.
 */
class SnmpSessionTest
{
	static final String SYSTEM = ".1.3.6.1.2.1.1";
	static final String SYS_UP_TIME = ".1.3.6.1.2.1.1.3.0";
	static final String SYS_CONTACT = ".1.3.6.1.2.1.1.4.0";
	static final String IF_TABLE = ".1.3.6.1.2.1.2.2";

	@ParameterizedTest
	@ValueSource(strings = {"v1", "v2c", "v3 auth MD5", "v3 SHA AES", "v3 MD5 DES"})
	void getGetNextBulkSetAndWalkGiveWhatTheToolsGive(String security) throws Exception
	{
		String[] tool = NetSnmp.SECURITY.get(security);
		SnmpSession session = NetSnmp.session(security);
		try
		{
			SnmpPdu get = session.snmpGetRequest(new String[] {".1.3.6.1.2.1.1.1.0", ".1.3.6.1.2.1.1.5.0"});
			assertFalse(get.isSnmpV3AuthenticationFailed());
			assertEquals(NetSnmp.values("snmpget", tool, ".1.3.6.1.2.1.1.1.0", ".1.3.6.1.2.1.1.5.0"), NetSnmp.values(get.getVarBinds()));

			SnmpPdu next = session.snmpGetNextRequest(".1.3.6.1.2.1.1.1.0");
			assertEquals(NetSnmp.values("snmpgetnext", tool, ".1.3.6.1.2.1.1.1.0"), NetSnmp.values(next.getVarBinds()));

			Map<String, String> walk = NetSnmp.values("snmpwalk", tool, SYSTEM);
			Map<String, String> subtree = NetSnmp.values(session.snmpGetSubtree(SYSTEM));
			List<String> oids = new ArrayList<>(walk.keySet());
			assertEquals(oids, new ArrayList<>(subtree.keySet()));
			walk.remove(SYS_UP_TIME);
			subtree.remove(SYS_UP_TIME);
			assertEquals(walk, subtree);

			List<SnmpVarBind> walked = new ArrayList<>();
			session.snmpWalk(SYSTEM, (source, msg) -> {
				SnmpPdu pdu = (SnmpPdu) msg;
				if (pdu.hasMore())
					walked.add(pdu.getFirstVarBind());
			});
			assertEquals(oids, new ArrayList<>(NetSnmp.values(walked.toArray(new SnmpVarBind[0])).keySet()));

			if (session.getVersion() != SnmpConstants.SNMPV1)
			{
				SnmpPdu bulk = session.snmpGetBulkRequest(new String[] {".1.3.6.1.2.1.1.1.0", SYSTEM}, 1, 3);
				assertEquals(NetSnmp.values("snmpbulkget", tool, "-Cn1", "-Cr3", ".1.3.6.1.2.1.1.1.0", SYSTEM).keySet(),
					NetSnmp.values(bulk.getVarBinds()).keySet());
			}

			String[] setTool = tool[0].equals("-v3") ? tool : new String[] {tool[0], "-c", "private"};
			String old = NetSnmp.values("snmpget", tool, SYS_CONTACT).get(SYS_CONTACT);
			SnmpPdu set = new SnmpPdu(SnmpConstants.SET, new SnmpVarBind[] {new SnmpVarBind(SYS_CONTACT, new ByteCodec("m2 " + security))});
			SnmpPdu reply = session.snmpSetRequest(set);
			assertEquals(0, reply.getErrorStatus());
			assertEquals("m2 " + security, NetSnmp.values("snmpget", tool, SYS_CONTACT).get(SYS_CONTACT));
			NetSnmp.run("snmpset", setTool, NetSnmp.AGENT, SYS_CONTACT, "s", old);
		}
		finally
		{
			session.close();
		}
	}

	@Test
	void tableHasTheRowsAndColumnsOfTheWalk() throws Exception
	{
		// the table by the name a loaded MIB gives it; the MIB names ifIndex, ifDescr and ifOperStatus
		MibUtil.loadMib(new java.io.File(getClass().getResource("M2-TEST-MIB").toURI()).getPath());
		SnmpSession session = NetSnmp.session("v2c");
		SnmpTableModel table = session.snmpGetTable("ifTable");
		session.close();
		Map<String, String> descr = NetSnmp.values("snmpwalk", NetSnmp.SECURITY.get("v2c"), IF_TABLE + ".1.2");
		Map<String, String> all = NetSnmp.values("snmpwalk", NetSnmp.SECURITY.get("v2c"), IF_TABLE);
		assertEquals(descr.size(), table.getRowCount());
		assertEquals(all.size() / descr.size(), table.getColumnCount());
		assertEquals("ifDescr", table.getColumnName(1));
		assertEquals(IF_TABLE + ".1.2", table.getColumnOID(1));
		int row = 0;
		for (Map.Entry<String, String> e : descr.entrySet())
		{
			SnmpVarBind vb = table.getVarBindAt(row++, 1);
			assertEquals(e.getKey(), vb.getName().toString());
			assertEquals(e.getValue(), table.getValueAt(row - 1, 1));
		}
		assertEquals("1", table.getRowIndexSuffix(0));
		table.setTranslateValue(true);
		assertEquals("up", table.getValueAt(0, 7), "ifOperStatus of lo, by the MIB's labels");
	}

	@Test
	void wrongCommunityTimesOut() throws Exception
	{
		SnmpSession session = new SnmpSession(NetSnmp.AGENT, 161, "wrong", "wrong", 1);
		session.setTimeout(500);
		session.setRetries(1);
		long start = System.currentTimeMillis();
		assertThrows(TimeoutException.class, () -> session.snmpGetRequest(".1.3.6.1.2.1.1.5.0"));
		assertTrue(System.currentTimeMillis() - start >= 1000, "two tries of 500 ms");
		session.close();
	}

	@Test
	void wrongV3PasswordIsAnAuthenticationFailure() throws Exception
	{
		SnmpSession session = new SnmpSession(NetSnmp.AGENT, 161, "public", "public", 3);
		session.setTimeout(3000);
		session.setV3Params("authUser", "HMAC-MD5", "wrongpass1", SnmpConstants.DES, null);
		SnmpPdu reply = session.snmpGetRequest(".1.3.6.1.2.1.1.5.0");
		session.close();
		assertTrue(reply.isSnmpV3AuthenticationFailed());
		assertEquals("Authentication failure", reply.getErrorString());
		assertEquals(".1.3.6.1.6.3.15.1.1.5.0", reply.getFirstVarBind().getName().toString(), "usmStatsWrongDigests");
	}
}
