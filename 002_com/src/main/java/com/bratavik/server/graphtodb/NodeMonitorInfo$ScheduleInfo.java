package com.bratavik.server.graphtodb;

class NodeMonitorInfo$ScheduleInfo {
	
	private int _scheduleId;
	private long _hostId;
	private String _resultTableName;
	private String _scheduleName;

	public NodeMonitorInfo$ScheduleInfo(int schId, long hostId,
			String resulTableName, String scheduleName) {
		_scheduleId = schId;
		_hostId = hostId;
		_resultTableName = resulTableName;
		_scheduleName = scheduleName;
	}

	public int getScheduleId() {
		return _scheduleId;
	}

	public long getHostId() {
		return _hostId;
	}

	public String getResultTableName() {
		return _resultTableName;
	}

	public String getScheduleName() {
		return _scheduleName;
	}
}
