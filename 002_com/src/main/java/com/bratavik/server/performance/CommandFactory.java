/*
 * Static factory that hides the concrete command classes behind their interfaces; each method
 * passes its arguments to one constructor.
 */
package com.bratavik.server.performance;

import java.util.List;

public class CommandFactory {
	private CommandFactory(){
		//hide the constructor
	}
	
	public static IScheduleCommand makeScheduleCommand(int scheduleId, long fromTime, long toTime){
		return new ScheduleCommand(scheduleId, fromTime, toTime);
	}
	
	public static IIdCommand makeIdCommand(int Id){
		return new IdCommand(Id);
	}
	
	public static ISaveOrUpdateTimebucketCommand makeSaveOrUpdateTimebucketCommand(List list){
		return new SaveOrUpdateTimebucketCommand(list);
	}
	
	public static IRemoveTimebucketCommand makeRemoveTimebucketCommand(List list){
		return new RemoveTimebucketCommand(list);
	}
	
	
}
