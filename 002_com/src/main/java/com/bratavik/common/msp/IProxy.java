/*
 * Declares the remote operations a client can invoke. They cover monitors and their dependencies,
 * trap receiving and trap configuration (enterprises, dedup events, clears, escalation, SNMPv3
 * properties), mail and alarm settings, expressions, performance data, remote hosts, groups and
 * graphs, discovery and mediation, probes, service ports, authentications, SNMP requests and
 * connection tests. The interface extends Serializable, and every method declares throws
 * Exception, so each call site must handle a checked failure. Most operations take a probe id,
 * most discovery and mediation calls take a node id instead, and many results come back wrapped in
 * RmiResponse rather than as plain values.
 */
package com.bratavik.common.msp;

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
import com.bratavik.common.util.Email;
import com.bratavik.common.util.RemoteTarget;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.TrapProperties;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.common.util.schedule.RealSchedule;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.dom4j.Element;

public interface IProxy extends Serializable {


    /**
     * Returns a Monitor rather than a boolean. Monitor ids are passed as int in most methods
     * below, but as long in getRecentQueryResults and modifyMonitorGroupId.
     */
    public Monitor addMonitor(Monitor monitor, long probeId) throws Exception;

    public boolean removeMonitor(int id) throws Exception;

    /**
     * Takes a raw List, so the signature does not fix the element type of the ids.
     */
    public boolean removeMonitors(List monitorIds) throws Exception;

    /**
     * Overloaded: this form takes one monitor id and no probe id, while the later resetDependency
     * takes a List of monitors and a probe id.
     */
    public boolean resetDependency(int id) throws Exception;

    /**
     * Reports only a boolean, while modifyMonitor below returns an RmiResponse for the same
     * Monitor argument.
     */
    public boolean modifyMonitorAndRemoveResults(Monitor monitor) throws Exception;

    public RmiResponse modifyMonitor(Monitor monitor) throws Exception;

    /**
     * Takes only the monitor id; getTestRunResults further down takes a whole Monitor and a probe
     * id instead.
     */
    public List testMonitor(int id) throws Exception;

    /**
     * Starting and stopping return an array of RmiResponse, while getTrapReceiverStatus returns a
     * single one.
     */
    public RmiResponse[] startTrapReceiver(long probeId) throws Exception;

    public RmiResponse[] stopTrapReceiver(long probeId) throws Exception;

    public RmiResponse getTrapReceiverStatus(long probeId) throws Exception;

    /**
     * The new severity is a boxed Short, so a caller can pass null where a plain short could not.
     */
    public RmiResponse setSeverityInTrap(TrapObject o, Short newSeverity) throws Exception;

    public RmiResponse removeTraps(Collection trapObjects) throws Exception;

    /**
     * clear and acknowledge both take a ClearInfo and no probe id.
     */
    public RmiResponse clear(ClearInfo info) throws Exception;

    public RmiResponse acknowledge(ClearInfo info) throws Exception;

    public RmiResponse sendMail(Email email) throws Exception;

    public RmiResponse isSmtpServerConfigured() throws Exception;

    /**
     * ping and traceRoute return nothing, so a failure reaches the caller only as an exception.
     */
    public void ping(RemoteTarget remoteTarget) throws Exception;

    public void traceRoute(RemoteTarget remoteTarget) throws Exception;

    public RmiResponse getGeneralAlarmConfig(long probeId) throws Exception;

    public RmiResponse getAlarmMailSetting(long probeId) throws Exception;

    public List getGeneralMailTimePairList(long probeId) throws Exception;

    public RmiResponse updateGeneralAlarmConfig(Properties alarmConfig, long probeId) throws Exception;

    public RmiResponse configTrapMail(List users, String from, String alarmName, long probeId) throws Exception;

    public void updatePingSchedule(GraphScheduleBean bean, long probeId) throws Exception;

    /**
     * Each enterprise, dedup and clear call from here to getDedupEvents takes the probe id last
     * and reports through RmiResponse. Deletes and changes name their entry by a String key,
     * enterprise or label.
     */
    public RmiResponse getEnterprises(long probeId) throws Exception;

    public RmiResponse modifyEnterprise(EnterpriseObject enterpriseObject, long probeId) throws Exception;

    public RmiResponse getDedupConfig(long probeId) throws Exception;

    public RmiResponse deleteEnterprise(String enterprise, long probeId) throws Exception;

    public RmiResponse changeDedup(String enterprise, String label, long probeId) throws Exception;

    public RmiResponse modifyDedupEvent(DedupEventObject dedupEventObject, long probeId) throws Exception;

    public RmiResponse deleteDedupEvent(String key, long probeId) throws Exception;

    public RmiResponse addEnterprise(EnterpriseObject enterpriseObject, long probeId) throws Exception;

    public RmiResponse addDedupEvent(DedupEventObject dedupEventObject, long probeId) throws Exception;

    public RmiResponse getClearTraps(long probeId) throws Exception;

    public RmiResponse getClearConfig(long probeId) throws Exception;

    public RmiResponse addClear(ClearTrapObject clearTrapObject, long probeId) throws Exception;

    public RmiResponse changeClear(String key, String label, long probeId) throws Exception;

    public RmiResponse modifyBeClear(String key, ToBeClearedTrapObject toBeClearedTrapObject, long probeId) throws Exception;

    public RmiResponse modifyClearNode(ClearTrapObject clearTrapObject, long probeId) throws Exception;

    public RmiResponse deleteClear(String key, long probeId) throws Exception;

    public RmiResponse getDedupEvents(long probeId) throws Exception;

    /**
     * Unlike their neighbours, these two escalation calls return a boolean and an
     * EscalationSchedule instead of an RmiResponse.
     */
    public boolean modifyEscalation(RealSchedule schedule, long probeId) throws Exception;

    public EscalationSchedule getEscalationData(long probeId) throws Exception;

    public RmiResponse getSNMPV3Properties(long probeId) throws Exception;

    /**
     * SNMPv3 entries are added and modified as whole TrapProperties objects, but
     * deleteSNMPV3Property identifies one by the pair of majorIp and user.
     */
    public RmiResponse addSNMPV3Property(TrapProperties property, long probeId) throws Exception;

    public RmiResponse modifySNMPV3Property(TrapProperties property, long probeId) throws Exception;

    public RmiResponse deleteSNMPV3Property(String majorIp, String user, long probeId) throws Exception;

    /**
     * Returns an untyped Object array. applyEmailTemplate takes the template back as separate
     * flags and strings.
     */
    public Object[] getEmailTemplate(long probeId) throws Exception;

    public void applyEmailTemplate(boolean htmlFormat, String header, boolean isText, String body, long probeId) throws Exception;

    public List getExpressions(long probeId) throws Exception;

    public IExpression getSpecialExpression(String exprstr, long probeId) throws Exception;

    /**
     * saveExpressionFavorite, deleteExpression and updateExpression all address expressions by
     * alias. updateExpression takes two aliases, the expression string and a Vector of counters.
     */
    public void saveExpressionFavorite(String exp, String alias, long probeId) throws Exception;

    public boolean deleteExpression(String alias, long probeId) throws Exception;

    public IExpression updateExpression(String alias, String alias2, String strExp, Vector counters, long probeId) throws Exception;

    /**
     * One of the few calls with no probe id; the date value is passed as a String.
     */
    public RmiResponse changeDBClearConfig(String action, String dateValue) throws Exception;

    public Map getPerformanceConfig(long probeId) throws Exception;

    public void updatePerformanceConfig(Map configObj, long probeId) throws Exception;

    /**
     * Passes monitor ids, times and values as three separate raw Lists.
     */
    public boolean putTimebucketBulk(List monitorIds, List times, List values, long probeId) throws Exception;

    /**
     * storeRemoteHost and storeGroup return a long, while the modify and remove calls around them
     * report a boolean.
     */
    public long storeRemoteHost(RemoteHost remoteHost, long probeId) throws Exception;

    public boolean modifyRemoteHost(RemoteHost remoteHost, long probeId) throws Exception;

    public List getRemoteHosts(int status, long probeId) throws Exception;

    public List getAllFlagedRemoteHosts(long probeId) throws Exception;

    public boolean removeRemoteHost(long remoteHostId, long probeId) throws Exception;

    public List removeDependentMonitors(List monitorIds, long probeId) throws Exception;

    public boolean resetDependency(List monitors, long probeId) throws Exception;

    public long storeGroup(Group group, long probeId) throws Exception;

    public boolean modifyMonitorGroupId(long groupId, long monitorId, long probeId) throws Exception;

    /**
     * Takes the group id and a monitor count, and returns a List.
     */
    public List removeGroup(long groupId, int monCount, long probeId) throws Exception;

    public boolean modifyGroupName(Group group, long probeId) throws Exception;

    /**
     * Takes only the GraphData, with no probe id.
     */
    public boolean saveGraph(GraphData bean) throws Exception;

    public List getRecentQueryResults(long monitorId, long time, long probeId) throws Exception;

    public List getInverseDependencies(int monitorId) throws Exception;

    public List getMonitorGraphDataList(long probeId) throws Exception;

    public PerformanceGraph getPerformanceGraph(int monitorId, long probeId) throws Exception;

    public boolean setMonitorSuspended(int monitorId, boolean isSuspend, long probeId) throws Exception;

    /**
     * Like putTimebucketBulk, passes its per-monitor data as separate raw Lists, four of them
     * here.
     */
    public boolean putMonitorBulk(List monitorIds, List sampleCounts, List descriptions, List top10Nodes, long probeId) throws Exception;

    public boolean modifyDirectDependency(List list, long probeId) throws Exception;

    /**
     * Takes raw Lists of monitors, dependencies, process results and remote hosts plus a probe id,
     * and returns a List.
     */
    public List dealImportMonitors(List monList, List depList,
                                          List processResultList, List remotehostList, long probeId) throws Exception;

    /**
     * Node and discovery calls from here on take a long node id, and some take a node name too.
     */
    public boolean isNodeReachable(long testNodeId, String nodeName) throws Exception;

    public NetworkNodeBean createNode(long nodeId, InsertOption option) throws Exception;


    /**
     * Returns a boolean, not a node.
     */
    public boolean getNodeByName(long nodeId, String nodeName) throws Exception;

    public DiscoveryOptionsData getDiscoveryOptions(long nodeId, String nodeName) throws Exception;

    public boolean saveDiscoveryOptions(long nodeId, String formName, DiscoveryOptionsData ddo) throws Exception;

    public DiscoverySchedule getScheduleData(long nodeId) throws Exception;

    public boolean modifyRealSchedule(long nodeId, RealSchedule schedule) throws Exception;

    /**
     * Takes an ICallbackClient alongside the node id; stopDiscovery takes only the node id and
     * returns nothing.
     */
    public RmiResponse doDiscovery(long nodeId, ICallbackClient callbackObj) throws Exception;

    public void stopDiscovery(long nodeId) throws Exception;

    public StatisticData getLastStatisticData(long nodeId) throws Exception;

    public VlanData getVlanData(long nodeId) throws Exception;

    public List getExtMediation(long probeId) throws Exception;

    public boolean addMediation(long nodeId, MediationData mediationData) throws Exception;

    public boolean deleteMediation(long nodeId, String snmpOid, String deviceType) throws Exception;

    public boolean modifyMediation(long nodeId, MediationData mediationData) throws Exception;

    /**
     * Takes the probe id first, unlike addMediation, deleteMediation and modifyMediation, which
     * take a node id.
     */
    public boolean updateDeviceType(long probeId, MediationData mediationData, String label, String newType) throws Exception;

    public boolean updateNode(NodeOption option) throws Exception;

    public List getAllProbes() throws Exception;

    /**
     * Ports travel as a PortMap of two strings. Authentications travel as whole Authentication
     * objects, except on removal, which takes only the id.
     */
    public PortMap getPortMap() throws Exception;

    public boolean setServicePorts(PortMap servicePorts) throws Exception;

    public boolean addAuthentication(Authentication authentication) throws Exception;

    public boolean removeAuthenticationByID(long id) throws Exception;

    public boolean modifyAuthentication(Authentication authentication) throws Exception;

    public List getAllAuthentications() throws Exception;

    public List getActiveProbes() throws Exception;

    /**
     * Takes the license as a String and returns an int, not a boolean or an RmiResponse.
     */
    public int applyLicense(String licenseStr, long probeId) throws Exception;

    public boolean deleteProbe(long probeId) throws Exception;


    public boolean isActive(long probeId) throws Exception;

    public void disConnectProbe(long probeId) throws Exception;

    /**
     * Returns a dom4j Element rather than a string.
     */
    public Element exportMonitor(int monitorId) throws Exception;


    /**
     * The SNMP calls below take the probe id first and an AgentProperties. The overloads differ by
     * a single command versus an array, and snmpGetTable can also take rowPerCell.
     */
    public SnmpSession createSnmpSession(long probeId, int protocolVersion, int snmpRetryCount, AgentProperties ap) throws Exception;

    public SnmpPdu snmpGetRequest(long probeId, AgentProperties ap, String command) throws Exception;

    public SnmpPdu snmpGetRequest(long probeId, AgentProperties ap, String[] commands) throws Exception;

    public SnmpTableModel snmpGetTable(long probeId, AgentProperties ap, String nodeName) throws Exception;

    public SnmpTableModel snmpGetTable(long probeId, AgentProperties ap, String nodeName, int rowPerCell) throws Exception;

    /**
     * nonRepeaters and maxRepetitions are the two counts of an SNMP GetBulk request.
     */
    public SnmpPdu snmpGetBulkRequest(long probeId, AgentProperties ap, String[] commands, int nonRepeaters, int maxRepetitions) throws Exception;

    public SnmpVarBind[] snmpGetSubtree(long probeId, AgentProperties ap, String nodeName) throws Exception;

    public SnmpVarBind[] snmpGetTableColumn(long probeId, AgentProperties ap, String nodeName) throws Exception;

    public boolean updateScheduledDownTime(long probeId, ScheduledDownTime schDownTime) throws Exception;

    public ScheduledDownTime getScheduledDownTime(long probeId) throws Exception;

    public List getTestRunResults(Monitor monittor, long probeId) throws Exception;


    /**
     * Returns a String built from the probe id and node name.
     */
    public String getCreateNodeIpByName(long probeId, String nodeName)throws Exception;

    /**
     * Two overloads: without a host it returns a ResultValue, and with a host it returns a
     * ProcessResult. timeout and dbport are boxed, so a caller can pass null for either.
     */
    public ResultValue testConnection(String commands, Long timeout, Integer dbport, long probeId) throws Exception;

    public ProcessResult testConnection(String commands, Long timeout, Integer dbport, String host, long probeId) throws Exception;
}
