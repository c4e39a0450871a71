/*
 * Serializable holder for one measurement run: the host, the run time, the period index, the
 * protocol type, and the result type ids with their result values.
 */
package com.bratavik.common.performance;

import java.io.Serializable;

public class ResultData implements Serializable {
	private long _hostId;
	private long _runDateTime;
	private int[] _resultTypeIds;
	private int _periodIndex;

	/**
	 * Holds ResultValue objects. Nothing in this class checks that their count or order lines up
	 * with _resultTypeIds.
	 */
	private ResultValue[] _resultValues;
	
	private short _protocolType;
	
	public short getProtocolType() {
		return _protocolType;
	}

	public void setProtocolType(short protocolType) {
		_protocolType = protocolType;
	}

	public long getHostId() {
		return _hostId;
	}

	public void setHostId(long hostId) {
		_hostId = hostId;
	}

	public long getRunDateTime() {
		return _runDateTime;
	}

	public void setRunDateTime(long runDateTime) {
		_runDateTime = runDateTime;
	}

	public int[] getResultTypeIds() {
		return _resultTypeIds;
	}

	/**
	 * Keeps the caller's array reference and does not copy it, so later changes to that array show
	 * through getResultTypeIds.
	 */
	public void setResultTypeIds(int[] resultTypeIds) {
		_resultTypeIds = resultTypeIds;
	}

	public ResultValue[] getResultValues() {
		return _resultValues;
	}

	public void setResultValues(ResultValue[] resultValues) {
		this._resultValues = resultValues;
	}

	public int getPeriodIndex() {
		return _periodIndex;
	}

	public void setPeriodIndex(int periodIndex) {
		_periodIndex = periodIndex;
	}
	
}
