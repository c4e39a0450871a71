package com.bratavik.common.performance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a group.
 */
public class Group implements Serializable {
	/**
	 * The default group is named "Default" and has id -1; the id -2 stands for all groups.
	 */
	public static final String DEFAULT_GROUP_NAME="Default";
	public static final int DEFAULT_GROUP_ID=-1;
	public static final int ALL_GROUPS=-2;
	/**
	 * The id of the group belonged to.
	 */
	private long _id;
	/**
	 * The name of the group belonged to.
	 */
	private String _name;
	/**
	 * The monitors in this group.
	 */
	private List _monitors = new ArrayList();

	/**
	 * Construct a group instance.
	 */
	public Group() {}

	/**
	 * Construct a group instance with specified parameters.
	 * @param id The group id.
	 * @param name The group name.
	 */
	public Group(long id, String name) {
		_id = id;
		_name = name;
	}

	/**
	 * Set group id.
	 * @param id The group id.
	 */
	public void setGroupId(long id) {
		_id = id;
	}

	/**
	 * Retrieve the group id.
	 * @return The group id.
	 */
	public long getGroupId() {
		return _id;
	}

	/**
	 * Set group name.
	 * @param name The group name.
	 */
	public void setGroupName(String name) {
		_name = name;
	}

	/**
	 * Retrieve group name.
	 * @return The group name.
	 */
	public String getGroupName() {
		return _name;
	}

	/**
	 * Add Monitor into this group.
	 * @param name The Monitor.
	 */
	public void addMonitor(Monitor name) {
		_monitors.add(name);
	}
	/**
	 * Add all monitors into this group.
	 * @param names The Monitor list.
	 */
	public void addAllMonitors(List names) {
		_monitors.addAll(names);
	}
	/**
	 * Retrieve the Monitor list.
	 * @return The Monitor list.
	 */
	public List getMonitorList() {
		// This is the live list; changes made by the caller change the group.
		return _monitors;
	}

}
