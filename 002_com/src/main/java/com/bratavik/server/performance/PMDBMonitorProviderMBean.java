/*
 * Declares the management interface of PMDBMonitorProvider: the lookup, test-run, query, license,
 * dependency, configuration, remote-command and import operations a JMX client can call. It also
 * holds the ObjectName under which the provider is registered. Some parameter names here differ
 * from the implementation; arguments bind by position.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.PerformanceGraph;
import com.bratavik.common.performance.ProcessResult;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.server.util.MBeanUtil;

import java.util.List;
import java.util.Map;

import javax.management.ObjectName;

public interface PMDBMonitorProviderMBean
{
	/**
	 * Built once when the interface is initialized, in domain nMaster with the service key
	 * PMDBMonitorProvider.
	 */
	public static final ObjectName OBJECT_NAME = MBeanUtil.create("nMaster:service=PMDBMonitorProvider");
	Map[] getGroupFilterInfo();
	Map getGroupNameToId();
	Map getGroupIdToName();
	List getGroupList();
	List getMonitorIds(long groupId);

	List getGroupScheduleDataList();
	List getScheduleDataList();
	List getScheduleDataList(long groupId, int schedule_server_id);
	List getScheduleNameList();
	List getScheduleNameList(long groupId);
	Monitor getScheduleData(int scheduleId);
	int getScheduleId(String scheduleName);
	Map getScheduleNameToId();
	Map getScheduleNameToIdFromProbe(int probeId);
	Map getTimebucketNameToId();
	List getNoUseStateTimebuckets();
	long getWeekDayTimebucketId();

	List getAllRemoteHostNames();
	List getAllFlagedRemoteHosts();
	List getRemoteHosts(int scheduleId);
	List getRemoteHosts();

	List getTestRunResults(Monitor monitor);
	List getTestRunResults(int scheduleId);

	/**
	 * The implementation reads these in order as monitor id, start time, result type, scheduler
	 * id, recent time interval and total records, whatever the names here say.
	 */
	List getQueryResult(int hostId, long duration, int connectionID,
			long recentTimeInterval, long duration1, int totalRecords);

	List getRecentQueryResults(int[] hostIds, int startingPage,
			int pageSize, String orderBy, int sortByColumn,
			boolean isDescendingOrder);

	boolean isExceedLicense(int additional);

	List getInverseDependencies(int parentScheduleHostId);
	List getDisableDependencies(int parentScheduleHostId);
	List getAllDependencies();
	
	PerformanceGraph getPerformanceGraph(int scheduleHostId);

	void updateConfigProperties(Map props);
	Map getConfigProperties();

	byte[] getMonitorXML(String performanceType);
	Map getConstantNameToId();
	Map getConstantIdToName();
	Map getID2TimebucketMap();
	ProcessResult getWmiCommandExecResult(String command, Long timeout, Integer retries, String publicKeyfile);
	ResultValue getSshCommandExecResult(String command, Long timeout, Integer retries);
	String getServerConfigPath();
	
	/**
	 * The implementation passes these in order to ExecutorHelper.getProperties as file path,
	 * timeout, retries and public key file.
	 */
	ProcessResult getProperties(String para1,Long para2,Integer para3,String para4);
	boolean importMonitors(String xmlFile, long groupId);
	List<Monitor> getAddMonitors();
	String getImportErrorMessage();
	String getImportWarnMessage();
}
