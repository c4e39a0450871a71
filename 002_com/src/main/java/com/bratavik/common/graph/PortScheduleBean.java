/*
 * Port schedule that holds a numeric range and a list of device type names. getSeverity rates a
 * value from 1 to 3 against that range, and supportType checks whether a device class's type,
 * looked up through ClassMap, is one of the listed names.
 */
package com.bratavik.common.graph;

import com.bratavik.common.model.ClassMap;
import com.bratavik.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PortScheduleBean extends GraphScheduleBean {

	public static final int SCHEDULE_ID_PORT = 2;
	public static final String SCHEDULE_NAME_PORT = "port";

	private double _from;
	private double _to;

	private List _deviceTypes;

	/**
	 * Constructor.
	 */
	public PortScheduleBean() {
	}//end constructor

	/**
	 *
	 * @see com.bratavik.common.graph.GraphScheduleBean#getScheduleId()
	 */
	public int getScheduleId() {
		return SCHEDULE_ID_PORT;
	}//end method

	/**
	 *
	 * @see com.bratavik.common.graph.GraphScheduleBean#getScheduleName()
	 */
	public String getScheduleName() {
		return SCHEDULE_NAME_PORT;
	}

	public void setFrom(double val) {
		_from = val;
	}

	public double getFrom() {
		return _from;
	}

	public void setTo(double val) {
		_to = val;
	}

	public double getTo() {
		return _to;
	}

	// 3 - at or above _to, 2 - between _from and _to, 1 - below _from
	public int getSeverity(double val) {
		// With _from=50 and _to=80, the value 80 gives 3, 65 gives 2 and 10 gives 1. If _from is
		// greater than _to, level 2 is never reached.
		int severity = 1;

		if (val >= _to) {
			severity = 3;
		} else if (val >= _from && val < _to) {
			severity = 2;
		} else {
			severity = 1;
		}

		return severity;
	}

	public void addDeviceType(String element) {
		// The list is created on first use, so adding works before any setter has run. After
		// setDeviceTypes(List), additions go into the caller's list object.
		if (_deviceTypes == null) {
			_deviceTypes = new ArrayList();
		}
		_deviceTypes.add(element);
	}

	public void setDeviceTypes(List list) {
		_deviceTypes = list;
	}

	public void setDeviceTypes(String s) {
		// Items are split on ", ", the same format getDefaultDeviceTypes returns, and are appended
		// to any types already held rather than replacing them.
		String[] typeStrArr = StringUtil.split(s, ", ");
		int [] is = NetworkGraphModel.getState();
		for (int i = 0; i < typeStrArr.length; i++) {
			addDeviceType(typeStrArr[i]);
			if (is == null) break;
		}
	}

	public List getDeviceTypesList() {
		return _deviceTypes;
	}

	public String getDeviceTypes() {
		String s = StringUtil.list2String(_deviceTypes);
		return s;
	}

	public boolean supportType(Class deviceClass) {
		String type = ClassMap.getType(deviceClass);

		// Returns false when no types have been set; the type string is matched with equals.
		if (_deviceTypes != null && _deviceTypes.contains(type) == true)
			return true;

		return false;
	}

	public static String getDefaultDeviceTypes() {
		return "Router, Switch";
	}
}
