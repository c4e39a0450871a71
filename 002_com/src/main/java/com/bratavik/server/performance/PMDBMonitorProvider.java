/*
 * Serves monitor, schedule, group, timebucket, remote-host, query-result, dependency,
 * configuration and import data as a standard MBean by implementing PMDBMonitorProviderMBean. Each
 * call is passed on to a static processor, cache or helper class. The class keeps no state of its
 * own beyond the logger. Most methods catch every exception, log it and return a fallback of null,
 * -1 or false, so callers see failure as that value and never as an exception. The import methods
 * all go through the one MonitorImportHelper.INSTACE object and share its state.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.PerformanceGraph;
import com.bratavik.common.performance.ProcessResult;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.util.AppUtil;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.LicenseServerProxy;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PMDBMonitorProvider implements PMDBMonitorProviderMBean
{
	private static final Logger log = Logger.getLogger(PMDBMonitorProvider.class.getName());

	public Monitor getScheduleData(int scheduleId)
	{
		Monitor monitor = null;
		try
		{
			// The monitor is looked up only in MonitorCache. If that throws, null is returned, and
			// only the exception's string is logged, with no stack trace.
			monitor = MonitorCache.getMonitor(scheduleId);
		} catch (Exception e)
		{
			log.error("Get monitor " + e.toString());
		}
		return monitor;
	}

	public int getScheduleId(String scheduleName)
	{
		// Stays -1 if MonitorProcessor throws. A SQLException is logged as the exception object;
		// anything else is logged only as its string.
		int scheduleId = -1;
		try
		{
			scheduleId = MonitorProcessor.getScheduleId(scheduleName);
		} catch (SQLException sqlExp)
		{
			log.error(sqlExp);
		} catch (Exception e)
		{
			log.error("Get schedule id " + e.toString());
		}
		return scheduleId;
	}

	public Map getScheduleNameToId()
	{
		Map scheduleNameToId = null;
		try {
			scheduleNameToId = MonitorProcessor.getScheduleNameToId();
		} catch (SQLException e) {
			log.error(e);
		} catch (Exception e) {
			log.error("Get schedule (name, id) ", e);	
		}
		return scheduleNameToId;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.bratavik.server.performance.PMDBMonitorProviderMBean#getScheduleNameToIdFromProbe(int)
	 */
	public Map getScheduleNameToIdFromProbe(int probeId) {
		Map scheduleNameToId = null;
		try {
			scheduleNameToId = MonitorProcessor.getScheduleNameToIdFromProbe(probeId);
		} catch (SQLException e) {
			log.error(e);
		} catch (Exception e) {
			log.error("Get schedule (name, id) ", e);	
		}
		return scheduleNameToId;
	}

	public Map getTimebucketNameToId()
	{
		// Unlike the neighbouring getters, this has no catch, so anything
		// NoUseStateTimebucketCache throws reaches the caller.
		return NoUseStateTimebucketCache.getNameToId();
	}

	/**
	 * Returns the list of schedule names.
	 */
	public List getScheduleNameList()
	{
		List scheduleDataList = null;
		try {
			scheduleDataList = MonitorProcessor.getScheduleNameList();
		} catch (SQLException sqlExp) {
			log.error(sqlExp);
		} catch (Exception e) {
			log.error("Get schedule data list " + e.toString());
		}
		return scheduleDataList;
	}

	public List getScheduleNameList(long groupId)
	{
		List scheduleDataList = null;
		try {
			scheduleDataList = MonitorProcessor.getScheduleNameList(groupId);
		} catch (SQLException sqlExp) {
			log.error(sqlExp);
		} catch (Exception e) {
			log.error("Get schedule data list " + e.toString());
		}
		return scheduleDataList;
	}

	/**
	 * Returns list of Groups
	 */
	public List getGroupScheduleDataList()
	{
		List groupList = null;
		try {
			groupList = GroupProcessor.getGroupMonitorList();
		} catch (SQLException sqlExp) {
			log.error(sqlExp);
		} catch (Exception e) {
			log.error("Get schedule data list " + e.toString());
		}
		return groupList;
	}

	/**
	 * Returns list of Monitor(s).
	 */
	public List<Monitor> getScheduleDataList()
	{
		// Passes -1 for both the group id and the probe id; what -1 selects is decided by
		// MonitorProcessor.getScheduleDataList. A failure reaches this caller as null from the
		// overload.
		return getScheduleDataList(-1, -1);
	}

	public List getScheduleDataList(long groupId, int probeId)
	{
		List scheduleDataList = null;
		try {
			scheduleDataList = MonitorProcessor.getScheduleDataList(groupId, probeId);
		} catch (SQLException sqlExp) {
			log.error(sqlExp);
		} catch (Exception e) {
			log.error("Get schedule data list " + e.toString());
		}
		return scheduleDataList;
	}

	/**
	 * Returns the no-use-state timebuckets.
	 */
	public List getNoUseStateTimebuckets()
	{
		return NoUseStateTimebucketCache.getTimebuckets();
	}

	public long getWeekDayTimebucketId()
	{
		long timeBucketId = -1;
		try {
			timeBucketId = TimebucketProcessor.getWeekDayTimebucketId();
		} catch (SQLException sqlExp) {
			log.error(sqlExp);
		} catch (Exception e) {
			log.error("WeekDay timebucket id is : " + e);
		}
		return timeBucketId;
	}

	public Map[] getGroupFilterInfo()
	{
		// The result has two fixed slots: index 0 holds the group id-to-name map and index 1 the
		// distinct metrics. The array itself is always returned, never null. If a read throws, the
		// slots not yet filled stay null; for example, a failure in getDistinctMetrics gives
		// [groups, null].
		Map[] groupFilterInfo = new Map[2];
		Connection conn = null;
		try {
			Map groupIdToName = null;
			Map severityInfo = null;
			// One connection serves both reads and is closed in finally whether or not they
			// succeed. If getConnection itself throws, conn is still null when closeConnection
			// runs.
			conn = DefaultConnection.getConnection();
			groupIdToName = GroupReader.getGroupIdToName(conn);
			groupFilterInfo[0] = groupIdToName;
			severityInfo = MetricsReader.getDistinctMetrics(conn);
			groupFilterInfo[1] = severityInfo;
		} catch (Exception e) {
			log.error(e);
		} finally {
			DefaultConnection.closeConnection(conn);
		}
		return groupFilterInfo;
	}

	public Map getGroupNameToId()
	{
		Map map = null;
		try {
			map = GroupProcessor.getGroupNameToId();
		} catch (SQLException sqlExp) {
			log.error(sqlExp);
		} catch (Exception e) {
			log.error("Get group name to id " + e.toString());
		}
		return map;
	}

	/**
	 * Returns list Group(s).
	 */
	public List getGroupList()
	{
		List groupList = null;
		try {
			groupList = GroupProcessor.getGroupList();
		} catch (SQLException sqlExp) {
			log.error(sqlExp);
		} catch (Exception e) {
			log.error("Get group data" + e.toString());
		}
		return groupList;
	}

	public Map getGroupIdToName()
	{
		Map map = null;
		try {
			map = GroupProcessor.getGroupIdToName();
		} catch (SQLException sqlExp) {
			log.error(sqlExp);
		} catch (Exception e) {
			log.error("Get group id to name" + e.toString());
		}
		return map;
	}

	/**
	 * Returns list of MonitorID(s).
	 * 
	 * @return list of MonitorID(s).
	 */
	public List getMonitorIds(long groupId)
	{
		List monitorIds = null;
		try {
			monitorIds = MonitorProcessor.getMonitorIds(groupId);
		} catch (SQLException e) {
			log.error(e);
		} catch (Exception e) {
			log.error(e);
		}
		return monitorIds;
	}

	/**
	 * Returns list of RemoteHostName(s)
	 */
	public List getAllRemoteHostNames()
	{
		List remoteHostNameList = null;
		try {
			remoteHostNameList = RemoteHostProcessor.getRemoteHostNameList();
		} catch (SQLException sqlExp) {
			log.error(sqlExp);
		} catch (Exception e) {
			log.error(e);
		}
		return remoteHostNameList;
	}

	/**
	 * Returns list of FlagedRemoteHost(s).
	 */
	public List getAllFlagedRemoteHosts()
	{
		List flagedRemoteHosts = null;
		try {
			flagedRemoteHosts = RemoteHostProcessor.getFlagedRemoteHostList();
		} catch (SQLException sqlExp) {
			log.error(sqlExp);
		} catch (Exception e) {
			log.error(e);
		}
		return flagedRemoteHosts;
	}

	/**
	 * Returns list of RemoteHost(s).
	 * 
	 * @param scheduleId
	 * @return list of RemoteHost(s).
	 */
	public List getRemoteHosts(int scheduleId)
	{
		List remoteHostLists = null;
		try {
			remoteHostLists = RemoteHostProcessor.getRemoteHosts(scheduleId);
		} catch (SQLException sqlExp) {
			log.error(sqlExp);
		} catch (Exception e) {
			log.error(e);
		}
		return remoteHostLists;	
	}

	/**
	 * Returns list of RemoteHost(s).
	 * 
	 * @return list of RemoteHost(s).
	 */
	public List getRemoteHosts()
	{
		List remoteHostList = null;
		try {
			remoteHostList = RemoteHostProcessor.getRemoteHosts();
		} catch (SQLException sqlExp) {
			log.error(sqlExp);
		} catch (Exception e) {
			log.error(e);
		}
		return remoteHostList;
	}

	public List getTestRunResults(Monitor monitor)
	{
		List monitorPerformanceList = null;
		try {
			// The steps run in order: the monitor is cached, the test run executes, removeTemp(-1)
			// is called on the executor chosen by the monitor's protocol type, and then the cache
			// entry is dropped. If any step throws, the later steps are skipped, so the monitor
			// can remain in MonitorCache and null is returned even when the run itself finished.
			MonitorCache.putMonitor(monitor);
			monitorPerformanceList = TestRunExecutorProxy.getTestRunResults(monitor);
			ExecutorHelper.getExecutor(monitor.getProtocolType()).removeTemp(-1);
			MonitorCache.removeMonitorFromCache(monitor.getScheduleId());
		} catch (Exception e) {
			log.error("Get test run result ", e);
		}
		return monitorPerformanceList;
	}

	public List getTestRunResults(int scheduleId)
	{
		List monitorPerformanceList = null;
		try {
			// Unlike the overload above, this neither adds nor removes cache entries, so the
			// monitor for this schedule id must already be in MonitorCache. Any exception gives
			// null.
			monitorPerformanceList = TestRunExecutorProxy.getTestRunResults(MonitorCache.getMonitor(scheduleId));
		} catch (Exception e) {
			log.error("Get test run result ", e);
		}
		return monitorPerformanceList;
	}

	public List getQueryResult(int monitorId, long startTime, int resultType, long schedulerId, long recentTimeinterval, int totalRecords)
	{
		List pqrList = null;
		try {
			pqrList = ProtocolQueryResultProcessor.getQueryResult(monitorId, startTime, resultType, schedulerId, recentTimeinterval, totalRecords);
		} catch (SQLException sqlExp) {
			log.error(sqlExp);
		} catch (Exception e) {
			log.error(e);
		}
		return pqrList;
	}

	public List getRecentQueryResults(int[] monitorIds, int startIndex,	int totalDecrement, String sortByColumn, int sortByColumnId, boolean isDecendingOrder)
	{
		List pqrList = null;
		try {
			pqrList = ProtocolQueryResultProcessor.getRecentQueryResults(monitorIds, startIndex, totalDecrement,	sortByColumn, sortByColumnId, isDecendingOrder);
		} catch (SQLException sqlExp) {
			log.error(sqlExp);
		} catch (Exception e) {
			log.error(e);		
		}
		return pqrList;
	}

	public boolean isExceedLicense(int count)
	{
		int connCount = -1;
		try {
			// Adds the requested count to the current schedule-host count; for example, 40
			// existing plus 5 requested gives 45, which is checked against the "monitors" license.
			// If the count query throws, connCount stays -1, and that -1 is what reaches isValid.
			connCount = MonitorHostProcessor.getScheduleHostIdCount() + count;
		} catch (SQLException sqlExp) {
			log.error(sqlExp);
		} catch (Exception e) {
			log.error(e);
		}
		// The check is negated, so true means the license did not accept the total.
		return !LicenseServerProxy.isValid("monitors", connCount);
	}

	public List getInverseDependencies(int result)
	{
		List dependentList = null;
		try {
			dependentList = MonitorProcessor.getInverseDependencies(result);
		} catch (SQLException e) {
			log.error(e);
		} catch (Exception e) {
			log.error("getDepency", e);
		}
		return dependentList;
	}

	public List getDisableDependencies(int result)
	{
		List dependentList = null;
		try {
			dependentList = MonitorProcessor.getDisableDependencies(result);
		} catch (SQLException e) {
			log.error(e);
		} catch (Exception e) {
			log.error(e);
		}
		return dependentList;
	}

	public List getAllDependencies(){
		List list = null;
		try {
			list = MonitorProcessor.getAllDependencies();
		} catch (SQLException e) {
			log.error(e);
		} catch (Exception e) {
			log.error(e);
		}
		return list;
	}
	
	public PerformanceGraph getPerformanceGraph(int result)
	{
		// There is no catch here, so exceptions from getGraphData propagate to the caller.
		return MonitorProcessor.getGraphData(result);
	}

	public void updateConfigProperties(Map props)
	{
		// Writes go through PerformanceConfigProcessor, which in mode 0 stores only one entry of
		// the map.
		PerformanceConfigProcessor.updateConfigProperties(props);
	}

	public Map getConfigProperties()
	{
		return PerformanceConfigProcessor.getConfigProperties();
	}

	public byte[] getMonitorXML(String performanceType){
		return XmlPath.getConfXmlByte(performanceType);
	}

	public Map getConstantNameToId(){
		return ExecutorHelper.getConstantsNameToId();
	}

	public Map getConstantIdToName(){
		return ExecutorHelper.getConstantsIdToName();
	}

	
	public Map getID2TimebucketMap(){
		return NoUseStateTimebucketCache.getCacheMap();
	}

	@Override
	public ProcessResult getWmiCommandExecResult(String command,Long timeout,Integer retries,String publicKeyfile){
		// Both remote-command methods return null when ExecutorHelper throws and log the exception
		// with an empty message.
		ProcessResult result = null;
		try {
			result = ExecutorHelper.getConciseWmiCommandExecResult(command, timeout, retries, publicKeyfile);
		}
		catch (Exception e) {
			log.error("", e);
		}
		return result;
	}
	
	@Override
	public ResultValue getSshCommandExecResult(String command, Long timeout, Integer retries){
		ResultValue result = null;
		try {
			result = ExecutorHelper.getConciseSshCommandExecResult(command, timeout, retries);
		}
		catch (Exception e) {
			log.error("", e);
		}
		return result;
	}
		
	@Override
	public String getServerConfigPath()
	{
		// Builds the conf directory path with a trailing separator; for example, a home of
		// /srv/app on Unix gives /srv/app/conf/.
		return AppUtil.getAppServerHomeDirectory() + File.separator+"conf"+File.separator;
	}
	
	public ProcessResult getProperties(String filePathName, Long timeout,Integer retries,String publicKeyfile)
	{
		ProcessResult result = null;
		try {
			result = ExecutorHelper.getProperties(filePathName, timeout, retries, publicKeyfile);
		}
		catch (Exception e) {
			log.error("", e);
		}
		return result;
	}

	@Override
	public boolean importMonitors(String xmlFile, long groupId) {
		try {
			// False comes back both when the helper reports false and when it throws.
			// getAddMonitors, getImportErrorMessage and getImportWarnMessage read this same
			// INSTACE object, with no catch.
			return MonitorImportHelper.INSTACE.importMonitors(xmlFile, groupId);			
		} catch (Exception e) {
			log.error("",e);
			return false;
		}
	}

	@Override
	public List<Monitor> getAddMonitors() {
		return MonitorImportHelper.INSTACE.getAddMonitorList();
	}

	@Override
	public String getImportErrorMessage() {
		return MonitorImportHelper.INSTACE.getErrorMessage();
	}
	
	@Override
	public String getImportWarnMessage() {
		return MonitorImportHelper.INSTACE.getWarningMessage();
	}
	
}
