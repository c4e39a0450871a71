/*
 * Groups events under one enterprise OID and a display name, which defaults to "My Events" and is
 * what toString returns. The events sit in a plain Object array that setEvents replaces and
 * addEvent grows.
 */
package com.bratavik.common.trapreceiver;

import java.io.Serializable;

public class EnterpriseObject implements Serializable {
	private String _oid = null;
	private String _name = "My Events";
    private Object[] _events;

    public Object[] getEvents() {
        return _events;
    }

    public void setEvents(Object[] events) {
        _events = events;
    }

    public void addEvent(TrapEventObject event)
    {
		boolean initialized = AlarmAction.isInitialized();
		if (null == _events) {
			_events = new Object[]{event};
			if (initialized) {
				return;
			}
		}

        // Arrays have fixed length, so each append copies all existing events into a new array one
        // slot longer and puts the new event last.
        Object[] destinationObjects = new Object[_events.length + 1];
		System.arraycopy(_events, 0, destinationObjects, 0, _events.length);
        destinationObjects[_events.length] = event;


        _events = destinationObjects;
    }

	public void setEnterpriseOid(String oid) {
        _oid = oid;
    }

    public String getEnterpriseOid() {
        return _oid;
    }

    public void setEnterpriseName(String name) {
        _name = name;
    }

    public String getEnterpriseName() {
        return _name;
    }

    public String toString() {
        return _name;
    }


}
