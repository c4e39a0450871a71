/*
 * Declares a remote operation set covering monitors and groups, trap receiving and clearing, alarm
 * mail, expressions, discovery, mediation, SNMP queries and scheduled downtime. Every method
 * declares throws Exception, so callers have to handle failures generically. The interface is
 * Serializable, and its signatures mix typed beans, RmiResponse wrappers, and raw List and Map
 * types whose element types are not declared. Several operations take the same argument types as
 * the options that commands in this package read.
 */
package com.bratavik.server.msp;

import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.bratavik.common.discovery.DiscoveryOptionsData;
import com.bratavik.common.discovery.DiscoverySchedule;
import com.bratavik.common.discovery.InsertOption;
import com.bratavik.common.discovery.MediationData;
import com.bratavik.common.discovery.NodeOption;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.discovery.StatisticData;
import com.bratavik.common.discovery.VlanData;
import com.bratavik.common.expression.IExpression;
import com.bratavik.common.graph.GraphData;
import com.bratavik.common.graph.GraphScheduleBean;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.performance.Group;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.PerformanceGraph;
import com.bratavik.common.performance.ProcessResult;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.performance.ScheduledDownTime;
import com.bratavik.common.trapreceiver.ClearInfo;
import com.bratavik.common.trapreceiver.ClearTrapObject;
import com.bratavik.common.trapreceiver.DedupEventObject;
import com.bratavik.common.trapreceiver.EnterpriseObject;
import com.bratavik.common.trapreceiver.EscalationSchedule;
import com.bratavik.common.trapreceiver.ToBeClearedTrapObject;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.RemoteTarget;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.TrapProperties;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.discovery.DiscoveryStatus;
import com.bratavik.server.web.InsertLinkOption;
import com.bratavik.server.web.SaveViewOption;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.dom4j.Element;

public interface CommonAction extends Serializable
{
	
	Monitor addMonitor(Monitor monitor)
			throws Exception;
	
	/**
	 * Takes an int id, whereas modifyMonitorGroupId takes a long monitorId.
	 */
	boolean removeMonitor(int monitorId)
			throws Exception;
	
	/**
	 * Takes a raw List, so the element type is not checked at compile time.
	 */
	boolean removeMonitors(List vIds)
			throws Exception;
	
	/**
	 * Overloaded with resetDependency(List); an int argument selects this form.
	 */
	boolean resetDependency(int beProbedId)
			throws Exception;
	
	boolean modifyMonitorAndRemoveResults(Monitor monitor)
			throws Exception;
	
	RmiResponse modifyMonitor(Monitor monitor)
			throws Exception;
	
	List testMonitor(int monitorId )
			throws Exception;
	
	/**
	 * Both trap-receiver start and stop return an array of RmiResponse rather than a single
	 * response.
	 */
	RmiResponse[] startTrapReceiver()
			throws Exception;
	
	RmiResponse[] stopTrapReceiver()
			throws Exception;
	
	RmiResponse setSeverityInTrap(TrapObject trap, Short severity)
			throws Exception;
	
	RmiResponse removeTraps(Collection traps)
			throws Exception;
	
	RmiResponse clear(ClearInfo clearInfo)
			throws Exception;
	
	RmiResponse acknowledge(ClearInfo clearInfo)
			throws Exception;
	
	/**
	 * The void ping(RemoteTarget) and traceRoute(RemoteTarget) forms return nothing, unlike
	 * ping(String, int) and traceRoute(String, int), which return a String.
	 */
	void ping(RemoteTarget target)
			throws Exception;
	
	void traceRoute(RemoteTarget target)
			throws Exception;
	
	RmiResponse getGeneralAlarmConfig()
			throws Exception;
	
	RmiResponse getAlarmMailSetting()
			throws Exception;
	
	List getGeneralMailTimePairList()
			throws Exception;
	
	RmiResponse updateGeneralAlarmConfig(Properties properties)
			throws Exception;
	
	RmiResponse configTrapMail(List list, String mailServer, String emailAddress)
			throws Exception;
	
	void updatePingSchedule(GraphScheduleBean bean)
			throws Exception;
	
	RmiResponse getEnterprises()
			throws Exception;
	
	RmiResponse modifyEnterprise(EnterpriseObject enterprise)
			throws Exception;
	
	RmiResponse getDedupConfig()
			throws Exception;
	
	RmiResponse deleteEnterprise(String oid)
			throws Exception;
	
	RmiResponse changeDedup(String OID, String confPath)
			throws Exception;
	
	RmiResponse modifyDedupEvent(DedupEventObject dedupEventObject)
			throws Exception;
	
	RmiResponse deleteDedupEvent(String name)
			throws Exception;
	
	RmiResponse addEnterprise(EnterpriseObject enterpriseObject)
			throws Exception;
	
	RmiResponse addDedupEvent(DedupEventObject dedupEventObject)
			throws Exception;
	
	RmiResponse getClearTraps()
			throws Exception;
	
	RmiResponse getClearConfig()
			throws Exception;
	
	RmiResponse addClear(ClearTrapObject clearTrapObject)
			throws Exception;
	
	RmiResponse changeClear(String OID, String confPath)
			throws Exception;
	
	RmiResponse modifyBeClear(String name, ToBeClearedTrapObject toBeClearedTrapObject)
			throws Exception;
	
	RmiResponse modifyClearNode(ClearTrapObject clearTrapObject)
			throws Exception;
	
	RmiResponse deleteClear(String name)
			throws Exception;
	
	RmiResponse getDedupEvents()
			throws Exception;
	
	boolean modifyEscalation(RealSchedule rs)
			throws Exception;
	
	EscalationSchedule getEscalationData()
			throws Exception;
	
	RmiResponse getSNMPV3Properties()
			throws Exception;
	
	RmiResponse addSNMPV3Property(TrapProperties obj)
			throws Exception;
	
	RmiResponse modifySNMPV3Property(TrapProperties obj)
			throws Exception;
	
	RmiResponse deleteSNMPV3Property(String userName, String engineID)
			throws Exception;
	
	Object[] getEmailTemplate()
			throws Exception;
	
	void applyEmailTemplate(boolean mailOption, String subject, boolean trapOption, String template)
			throws Exception;
	
	List getExpressions()
			throws Exception;
	
	IExpression getSpecialExpression(String fName)
			throws Exception;
	
	void saveExpressionFavorite(String name, String expression)
			throws Exception;
	
	boolean deleteExpression(String name)
			throws Exception;
	
	/**
	 * Takes both the original and the new name, together with a raw Vector of parameters.
	 */
	IExpression updateExpression(String originName, String name, String expression, Vector params)
			throws Exception;
	
	RmiResponse changeDBClearConfig(String OID, String confPath)
			throws Exception;
	
	
	/**
	 * getPerformanceConfig and updatePerformanceConfig exchange the configuration as a raw Map.
	 */
	Map getPerformanceConfig()
			throws Exception;
	
	void updatePerformanceConfig(Map config)
			throws Exception;
	
	/**
	 * Takes three raw Lists and reports the outcome as a boolean.
	 */
	boolean putTimebucketBulk(List probes, List monitorIds, List records)
			throws Exception;
	
	/**
	 * Returns a long, while getRemoteHosts uses the typed List<RemoteHost> and takes an int probe
	 * id.
	 */
	long storeRemoteHost(RemoteHost aRemoteHost)
			throws Exception;
	
	List<RemoteHost> getRemoteHosts(int aProbeid)
			throws Exception;
	
	boolean modifyRemoteHost(RemoteHost aRemoteHost)
			throws Exception;
	
	List getAllFlagedRemoteHosts()
			throws Exception;
	
	boolean removeRemoteHost(long id)
			throws Exception;
	
	List removeDependentMonitors(List dependentsOnHost)
			throws Exception;
	
	/**
	 * The List overload of resetDependency; a List argument selects this one over
	 * resetDependency(int).
	 */
	boolean resetDependency(List monitors)
			throws Exception;
	
	long storeGroup(Group aGroup)
			throws Exception;
	
	boolean modifyMonitorGroupId(long monitorId, long groupId)
			throws Exception;
	
	/**
	 * Takes an int option next to the long group id and returns a raw List.
	 */
	List removeGroup(long id, int option)
			throws Exception;
	
	boolean modifyGroupName(Group aGroup)
			throws Exception;
	
	boolean saveGraph(GraphData data)
			throws Exception;
	
	
	List getRecentQueryResults(long monitorID, long nodeID)
			throws Exception;
	
	List getInverseDependencies(int monitorID)
			throws Exception;
	
	List getMonitorGraphDataList()
			throws Exception;
	
	PerformanceGraph getPerformanceGraph(int monitorID)
			throws Exception;
	
	/**
	 * Takes the monitor id as an int, together with a suspend flag and a long timedelay.
	 */
	boolean setMonitorSuspended(int monitorId, boolean suspended, long timedelay)
			throws Exception;

	/**
	 * Takes four raw Lists in the order probes, monitorIds, monitors, modificationTypes.
	 */
	boolean putMonitorBulk(List probes, List monitorIds, List monitors, List modificationTypes)
			throws Exception;
	
	boolean modifyDirectDependency(List dependency)
			throws Exception;
	
	/**
	 * Takes four raw Lists and returns a raw List.
	 */
	List dealImportMonitors(List monitors, List groups, List nodes, List events)
			throws Exception;
	
	boolean isNodeReachable(String hostname)
			throws Exception;
	
	NetworkNodeBean createNode(InsertOption option)
			throws Exception;
	/**
	 * Returns a boolean, not a node.
	 */
	boolean getNodeByName(long id, String name)
			throws Exception;
	
	void clearDiscoveryStatus()
			throws Exception;
	
	DiscoveryStatus getDiscoveryStatus()
			throws Exception;
	
	DiscoveryOptionsData getDiscoveryOptions(String profileName)
			throws Exception;
	
	ReadCommunity[] getReadCommunities()
			throws Exception;
	
	boolean saveDiscoveryOptions(String profileName, DiscoveryOptionsData discoveryOptionsData)
			throws Exception;
	
	boolean saveSshHosts(String profileName, String sshHosts)
			throws Exception;
	
	boolean saveReadCommunities(ReadCommunity[] rcs)
			throws Exception;
	
	DiscoverySchedule getScheduleData()
			throws Exception;
	
	boolean modifyRealSchedule(RealSchedule rs)
			throws Exception;
	
	/**
	 * Takes an ICallbackClient and returns an RmiResponse.
	 */
	RmiResponse doDiscovery(ICallbackClient callbackClient)
			throws Exception;
	
	void stopDiscovery()
			throws Exception;
	
	StatisticData getLastStatisticData()
			throws Exception;
	
	VlanData getVlanData()
			throws Exception;
	
	List getExtMediation()
			throws Exception;
	
	String getExtMediationText()
			throws Exception;
	
	boolean addMediation(MediationData mediationData)
			throws Exception;
	
	boolean deleteMediation(String nodeName, String deviceType)
			throws Exception;
	
	boolean modifyMediation(MediationData mediationData)
			throws Exception;
	
	boolean updateDeviceType(MediationData mediationData, String realClass, String deviceType)
			throws Exception;
	
	boolean updateNode(NodeOption option)
			throws Exception;
	
	RmiResponse getTrapReceiverStatus()
			throws Exception;
	
	/**
	 * Takes a String and an int, the same types and order as the options CmdWebPing reads.
	 */
	String ping(String host, int times)
			throws Exception;
	
	/**
	 * Takes a String and an int; the second parameter is named timeout.
	 */
	String traceRoute(String host, int timeout)
			throws Exception;
	
	String insertNode(String host, InsertOption option)
			throws Exception;
	
	String saveView(SaveViewOption option)
			throws Exception;
	
	String insertLink(InsertLinkOption option)
			throws Exception;
	
	String insertLayer2Links(List<InsertLinkOption> links)
			throws Exception;
	
	/**
	 * The parameter order matches the six options CmdUpdateTrapForClearsOrAcks reads, except that
	 * the last parameter here is a primitive boolean rather than a Boolean.
	 */
	RmiResponse updateTrapForClearsOrAcks(String trapName, String userName, String desc, Timestamp date, java.lang.Double[] ids, boolean clear)
			throws Exception;
	
	/**
	 * Takes a path String and returns an int.
	 */
	int applyLicense(String licensePath)
			throws Exception;

	SnmpSession createSnmpSession(int timeout, int retries, AgentProperties props)
			throws Exception;
	
	/**
	 * Returns a dom4j Element.
	 */
	Element exportMonitor(int monitorId)
			throws Exception;
	
	/**
	 * Overloaded: this form takes one OID String, and the next form takes a String array.
	 */
	SnmpPdu snmpGetRequest(AgentProperties props, String oid)
			throws Exception;
	
	/**
	 * The C-style String oids[] declares the same type as String[].
	 */
	SnmpPdu snmpGetRequest(AgentProperties props, String oids[])
			throws Exception;
	
	/**
	 * Overloaded with the next method, which adds an int maxRow.
	 */
	SnmpTableModel snmpGetTable(AgentProperties props, String tableOid)
			throws Exception;
	
	SnmpTableModel snmpGetTable(AgentProperties props, String tableOid, int maxRow)
			throws Exception;
	
	/**
	 * nonRepeaters and maxRepetitions are the SNMP GetBulk PDU fields of the same names.
	 */
	SnmpPdu snmpGetBulkRequest(AgentProperties props, String oids[], int nonRepeaters, int maxRepetitions)
			throws Exception;
	
	/**
	 * snmpGetSubtree and snmpGetTableColumn both return an array of SnmpVarBind.
	 */
	SnmpVarBind[] snmpGetSubtree(AgentProperties props, String parentOid)
			throws Exception;
	
	SnmpVarBind[] snmpGetTableColumn(AgentProperties props, String columnOid)
	        throws Exception;
	
	/**
	 * Overloaded with testConnection(String, Long, Integer, String), which returns a ProcessResult
	 * instead of a ResultValue; the call picks a form by argument count.
	 */
	ResultValue testConnection(String connectionURL, Long type, Integer time)
			throws Exception;
	
	Integer getConstantID(String fName)
			throws Exception;
	
	List getTestRunResults(Monitor monitor)
			throws Exception;
	
	/**
	 * Takes a ScheduledDownTime, the same type CmdUpdateScheduledDownTime forwards, and returns a
	 * primitive boolean.
	 */
	boolean updateScheduledDownTime(ScheduledDownTime sdt)
			throws Exception;
	
	ScheduledDownTime getScheduledDownTime()
			throws Exception;

	ProcessResult testConnection(String fName, Long fInt, Integer time, String host)
			throws Exception;

	ProcessResult getProperties(Long fInt, Integer time, String hostName, String type)
			throws Exception;
	
	RmiResponse getExchangeInstance(String fName, Long id)
			throws Exception;
	
	/**
	 * The old id is an int and the new id is a String.
	 */
	boolean updateAction(int oldId, String newId)
			throws Exception;
	
	String getCreateNodeIpByName(String nodeName)
			throws Exception;
	
	/**
	 * Uses the typed List<String> for its custom column names.
	 */
	RmiResponse getMssqlData(Long fInt, String command, List<String> customCols)
			throws Exception;
}
