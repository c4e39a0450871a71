/*
 * Builds a type-2 PDU whose fixed four-byte payload carries the reason in its first byte followed
 * by three zero bytes.
 */
package com.fenbetix.protocol.snmp.pdu;

public class ReasonPdu extends PduBase {
	private int _reason;

	public ReasonPdu() {
		setType(2);
		setPayloadLength(4L);
	}

	protected byte[] encodeValue() {
		return new byte[] { (byte) _reason, 0, 0, 0 };
	}

	/**
	 * Values above 0x100 are rejected; only the low byte of the stored value reaches the encoding.
	 */
	public void setReason(int reason) {
		if (reason > 0x100)
			throw new IllegalArgumentException("Invalid argument:" + reason);

		this._reason = reason;
	}

	public int getReason() {
		return _reason;
	}

	/**
	 * Overridden to do nothing, so this PDU never takes a context.
	 */
	@Override
	public void setNonDefaultContext(boolean nonDefaultContext) {
		return;
	}

	@Override
	public void setContext(String context) {
		return;
	}

}
