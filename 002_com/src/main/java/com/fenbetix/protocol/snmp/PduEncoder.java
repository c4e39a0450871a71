package com.fenbetix.protocol.snmp;

import com.fenbetix.util.IntStack;
import com.fenbetix.util.Log;
import com.fenbetix.util.StringUtil2;

import java.math.BigInteger;

class PduEncoder extends EncodeBuffer{

	private IntStack _seqStartStack = new IntStack();

	/**
	 * Computed once from the initial buffer length, after the superclass constructor has set
	 * _data. It is not updated when ensureCapacity grows the buffer.
	 */
	private int _dangerCapacity = (int) (_data.length * 0.8);

	@Override
	void reset(){
		// No sequence start may survive into the next message.
		super.reset();

		// reset stack for sequence encoding
		_seqStartStack.clear();
	}

	/**
	 * Never grows the buffer and returns the next write position.
	 */
	private final int putByte(int pos, byte data) throws BufferOverflowException{
		if( pos >= _data.length )
			throw new BufferOverflowException();

		_data[pos] = data;
		return (pos + 1);
	}

	private final void appendByte(byte data) throws BufferOverflowException{
		putByte(_offset, data);
		++_offset;
	}

	private int appendLength(int len) throws SnmpException{
		return encodeLength(len, _offset);
	}

	/**
	 * Short form covers up to 127. 0x81 plus one byte covers up to 0xFF, and anything larger uses
	 * 0x82 plus two bytes, so 300 becomes 82 01 2C. Returns the position after the length.
	 */
	private int encodeLength(int len, int offset) throws SnmpException{
		if( len <= 127 )
			offset = putByte(offset, (byte) (len & 0x7F));

		else if( len <= 0xFF ){
			if( _data.length - offset < 2 )
				throw new BufferOverflowException();

			offset = putByte(offset, (byte) 0x81); // 10000001 - up to 0xFF len
			offset = putByte(offset, (byte) (len & 0xFF));
		} else{
			if( _data.length - offset < 3 )
				throw new BufferOverflowException();

			// two length bytes follow, up to 0xFFFF len
			offset = putByte(offset, (byte) ((0x82) & 0xFF)); // 10000010
			offset = putByte(offset, (byte) ((len >>> 8) & 0xFF));
			offset = putByte(offset, (byte) (len & 0xFF));
		}
		return offset;
	}

	int encodeTagAndLength(int tag, int length) throws SnmpException{
		// one tag byte plus at most three length bytes
		ensureCapacity(4);
		appendByte((byte) tag);
		return appendLength(length);
	}

	int encodeIntegerTagged(int tag, int value) throws SnmpException{
		// Drops leading bytes while the top 9 bits are all 0 or all 1, which gives minimal two's
		// complement with at least one byte. 127 encodes as 7F, 128 as 00 80, and -1 as FF.
		int mask = 0xFF800000;
		int dataLen = 4;
		for( int i = 3; i > 0; --i ){
			if( (value & mask) == 0 ||
					(value & mask) == mask ){
			} else
				break;

			--dataLen;
			// Shifting moves the remaining bytes to the top, and the loop below always writes the
			// top byte.
			value <<= 8;
		}

		_offset = encodeTagAndLength(tag, dataLen);

		// make room for data bytes
		ensureCapacity(dataLen);

		mask = 0xFF000000;

		for( int i = dataLen; i-- > 0; ){
			appendByte((byte) ((value & mask) >>> 24));
			value <<= 8;
		}

		return _offset;
	}

	int encodeLongTagged(int tag, long value) throws SnmpException{
		// Only all-zero groups are dropped, so a set high bit keeps a leading 00. 200 encodes as
		// 00 C8.
		long mask = 0xFF800000 & 0xFFFFFFFFL;
		int dataLen = 4;

		// Values above Integer.MAX_VALUE get a 00 byte in front of their low 32 bits so they are
		// not read as negative.
		boolean is4ByteNeedPad = (value > Integer.MAX_VALUE);
		if( is4ByteNeedPad )
			dataLen++;

		for( int i = dataLen - 1; i > 0; --i ){
			if( (value & mask) != 0 )
				break;

			--dataLen;
			value <<= 8;
		}

		_offset = encodeTagAndLength(tag, dataLen);

		// make room for data bytes
		ensureCapacity(dataLen);

		// padding first 0 byte
		if( is4ByteNeedPad ){
			appendByte((byte) 0);
			dataLen--;
		}
		mask = 0xFF000000L;

		for( int i = dataLen; i-- > 0; ){
			appendByte((byte) ((value & mask) >>> 24));
			value <<= 8;
		}

		return _offset;
	}

	int encodeBigIntegerTagged(int tag, BigInteger value) throws SnmpException{
		byte[] bBytes = value.toByteArray();

		_offset = encodeTagAndLength(tag, bBytes.length);

		// make room for data bytes
		ensureCapacity(bBytes.length);

		for( int i = 0; i < bBytes.length; i++ ){
			appendByte(bBytes[i]);
		}

		return _offset;
	}

	int encodeEmptyTag(int tagVal) throws SnmpException{
		return encodeTagAndLength(tagVal, 0);
	}

	int encodeBytesTagged(int tagVal, byte[] value, int length)
			throws SnmpException{
		// The copy does not advance _offset. The returned end must be stored by the caller, as
		// encodeOctetStringChecked does.
		_offset = encodeTagAndLength(tagVal, length);

		ensureCapacity(length);
		try{
			System.arraycopy(value, 0, _data, _offset, length);
		} catch( ArrayIndexOutOfBoundsException ie ){
			throw new BufferOverflowException();
		}

		return _offset + length;
	}

	int encodeOidTagged(int tagVal, int[] objid) throws SnmpException{
		if( _data.length - _offset < 1 ){
			throw new BufferOverflowException();
		}

		// each arc takes at most five base-128 bytes
		ensureCapacity(objid.length * 5 + 10);

		beginTaggedSequence(tagVal);

		try{
			int[] oid = objid;
			if( objid.length < 2 ){
				oid = new int[2];
				oid[0] = 0;
				oid[1] = 0;
			}

			if( oid[0] < 0 || oid[0] > 2 || oid[1] < 0 || oid[1] > 40 )
				throw new SnmpException("Invalid Object Identifier");

			// The first two arcs share one byte as 40 * first + second, so 1.3 becomes 43. Fewer
			// than two arcs encode as 0.0.
			int byteVal = oid[0] * 40 + oid[1];

			appendByte((byte) byteVal);
			int mask, byteIdx, i;

			for( i = 2; i < oid.length; i++ ){
				// Each arc is treated as unsigned 32-bit and written base 128, most significant
				// group first. 128 encodes as 81 00.
				long subVal = oid[i] & 0xFFFFFFFFL;
				if( subVal >= 127 ){
					if( subVal == 127 ){
						appendByte((byte) subVal);
					} else{
						// mask and shift of the most significant non-zero
						// 7-bit group of the sub identifier
						int topMask = 0;
						int topIdx = 0;

						mask = 0x0000007F;
						byteIdx = 0;

						// find the leftmost non-zero group
						while( mask != 0 ){
							long res = subVal & mask;
							if( (res) != 0x00 ){
								topMask = mask;
								topIdx = byteIdx;
							}

							mask = mask << 7;
							byteIdx = byteIdx + 7;
						}

						mask = topMask;
						byteIdx = topIdx;
						while( mask != 0x7F ){
							if( _data.length - _offset < 1 ){
								throw new BufferOverflowException();
							}

							// every byte but the last one has the high bit set
							byte subsubVal = (byte) (0x80 | ((subVal & mask) >>>
									byteIdx));
							appendByte(subsubVal);

							// we shift the mask 7 bits right
							mask = mask >>> 7;
							byteIdx = byteIdx - 7;

							// the topmost mask only covers 4 bits; widen it
							// back to a full 7-bit group
							if( mask == 0x01E00000 ){
								mask = 0x0FE00000;
							}
						}

						if( _data.length - _offset < 1 ){
							throw new BufferOverflowException();
						}

						appendByte((byte) (subVal & mask));
					}
				} else{
					if( _data.length - _offset < 1 ){
						throw new BufferOverflowException();
					}

					appendByte((byte) subVal);
				}
			}

		} finally{
			endSequence();
		}

		return _offset;
	}

	int encodeInteger(int val) throws SnmpException{
		_offset = encodeIntegerTagged(2, val);
		return _offset;
	}

	int encodeIntegerValue(SnmpInteger value) throws SnmpException{
		_offset = encodeInteger(value.getValue());
		return _offset;
	}

	int encodeCounter64(BigInteger value) throws SnmpException{
		value.clearBit(64 + 1);
		_offset = encodeBigIntegerTagged(70, value);
		return _offset;
	}

	int encodeCounter64Value(SnmpTimeTicks value) throws SnmpException{
		_offset = encodeCounter64(value.getValue());
		return _offset;
	}

	int encodeGauge32(Gauge32 value) throws SnmpException{
		_offset = encodeLongTagged(66, value.getValue());
		return _offset;
	}

	int encodeTimeTicks(TimeTicks value) throws SnmpException{
		_offset = encodeLongTagged(67, value.getValue());
		return _offset;
	}

	int encodeUnsigned32(UnsignedInteger value) throws SnmpException{
		_offset = encodeLongTagged(66, value.getValue());
		return _offset;
	}

	int encodeCounter32(Counter32 value) throws SnmpException{
		_offset = encodeLongTagged(65, value.getValue());
		return _offset;
	}

	int encodeEndOfMibView(EndOfMibView value) throws SnmpException{
		_offset = encodeTagAndLength(130, 0);
		return _offset;
	}

	int encodeNoSuchInstance(NoSuchInstanceValue value) throws SnmpException{
		_offset = encodeTagAndLength(129, 0);
		return _offset;
	}

	int encodeNoSuchObject(NoSuchObjectValue value) throws SnmpException{
		_offset = encodeTagAndLength(128, 0);
		return _offset;
	}

	int encodeNull() throws SnmpException{
		_offset = encodeEmptyTag(5);
		return _offset;
	}

	int encodeNullValue(NullValue value) throws SnmpException{
		return encodeNull();
	}

	final void ensureCapacity(int requiredLen){
		// make room for data bytes
		if( _data.length - _offset < requiredLen ){
			// Grows to 1.5 times (old length + required), so a 100-byte buffer needing 20 becomes
			// 180. Only bytes before _offset are copied.
			int newLen = (int) ((_data.length + requiredLen) * 1.5);
			byte[] newData = new byte[newLen];
			System.arraycopy(_data, 0, newData, 0, _offset);
			_data = newData;
		}
	}

	int appendBytes(byte[] b, int length) throws SnmpException{
		if( length > b.length )
			throw new BufferOverflowException();

		ensureCapacity(length);
		System.arraycopy(b, 0, _data, _offset, length);
		_offset += length;
		return _offset;
	}

	int encodeOctetString(byte[] value) throws SnmpException{
		return encodeOctetStringTagged(4, value);
	}

	int encodeOctetStringTagged(int tagId, byte[] bval)
			throws SnmpException{
		return encodeOctetStringChecked(tagId, bval, bval.length);
	}

	int encodeOctetStringChecked(int tagId, byte[] bval,
								 int len) throws SnmpException{
		if( bval != null ){
			_offset = encodeBytesTagged(tagId, bval, len);
		} else
			throw new SnmpException("No data in octet string");

		return _offset;
	}

	int encodeOctetStringValue(ByteCodec value) throws SnmpException{
		return encodeOctetStringTagged(4, value.getValue());
	}

	int encodeIpAddress(IpAddress value) throws SnmpException{
		return encodeOctetStringTagged(64, value.getValue());
	}

	int encodeOpaque(Opaque value) throws SnmpException{
		return encodeOctetStringTagged(68, value.getValue());
	}

	int encodeByteStringValue(BitString value) throws SnmpException{
		return encodeOctetStringTagged(4, value.getValue());
	}

	int encodeOid(int[] value) throws SnmpException{
		_offset = encodeOidTagged(6, value);
		return _offset;
	}

	int encodeOidValue(SnmpOID value) throws SnmpException{
		return encodeOid(value.getValue());
	}

	int encodeTrapPdu(SnmpV1Trap trap) throws SnmpException{
		// The byte cast keeps only the low 8 bits, so -92 is written as 0xA4.
		beginTaggedSequence(-92);
		try{
			encodeOidValue(trap._enterprise);
			encodeIpAddress(trap._agentAddr);
			encodeInteger(trap._generic);
			encodeInteger(trap._specific);

			TimeTicks timeTicks = new TimeTicks(trap._timestamp);
			encodeTimeTicks(timeTicks);

			beginSequence();
			try{
				for( int i = 0, size = trap.getVarBindCount(); i < size; i++ ){
					SnmpVarBind vb = trap.getVarBind(i);
					encodeVarBind(vb);
				}
			} finally{
				endSequence();
			}
		} finally{
			endSequence();
		}

		return _offset;
	}

	int encodeVarBind(SnmpVarBind vb) throws SnmpException{
		beginSequence();
		try{
			encodeOidValue(vb._name);
			vb.getValue().encode(this);
		} finally{
			endSequence();
		}
		return _offset;
	}

	void beginSequence() throws SnmpException{
		beginTaggedSequence(48);
	}

	void beginTaggedSequence(int tag) throws SnmpException{
		// The length is not known yet, so 0xF reserves exactly one length byte. The pushed offset
		// is the first content byte, and the placeholder sits at offset - 1.
		_offset = encodeTagAndLength(tag, 0xF);
		_seqStartStack.push(_offset);
	}

	/**
	 * Callers call this from finally blocks so that every push is popped, even when encoding
	 * throws.
	 */
	void endSequence() throws SnmpException{
		insertSequenceLength(_seqStartStack.pop());
	}

	/**
	 * We remember the offset of the beginning of each sequence. Given the
	 * sequence start, we can compute where the length has to be inserted into
	 * the data. To get the length to be inserted, we just need to use the
	 * current buffer offset and the length needed for storing the length of the
	 * subsequence.
	 *
	 * This algorithm should guarantee that the buffer has always space for
	 * storing the length values. This space has just to be filled.
	 */
	private void insertSequenceLength(int seqStart)
			throws SnmpException{
		// Bytes from seqStart to _offset are the sequence content. Up to 127 bytes fit in the
		// one-byte placeholder, so it is overwritten in place. Longer content needs 1 (0x81 form)
		// or 2 (0x82 form) more length bytes, and the content is shifted right to make room. For
		// example, 200 bytes shift by 1 and the length becomes 0x81 0xC8.
		int seqLen = _offset - seqStart;
		if( seqLen <= 127 ){
			encodeLength(seqLen, seqStart - 1);
		} else{
			int spaceReq = 0;

			if( seqLen <= 0xFF )
				spaceReq = 1;
			else
				spaceReq = 2;

			ensureCapacity(spaceReq);

			/*
			 * we shift the values in the array right, so that we get the
			 * correct space to insert the length field. if seqStart is 2 and
			 * spaceReq is 1 then we have to move byte at position 1 to position
			 * 2, and byte 1 is exactly the place where we want to write the
			 * length value to
			 */
			for( int i = _offset - 1; i >= seqStart; --i ){
				_data[i + spaceReq] = _data[i];
			}

			// we need to set length after the tag. The offset to the length
			// field is
			// actually (seqStart-1) and encodeLength updates the offset
			// according
			// to the number of bytes written
			encodeLength(seqLen, seqStart - 1);
			
			// we need to adjust buffer offset, as the buffer becomes larger
			_offset += spaceReq;
		}
	}

	int encodePdu(SnmpPdu pdu) throws SnmpException{
		return encodePduLimited(pdu, false);
	}

	int encodePduLimited(SnmpPdu pdu, boolean limited) throws SnmpException{
		// number of encoded varbinds when encoding stopped early, otherwise 0
		int result = 0;
		int startOffset = _offset;
		// tag
		beginTaggedSequence((byte) pdu.getCommand());
		try{
			// request id
			encodeInteger(pdu._requestID);

			// err status or nonRepeaters
			encodeInteger(pdu._errStatus);

			// err index or maxRepetitions
			encodeInteger(pdu._errIndex);

			// varbind list sequence
			beginSequence();
			try{
				int varBindCount = pdu.getVarBindCount();
				int savedOffset = _offset;
				for( int i = 0; i < varBindCount; i++ ){
					SnmpVarBind varBind = pdu.getVarBind(i);
					try{
						// In limited mode, encoding stops before the buffer fills. This leaves
						// headroom for the extra length bytes that endSequence may insert.
						if( limited && (_offset >= _dangerCapacity) ){
							Log.debug("Offset reach max safe capcity", _offset);
							result = i;
							break;
						}

						encodeVarBind(varBind);
					} catch( BufferOverflowException oe ){
						if( limited ){
							Log.debug("SnmpBufferOverflowException occured. offset:" +
									_offset + ", varbinds=" + i);
							result = i;
							// Rewinds to the end of the last complete varbind so a partly written
							// one is dropped. encodeVarBind's finally has already popped its
							// sequence, so the stack stays balanced.
							_offset = savedOffset;
							break;
						}
						throw oe;
					} catch( ArrayIndexOutOfBoundsException ae ){
						throw ae;
					}
					savedOffset = _offset;
				}

			} finally{
				// Runs after an early stop too, so both enclosing sequences get their lengths.
				endSequence();
			}

		} finally{
			endSequence();
		}

		return result;

	}

	int encodeV3Pdu(SnmpPdu pdu, int version, String community, String userName)
			throws SnmpException{
		return encodeV3PduLimited(pdu, version, community, userName, false);
	}

	int encodeV3PduLimited(SnmpPdu pdu, int version, String community,
						   String userName, boolean limited) throws SnmpException{
		// Version 3 writes the context engine ID and context name instead of the version and
		// community. Null values are replaced on the pdu itself.
		boolean contextSubSeq = (version == 3);
		beginSequence();
		try{
			if( contextSubSeq ){
				if(pdu._contextEngineID==null){
					pdu._contextEngineID=new byte[0];
				}
				if(pdu._contextName ==null){
					pdu._contextName="";
				}
				
				encodeOctetStringTagged(4, pdu._contextEngineID);
				encodeOctetStringTagged(4, StringUtil2.toBytes(pdu._contextName));
			} else{
				encodeInteger(version);
				ByteCodec val=null;
				// For this command the user name is written in the community position.
				if(pdu.getCommand()==-93){
					if(userName==null) userName="";
					val=new ByteCodec(userName);
				}else{
					if(community==null) community="";
					val=new ByteCodec(community);
				}
				encodeOctetStringValue(val);
			}

			return encodePduLimited(pdu, limited);

		} finally{
			endSequence();
		}
	}

	int encodeTrapWithCommunity(SnmpV1Trap pdu, String community)
			throws SnmpException{

		// message sequence
		beginSequence();
		try{
			encodeInteger(0); // version

			encodeOctetStringValue(new ByteCodec(community));

			encodeTrapPdu(pdu);
		} finally{
			endSequence();
		}
		return _offset;
	}
}
