package com.fenbetix.protocol.snmp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

/**
 * BER and USM rules the requests rest on, where a fault would only show with some agents or
 * values.
 */
class CodecRulesTest
{
	@Test
	void localisesKeysAsRfc3414() throws Exception
	{
		// RFC 3414 A.3.1 and A.3.2: password "maplesyrup", engine ID 00..02
		byte[] engineID = ByteCodec.getBytes("000000000000000000000002");
		assertArrayEquals(ByteCodec.getBytes("526f5eed9fcce26f8964c2930787d82b"),
			SnmpUser.generateKey("HMAC-MD5", "maplesyrup".getBytes(), engineID));
		assertArrayEquals(ByteCodec.getBytes("6695febc9288e36282235fc7151f128497b38f3f"),
			SnmpUser.generateKey("HMAC-SHA-1", "maplesyrup".getBytes(), engineID));
	}

	@Test
	void encodesIntegersOidsAndLongLengthsAsBer() throws Exception
	{
		SnmpPdu pdu = new SnmpPdu(SnmpConstants.RESPONSE, null, 1);
		pdu.setVersion(SnmpConstants.SNMPV2);
		pdu.addVarBind(new SnmpVarBind(".1.3.6.1.4.1.128.16384.4294967295", new SnmpInteger(128)));
		pdu.addVarBind(new SnmpVarBind(".1.3.6.1.2", new SnmpInteger(-129)));
		pdu.addVarBind(new SnmpVarBind(".1.3.6.1.3", new Counter32(4294967295L)));
		pdu.addVarBind(new SnmpVarBind(".1.3.6.1.4", new SnmpTimeTicks(new BigInteger("18446744073709551615"))));
		pdu.addVarBind(new SnmpVarBind(".1.3.6.1.5", new ByteCodec(new byte[300])));
		byte[] ber = SnmpPdu.encodePdu(pdu);

		// more than 255 bytes of content: the 0x82 form with two length bytes
		assertEquals(0x30, ber[0]);
		assertEquals((byte) 0x82, ber[1]);
		// 128 and -129 in two bytes, 128 with a leading zero
		assertTrue(find(ber, new byte[] {2, 2, 0, (byte) 0x80}) > 0);
		assertTrue(find(ber, new byte[] {2, 2, (byte) 0xFF, 0x7F}) > 0);
		// sub-identifiers 128, 16384 and 2^32-1 in base 128
		assertTrue(find(ber, new byte[] {(byte) 0x81, 0, (byte) 0x81, (byte) 0x80, 0, (byte) 0x8f, (byte) 0xff, (byte) 0xff,
			(byte) 0xff, 0x7f}) > 0);
		// Counter32 2^32-1 in five bytes
		assertTrue(find(ber, new byte[] {0x41, 5, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff}) > 0);

		SnmpPdu decoded = SnmpPdu.decodePdu(ber, ber.length);
		assertEquals(pdu.getVarBindCount(), decoded.getVarBindCount());
		for (int i = 0; i < pdu.getVarBindCount(); i++)
			assertEquals(pdu.getVarBind(i), decoded.getVarBind(i));
	}

	@Test
	void aSetWhoseValueEndsAtTheBufferEdgeGrowsTheBufferAndDecodesIntact() throws Exception
	{
		// the encoder starts with 32768 bytes; values ending near that edge need the outer lengths to grow it
		for (int n = 32700; n <= 32740; n++)
		{
			byte[] value = new byte[n];
			value[n - 1] = 7;
			SnmpPdu pdu = new SnmpPdu(SnmpConstants.SET);
			pdu.setVersion(SnmpConstants.SNMPV2);
			pdu.setCommunity("private");
			pdu.addVarBind(new SnmpVarBind(".1.3.6.1.2.1.1.5.0", new ByteCodec(value)));
			byte[] ber = SnmpPdu.encodePdu(pdu);

			SnmpPdu decoded = SnmpPdu.decodePdu(ber, ber.length);
			assertEquals(1, decoded.getVarBindCount(), "size " + n);
			assertEquals(pdu.getVarBind(0), decoded.getVarBind(0), "size " + n);
		}
	}

	static int find(byte[] data, byte[] part)
	{
		for (int i = 0; i + part.length <= data.length; i++)
		{
			int j = 0;
			while (j < part.length && data[i + j] == part[j])
				j++;
			if (j == part.length)
				return i;
		}
		return -1;
	}
}
