/*
 * Pairs a request PDU with its owning ListenThread and a retry count starting at zero.
 */
package com.fenbetix.protocol;

public class PendingRequest {
	public Object pdu;
	public int retries;
	final ListenThread owner;

	public PendingRequest(ListenThread owner, Object pdu) {
		this.owner = owner;
		this.retries = 0;
		this.pdu = pdu;
	}
}
