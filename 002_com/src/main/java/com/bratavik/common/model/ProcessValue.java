package com.bratavik.common.model;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.bratavik.common.util.StringUtil;

/**
 * Extracts a single sub-identifier or a range of sub-identifiers from an OID.
 */
class ProcessValue {
	int _start = -1;
	int _end = -1;
	boolean _isReversed = false;

	/**
	 * Constructs a ProcessValue object.
	 * @param script the position or range. It should be like num or num-num; a leading "-" counts from the end.
	 */
	public ProcessValue(String script) {
		// Text that is not a number or a number range throws NumberFormatException.
		script = StringUtil.trimAll(script);

		if (script.startsWith("-")) {
			_isReversed = true;
			script = script.substring(1);
		}

		int pos = script.indexOf("-");
		if (pos > 0) {
			int start = Integer.parseInt(script.substring(0, pos));
			int end = Integer.parseInt(script.substring(pos + 1));
			// Range ends may be given in either order, so "4-2" behaves the same as "2-4".
			if (start < end) {
				_start = start;
				_end = end;
			}
			else {
				_start = end;
				_end = start;
			}
		}
		else {
			_start = Integer.parseInt(script);
		}
	}

	/**
	 * Processes the oid to get the target value.
	 * @param oid the SnmpOID object which contains the raw value to be processed.
	 */
	public String process(SnmpOID oid) {
		int len = oid.getLength();
		if (_isReversed) {
			if (_end < 0) {
				// With length 5, "-1" reads index 4, the last one.
				return "" + oid.get(len - _start);
			}

			// The first character of the sub-OID text is dropped before returning.
			return oid.suboid(len - _end, len - _start + 1).toString().substring(1);
		}

		if (_end < 0) {
			return "" + oid.get(_start - 1);
		}
		return (oid.suboid(_start - 1, _end)).toString().substring(1);
	}
}
