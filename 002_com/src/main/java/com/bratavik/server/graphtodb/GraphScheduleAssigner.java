package com.bratavik.server.graphtodb;

import com.bratavik.common.util.callback.CallbackServer;

public class GraphScheduleAssigner extends Object implements GraphScheduleAssignerMBean {

	/**
	 * this is the class for assigning the graph schedules.
	 * 
	 */

	private static long _lastUpdateTime;

	/**
	 * Records when a web client last made contact.
	 */
	static public void updateWebClient() {
		_lastUpdateTime = System.currentTimeMillis();
	}

	/**
	 * A web client counts as present for 2 * 60 * 1000 = 120000 ms after the last update. Before
	 * the first update the field is 0, so this is false.
	 */
	static public boolean webClientExists() {
		return System.currentTimeMillis() - _lastUpdateTime < 2 * 60 * 1000;
	}

	/**
	 * Scheduler send message
	 */
	public void sendMessage(Integer scheduleId) {

		String contextTag = GraphScheduleExecutorProxy.getContextTag();

		// if there is no running Client or WebService
		// ignore successive processes.
		if (CallbackServer.getInstance().getClientCount() == 0 && !webClientExists()) {
			return;
		}

		int _schduleId = scheduleId.intValue();
		if (_schduleId == 1) {
			GraphScheduleExecutorProxy.getInstance().runSchedule(scheduleId);
			if (contextTag == null) {
				return;
			}
		} 
		PortScheduleExecutor.INSTANCE.doSnmpSchedule(scheduleId);
		
	}

}
