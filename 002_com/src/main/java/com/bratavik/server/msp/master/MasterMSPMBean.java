/*
 * Lists the management operations of the master: probes and authentications, service ports,
 * discovery, monitors and groups, the trap receiver with its dedup and clear rules, mail,
 * escalation, expressions, remote hosts, SNMP queries and connection tests. Under the JMX standard
 * MBean naming rule, a class MasterMSP implementing this interface exposes each method as an
 * operation and each argument-free getter as a read-only attribute. Many per-probe calls take the
 * Probe first and declare throws Exception, leaving all error handling to callers. Results come
 * back as RmiResponse, boolean, or raw collections whose element types the signatures leave open.
 */
package com.bratavik.server.msp.master;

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
import com.bratavik.common.msp.Authentication;
import com.bratavik.common.msp.PortMap;
import com.bratavik.common.msp.Probe;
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
import com.bratavik.server.web.SaveViewOption;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.dom4j.Element;

public interface MasterMSPMBean {
	/**
	 * Opens the endpoint that probes connect to.
	 */
	void startServices() throws Exception;

	/**
	 * getActiveProbes, getAllProbes and getAllAuthentications take no arguments and return a
	 * value, so JMX reads them as the attributes ActiveProbes, AllProbes and AllAuthentications.
	 */
	List getActiveProbes();

	List getAllProbes();

	List getAllAuthentications();

	/**
	 * Each authentication change reports success as a boolean, and removal can key either on the
	 * numeric ID or on the user name.
	 */
	boolean addAuthentication(Authentication auth);

	boolean removeAuthenticationByID(long id);

	boolean removeAuthenticationByUsername(String userName);

	boolean modifyAuthentication(Authentication auth);

	PortMap getPortMap();

	/**
	 * Returns boolean rather than void, so under JMX rules this is an operation and not the writer
	 * of the PortMap attribute that getPortMap reads.
	 */
	boolean setServicePorts(PortMap portMap);

	/**
	 * Both discovery-status calls take the probe's long ID, unlike the discovery option calls
	 * below, which pass a whole Probe.
	 */
	void clearDiscoveryStatus(long probeID);

	DiscoveryStatus getDiscoveryStatus(long probeID);

	DiscoveryOptionsData getDiscoveryOptionsData(Probe probe);

	ReadCommunity[] getReadCommunities(Probe probe) throws Exception;

	boolean saveDiscoveryOptions(Probe probe, DiscoveryOptionsData dod);

	boolean saveReadCommunities(Probe probe, ReadCommunity[] rcs);

	DiscoverySchedule getScheduleData(Probe probe);

	boolean modifyRealSchedule(Probe probe, RealSchedule sched);

	/**
	 * Takes a List and returns nothing, while the single-probe discoverProbe below returns an
	 * RmiResponse.
	 */
	void discoverProbes(List probes, ICallbackClient client);

	RmiResponse discoverProbe(Probe probe, ICallbackClient client);

	/**
	 * DiscoverProbeTask calls this right after discoverProbe, passing that same probe's ID.
	 */
	void saveProbeGraphData(long probeID);

	void stopDiscovery(Probe probe);

	StatisticData getLastStatisticData(Probe probe) throws Exception;

	VlanData getVlanData(Probe probe) throws Exception;

	List getExtMediation(Probe probe) throws Exception;

	String getExtMediationText(Probe probe) throws Exception;

	boolean addMediation(Probe probe, MediationData md) throws Exception;

	boolean deleteMediation(Probe probe, String mediationName, String type) throws Exception;

	boolean modifyMediation(Probe probe, MediationData md) throws Exception;

	boolean updateDeviceType(Probe probe, MediationData md, String value, String value2) throws Exception;

	Monitor addMonitor(Probe probe, Monitor monitor);

	/**
	 * Removes a monitor by its int ID with no Probe argument; removeMonitors takes a List in one
	 * call.
	 */
	boolean removeMonitor(int id);

	boolean removeMonitors(List list);

	/**
	 * Overloaded by resetDependency(Probe, List); Java picks the version from the argument count
	 * and types.
	 */
	boolean resetDependency(int id);

	/**
	 * Returns the resulting Monitor, whereas modifyMonitorAndRemoveResults only reports a boolean.
	 */
	Monitor modifyMonitor(Monitor monitor) throws Exception;

	boolean modifyMonitorAndRemoveResults(Monitor monitor) throws Exception;

	List testMonitor(int monitorType) throws Exception;

	/**
	 * Starting and stopping the trap receiver return an array of RmiResponse, while the status
	 * query returns a single one.
	 */
	RmiResponse[] startTrapReceiver(Probe probe) throws Exception;

	RmiResponse[] stopTrapReceiver(Probe probe) throws Exception;

	RmiResponse getTrapReceiverStatus(Probe probe) throws Exception;

	RmiResponse setSeverityInTrap(TrapObject to, Short newLevel) throws Exception;

	RmiResponse removeTraps(Collection trapsVector) throws Exception;

	RmiResponse clear(ClearInfo ci) throws Exception;

	RmiResponse acknowledge(ClearInfo ci) throws Exception;

	/**
	 * ping and traceRoute each have two overloads: one takes a RemoteTarget and returns nothing,
	 * the other takes a Probe, a target string and an int timeout and returns a String.
	 */
	void ping(RemoteTarget rt) throws Exception;

	String ping(Probe probe, String target, int timeout) throws Exception;

	void traceRoute(RemoteTarget rt) throws Exception;

	String traceRoute(Probe probe, String target, int timeout) throws Exception;

	boolean isNodeReachable(long probeID, String host) throws Exception;

	NetworkNodeBean createNode(long probeID, InsertOption ins) throws Exception;

	boolean getNodeByName(long probeID, String nodeName) throws Exception;

	boolean updateNode(NodeOption node) throws Exception;

	RmiResponse getGeneralAlarmConfig(Probe probe) throws Exception;

	RmiResponse getAlarmMailSetting(Probe probe) throws Exception;

	List getGeneralMailTimePairList(Probe probe) throws Exception;

	RmiResponse updateGeneralAlarmConfig(Probe probe, Properties props) throws Exception;

	RmiResponse configTrapMail(Probe probe, List emailList, String startTime, String endTime) throws Exception;

	void updatePingSchedule(Probe probe, GraphScheduleBean gsb) throws Exception;

	RmiResponse getEnterprises(Probe probe) throws Exception;

	RmiResponse modifyEnterprise(Probe probe, EnterpriseObject eo) throws Exception;

	RmiResponse addEnterprise(Probe probe, EnterpriseObject eo) throws Exception;

	RmiResponse deleteEnterprise(Probe probe, String name) throws Exception;

	RmiResponse getDedupConfig(Probe probe) throws Exception;

	RmiResponse getDedupEvents(Probe probe) throws Exception;

	RmiResponse changeDedup(Probe probe, String key, String value) throws Exception;

	RmiResponse addDedupEvent(Probe probe, DedupEventObject deo) throws Exception;

	RmiResponse modifyDedupEvent(Probe probe, DedupEventObject deo) throws Exception;

	RmiResponse deleteDedupEvent(Probe probe, String eventName) throws Exception;

	RmiResponse getClearConfig(Probe probe) throws Exception;

	RmiResponse getClearTraps(Probe probe) throws Exception;

	RmiResponse addClear(Probe probe, ClearTrapObject cto) throws Exception;

	RmiResponse changeClear(Probe probe, String key, String value) throws Exception;

	RmiResponse modifyBeClear(Probe probe, String cleardTrapName, ToBeClearedTrapObject tbcto) throws Exception;

	RmiResponse modifyClearNode(Probe probe, ClearTrapObject cto) throws Exception;

	RmiResponse deleteClear(Probe probe, String trapName) throws Exception;

	boolean modifyEscalation(Probe probe, RealSchedule sched) throws Exception;

	EscalationSchedule getEscalationData(Probe probe) throws Exception;

	RmiResponse getSNMPV3Properties(Probe probe) throws Exception;

	RmiResponse addSNMPV3Property(Probe probe, TrapProperties trapProps) throws Exception;

	RmiResponse modifySNMPV3Property(Probe probe, TrapProperties trapProps) throws Exception;

	/**
	 * Deletion keys on engine ID and user name together, whereas add and modify pass a whole
	 * TrapProperties.
	 */
	RmiResponse deleteSNMPV3Property(Probe probe, String engineID, String userName) throws Exception;

	/**
	 * The template comes back as an untyped Object array; applyEmailTemplate takes the
	 * service-down flag and body and the service-up flag and body as four separate arguments.
	 */
	Object[] getEmailTemplate(Probe probe) throws Exception;

	void applyEmailTemplate(Probe probe, boolean isServicedown, String body, boolean isServiceUp, String bodyUp) throws Exception;

	List getExpressions(Probe probe) throws Exception;

	IExpression getSpecialExpression(Probe probe, String type) throws Exception;

	IExpression updateExpression(Probe probe, String oldName, String expressionName, String expressionType, Vector args)
			throws Exception;

	void saveExpressionFavorite(Probe probe, String expressionName, String status) throws Exception;

	boolean deleteExpression(Probe probe, String expressionName) throws Exception;

	/**
	 * Takes no Probe, unlike changeClear and changeDedup, though all three pass a key and a value
	 * as strings.
	 */
	RmiResponse changeDBClearConfig(String key, String value) throws Exception;

	Map getPerformanceConfig(Probe probe) throws Exception;

	void updatePerformanceConfig(Probe probe, Map config) throws Exception;

	boolean putTimebucketBulk(Probe probe, List monitorIdList, List timeBucketList, List scheduleIdList) throws Exception;

	/**
	 * storeRemoteHost and storeGroup return a long, while modifyRemoteHost and modifyGroupName
	 * only return a boolean.
	 */
	long storeRemoteHost(Probe probe, RemoteHost node) throws Exception;

	boolean modifyRemoteHost(Probe probe, RemoteHost node) throws Exception;

	List getRemoteHosts(Probe probe, int type) throws Exception;

	List getAllFlagedRemoteHosts(Probe probe) throws Exception;

	boolean removeRemoteHost(Probe probe, long id) throws Exception;

	List removeDependentMonitors(Probe probe, List list) throws Exception;

	boolean resetDependency(Probe probe, List list) throws Exception;

	long storeGroup(Probe probe, com.bratavik.common.performance.Group parentGroup) throws Exception;

	boolean modifyMonitorGroupId(Probe probe, long monitorID, long groupID) throws Exception;

	List removeGroup(Probe probe, long groupID, int type) throws Exception;

	boolean modifyGroupName(Probe probe, com.bratavik.common.performance.Group group) throws Exception;

	boolean saveGraph(GraphData gd) throws Exception;

	List getRecentQueryResults(Probe probe, long monitorID, long poll_time) throws Exception;

	List getInverseDependencies(Probe probe, int monitorID) throws Exception;

	List getMonitorGraphDataList(Probe probe) throws Exception;

	PerformanceGraph getPerformanceGraph(Probe probe, int graphID) throws Exception;

	boolean setMonitorSuspended(int monitortype, boolean isWorstState, long time) throws Exception;

	boolean putMonitorBulk(Probe probe, List nodeIds, List nodeNames, List senderIps, List monitorIdots) throws Exception;

	List dealImportMonitors(Probe probe, List nodeIds, List monitorTypes, List mNames, List requestsList) throws Exception;

	boolean modifyDirectDependency(Probe probe, List list) throws Exception;

	/**
	 * One of the few operations here that declares no checked exception; its result is a String.
	 */
	String insertNode(String pollId, InsertOption rj);

	String saveView(SaveViewOption sav) throws Exception;

	/**
	 * One call covers both clears and acknowledgements: isClear is the only argument that tells
	 * them apart, and key is an array of boxed Doubles.
	 */
	RmiResponse updateTrapForClearsOrAcks(Probe probe, String dedupID, String ip, String managedNodeId,
			Timestamp timestamp, Double[] key, boolean isClear) throws Exception;

	int applyLicense(Probe probe, String fileName) throws Exception;

	// for probe disconnect
	void disConnectProbe(long probeId) throws Exception;

	/**
	 * Takes the Probe, an SNMP version, a port and agent properties; the snmpGet calls below take
	 * the Probe and AgentProperties directly rather than a session.
	 */
	SnmpSession createSnmpSession(Probe probe, int version, int port, AgentProperties ap1) throws Exception;

	/**
	 * Returns the monitor as a dom4j XML Element, selected by its int ID alone.
	 */
	Element exportMonitor(int monitorID) throws Exception;

	SnmpPdu snmpGetRequest(Probe probe, AgentProperties ap1, String oid) throws Exception;

	SnmpTableModel snmpGetTable(Probe probe, AgentProperties ap1, String oid) throws Exception;

	/**
	 * Overload of snmpGetTable that adds an int retries argument.
	 */
	SnmpTableModel snmpGetTable(Probe probe, AgentProperties ap1, String oid, int retries) throws Exception;

	/**
	 * In SNMP GetBulk, the first nonRepetitoins OIDs are read once each and the remaining ones are
	 * repeated up to maxRepetitions times.
	 */
	SnmpPdu snmpGetBulkRequest(Probe probe, AgentProperties ap1, String[] oids, int nonRepetitoins, int maxRepetitions)
			throws Exception;

	SnmpVarBind[] snmpGetSubtree(Probe probe, AgentProperties ap1, String oid) throws Exception;

	/**
	 * The two testConnection overloads differ in argument count, four against five, and in return
	 * type, ResultValue against ProcessResult.
	 */
	ResultValue testConnection(Probe probe, String ipAddress, Long arg1, Integer arg2) throws Exception;

	ProcessResult testConnection(Probe probe, String monitorType, Long probeID, Integer arg1, String args)
			throws Exception;

	Integer getConstantID(Probe probe, String para) throws Exception;

	List getTestRunResults(Probe probe, Monitor m) throws Exception;

	ProcessResult getProperties(Probe probe, Long arg, Integer arg1, String name, String query) throws Exception;
	
	RmiResponse getExchangeInstance(Probe probe, String monitorType,
			Long probeId) throws Exception;

	boolean updateScheduledDownTime(Probe probe, ScheduledDownTime sdt) throws Exception;

	ScheduledDownTime getScheduledDownTime(Probe probe) throws Exception;
	
	boolean updateAction(int id, String action) throws Exception;

	void checkProbes(Integer probeID) throws Exception;

	String getCreateNodeIpByName(Probe probe, String pollMode) throws Exception;

	/**
	 * Unlike the raw collections elsewhere in this interface, infos is typed as List<String>.
	 */
	RmiResponse getMssqlData(Probe probe, Long probeId, String hostname,
			List<String> infos) throws Exception;

}
