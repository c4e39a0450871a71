/*
 * Serves a client-facing set of management operations by forwarding each call to a server-side
 * service and handing back its result unchanged. Most methods build an ObjectName with
 * MBeanUtil.create and call a JMX-style invoke with an argument array and a matching array of
 * type-name strings, through either BootFinder.getServer() or MBeanManager.getInstance(). The rest
 * call singletons and static helpers directly: Discovery, DiscoveryOptions, MediationProxy,
 * WebImpl, TraceRoutePanel, SnmpUtil sessions, and one JDBC update. The class keeps no state of
 * its own, so calls can come in any order. A few operations chain calls: removeGroup feeds its
 * result into removeDependentMonitors or resetDependency, getTrapReceiverStatus makes a second
 * call depending on the first reply, and dealImportMonitors sends additions only after the bulk
 * update succeeds.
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
import com.bratavik.common.performance.FlagedRemoteHost;
import com.bratavik.common.performance.Group;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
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
import com.bratavik.common.util.TextProcessor;
import com.bratavik.common.util.TrapProperties;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.discovery.Discovery;
import com.bratavik.server.discovery.DiscoveryOptions;
import com.bratavik.server.discovery.DiscoveryStatistic;
import com.bratavik.server.discovery.DiscoveryStatus;
import com.bratavik.server.discovery.MediationProxy;
import com.bratavik.server.discovery.VlanProxy;
import com.bratavik.server.discovery.ha.DiscoveryScheduleProvider;
import com.bratavik.server.performance.MonitorCache;
import com.bratavik.server.performance.MonitorExportHelper;
import com.bratavik.server.trapreceiver.GeneralTimeEmailDao;
import com.bratavik.server.trapreceiver.ListenerSql;
import com.bratavik.server.trapreceiver.TrapReceiverConfigMBean;
import com.bratavik.server.trapreceiver.TrapReceiverHelperMBean;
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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.management.ObjectName;

import org.dom4j.Element;

/**
 * Has no fields, so each method works only from its arguments and the services it calls. Every
 * method declares or passes on exceptions from the target rather than turning them into return
 * codes; updateAction and getNodeByName are the only ones that turn a failure into a false result.
 */
public class CommonService implements CommonAction {
    /**
     * Calls modifyScheduleAndRemoveResults on the PMDBSingletonScheduleProvider with the monitor
     * as its one argument. The reply is cast to Boolean and unboxed, so a null reply would throw
     * NullPointerException instead of returning false.
     */
    @Override
    public boolean modifyMonitorAndRemoveResults(Monitor mo) throws Exception {
        return (Boolean) BootFinder.getServer().invoke(
                MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider"), "modifyScheduleAndRemoveResults",
                new Object[]{mo}, new String[]{Monitor.class.getName()});
    }
    
    /**
     * The signature array names RealSchedule while the argument is a Monitor. JMX invoke picks the
     * target operation by these type-name strings, so they must match the parameter types the
     * target operation declares, not the runtime class of the argument. The schedule the target
     * returns is cast back to Monitor.
     */
    @Override
    public Monitor addMonitor(Monitor mo) throws Exception {
        return (Monitor) BootFinder.getServer().invoke(
                MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider"), "addRealSchedule",
                new Object[]{mo}, new String[]{RealSchedule.class.getName()});
    }

    /**
     * The int id is autoboxed to Integer in the argument array, while the signature string "int"
     * makes invoke look for the operation that takes a primitive int.
     */
    @Override
    public boolean removeMonitor(int schedule_id) throws Exception {
        return (Boolean) BootFinder.getServer()
                .invoke(MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider"), "removeRealSchedule",
                        new Object[]{schedule_id}, new String[]{int.class.getName()});
    }

    /**
     * Forwards the whole id list in one call; its element types are neither checked nor converted
     * here.
     */
    @Override
    public boolean removeMonitors(List ids) throws Exception {
        return (Boolean) BootFinder.getServer()
                .invoke(MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider"), "removeMonitors",
                        new Object[]{ids}, new String[]{List.class.getName()});
    }

    /**
     * Shares the operation name resetDependency with the List overload further down. The target
     * tells them apart only by the "int" versus List signature string.
     */
    @Override
    public boolean resetDependency(int schedule_id) throws Exception {
        return (Boolean) BootFinder.getServer()
                .invoke(MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider"), "resetDependency",
                        new Object[]{schedule_id}, new String[]{int.class.getName()});
    }

    /**
     * Uses the modifySchedule operation, which returns an RmiResponse, unlike
     * modifyMonitorAndRemoveResults, which returns a Boolean from a different operation.
     */
    @Override
    public RmiResponse modifyMonitor(Monitor mo) throws Exception {
        return (RmiResponse) BootFinder.getServer().invoke(
                MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider"), "modifySchedule",
                new Object[]{mo}, new String[]{RealSchedule.class.getName()});
    }

    /**
     * Asks the PMDBMonitorProvider for test-run results by schedule id. getTestRunResults(Monitor)
     * below uses the same operation name with a Monitor signature, so the two reach different
     * overloads.
     */
    @Override
    public List testMonitor(int id) throws Exception {
        return (List) BootFinder.getServer().invoke(MBeanUtil.create("nMaster:service=PMDBMonitorProvider"),
                "getTestRunResults", new Object[]{id}, new String[]{int.class.getName()});
    }

    /**
     * Starting and stopping share the startOrStopTrapReceiver operation, and only the Boolean flag
     * differs. The single response is wrapped in a one-element array to fit the interface's array
     * return type.
     */
    @Override
    public RmiResponse[] startTrapReceiver() throws Exception {
        RmiResponse response = (RmiResponse) BootFinder.getServer().invoke(MBeanUtil.create(
                "nMaster:service=TrapReceiverConfig"), "startOrStopTrapReceiver", new Object[]{Boolean.valueOf(true)},
                new String[]{"java.lang.Boolean"});
        return new RmiResponse[]{response};
    }

    /**
     * Same operation as startTrapReceiver with the flag set to false. The signature uses the boxed
     * "java.lang.Boolean" name, so the target must declare a Boolean parameter rather than a
     * primitive boolean.
     */
    @Override
    public RmiResponse[] stopTrapReceiver() throws Exception {
        RmiResponse response = (RmiResponse) BootFinder.getServer().invoke(MBeanUtil.create(
                "nMaster:service=TrapReceiverConfig"), "startOrStopTrapReceiver", new Object[]{Boolean.valueOf(false)},
                new String[]{"java.lang.Boolean"});
        return new RmiResponse[]{response};
    }

    /**
     * The signature names the wrapper Short, so a null severity can reach the target; a primitive
     * short signature would not accept null.
     */
    @Override
    public RmiResponse setSeverityInTrap(TrapObject trapObject, Short severity) throws Exception {
        return (RmiResponse) BootFinder.getServer().invoke(MBeanUtil.create(
                "nMaster:service=TrapReceiverHelper"), "setSeverityInTrap",
        new Object[]{trapObject, severity}, new String[]{TrapObject.class.getName(),
                Short.class.getName()});
    }

    /**
     * Uses the ready-made OBJECT_NAME constant of TrapReceiverHelperMBean instead of building the
     * name from a string. The target operation is deleteTraps.
     */
    @Override
    public RmiResponse removeTraps(Collection trap_ids) throws Exception {
        return (RmiResponse) BootFinder.getServer().invoke(
                TrapReceiverHelperMBean.OBJECT_NAME,
                "deleteTraps",
                new Object[]{trap_ids}, new String[]{
                        Collection.class.getName()});
    }

    /**
     * clear and acknowledge below take the same ClearInfo and differ only in the target operation:
     * updateTrapForClear here, updateTrapForAck there.
     */
    @Override
    public RmiResponse clear(ClearInfo clearInfo) throws Exception {
        return (RmiResponse) BootFinder.getServer().invoke(
                TrapReceiverHelperMBean.OBJECT_NAME,
                "updateTrapForClear",
                new Object[]{clearInfo},
                new String[]{ClearInfo.class.getName()});
    }

    /**
     * Marks the traps described by clearInfo as acknowledged through updateTrapForAck on the trap
     * receiver helper.
     */
    @Override
    public RmiResponse acknowledge(ClearInfo clearInfo) throws Exception {
        return (RmiResponse) BootFinder.getServer().invoke(
                TrapReceiverHelperMBean.OBJECT_NAME,
                "updateTrapForAck",
                new Object[]{clearInfo},
                new String[]{ClearInfo.class.getName()});
    }

    public RmiResponse sendMail(Email mail) throws Exception {
        return (RmiResponse) BootFinder.getServer().invoke(
                TrapReceiverHelperMBean.OBJECT_NAME,
                "sendMail",
                new Object[]{mail},
                new String[]{Email.class.getName()});
    }

    /**
     * Passes null for both the argument and the signature arrays, which is how a no-argument
     * operation is invoked through JMX.
     */
    public RmiResponse isSmtpServerConfigured() throws Exception {
        return (RmiResponse) BootFinder.getServer().invoke(TrapReceiverConfigMBean.OBJECT_NAME,
                "isSmtpServerConfigured", null, null);
    }

    /**
     * Any reply from the SystemStatus ping operation is discarded. Compare ping(String, int)
     * below, which runs locally and returns the output text.
     */
    @Override
    public void ping(RemoteTarget rt) throws Exception {
        BootFinder.getServer().invoke(
                (MBeanUtil.create("nMaster:service=SystemStatus")),
                "ping",
                new Object[]{rt},
                new String[]{RemoteTarget.class.getName()});
    }

    /**
     * Same SystemStatus pattern as ping(RemoteTarget); the result is discarded and only exceptions
     * reach the caller.
     */
    @Override
    public void traceRoute(RemoteTarget rt) throws Exception {
        BootFinder.getServer().invoke(
                (MBeanUtil.create("nMaster:service=SystemStatus")),
                "traceRoute",
                new Object[]{rt},
                new String[]{RemoteTarget.class.getName()});
    }

    /**
     * Reads the trap receiver's general configuration through its getConfig operation.
     */
    @Override
    public RmiResponse getGeneralAlarmConfig() throws Exception {
        return (RmiResponse) BootFinder.getServer().invoke(
                (MBeanUtil.create("nMaster:service=TrapReceiverConfig")),
                "getConfig",
                null,
                null);
    }

    /**
     * Reads the stored mail settings through getMailSetting; configTrapMail below writes them.
     */
    @Override
    public RmiResponse getAlarmMailSetting() throws Exception {
        return (RmiResponse) BootFinder.getServer().invoke(
                (MBeanUtil.create("nMaster:service=TrapReceiverConfig")),
                "getMailSetting",
                null,
                null);
    }

    /**
     * Reads straight from GeneralTimeEmailDao in this process instead of going through an MBean,
     * so it works without the TrapReceiverConfig service.
     */
    @Override
    public List getGeneralMailTimePairList() throws Exception {
        return GeneralTimeEmailDao.getMailTimePairList();
    }

    /**
     * Hands the whole Properties object to changeServerConfig; merging or validating its keys
     * happens in the target.
     */
    @Override
    public RmiResponse updateGeneralAlarmConfig(Properties properties) throws Exception {
        return (RmiResponse) BootFinder.getServer().invoke(
                (MBeanUtil.create("nMaster:service=TrapReceiverConfig")),
                "changeServerConfig",
                new Object[]{properties},
                new String[]{Properties.class.getName()});
    }

    /**
     * The three arguments are passed in declared order (list, general address, time address), and
     * the signature must keep that same order for the call to match.
     */
    @Override
    public RmiResponse configTrapMail(List gmta, String generalEmail, String timeEmail) throws Exception {
        return (RmiResponse) BootFinder.getServer().invoke(
                (MBeanUtil.create("nMaster:service=TrapReceiverConfig")),
                "mailSetting",
                new Object[]{gmta, generalEmail, timeEmail},
                new String[]{List.class.getName(), String.class.getName(), String.class.getName()});
    }

    /**
     * From here the calls go through MBeanManager.getInstance() instead of BootFinder.getServer().
     * Both expose the same invoke(ObjectName, operation, args, signature) shape. The result of
     * updatePingSchedule is discarded.
     */
    @Override
    public void updatePingSchedule(GraphScheduleBean graphScheduleBean) throws Exception {
        MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=GraphScheduleProvider"),
                "updatePingSchedule",
                new Object[]{graphScheduleBean},
                new String[]{GraphScheduleBean.class.getName()});
    }

    /**
     * The enterprise, dedup and clear methods that follow each map one-to-one onto a
     * TrapReceiverConfig operation of the same or a similar name and return its RmiResponse
     * unchanged.
     */
    @Override
    public RmiResponse getEnterprises() throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "getEnterprises",
                null,
                null);
    }

    /**
     * Sends the edited enterprise to modifyEnterprise; addEnterprise and deleteEnterprise below
     * cover creating and removing one.
     */
    @Override
    public RmiResponse modifyEnterprise(EnterpriseObject enterprise) throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "modifyEnterprise",
                new Object[]{enterprise},
                new String[]{EnterpriseObject.class.getName()});
    }

    /**
     * Reads the dedup settings; the dedup event list itself comes from getDedupEvents below.
     */
    @Override
    public RmiResponse getDedupConfig() throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "getDedupConfig",
                null,
                null);
    }

    /**
     * Deletes by string id; the id format is decided by the target.
     */
    @Override
    public RmiResponse deleteEnterprise(String id) throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "deleteEnterprise",
                new Object[]{id},
                new String[]{String.class.getName()});
    }

    /**
     * The target operation is spelled "changededup" in lower case. JMX operation names are case
     * sensitive, so this string must match the target exactly.
     */
    @Override
    public RmiResponse changeDedup(String oldTime, String newTime) throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "changededup",
                new Object[]{oldTime, newTime},
                new String[]{String.class.getName(), String.class.getName()});
    }

    /**
     * Sends an edited DedupEventObject to modifyDedupEvent.
     */
    @Override
    public RmiResponse modifyDedupEvent(DedupEventObject dedupEventObject) throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "modifyDedupEvent",
                new Object[]{dedupEventObject},
                new String[]{DedupEventObject.class.getName()});
    }

    /**
     * Deletes a dedup event by string id through deleteDedupEvent.
     */
    @Override
    public RmiResponse deleteDedupEvent(String id) throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "deleteDedupEvent",
                new Object[]{id},
                new String[]{String.class.getName()});
    }

    /**
     * Creates an enterprise through addEnterprise; modifyEnterprise above takes the same object
     * type.
     */
    @Override
    public RmiResponse addEnterprise(EnterpriseObject enterprise) throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "addEnterprise",
                new Object[]{enterprise},
                new String[]{EnterpriseObject.class.getName()});
    }

    /**
     * Creates a dedup event through addDedupEvent, with the same argument type as
     * modifyDedupEvent.
     */
    @Override
    public RmiResponse addDedupEvent(DedupEventObject dedupEventObject) throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "addDedupEvent",
                new Object[]{dedupEventObject},
                new String[]{DedupEventObject.class.getName()});
    }

    /**
     * getClearTraps and getClearConfig are separate reads with no arguments; neither one depends
     * on the other having been called.
     */
    @Override
    public RmiResponse getClearTraps() throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "getClearTraps",
                null,
                null);
    }

    @Override
    public RmiResponse getClearConfig() throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "getClearConfig",
                null,
                null);
    }

    /**
     * Creates a clear rule from a ClearTrapObject through addClear.
     */
    @Override
    public RmiResponse addClear(ClearTrapObject clearTrapObject) throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "addClear",
                new Object[]{clearTrapObject},
                new String[]{ClearTrapObject.class.getName()});
    }

    /**
     * Passes the old and new names in that order so the target can find the entry under its old
     * name.
     */
    @Override
    public RmiResponse changeClear(String oldName, String newName) throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "changeClear",
                new Object[]{oldName, newName},
                new String[]{String.class.getName(), String.class.getName()});
    }

    /**
     * The node name comes first and the to-be-cleared object second, matching the two-entry
     * signature.
     */
    @Override
    public RmiResponse modifyBeClear(String nodeName, ToBeClearedTrapObject tbct) throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "modifyBeClear",
                new Object[]{nodeName, tbct},
                new String[]{String.class.getName(), ToBeClearedTrapObject.class.getName()});
    }

    /**
     * Sends an edited ClearTrapObject to modifyClearNode.
     */
    @Override
    public RmiResponse modifyClearNode(ClearTrapObject clearTrapObject) throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "modifyClearNode",
                new Object[]{clearTrapObject},
                new String[]{ClearTrapObject.class.getName()});
    }

    /**
     * Removes a clear entry by string id through deleteClear.
     */
    @Override
    public RmiResponse deleteClear(String id) throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "deleteClear",
                new Object[]{id},
                new String[]{String.class.getName()});
    }

    /**
     * Returns the dedup event list, the counterpart of the add, modify and delete calls above.
     */
    @Override
    public RmiResponse getDedupEvents() throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "getDedupEvents",
                null,
                null);
    }

    /**
     * The escalation data comes from a separate EscalationScheduleProvider service. The reply is
     * cast to EscalationSchedule directly rather than wrapped in an RmiResponse.
     */
    @Override
    public EscalationSchedule getEscalationData() throws Exception {
        return (EscalationSchedule) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=EscalationScheduleProvider"), "getScheduleData", null, null);
    }

    /**
     * Lists the stored SNMPv3 trap properties; the add, modify and delete calls below change them.
     */
    @Override
    public RmiResponse getSNMPV3Properties() throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "getV3Properties",
                null,
                null);
    }

    /**
     * Adds one TrapProperties entry through addV3Property.
     */
    @Override
    public RmiResponse addSNMPV3Property(TrapProperties tp) throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "addV3Property",
                new Object[]{tp},
                new String[]{TrapProperties.class.getName()});
    }

    /**
     * Replaces an entry through modifyV3Property; how the target finds the entry to replace is
     * decided by the target.
     */
    @Override
    public RmiResponse modifySNMPV3Property(TrapProperties tp) throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "modifyV3Property",
                new Object[]{tp},
                new String[]{TrapProperties.class.getName()});
    }

    /**
     * An entry is identified by the pair of user name and engine id, passed in that order.
     */
    @Override
    public RmiResponse deleteSNMPV3Property(String user_name, String engine_id) throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(
                MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "deleteV3Property",
                new Object[]{user_name, engine_id},
                new String[]{String.class.getName(), String.class.getName()});
    }

    /**
     * Makes four separate reads on one reused ObjectName and returns them as a four-element array
     * in this fixed order: body-template enabled flag, body template, subject-template enabled
     * flag, subject template. Callers index into the array, so the order must not change.
     */
    @Override
    public Object[] getEmailTemplate() throws Exception {
        ObjectName objectName = MBeanUtil.create("nMaster:service=TrapReceiverConfig");
        Boolean o1 = (Boolean) MBeanManager.getInstance().invoke(objectName, "getEmailTemplateEnabled", null, null);
        RmiResponse o2 = (RmiResponse) MBeanManager.getInstance().invoke(objectName, "getEmailTemplate", null, null);
        Boolean o3 = (Boolean) MBeanManager.getInstance().invoke(objectName, "getEmailSubjectTemplateEnabled", null, null);
        RmiResponse o4 = (RmiResponse) MBeanManager.getInstance().invoke(objectName, "getEmailSubjectTemplate", null, null);
        return new Object[]{o1, o2, o3, o4};
    }

    /**
     * Writes the four settings one by one: body flag, body text, subject flag, subject text. A
     * failure partway stops the method, and the settings already written stay in place. The
     * signature uses primitive boolean, so the boxed flags are unboxed by the target.
     */
    @Override
    public void applyEmailTemplate(boolean enable1, String message1, boolean enable2, String message2) throws Exception {
        ObjectName objectName = MBeanUtil.create("nMaster:service=TrapReceiverConfig");
        MBeanManager.getInstance().invoke(objectName, "setEmailTemplateEnabled", new Object[]{enable1}, new String[]{boolean.class.getName()});
        MBeanManager.getInstance().invoke(objectName, "updateEmailTemplate", new Object[]{message1}, new String[]{String.class.getName()});
        MBeanManager.getInstance().invoke(objectName, "setEmailSubjectTemplateEnabled", new Object[]{enable2}, new String[]{boolean.class.getName()});
        // passThroughException returns the same exception, so this try/catch rethrows exactly what
        // the first three calls would have thrown without it.
        try {
            MBeanManager.getInstance().invoke(objectName, "updateEmailSubjectTemplate", new Object[]{message2}, new String[]{String.class.getName()});
        } catch (Exception e) {
            throw passThroughException(e);
        }
    }

    /**
     * The expression methods all target the "expression" service. getExpressions returns its list
     * without any filtering.
     */
    @Override
    public List getExpressions() throws Exception {
        return (List) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=expression"),
                "getExpressions", null, null);
    }

    /**
     * Fetches one expression by id, cast to IExpression.
     */
    @Override
    public IExpression getSpecialExpression(String exprId) throws Exception {
        return (IExpression) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=expression"),
                "getSpecialExpression", new Object[]{exprId}, new String[]{String.class.getName()});
    }

    /**
     * Saves the expression id under a favorite name; nothing is returned.
     */
    @Override
    public void saveExpressionFavorite(String exprId, String favoriteName) throws Exception {
        MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=expression"),
                "saveExpressionFavorite", new Object[]{exprId, favoriteName}, new String[]{String.class.getName(), String.class.getName()});
    }

    /**
     * Unboxes the Boolean reply, so a null reply throws instead of reporting false.
     */
    @Override
    public boolean deleteExpression(String exprId) throws Exception {
        return (Boolean) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=expression"),
                "deleteExpression", new Object[]{exprId}, new String[]{String.class.getName()});
    }

    /**
     * Calls the saveExpression operation, not an update-named one. The four arguments and the
     * signature keep the order id, title, description, variables.
     */
    @Override
    public IExpression updateExpression(String id, String title, String description, Vector variables) throws Exception {
        return (IExpression) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=expression"),
                "saveExpression", new Object[]{id, title, description, variables},
                new String[]{String.class.getName(), String.class.getName(), String.class.getName(), Vector.class.getName()});
    }

    /**
     * Forwards both string values in order to changeDBClearConfig; how they are read is decided by
     * the target.
     */
    @Override
    public RmiResponse changeDBClearConfig(String value1, String value2) throws Exception {
        return (RmiResponse) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=TrapReceiverConfig"),
                "changeDBClearConfig", new Object[]{value1, value2}, new String[]{String.class.getName(), String.class.getName()});
    }

    /**
     * Reads and writes the performance settings as a Map through the PMDBMonitorProvider.
     */
    @Override
    public Map getPerformanceConfig() throws Exception {
        return (Map) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=PMDBMonitorProvider"), "getConfigProperties", null, null);
    }

    @Override
    public void updatePerformanceConfig(Map properties) throws Exception {
        MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=PMDBMonitorProvider"),
                "updateConfigProperties", new Object[]{properties}, new String[]{Map.class.getName()});
    }

    /**
     * Sends the three lists (add, update, delete) in a single dealTimebucketBulk call, so the
     * target receives the whole batch together.
     */
    @Override
    public boolean putTimebucketBulk(List toBeAdded, List toBeUpdated, List toBeDeleted) throws Exception {
        return (Boolean) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider"),
                "dealTimebucketBulk", new Object[]{toBeAdded, toBeUpdated, toBeDeleted},
                new String[]{List.class.getName(), List.class.getName(), List.class.getName()});
    }

    /**
     * The reply is cast to Number and then converted with longValue(), so the id comes through
     * whether the target returns an Integer or a Long. The signature names FlagedRemoteHost, the
     * parameter type of the target operation.
     */
    @Override
    public long storeRemoteHost(RemoteHost remoteHost) throws Exception {
        return ((Number) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider"),
                "storeRemoteHost", new Object[]{remoteHost}, new String[]{FlagedRemoteHost.class.getName()})).longValue();
    }

    /**
     * Reads come from the PMDBMonitorProvider, while writes in the methods around it go to the
     * PMDBSingletonScheduleProvider.
     */
    @Override
    public List getRemoteHosts(int monitorId) throws Exception {
        return (List) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=PMDBMonitorProvider"),
                "getRemoteHosts", new Object[]{monitorId}, new String[]{int.class.getName()});
    }

    /**
     * Uses the same FlagedRemoteHost signature as storeRemoteHost and unboxes the Boolean reply.
     */
    @Override
    public boolean modifyRemoteHost(RemoteHost remoteHost) throws Exception {
        return (Boolean) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider"),
                "modifyRemoteHost", new Object[]{remoteHost}, new String[]{FlagedRemoteHost.class.getName()});
    }

    /**
     * Lists every flagged remote host held by the PMDBMonitorProvider; there is no argument to
     * narrow the result.
     */
    @Override
    public List getAllFlagedRemoteHosts() throws Exception {
        return (List) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=PMDBMonitorProvider"),
                "getAllFlagedRemoteHosts", null, null);
    }

    /**
     * The long id is boxed for the call, and the "long" signature selects the primitive-long
     * operation.
     */
    @Override
    public boolean removeRemoteHost(long id) throws Exception {
        return (Boolean) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider"),
                "removeRemoteHost", new Object[]{id}, new String[]{long.class.getName()});
    }

    /**
     * For each schedule id, looks up the monitors that depend on it and removes them, going one
     * level deep only: dependents of the removed monitors are not followed. The result is a list
     * of lists, one entry per id that had dependents. Example: ids [5, 7], where 5 has dependents
     * [8, 9] and 7 has none, return [[8, 9]].
     */
    @Override
    public List removeDependentMonitors(List scheduleIds) throws Exception {
        ObjectName objectName1 = MBeanUtil.create("nMaster:service=PMDBMonitorProvider");
        ObjectName objectName2 = MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider");
        List deleted = new ArrayList();
        // Each element must be a Number, since it is cast and converted with intValue(); any other
        // element type throws ClassCastException. An empty input returns an empty list.
        for (int i = 0, count = scheduleIds.size(); i < count; i++) {
            List ids = (List) MBeanManager.getInstance().invoke(objectName1, "getInverseDependencies",
                    new Object[]{((Number) scheduleIds.get(i)).intValue()},
                    new String[]{int.class.getName()});
            try {
                // remove the monitors that depend on this one
                if (ids.size() > 0) {
                    MBeanManager.getInstance().invoke(objectName2,
                            "removeMonitors", new Object[]{ids}, new String[]{List.class.getName()});
                    deleted.add(ids);
                }
            } catch (Exception e) {
                // An exception ends the loop here. Removals made for earlier ids are not undone by
                // this method.
                throw passThroughException(e);
            }
        }
        return deleted;
    }

    /**
     * The List overload hands all ids to the target in one resetDependency call, instead of one
     * call per id.
     */
    @Override
    public boolean resetDependency(List scheduleIds) throws Exception {
        ObjectName objectName = MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider");
        return (Boolean) MBeanManager.getInstance().invoke(objectName,
                "resetDependency", new Object[]{scheduleIds}, new String[]{List.class.getName()});
    }

    /**
     * Like storeRemoteHost, this goes through Number so either an Integer or a Long id reply
     * converts to long.
     */
    @Override
    public long storeGroup(Group group) throws Exception {
        return ((Number) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider"),
                "storeGroup", new Object[]{group}, new String[]{Group.class.getName()})).longValue();
    }

    /**
     * Both ids are boxed Longs matched by primitive "long" signatures. The target decides what
     * happens to an unknown group id.
     */
    @Override
    public boolean modifyMonitorGroupId(long scheduleId, long groupId) throws Exception {
        return (Boolean) MBeanManager.getInstance().invoke(MBeanUtil.create(
                "nMaster:service=PMDBSingletonScheduleProvider"), "modifyMonitorGroupId",
                new Object[]{scheduleId, groupId}, new String[]{long.class.getName(), long.class.getName()});
    }

    /**
     * Removes the group first and uses the schedule list it returns for the follow-up step. That
     * list is returned to the caller whatever the mode. Example: removing a group with schedules
     * [3, 4] in mode 1 also removes the monitors that depend on 3 and 4, then returns [3, 4].
     */
    @Override
    public List removeGroup(long groupId, int mode) throws Exception {
        ObjectName objectName = MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider");
        List schedules = (List) MBeanManager.getInstance().invoke(objectName, "removeGroup", new Object[]{groupId},
                new String[]{long.class.getName()});
        // 1: remove dependent monitors, 2: reset dependencies, otherwise leave them
        switch (mode) {
            case 1:
                try {
                    // The list of removed dependents returned by removeDependentMonitors is
                    // discarded here; only the group's own schedules are returned.
                    removeDependentMonitors(schedules);
                } catch (Exception e) {
                    throw passThroughException(e);
                }
                break;
            case 2:
                try {
                    // Calls the List overload, so every schedule of the removed group goes to the
                    // target in one call.
                    resetDependency(schedules);
                } catch (Exception e) {
                    throw passThroughException(e);
                }
                break;
            // Mode 0 and every unlisted value do nothing after the group is removed.
            case 0:
            default:
        }
        return schedules;
    }

    @Override
    public boolean modifyGroupName(Group group) throws Exception {
        return (Boolean) MBeanManager.getInstance().invoke(MBeanUtil.create(
                "nMaster:service=PMDBSingletonScheduleProvider"), "modifyGroupName",
                new Object[]{group}, new String[]{Group.class.getName()});
    }

    /**
     * Stores the graph through the Graph2Db service, and createNode below uses that same service.
     */
    @Override
    public boolean saveGraph(GraphData graphData) throws Exception {
        return (Boolean) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=Graph2Db"),
                "saveGraph", new Object[]{graphData}, new String[]{GraphData.class.getName()});
    }

    /**
     * Both ids are longs and are passed in the order group, protocol.
     */
    @Override
    public List getRecentQueryResults(long groupId, long protocolId) throws Exception {
        return (List) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=PMDBMonitorProvider"),
                "getRecentQueryResults", new Object[]{groupId, protocolId}, new String[]{long.class.getName(), long.class.getName()});
    }

    /**
     * The same lookup removeDependentMonitors uses, exposed on its own: it returns the ids of the
     * monitors that depend on scheduleId.
     */
    @Override
    public List getInverseDependencies(int scheduleId) throws Exception {
        return (List) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=PMDBMonitorProvider"),
                "getInverseDependencies", new Object[]{scheduleId}, new String[]{int.class.getName()});
    }

    /**
     * Calls getScheduleDataList; the name on this side differs from the target operation.
     */
    @Override
    public List getMonitorGraphDataList() throws Exception {
        return (List) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=PMDBMonitorProvider"),
                "getScheduleDataList", null, null);
    }

    /**
     * Fetches the graph for one schedule, cast to PerformanceGraph.
     */
    @Override
    public PerformanceGraph getPerformanceGraph(int scheduleId) throws Exception {
        return (PerformanceGraph) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=PMDBMonitorProvider"),
                "getPerformanceGraph", new Object[]{scheduleId}, new String[]{int.class.getName()});
    }

    /**
     * The three values go in the order id, mode flag, time, with primitive signatures for all
     * three. How mode and time are read is decided by the target's setSuspended.
     */
    @Override
    public boolean setMonitorSuspended(int scheduleId, boolean mode, long time) throws Exception {
        return (Boolean) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider"),
                "setSuspended", new Object[]{scheduleId, mode, time},
                new String[]{int.class.getName(), boolean.class.getName(), long.class.getName()});
    }

    /**
     * Sends four lists in one dealScheduleBulk call. The fourth list is passed apart from
     * toBeDeleted, so the target gets both lists separately.
     */
    @Override
    public boolean putMonitorBulk(List toBeAdded, List toBeUpdated, List toBeDeleted, List toBeDeletedInDb) throws Exception {
        return (Boolean) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider"),
                "dealScheduleBulk", new Object[]{toBeAdded, toBeUpdated, toBeDeleted, toBeDeletedInDb},
                new String[]{List.class.getName(), List.class.getName(), List.class.getName(), List.class.getName()});
    }

    /**
     * Sends the whole dependency list to modifyDirectDependency in one call.
     */
    @Override
    public boolean modifyDirectDependency(List dependencyList) throws Exception {
        return (Boolean) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider"),
                "modifyDirectDependency", new Object[]{dependencyList},
                new String[]{List.class.getName()});
    }

    /**
     * Runs in two steps: a dealScheduleBulk call with three lists (update, delete, delete-in-db),
     * then an addScheduleBulk call with toBeAdded, but only if the first step returned true. The
     * three-list signature selects a different dealScheduleBulk overload from the four-list call
     * in putMonitorBulk.
     */
    @Override
    public List dealImportMonitors(List toBeAdded, List toBeUpdated, List toBeDeleted, List toBeDeletedInDb) throws Exception {
        ObjectName objectName = MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider");
        Boolean value = (Boolean) MBeanManager.getInstance().invoke(objectName, "dealScheduleBulk", new Object[]{toBeUpdated, toBeDeleted, toBeDeletedInDb},
                new String[]{List.class.getName(), List.class.getName(), List.class.getName()});
        // value is unboxed here, so a null reply from the first step throws NullPointerException.
        if (value) {
            return (List) MBeanManager.getInstance().invoke(objectName, "addScheduleBulk", new Object[]{toBeAdded}, new String[]{List.class.getName()});
        }
        // A false result from the first step means nothing is added, and null is returned instead
        // of a list.
        return null;
    }


    /**
     * Reachability is judged by the SystemStatus service, not by a local lookup as in
     * getNodeByName.
     */
    @Override
    public boolean isNodeReachable(String node) throws Exception {
        ObjectName name = MBeanUtil.create("nMaster:service=SystemStatus");
        return (Boolean) MBeanManager.getInstance().invoke(name, "isReachable",
                new Object[]{node}, new String[]{String.class.getName()});
    }

    /**
     * Asks Graph2Db to create the node described by the option and returns the resulting bean.
     */
    @Override
    public NetworkNodeBean createNode(InsertOption option) throws Exception {
        ObjectName name = MBeanUtil.create("nMaster:service=Graph2Db");
        return (NetworkNodeBean) MBeanManager.getInstance().invoke(name, "createNode",
                new Object[]{option}, new String[]{InsertOption.class.getName()});
    }

    @Override
    public boolean getNodeByName(long nodeId, String name) throws Exception {
        try {
            InetAddress.getByName(name);
        } catch (UnknownHostException uh) {
            return false;
        }
        return true;
    }

    /**
     * The discovery methods from here to updateDeviceType call in-process singletons directly
     * instead of going through invoke, so they run in the caller's thread.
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
     * The options are kept per agent IP, and saveDiscoveryOptions below takes the same key.
     */
    @Override
    public DiscoveryOptionsData getDiscoveryOptions(String agentIp) throws Exception {
        return DiscoveryOptions.getInstance().getDiscoveryOptionsData(agentIp);
    }

    @Override
    public ReadCommunity[] getReadCommunities() throws Exception {
        return DiscoveryOptions.getInstance().getReadCommunities();
    }

    @Override
    public boolean saveDiscoveryOptions(String agentIp, DiscoveryOptionsData data) throws Exception {
        return DiscoveryOptions.getInstance().saveDiscoveryOptions(agentIp, data);
    }

    /**
     * The SSH host list is passed as one string, in whatever format the caller builds, with the
     * agent IP as the second argument.
     */
    @Override
    public boolean saveSshHosts(String hosts, String agentIp) throws Exception {
        return DiscoveryOptions.getInstance().saveSshHosts(hosts, agentIp);
    }

    /**
     * The whole community array is saved in one call.
     */
    @Override
    public boolean saveReadCommunities(ReadCommunity[] data) throws Exception {
        return DiscoveryOptions.getInstance().saveReadCommunities(data);
    }

    /**
     * Reads the discovery schedule through a static getter, while modifyRealSchedule below changes
     * it through the DiscoveryScheduleProvider service.
     */
    @Override
    public DiscoverySchedule getScheduleData() throws Exception {
        return DiscoveryScheduleProvider.getScheduleDataStatic();
    }

    /**
     * Forwards the edited discovery schedule to modifyRealSchedule and unboxes the Boolean reply.
     */
    @Override
    public boolean modifyRealSchedule(RealSchedule data) throws Exception {
        return (Boolean) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=DiscoveryScheduleProvider"),
                "modifyRealSchedule", new Object[]{data}, new String[]{RealSchedule.class.getName()});
    }

    /**
     * Hands the callback client to Discovery, then wraps its boolean result in an RmiResponse so
     * the reply has the same shape as other RmiResponse replies.
     */
    @Override
    public RmiResponse doDiscovery(ICallbackClient caller) throws Exception {
        boolean result = Discovery.getInstance().discover(caller);
        return new RmiResponse(Boolean.valueOf(result));
    }

    /**
     * Asks the Discovery singleton to stop; nothing is returned.
     */
    @Override
    public void stopDiscovery() throws Exception {
        Discovery.getInstance().stop();
    }

    /**
     * Returns the last statistics kept by DiscoveryStatistic.
     */
    @Override
    public StatisticData getLastStatisticData() throws Exception {
        return DiscoveryStatistic.getInstance().getLastData();
    }

    /**
     * Reads the VLAN data from VlanProxy.
     */
    @Override
    public VlanData getVlanData() throws Exception {
        return VlanProxy.getInstance().getVlanData();
    }

    /**
     * getExtMediation and getExtMediationText read the same mediation source: one as a list, one
     * as text.
     */
    @Override
    public List getExtMediation() throws Exception {
        return MediationProxy.getInstance().getExtMediation();
    }

    @Override
    public String getExtMediationText() throws Exception {
        return MediationProxy.getInstance().getExtMediationText();
    }

    /**
     * The add, delete and modify mediation calls return MediationProxy's boolean unchanged.
     */
    @Override
    public boolean addMediation(MediationData mediation) throws Exception {
        return MediationProxy.getInstance().addMediation(mediation);
    }

    @Override
    public boolean deleteMediation(String deviceType, String className) throws Exception {
        return MediationProxy.getInstance().deleteMediation(deviceType, className);
    }

    @Override
    public boolean modifyMediation(MediationData mediation) throws Exception {
        return MediationProxy.getInstance().modifyMediation(mediation);
    }

    /**
     * Passes the mediation together with the old and new device type names, in that order.
     */
    @Override
    public boolean updateDeviceType(MediationData mediation, String oldDeviceType, String newDeviceType) throws Exception {
        return MediationProxy.getInstance().updateDeviceType(mediation, oldDeviceType, newDeviceType);
    }

    /**
     * Forwards to the TopoDiscovery service and unboxes its Boolean reply.
     */
    @Override
    public boolean updateNode(NodeOption nodeOption) throws Exception {
        return (Boolean) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=TopoDiscovery"),
                "updateNode", new Object[]{nodeOption}, new String[]{NodeOption.class.getName()});
    }

    /**
     * Makes two calls. If the first reply's value equals Boolean.FALSE, that reply is returned as
     * it is. Otherwise a second call fetches the receiver's IP and port, and that reply replaces
     * the first.
     */
    @Override
    public RmiResponse getTrapReceiverStatus() throws Exception {
        ObjectName name = MBeanUtil.create("nMaster:service=TrapReceiverConfig");
        RmiResponse response = (RmiResponse) MBeanManager.getInstance().invoke(name,
                "trapReceiverStatus", null, null);

        try {
            // A null response throws NullPointerException inside the try and is rethrown
            // unchanged. A null or non-Boolean value is not equal to FALSE, so it leads to the
            // IP-and-port call.
            if (Boolean.FALSE.equals(response.getValue()))//status is false
                return response;
        } catch (Exception e) {
            throw passThroughException(e);
        }
        // status is true, get the ip and port
        return (RmiResponse) MBeanManager.getInstance().invoke(name,
                "getTrapReceiverIpAndPort", null, null);
    }

    /**
     * Runs the ping through TraceRoutePanel in this process and returns its output text.
     * ping(RemoteTarget) above goes through SystemStatus instead.
     */
    @Override
    public String ping(String ipAddress, int count) throws Exception {
        return TraceRoutePanel.ping(ipAddress, count);
    }

    /**
     * The count is passed straight to TraceRoutePanel.trace; its meaning is decided there.
     */
    @Override
    public String traceRoute(String ipAddress, int count) throws Exception {
        return TraceRoutePanel.trace(ipAddress, count);
    }

    /**
     * Returns only the result string of the WebImpl insert, not the whole returned object.
     */
    @Override
    public String insertNode(String username, InsertOption option) throws Exception {
        return WebImpl.INSTANCE.insertNode(username, option).getResult();
    }

    /**
     * The view-saving and link-inserting calls return WebImpl's string result unchanged.
     */
    @Override
    public String saveView(SaveViewOption option) throws Exception {
        return WebImpl.INSTANCE.saveView(option);
    }

    @Override
    public String insertLink(InsertLinkOption option) throws Exception {
        return WebImpl.INSTANCE.insertLink(option);
    }

    /**
     * Declares no checked exceptions, unlike the methods around it.
     */
    @Override
    public String insertLayer2Links(List<InsertLinkOption> options) {
        return WebImpl.INSTANCE.insertLayer2Links(options);
    }

    /**
     * Updates the database through ListenerSql without going through an MBean. isAck chooses
     * between acknowledging and clearing, and trapIds carries the ids as one string.
     */
    @Override
    public RmiResponse updateTrapForClearsOrAcks(String trapIds, String clearBy, String clearMessage,
                                                 Timestamp clearDate, Double[] clearBox, boolean isAck) throws Exception {
        return ListenerSql.updateTrapForClearsOrAcks(trapIds, clearBy, clearMessage, clearDate, clearBox, isAck);
    }


    /**
     * Uses the operation name modifyRealSchedule, the same as modifyRealSchedule above, but on the
     * EscalationScheduleProvider.
     */
    @Override
    public boolean modifyEscalation(RealSchedule data) throws Exception {
        return (Boolean) MBeanManager.getInstance().invoke(MBeanUtil.create("nMaster:service=EscalationScheduleProvider"),
                "modifyRealSchedule", new Object[]{data}, new String[]{RealSchedule.class.getName()});
    }

    /**
     * Returns the int code from LicenseServerProxy unchanged; what each code means is decided
     * there.
     */
    @Override
    public int applyLicense(String key) throws Exception {
        return LicenseServerProxy.applyLicense(key);
    }

    /**
     * type and param are not passed on; the session is always created with 0 and 10 and the given
     * agent properties.
     */
    @Override
    public SnmpSession createSnmpSession(int type, int param, AgentProperties ap) throws Exception {
        return SnmpUtil.createSnmpSession(0, 10, ap);
    }

    /**
     * Each SNMP method creates a new session with the same fixed 0 and 10 values. It returns null
     * when no session was created or the session reports state 3, so callers cannot tell that case
     * from an empty reply.
     */
    @Override
    public SnmpPdu snmpGetRequest(AgentProperties ap, String oid) throws Exception {
        SnmpSession session = SnmpUtil.createSnmpSession(0, 10, ap);

        try {
            // The null check comes first, so getState() is never called on a missing session.
            if (session == null || session.getState() == 3) {
                return null;
            } else {
                return session.snmpGetRequest(oid);
            }
        } catch (Exception e) {
            throw passThroughException(e);
        }
    }

    /**
     * Takes an array of OIDs but otherwise follows the single-OID version step by step.
     */
    @Override
    public SnmpPdu snmpGetRequest(AgentProperties ap, String[] oid) throws Exception {

        SnmpSession session = SnmpUtil.createSnmpSession(0, 10, ap);

        try {
            if (session == null || session.getState() == 3) {
                return null;
            } else {
                return session.snmpGetRequest(oid);
            }
        } catch (Exception e) {
            throw passThroughException(e);
        }
    }

    /**
     * Reads a whole table from the OID, with no row limit.
     */
    @Override
    public SnmpTableModel snmpGetTable(AgentProperties ap, String oid) throws Exception {
        SnmpSession session = SnmpUtil.createSnmpSession(0, 10, ap);

        try {
            if (session == null || session.getState() == 3) {
                return null;
            } else {
                return session.snmpGetTable(oid);
            }
        } catch (Exception e) {
            throw passThroughException(e);
        }
    }

    /**
     * Same as snmpGetTable, but the row limit is passed to the session.
     */
    @Override
    public SnmpTableModel snmpGetTable(AgentProperties ap, String oid, int limitRows) throws Exception {
        SnmpSession session = SnmpUtil.createSnmpSession(0, 10, ap);

        try {
            if (session == null || session.getState() == 3) {
                return null;
            } else {
                return session.snmpGetTable(oid, limitRows);
            }
        } catch (Exception e) {
            throw passThroughException(e);
        }
    }

    /**
     * nonRepeaters and maxRepetitions go to the session unchanged; no range check is done here.
     */
    @Override
    public SnmpPdu snmpGetBulkRequest(AgentProperties ap, String[] oids, int nonRepeaters, int maxRepetitions) throws Exception {
        SnmpSession session = SnmpUtil.createSnmpSession(0, 10, ap);

        try {
            if (session == null || session.getState() == 3) {
                return null;
            } else {
                return session.snmpGetBulkRequest(oids, nonRepeaters, maxRepetitions);
            }
        } catch (Exception e) {
            throw passThroughException(e);
        }
    }

    /**
     * Returns the var-binds under the OID as an array, or null under the same session checks.
     */
    @Override
    public SnmpVarBind[] snmpGetSubtree(AgentProperties ap, String oid) throws Exception {
        SnmpSession session = SnmpUtil.createSnmpSession(0, 10, ap);

        try {
            if (session == null || session.getState() == 3) {
                return null;
            } else {
                return session.snmpGetSubtree(oid);
            }
        } catch (Exception e) {
            throw passThroughException(e);
        }
    }

    /**
     * Reads a single table column as var-binds, with the same null and state-3 handling.
     */
    @Override
    public SnmpVarBind[] snmpGetTableColumn(AgentProperties ap, String oid) throws Exception {
        SnmpSession ss = SnmpUtil.createSnmpSession(0, 10, ap);

        try {
            if (ss == null || ss.getState() == 3) {
                return null;
            } else {
                return ss.snmpGetTableColumn(oid);
            }
        } catch (Exception e) {
            throw passThroughException(e);
        }
    }

    /**
     * Runs an SSH command check through PMDBMonitorProvider. The signature names primitive long
     * for timeout, while the WMI overload below names Long, so each reaches a differently declared
     * operation.
     */
    @Override
    public ResultValue testConnection(String deviceIP, Long timeout, Integer compressLevel) throws Exception {
        return (ResultValue) BootFinder.getServer().invoke(MBeanUtil.create("nMaster:service=PMDBMonitorProvider"),
                "getSshCommandExecResult", new Object[]{deviceIP, timeout, compressLevel}, new String[]{String.class.getName(),
                long.class.getName(), Integer.class.getName()});
    }

    /**
     * Looks up the constant id locally through MonitorHelper, without an MBean call.
     */
    @Override
    public Integer getConstantID(String constantName) throws Exception {
        return MonitorHelper.getConstantId(constantName);
    }

    /**
     * Runs a test for an unsaved Monitor object, unlike testMonitor(int), which takes a stored
     * schedule id.
     */
    @Override
    public List getTestRunResults(Monitor monitor) throws Exception {
        return (List) BootFinder.getServer().invoke(MBeanUtil.create("nMaster:service=PMDBMonitorProvider"),
                "getTestRunResults", new Object[]{monitor}, new String[]{Monitor.class.getName()});
    }

    /**
     * Downtime settings are written and read through the PMDBSingletonScheduleProvider; the getter
     * takes no arguments.
     */
    @Override
    public boolean updateScheduledDownTime(ScheduledDownTime scheduledDownTime) throws Exception {
        return (Boolean) BootFinder.getServer().invoke(
                MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider"),
                "updateScheduledDownTime", new Object[]{scheduledDownTime},
                new String[]{ScheduledDownTime.class.getName()});
    }

    @Override
    public ScheduledDownTime getScheduledDownTime() throws Exception {
        return (ScheduledDownTime) BootFinder.getServer().invoke(
                MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider"),
                "getScheduledDownTime", null, null);
    }

    /**
     * The extra wmiCommand argument selects the getWmiCommandExecResult operation; the reply is a
     * ProcessResult.
     */
    @Override
    public ProcessResult testConnection(String deviceIP, Long timeout, Integer compressLevel, String wmiCommand) throws Exception {
        return (ProcessResult) BootFinder.getServer().invoke(MBeanUtil.create("nMaster:service=PMDBMonitorProvider"),
                "getWmiCommandExecResult", new Object[]{deviceIP, timeout, compressLevel, wmiCommand}, new String[]{String.class.getName(),
                Long.class.getName(), Integer.class.getName(), String.class.getName()});
    }

    /**
     * The arguments are reordered to deviceIP, timeout, compressLevel, script to match the
     * target's signature, which differs from this method's own parameter order.
     */
    @Override
    public ProcessResult getProperties(Long timeout, Integer compressLevel, String deviceIP, String script) throws Exception {
        return (ProcessResult) BootFinder.getServer().invoke(MBeanUtil.create("nMaster:service=PMDBMonitorProvider"),
                "getProperties", new Object[]{deviceIP, timeout, compressLevel, script}, new String[]{String.class.getName(),
                Long.class.getName(), Integer.class.getName(), String.class.getName()});
    }

    /**
     * The ip and Long timeout are passed in that order to the Exchange service's getInstance
     * operation.
     */
    @Override
    public RmiResponse getExchangeInstance(String ip, Long timeout) throws Exception {
        ObjectName name = MBeanUtil.create("nMaster:service=Exchange");
        return (RmiResponse) MBeanManager.getInstance().invoke(name, "getInstance", new Object[]{
                ip, timeout}, new String[]{String.class.getName(), Long.class.getName()});
    }

    /**
     * Updates the stored actions of one monitor schedule directly through JDBC, then drops the
     * cached monitor. It returns true only if every step up to the cache removal completes.
     */
    @Override
    public boolean updateAction(int monitorScheduleId, String actions) throws Exception {
        PreparedStatement statement = null;
        Connection connection = null;
        try {
            String sql = "UPDATE PM_PROTOCOL_QUERY SET actions_c=? WHERE schedule_id_c=?";
            connection = DefaultConnection.getConnection();
            statement = connection.prepareStatement(sql);
            // The actions text is encoded with TextProcessor.encodeToBase64Format and a fixed key
            // string before storing, so readers of actions_c must decode it with the same key.
            String temp =TextProcessor.encodeToBase64Format(actions, "ENCODING_KEY_PLACEHOLDER");
            // JDBC parameters can be bound in any order: index 2 is the schedule id in the WHERE
            // clause, and index 1 is the new actions value.
            statement.setInt(2, monitorScheduleId);
            statement.setString(1, temp);
            statement.executeUpdate();
            // Runs only after the update succeeds, so the cache never loses the entry because of a
            // failed write.
            MonitorCache.removeMonitorFromCache(monitorScheduleId);//refresh cache
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on every path, including when getConnection failed and both variables are still
            // null.
            DefaultConnection.closeConnection(connection, statement);
        }
    }

    /**
     * Returns the monitor exported as a dom4j Element from MonitorExportHelper.
     */
    @Override
    public Element exportMonitor(int scheduleId) throws Exception {
        return MonitorExportHelper.INSTANCE.exportMonitorXML(scheduleId);
    }

    /**
     * Resolves a host name to its textual address; a literal address comes back as given. Unlike
     * getNodeByName, an unresolvable name throws UnknownHostException here.
     */
    @Override
    public String getCreateNodeIpByName(String ip) throws Exception {
        return InetAddress.getByName(ip).getHostAddress();
    }

    /**
     * The caller names the MSSql operation to invoke, and every parameter is sent as a String with
     * a matching "java.lang.String" signature entry. Example: ["a", "b"] becomes two arguments
     * with two String signatures.
     */
    @Override
    public RmiResponse getMssqlData(Long jdbcId, String method, List<String> param) throws Exception {
       ObjectName name = MBeanUtil.create("nMaster:service=MSSql");
        Object[] params = null;
        String[] signs = null;
        // A null or empty list leaves both arrays null, so the operation is invoked as a
        // no-argument call.
        if (param != null && param.size() > 0) {
            params = new Object[param.size()];
            signs = new String[param.size()];
            int index = 0;
            for (String s : param) {
                try {
                    params[index] = s;
                    signs[index] = String.class.getName();
                    index++;
                } catch (Exception e) {
                    throw passThroughException(e);
                }
            }
        }
        // Any RmiResponse the MSSql operation returns is passed back unchanged.
        return (RmiResponse) MBeanManager.getInstance().invoke(name, method, params, signs);
    }


    /**
     * Returns the same exception unchanged, so each "throw passThroughException(e)" rethrows the
     * original exception with its type and stack trace intact.
     */
    private static Exception passThroughException(Exception e) {
        return e;
    }
}
