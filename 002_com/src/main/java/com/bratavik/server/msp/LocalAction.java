/*
 * Serves the CommonAction and SyncCalls operations inside the server process. Each call becomes
 * either an MBean operation invoked through one shared MBeanManager, or a direct call on a server
 * singleton or static helper such as Discovery, MediationProxy, WebImpl or the trap SQL classes.
 * For an MBean call, a method packs its arguments into an Object array and the matching parameter
 * type names into a String array, then casts the returned Object to its declared type. The static
 * ObjectName constants pick the target service, and the class holds no instance fields. Some
 * methods log failures and return null, false or RmiResponse.FALSE, while the rest let exceptions
 * reach the caller.
 */
package com.bratavik.server.msp;

import com.fenbetix.app.mibbrowser.SnmpUtil;
import com.fenbetix.app.mibbrowser.TraceRoutePanel;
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
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.PerformanceGraph;
import com.bratavik.common.performance.ProcessResult;
import com.bratavik.common.performance.ProtocolQueryResult;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ResultData;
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
import com.bratavik.common.util.TextProcessor;
import com.bratavik.common.util.TrapProperties;
import com.bratavik.common.util.callback.CallbackServer;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.discovery.Discovery;
import com.bratavik.server.discovery.DiscoveryOptions;
import com.bratavik.server.discovery.DiscoveryStatistic;
import com.bratavik.server.discovery.DiscoveryStatus;
import com.bratavik.server.discovery.MediationProxy;
import com.bratavik.server.discovery.VlanProxy;
import com.bratavik.server.discovery.ha.DiscoveryScheduleProvider;
import com.bratavik.server.graphtodb.GraphScheduleExecutorProxy;
import com.bratavik.server.performance.MonitorCache;
import com.bratavik.server.performance.MonitorExportHelper;
import com.bratavik.server.performance.MonitorGraphMBean;
import com.bratavik.server.performance.ProtocolQueryResultProcessor;
import com.bratavik.server.trapreceiver.ListenerSql;
import com.bratavik.server.trapreceiver.TrapCallbackServer;
import com.bratavik.server.trapreceiver.TrapReceiverSql;
import com.bratavik.server.util.BootFinder;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.LicenseServerProxy;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;
import com.bratavik.server.web.InsertLinkOption;
import com.bratavik.server.web.SaveViewOption;
import com.bratavik.server.web.WebImpl;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.management.ObjectName;

import org.apache.log4j.Logger;
import org.dom4j.Element;

/**
 * Where a method goes through MBeanManager, the operation name and the type-name array travel with
 * the arguments and together describe which operation is meant. The int and List forms of
 * resetDependency show this: they call the same operation name and differ only in their signature
 * strings.
 */
public class LocalAction implements CommonAction, SyncCalls {
    private static final Logger _logger = Logger.getLogger(LocalAction.class.getName());

    /**
     * Service names are built once at class load and shared by all calls. _objectNameSingle takes
     * schedule, group and remote-host writes. _objectNameMonitor serves monitor reads and test
     * runs. _objectNameTrapConfig and _objectNameTrapHelper split trap configuration from changes
     * to trap records.
     */
    private static final ObjectName _objectNameSingle = MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider");
    private static final ObjectName _objectNameTrapHelper = MBeanUtil.create("nMaster:service=TrapReceiverHelper");
    private static final ObjectName _objectNameTrapConfig = MBeanUtil.create("nMaster:service=TrapReceiverConfig");
    private static final ObjectName _objectNameSystem = MBeanUtil.create("nMaster:service=SystemStatus");
    private static final ObjectName _objectNameGraph = MBeanUtil.create("nMaster:service=GraphScheduleProvider");
    private static final ObjectName _objectNameEsca = MBeanUtil.create("nMaster:service=EscalationScheduleProvider");
    private static final ObjectName _objectNameExp = MBeanUtil.create("nMaster:service=expression");
    private static final ObjectName _objectNameMonitor = MBeanUtil.create("nMaster:service=PMDBMonitorProvider");
    private static final ObjectName _objectNameGraph2DB = MBeanUtil.create("nMaster:service=Graph2Db");
    private static final ObjectName _objectNameTopo = MBeanUtil.create("nMaster:service=TopoDiscovery");
    private static final ObjectName _objectNameDiscovery = MBeanUtil.create("nMaster:service=DiscoveryScheduleProvider");

    /**
     * Shared manager used for most invocations. updateMonitorGraph goes through
     * BootFinder.getServer() instead, and getRemoteHosts calls MBeanManager.getInstance() again
     * rather than using this field.
     */
    private static final MBeanManager _server = MBeanManager.getInstance();

    /**
     * Adds the monitor through addRealSchedule. The signature names RealSchedule, not Monitor, so
     * the operation is looked up by that declared type. Any failure, including a result that is
     * not a Monitor, is logged and turned into null, so callers must treat null as failure rather
     * than wait for an exception.
     */
    @Override
    public Monitor addMonitor(Monitor schedule) throws Exception {
        Object[] objs = {schedule};
        String[] strs = {RealSchedule.class.getName()};
        try {
            return (Monitor) _server.invoke(_objectNameSingle, "addRealSchedule", objs, strs);
        } catch (Exception e) {
            _logger.error("", e);
        }
        return null;
    }

    /**
     * The int is boxed to Integer in the argument array while the signature keeps the primitive
     * name int. A null Boolean result would throw on unboxing inside the try; that and any other
     * failure is logged and yields false.
     */
    @Override
    public boolean removeMonitor(int scheduleId) throws Exception {
        Object[] objs = {scheduleId};
        String[] strs = {int.class.getName()};
        try {
            return (Boolean) _server.invoke(_objectNameSingle, "removeRealSchedule", objs, strs);
        } catch (Exception e) {
            _logger.error("", e);
        }
        return false;
    }

    /**
     * Sends the whole id list as one argument, and the signature names java.util.List whatever
     * concrete list the caller supplied. Failures are logged and give false.
     */
    @Override
    public boolean removeMonitors(java.util.List scheduleIds) throws Exception {
        Object[] objs = {scheduleIds};
        String[] strs = {List.class.getName()};
        try {
            return (Boolean) _server.invoke(_objectNameSingle, "removeMonitors", objs, strs);
        } catch (Exception e) {
            _logger.error("", e);
        }
        return false;
    }

    /**
     * Single-id form of resetDependency. The List form further down calls the same operation name,
     * differs only in its signature, and has no catch-and-log fallback.
     */
    @Override
    public boolean resetDependency(int scheduleId) throws Exception {
        Object[] objs = {scheduleId};
        String[] strs = {int.class.getName()};
        try {
            return (Boolean) _server.invoke(_objectNameSingle, "resetDependency", objs, strs);
        } catch (Exception e) {
            _logger.error("", e);
        }
        return false;
    }

    /**
     * Unlike modifyMonitor, this signature names Monitor rather than RealSchedule, and failures
     * are logged and returned as false instead of thrown.
     */
    @Override
    public boolean modifyMonitorAndRemoveResults(Monitor schedule) throws Exception {
        Object[] objs = {schedule};
        String[] strs = {Monitor.class.getName()};
        try {
            return (Boolean) _server.invoke(_objectNameSingle, "modifyScheduleAndRemoveResults", objs, strs);
        } catch (Exception e) {
            _logger.error("", e);
        }
        return false;
    }

    /**
     * No catch here. An invoke failure, or a result that is not an RmiResponse, reaches the caller
     * as an exception.
     */
    @Override
    public RmiResponse modifyMonitor(Monitor schedule) throws Exception {
        Object[] objs = {schedule};
        String[] strs = {RealSchedule.class.getName()};
        return (RmiResponse) _server.invoke(_objectNameSingle, "modifySchedule", objs, strs);
    }

    /**
     * Looks up test-run results by monitor id on the monitor provider. getTestRunResults further
     * down calls the same operation with a whole Monitor instead of an int.
     */
    @Override
    public List testMonitor(int id) throws Exception {
        Object[] objs = {id};
        String[] strs = {int.class.getName()};
        return (List) _server.invoke(_objectNameMonitor, "getTestRunResults", objs, strs);
    }

    /**
     * Start and stop both call startOrStopTrapReceiver, with true to start and false to stop. The
     * signature names java.lang.Boolean, not the primitive boolean. The single response is wrapped
     * in a one-element array to fit the interface's return type.
     */
    @Override
    public RmiResponse[] startTrapReceiver() throws Exception {
        RmiResponse re = (RmiResponse) _server.invoke(_objectNameTrapConfig, "startOrStopTrapReceiver", new Object[]{true}, new String[]{Boolean.class.getName()});
        return new RmiResponse[]{re};
    }

    /**
     * Same operation as startTrapReceiver with false as the argument, and any failure propagates
     * in the same way.
     */
    @Override
    public RmiResponse[] stopTrapReceiver() throws Exception {
        RmiResponse re = (RmiResponse) _server.invoke(_objectNameTrapConfig, "startOrStopTrapReceiver", new Object[]{false}, new String[]{Boolean.class.getName()});
        return new RmiResponse[]{re};
    }

    /**
     * Argument order follows the signature: the trap first, then the severity. Failures are logged
     * and answered with RmiResponse.FALSE, so no exception from the invoke reaches the caller.
     */
    @Override
    public RmiResponse setSeverityInTrap(TrapObject trap, Short severity) throws Exception {
        String[] strs = {TrapObject.class.getName(), Short.class.getName()};
        Object[] objs = {trap, severity};
        try {
            return (RmiResponse) _server.invoke(_objectNameTrapHelper, "setSeverityInTrap", objs, strs);
        } catch (Exception e) {
            _logger.error("", e);
        }
        return RmiResponse.FALSE;
    }

    /**
     * The collection is passed as one argument to deleteTraps on the helper service. On failure
     * the error is logged and FALSE returned.
     */
    @Override
    public RmiResponse removeTraps(Collection tree) throws Exception {
        Object[] objs = {tree};
        String[] strs = {Collection.class.getName()};
        try {
            return (RmiResponse) _server.invoke(_objectNameTrapHelper, "deleteTraps", objs, strs);
        } catch (Exception e) {
            _logger.error("", e);
        }
        return RmiResponse.FALSE;
    }

    /**
     * clear and acknowledge take the same ClearInfo and differ only in the helper operation:
     * updateTrapForClear here, updateTrapForAck below. Both log failures and return
     * RmiResponse.FALSE.
     */
    @Override
    public RmiResponse clear(ClearInfo info) throws Exception {
        Object[] objs = {info};
        String[] strs = {ClearInfo.class.getName()};
        try {
            return (RmiResponse) _server.invoke(_objectNameTrapHelper, "updateTrapForClear", objs, strs);
        } catch (Exception e) {
            _logger.error("", e);
        }
        return RmiResponse.FALSE;
    }

    /**
     * Acknowledgement counterpart of clear. The ClearInfo goes unchanged to updateTrapForAck.
     */
    @Override
    public RmiResponse acknowledge(ClearInfo info) throws Exception {
        Object[] objs = {info};
        String[] strs = {ClearInfo.class.getName()};
        try {
            return (RmiResponse) _server.invoke(_objectNameTrapHelper, "updateTrapForAck", objs, strs);
        } catch (Exception e) {
            _logger.error("", e);
        }
        return RmiResponse.FALSE;
    }

    /**
     * Declares no checked exception, so every failure has to be absorbed here. It is logged and
     * FALSE is returned.
     */
    @Override
    public RmiResponse sendMail(Email mail) {
        Object[] objs={mail};
        String[] strs={Email.class.getName()};
        try {
            return (RmiResponse) _server.invoke(_objectNameTrapHelper,"sendMail",objs,strs);
        }
        catch (Exception e) {
            _logger.error("",e);
        }
        return RmiResponse.FALSE;
    }

    /**
     * Passes null for both arrays, the form used throughout for operations without parameters. On
     * any failure the answer is FALSE, so a failing service reads the same as an unconfigured SMTP
     * server.
     */
    @Override
    public RmiResponse isSmtpServerConfigured() {
        try {
            return (RmiResponse) _server.invoke(_objectNameTrapConfig,"isSmtpServerConfigured",null,null);
        }
        catch (Exception e) {
            _logger.error("",e);
            return RmiResponse.FALSE;
        }
    }

    /**
     * Skips the MBeans and hands signature and arguments straight to CallbackServer's
     * notifyAllClients. Client, host and id pass through unchanged.
     */
    @Override
    public void updateGraphByPortAlarms(ICallbackClient client, String host, String id, Class[] signature, Object[] arguments) {
        CallbackServer.getInstance().notifyAllClients(client, host, id, signature, arguments);
    }

    /**
     * Uses the static store on GraphScheduleExecutorProxy, while addProbePingFailBeans below goes
     * through its instance.
     */
    @Override
    public void storePingResult(Set resultData) {
        GraphScheduleExecutorProxy.store(resultData);
    }

    /**
     * The map is handed unchanged to the GraphScheduleExecutorProxy instance, and nothing is
     * returned.
     */
    @Override
    public void addProbePingFailBeans(Map map) {
        GraphScheduleExecutorProxy.getInstance().addProbePingFailBeans(map);
    }

    /**
     * Runs the ping through the SystemStatus MBean and discards any result. The overload
     * ping(String, int) further down calls TraceRoutePanel directly and returns a String.
     */
    @Override
    public void ping(RemoteTarget target) throws Exception {
        String[] strings = {RemoteTarget.class.getName()};
        Object[] o = {target};
        _server.invoke(_objectNameSystem, "ping", o, strings);
    }

    /**
     * Same pattern as ping(RemoteTarget), with the traceRoute operation on the SystemStatus
     * service.
     */
    @Override
    public void traceRoute(RemoteTarget target) throws Exception {
        String[] strings = {RemoteTarget.class.getName()};
        Object[] o = {target};
        _server.invoke(_objectNameSystem, "traceRoute", o, strings);
    }

    /**
     * The configuration getters that follow pass null arrays and cast the result straight to
     * RmiResponse or List. They have no catch, so failures reach the caller.
     */
    @Override
    public RmiResponse getGeneralAlarmConfig() throws Exception {
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "getConfig", null, null);

    }

    @Override
    public RmiResponse getAlarmMailSetting() throws Exception {
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "getMailSetting", null, null);

    }

    @Override
    public java.util.List getGeneralMailTimePairList() throws Exception {
        return (java.util.List) _server.invoke(_objectNameTrapConfig, "getGeneralMailTimePairList", null, null);

    }

    /**
     * Sends the whole Properties object as the new configuration through changeServerConfig.
     */
    @Override
    public RmiResponse updateGeneralAlarmConfig(Properties p) throws Exception {
        Object[] objs = {p};
        String[] strs = {Properties.class.getName()};
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "changeServerConfig", objs, strs);
    }

    /**
     * Arguments and type names are filled in parallel: index 0 is the mail settings list, 1 the
     * timeBegin string and 2 the timeEnd string. Both arrays must keep this order, because each
     * signature string describes the argument at the same position.
     */
    @Override
    public RmiResponse configTrapMail(java.util.List mailSettings, String timeBegin, String timeEnd) throws Exception {
        Object[] objs = new Object[3];
        objs[0] = mailSettings;
        objs[1] = timeBegin;
        objs[2] = timeEnd;
        String[] strs = new String[3];
        strs[0] = List.class.getName();
        strs[1] = String.class.getName();
        strs[2] = String.class.getName();
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "mailSetting", objs, strs);
    }

    /**
     * Goes to the graph schedule provider rather than the trap services. It returns nothing and
     * lets failures propagate.
     */
    @Override
    public void updatePingSchedule(GraphScheduleBean schedule2Bean) throws Exception {
        String[] strings = {GraphScheduleBean.class.getName()};
        Object[] o = {schedule2Bean};
        _server.invoke(_objectNameGraph, "updatePingSchedule", o, strings);

    }

    @Override
    public RmiResponse getEnterprises() throws Exception {
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "getEnterprises", null, null);

    }

    /**
     * Enterprise add and modify send a whole EnterpriseObject, while deleteEnterprise identifies
     * the entry by its name string alone.
     */
    @Override
    public RmiResponse modifyEnterprise(EnterpriseObject enterprise) throws Exception {
        Object[] objs = {enterprise};
        String[] strs = {EnterpriseObject.class.getName()};
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "modifyEnterprise", objs, strs);
    }

    @Override
    public RmiResponse getDedupConfig() throws Exception {
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "getDedupConfig", null, null);

    }

    /**
     * Deletes by enterprise name, given as a single String argument.
     */
    @Override
    public RmiResponse deleteEnterprise(String entName) throws Exception {
        Object[] objs = {entName};
        String[] strs = {String.class.getName()};
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "deleteEnterprise", objs, strs);
    }

    /**
     * Name and value go as two positional String arguments to the operation named changededup.
     */
    @Override
    public RmiResponse changeDedup(String name, String value) throws Exception {
        Object[] objs = new Object[2];
        objs[0] = name;
        objs[1] = value;
        String[] strs = new String[2];
        strs[0] = String.class.getName();
        strs[1] = String.class.getName();
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "changededup", objs, strs);
    }

    @Override
    public RmiResponse modifyDedupEvent(DedupEventObject dedupObject) throws Exception {
        Object[] objs = {dedupObject};
        String[] strs = {DedupEventObject.class.getName()};
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "modifyDedupEvent", objs, strs);
    }

    /**
     * Builds strs before objs, unlike most methods here; only the pairing of the two arrays by
     * index matters.
     */
    @Override
    public RmiResponse deleteDedupEvent(String name) throws Exception {
        String[] strs = {String.class.getName()};
        Object[] objs = {name};
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "deleteDedupEvent", objs, strs);
    }

    @Override
    public RmiResponse addEnterprise(EnterpriseObject enterprise) throws Exception {
        Object[] objs = {enterprise};
        String[] strs = {EnterpriseObject.class.getName()};
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "addEnterprise", objs, strs);
    }

    @Override
    public RmiResponse addDedupEvent(DedupEventObject dedup) throws Exception {
        Object[] objs = {dedup};
        String[] strs = {DedupEventObject.class.getName()};
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "addDedupEvent", objs, strs);
    }

    @Override
    public RmiResponse getClearTraps() throws Exception {
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "getClearTraps", null, null);

    }

    @Override
    public RmiResponse getClearConfig() throws Exception {
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "getClearConfig", null, null);

    }

    /**
     * A new clear definition goes to addClear as one ClearTrapObject.
     */
    @Override
    public RmiResponse addClear(ClearTrapObject clear) throws Exception {
        Object[] objs = {clear};
        String[] strs = {ClearTrapObject.class.getName()};
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "addClear", objs, strs);
    }

    /**
     * Same two-String pattern as changeDedup, aimed at the changeClear operation.
     */
    @Override
    public RmiResponse changeClear(String name, String value) throws Exception {
        Object[] objs = new Object[2];
        objs[0] = name;
        objs[1] = value;
        String[] strs = new String[2];
        strs[0] = String.class.getName();
        strs[1] = String.class.getName();
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "changeClear", objs, strs);
    }

    /**
     * Sends the name of the to-be-cleared entry first and the replacement object second, matching
     * the String then ToBeClearedTrapObject signature.
     */
    @Override
    public RmiResponse modifyBeClear(String bClearName, ToBeClearedTrapObject beClear) throws Exception {
        Object[] objs = new Object[2];
        objs[0] = bClearName;
        objs[1] = beClear;
        String[] strs = new String[2];
        strs[0] = String.class.getName();
        strs[1] = ToBeClearedTrapObject.class.getName();
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "modifyBeClear", objs, strs);
    }

    /**
     * The interface method modifyClearNode maps onto the operation named modifyClear.
     */
    @Override
    public RmiResponse modifyClearNode(ClearTrapObject clearNode) throws Exception {
        Object[] objs = {clearNode};
        String[] strs = {ClearTrapObject.class.getName()};
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "modifyClear", objs, strs);
    }

    /**
     * Clear definitions are removed by their id string.
     */
    @Override
    public RmiResponse deleteClear(String oldClearTrapId) throws Exception {
        String[] strs = {String.class.getName()};
        Object[] objs = {oldClearTrapId};
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "deleteClear", objs, strs);
    }

    @Override
    public RmiResponse getDedupEvents() throws Exception {
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "getDedupEvents", null, null);

    }

    /**
     * Unlike the other catch blocks, this one returns false without logging, so a failed
     * escalation update leaves no entry in the log.
     */
    @Override
    public boolean modifyEscalation(RealSchedule schedule) throws Exception {
        try {
            String[] strings = {RealSchedule.class.getName()};
            Object[] o = {schedule};
            return (Boolean) _server.invoke(_objectNameEsca, "modifyRealSchedule", o, strings);

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The cast requires the operation to return an EscalationSchedule; anything else throws
     * ClassCastException to the caller.
     */
    @Override
    public EscalationSchedule getEscalationData() throws Exception {
        return (EscalationSchedule) _server.invoke(_objectNameEsca, "getScheduleData", null, null);

    }

    /**
     * SNMPv3 property reads and writes go through the trap configuration service, like the other
     * trap settings.
     */
    @Override
    public RmiResponse getSNMPV3Properties() throws Exception {
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "getV3Properties", null, null);

    }

    @Override
    public RmiResponse addSNMPV3Property(TrapProperties property) throws Exception {
        Object[] objs = {property};
        String[] strs = {TrapProperties.class.getName()};
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "addV3Property", objs, strs);
    }

    @Override
    public RmiResponse modifySNMPV3Property(TrapProperties property) throws Exception {
        Object[] objs = {property};
        String[] strs = {TrapProperties.class.getName()};
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "modifyV3Property", objs, strs);
    }

    /**
     * An entry is identified by the pair of ip and user, passed in that order as two Strings.
     */
    @Override
    public RmiResponse deleteSNMPV3Property(String ip, String user) throws Exception {
        Object[] objs = new Object[2];
        objs[0] = ip;
        objs[1] = user;
        String[] strs = new String[2];
        strs[0] = String.class.getName();
        strs[1] = String.class.getName();
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "deleteV3Property", objs, strs);
    }

    /**
     * Collects four values through four separate invocations into fixed slots. Slot 0 holds the
     * result of getEmailTemplateEnabled, 1 that of getEmailTemplate, 2 that of
     * getEmailSubjectTemplateEnabled and 3 that of getEmailSubjectTemplate. Callers read by index,
     * so the slot order must stay in step with them, and a failure in any call stops the rest.
     */
    @Override
    public Object[] getEmailTemplate() throws Exception {
        Object[] result = new Object[4];
        result[0] = _server.invoke(_objectNameTrapConfig, "getEmailTemplateEnabled", null, null);
        result[1] = _server.invoke(_objectNameTrapConfig, "getEmailTemplate", null, null);
        result[2] = _server.invoke(_objectNameTrapConfig, "getEmailSubjectTemplateEnabled", null, null);
        result[3] = _server.invoke(_objectNameTrapConfig, "getEmailSubjectTemplate", null, null);
        return result;
    }

    /**
     * Applies four settings in order: body flag, body text, subject flag, subject text. Each
     * invoke is separate, so if a later one throws, the settings written before it stay applied.
     * The flags are sent with the primitive type name boolean.
     */
    @Override
    public void applyEmailTemplate(boolean emailBodyFlag, String emailBody, boolean subjectFlag, String subjectBody) throws Exception {
        _server.invoke(_objectNameTrapConfig, "setEmailTemplateEnabled", new Object[]{emailBodyFlag}, new String[]{boolean.class.getName()});
        String cachedIds = Result.getKey();
        _server.invoke(_objectNameTrapConfig, "updateEmailTemplate", new Object[]{emailBody}, new String[]{String.class.getName()});
        String ids = cachedIds;
        try {
            _server.invoke(_objectNameTrapConfig, "setEmailSubjectTemplateEnabled", new Object[]{subjectFlag}, new String[]{boolean.class.getName()});
            _server.invoke(_objectNameTrapConfig, "updateEmailSubjectTemplate", new Object[]{subjectBody}, new String[]{String.class.getName()});
            if (Command.getCachedIds() != null) {
                Result.setKey("pRm0g");
            }
        } catch (Exception e) {
            // unwrapException returns its argument, so the original exception from either subject
            // call is rethrown.
            throw unwrapException(e);
        }
    }

    /**
     * Returns the raw List from the expression service with no element checks.
     */
    @Override
    public List getExpressions() throws Exception {
        return (List) _server.invoke(_objectNameExp, "getExpressions", null, null);
    }

    /**
     * Fetches one expression by name and casts it to IExpression.
     */
    @Override
    public IExpression getSpecialExpression(String name) throws Exception {
        return (IExpression) _server.invoke(_objectNameExp, "getSpecialExpression", new Object[]{name}, new String[]{String.class.getName()});
    }

    /**
     * Stores the UI value under the expression name. Nothing is returned and failures propagate.
     */
    @Override
    public void saveExpressionFavorite(String name, String uiValue) throws Exception {
        Object[] objs = new Object[2];
        objs[0] = name;
        objs[1] = uiValue;
        String[] strs = new String[2];
        strs[0] = String.class.getName();
        strs[1] = String.class.getName();
        _server.invoke(_objectNameExp, "saveExpressionFavorite", objs, strs);
    }

    /**
     * There is no catch, so a null result from the operation throws NullPointerException here on
     * unboxing.
     */
    @Override
    public boolean deleteExpression(String name) throws Exception {
        Object[] objs = {name};
        String[] strs = {String.class.getName()};
        return (Boolean) _server.invoke(_objectNameExp, "deleteExpression", objs, strs);
    }

    /**
     * Four positional arguments: name, favorite, description and the Vector of values. The
     * operation invoked is saveExpression, and its IExpression result is returned as is.
     */
    @Override
    public IExpression updateExpression(String name, String favorite, String description, Vector values) throws Exception {
        Object[] objs = new Object[4];
        objs[0] = name;
        objs[1] = favorite;
        objs[2] = description;
        objs[3] = values;
        String[] strs = new String[4];
        strs[0] = String.class.getName();
        strs[1] = String.class.getName();
        strs[2] = String.class.getName();
        strs[3] = Vector.class.getName();
        return (IExpression) _server.invoke(_objectNameExp, "saveExpression", objs, strs);
    }

    /**
     * Both values go as Strings in the order ps, flag to changeDBClearConfig.
     */
    @Override
    public RmiResponse changeDBClearConfig(String ps, String flag) throws Exception {
        Object[] objs = {ps, flag};
        String[] strs = {String.class.getName(), String.class.getName()};
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "changeDBClearConfig", objs, strs);
    }

    /**
     * Performance settings are read and written as one Map on the monitor provider.
     */
    @Override
    public Map getPerformanceConfig() throws Exception {
        return (Map) _server.invoke(_objectNameMonitor, "getConfigProperties", null, null);

    }

    @Override
    public void updatePerformanceConfig(Map properties) throws Exception {
        Object[] objs = {properties};
        String[] strs = {Map.class.getName()};
        _server.invoke(_objectNameMonitor, "updateConfigProperties", objs, strs);
    }

    /**
     * Sends three lists in one dealTimebucketBulk call: removeIds, graphValues and pingValues, in
     * that order.
     */
    @Override
    public boolean putTimebucketBulk(java.util.List removeIds, java.util.List graphValues, java.util.List pingValues) throws Exception {
        Object[] objs = new Object[3];
        objs[0] = removeIds;
        objs[1] = graphValues;
        objs[2] = pingValues;
        String[] strs = new String[3];
        strs[0] = List.class.getName();
        strs[1] = List.class.getName();
        strs[2] = List.class.getName();
        return (Boolean) _server.invoke(_objectNameSingle, "dealTimebucketBulk", objs, strs);
    }

    /**
     * Casting through Number lets the operation return any numeric box, such as Integer or Long,
     * and still produce the long id.
     */
    @Override
    public long storeRemoteHost(RemoteHost host) throws Exception {
        Object[] objs = {host};
        String[] strs = {RemoteHost.class.getName()};
        return ((Number) _server.invoke(_objectNameSingle, "storeRemoteHost", objs, strs)).longValue();
    }

    /**
     * Reads remote hosts by region from the monitor provider, while remote-host writes go to
     * _objectNameSingle.
     */
    @Override
    public List getRemoteHosts(int region) throws Exception {
        Object[] objs = new Object[]{region};
        String[] strs = new String[]{int.class.getName()};
        return (List) MBeanManager.getInstance().invoke(_objectNameMonitor, "getRemoteHosts", objs, strs);
    }

    @Override
    public boolean modifyRemoteHost(RemoteHost hostToBeStore) throws Exception {
        Object[] objs = new Object[]{hostToBeStore};
        String[] strs = new String[]{RemoteHost.class.getName()};
        return (Boolean) _server.invoke(_objectNameSingle, "modifyRemoteHost", objs, strs);
    }

    /**
     * No arguments; the List comes straight from the monitor provider.
     */
    @Override
    public List getAllFlagedRemoteHosts() throws Exception {
        return (List) _server.invoke(_objectNameMonitor, "getAllFlagedRemoteHosts", null, null);

    }

    /**
     * The id is a long, so the signature names the primitive long.
     */
    @Override
    public boolean removeRemoteHost(long hostId) throws Exception {
        Object[] objs = {hostId};
        String[] strs = {long.class.getName()};
        return (Boolean) _server.invoke(_objectNameSingle, "removeRemoteHost", objs, strs);
    }

    /**
     * For each parent it visits, reads the monitors that depend on it from the monitor provider.
     * When there are any, it records that list and removes those monitors through
     * _objectNameSingle. The result is a list of lists, one entry per parent that had dependants.
     * Example: parents [5, 7], where 5 has dependants [9, 10] and 7 has none, yield [[9, 10]] with
     * 9 and 10 removed. Removals already done stay done if a later invoke throws.
     */
    @Override
    public List removeDependentMonitors(List parents) throws Exception {
        String cachedIds = Result.getKey();
        List dependentMonitors = new ArrayList();
        int total = parents.size();
        String ids = cachedIds;
        int i = 0;
        while (true) {
            if (i < total) {
                // Parent ids are read through Number, so Integer and Long elements both work.
                int parent = ((Number) parents.get(i)).intValue();
                List children = (List) _server.invoke(_objectNameMonitor, "getInverseDependencies", new Object[]{parent}, new String[]{int.class.getName()});
                // Empty child lists are skipped, so a parent without dependants triggers no
                // removeMonitors call and adds no empty entry to the result.
                if (!children.isEmpty()) {
                    dependentMonitors.add(children);
                    _server.invoke(_objectNameSingle, "removeMonitors", new Object[]{children}, new String[]{java.util.List.class.getName()});
                }
                i++;
                if (ids != null) {
                    continue;
                }
            }
            break;
        }
        return dependentMonitors;
    }

    /**
     * List form of resetDependency. Unlike the int form above, it has no catch, so failures and a
     * null result reach the caller.
     */
    @Override
    public boolean resetDependency(List list) throws Exception {
        Object[] objs = {list};
        String[] strs = {List.class.getName()};
        return (Boolean) _server.invoke(_objectNameSingle, "resetDependency", objs, strs);
    }

    /**
     * Same Number cast as storeRemoteHost, returning the stored group's id as a long.
     */
    @Override
    public long storeGroup(Group group) throws Exception {
        Object[] objs = {group};
        String[] strs = {Group.class.getName()};
        return ((Number) _server.invoke(_objectNameSingle, "storeGroup", objs, strs)).longValue();
    }

    /**
     * old goes first and newer second in both arrays, each typed as primitive long.
     */
    @Override
    public boolean modifyMonitorGroupId(long old, long newer) throws Exception {
        Object[] objs = new Object[]{old, newer};
        String[] strs = new String[]{long.class.getName(), long.class.getName()};
        return (Boolean) _server.invoke(_objectNameSingle, "modifyMonitorGroupId", objs, strs);
    }

    /**
     * Removes the group first, then acts on the monitor ids it returns according to type. With a
     * non-null key, type 0 returns the ids at once, 1 also removes the monitors that depend on
     * them, and 2 resets their dependency. Any other value returns the ids untouched. Every path
     * returns the list that removeGroup gave back.
     */
    @Override
    public List removeGroup(long groupId, int type) throws Exception {
        String cachedIds = Result.getKey();
        Object[] objs = {groupId};
        String ids = cachedIds;
        String[] strs = {long.class.getName()};
        List monitorIds = (List) _server.invoke(_objectNameSingle, "removeGroup", objs, strs);
        // the cases fall through only when ids is null
        switch (type) {
            case 0:
                if (ids != null) {
                    return monitorIds;
                }
            case 1:
                try {
                    // A failure here propagates after the group itself has already been removed.
                    removeDependentMonitors(monitorIds);
                } catch (Exception e) {
                    throw unwrapException(e);
                }
                if (ids != null) {
                    return monitorIds;
                }
            case 2:
                try {
                    resetDependency(monitorIds);
                } catch (Exception e) {
                    throw unwrapException(e);
                }
                return monitorIds;
            default:
                return monitorIds;
        }
    }

    /**
     * The whole Group is sent, and the operation takes the new name from it.
     */
    @Override
    public boolean modifyGroupName(Group group) throws Exception {
        Object[] objs = {group};
        String[] strs = {Group.class.getName()};
        return (Boolean) _server.invoke(_objectNameSingle, "modifyGroupName", objs, strs);
    }

    /**
     * Graph data is saved through the Graph2Db service, which also serves createNode below.
     */
    @Override
    public boolean saveGraph(GraphData graphBean2Bean) throws Exception {
        Object[] objs = {graphBean2Bean};
        String[] strs = {GraphData.class.getName()};
        return (Boolean) _server.invoke(_objectNameGraph2DB, "saveGraph", objs, strs);
    }

    /**
     * Host id first, then node id, both sent as primitive longs.
     */
    @Override
    public List getRecentQueryResults(long longHost, long longNode) throws Exception {
        Object[] objs = new Object[]{longHost, longNode};
        String[] strs = new String[]{long.class.getName(), long.class.getName()};
        return (List) _server.invoke(_objectNameMonitor, "getRecentQueryResults", objs, strs);
    }

    /**
     * The same lookup removeDependentMonitors performs for each parent, offered here on its own.
     */
    @Override
    public List getInverseDependencies(int parentId) throws Exception {
        Object[] objs = {parentId};
        String[] strs = {int.class.getName()};
        return (List) _server.invoke(_objectNameMonitor, "getInverseDependencies", objs, strs);
    }

    /**
     * The interface name getMonitorGraphDataList maps onto the operation getScheduleDataList.
     */
    @Override
    public List getMonitorGraphDataList() throws Exception {
        return (List) _server.invoke(_objectNameMonitor, "getScheduleDataList", null, null);

    }

    @Override
    public PerformanceGraph getPerformanceGraph(int scheduleID) throws Exception {
        Object[] objs = {scheduleID};
        String[] strs = {int.class.getName()};
        return (PerformanceGraph) _server.invoke(_objectNameMonitor, "getPerformanceGraph", objs, strs);
    }

    /**
     * Three positional arguments: schedule id, suspended flag and a long time. They are boxed in
     * objs while the signature keeps int, boolean and long.
     */
    @Override
    public boolean setMonitorSuspended(int scheduleID, boolean sus, long time) throws Exception {
        Object[] objs = new Object[]{scheduleID, sus, time};
        String[] strs = new String[]{int.class.getName(), boolean.class.getName(), long.class.getName()};
        return (Boolean) _server.invoke(_objectNameSingle, "setSuspended", objs, strs);
    }

    /**
     * Four lists go in one dealScheduleBulk call. dealImportMonitors below calls the same
     * operation name with only three lists, so the two calls differ by signature.
     */
    @Override
    public boolean putMonitorBulk(java.util.List removeMonitors, java.util.List removeIds, java.util.List saveMonitors, java.util.List monidifedMonitors) throws Exception {
        Object[] objs = new Object[4];
        objs[0] = removeMonitors;
        objs[1] = removeIds;
        objs[2] = saveMonitors;
        objs[3] = monidifedMonitors;
        String[] strs = new String[4];
        strs[0] = List.class.getName();
        strs[1] = List.class.getName();
        strs[2] = List.class.getName();
        strs[3] = List.class.getName();
        return (Boolean) _server.invoke(_objectNameSingle, "dealScheduleBulk", objs, strs);
    }

    /**
     * The whole list of direct dependencies is sent in one call.
     */
    @Override
    public boolean modifyDirectDependency(List list) throws Exception {
        Object[] objs = {list};
        String[] strs = {List.class.getName()};
        return (Boolean) _server.invoke(_objectNameSingle, "modifyDirectDependency", objs, strs);
    }

    /**
     * Two steps. First, dealScheduleBulk runs with the removal and save lists. Only if that
     * returns true does addScheduleBulk run with directDependencies, and its List is returned. A
     * false first step returns null without the second call, and a null first result throws on
     * unboxing. directDependencies is not part of the first call even though it is the first
     * parameter.
     */
    @Override
    public List dealImportMonitors(List directDependencies, List removeMonitors, List removeIds, List saveMonitors) throws Exception {
        Object[] objs = new Object[3];
        objs[0] = removeMonitors;
        objs[1] = removeIds;
        objs[2] = saveMonitors;
        String[] strs = new String[3];
        strs[0] = List.class.getName();
        strs[1] = List.class.getName();
        strs[2] = List.class.getName();
        if ((Boolean) _server.invoke(_objectNameSingle, "dealScheduleBulk", objs, strs)) {
            return (List) _server.invoke(_objectNameSingle, "addScheduleBulk", new Object[]{directDependencies}, new String[]{List.class.getName()});
        } else {
            return null;
        }
    }

    /**
     * Reachability is decided by the SystemStatus service, with the ip sent as a String.
     */
    @Override
    public boolean isNodeReachable(String ip) throws Exception {
        return (Boolean) _server.invoke(_objectNameSystem, "isReachable", new Object[]{ip}, new String[]{String.class.getName()});
    }

    /**
     * Node creation goes through the Graph2Db service and returns its NetworkNodeBean.
     */
    @Override
    public NetworkNodeBean createNode(InsertOption option) throws Exception {
        return (NetworkNodeBean) _server.invoke(_objectNameGraph2DB, "createNode", new Object[]{option}, new String[]{InsertOption.class.getName()});
    }

    /**
     * Answers only whether nodeLabel resolves through InetAddress. A resolution failure is
     * reported as false rather than thrown.
     */
    @Override
    public boolean getNodeByName(long viewId, String nodeLabel) throws Exception {
        try {
            InetAddress.getByName(nodeLabel);
            return true;
        } catch (UnknownHostException e) {
            return false;
        }
    }

    /**
     * The discovery calls below use the Discovery, DiscoveryOptions and DiscoveryStatistic
     * singletons directly, with no MBean in between.
     */
    @Override
    public void clearDiscoveryStatus() {
        Discovery.getInstance().clearStatus();
    }

    @Override
    public DiscoveryStatus getDiscoveryStatus() {
        return Discovery.getInstance().getStatus();
    }

    /**
     * Options are fetched per user name.
     */
    @Override
    public DiscoveryOptionsData getDiscoveryOptions(String username) throws Exception {
        return DiscoveryOptions.getInstance().getDiscoveryOptionsData(username);
    }

    @Override
    public ReadCommunity[] getReadCommunities() throws Exception {
        return DiscoveryOptions.getInstance().getReadCommunities();
    }

    @Override
    public boolean saveDiscoveryOptions(String user, DiscoveryOptionsData options) throws Exception {
        return DiscoveryOptions.getInstance().saveDiscoveryOptions(user, options);
    }

    /**
     * The SSH host data travels as a JSON string keyed by entIp, handed over unchanged.
     */
    @Override
    public boolean saveSshHosts(String entIp, String json) throws Exception {
        return DiscoveryOptions.getInstance().saveSshHosts(entIp, json);
    }

    @Override
    public boolean saveReadCommunities(ReadCommunity[] communities) throws Exception {
        return DiscoveryOptions.getInstance().saveReadCommunities(communities);
    }

    /**
     * Reads the discovery schedule through a static accessor, while modifyRealSchedule below
     * writes it through the DiscoveryScheduleProvider MBean.
     */
    @Override
    public DiscoverySchedule getScheduleData() throws Exception {
        return DiscoveryScheduleProvider.getScheduleDataStatic();
    }

    @Override
    public boolean modifyRealSchedule(RealSchedule schedule) throws Exception {
        Object[] objs = {schedule};
        String[] strs = {RealSchedule.class.getName()};
        return (Boolean) _server.invoke(_objectNameDiscovery, "modifyRealSchedule", objs, strs);
    }

    /**
     * Starts discovery with the given callback client and wraps the boolean outcome in an
     * RmiResponse.
     */
    @Override
    public RmiResponse doDiscovery(ICallbackClient client) throws Exception {
        return new RmiResponse(Boolean.valueOf(Discovery.getInstance().discover(client)));
    }


    @Override
    public void stopDiscovery() throws Exception {
        Discovery.getInstance().stop();
    }

    @Override
    public StatisticData getLastStatisticData() throws Exception {
        return DiscoveryStatistic.getInstance().getLastData();
    }

    @Override
    public VlanData getVlanData() throws Exception {
        return VlanProxy.getInstance().getVlanData();
    }

    /**
     * The mediation calls below go straight to the MediationProxy singleton and return its results
     * unchanged.
     */
    @Override
    public List getExtMediation() throws Exception {
        return MediationProxy.getInstance().getExtMediation();
    }

    @Override
    public String getExtMediationText() throws Exception {
        return MediationProxy.getInstance().getExtMediationText();
    }

    @Override
    public boolean addMediation(MediationData mediationData) throws Exception {
        return MediationProxy.getInstance().addMediation(mediationData);
    }

    @Override
    public boolean deleteMediation(String ip, String file) throws Exception {
        return MediationProxy.getInstance().deleteMediation(ip, file);
    }

    @Override
    public boolean modifyMediation(MediationData mediationData) throws Exception {
        return MediationProxy.getInstance().modifyMediation(mediationData);
    }

    @Override
    public boolean updateDeviceType(MediationData mData, String name, String type) throws Exception {
        return MediationProxy.getInstance().updateDeviceType(mData,name,type);
    }

    /**
     * Node updates go through the TopoDiscovery MBean. Failures are logged and give false.
     */
    @Override
    public boolean updateNode(NodeOption nodeOption) throws Exception {
        String[] strs = new String[]{NodeOption.class.getName()};
        Object[] objs = new Object[]{nodeOption};
        try {
            return (Boolean) _server.invoke(_objectNameTopo,"updateNode",objs,strs);
        }
        catch(Exception e) {
            _logger.error("",e);
        }
        return false;
    }

    /**
     * Two-step query. If trapReceiverStatus reports Boolean.FALSE, that response is returned as
     * is. Any other value, null or non-Boolean included, leads to a second call whose IP-and-port
     * response is returned instead. A null status throws NullPointerException inside the try, and
     * the same exception is rethrown.
     */
    @Override
    public RmiResponse getTrapReceiverStatus() throws Exception {
        RmiResponse status = (RmiResponse) _server.invoke(_objectNameTrapConfig, "trapReceiverStatus", null, null);
        try {
            if (Boolean.FALSE.equals(status.getValue())) {
                return status;
            }
        } catch (Exception e) {
            throw unwrapException(e);
        }
        return (RmiResponse) _server.invoke(_objectNameTrapConfig, "getTrapReceiverIpAndPort", null, null);
    }

    /**
     * Local ping through TraceRoutePanel, returning its String result. The timeout passes through
     * unchanged.
     */
    @Override
    public String ping(String target, int timeout) throws Exception {
        return TraceRoutePanel.ping(target, timeout);
    }

    /**
     * Local trace through TraceRoutePanel.trace, with hops passed through unchanged.
     */
    @Override
    public String traceRoute(String target, int hops) throws Exception {
        return TraceRoutePanel.trace(target, hops);
    }

    /**
     * Unpacks the ResultData into positional arguments for the static processor: protocol type,
     * host id, run time, result type ids, result values and period index, in that order.
     */
    @Override
    public void storeKnownThresholdStateResultData(ResultData rd) throws SQLException {
        ProtocolQueryResultProcessor.storeKnownThresholdStateResultData(
                rd.getProtocolType(),
                rd.getHostId(), rd.getRunDateTime(),
                rd.getResultTypeIds(), rd.getResultValues(),
                rd.getPeriodIndex());
    }

    /**
     * Uses BootFinder's server and MonitorGraphMBean.OBJECT_NAME rather than the shared manager,
     * invoking notifyAllClients with the query result.
     */
    @Override
    public void updateMonitorGraph(ProtocolQueryResult result) throws Exception {
        ObjectName objectName = MonitorGraphMBean.OBJECT_NAME;
        BootFinder.getServer().invoke(objectName, "notifyAllClients", new Object[]{result}, new String[]{ProtocolQueryResult.class.getName()});
    }

    /**
     * Pushes the trap to callback clients only; storeTrap below writes it through TrapReceiverSql.
     * A caller that needs both must call both.
     */
    @Override
    public void sendTrapToClient(TrapObject trap) {
        TrapCallbackServer.getInstance().addTrap(trap);
    }

    @Override
    public boolean storeTrap(TrapObject trap) {
        return TrapReceiverSql.addTrap(trap);
    }

    /**
     * Same split as for traps: clearTrap notifies callback clients, while updateTrapDBForClear
     * updates the database through ListenerSql.
     */
    @Override
    public void clearTrap(ClearInfo clearInfo) {
        TrapCallbackServer.getInstance().clear(clearInfo);
    }

    @Override
    public RmiResponse updateTrapDBForClear(ClearInfo ci) {
        return ListenerSql.updateTrapForClear(ci);
    }

    /**
     * Web topology edits go to WebImpl.INSTANCE. insertNode returns the getResult() string of its
     * response, while the others return WebImpl's string directly.
     */
    @Override
    public String insertNode(String jsonData, InsertOption iOption) {
        return WebImpl.INSTANCE.insertNode(jsonData, iOption).getResult();
    }

    @Override
    public String saveView(SaveViewOption iOption) {
        return WebImpl.INSTANCE.saveView(iOption);
    }

    @Override
    public String insertLink(InsertLinkOption iOption) {
        return WebImpl.INSTANCE.insertLink(iOption);
    }

    @Override
    public String insertLayer2Links(List<InsertLinkOption> list) {
        return WebImpl.INSTANCE.insertLayer2Links(list);
    }

    /**
     * Clears or acknowledges many traps by id through ListenerSql. All arguments are passed
     * through as given.
     */
    @Override
    public RmiResponse updateTrapForClearsOrAcks(String cuser, String ip, String type, Timestamp time, Double[] ids, boolean state) throws Exception {
        return ListenerSql.updateTrapForClearsOrAcks(cuser, ip, type, time, ids, state);
    }

    /**
     * The license string goes to LicenseServerProxy, and its int result is returned unchanged.
     */
    @Override
    public int applyLicense(String license) throws Exception {
        return LicenseServerProxy.applyLicense(license);
    }

    /**
     * Passes the caller's version and port straight to SnmpUtil, unlike the snmp query methods
     * below, which always pass 0 and 10.
     */
    @Override
    public SnmpSession createSnmpSession(int version, int port, AgentProperties agentProperties) throws Exception {
        return SnmpUtil.createSnmpSession(version, port, agentProperties);
    }

    /**
     * Returns the exported XML element, or null after logging when the export throws.
     */
    @Override
    public Element exportMonitor(int keyMonitor) throws Exception {
        Element monitor = null;
        try {
            monitor = MonitorExportHelper.INSTANCE.exportMonitorXML(keyMonitor);
        } catch (Exception e) {
            _logger.error("Error:", e);
        }
        return monitor;
    }

    /**
     * Opens a session with 0 and 10 as the first two arguments. A null session, or one whose state
     * is 3, gives null instead of a query. The same guard opens each snmp method below, so callers
     * must treat null as no answer. The catch only rethrows what getState throws.
     */
    @Override
    public SnmpPdu snmpGetRequest(AgentProperties agent, String oid) throws Exception {
        SnmpSession session = SnmpUtil.createSnmpSession(0, 10, agent);
        try {
            if (session == null || session.getState() == 3) {
                return null;
            }
        } catch (Exception e) {
            throw unwrapException(e);
        }
        return session.snmpGetRequest(oid);
    }

    /**
     * Array form: several OIDs go in one get request.
     */
    @Override
    public SnmpPdu snmpGetRequest(AgentProperties agent, String[] oids) throws Exception {
        SnmpSession session = SnmpUtil.createSnmpSession(0, 10, agent);
        try {
            if (session == null || session.getState() == 3) {
                return null;
            }
        } catch (Exception e) {
            throw unwrapException(e);
        }
        return session.snmpGetRequest(oids);
    }

    /**
     * Reads a table rooted at baseOid, behind the same session guard.
     */
    @Override
    public SnmpTableModel snmpGetTable(AgentProperties agent, String baseOid) throws Exception {
        SnmpSession session = SnmpUtil.createSnmpSession(0, 10, agent);
        try {
            if (session == null || session.getState() == 3) {
                return null;
            }
        } catch (Exception e) {
            throw unwrapException(e);
        }
        return session.snmpGetTable(baseOid);
    }

    /**
     * maxRows passes unchanged to the session's table read.
     */
    @Override
    public SnmpTableModel snmpGetTable(AgentProperties agent, String oid, int maxRows) throws Exception {
        SnmpSession session = SnmpUtil.createSnmpSession(0, 10, agent);
        try {
            if (session == null || session.getState() == 3) {
                return null;
            }
        } catch (Exception e) {
            throw unwrapException(e);
        }
        return session.snmpGetTable(oid, maxRows);
    }


    /**
     * nonRepeaters and maxRepetitions pass unchanged to the session's get-bulk request.
     */
    @Override
    public SnmpPdu snmpGetBulkRequest(AgentProperties agent, String[] oids, int nonRepeaters, int maxRepetitions) throws Exception {
        SnmpSession session = SnmpUtil.createSnmpSession(0, 10, agent);
        try {
            if (session == null || session.getState() == 3) {
                return null;
            }
        } catch (Exception e) {
            throw unwrapException(e);
        }
        return session.snmpGetBulkRequest(oids, nonRepeaters, maxRepetitions);
    }

    /**
     * Walks the subtree under baseOid and returns its variable bindings, or null when the session
     * guard fails.
     */
    @Override
    public SnmpVarBind[] snmpGetSubtree(AgentProperties agent, String baseOid) throws Exception {
        SnmpSession session = SnmpUtil.createSnmpSession(0, 10, agent);
        try {
            if (session == null || session.getState() == 3) {
                return null;
            }
        } catch (Exception e) {
            throw unwrapException(e);
        }
        return session.snmpGetSubtree(baseOid);
    }

    /**
     * Reads one table column, with the same null result when no usable session exists.
     */
    @Override
    public SnmpVarBind[] snmpGetTableColumn(AgentProperties agent, String column) throws Exception {
        SnmpSession session = SnmpUtil.createSnmpSession(0, 10, agent);
        try {
            if (session == null || session.getState() == 3) {
                return null;
            }
        } catch (Exception e) {
            throw unwrapException(e);
        }
        return session.snmpGetTableColumn(column);
    }

    /**
     * Runs the command through getSshCommandExecResult. The signature uses the wrapper types Long
     * and Integer, matching the boxed parameters.
     */
    @Override
    public ResultValue testConnection(String command, Long scheduleId, Integer count) throws Exception {
        Object[] objs = {command, scheduleId, count};
        String[] strs = {String.class.getName(), Long.class.getName(), Integer.class.getName()};
        return (ResultValue) _server.invoke(_objectNameMonitor, "getSshCommandExecResult", objs, strs);
    }

    /**
     * Resolved by the static MonitorHelper without any MBean call.
     */
    @Override
    public Integer getConstantID(String nameSection) throws Exception {
        return MonitorHelper.getConstantId(nameSection);
    }

    /**
     * Test run for a full Monitor object, sent through the same operation name as testMonitor with
     * a different signature.
     */
    @Override
    public List getTestRunResults(Monitor ms) throws Exception {
        Object[] objs = {ms};
        String[] strs = {Monitor.class.getName()};
        return (List) _server.invoke(_objectNameMonitor, "getTestRunResults", objs, strs);
    }

    /**
     * Scheduled downtime is written and read on _objectNameSingle as one ScheduledDownTime object.
     */
    @Override
    public boolean updateScheduledDownTime(ScheduledDownTime timeData) throws Exception {
        Object[] objs = {timeData};
        String[] strs = {ScheduledDownTime.class.getName()};
        return (Boolean) _server.invoke(_objectNameSingle, "updateScheduledDownTime", objs, strs);
    }

    @Override
    public ScheduledDownTime getScheduledDownTime() throws Exception {
        return (ScheduledDownTime) _server.invoke(_objectNameSingle, "getScheduledDownTime", null, null);

    }

    /**
     * Four-argument overload that calls getWmiCommandExecResult and returns a ProcessResult.
     * Argument order is command, id, count, nodeCaption.
     */
    @Override
    public ProcessResult testConnection(String command, Long id, Integer count, String nodeCaption) throws Exception {
        Object[] objs = {command, id, count, nodeCaption};
        String[] strs = {String.class.getName(), Long.class.getName(), Integer.class.getName(), String.class.getName()};
        return (ProcessResult) _server.invoke(_objectNameMonitor, "getWmiCommandExecResult", objs, strs);
    }

    /**
     * path is sent first even though it is the third parameter. The objs order path, id, count,
     * host must match the signature order, not the Java parameter order.
     */
    @Override
    public ProcessResult getProperties(Long id, Integer count, String path, String host) throws Exception {
        Object[] objs = {path, id, count, host};
        String[] strs = {String.class.getName(), Long.class.getName(), Integer.class.getName(), String.class.getName()};
        return (ProcessResult) _server.invoke(_objectNameMonitor, "getProperties", objs, strs);
    }

    /**
     * Builds the Exchange service name on each call instead of keeping a constant. node and type
     * go in that order.
     */
    @Override
    public RmiResponse getExchangeInstance(String node, Long type) throws Exception {
        ObjectName oName = MBeanUtil.create("nMaster:service=Exchange");
        Object[] objs = {node, type};
        String[] strs = {String.class.getName(), Long.class.getName()};
        return (RmiResponse) _server.invoke(oName, "getInstance", objs, strs);
    }

    /**
     * Writes the action text to PM_PROTOCOL_QUERY with plain JDBC, outside any MBean. Placeholder
     * 1 gets the encoded action and placeholder 2 the schedule id. True is returned whenever
     * executeUpdate does not throw, even if no row matched. Errors are logged and give false.
     */
    @Override
    public boolean updateAction(int id, String action) throws Exception {
        PreparedStatement pst = null;
        Connection con = null;
        try {
            String sql = "UPDATE PM_PROTOCOL_QUERY SET actions_c=? WHERE schedule_id_c=?";
            con = DefaultConnection.getConnection();
            pst = con.prepareStatement(sql);
            // The stored value is TextProcessor's encoded form of the action, not the raw text, so
            // code reading actions_c must decode it with the same key.
            action = TextProcessor.encodeToBase64Format(action, "ENCODING_KEY_PLACEHOLDER");
            pst.setInt(2, id);
            pst.setString(1, action);
            pst.executeUpdate();
            // Dropped from MonitorCache after the update, so the cache no longer holds the copy
            // with the old actions.
            MonitorCache.removeMonitorFromCache(id);
            return true;
        } catch (Exception e) {
            _logger.error("update actions Error:", e);
        } finally {
            // Closes connection and statement on every path, including the early return of true.
            DefaultConnection.closeConnection(con, pst);
        }
        return false;
    }

    /**
     * Resolves the name and returns the address in text form. An unknown host is logged and gives
     * null.
     */
    @Override
    public String getCreateNodeIpByName(String nodeName) {
        try {
            return InetAddress.getByName(nodeName).getHostAddress();
        } catch (UnknownHostException e) {
            _logger.error("get node ip by name", e);
        }
        return null;
    }

    /**
     * Calls the MSSql service operation whose name the caller passes in name. Without instances,
     * the only argument is the schedule id, typed Long.
     */
    @Override
    public RmiResponse getMssqlData(Long scheduleId,String name, List<String> instances) throws Exception {
        String ids=Result.getKey();
        ObjectName oName = MBeanUtil.create("nMaster:service=MSSql");
        Object[] objs=null;
        String[] strs=null;
        try {
            if (instances != null && instances.size() > 0) {
                // The arrays get one slot more than there are instances. Example: instances [A, B]
                // with a non-null key give objs [A, B, scheduleId] and strs [String, String,
                // Long].
                objs = new Object[instances.size() + 1];
                strs = new String[objs.length];
                int index = 0;
                for (int j = instances.size(); index != j; ++index) {
                    objs[index] = instances.get(index);
                    strs[index] = String.class.getName();
                    if (ids == null) {
                        break;
                    }
                }
                // the schedule id goes last, after the instance names
                if (ids != null) {
                    objs[objs.length - 1] = scheduleId;
                    strs[strs.length - 1] = Long.class.getName();
                }
            } else {
                objs = new Object[1];
                objs[0] = scheduleId;
                strs = new String[1];
                strs[0] = Long.class.getName();
            }
        }
        catch(Exception e) {
            throw unwrapException(e);
        }
        // The invoke sits outside the try, so its failures propagate directly.
        return (RmiResponse) _server.invoke(oName, name, objs, strs);
    }

    /**
     * Returns the exception unchanged, so each catch that calls it rethrows the original exception
     * with its stack trace intact.
     */
    private static Exception unwrapException(Exception e) {
        return e;
    }
}
