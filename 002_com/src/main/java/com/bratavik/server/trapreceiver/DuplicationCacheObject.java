/*
 * Cache entry holding the conditions that rule.getConditions extracts from a trap; isValid reports
 * whether that result was non-null.
 */
package com.bratavik.server.trapreceiver;

import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.TimebasedCacheObject;

import java.io.Serializable;

public class DuplicationCacheObject extends TimebasedCacheObject implements Serializable {
	
	public DuplicationCacheObject(TrapObject trap, DuplicationCondition rule)
	{
		super(null);
		_value = rule.getConditions(trap);
	}

	public boolean isValid() {
		return (_value != null);
	}
}
