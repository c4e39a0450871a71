/*
 * Builds a PDU that names an OID subtree with timeout, priority and an optional range. Each setter
 * that changes the encoded size also adjusts the declared payload length when
 * _toUpdatePayloadLength is set, so encodeValue and the header stay in step.
 */
package com.fenbetix.protocol.snmp.pdu;

import com.bratavik.server.msp.Command;

/**
 * Common base for PDUs that carry a subtree.
 */
public class SubtreePdu extends AgentXPdu {
	/**
	 * subTree
	 */
	protected ObjectId _subtree;

	/**
	 * RangeSubID
	 */
	protected int _rangeSubID;

	/**
	 * upperBound
	 */
	protected long _upperBound;

	/**
	 * Priority
	 */
	protected int _priority;

	/**
	 * Timeout
	 */
	protected int _timeout;

	/**
	 * The payload length starts at 8 for an empty subtree with no range; setSubtree and
	 * setRangeSubID adjust it from there.
	 */
	public SubtreePdu() {
		_subtree = new ObjectId();
		_rangeSubID = 0;
		_priority = 127;
		setPayloadLength(8L);
	}

	/**
	 * Constructs a PDU for the given subtree.
	 * 
	 * @param subtree
	 *            Subtree OID
	 * @param rangeSubId
	 *            Range Subid
	 * @param upperbound
	 *            Upperbound Id
	 * @param priority
	 * @param timeout
	 *            Timeout value
	 * @param context
	 *            Context string, ignored if null or blank
	 */
	public SubtreePdu(ObjectId subtree, int rangeSubId, long upperbound,
			int priority, int timeout, String context) {
		// These defaults must be set before the setters below, because setSubtree and
		// setRangeSubID compute their length changes against the current values.
		_subtree = new ObjectId();
		_rangeSubID = 0;
		_priority = 127;
		setPayloadLength(8L);
		setSubtree(subtree);
		setPriority(priority);
		setTimeout(timeout);
		setRangeSubID(rangeSubId);
		setUpperBound(upperbound);
		if (context != null && context.trim().length() > 0)
			setContext(context);
		if (Command.getCachedIds() != null)
			AgentXPdu.setGuardArray(new int[4]);
	}

	/**
	 * The layout is timeout, priority, range sub-id and a zero byte, then the encoded OID, then a
	 * four-byte upper bound only when the range sub-id is positive; each leading value keeps only
	 * its low byte.
	 */
	protected byte[] encodeValue() {
		byte metaData[] = { (byte) _timeout, (byte) _priority,
				(byte) _rangeSubID, 0 };
		byte bytes[] = concat(metaData, encodeOID(_subtree));
		if (_rangeSubID > 0)
			bytes = concat(bytes, encodeInt32(_upperBound));
		return bytes;
	}

	@Override
	public byte[] getBytes() {
		return concat(encodeHeader(), encodeValue());
	}

	/**
	 * Only the switch between zero and non-zero changes the length. For example, starting from 8,
	 * setRangeSubID(3) gives 12, setRangeSubID(5) stays 12, and setRangeSubID(0) returns to 8.
	 */
	public void setRangeSubID(int subid) {
		if (_toUpdatePayloadLength)
			if (subid > 0 && _rangeSubID == 0)
				setPayloadLength(getPayloadLength() + 4L);
			else if (subid == 0 && _rangeSubID > 0)
				setPayloadLength(getPayloadLength() - 4L);
		_rangeSubID = subid;
	}

	public int getRangeSubid() {
		return _rangeSubID;
	}

	public void setPriority(int priority) {
		if (priority > 0x100)
			throw new IllegalArgumentException("Argument too big");
		this._priority = priority;
	}

	public int getPriority() {
		return _priority;
	}

	public void setUpperBound(long upperbound) {
		_upperBound = upperbound;
	}

	public long getUpperBound() {
		return _upperBound;
	}

	/**
	 * Each sub-id counts four bytes, so replacing an empty subtree with a five-element one adds 20
	 * to the payload length.
	 */
	public void setSubtree(ObjectId subtree) {
		if (_toUpdatePayloadLength)
			setPayloadLength(getPayloadLength() + subtree.getLength() * 4
					- _subtree.getLength() * 4);
		_subtree = subtree;
	}

	public ObjectId getSubtree() {
		return _subtree;
	}

	public void setTimeout(int timeout) {
		if (timeout > 0x100)
			throw new IllegalArgumentException("Timeout is too big:" + timeout);
		this._timeout = timeout;
	}

	public long getTimeout() {
		return _timeout;
	}
}
