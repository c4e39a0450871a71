/*
 * Exposes the server's management operations (monitors, trap receiving with its enterprise, dedup,
 * clear and escalation settings, mail, expressions, performance data, remote hosts, groups,
 * discovery, mediation, probes, authentication, SNMP queries and connection tests) by forwarding
 * each call to the object returned by ActionProxy.getInstance(). Proxy holds no state besides a
 * logger and looks that instance up again in every operation, so its behaviour is entirely that of
 * ActionProxy. Arguments and return values pass through unchanged, and exceptions propagate to the
 * caller. saveDiscoveryOptions is the one method that catches and logs instead.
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
import com.bratavik.common.discovery.StatisticData;
import com.bratavik.common.discovery.VlanData;
import com.bratavik.common.expression.IExpression;
import com.bratavik.common.graph.GraphData;
import com.bratavik.common.graph.GraphScheduleBean;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.msp.Authentication;
import com.bratavik.common.msp.PortMap;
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

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.dom4j.Element;

/**
 * The class Proxy paired with the interface ProxyMBean follows the JMX standard MBean naming
 * convention, under which the management operations are the ones declared through the interface,
 * here all inherited from IProxy.
 */
public class Proxy implements ProxyMBean {
    /**
     * Only saveDiscoveryOptions writes to this logger; every other method leaves logging of a
     * failure to whoever catches the propagated exception.
     */
    private static final Logger _logger = Logger.getLogger(Proxy.class
            .getName());

    /**
     * Nothing is initialised and no ActionProxy reference is captured, so creating a Proxy does no
     * work and each later call looks the instance up itself.
     */
    public Proxy() {
    }

    /**
     * Callers get the Monitor that ActionProxy hands back, which need not be the same object as
     * the argument, so keep the returned reference.
     */
    public Monitor addMonitor(Monitor monitor, long probeId) throws Exception {
        return ActionProxy.getInstance().addMonitor(monitor, probeId);
    }

    /**
     * Monitor ids are int here and in testMonitor, resetDependency(int), getInverseDependencies,
     * setMonitorSuspended and exportMonitor, while removeMonitors and the bulk methods take raw
     * Lists whose element type only ActionProxy decides.
     */
    public boolean removeMonitor(int monitorId) throws Exception {
        return ActionProxy.getInstance().removeMonitor(monitorId);
    }

    public boolean removeMonitors(List monitors) throws Exception {
        return ActionProxy.getInstance().removeMonitors(monitors);
    }

    /**
     * This single-monitor form takes no probeId; the overload taking a List and a probeId forwards
     * to a separate ActionProxy method, so changing one leaves the other as it was.
     */
    public boolean resetDependency(int monitorId) throws Exception {
        return ActionProxy.getInstance().resetDependency(monitorId);
    }

    /**
     * Forwards to a different ActionProxy method than modifyMonitor and reports a plain boolean
     * instead of an RmiResponse, so callers must check the two outcomes differently.
     */
    public boolean modifyMonitorAndRemoveResults(Monitor monitor)
            throws Exception {
        return ActionProxy.getInstance()
                .modifyMonitorAndRemoveResults(monitor);
    }

    public RmiResponse modifyMonitor(Monitor monitor) throws Exception {
        return ActionProxy.getInstance().modifyMonitor(monitor);
    }

    /**
     * Works from the monitor id alone; getTestRunResults further down takes a whole Monitor plus a
     * probeId instead.
     */
    public List testMonitor(int id) throws Exception {
        return ActionProxy.getInstance().testMonitor(id);
    }

    /**
     * Start and stop return an RmiResponse array whose length ActionProxy sets, while
     * getTrapReceiverStatus returns a single RmiResponse.
     */
    public RmiResponse[] startTrapReceiver(long probeId) throws Exception {
        return ActionProxy.getInstance().startTrapReceiver(probeId);
    }

    public RmiResponse[] stopTrapReceiver(long probeId) throws Exception {
        return ActionProxy.getInstance().stopTrapReceiver(probeId);
    }

    public RmiResponse getTrapReceiverStatus(long probeId) throws Exception {
        return ActionProxy.getInstance().getTrapReceiverStatus(probeId);
    }

    /**
     * Severity is a boxed Short, so a null reaches ActionProxy as is rather than failing at this
     * layer.
     */
    public RmiResponse setSeverityInTrap(TrapObject trap, Short severity)
            throws Exception {
        return ActionProxy.getInstance().setSeverityInTrap(trap, severity);
    }

    public RmiResponse removeTraps(Collection traps) throws Exception {
        return ActionProxy.getInstance().removeTraps(traps);
    }

    /**
     * clear and acknowledge take the same ClearInfo type and differ only in which ActionProxy
     * method receives it.
     */
    public RmiResponse clear(ClearInfo clearInfo) throws Exception {
        return ActionProxy.getInstance().clear(clearInfo);
    }

    public RmiResponse acknowledge(ClearInfo clearInfo) throws Exception {
        return ActionProxy.getInstance().acknowledge(clearInfo);
    }

    public RmiResponse sendMail(Email email) throws Exception {
        return ActionProxy.getInstance().sendMail(email);
    }

    public RmiResponse isSmtpServerConfigured() throws Exception {
        return ActionProxy.getInstance().isSmtpServerConfigured();
    }

    /**
     * ping and traceRoute return nothing, so the only thing a caller learns from this layer is
     * whether an exception was thrown.
     */
    public void ping(RemoteTarget target) throws Exception {
        ActionProxy.getInstance().ping(target);
    }

    public void traceRoute(RemoteTarget target) throws Exception {
        ActionProxy.getInstance().traceRoute(target);
    }

    public RmiResponse getGeneralAlarmConfig(long probeId) throws Exception {
        return ActionProxy.getInstance().getGeneralAlarmConfig(probeId);
    }

    public RmiResponse getAlarmMailSetting(long probeId) throws Exception {
        return ActionProxy.getInstance().getAlarmMailSetting(probeId);
    }

    public List getGeneralMailTimePairList(long probeId) throws Exception {
        return ActionProxy.getInstance().getGeneralMailTimePairList(probeId);
    }

    /**
     * The Properties object is forwarded untouched; which keys matter is decided by ActionProxy.
     */
    public RmiResponse updateGeneralAlarmConfig(Properties config, long probeId)
            throws Exception {
        return ActionProxy.getInstance()
                .updateGeneralAlarmConfig(config, probeId);
    }

    /**
     * Recipients, subject and sender are forwarded in that order with probeId last; subject and
     * from are both Strings, so swapping them still compiles.
     */
    public RmiResponse configTrapMail(List addTos, String subject, String from,
            long probeId) throws Exception {
        return ActionProxy.getInstance().configTrapMail(addTos, subject, from,
                probeId);
    }

    public void updatePingSchedule(GraphScheduleBean item, long probeId)
            throws Exception {
        ActionProxy.getInstance().updatePingSchedule(item, probeId);
    }

    /**
     * From here through getDedupEvents, the enterprise, dedup and clear settings follow one shape:
     * an object or a string key plus a trailing probeId, answered with an RmiResponse.
     */
    public RmiResponse getEnterprises(long probeId) throws Exception {
        return ActionProxy.getInstance().getEnterprises(probeId);
    }

    public RmiResponse modifyEnterprise(EnterpriseObject eObj, long probeId)
            throws Exception {
        return ActionProxy.getInstance().modifyEnterprise(eObj, probeId);
    }

    public RmiResponse getDedupConfig(long probeId) throws Exception {
        return ActionProxy.getInstance().getDedupConfig(probeId);
    }

    public RmiResponse deleteEnterprise(String eName, long probeId)
            throws Exception {
        return ActionProxy.getInstance().deleteEnterprise(eName, probeId);
    }

    /**
     * The old name comes first and the new name second; swapping the two Strings compiles without
     * complaint, so argument order is the only guard.
     */
    public RmiResponse changeDedup(String oldName, String newName, long probeId)
            throws Exception {
        return ActionProxy.getInstance().changeDedup(oldName, newName, probeId);
    }

    public RmiResponse modifyDedupEvent(DedupEventObject event, long probeId)
            throws Exception {
        return ActionProxy.getInstance().modifyDedupEvent(event, probeId);
    }

    public RmiResponse deleteDedupEvent(String oidName, long probeId)
            throws Exception {
        return ActionProxy.getInstance().deleteDedupEvent(oidName, probeId);
    }

    public RmiResponse addEnterprise(EnterpriseObject eObj, long probeId)
            throws Exception {
        return ActionProxy.getInstance().addEnterprise(eObj, probeId);
    }

    public RmiResponse addDedupEvent(DedupEventObject event, long probeId)
            throws Exception {
        return ActionProxy.getInstance().addDedupEvent(event, probeId);
    }

    public RmiResponse getClearTraps(long probeId) throws Exception {
        return ActionProxy.getInstance().getClearTraps(probeId);
    }

    public RmiResponse getClearConfig(long probeId) throws Exception {
        return ActionProxy.getInstance().getClearConfig(probeId);
    }

    public RmiResponse addClear(ClearTrapObject clearObj, long probeId)
            throws Exception {
        return ActionProxy.getInstance().addClear(clearObj, probeId);
    }

    /**
     * Uses the same old-then-new order as changeDedup, here for fault OIDs.
     */
    public RmiResponse changeClear(String oldFaultOid, String newFaultOid,
            long probeId) throws Exception {
        return ActionProxy.getInstance().changeClear(oldFaultOid, newFaultOid,
                probeId);
    }

    /**
     * Names the clear entry by clearName and carries the ToBeClearedTrapObject separately, unlike
     * modifyClearNode, which passes a whole ClearTrapObject.
     */
    public RmiResponse modifyBeClear(String clearName, ToBeClearedTrapObject tO,
            long probeId) throws Exception {
        return ActionProxy.getInstance().modifyBeClear(clearName, tO, probeId);
    }

    public RmiResponse modifyClearNode(ClearTrapObject cTO, long probeId)
            throws Exception {
        return ActionProxy.getInstance().modifyClearNode(cTO, probeId);
    }

    public RmiResponse deleteClear(String oid, long probeId) throws Exception {
        return ActionProxy.getInstance().deleteClear(oid, probeId);
    }

    public RmiResponse getDedupEvents(long probeId) throws Exception {
        return ActionProxy.getInstance().getDedupEvents(probeId);
    }

    /**
     * Escalation breaks the RmiResponse pattern: modifying returns a boolean, and reading returns
     * an EscalationSchedule directly.
     */
    public boolean modifyEscalation(RealSchedule schedule, long probeId)
            throws Exception {
        return ActionProxy.getInstance().modifyEscalation(schedule, probeId);
    }

    public EscalationSchedule getEscalationData(long probeId) throws Exception {
        return ActionProxy.getInstance().getEscalationData(probeId);
    }

    public RmiResponse getSNMPV3Properties(long probeId) throws Exception {
        return ActionProxy.getInstance().getSNMPV3Properties(probeId);
    }

    public RmiResponse addSNMPV3Property(TrapProperties property, long probeId)
            throws Exception {
        return ActionProxy.getInstance().addSNMPV3Property(property, probeId);
    }

    public RmiResponse modifySNMPV3Property(TrapProperties property,
            long probeId) throws Exception {
        return ActionProxy.getInstance()
                .modifySNMPV3Property(property, probeId);
    }

    /**
     * An SNMPv3 property is deleted by engineID and pType together, while add and modify pass the
     * whole TrapProperties.
     */
    public RmiResponse deleteSNMPV3Property(String engineID, String pType,
            long probeId) throws Exception {
        return ActionProxy.getInstance().deleteSNMPV3Property(engineID, pType,
                probeId);
    }

    /**
     * Returns an untyped Object[]; what each slot holds is set by ActionProxy, so callers must
     * follow its layout.
     */
    public Object[] getEmailTemplate(long probeId) throws Exception {
        return ActionProxy.getInstance().getEmailTemplate(probeId);
    }

    /**
     * The two booleans sit in the first and third positions around subject, so swapping
     * needOverwrite and isHtml still compiles.
     */
    public void applyEmailTemplate(boolean needOverwrite, String subject,
            boolean isHtml, String body, long probeId) throws Exception {
        ActionProxy.getInstance().applyEmailTemplate(needOverwrite, subject,
                isHtml, body, probeId);
    }

    public List getExpressions(long probeId) throws Exception {
        return ActionProxy.getInstance().getExpressions(probeId);
    }

    public IExpression getSpecialExpression(String name, long probeId)
            throws Exception {
        return ActionProxy.getInstance().getSpecialExpression(name, probeId);
    }

    public void saveExpressionFavorite(String name, String className,
            long probeId) throws Exception {
        ActionProxy.getInstance().saveExpressionFavorite(name, className,
                probeId);
    }

    public boolean deleteExpression(String name, long probeId) throws Exception {
        return ActionProxy.getInstance().deleteExpression(name, probeId);
    }

    /**
     * Passes oldName together with the new name, content and params; the returned IExpression
     * comes from ActionProxy, not built here.
     */
    public IExpression updateExpression(String oldName, String name,
            String content, Vector params, long probeId) throws Exception {
        return ActionProxy.getInstance().updateExpression(oldName, name,
                content, params, probeId);
    }

    /**
     * Takes no probeId, and both the on/off flag and the trash time travel as unparsed Strings.
     */
    public RmiResponse changeDBClearConfig(String isOn, String trashTime)
            throws Exception {
        return ActionProxy.getInstance().changeDBClearConfig(isOn, trashTime);
    }

    public Map getPerformanceConfig(long probeId) throws Exception {
        return ActionProxy.getInstance().getPerformanceConfig(probeId);
    }

    public void updatePerformanceConfig(Map args, long probeId)
            throws Exception {
        ActionProxy.getInstance().updatePerformanceConfig(args, probeId);
    }

    /**
     * The three raw Lists are forwarded untouched; any agreement in their sizes or order is left
     * to ActionProxy.
     */
    public boolean putTimebucketBulk(List r, List xv, List yv, long probeId)
            throws Exception {
        return ActionProxy.getInstance().putTimebucketBulk(r, xv, yv, probeId);
    }

    /**
     * The returned long is whatever ActionProxy produces; storeGroup has the same shape.
     */
    public long storeRemoteHost(RemoteHost rh, long probeId) throws Exception {
        return ActionProxy.getInstance().storeRemoteHost(rh, probeId);
    }

    public boolean modifyRemoteHost(RemoteHost rh, long probeId)
            throws Exception {
        return ActionProxy.getInstance().modifyRemoteHost(rh, probeId);
    }

    public List getRemoteHosts(int type, long probeId) throws Exception {
        return ActionProxy.getInstance().getRemoteHosts(type, probeId);
    }

    public List getAllFlagedRemoteHosts(long probeId) throws Exception {
        return ActionProxy.getInstance().getAllFlagedRemoteHosts(probeId);
    }

    /**
     * Takes a long rather than a RemoteHost, although storeRemoteHost and modifyRemoteHost take
     * the object.
     */
    public boolean removeRemoteHost(long rh, long probeId) throws Exception {
        return ActionProxy.getInstance().removeRemoteHost(rh, probeId);
    }

    /**
     * Reports its outcome as a List rather than a boolean, as removeGroup also does.
     */
    public List removeDependentMonitors(List list, long probeId)
            throws Exception {
        return ActionProxy.getInstance().removeDependentMonitors(list, probeId);
    }

    public boolean resetDependency(List monitors, long probeId)
            throws Exception {
        return ActionProxy.getInstance().resetDependency(monitors, probeId);
    }

    public long storeGroup(Group group, long probeId) throws Exception {
        return ActionProxy.getInstance().storeGroup(group, probeId);
    }

    public boolean modifyMonitorGroupId(long gId, long id, long probeId)
            throws Exception {
        return ActionProxy.getInstance().modifyMonitorGroupId(gId, id, probeId);
    }

    /**
     * keepMonitor is an int flag passed on without any range check.
     */
    public List removeGroup(long groupId, int keepMonitor, long probeId)
            throws Exception {
        return ActionProxy.getInstance().removeGroup(groupId, keepMonitor, probeId);
    }

    public boolean modifyGroupName(Group group, long probeId) throws Exception {
        return ActionProxy.getInstance().modifyGroupName(group, probeId);
    }

    /**
     * saveGraph has no probeId argument, unlike the performance and group methods around it.
     */
    public boolean saveGraph(GraphData g) throws Exception {
        return ActionProxy.getInstance().saveGraph(g);
    }

    public List getRecentQueryResults(long id, long span, long probeId)
            throws Exception {
        return ActionProxy.getInstance().getRecentQueryResults(id, span, probeId);
    }

    public List getInverseDependencies(int monitorId) throws Exception {
        return ActionProxy.getInstance().getInverseDependencies(monitorId);
    }

    public List getMonitorGraphDataList(long probeId) throws Exception {
        return ActionProxy.getInstance().getMonitorGraphDataList(probeId);
    }

    public PerformanceGraph getPerformanceGraph(int id, long probeId)
            throws Exception {
        return ActionProxy.getInstance().getPerformanceGraph(id, probeId);
    }

    public boolean setMonitorSuspended(int monitorId, boolean isSuspended,
            long probeId) throws Exception {
        return ActionProxy.getInstance().setMonitorSuspended(monitorId, isSuspended, probeId);
    }

    /**
     * putMonitorBulk and dealImportMonitors each take four raw Lists plus probeId; with raw types
     * the compiler cannot catch a List passed in the wrong position.
     */
    public boolean putMonitorBulk(List monNew, List moids, List adds,
            List updates, long probeId) throws Exception {
        return ActionProxy.getInstance().putMonitorBulk(monNew, moids, adds, updates, probeId);
    }

    public boolean modifyDirectDependency(List list, long probeId)
            throws Exception {
        return ActionProxy.getInstance().modifyDirectDependency(list, probeId);
    }

    public List dealImportMonitors(List o, List oldMetric, List adds,
            List updates, long probeId) throws Exception {
        return ActionProxy.getInstance().dealImportMonitors(o, oldMetric, adds,
                updates, probeId);
    }

    /**
     * From here through updateDeviceType, the discovery and mediation methods put probeId first
     * instead of last, so watch argument order when adding or calling them.
     */
    public boolean isNodeReachable(long probeId, String address)
            throws Exception {
        return ActionProxy.getInstance().isNodeReachable(probeId, address);
    }

    public NetworkNodeBean createNode(long probeId, InsertOption option)
            throws Exception {
        return ActionProxy.getInstance().createNode(probeId, option);
    }

    /**
     * Returns a boolean for a lookup by name, while getCreateNodeIpByName returns a String for the
     * same pair of arguments.
     */
    public boolean getNodeByName(long probeId, String name) throws Exception {
        return ActionProxy.getInstance().getNodeByName(probeId, name);
    }

    public DiscoveryOptionsData getDiscoveryOptions(long probeId, String type)
            throws Exception {
        return ActionProxy.getInstance().getDiscoveryOptions(probeId, type);
    }

    /**
     * Any Throwable, Errors included, is logged and turned into false, so despite the throws
     * clause nothing escapes and callers cannot tell a failure from a plain false result.
     */
    public boolean saveDiscoveryOptions(long probeId, String type,
            DiscoveryOptionsData option) throws Exception {
        try {
            return ActionProxy.getInstance().saveDiscoveryOptions(probeId, type,
                    option);
        } catch (Throwable t) {
            _logger.error("saveDiscoveryOptions", t);
            return false;
        }
    }

    public DiscoverySchedule getScheduleData(long probeId) throws Exception {
        return ActionProxy.getInstance().getScheduleData(probeId);
    }

    public boolean modifyRealSchedule(long probeId, RealSchedule schedule)
            throws Exception {
        return ActionProxy.getInstance().modifyRealSchedule(probeId, schedule);
    }

    /**
     * The ICallbackClient is passed on unchanged; stopDiscovery needs only the probeId.
     */
    public RmiResponse doDiscovery(long probeId, ICallbackClient client)
            throws Exception {
        return ActionProxy.getInstance().doDiscovery(probeId, client);
    }

    public void stopDiscovery(long probeId) throws Exception {
        ActionProxy.getInstance().stopDiscovery(probeId);
    }

    public StatisticData getLastStatisticData(long probeId) throws Exception {
        return ActionProxy.getInstance().getLastStatisticData(probeId);
    }

    public VlanData getVlanData(long probeId) throws Exception {
        return ActionProxy.getInstance().getVlanData(probeId);
    }

    public List getExtMediation(long probeId) throws Exception {
        return ActionProxy.getInstance().getExtMediation(probeId);
    }

    public boolean addMediation(long probeId, MediationData mediation)
            throws Exception {
        return ActionProxy.getInstance().addMediation(probeId, mediation);
    }

    public boolean deleteMediation(long probeId, String vendor, String model)
            throws Exception {
        return ActionProxy.getInstance().deleteMediation(probeId, vendor, model);
    }

    public boolean modifyMediation(long probeId, MediationData mediation)
            throws Exception {
        return ActionProxy.getInstance().modifyMediation(probeId, mediation);
    }

    /**
     * oldVendor and oldModel follow the MediationData and form the same vendor-and-model pair that
     * deleteMediation takes.
     */
    public boolean updateDeviceType(long probeId, MediationData mediation,
            String oldVendor, String oldModel) throws Exception {
        return ActionProxy.getInstance().updateDeviceType(probeId, mediation,
                oldVendor, oldModel);
    }

    /**
     * The NodeOption is the only argument; no probeId is passed.
     */
    public boolean updateNode(NodeOption option) throws Exception {
        return ActionProxy.getInstance().updateNode(option);
    }

    /**
     * None of the methods from here through getActiveProbes take a probeId; applyLicense,
     * deleteProbe, isActive and disConnectProbe do.
     */
    public List getAllProbes() throws Exception {
        return ActionProxy.getInstance().getAllProbes();
    }

    public PortMap getPortMap() throws Exception {
        return ActionProxy.getInstance().getPortMap();
    }

    public boolean setServicePorts(PortMap portMap) throws Exception {
        return ActionProxy.getInstance().setServicePorts(portMap);
    }

    public boolean addAuthentication(Authentication authentication)
            throws Exception {
        return ActionProxy.getInstance().addAuthentication(authentication);
    }

    public boolean removeAuthenticationByID(long id) throws Exception {
        return ActionProxy.getInstance().removeAuthenticationByID(id);
    }

    public boolean modifyAuthentication(Authentication authentication)
            throws Exception {
        return ActionProxy.getInstance().modifyAuthentication(authentication);
    }

    public List getAllAuthentications() throws Exception {
        return ActionProxy.getInstance().getAllAuthentications();
    }

    public List getActiveProbes() throws Exception {
        return ActionProxy.getInstance().getActiveProbes();
    }

    /**
     * Returns an int code from ActionProxy rather than a boolean, with license before probeId.
     */
    public int applyLicense(String license, long probeId) throws Exception {
        return ActionProxy.getInstance().applyLicense(license, probeId);
    }

    public boolean deleteProbe(long probeId) throws Exception {
        return ActionProxy.getInstance().deleteProbe(probeId);
    }

    public boolean isActive(long probeId) throws Exception {
        return ActionProxy.getInstance().isActive(probeId);
    }

    public void disConnectProbe(long probeId) throws Exception {
        ActionProxy.getInstance().disConnectProbe(probeId);
    }

    /**
     * probeType and port sit between probeId and the AgentProperties, so the long and int
     * arguments rely on position alone.
     */
    public SnmpSession createSnmpSession(long probeId, int probeType, int port,
            AgentProperties props) throws Exception {
        return ActionProxy.getInstance().createSnmpSession(probeId, probeType, port, props);
    }

    public Element exportMonitor(int mid) throws Exception {
        return ActionProxy.getInstance().exportMonitor(mid);
    }

    /**
     * The String and String[] overloads are chosen at compile time from the static type, so a bare
     * null literal for oid is ambiguous and will not compile.
     */
    public SnmpPdu snmpGetRequest(long probeId, AgentProperties props,
            String oid) throws Exception {
        return ActionProxy.getInstance().snmpGetRequest(probeId, props, oid);
    }

    public SnmpPdu snmpGetRequest(long probeId, AgentProperties props,
            String[] oid) throws Exception {
        return ActionProxy.getInstance().snmpGetRequest(probeId, props, oid);
    }

    public SnmpTableModel snmpGetTable(long probeId, AgentProperties props,
            String oid) throws Exception {
        return ActionProxy.getInstance().snmpGetTable(probeId, props, oid);
    }

    /**
     * Identical to the three-argument snmpGetTable except for the int timeout, which is forwarded
     * without conversion.
     */
    public SnmpTableModel snmpGetTable(long probeId, AgentProperties props,
            String oid, int timeout) throws Exception {
        return ActionProxy.getInstance().snmpGetTable(probeId, props, oid, timeout);
    }

    /**
     * Under SNMP GetBulk rules, with three oids and nonRepeaters 1, the first OID is fetched once
     * and the other two up to maxRepetitions times each.
     */
    public SnmpPdu snmpGetBulkRequest(long probeId, AgentProperties props,
            String[] oids, int nonRepeaters, int maxRepetitions)
            throws Exception {
        return ActionProxy.getInstance().snmpGetBulkRequest(probeId, props, oids, nonRepeaters,
                maxRepetitions);
    }

    /**
     * snmpGetSubtree and snmpGetTableColumn return a flat SnmpVarBind[] for one OID, whereas
     * snmpGetTable returns an SnmpTableModel.
     */
    public SnmpVarBind[] snmpGetSubtree(long probeId, AgentProperties props,
            String oid) throws Exception {
        return ActionProxy.getInstance().snmpGetSubtree(probeId, props, oid);
    }

    public SnmpVarBind[] snmpGetTableColumn(long probeId, AgentProperties props,
            String oid) throws Exception {
        return ActionProxy.getInstance().snmpGetTableColumn(probeId, props, oid);
    }

    /**
     * Down time is read and written as a single ScheduledDownTime per probeId.
     */
    public boolean updateScheduledDownTime(long probeId,
            ScheduledDownTime _timePeriod) throws Exception {
        return ActionProxy.getInstance().updateScheduledDownTime(probeId, _timePeriod);
    }

    public ScheduledDownTime getScheduledDownTime(long probeId)
            throws Exception {
        return ActionProxy.getInstance().getScheduledDownTime(probeId);
    }

    public List getTestRunResults(Monitor monitor, long probeId)
            throws Exception {
        return ActionProxy.getInstance().getTestRunResults(monitor, probeId);
    }

    /**
     * Unlike the other methods, this one declares no checked exceptions, so only unchecked
     * exceptions from ActionProxy can escape and callers need no try block.
     */
    public String getCreateNodeIpByName(long probeId, String name) {
        return ActionProxy.getInstance().getCreateNodeIpByName(probeId, name);
    }

	@Override
	public ResultValue testConnection(String host, Long probeType,
			Integer protocol, long probeId) throws Exception {
		return ActionProxy.getInstance().testConnection(host, probeType, protocol, probeId);
	}

	/**
	 * Adding the path selects this overload and its ProcessResult, where the shorter form returns
	 * a ResultValue.
	 */
	@Override
	public ProcessResult testConnection(String host, Long probeType,
			Integer protocol,String path, long probeId) throws Exception {
		return ActionProxy.getInstance().testConnection(host, probeType, protocol,path, probeId);
	}

	

}
