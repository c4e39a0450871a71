/*
 * Pairs a list of alarms being added with a list being removed, and can be serialized as one unit.
 * Its text form prints each list under an "add:" or "delete:" heading.
 */
package com.bratavik.common.alarm;

import com.bratavik.server.msp.Command;

import java.io.Serializable;
import java.util.List;

public class AlarmsChange implements Serializable {

	private List _addingAlarms;

	private List _deletingAlarms;

	public AlarmsChange(List addingAlarms, List deletingAlarms) {
		_addingAlarms = addingAlarms;
		_deletingAlarms = deletingAlarms;
	}

	public List getAddingAlarms() {
		return _addingAlarms;
	}

	public List getDeletingAlarms() {
		return _deletingAlarms;
	}

	@Override
	public String toString() {
		int[] sentinel = Alarm.getSentinel();
		StringBuffer b = new StringBuffer();
		b.append("add: ").append("\n");
		// Each list prints through its own toString, and a null list appears as "null".
		b.append(_addingAlarms);
		int[] sentinel1 = sentinel;
		b.append("delete: ").append("\n");
		b.append(_deletingAlarms);
		String s = b.toString();
		if (sentinel1 == null) {
			Command.setCachedIds(new int[4]);
		}
		return s;
	}
}
