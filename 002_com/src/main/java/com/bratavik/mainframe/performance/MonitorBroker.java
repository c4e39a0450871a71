/*
 * Gives client code static access to one remote monitoring service. Each method sends a named
 * operation, its arguments and a matching type-signature array through a shared RMIAdaptor to the
 * same MBean, casts the reply to the expected type and returns it. The adaptor and the week-day
 * timebucket id are fetched once, when the class loads. No method throws: any exception is logged
 * and the method returns null, -1 or false instead. The three timebucket maps are built locally
 * from the list that getNoUseStateTimebuckets returns.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.PerformanceGraph;
import com.bratavik.common.performance.ProcessResult;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;
import com.bratavik.server.util.MBeanUtil;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;

import org.apache.log4j.Logger;

public class MonitorBroker {

	private static final Logger _logger = Logger
	    .getLogger(MonitorBroker.class);

	/**
	 * Shared by every method. If the JNDI lookup in the static block fails it stays null, so each
	 * later call throws inside its own try and returns its default value.
	 */
	private static RMIAdaptor _rmiAdaptor;

	/**
	 * Every operation in this class targets this one MBean name, and the remote side picks the
	 * operation by its name plus the signature array.
	 */
	private static final ObjectName MONITOR_OBJECT_NAME = MBeanUtil.create("nMaster:service=PMDBMonitorProvider");

	/**
	 * Holds -1 until the static block succeeds, and keeps -1 if either the lookup or the remote
	 * call fails.
	 */
	private static long _weekDayId = -1;

	static {
		// Runs once, before any static method is used. The reply is cast to Number rather than
		// Long, so any numeric type the server returns is accepted and narrowed by longValue.
		try {
			_rmiAdaptor = JNDIClient.getRMIAdaptor(0, false);
			_weekDayId = ((Number) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME,
			    "getWeekDayTimebucketId", null, null)).longValue();
		} catch (Exception e) {
			// The exception is swallowed, so class loading never fails because of it. A failure
			// here only shows up as -1 from getWeekDayId and as errors logged by later calls.
			_logger.error(e);
		}
	}

	/**
	 * Null arguments and a null signature select the no-argument remote getScheduleNameList.
	 * Returns null on any failure.
	 */
	public static List getScheduleNameList() {
		List list = null;

		try {
			list = (List) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME,
			    "getScheduleNameList", null, null);
		} catch (Exception e) {
			_logger.error("Get schedule name list ", e);
		}

		return list;
	}

	public static List getScheduleNameList(long groupId) {

		try {
			// groupId is autoboxed to Long and described by long.class.getName(), which is "long".
			// This selects the one-argument remote overload rather than the no-argument one above.
			Object[] args = new Object[] { groupId };
			String[] sig = new String[] { long.class.getName() };

			return (List) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME,
			    "getScheduleNameList", args, sig);
		} catch (Exception e) {
			_logger.error("get schedule name list", e);
		}

		return null;
	}

	public static List getScheduleDataList() {
		List list = null;
		try {
			list = (List) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getScheduleDataList", null, null);
		} catch (Exception e) {
			_logger.error("Get schedule data list ", e);
		}
		return list;
	}

	/**
	 * The int is wrapped in Integer but described as "int", so the signature names the primitive
	 * and not java.lang.Integer.
	 */
	public static Monitor getScheduleData(int scheduleId) {
		Monitor monitor = null;
		try {
			monitor = (Monitor) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getScheduleData", new Object[] { new Integer(scheduleId) },
					new String[] { "int" });
		} catch (Exception e) {
			_logger.error("Get schedule data ", e);
		}
		return monitor;
	}

	/**
	 * Returns -1 when the call fails, and also when the server replies null, because calling
	 * intValue on the null cast result throws inside the try.
	 */
	public static int getScheduleId(String scheduleName) {
		int scheduleId = -1;
		try {
			scheduleId = ((Integer) _rmiAdaptor
			    .invoke(MONITOR_OBJECT_NAME, "getScheduleId",
			        new Object[] { scheduleName },
			        new String[] { String.class.getName() })).intValue();
		} catch (Exception e) {
			_logger.error("Get schedule id ", e);
		}
		return scheduleId;
	}

	/**
	 * false is both the failure result and a real answer, so a caller cannot tell a remote error
	 * from a limit that is not exceeded.
	 */
	public static boolean isExceedLicense(int scheduleType) {
		boolean isExceed = false;
		try {
			isExceed = ((Boolean) _rmiAdaptor
					.invoke(MONITOR_OBJECT_NAME, "isExceedLicense",
							new Object[] { new Integer(scheduleType) },
							new String[] { "int", })).booleanValue();
		} catch (Exception e) {
			_logger.error("Get schedule id ", e);
		}
		return isExceed;
	}


	public static Map getScheduleNameToId() {
		Map map = null;
		try {
			map = (Map) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getScheduleNameToId", null, null);
		} catch (Exception e) {
			_logger.error("Get schedule name to id ", e);
		}
		return map;
	}

	/**
	 * probeId autoboxes to Integer and is sent with the signature "int".
	 */
	public static Map getScheduleNameToIdFromProbe(int probeId) {
		Map map = null;
		try {
			Object[] args = new Object[] { probeId };
			String[] sig = new String[] { int.class.getName() };
			map = (Map) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getScheduleNameToIdFromProbe", args, sig);
		} catch (Exception e) {
			_logger.error("Get schedule name to id ", e);
		}
		return map;
	}

	/**
	 * The key and value types of this map come from the server, and only the cast to Map is
	 * checked here.
	 */
	public static Map getGroupNameToId() {
		Map map = null;
		try {
			map = (Map) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getGroupNameToId", null, null);
		} catch (Exception e) {
			_logger.error("Get group name and id ", e);
		}
		return map;
	}

	public static Map getGroupIdToName() {
		Map map = null;
		try {
			map = (Map) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getGroupIdToName", null, null);
		} catch (Exception e) {
			_logger.error("Get group id and name ", e);
		}
		return map;
	}
	
	/**
	 * The reply must be a Map array; any other type fails the cast, and the method returns null.
	 */
	public static Map[] getGroupFilterInfo() {
		Map[] map = null;
		try {
			map = (Map[]) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getGroupFilterInfo", null, null);
		} catch (Exception e) {
			_logger.error("Get group id and name ", e);
		}
		return map;
	}
	
	/**
	 * Unlike getScheduleNameList(long), this builds the Long explicitly. Both forms send a Long
	 * argument with the signature "long".
	 */
	public static List getMonitorIds(long groupId) {
		List list = null;
		try {
			list = (List) _rmiAdaptor
			    .invoke(MONITOR_OBJECT_NAME, "getMonitorIds",
			        new Object[] { new Long(groupId) }, new String[] { "long" });
		} catch (Exception e) {
			_logger.error("Get monitor id list ", e);
		}
		return list;
	}

	/**
	 * If getNoUseStateTimebuckets returns null after a remote failure, this method returns null.
	 * The same holds for the two methods below. Keys are timebucket names, so a later bucket with a
	 * duplicate name replaces the earlier one.
	 */
	public static Hashtable getTimebucketNameToObject() {
		List list = MonitorBroker.getNoUseStateTimebuckets();
		if (list == null) {
			return null;
		}
		int size = list.size();
		Hashtable table = new Hashtable(size);
		for (int i = 0; i < size; i++) {
			Timebucket timebucket = (Timebucket) list.get(i);
			table.put(timebucket.getTimebucketName(), timebucket);
		}
		return table;
	}

	/**
	 * Hashtable rejects null keys and values. A timebucket with a null name therefore makes put
	 * throw a NullPointerException, which nothing here catches.
	 */
	public static Hashtable getTimebucketNameToId() {
		List list = MonitorBroker.getNoUseStateTimebuckets();
		if (list == null) {
			return null;
		}
		int size = list.size();
		Hashtable table = new Hashtable(size);
		for (int i = 0; i < size; i++) {
			Timebucket timebucket = (Timebucket) list.get(i);
			table.put(timebucket.getTimebucketName(), timebucket.getTimebucketId());
		}
		return table;
	}

	/**
	 * Ids are boxed to Long, so lookups must use Long keys. For example, an Integer 3 will not
	 * find the entry stored under Long 3.
	 */
	public static Hashtable getTimebucketIdToObject() {
		List list = MonitorBroker.getNoUseStateTimebuckets();
		if (list == null) {
			return null;
		}
		int size = list.size();
		Hashtable table = new Hashtable(size);
		for (int i = 0; i < size; i++) {
			Timebucket timebucket = (Timebucket) list.get(i);
			table.put(new Long(timebucket.getTimebucketId()), timebucket);
		}
		return table;
	}

	/**
	 * Returns the value cached at class load. It is never refreshed, so later changes on the
	 * server are not seen.
	 */
	public static long getWeekDayId() {
		return _weekDayId;
	}

	/**
	 * Each of the three timebucket maps above calls this afresh, so each map comes from its own
	 * remote round trip.
	 */
	public static List getNoUseStateTimebuckets() {
		List list = null;
		try {
			list = (List) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getNoUseStateTimebuckets", null, null);
		} catch (Exception e) {
			_logger.error(e);
		}
		return list;
	}

	public static List getAllFlagedRemoteHosts() {
		List list = null;
		try {
			list = (List) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getAllFlagedRemoteHosts", null, null);
		} catch (Exception e) {
			_logger.error("Get remote hosts ", e);
		}
		return list;
	}

	public static List getAllRemoteHostNames() {
		List list = null;
		try {
			list = (List) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getAllRemoteHostNames", null, null);
		} catch (Exception e) {
			_logger.error("Get remote host names ", e);
		}
		return list;
	}

	/**
	 * Uses the same remote operation name as getRemoteHosts(); the "int" signature selects the
	 * per-probe overload.
	 */
	public static List getRemoteHosts(int probeId) {
		List list = null;
		try {
			list = (List) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getRemoteHosts", new Object[] { new Integer(probeId) },
					new String[] { "int" });
		} catch (Exception e) {
			_logger.error("Get remote hosts ", e);
		}
		return list;
	}

	public static List getRemoteHosts() {
		List list = null;
		try {
			list = (List) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getRemoteHosts", null, null);
		} catch (Exception e) {
			_logger.error("Get remote hosts ", e);
		}
		return list;
	}

	public static List getInverseDependencies(int scheduleId) {
		List list = null;
		try {
			list = (List) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getInverseDependencies", new Object[] { new Integer(scheduleId) },
					new String[] { "int" });
		} catch (Exception e) {
			_logger.error("Get inverse dependencies ", e);
		}
		return list;
	}

	public static List getDisableDependencies(int scheduleId) {
		List list = null;
		try {
			list = (List) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getDisableDependencies", new Object[] { new Integer(scheduleId)},
					new String[] { "int" });
		} catch (Exception e) {
			_logger.error("Get disable dependencies ", e);
		}
		return list;
	}

	public static List getAllDependencies() {
		List list = null;
		try {
			list = (List) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getAllDependencies", null, null);
		} catch (Exception e) {
			_logger.error("Get all dependencies ", e);
		}
		return list;
	}

	/**
	 * Returns nothing, so a failed update shows up only in the log. The Map is declared to the
	 * server as java.util.Map.
	 */
	public static void updateConfigProperties(Map map) {
		try {
			_rmiAdaptor.invoke(MONITOR_OBJECT_NAME, "updateConfigProperties",
			    new Object[] { map }, new String[] { Map.class.getName() });
		} catch (Exception e) {
			_logger.error("Update performance config properties ", e);
		}
	}

	public static Map getConfigProperties() {
		Map map = null;
		try {
			map = (Map) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getConfigProperties", null, null);
		} catch (Exception e) {
			_logger.error("Get performance config properties ", e);
		}
		return map;
	}

	public static PerformanceGraph getPerformanceGraph(int id) {
		PerformanceGraph graph = null;
		try {
			graph = (PerformanceGraph) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getPerformanceGraph", 
					new Object[] { new Integer(id) }, 
					new String[] { "int" });
		} catch (Exception e) {
			_logger.error("Get min, max records: ", e);
	    }
		return graph;
	}

	/**
	 * The six values are boxed in the same order as the signature strings, and reordering one
	 * array without the other breaks the remote match. Example: scheduleId 5 and monitorId 9
	 * become Integer 5 and Long 9, matched against "int" and "long".
	 */
	public static List getQueryResult(int scheduleId, long monitorId,
	    int proxySchedId, long timebucket, long timeInterval, int dataType) {
		List list = null;
		try {
			list = (List) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, "getQueryResult",
					new Object[] { new Integer(scheduleId), new Long(monitorId),
							new Integer(proxySchedId), new Long(timebucket),
							new Long(timeInterval), new Integer(dataType) },
					new String[] { "int", "long", "int", "long", "long", "int" });
		} catch (Exception e) {
			_logger.error("Get query result list ", e);
		}
		return list;
	}

	/**
	 * int[].class.getName() yields "[I", the JVM name for an int array, which is how the signature
	 * declares the first parameter.
	 */
	public static List getRecentQueryResults(int[] scheduleIdArray,
	    int minutesAgo, int delay, String proxyServer, int proxySchedId,
	    boolean latest) {
		List list = null;
		try {
			list = (List) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getRecentQueryResults", new Object[] { scheduleIdArray,
							new Integer(minutesAgo), new Integer(delay), proxyServer,
							new Integer(proxySchedId), new Boolean(latest) },
					new String[] { int[].class.getName(), "int", "int",
							String.class.getName(), "int", "boolean" });
		} catch (Exception e) {
			_logger.error("Get recent query results ", e);
		}
		return list;
	}

	/**
	 * Both overloads call the remote getTestRunResults. This one sends a whole Monitor, declared
	 * by its class name; the other sends only a schedule id.
	 */
	public static List getHostDebugDataList(Monitor data) {
		List list = null;
		try {
			list = (List) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getTestRunResults", new Object[] { data },
					new String[] { Monitor.class.getName() });
		} catch (Exception e) {
			_logger.error(e);
		}
		return list;
	}

	public static List getHostDebugDataList(int scheduleId) {
		List list = null;
		try {
			list = (List) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getTestRunResults", new Object[] { new Integer(scheduleId) },
					new String[] { "int" });
		} catch (Exception e) {
			_logger.error("Get host debug data list ", e);
		}
		return list;
	}

	/**
	 * Always asks for the fixed name client-monitor.xml and returns the raw bytes, or null on
	 * failure.
	 */
	public static byte[] getMonitorXML() {
		byte[] bytes = null;
		try {
			bytes = (byte[]) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, "getMonitorXML",
			    new Object[] { "client-monitor.xml" }, 
			    new String[] { String.class.getName() });
		} catch (Exception e) {
			_logger.error("Load monitor xml......  ", e);
		}
		return bytes;
	}

	public static Map getConstantNameToId() {
		Map map = null;
		try {
			map = (Map) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getConstantNameToId", null, null);
		} catch (Exception e) {
			_logger.error("Load name id......  ", e);
		}
		return map;
	}

	public static Map getConstantIdToName() {
		Map map = null;
		try {
			map = (Map) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getConstantIdToName", null, null);
		} catch (Exception e) {
			_logger.error("Load id name......  ", e);
		}
		return map;
	}

	/**
	 * This map is built on the server, not from getNoUseStateTimebuckets, so its key type is
	 * whatever the server uses.
	 */
	public static Map getID2TimebucketMap(){
		Map mapId2Name = null;
		try{
			mapId2Name = (Map) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, "getID2TimebucketMap", null, null);
		}
		catch(Exception e){
			_logger.error("getID2TimebucketMap",e);
		}
		return mapId2Name;
	}

	/**
	 * The arguments and signature are passed straight through. The caller must supply arrays of
	 * equal length whose types match the remote getWmiCommandExecResult.
	 */
	public static ProcessResult getWmiExecCommandResult(Object[] objectArray,
		    String[] argsArray){
		ProcessResult proResult = null;
		try{
			proResult = (ProcessResult) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getWmiCommandExecResult", objectArray, argsArray);
		}
		catch(Exception e){
			_logger.error("getWmiExceCommandResult",e);
		}
		return proResult;
	}

	/**
	 * Same pass-through as the WMI method, aimed at getSshCommandExecResult, with the reply cast
	 * to ResultValue.
	 */
	public static ResultValue getSshExecCommandResult(Object[] objectArray,
		    String[] argsArray){
		ResultValue result = null;
		try{
			result = (ResultValue) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getSshCommandExecResult", objectArray, argsArray);
		}
		catch(Exception e){
			_logger.error("getSshExceCommandResult",e);
		}
		return result;
	}

	public static String getServerConfigPath(){
		String path = null;
		try{
			path = (String) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getServerConfigPath", null, null);
		}
		catch(Exception e){
			_logger.error("getServerConfigPath",e);
		}
		return path;
	}

	/**
	 * Same pass-through of caller-built arrays, aimed at the remote getProperties operation.
	 */
	public static ProcessResult getProperties(Object[] objectArray, String[] argsArray){
		ProcessResult result = null;
		try{
			result = (ProcessResult) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, 
					"getProperties", objectArray,argsArray);
		}
		catch(Exception e){
			_logger.error("getProperties", e);
		}
		return result;
	}

	/**
	 * Unboxes the reply. A null reply throws inside the try, so both a failed call and a null
	 * answer come back as false.
	 */
	public static boolean importMonitors(String filePath, long userId) {
		try {
			return (Boolean) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, "importMonitors",
					new Object[] { filePath, new Long(userId) }, 
					new String[] { String.class.getName(), long.class.getName() });
		} catch (Exception e) {
			_logger.error("import monitors", e);
		}
		return false;
	}

	/**
	 * The cast is unchecked: element types are verified only when an element is later read as a
	 * Monitor.
	 */
	public static List<Monitor> getAddMonitors() {
		try {
			return (List<Monitor>) _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, "getAddMonitors", null, null);
		} catch (Exception e) {
			_logger.error("get add monitors", e);
		}
		return null;
	}

	/**
	 * Calling toString on a null reply throws inside the try, so a null message from the server
	 * and a failed call both return null.
	 */
	public static String getImportErrorMessage() {
		try {
			return _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, "getImportErrorMessage", null, null).toString();
		} catch (Exception e) {
			_logger.error("get import error message", e);
		}
		return null;
	}
	
	/**
	 * Handles a null reply the same way as getImportErrorMessage.
	 */
	public static String getImportWarnMessage() {
		try {
			return _rmiAdaptor.invoke(MONITOR_OBJECT_NAME, "getImportWarnMessage", null, null).toString();
		} catch (Exception e) {
			_logger.error("get import warning message", e);
		}
		return null;
	}
}
