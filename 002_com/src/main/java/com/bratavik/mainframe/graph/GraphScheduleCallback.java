/*
 * Applies ping alarm changes delivered through the listener callback to the alarm view, then
 * refreshes console status icons; port utilization alarm lists are passed on unchanged.
 * OBJECT_NAME names the schedule assigner MBean.
 */
package com.bratavik.mainframe.graph;

import com.bratavik.common.alarm.AlarmsChange;
import com.bratavik.common.util.callback.DefaultListener;
import com.bratavik.mainframe.AlarmViewController;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.server.util.MBeanUtil;

import java.util.List;

import javax.management.ObjectName;

public class GraphScheduleCallback extends DefaultListener {

	public final static GraphScheduleCallback INSTANCE = new GraphScheduleCallback();

	public final static ObjectName OBJECT_NAME = MBeanUtil.create("nMaster:service=GraphScheduleAssigner");
	
	public GraphScheduleCallback() {
		super("GraphScheduleCallback");
	}
	
	@Override
	public void update(Object[] args) {

		// Empty arguments, or a first argument that is not an AlarmsChange, are ignored, as are
		// any further arguments.
		if( args.length > 0 && args[0] instanceof AlarmsChange ) {
			AlarmViewController.INSTANCE.updatePingAlarms((AlarmsChange)args[0]);
			ConsoleComponent.getInstance().updateStatus();				//기본적인 Ping 상태에 대한 아이콘 갱신 
		}
	}
	
	public void updatePortUtilizationAlarms(List list) {
		AlarmViewController.INSTANCE.updatePortUtilizationAlarms(list);
	}
}
