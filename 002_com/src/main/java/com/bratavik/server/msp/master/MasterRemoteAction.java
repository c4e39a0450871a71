/*
 * Carries out the MasterAction operations for one probe from the master side. Nearly every method
 * hands its arguments to a static call on MasterMSPMBeanInvoker, usually of the same name, and
 * returns that result unchanged. The probe given to the constructor is the only state. Some calls
 * pass the whole probe, the discovery calls pass only its id, and the rest pass neither, so those
 * act without reference to this instance's probe. The two link-insertion methods instead run a
 * command through CommandCenter.INSTANCE under a timeout, then save the customer's probe graph
 * data unless the command reported "failed". doDiscovery likewise saves probe data once discovery
 * returns.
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
import com.bratavik.server.discovery.DiscoveryOptions;
import com.bratavik.server.discovery.DiscoveryStatus;
import com.bratavik.server.msp.CmdInsertLayer2Links;
import com.bratavik.server.msp.CmdInsertLink;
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

/**
 * Each instance is bound to a single Probe for its lifetime. No method checks or replaces it, so
 * the same probe, or its id, reaches every invoker call that takes one.
 */
public class MasterRemoteAction implements MasterAction {
	
	/**
	 * Set once in the constructor and only read afterwards. If it is null, every method that calls
	 * _probe.getId() throws NullPointerException before reaching the invoker.
	 */
	private Probe _probe;
	
	/**
	 * The probe is stored as given, with no null check or copy, so later changes to that Probe
	 * object are seen by every call.
	 */
	public MasterRemoteAction(Probe probe) {
		_probe = probe;
	}

	/**
	 * The probe goes along with the monitor, and the invoker's returned Monitor is passed back as
	 * the result rather than the argument.
	 */
	public Monitor addMonitor(Monitor monitor) throws Exception {
		return MasterMSPMBeanInvoker.addMonitor(_probe, monitor);
	}

	/**
	 * Unlike addMonitor, no probe is passed, so removal is addressed by monitor id alone.
	 */
	public boolean removeMonitor(int id) throws Exception {
		return MasterMSPMBeanInvoker.removeMonitor(id);
	}
	public boolean removeMonitors(List ids)throws Exception {
		return MasterMSPMBeanInvoker.removeMonitors(ids);
	}
	/**
	 * This int overload passes no probe, while resetDependency(List) below also sends the probe
	 * along with the monitor list.
	 */
	public boolean resetDependency(int id) throws Exception {
		return MasterMSPMBeanInvoker.resetDependency(id);
	}
        
	/**
	 * Like modifyMonitor but returns a plain boolean instead of an RmiResponse. Which results are
	 * removed is left to the invoker.
	 */
	public boolean modifyMonitorAndRemoveResults(Monitor mon) throws Exception {
		return MasterMSPMBeanInvoker.modifyMonitorAndRemoveResults(mon);
	}

	public RmiResponse modifyMonitor(Monitor mon) throws Exception {
		return MasterMSPMBeanInvoker.modifyMonitor(mon);
	}

	public List testMonitor(int id) throws Exception {
		return MasterMSPMBeanInvoker.testMonitor(id);
	}

	/**
	 * Start and stop return an array of responses while getTrapReceiverStatus returns one. All
	 * three pass the probe, so they act on this instance's probe.
	 */
	public RmiResponse[] startTrapReceiver() throws Exception {
		return MasterMSPMBeanInvoker.startTrapReceiver(_probe);
	}

	public RmiResponse[] stopTrapReceiver() throws Exception {
		return MasterMSPMBeanInvoker.stopTrapReceiver(_probe);
	}

	public RmiResponse getTrapReceiverStatus() throws Exception {
		return MasterMSPMBeanInvoker.getTrapReceiverStatus(_probe);
	}

	/**
	 * This overload returns the invoker's String directly. ping(RemoteTarget) further down returns
	 * nothing and takes no probe.
	 */
	public String ping(String hostname, int timeoutSec) throws Exception{
		return MasterMSPMBeanInvoker.ping(_probe, hostname, timeoutSec);
	}
	public String traceRoute(String hostName, int timeout)throws Exception {
		return MasterMSPMBeanInvoker.traceRoute(_probe, hostName, timeout);
	}
	/**
	 * groupid and the option are forwarded without the probe, so the target is fixed by the
	 * arguments alone.
	 */
	public String insertNode(String groupid, InsertOption node) throws Exception {
		return MasterMSPMBeanInvoker.insertNode(groupid, node);
	}
	public String saveView(SaveViewOption option) throws Exception {
		return MasterMSPMBeanInvoker.saveView(option);
	}
	/**
	 * Unlike the plain forwarders, this runs a command and then persists graph data. It returns
	 * "timeout" if the command timed out, otherwise the command's own status string.
	 */
	public String insertLink(InsertLinkOption option) throws Exception {
		
		// The customer id is parsed from the graph id's string. A non-numeric value throws
		// NumberFormatException here, before any command is built or run. For example "42" gives
		// 42L, which both the command and the later save use.
		long customerID = Long.parseLong(option.getGraphID().getCustomerID());
		
		CmdInsertLink cmd = new CmdInsertLink(customerID); 
		
		try {
			cmd.setOptions(option);
			// The limit is set before execute so the command can be flagged as timed out. A
			// timed-out command skips the graph-data save entirely.
			cmd.setTimeout(60000);
			
			// isTimeout is read only after execute returns, so this line must stay ahead of the
			// timeout check and of getResult below.
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return "timeout";
			}
		}catch (Exception e) {
			// passThrough returns the same exception object, so callers see the original type and
			// stack trace. The catch does not wrap or change anything.
			throw passThrough(e);
		}
		
		// The result data is cast to String, so a non-String payload throws ClassCastException
		// here, outside any try block.
		String status = (String) cmd.getResult().getData();
		try {
			// Comparing with the literal first makes a null status count as not failed. So
			// "failed" returns without saving, while null or any other status triggers the save
			// and is then returned as is.
			if (!"failed".equals(status)) {
				MasterMSPMBeanInvoker.saveProbeGraphData(customerID);
			}
		}catch (Exception e) {
			throw passThrough(e);
		}
		// The caller gets the command's status unchanged, even after a successful save.
		return status;
	}
	
	/**
	 * Same flow as insertLink but with a batch command. All options are sent together, and one
	 * save covers the whole batch.
	 */
	public String insertLayer2Links(List<InsertLinkOption> options) throws Exception {
		// The customer id comes from the first option only, and the list is assumed to hold one
		// customer's links. An empty list throws IndexOutOfBoundsException here, before any
		// command is created.
		long customerID = Long.parseLong(options.get(0).getGraphID().getCustomerID());

		CmdInsertLayer2Links cmd = new CmdInsertLayer2Links(customerID); 
		
		try {
			// The List is cast to Serializable for the command. If the runtime list class is not
			// Serializable, the ClassCastException is raised inside the try and rethrown
			// unchanged.
			cmd.setOptions((Serializable)options);
			cmd.setTimeout(60000);
			
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return "timeout";
			}
		}catch (Exception e) {
			throw passThrough(e);
		}
		
		// Read only when no timeout was reported. As in insertLink, anything other than "failed",
		// including null, leads to saveProbeGraphData for the customer id taken from the first
		// option.
		String status = (String) cmd.getResult().getData();
		try {
			if (!"failed".equals(status)) {
				MasterMSPMBeanInvoker.saveProbeGraphData(customerID);
			}
		}catch (Exception e) {
			throw passThrough(e);
		}
		return status;
	}
	// Returns the given exception unchanged so it can be rethrown.
	private static Exception passThrough(Exception e) {
		return e;
	}

	/**
	 * Every argument, including the snmpVersions array and the isDelete flag, is forwarded in
	 * order with the probe in front. Nothing is checked or converted here.
	 */
	public RmiResponse updateTrapForClearsOrAcks(String id, String serial, String user,
			Timestamp ackTime, Double[] snmpVersions,
			boolean isDelete) throws Exception {
		return MasterMSPMBeanInvoker.updateTrapForClearsOrAcks(
					_probe, id, serial, user,
					ackTime, snmpVersions, isDelete);
	}
	
	

	/**
	 * No probe is passed; the trap object and severity alone identify what changes. removeTraps,
	 * clear and acknowledge below follow the same pattern.
	 */
	public RmiResponse setSeverityInTrap(TrapObject trap, Short severity)
			throws Exception {
		return MasterMSPMBeanInvoker.setSeverityInTrap(trap,severity);
	}

	public RmiResponse removeTraps(Collection ids) throws Exception {
		return MasterMSPMBeanInvoker.removeTraps(ids);
	}
	public RmiResponse clear(ClearInfo clear) throws Exception {
		return MasterMSPMBeanInvoker.clear(clear);
	}
	public RmiResponse acknowledge(ClearInfo clear) throws Exception {
		return MasterMSPMBeanInvoker.acknowledge(clear);
	}
	
	/**
	 * This void overload takes a RemoteTarget and no probe, so how it reports an outcome is left
	 * to the invoker. The same goes for traceRoute(RemoteTarget).
	 */
	public void ping(RemoteTarget remote) throws Exception {
		MasterMSPMBeanInvoker.ping(remote);
	}
	
	public void traceRoute(RemoteTarget remote) throws Exception {
		MasterMSPMBeanInvoker.traceRoute(remote);
	}
	
	public RmiResponse getGeneralAlarmConfig() throws Exception {
		return MasterMSPMBeanInvoker.getGeneralAlarmConfig(_probe);
	}
	
	public RmiResponse getAlarmMailSetting() throws Exception {
		return MasterMSPMBeanInvoker.getAlarmMailSetting(_probe);
	}

	public List getGeneralMailTimePairList() throws Exception {
		return MasterMSPMBeanInvoker.getGeneralMailTimePairList(_probe);
	}
	
	public RmiResponse updateGeneralAlarmConfig(Properties pros)
			throws Exception {
		return MasterMSPMBeanInvoker.updateGeneralAlarmConfig(_probe,pros);
	}

	/**
	 * All three arguments are forwarded untouched with the probe; the XML string is not parsed or
	 * checked here.
	 */
	public RmiResponse configTrapMail(List emailList, String alarmFilter,
			String configXMLStr) throws Exception {
		return MasterMSPMBeanInvoker.configTrapMail(_probe,emailList, alarmFilter,
				configXMLStr);
	}
	
	public void updatePingSchedule(GraphScheduleBean gfsb) throws Exception{
		MasterMSPMBeanInvoker.updatePingSchedule(_probe, gfsb);
	}
	public RmiResponse getEnterprises() throws Exception {
		return MasterMSPMBeanInvoker.getEnterprises(_probe);
	}

	public RmiResponse modifyEnterprise(EnterpriseObject ent) throws Exception {
		return MasterMSPMBeanInvoker.modifyEnterprise(_probe,ent);
	}

	public RmiResponse getDedupConfig() throws Exception {
		return MasterMSPMBeanInvoker.getDedupConfig(_probe);
	}

	public RmiResponse deleteEnterprise(String oid) throws Exception {
		return MasterMSPMBeanInvoker.deleteEnterprise(_probe,oid);
	}

	public RmiResponse changeDedup(String key, String data) throws Exception {
		return MasterMSPMBeanInvoker.changeDedup(_probe,key,data);
	}

	public RmiResponse modifyDedupEvent(DedupEventObject dedupEventObject) throws Exception {
		return MasterMSPMBeanInvoker.modifyDedupEvent(_probe,dedupEventObject);
	}

	public RmiResponse deleteDedupEvent(String connstr) throws Exception {
		return MasterMSPMBeanInvoker.deleteDedupEvent(_probe,connstr);
	}

	public RmiResponse addEnterprise(EnterpriseObject ent) throws Exception {
		return MasterMSPMBeanInvoker.addEnterprise(_probe,ent);
	}

	public RmiResponse addDedupEvent(DedupEventObject dedupEventObject) throws Exception {
		return MasterMSPMBeanInvoker.addDedupEvent(_probe,dedupEventObject);
	}

	public RmiResponse getClearTraps() throws Exception {
		return MasterMSPMBeanInvoker.getClearTraps(_probe);
	}

	public RmiResponse getClearConfig() throws Exception {
		return MasterMSPMBeanInvoker.getClearConfig(_probe);
	}

	public RmiResponse addClear(ClearTrapObject clear) throws Exception {
		return MasterMSPMBeanInvoker.addClear(_probe,clear);
	}

	public RmiResponse changeClear(String key, String value) throws Exception {
		return MasterMSPMBeanInvoker.changeClear(_probe,key,value);
	}

	public RmiResponse modifyBeClear(String clearId, ToBeClearedTrapObject beclear)
			throws Exception {
		return MasterMSPMBeanInvoker.modifyBeClear(_probe,clearId,beclear);
	}

	public RmiResponse modifyClearNode(ClearTrapObject ct) throws Exception {
		return MasterMSPMBeanInvoker.modifyClearNode(_probe,ct);
	}

	public RmiResponse deleteClear(String clearId) throws Exception {
		return MasterMSPMBeanInvoker.deleteClear(_probe,clearId);
	}
	public RmiResponse getDedupEvents() throws Exception {
		return MasterMSPMBeanInvoker.getDedupEvents(_probe);
	}
	/**
	 * Returns a boolean from the invoker, while the neighbouring trap-configuration calls return
	 * RmiResponse objects.
	 */
	public boolean modifyEscalation(RealSchedule schedule) throws Exception {
		return MasterMSPMBeanInvoker.modifyEscalation(_probe,schedule);
	}

	public EscalationSchedule getEscalationData() throws Exception {
		return MasterMSPMBeanInvoker.getEscalationData(_probe);
	}
	public RmiResponse getSNMPV3Properties() throws Exception {
		return MasterMSPMBeanInvoker.getSNMPV3Properties(_probe);
	}

	public RmiResponse addSNMPV3Property(TrapProperties prop) throws Exception {
		return MasterMSPMBeanInvoker.addSNMPV3Property(_probe,prop);
	}

	public RmiResponse modifySNMPV3Property(TrapProperties prop) throws Exception {
		return MasterMSPMBeanInvoker.modifySNMPV3Property(_probe,prop);
	}

	/**
	 * The host name and engine id are passed as a pair along with the probe.
	 */
	public RmiResponse deleteSNMPV3Property(String hostName, String engineID)
			throws Exception {
		return MasterMSPMBeanInvoker.deleteSNMPV3Property(_probe,hostName,engineID);
	}
	
	
	public Object[] getEmailTemplate() throws Exception {
		return MasterMSPMBeanInvoker.getEmailTemplate(_probe);
	}

	public void applyEmailTemplate(boolean customizableTemplate, String subject,
			boolean binHTML, String message) throws Exception {
		MasterMSPMBeanInvoker.applyEmailTemplate(_probe,customizableTemplate, subject, 
				binHTML, message);
	}
	public List getExpressions() throws Exception {
		return MasterMSPMBeanInvoker.getExpressions(_probe);
	}

	public IExpression getSpecialExpression(String name) throws Exception {
		return MasterMSPMBeanInvoker.getSpecialExpression(_probe, name);
	}

	public void saveExpressionFavorite(String name, String content)
			throws Exception {
		MasterMSPMBeanInvoker.saveExpressionFavorite(_probe,name, content);
	}

	public boolean deleteExpression(String name) throws Exception {
		return MasterMSPMBeanInvoker.deleteExpression(_probe,name);
	}

	/**
	 * The old and new names and the variables Vector are forwarded as given. The returned
	 * expression comes from the invoker, not from these arguments.
	 */
	public IExpression updateExpression(String oldName, String newName,
			String content, Vector variables) throws Exception {
		return MasterMSPMBeanInvoker.updateExpression(_probe,oldName, newName, content, variables);
	}

	/**
	 * Unlike the other clear-configuration calls above, this one passes no probe.
	 */
	public RmiResponse changeDBClearConfig(String trapType, String param) throws Exception {

		return MasterMSPMBeanInvoker.changeDBClearConfig(trapType, param);
	}

	public Map getPerformanceConfig() throws Exception {
		return MasterMSPMBeanInvoker.getPerformanceConfig(_probe);
	}

	public void updatePerformanceConfig(Map configMap) throws Exception {
		MasterMSPMBeanInvoker.updatePerformanceConfig(_probe,configMap);
	}
	/**
	 * The three parallel lists are forwarded unchanged; nothing here checks that their lengths
	 * match.
	 */
	public boolean putTimebucketBulk(List timebucketList, List customerIdList, List groupIdList)  throws Exception {
		return MasterMSPMBeanInvoker.putTimebucketBulk(_probe,timebucketList,customerIdList,groupIdList);
	}
	public long storeRemoteHost(RemoteHost host) throws Exception {
		return MasterMSPMBeanInvoker.storeRemoteHost(_probe,host);
	}

	public List getRemoteHosts(int type) throws Exception {
		return MasterMSPMBeanInvoker.getRemoteHosts(_probe,type);
	}

	public boolean modifyRemoteHost(RemoteHost host) throws Exception {
		return MasterMSPMBeanInvoker.modifyRemoteHost(_probe,host);
	}

	public List getAllFlagedRemoteHosts() throws Exception {
		return MasterMSPMBeanInvoker.getAllFlagedRemoteHosts(_probe);
	}

	public boolean removeRemoteHost(long hostId) throws Exception {
		return MasterMSPMBeanInvoker.removeRemoteHost(_probe,hostId);
	}
	public List removeDependentMonitors(List monitorList) throws Exception {
		return MasterMSPMBeanInvoker.removeDependentMonitors(_probe,monitorList);
	}

	public boolean resetDependency(List monitorList) throws Exception {
		return MasterMSPMBeanInvoker.resetDependency(_probe,monitorList);
	}

	public long storeGroup(Group group) throws Exception {
		return MasterMSPMBeanInvoker.storeGroup(_probe,group);
	}

	public boolean modifyMonitorGroupId(long monitorId, long groupId)
			throws Exception {
		return MasterMSPMBeanInvoker.modifyMonitorGroupId(_probe,monitorId,groupId);
	}

	/**
	 * Both this instance's probe and the probeId argument are sent, so the two may name different
	 * probes.
	 */
	public List removeGroup(long groupId, int probeId) throws Exception {
		return MasterMSPMBeanInvoker.removeGroup(_probe,groupId, probeId);
	}

	public boolean modifyGroupName(Group group) throws Exception {
		return MasterMSPMBeanInvoker.modifyGroupName(_probe,group);
	}

	/**
	 * The graph data is saved without the probe.
	 */
	public boolean saveGraph(GraphData gd) throws Exception {
		return MasterMSPMBeanInvoker.saveGraph(gd);
	}
	public List getRecentQueryResults(long monitorId, long start) throws Exception {
		return MasterMSPMBeanInvoker.getRecentQueryResults(_probe,monitorId, start);
	}

	public List getInverseDependencies(int probeId) throws Exception {
		return MasterMSPMBeanInvoker.getInverseDependencies(_probe,probeId);
	}

	public List getMonitorGraphDataList() throws Exception {
		return MasterMSPMBeanInvoker.getMonitorGraphDataList(_probe);
	}

	public PerformanceGraph getPerformanceGraph(int id) throws Exception {
		return MasterMSPMBeanInvoker.getPerformanceGraph(_probe,id);
	}

	/**
	 * The int argument is forwarded in place of this instance's probe, so the suspension applies
	 * to whichever probe the caller names.
	 */
	public boolean setMonitorSuspended(int probe, boolean suspended,
			long timeout) throws Exception {
		return MasterMSPMBeanInvoker.setMonitorSuspended(probe,suspended,timeout);
	}
	/**
	 * Four parallel lists are forwarded with the probe in their given order; no alignment between
	 * them is checked here.
	 */
	public boolean putMonitorBulk(List monitorList, List connstrList,List valueList, List clearValueList) throws Exception {
		return MasterMSPMBeanInvoker.putMonitorBulk(_probe,monitorList,connstrList,valueList,clearValueList);
	}
	public boolean modifyDirectDependency(List depList) throws Exception {
		return MasterMSPMBeanInvoker.modifyDirectDependency(_probe,depList);
	}

	public List dealImportMonitors(List importMonitorList, List monitorData,List reload, List groupId) throws Exception {
		return MasterMSPMBeanInvoker.dealImportMonitors(_probe,importMonitorList,monitorData,reload,groupId);
	}
	//discovery
	public boolean isNodeReachable(String address) throws Exception {
		return MasterMSPMBeanInvoker.isNodeReachable(_probe.getId(),address);
	}

	public NetworkNodeBean createNode(InsertOption io) throws Exception {
		return MasterMSPMBeanInvoker.createNode(_probe.getId(),io);
	}

	/**
	 * Neither the probe nor its id is passed; the node id and name are forwarded alone and the
	 * invoker's boolean is returned.
	 */
	public boolean getNodeByName(long nodeId, String nodeName)  throws Exception {
		return MasterMSPMBeanInvoker.getNodeByName(nodeId,nodeName);
	}

	public void clearDiscoveryStatus() throws Exception {
		MasterMSPMBeanInvoker.clearDiscoveryStatus(_probe.getId());
		
	}

	public DiscoveryStatus getDiscoveryStatus() throws Exception {
		return MasterMSPMBeanInvoker.getDiscoveryStatus(_probe.getId());
	}

	/**
	 * The account argument is not forwarded; the options are fetched for this probe alone.
	 */
	public DiscoveryOptionsData getDiscoveryOptions(String account)throws Exception {
		return MasterMSPMBeanInvoker.getDiscoveryOptionsData(_probe);
	}

	public ReadCommunity[] getReadCommunities() throws Exception {
		return MasterMSPMBeanInvoker.getReadCommunities(_probe);
	}

	/**
	 * As with getDiscoveryOptions, account is not sent on, and the data is saved against this
	 * probe.
	 */
	public boolean saveDiscoveryOptions(String account, DiscoveryOptionsData opts) throws Exception {
		return MasterMSPMBeanInvoker.saveDiscoveryOptions(_probe,opts);
	}

	/**
	 * This call goes to the DiscoveryOptions singleton rather than the invoker, keyed by account
	 * with no probe involved.
	 */
	public boolean saveSshHosts(String account, String content) throws Exception{
		return DiscoveryOptions.getInstance().saveSshHosts(account,content);
	}
	
	public boolean saveReadCommunities(ReadCommunity[] communities) throws Exception {
		return MasterMSPMBeanInvoker.saveReadCommunities(_probe,communities);
	}

	public DiscoverySchedule getScheduleData() throws Exception {
		return MasterMSPMBeanInvoker.getScheduleData(_probe);
	}

	public boolean modifyRealSchedule(RealSchedule schedule) throws Exception {
		return MasterMSPMBeanInvoker.modifyRealSchedule(_probe,schedule);
	}

	/**
	 * Discovery runs first, with the callback client, and the probe's data is saved only after it
	 * returns. If discoverProbe throws, the save never happens and the exception propagates.
	 */
	public RmiResponse doDiscovery(ICallbackClient cbClient) throws Exception {
		RmiResponse resp= MasterMSPMBeanInvoker.discoverProbe(_probe,cbClient);
		// Called whatever the response contains, so a response that reports a problem is still
		// followed by a save.
		MasterMSPMBeanInvoker.saveProbeData(_probe.getId());
		return resp;
	}

	/**
	 * Stops discovery for this probe only.
	 */
	public void stopDiscovery() throws Exception {
		 MasterMSPMBeanInvoker.stopDiscovery(_probe);
	}

	public StatisticData getLastStatisticData() throws Exception {
		return MasterMSPMBeanInvoker.getLastStatisticData(_probe);
	}

	public VlanData getVlanData() throws Exception {
		return MasterMSPMBeanInvoker.getVlanData(_probe);
	}

	public List getExtMediation() throws Exception {
		return MasterMSPMBeanInvoker.getExtMediation(_probe);
	}

	public String getExtMediationText() throws Exception {
		return MasterMSPMBeanInvoker.getExtMediationText(_probe);
	}

	public boolean addMediation(MediationData md) throws Exception {
		return MasterMSPMBeanInvoker.addMediation(_probe,md);
	}
	public boolean deleteMediation(String deviceJavaClass, String deviceName) throws Exception {
		return MasterMSPMBeanInvoker.deleteMediation(_probe, deviceJavaClass, deviceName);
	}
	public boolean modifyMediation(MediationData md) throws Exception {
		return MasterMSPMBeanInvoker.modifyMediation(_probe,md);
	}
	public boolean 	updateDeviceType(MediationData md, String devicejava, String deviceName) throws Exception {
		return MasterMSPMBeanInvoker.updateDeviceType(_probe, md, devicejava, deviceName);
	}
	/**
	 * The node option is forwarded without the probe.
	 */
	public boolean updateNode(NodeOption option) throws Exception {
		return MasterMSPMBeanInvoker.updateNode(option);
	}
	/**
	 * The file path is forwarded with the probe; the int status from the invoker comes back
	 * unchanged.
	 */
	public int applyLicense(String filePath) throws Exception {
		return MasterMSPMBeanInvoker.applyLicense(_probe,filePath);
	}
	//SNMPSession
	public SnmpSession createSnmpSession(int version, int retries, AgentProperties actProps) throws Exception {
		return MasterMSPMBeanInvoker.createSnmpSession(_probe,version,retries,actProps);
	}
	/**
	 * The monitor is exported by id without the probe, and the dom4j Element is returned as built
	 * by the invoker.
	 */
	public Element exportMonitor(int monitorId)
			throws Exception {
		return MasterMSPMBeanInvoker.exportMonitor(monitorId);
	}
	/**
	 * Single-OID form; the String[] overload below sends several OIDs in one request.
	 */
	public SnmpPdu snmpGetRequest(AgentProperties config, String args)
			throws Exception{
		return MasterMSPMBeanInvoker.snmpGetRequest(_probe, config,args);
	}
	
	public SnmpPdu snmpGetRequest(AgentProperties config, String[] args)
			throws Exception{
		return MasterMSPMBeanInvoker.snmpGetRequest(_probe, config,args);
	}
	public SnmpTableModel snmpGetTable(AgentProperties config, String args)
			throws Exception{
		return MasterMSPMBeanInvoker.snmpGetTable(_probe, config,args);
	}
	
	/**
	 * The extra count argument is passed straight through; the three-argument form leaves it to
	 * the invoker.
	 */
	public SnmpTableModel snmpGetTable(AgentProperties config, String args,
			int count)
			throws Exception{
		return MasterMSPMBeanInvoker.snmpGetTable(_probe, config,args,count);
	}
	
   	/**
   	 * nonrep and repetition are forwarded as given, with no range check here.
   	 */
   	public SnmpPdu snmpGetBulkRequest(AgentProperties config, String[] oids, int nonrep, int repetition)
   			throws Exception{
   		return MasterMSPMBeanInvoker.snmpGetBulkRequest(_probe, config,oids,nonrep,repetition);
   	}
   	
	public SnmpVarBind[] snmpGetSubtree(AgentProperties config, String rootOid)
			throws Exception{
		return MasterMSPMBeanInvoker.snmpGetSubtree(_probe, config,rootOid);
	}
	
	public SnmpVarBind[] snmpGetTableColumn(AgentProperties config, String oid)
			throws Exception{
		return MasterMSPMBeanInvoker.snmpGetTableColumn(_probe, config,oid);
	}
	/**
	 * This overload returns a ResultValue. The four-argument testConnection below returns a
	 * ProcessResult and takes a type and an operation instead of a timeout.
	 */
	public ResultValue testConnection(String host, Long port, Integer timeout)
			throws Exception{
		return MasterMSPMBeanInvoker.testConnection(_probe, host,port,timeout);
	}
	
	public Integer getConstantID(String monitorType) throws Exception{
		return MasterMSPMBeanInvoker.getConstantID(_probe, monitorType);
	}
	
	public List getTestRunResults(Monitor monitor) throws Exception{
		return MasterMSPMBeanInvoker.getTestRunResults(_probe, monitor);
	}
	public boolean updateScheduledDownTime(ScheduledDownTime downTime)
			throws Exception {
		return MasterMSPMBeanInvoker.updateScheduledDownTime(_probe, downTime);
	}
	public ScheduledDownTime getScheduledDownTime() throws Exception {
		return MasterMSPMBeanInvoker.getScheduledDownTime(_probe);
	}
	public ProcessResult testConnection(String host, Long port, Integer type, String operation)
			throws Exception{
		return MasterMSPMBeanInvoker.testConnection(_probe, host,port,type,operation);
	}
	
	  
	/**
	 * All four arguments are forwarded after the probe, in order, including the nullable wrapper
	 * types.
	 */
	public ProcessResult getProperties(Long timeout, Integer type, String class2,
			String daemonName) throws Exception{
		return MasterMSPMBeanInvoker.getProperties(_probe, timeout,type,class2,daemonName);
	}
	
	/**
	 * Gets the exchange instance.
	 * 
	 * @throws Exception
	 */

	public RmiResponse getExchangeInstance(String server, Long port)
			throws Exception {
		return MasterMSPMBeanInvoker.getExchangeInstance(_probe, server, port);
	}
	/**
	 * Neither the probe nor its id is passed; the type and path alone decide what the invoker
	 * updates.
	 */
	public boolean updateAction(int type, String path) throws Exception{
		return MasterMSPMBeanInvoker.updateAction(type,path);
	}
	public String getCreateNodeIpByName(String ipList) throws Exception{
		return MasterMSPMBeanInvoker.getCreateNodeIpByName(_probe,ipList);
	}
	
	/**
	 * The port, connection string and list are forwarded with the probe, and the invoker's
	 * response is returned as is.
	 */
	public RmiResponse getMssqlData(Long port, String connect, List<String> list) throws Exception{
		return MasterMSPMBeanInvoker.getMssqlData(_probe,port,connect,list);
	}
}
