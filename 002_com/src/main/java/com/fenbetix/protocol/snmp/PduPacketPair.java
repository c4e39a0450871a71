package com.fenbetix.protocol.snmp;

import java.net.DatagramPacket;

/**
 * Pairs a PDU with its datagram packet.
 */
class PduPacketPair
{
	SnmpDataType pdu;
	DatagramPacket packet;
	
	/**
	 * Keeps a PDU and its datagram packet together so they can be passed as one object.
	 */
	public PduPacketPair(SnmpDataType pdu, DatagramPacket packet)
	{
		this.pdu = pdu;
		this.packet = packet;
	}
}
