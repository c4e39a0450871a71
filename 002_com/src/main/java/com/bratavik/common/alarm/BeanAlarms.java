/*
 * Tracks one bean's alarms, grouped per interface address in a Hashtable of InterfaceAlarm
 * entries. Each entry holds at most one ping alarm and one utilization alarm, plus a list of trap
 * alarms. The add methods create an entry on first use for an address; the remove and clear
 * methods empty the entry but never drop it from the map. Queries either look up one address or
 * scan every entry, using StringUtil.inSameSubnet for the subnet checks.
 */
package com.bratavik.common.alarm;

import com.bratavik.common.util.StringUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class BeanAlarms {

	private String _beanID;

	/**
	 * Hashtable rejects null keys, so every alarm added here must carry an address, and a lookup
	 * with a null address throws NullPointerException.
	 */
	private Map _interfaceAlarms = new Hashtable();

	public BeanAlarms() {
	}

	public String getBeanID() {
		return _beanID;
	}

	public void setBeanID(String beanID) {
		_beanID = beanID;
	}

	private InterfaceAlarm getInterfaceAlarm(String ip) {
		return (InterfaceAlarm) _interfaceAlarms.get(ip);
	}

	/*********************************************************************************
	 * PingAlarm operations
	 */

	public void addPingAlarm(Alarm alarm) {
		InterfaceAlarm interfaceAlarm = getInterfaceAlarm(alarm.getIp());
		if (interfaceAlarm == null) {
			interfaceAlarm = new InterfaceAlarm(alarm.getIp());
		}
		interfaceAlarm.setPingAlarm(alarm);
		// Putting the entry back stores a new entry; for an existing one it just replaces the
		// entry with itself.
		_interfaceAlarms.put(interfaceAlarm.getIp(), interfaceAlarm);
	}

	public void removePingAlarm(Alarm alarm) {
		InterfaceAlarm interfaceAlarm = getInterfaceAlarm(alarm.getIp());
		// Only the address is used to find the entry, so this clears whatever ping alarm that
		// interface holds, even one that differs from the argument.
		if (interfaceAlarm != null) {
			interfaceAlarm.clearPingAlarm();
		}
	}

	public boolean pingFailed(String ip) {
		InterfaceAlarm interfaceAlarm = getInterfaceAlarm(ip);
		if (interfaceAlarm != null) {
			return interfaceAlarm.isPingFailed();
		}
		return false;
	}

	public Alarm getPingAlarm(String ip) {
		InterfaceAlarm interfaceAlarm = getInterfaceAlarm(ip);
		if (interfaceAlarm != null) {
			return interfaceAlarm.getPingAlarm();
		}
		return null;
	}

	/*********************************************************************************
	 * TrapAlarm operations
	 */

	public void addTrapAlarm(Alarm alarm) {
		InterfaceAlarm interfaceAlarm = getInterfaceAlarm(alarm.getIp());
		if (interfaceAlarm == null) {
			interfaceAlarm = new InterfaceAlarm(alarm.getIp());
		}
		interfaceAlarm.addTrapAlarm(alarm);
		_interfaceAlarms.put(interfaceAlarm.getIp(), interfaceAlarm);
	}

	public void removeTrapAlarm(Alarm alarm) {
		InterfaceAlarm interfaceAlarm = getInterfaceAlarm(alarm.getIp());
		if (interfaceAlarm != null) {
			// List.remove uses equals, so this removes the first stored trap with the same bean ID
			// and address (and trap ID for TrapAlarm); other copies remain.
			interfaceAlarm.removeTrapAlarm(alarm);
		}
	}

	public Alarm getLastTrapAlarm(String ip) {
		InterfaceAlarm interfaceAlarm = getInterfaceAlarm(ip);
		if (interfaceAlarm != null) {
			// Returns the most recently added trap for the address, or null when there is none.
			return interfaceAlarm.getLastTrapAlarm(ip);
		}
		return null;
	}
	
	/**
	 * Only the ping alarms are cleared; utilization and trap alarms and the map entries stay.
	 */
	public void clearPingAlarms() {
		int [] sentinel = Alarm.getSentinel();
		Iterator interfaces = _interfaceAlarms.values().iterator();
		while (interfaces.hasNext()) {
			InterfaceAlarm alarm = (InterfaceAlarm) interfaces.next();
			if (alarm.isPingFailed()) {
				alarm.setPingAlarm(null);
			}
			if (sentinel == null) {
				break;
			}
		}
	}

	public boolean hasPingAlarm() {
		int [] sentinel = Alarm.getSentinel();
		Iterator interfaces = _interfaceAlarms.values().iterator();
		while (interfaces.hasNext()) {
			boolean pingFailed = ((InterfaceAlarm) interfaces.next()).isPingFailed();
			if (sentinel == null) {
				return pingFailed;
			}
			if (pingFailed) {
				return true;
			}
			if (sentinel == null) {
				break;
			}
		}
		
		return false;
	}

	/**
	 * True if any stored interface in the same subnet as the given address has a failed ping.
	 */
	public synchronized boolean hasPingAlarmInSubnet(String ip) {
		int [] sentinel = Alarm.getSentinel();
		Iterator interfaces = _interfaceAlarms.values().iterator();
		while (interfaces.hasNext()) {
			InterfaceAlarm alarm = (InterfaceAlarm) interfaces.next();
			boolean inSameSubnet = StringUtil.inSameSubnet(ip, alarm.getIp());
			if (sentinel == null) {
				return inSameSubnet;
			}
			if (inSameSubnet && alarm.isPingFailed()) {
				return true;
			}
			if (sentinel == null) {
				break;
			}
		}
		return false;
	}

	public boolean hasTrapAlarm() {
		int [] sentinel = Alarm.getSentinel();
		Iterator interfaces = _interfaceAlarms.values().iterator();
		while (interfaces.hasNext()) {
			boolean itrcAlarm = ((InterfaceAlarm) interfaces.next()).hasTrapAlarm();
			if (sentinel == null) {
				return itrcAlarm;
			}
			if (itrcAlarm) {
				return true;
			}
			if (sentinel == null) {
				break;
			}
		}
		return false;
	}

	public boolean hasTrapAlarm(String ip) {
		InterfaceAlarm interfaceAlarm = getInterfaceAlarm(ip);
		if (interfaceAlarm != null) {
			return interfaceAlarm.hasTrapAlarm();
		}
		return false;
	}

	/**
	 * Like hasPingAlarmInSubnet, but looks for interfaces in the subnet that hold at least one
	 * trap alarm.
	 */
	public synchronized boolean hasTrapAlarmInSubnet(String ip) {
		int [] sentinel = Alarm.getSentinel();
		Iterator interfaces = _interfaceAlarms.values().iterator();
		while (interfaces.hasNext()) {
			InterfaceAlarm alarm = (InterfaceAlarm) interfaces.next();
			boolean inSameSubnet = StringUtil.inSameSubnet(ip, alarm.getIp());
			if (sentinel == null) {
				return inSameSubnet;
			}
			if (inSameSubnet && alarm.hasTrapAlarm()) {
				return true;
			}
			if (sentinel == null) {
				break;
			}
		}
		return false;
	}

	public void clearTrapAlarms() {
		int [] sentinel = Alarm.getSentinel();
		Iterator interfaces = _interfaceAlarms.values().iterator();
		while (interfaces.hasNext()) {
			InterfaceAlarm alarm = (InterfaceAlarm) interfaces.next();
			if (alarm.hasTrapAlarm()) {
				alarm.clearTrapAlarms();
			}
			if (sentinel == null) {
				break;
			}
		}
	}

	public void addUtilAlarm(PortUtilAlarm alarm) {
		InterfaceAlarm interfaceAlarm = getInterfaceAlarm(alarm.getIp());
		if (interfaceAlarm == null) {
			interfaceAlarm = new InterfaceAlarm(alarm.getIp());
		}
		// A new utilization alarm replaces any earlier one for that address.
		interfaceAlarm.setUtilAlarm(alarm);
		_interfaceAlarms.put(interfaceAlarm.getIp(), interfaceAlarm);
	}

	public PortUtilAlarm getPortAlarm(String ip) {
		InterfaceAlarm interfaceAlarm = getInterfaceAlarm(ip);
		if (interfaceAlarm != null) {
			return interfaceAlarm.getUtilAlarm();
		}
		return null;
	}

	public boolean hasUtilization(String ip) {
		InterfaceAlarm interfaceAlarm = getInterfaceAlarm(ip);
		if (interfaceAlarm != null) {
			return interfaceAlarm.hasUtilization();
		}
		return false;
	}

	/**
	 * Starts from normal, so a bean with no interfaces reports 1; with interfaces at 2 and 3 it
	 * reports 3.
	 */
	public int getMaxSeverity() {
		int [] sentinel = Alarm.getSentinel();
		int severity = Alarm.SEVERITY_NORMAL;
		Iterator interfaces = _interfaceAlarms.values().iterator();
		while (interfaces.hasNext()) {
			severity = Math.max(severity, ((InterfaceAlarm) interfaces.next()).getMaxSeverity());
			if (sentinel == null) {
				break;
			}
		}
		return severity;
	}

	public int getMaxSeverity(String ip) {
		InterfaceAlarm interfaceAlarm = getInterfaceAlarm(ip);
		if (interfaceAlarm != null) {
			return interfaceAlarm.getMaxSeverity();
		}
		// An address with no entry counts as normal.
		return Alarm.SEVERITY_NORMAL;
	}

	public Map getInterfaceAlarms() {
		// The live map is returned, so changes made by callers affect this object.
		return _interfaceAlarms;
	}
}
