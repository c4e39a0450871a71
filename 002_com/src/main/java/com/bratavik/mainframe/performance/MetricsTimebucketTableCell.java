/*
 * Holds one fixed threshold table cell: the condition id, the condition text shown for it and the
 * threshold string. Values are set only in the constructor.
 */
package com.bratavik.mainframe.performance;

public class MetricsTimebucketTableCell
{

	private short _conditionId;
	private String _condition;
	private String _threshold;
	
	public MetricsTimebucketTableCell(short conditionId, String condition, String threshold) {
		_conditionId = conditionId;
		_condition   = condition;
		_threshold   = threshold;
	}

	public short getConditionId() {
		return _conditionId;
	}

	public String getCondition() {
		return _condition;
	}

	public String getThreshold() {
		return _threshold;
	}

}
