package com.bratavik.mainframe.msp;

import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.bratavik.common.discovery.DiscoveryOptionsData;
import com.bratavik.common.discovery.DiscoverySchedule;
import com.bratavik.common.discovery.MediationData;
import com.bratavik.common.discovery.NodeOption;
import com.bratavik.common.discovery.StatisticData;
import com.bratavik.common.discovery.VlanData;
import com.bratavik.common.expression.IExpression;
import com.bratavik.common.graph.GraphData;
import com.bratavik.common.graph.GraphScheduleBean;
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
import com.bratavik.common.util.Email;
import com.bratavik.common.util.RemoteTarget;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.TrapProperties;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.master.SelectProbeDialog;
import com.bratavik.mainframe.performance.ManageMonitorDialog;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.dom4j.Element;
import org.openide.util.NbBundle;

/**
 * Class ClientProxy
 */
public class ClientProxy {

	/**
	 * Starts on the local probe, so every probe-scoped call goes to the local side until setProbe
	 * or resetProbe picks another.
	 */
	private Probe _probe = Probe.LOCAL_PROBE;

	private ProxyMBeanInvoker _invoker = ProxyMBeanInvoker.INSTANCE;

	/**
	 * Eagerly built singleton; the constructor is private, so getInstance is the only way in and
	 * every caller shares one current probe.
	 */
	private static final ClientProxy _instance = new ClientProxy();
	private static final Logger _logger = Logger.getLogger(ClientProxy.class
			.getName());

	/**
	 * constructor of ClientProxy
	 */
	private ClientProxy() {
	}

	/**
	 * setProbe
	 *
	 * @param probe Probe
	 */
	public void setProbe(Probe probe) {
		// Not synchronized and not volatile; a change here affects every later call from any
		// thread that uses the shared instance.
		_probe = probe;
	}

	/**
	 * getProbe
	 *
	 * @return Probe
	 */
	public Probe getProbe() {
		return _probe;
	}

	/**
	 * getInstance
	 *
	 * @return ClientProxy
	 */
	public static ClientProxy getInstance() {
		return _instance;
	}

	/**
	 * addMonitor
	 *
	 * @param monitor Monitor
	 * @return Monitor
	 * @throws Exception
	 */
	public Monitor addMonitor(Monitor monitor) throws Exception {

		// Many methods pass _probe.getId() so the call runs against the current probe; the ones
		// that pass only an id or an object do not name a probe at all.
		return _invoker.addMonitor(monitor, _probe.getId());
	}

	/**
	 * removeMonitor
	 *
	 * @param id int
	 * @return boolean
	 * @throws Exception
	 */
	public boolean removeMonitor(int id) throws Exception {

		// No probe id is sent here, unlike addMonitor; the monitor is picked by its id alone.
		return _invoker.removeMonitor(id);
	}

	/**
	 * removeMonitors
	 *
	 * @param ids List
	 * @return boolean
	 * @throws Exception
	 */
	public boolean removeMonitors(List ids) throws Exception {
		return _invoker.removeMonitors(ids);
	}

	/**
	 * resetDependency
	 *
	 * @param depId int
	 * @return boolean
	 * @throws Exception
	 */
	public boolean resetDependency(int depId) throws Exception {
		return _invoker.resetDependency(depId);
	}

	/**
	 * modifyMonitorAndRemoveResults
	 *
	 * @param monitor Monitor
	 * @return boolean
	 * @throws Exception
	 */
	public boolean modifyMonitorAndRemoveResults(Monitor monitor)
			throws Exception {
		return _invoker.modifyMonitorAndRemoveResults(monitor);
	}

	/**
	 * modifyMonitor
	 *
	 * @param monitor Monitor
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse modifyMonitor(Monitor monitor) throws Exception {
		return _invoker.modifyMonitor(monitor);
	}

	/**
	 * testMonitor
	 *
	 * @param monitorId int
	 * @return List
	 * @throws Exception
	 */
	public List testMonitor(int monitorId) throws Exception {
		return _invoker.testMonitor(monitorId);
	}

	/**
	 * startTrapReceiver
	 *
	 * @return RmiResponse[]
	 * @throws Exception
	 */
	public RmiResponse[] startTrapReceiver() throws Exception {

		return _invoker.startTrapReceiver(_probe.getId());
	}

	/**
	 * stopTrapReceiver
	 *
	 * @return RmiResponse[]
	 * @throws Exception
	 */
	public RmiResponse[] stopTrapReceiver() throws Exception {

		return _invoker.stopTrapReceiver(_probe.getId());
	}

	/**
	 * setSeverityInTrap
	 *
	 * @param trapObject        TrapObject
	 * @param severityIdInTrap2 Short
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse setSeverityInTrap(TrapObject trapObject,
			Short severityIdInTrap2) throws Exception {
		return _invoker.setSeverityInTrap(trapObject, severityIdInTrap2);
	}

	/**
	 * removeTraps
	 *
	 * @param trapList Collection
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse removeTraps(Collection trapList) throws Exception {
		return _invoker.removeTraps(trapList);
	}

	/**
	 * clear
	 *
	 * @param info ClearInfo
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse clear(ClearInfo info) throws Exception {
		return _invoker.clear(info);
	}

	/**
	 * acknowledge
	 *
	 * @param info ClearInfo
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse acknowledge(ClearInfo info) throws Exception {
		return _invoker.acknowledge(info);
	}

	/**
	 * sendMail
	 *
	 * @param email Email
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse sendMail(Email email) throws Exception {
		return _invoker.sendMail(email);
	}

	/**
	 * isSmtpServerConfigured
	 *
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse isSmtpServerConfigured() throws Exception {
		return _invoker.isSmtpServerConfigured();
	}

	/**
	 * ping
	 *
	 * @param rt RemoteTarget
	 * @throws Exception
	 */
	public void ping(RemoteTarget rt) throws Exception {
		_invoker.ping(rt);
	}

	/**
	 * traceRoute
	 *
	 * @param rt RemoteTarget
	 * @throws Exception
	 */
	public void traceRoute(RemoteTarget rt) throws Exception {
		_invoker.traceRoute(rt);
	}

	/**
	 * getGeneralAlarmConfig
	 *
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse getGeneralAlarmConfig() throws Exception {
		return _invoker.getGeneralAlarmConfig(_probe.getId());
	}

	/**
	 * getAlarmMailSetting
	 *
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse getAlarmMailSetting() throws Exception {
		return _invoker.getAlarmMailSetting(_probe.getId());
	}

	/**
	 * getGeneralMailTimePairList
	 *
	 * @return List
	 * @throws Exception
	 */
	public List getGeneralMailTimePairList() throws Exception {
		return _invoker.getGeneralMailTimePairList(_probe.getId());
	}

	/**
	 * updateGeneralAlarmConfig
	 *
	 * @param change Properties
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse updateGeneralAlarmConfig(Properties change)
			throws Exception {
		return _invoker.updateGeneralAlarmConfig(change, _probe.getId());
	}

	/**
	 * configTrapMail
	 *
	 * @param emails  List
	 * @param from    String
	 * @param subject String
	 * @return RmiResponse
	 */
	public RmiResponse configTrapMail(List emails, String from, String subject)
			throws Exception {
		return _invoker.configTrapMail(emails, from, subject, _probe.getId());
	}

	/**
	 * updatePingSchedule
	 *
	 * @param bean GraphScheduleBean
	 * @throws Exception
	 */
	public void updatePingSchedule(GraphScheduleBean bean) throws Exception {
		_invoker.updatePingSchedule(bean, _probe.getId());
	}

	/**
	 * getEnterprises
	 *
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse getEnterprises() throws Exception {
		return _invoker.getEnterprises(_probe.getId());
	}

	/**
	 * modifyEnterprise
	 *
	 * @param enterpriseObject EnterpriseObject
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse modifyEnterprise(EnterpriseObject enterpriseObject)
			throws Exception {
		return _invoker.modifyEnterprise(enterpriseObject, _probe.getId());
	}

	/**
	 * getDedupConfig
	 *
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse getDedupConfig() throws Exception {
		return _invoker.getDedupConfig(_probe.getId());
	}

	/**
	 * deleteEnterprise
	 *
	 * @param enterpriseId String
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse deleteEnterprise(String enterpriseId) throws Exception {
		return _invoker.deleteEnterprise(enterpriseId, _probe.getId());
	}

	/**
	 * changeDedup
	 *
	 * @param id    String
	 * @param group String
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse changeDedup(String id, String group) throws Exception {
		return _invoker.changeDedup(id, group, _probe.getId());
	}

	/**
	 * modifyDedupEvent
	 *
	 * @param dedupEvent DedupEventObject
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse modifyDedupEvent(DedupEventObject dedupEvent)
			throws Exception {
		return _invoker.modifyDedupEvent(dedupEvent, _probe.getId());
	}

	/**
	 * deleteDedupEvent
	 *
	 * @param dedupEventId String
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse deleteDedupEvent(String dedupEventId) throws Exception {
		return _invoker.deleteDedupEvent(dedupEventId, _probe.getId());
	}

	/**
	 * addEnterprise
	 *
	 * @param enterpriseObject EnterpriseObject
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse addEnterprise(EnterpriseObject enterpriseObject)
			throws Exception {
		return _invoker.addEnterprise(enterpriseObject, _probe.getId());
	}

	/**
	 * addDedupEvent
	 *
	 * @param dedupEvent DedupEventObject
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse addDedupEvent(DedupEventObject dedupEvent)
			throws Exception {
		return _invoker.addDedupEvent(dedupEvent, _probe.getId());
	}

	/**
	 * getClearTraps
	 *
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse getClearTraps() throws Exception {
		return _invoker.getClearTraps(_probe.getId());
	}

	/**
	 * getClearConfig
	 *
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse getClearConfig() throws Exception {
		return _invoker.getClearConfig(_probe.getId());
	}

	/**
	 * addClear
	 *
	 * @param clearObject ClearTrapObject
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse addClear(ClearTrapObject clearObject) throws Exception {
		return _invoker.addClear(clearObject, _probe.getId());
	}

	/**
	 * changeClear
	 *
	 * @param clearId String
	 * @param beId    String
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse changeClear(String clearId, String beId)
			throws Exception {
		return _invoker.changeClear(clearId, beId, _probe.getId());
	}

	/**
	 * modifyBeClear
	 *
	 * @param beId    String
	 * @param beClear ToBeClearedTrapObject
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse modifyBeClear(String beId, ToBeClearedTrapObject beClear)
			throws Exception {
		return _invoker.modifyBeClear(beId, beClear, _probe.getId());
	}

	/**
	 * modifyClearNode
	 *
	 * @param clearTrapO ClearTrapObject
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse modifyClearNode(ClearTrapObject clearTrapO)
			throws Exception {
		return _invoker.modifyClearNode(clearTrapO, _probe.getId());
	}

	/**
	 * deleteClear
	 *
	 * @param id String
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse deleteClear(String id) throws Exception {
		return _invoker.deleteClear(id, _probe.getId());
	}

	/**
	 * getDedupEvents
	 *
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse getDedupEvents() throws Exception {
		return _invoker.getDedupEvents(_probe.getId());
	}

	/**
	 * modifyEscalation
	 *
	 * @param schedule RealSchedule
	 * @return boolean
	 * @throws Exception
	 */
	public boolean modifyEscalation(RealSchedule schedule) throws Exception {
		return _invoker.modifyEscalation(schedule, _probe.getId());
	}

	/**
	 * getEscalationData
	 *
	 * @return EscalationSchedule
	 * @throws Exception
	 */
	public EscalationSchedule getEscalationData() throws Exception {
		return _invoker.getEscalationData(_probe.getId());
	}

	/**
	 * getSNMPV3Properties
	 *
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse getSNMPV3Properties() throws Exception {
		return _invoker.getSNMPV3Properties(_probe.getId());
	}

	/**
	 * addSNMPV3Property
	 *
	 * @param property TrapProperties
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse addSNMPV3Property(TrapProperties property)
			throws Exception {
		return _invoker.addSNMPV3Property(property, _probe.getId());
	}

	/**
	 * modifySNMPV3Property
	 *
	 * @param prop TrapProperties
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse modifySNMPV3Property(TrapProperties prop)
			throws Exception {
		return _invoker.modifySNMPV3Property(prop, _probe.getId());
	}

	/**
	 * deleteSNMPV3Property
	 *
	 * @param property String
	 * @param userName String
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse deleteSNMPV3Property(String property, String userName)
			throws Exception {
		return _invoker.deleteSNMPV3Property(property, userName, _probe.getId());
	}

	/**
	 * getEmailTemplate
	 *
	 * @return Object[]
	 * @throws Exception
	 */
	public Object[] getEmailTemplate() throws Exception {
		return _invoker.getEmailTemplate(_probe.getId());
	}

	/**
	 * applyEmailTemplate
	 *
	 * @param alarm       boolean
	 * @param alarmSub    String
	 * @param clear       boolean
	 * @param clearSub    String
	 * @throws Exception
	 */
	public void applyEmailTemplate(boolean alarm, String alarmSub,
			boolean clear, String clearSub) throws Exception {
		_invoker.applyEmailTemplate(alarm, alarmSub, clear, clearSub, _probe
				.getId());
	}

	/**
	 * getExpressions
	 *
	 * @return List
	 * @throws Exception
	 */
	public List getExpressions() throws Exception {
		return _invoker.getExpressions(_probe.getId());
	}

	/**
	 * getSpecialExpression
	 *
	 * @param expressionName String
	 * @return IExpression
	 * @throws Exception
	 */
	public IExpression getSpecialExpression(String expressionName)
			throws Exception {
		return _invoker.getSpecialExpression(expressionName, _probe.getId());
	}

	/**
	 * saveExpressionFavorite
	 * 
	 * @param expressionName String
	 * @param userName String
	 * @throws Exception
	 */
	public void saveExpressionFavorite(String expressionName, String userName)
			throws Exception {
		_invoker.saveExpressionFavorite(expressionName, userName, _probe.getId());
	}

	/**
	 * deleteExpression
	 *
	 * @param name String
	 * @return boolean
	 * @throws Exception
	 */
	public boolean deleteExpression(String name) throws Exception {

		return _invoker.deleteExpression(name, _probe.getId());
	}

	/**
	 * updateExpression
	 *
	 * @param oldName     String
	 * @param name        String
	 * @param description String
	 * @param args        Vector
	 * @return IExpression
	 * @throws Exception
	 */
	public IExpression updateExpression(String oldName, String name,
			String description, Vector args) throws Exception {
		return _invoker.updateExpression(oldName, name, description, args, _probe
				.getId());
	}

	/**
	 * changeDBClearConfig
	 *
	 * @param oracleDB String
	 * @param mysqlDB  String
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse changeDBClearConfig(String oracleDB, String mysqlDB)
			throws Exception {
		return _invoker.changeDBClearConfig(oracleDB, mysqlDB);
	}

	/**
	 * getPerformanceConfig
	 *
	 * @return Map
	 * @throws Exception
	 */
	public Map getPerformanceConfig() throws Exception {
		return _invoker.getPerformanceConfig(_probe.getId());
	}

	/**
	 * updatePerformanceConfig
	 *
	 * @param updateParams Map
	 * @throws Exception
	 */
	public void updatePerformanceConfig(Map updateParams) throws Exception {
		_invoker.updatePerformanceConfig(updateParams, _probe.getId());
	}

	/**
	 * putTimebucketBulk
	 *
	 * @param all     List
	 * @param alive   List
	 * @param dead    List
	 * @return boolean
	 * @throws Exception
	 */
	public boolean putTimebucketBulk(List all, List alive, List dead)
			throws Exception {
		return _invoker.putTimebucketBulk(all, alive, dead, _probe.getId());
	}

	/**
	 * storeRemoteHost
	 *
	 * @param r RemoteHost
	 * @return long
	 * @throws Exception
	 */
	public long storeRemoteHost(RemoteHost r) throws Exception {
		return _invoker.storeRemoteHost(r, _probe.getId());
	}

	/**
	 * getRemoteHosts
	 *
	 * @param userId int
	 * @return List
	 * @throws Exception
	 */
	public List getRemoteHosts(int userId) throws Exception {
		return _invoker.getRemoteHosts(userId, _probe.getId());
	}

	/**
	 * modifyRemoteHost
	 *
	 * @param r RemoteHost
	 * @return boolean
	 * @throws Exception
	 */
	public boolean modifyRemoteHost(RemoteHost r) throws Exception {
		return _invoker.modifyRemoteHost(r, _probe.getId());
	}

	/**
	 * getAllFlagedRemoteHosts
	 *
	 * @return List
	 * @throws Exception
	 */
	public List getAllFlagedRemoteHosts() throws Exception {
		return _invoker.getAllFlagedRemoteHosts(_probe.getId());
	}

	/**
	 * removeRemoteHost
	 *
	 * @param uid long
	 * @return boolean
	 * @throws Exception
	 */
	public boolean removeRemoteHost(long uid) throws Exception {
		return _invoker.removeRemoteHost(uid, _probe.getId());
	}

	/**
	 * removeDependentMonitors
	 *
	 * @param list List
	 * @return List
	 * @throws Exception
	 */
	public List removeDependentMonitors(List list) throws Exception {
		return _invoker.removeDependentMonitors(list, _probe.getId());
	}

	/**
	 * resetDependency
	 *
	 * @param list List
	 * @return boolean
	 * @throws Exception
	 */
	public boolean resetDependency(List list) throws Exception {
		return _invoker.resetDependency(list, _probe.getId());
	}

	/**
	 * storeGroup
	 *
	 * @param group Group
	 * @return long
	 * @throws Exception
	 */
	public long storeGroup(Group group) throws Exception {
		return _invoker.storeGroup(group, _probe.getId());
	}

	/**
	 * modifyMonitorGroupId
	 *
	 * @param groupId long
	 * @param uid     long
	 * @return boolean
	 * @throws Exception
	 */
	public boolean modifyMonitorGroupId(long groupId, long uid)
			throws Exception {
		return _invoker.modifyMonitorGroupId(groupId, uid, _probe.getId());
	}

	/**
	 * removeGroup
	 *
	 * @param uid    long
	 * @param userId int
	 * @return List
	 * @throws Exception
	 */
	public List removeGroup(long uid, int userId) throws Exception {
		return _invoker.removeGroup(uid, userId, _probe.getId());
	}

	/**
	 * modifyGroupName
	 *
	 * @param group Group
	 * @return boolean
	 * @throws Exception
	 */
	public boolean modifyGroupName(Group group) throws Exception {
		return _invoker.modifyGroupName(group, _probe.getId());
	}

	/**
	 * saveGraph
	 *
	 * @param graphData GraphData
	 * @return boolean
	 * @throws Exception
	 */
	public boolean saveGraph(GraphData graphData) throws Exception {
		return _invoker.saveGraph(graphData);
	}

	/**
	 * getRecentQueryResults
	 *
	 * @param userId long
	 * @param uid  long
	 * @return List
	 * @throws Exception
	 */
	public List getRecentQueryResults(long userId, long uid) throws Exception {
		return _invoker.getRecentQueryResults(userId, uid, _probe.getId());
	}

	/**
	 * getInverseDependencies
	 *
	 * @param id int
	 * @return List
	 * @throws Exception
	 */
	public List getInverseDependencies(int id) throws Exception {
		return _invoker.getInverseDependencies(id);
	}

	/**
	 * getMonitorGraphDataList
	 *
	 * @return List
	 * @throws Exception
	 */
	public List getMonitorGraphDataList() throws Exception {
		return _invoker.getMonitorGraphDataList(_probe.getId());
	}

	/**
	 * getPerformanceGraph
	 *
	 * @param monitorId int
	 * @return PerformanceGraph
	 * @throws Exception
	 */
	public PerformanceGraph getPerformanceGraph(int monitorId)
			throws Exception {
		return _invoker
				.getPerformanceGraph(monitorId, _probe.getId());
	}

	/**
	 * @param monitorId  int
	 * @param disable    boolean
	 * @param updateTime long
	 * @throws Exception
	 */
	public boolean setMonitorSuspended(int monitorId, boolean disable,
			long updateTime) throws Exception {
		// No probe id is passed; updateTime goes through unchanged with the suspend flag.
		return _invoker.setMonitorSuspended(monitorId, disable, updateTime);
	}

	/**
	 * putMonitorBulk
	 *
	 * @param list20 List
	 * @param list5  List
	 * @param list1  List
	 * @param list02 List
	 * @return boolean
	 * @throws Exception
	 */
	public boolean putMonitorBulk(List list20, List list5, List list1,
			List list02) throws Exception {
		// The four lists are passed on in this order; swapping two arguments sends the monitors
		// into the wrong buckets with no error.
		return _invoker.putMonitorBulk(list20, list5, list1, list02, _probe
				.getId());
	}

	/**
	 * modifyDirectDependency
	 *
	 * @param depIds List
	 * @return boolean
	 * @throws Exception
	 */
	public boolean modifyDirectDependency(List depIds) throws Exception {
		return _invoker.modifyDirectDependency(depIds, _probe.getId());
	}

	public List dealImportMonitors(List lstGroups, List lstRemoteHosts,
			List lstMonitors, List lstAssociations) throws Exception {
		return _invoker.dealImportMonitors(lstGroups, lstRemoteHosts,
				lstMonitors, lstAssociations, _probe.getId());
	}

	/**
	 * getNodeByName
	 *
	 * @param uid  long
	 * @param name String
	 * @return boolean
	 * @throws Exception
	 */
	public boolean getNodeByName(long uid, String name) throws Exception {
		return _invoker.getNodeByName(uid, name);
	}

	/**
	 * getDiscoveryOptions
	 *
	 * @return DiscoveryOptionsData
	 * @throws Exception
	 */
	public DiscoveryOptionsData getDiscoveryOptions() throws Exception {
		// Discovery options are read per probe and per current user name, so two users on the same
		// probe can see different options.
		return _invoker.getDiscoveryOptions(_probe.getId(), Startup.getCurrentUserName());
	}

	/**
	 * saveDiscoveryOptions
	 *
	 * @param data DiscoveryOptionsData
	 * @return boolean
	 * @throws Exception
	 */
	public boolean saveDiscoveryOptions(DiscoveryOptionsData data)
			throws Exception {
		// Must use the same probe and user key as getDiscoveryOptions, or the saved options are
		// not the ones read back.
		return _invoker.saveDiscoveryOptions(_probe.getId(), Startup
				.getCurrentUserName(), data);
	}

	/**
	 * getScheduleData
	 *
	 * @return DiscoverySchedule
	 * @throws Exception
	 */
	public DiscoverySchedule getScheduleData() throws Exception {
		return _invoker.getScheduleData(_probe.getId());
	}

	/**
	 * modifyRealSchedule
	 *
	 * @param schedule RealSchedule
	 * @return boolean
	 * @throws Exception
	 */
	public boolean modifyRealSchedule(RealSchedule schedule) throws Exception {
		return _invoker.modifyRealSchedule(_probe.getId(), schedule);
	}

	/**
	 * doDiscovery
	 *
	 * @return RmiResponse
	 * @throws Exception
	 */
	public RmiResponse doDiscovery(ICallbackClient client) throws Exception {
		return _invoker.doDiscovery(_probe.getId(), client);
	}
	
	/**
	 * stopDiscovery
	 * 
	 * @throws Exception
	 */
	public void stopDiscovery() throws Exception{
		_invoker.stopDiscovery(_probe.getId());
	}

	/**
	 * getLastStatisticData
	 *
	 * @return StatisticData
	 * @throws Exception
	 */
	public StatisticData getLastStatisticData() throws Exception {
		return _invoker.getLastStatisticData(_probe.getId());
	}

	/**
	 * getVlanData
	 *
	 * @return VlanData
	 * @throws Exception
	 */
	public VlanData getVlanData() throws Exception {
		return _invoker.getVlanData(_probe.getId());
	}

	/**
	 * getExtMediation
	 *
	 * @return List
	 * @throws Exception
	 */
	public List getExtMediation() throws Exception {
		return _invoker.getExtMediation(_probe.getId());
	}

	/**
	 * addMediation
	 *
	 * @param data MediationData
	 * @return boolean
	 * @throws Exception
	 */
	public boolean addMediation(MediationData data) throws Exception {
		return _invoker.addMediation(_probe.getId(), data);
	}

	/**
	 * deleteMediation
	 *
	 * @param agent      String
	 * @param subNetwork String
	 * @return boolean
	 * @throws Exception
	 */
	public boolean deleteMediation(String agent, String subNetwork)
			throws Exception {
		return _invoker.deleteMediation(_probe.getId(), agent, subNetwork);
	}

	/**
	 * modifyMediation
	 *
	 * @param data MediationData
	 * @return boolean
	 * @throws Exception
	 */
	public boolean modifyMediation(MediationData data) throws Exception {
		return _invoker.modifyMediation(_probe.getId(), data);
	}

	/**
	 * updateNode
	 *
	 * @param node NodeOption
	 * @return boolean
	 * @throws Exception
	 */
	public boolean updateNode(NodeOption node) throws Exception {
		return _invoker.updateNode(node);
	}

	public RmiResponse getTrapReceiverStatus() throws Exception {
		return _invoker.getTrapReceiverStatus(_probe.getId());
	}

	public int applyLicense(String activationCode) throws Exception {
		return _invoker.applyLicense(activationCode, _probe.getId());
	}

	/**
	 * Only the master asks the invoker; on other installs this always returns true without
	 * contacting anything.
	 */
	public boolean isActive(long currentTimeMillis) {

		if (Startup.isMaster()) {
			try {
				if (_invoker.isActive(currentTimeMillis)) {
					return true;
				} else {
					// A false answer shows a modal message on the main frame before returning, so
					// this must run on the Swing event thread.
					JOptionPane
							.showMessageDialog(Startup.getFrame(),
									NbBundle
											.getMessage(
													ManageMonitorDialog.class,
													"message_probe_disconnect"));

					return false;
				}
			} catch (Exception e) {
				_logger.error("is active", e);
				// A failed check is logged and counted as active, so only an explicit false from
				// the invoker stops the caller.
				return true;
			}
		} else {
			return true;
		}

	}

	/**
	 * Returns false only when the master's selection dialog is cancelled or closed with no probe;
	 * every other path returns true.
	 */
	public boolean resetProbe() {
		
		if (Startup.isMspEdition()) {
			// is probe connected
			if (Startup.isMaster()) {

				try {
					List activeProbes = _invoker.getActiveProbes();
					// With no active probes the dialog is skipped and the local probe is used.
					if (activeProbes.size() == 0) {

						setProbe(Probe.LOCAL_PROBE);
						return true;
					}

				} catch (Exception e) {
				}

				// The dialog starts from the current probe; isOk is read right after construction,
				// so the dialog is expected to be modal and finished by then.
				SelectProbeDialog dlg = new SelectProbeDialog(Startup.getFrame(),
						_probe);
				if (dlg.isOk()) {
					if (dlg.getProbe() != null) {

						setProbe(dlg.getProbe());
						return true;

					} else {
						return false;
					}
				} else {
					return false;
				}

			}
		}

		return true;
	}

	/**
	 * Any failure is swallowed without logging and gives null, so callers must check for null and
	 * cannot tell why it failed.
	 */
	public SnmpSession createSnmpSession(int timeout, int retryCount,
			AgentProperties agentProperties) {
		try {
			return _invoker.createSnmpSession(_probe.getId(), timeout,
					retryCount, agentProperties);
		} catch (Exception e) {
		}

		return null;
	}

	public Element exportMonitor(int monitorId) {
		try {
			return _invoker.exportMonitor(monitorId);
		} catch (Exception e) {
			e.printStackTrace();
			_logger.error("", e);
		}
		return null;
	}

	/**
	 * The SNMP helpers below log the failure and return null instead of throwing; null means the
	 * request failed.
	 */
	public SnmpPdu snmpGetRequest(AgentProperties properties, String oid) {

		try {
			return _invoker.snmpGetRequest(_probe.getId(), properties, oid);
		} catch (Exception e) {
			_logger.error("get snmp request:", e);
		}

		return null;
	}

	public SnmpTableModel snmpGetTable(AgentProperties properties, String oid) {

		try {
			return _invoker.snmpGetTable(_probe.getId(), properties, oid);
		} catch (Exception e) {
			_logger.error("snmp get table:", e);
		}

		return null;

	}

	public SnmpTableModel snmpGetTable(AgentProperties properties,
			String oidPrefix, int indexes) {
		try {
			return _invoker.snmpGetTable(_probe.getId(), properties, oidPrefix,
					indexes);
		} catch (Exception e) {
			_logger.error("get snmp table:", e);
		}
		return null;
	}

	public SnmpPdu snmpGetBulkRequest(AgentProperties properties,
			String[] oids, int nonRepeaters, int maxRepeaters) {
		try {
			return _invoker.snmpGetBulkRequest(_probe.getId(), properties, oids,
					nonRepeaters, maxRepeaters);
		} catch (Exception e) {
			_logger.error("snmp get bulk request:", e);
		}

		return null;
	}

	public SnmpVarBind[] snmpGetSubtree(AgentProperties properties, String oid) {
		try {
			return _invoker
					.snmpGetSubtree(_probe.getId(), properties, oid);
		} catch (Exception e) {
			_logger.error("get snmp subtree:", e);
		}

		return null;
	}

	public boolean updateScheduledDownTime(
			ScheduledDownTime scheduledDownTime) {
		try {
			// If the invoker returns a null Boolean, unboxing it throws NullPointerException,
			// which the catch below turns into false.
			Boolean result = _invoker.updateScheduledDownTime(_probe.getId(), scheduledDownTime);
			return result;
		} catch (Exception e) {
			_logger.error("update scheduled down time", e);
		}
		return false;
	}
	
	public ScheduledDownTime getScheduledDownTime(){
		try {
			ScheduledDownTime result = _invoker.getScheduledDownTime(_probe.getId());
			return result;
		} catch (Exception e) {
			_logger.error("get scheduled down time", e);
		}
		return null;
	}
	
	public List getTestRunResults(Monitor monitor) {
		try {
			return _invoker.getTestRunResults(monitor, _probe.getId());
		} catch (Exception e) {
			_logger.error("get test run resulsts Error: ", e);
		}

		return null;
	}

	/**
	 * Two probe ids go out: probeId from the caller and the current probe's id as the last
	 * argument.
	 */
	public ResultValue testConnection(String monitorType,
			Long credentialId, Integer probeId) {
		try {
			return _invoker.testConnection(monitorType, credentialId,
					probeId, _probe.getId());
		} catch (Exception e) {
			_logger.error("get test connection result Error:", e);
		}
		return null;
	}
	
	/**
	 * Same name as the overload above but a different result type; the four-argument form with an
	 * edition string takes this path.
	 */
	public ProcessResult testConnection(String userType, Long groupId,
			Integer probeId, String edition) {
		try {
			return _invoker.testConnection(userType, groupId, probeId, edition,_probe.getId());
		} catch (Exception e) {
			_logger.error("test connection Error occurs:", e);
		}
		return null;
	}

}
