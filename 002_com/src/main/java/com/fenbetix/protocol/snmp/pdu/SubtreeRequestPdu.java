package com.fenbetix.protocol.snmp.pdu;

/**
 * Subtree PDU of type 4; its timeout is always encoded as 0.
 */
public class SubtreeRequestPdu extends SubtreePdu {
	public SubtreeRequestPdu() {
		setType(4);
	}

	/**
	 * Constructs SubtreeRequestPdu for the given subtree
	 * 
	 * @param subtree
	 */
	public SubtreeRequestPdu(ObjectId subtree) {
		setType(4);
		setSubtree(subtree);
	}

	/**
	 * Constructs SubtreeRequestPdu with the given parameters
	 * 
	 * @param subtree
	 *            the subtree
	 */
	public SubtreeRequestPdu(ObjectId subtree, int rangeSubId, long upperbound,
			int priority, int timeout, String context) {
		super(subtree, rangeSubId, upperbound, priority, timeout, context);
		setType(4);
	}

	@Override
	protected byte[] encodeValue() {
		// Forced to zero on every encode, overwriting any value set earlier. After encoding,
		// getTimeout also returns 0.
		this._timeout = 0;
		return super.encodeValue();
	}
}
