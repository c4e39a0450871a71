/*
 * Gives server code a typed, static front end to the master MSP MBean registered as
 * nMaster:service=MasterMSP. Each public method packs its parameters into an argument array and a
 * matching array of parameter type names, calls invoke on the shared MBeanServer, and casts the
 * returned Object to its declared return type. A few getters without arguments read MBean
 * attributes through getAttribute instead of invoking an operation. Operation names, argument
 * order and signature strings must agree with what the MBean exposes, and a mismatch shows up only
 * at run time as an exception from the server, which every method lets propagate. No state is kept
 * beyond the server and object name resolved at class load, and no call depends on another having
 * run first.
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
import com.bratavik.server.msp.Command;
import com.bratavik.server.util.BootFinder;
import com.bratavik.server.util.MBeanUtil;
import com.bratavik.server.web.SaveViewOption;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.dom4j.Element;

/**
 * Holds only static members and cannot be instantiated or subclassed, since the class is final and
 * its constructor private.
 */
public final class MasterMSPMBeanInvoker {
    /**
     * Resolved once during class initialisation and shared by every method; each getAttribute and
     * invoke below goes through this server instance.
     */
    private static final MBeanServer _server = BootFinder.getServer();
    /**
     * Name of the single MBean that all calls target; if nothing is registered under it, each call
     * fails with the server's instance-not-found exception.
     */
    private static final ObjectName _objectName = MBeanUtil.create("nMaster:service=MasterMSP");

    /**
     * Private so that the class is used only through its static methods.
     */
    private MasterMSPMBeanInvoker() {
    }

    /**
     * A getter without arguments is an attribute of the MBean, not an operation.
     */
    public static List getAllAuthentications() throws Exception {
        // Returns the attribute value as a raw List, so nothing here checks the element types.
        return (List) _server.getAttribute(_objectName, "AllAuthentications");
    }

    /**
     * Sets the pattern the invoking methods follow: an operation name, a signature of parameter
     * type names, and an argument array in the same order, from which the MBean server selects the
     * operation.
     */
    public static boolean addAuthentication(Authentication auth) throws Exception {
        String oper = "addAuthentication";
        // Class.getName gives the binary class name, which is the form MBeanServer.invoke expects
        // in a signature.
        String[] signature = {Authentication.class.getName()};
        Object[] args = {auth};

        // The Object result is cast to Boolean and then auto-unboxed, so a null result would throw
        // NullPointerException here instead of returning false.
        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    public static boolean removeAuthenticationByID(long ID) throws Exception {
        String oper = "removeAuthenticationByID";
        // long.class.getName() is the primitive name long, matching an operation declared with a
        // primitive parameter; the argument itself is autoboxed to Long in the Object array.
        String[] signature = {long.class.getName()};
        Object[] args = {ID};

        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Finds the record by username instead of numeric ID; otherwise it is built the same way as
     * removeAuthenticationByID.
     */
    public static boolean removeAuthenticationByUsername(String username) throws Exception {
        String oper = "removeAuthenticationByUsername";
        String[] signature = {String.class.getName()};
        Object[] args = {username};

        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    public static boolean modifyAuthentication(Authentication auth) throws Exception {
        String oper = "modifyAuthentication";
        String[] signature = {Authentication.class.getName()};
        Object[] args = {auth};

        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    public static PortMap getPortMap() throws Exception {
        // Read as an attribute like the other getters without arguments, so the MBean attribute is
        // named PortMap, not getPortMap.
        return (PortMap) _server.getAttribute(_objectName, "PortMap");
    }

    /**
     * Sends the whole PortMap in a single argument, and the Boolean result reports the outcome of
     * the MBean operation.
     */
    public static boolean setServicePorts(PortMap update) throws Exception {
        String oper = "setServicePorts";
        String[] signature = {PortMap.class.getName()};
        Object[] args = {update};

        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    public static List getActiveProbes() throws Exception {
        // ActiveProbes and AllProbes are separate attributes; which probes each one includes is
        // decided by the MBean.
        return (List) _server.getAttribute(_objectName, "ActiveProbes");
    }

    public static List getAllProbes() throws Exception {
        return (List) _server.getAttribute(_objectName, "AllProbes");
    }

    /**
     * The operation's result, if any, is discarded; only exceptions reach the caller.
     */
    public static void clearDiscoveryStatus(long probeId) throws Exception {
        String oper = "clearDiscoveryStatus";
        String[] signature = {long.class.getName()};
        Object[] args = {probeId};

        _server.invoke(_objectName, oper, args, signature);
    }

    public static DiscoveryStatus getDiscoveryStatus(long probeId) throws Exception {
        String oper = "getDiscoveryStatus";
        String[] signature = {long.class.getName()};
        Object[] args = {probeId};

        // A result of another type fails the cast with ClassCastException, while a null result
        // passes through as null.
        return (DiscoveryStatus) _server.invoke(_objectName, oper, args, signature);
    }

    public static DiscoveryOptionsData getDiscoveryOptionsData(Probe probe) throws Exception {
        String oper = "getDiscoveryOptionsData";
        String[] signature = {Probe.class.getName()};
        Object[] args = {probe};

        return (DiscoveryOptionsData) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Both the probe and the options object go in one call, in the order their signature lists
     * them.
     */
    public static boolean saveDiscoveryOptions(Probe probe, DiscoveryOptionsData data) throws Exception {
        String oper = "saveDiscoveryOptions";
        String[] signature = {Probe.class.getName(), DiscoveryOptionsData.class.getName()};
        Object[] args = {probe, data};

        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    public static DiscoverySchedule getScheduleData(Probe probe) throws Exception {
        String oper = "getScheduleData";
        String[] signature = {Probe.class.getName()};
        Object[] args = {probe};

        return (DiscoverySchedule) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Takes the same two-argument shape as modifyEscalation further down but reaches a different
     * operation name.
     */
    public static boolean modifyRealSchedule(Probe probe, RealSchedule real) throws Exception {
        String oper = "modifyRealSchedule";
        String[] signature = {Probe.class.getName(), RealSchedule.class.getName()};
        Object[] args = {probe, real};

        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * The signature names the interfaces List and ICallbackClient, so the MBean operation must
     * declare exactly those parameter types, whatever concrete classes callers pass.
     */
    public static void discoverProbes(List watchers, ICallbackClient clients) throws Exception {
        String oper = "discoverProbes";
        String[] signature = {List.class.getName(), ICallbackClient.class.getName()};
        Object[] args = {watchers, clients};

        _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Handles a single probe, unlike discoverProbes, and returns the operation's RmiResponse
     * instead of discarding it.
     */
    public static RmiResponse discoverProbe(Probe watcher, ICallbackClient client) throws Exception {
        String oper = "discoverProbe";
        String[] signature = {Probe.class.getName(), ICallbackClient.class.getName()};
        Object[] args = {watcher, client};

        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Dispatches the operation named saveProbeGraphData, the same one that saveProbeGraphData
     * below invokes, but does so without taking that method's class lock.
     */
    public static void saveProbeData(long watcherId) throws Exception {
        String oper = "saveProbeGraphData";
        String[] signature = {long.class.getName()};
        Object[] args = {watcherId};

        _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Returns nothing, so the only sign of failure the caller gets is an exception thrown from
     * invoke.
     */
    public static void stopDiscovery(Probe watcher) throws Exception {
        String oper = "stopDiscovery";
        String[] signature = {Probe.class.getName()};
        Object[] args = {watcher};

        _server.invoke(_objectName, oper, args, signature);
    }

    public static StatisticData getLastStatisticData(Probe watcher) throws Exception {
        String oper = "getLastStatisticData";
        String[] signature = {Probe.class.getName()};
        Object[] args = {watcher};

        return (StatisticData) _server.invoke(_objectName, oper, args, signature);
    }

    public static VlanData getVlanData(Probe probe) throws Exception {
        String oper = "getVlanData";
        String[] signature = {Probe.class.getName()};
        Object[] args = {probe};

        return (VlanData) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * getExtMediation returns the raw List from the MBean, while getExtMediationText below reaches
     * a separate operation and turns its result into a String.
     */
    public static List getExtMediation(Probe probe) throws Exception {
        String oper = "getExtMediation";
        String[] signature = {Probe.class.getName()};
        Object[] args = {probe};

        return (List) _server.invoke(_objectName, oper, args, signature);
    }

    public static String getExtMediationText(Probe probe) throws Exception {
        String oper = "getExtMediationText";
        String[] signature = {Probe.class.getName()};
        Object[] args = {probe};

        // toString is called on the raw result, so a null return throws NullPointerException, and
        // a result that is not a String comes back in its string form.
        return _server.invoke(_objectName, oper, args, signature).toString();
    }

    public static boolean addMediation(Probe probe, MediationData data) throws Exception {
        String oper = "addMediation";
        String[] signature = {Probe.class.getName(), MediationData.class.getName()};
        Object[] args = {probe, data};

        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Identifies the mediation entry by two strings rather than by a MediationData, so the
     * signature lists String twice after the Probe.
     */
    public static boolean deleteMediation(Probe probe, String classname, String function) throws Exception {
        String oper = "deleteMediation";
        String[] signature = {Probe.class.getName(), String.class.getName(), String.class.getName()};
        Object[] args = {probe, classname, function};

        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    public static boolean modifyMediation(Probe probe, MediationData data) throws Exception {
        String oper = "modifyMediation";
        String[] signature = {Probe.class.getName(), MediationData.class.getName()};
        Object[] args = {probe, data};

        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    public static boolean updateDeviceType(Probe probe, MediationData mediationData, String ip, String deviceType) throws Exception {
        String oper = "updateDeviceType";
        // Building args before signature does not matter; only the element order inside the two
        // arrays has to correspond.
        Object[] args = {probe, mediationData, ip, deviceType};
        String[] signature = {Probe.class.getName(), MediationData.class.getName(), String.class.getName(),
                String.class.getName()};

        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Unlike modifyMonitor further down, this returns a plain Boolean rather than an RmiResponse.
     */
    public static boolean modifyMonitorAndRemoveResults(Monitor m) throws Exception {
        String oper = "modifyMonitorAndRemoveResults";
        String[] signature = {Monitor.class.getName()};
        Object[] args = {m};
        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Returns the Monitor produced by the operation, which may differ from the instance passed in.
     */
    public static Monitor addMonitor(Probe probe, Monitor m) throws Exception {
        String oper = "addMonitor";
        String[] signature = {Probe.class.getName(), Monitor.class.getName()};
        Object[] args = {probe, m};
        return (Monitor) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * The int id goes out boxed as Integer while the signature names primitive int.
     */
    public static boolean removeMonitor(int id) throws Exception {
        String oper = "removeMonitor";
        String[] signature = {int.class.getName()};
        Object[] args = {id};
        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Sends the whole list in one call; the list's element types are not checked on this side.
     */
    public static boolean removeMonitors(List ids) throws Exception {
        String oper = "removeMonitors";
        String[] signature = {List.class.getName()};
        Object[] args = {ids};
        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Overloaded by resetDependency(Probe, List) further down; both use the same operation name
     * and differ only in signature, which is what lets the server choose between them.
     */
    public static boolean resetDependency(int monitorId) throws Exception {
        String oper = "resetDependency";
        String[] signature = {int.class.getName()};
        Object[] args = {monitorId};
        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse modifyMonitor(Monitor monitor) throws Exception {
        String oper = "modifyMonitor";
        String[] signature = {Monitor.class.getName()};
        Object[] args = {monitor};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    public static List testMonitor(int monitorId) throws Exception {
        String oper = "testMonitor";
        String[] signature = {int.class.getName()};
        Object[] args = {monitorId};
        return (List) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Returns an array of responses; the MBean decides how many entries it holds.
     */
    public static RmiResponse[] startTrapReceiver(Probe watcher) throws Exception {
        String oper = "startTrapReceiver";
        String[] signature = {Probe.class.getName()};
        Object[] args = {watcher};
        return (RmiResponse[]) _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse[] stopTrapReceiver(Probe watcher) throws Exception {
        String oper = "stopTrapReceiver";
        String[] signature = {Probe.class.getName()};
        Object[] args = {watcher};
        return (RmiResponse[]) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * The signature names java.lang.Short rather than short, so it matches an operation declared
     * with the wrapper type, and a null type is sent as null.
     */
    public static RmiResponse setSeverityInTrap(TrapObject trap, Short type) throws Exception {
        String oper = "setSeverityInTrap";
        String[] signature = {TrapObject.class.getName(), Short.class.getName()};
        Object[] args = {trap, type};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * The signature says java.util.Collection, so the operation must be declared with Collection
     * even when callers pass a List or a Set.
     */
    public static RmiResponse removeTraps(Collection ids) throws Exception {
        String oper = "removeTraps";
        Object[] args = {ids};
        String[] signature = {Collection.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * clear and acknowledge send the same ClearInfo shape and differ only in the operation name.
     */
    public static RmiResponse clear(ClearInfo ci) throws Exception {
        String oper = "clear";
        String[] signature = {ClearInfo.class.getName()};
        Object[] args = {ci};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse acknowledge(ClearInfo ci) throws Exception {
        String oper = "acknowledge";
        String[] signature = {ClearInfo.class.getName()};
        Object[] args = {ci};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * The first of two ping overloads: it takes a RemoteTarget and discards any result, while the
     * next takes a probe, an address and a count and returns a String.
     */
    public static void ping(RemoteTarget rt) throws Exception {
        String oper = "ping";
        String[] signature = {RemoteTarget.class.getName()};
        Object[] args = {rt};
        _server.invoke(_objectName, oper, args, signature);
    }

    public static String ping(Probe probe, String ip, int count) throws Exception {
        // count is autoboxed to Integer in the array and declared as primitive int in the
        // signature.
        Object[] args = {probe, ip, count};
        String oper = "ping";
        String[] signature = {Probe.class.getName(), String.class.getName(), int.class.getName()};
        return (String) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Pairs with the traceRoute overload below in the same way the ping overloads pair above.
     */
    public static void traceRoute(RemoteTarget rt) throws Exception {
        String oper = "traceRoute";
        String[] signature = {RemoteTarget.class.getName()};
        Object[] args = {rt};
        _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * pktSize goes out as the third argument, declared as primitive int in the signature.
     */
    public static String traceRoute(Probe probe, String ip, int pktSize) throws Exception {
        Object[] args = {probe, ip, pktSize};
        String oper = "traceRoute";
        String[] signature = {Probe.class.getName(), String.class.getName(), int.class.getName()};
        return (String) _server.invoke(_objectName, oper, args, signature);
    }

    public static boolean updateNode(NodeOption option) throws Exception {
        String oper = "updateNode";
        String[] signature = {NodeOption.class.getName()};
        Object[] args = {option};
        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse getGeneralAlarmConfig(Probe probe) throws Exception {
        String oper = "getGeneralAlarmConfig";
        String[] signature = {Probe.class.getName()};
        Object[] args = {probe};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse getAlarmMailSetting(Probe probe) throws Exception {
        String oper = "getAlarmMailSetting";
        String[] signature = {Probe.class.getName()};
        Object[] args = {probe};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    public static List getGeneralMailTimePairList(Probe probe) throws Exception {
        String oper = "getGeneralMailTimePairList";
        String[] signature = {Probe.class.getName()};
        Object[] args = {probe};
        return (List) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * The signature names java.util.Properties, so callers must pass a Properties object and not a
     * general Map.
     */
    public static RmiResponse updateGeneralAlarmConfig(Probe probe, Properties props) throws Exception {
        String oper = "updateGeneralAlarmConfig";
        String[] signature = {Probe.class.getName(), Properties.class.getName()};
        Object[] args = {probe, props};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Recipients, subject and content are all passed in one call, with the list first and the two
     * strings after it.
     */
    public static RmiResponse configTrapMail(Probe probe, List recipients, String subject, String content) throws Exception {
        String oper = "configTrapMail";
        String[] signature = {Probe.class.getName(), List.class.getName(), String.class.getName(), String.class.getName()};
        Object[] args = {probe, recipients, subject, content};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Any result of the schedule update is discarded.
     */
    public static void updatePingSchedule(Probe probe, GraphScheduleBean gsb) throws Exception {
        String oper = "updatePingSchedule";
        Object[] args = {probe, gsb};
        String[] signature = {Probe.class.getName(), GraphScheduleBean.class.getName()};
        _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse getEnterprises(Probe probe) throws Exception {
        String oper = "getEnterprises";
        Object[] args = {probe};
        String[] signature = {Probe.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * The entry is passed in a parameter named old; which fields the MBean matches on is decided
     * on its side.
     */
    public static RmiResponse modifyEnterprise(Probe probe, EnterpriseObject old) throws Exception {
        String oper = "modifyEnterprise";
        Object[] args = {probe, old};
        String[] signature = {Probe.class.getName(), EnterpriseObject.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse getDedupConfig(Probe probe) throws Exception {
        String oper = "getDedupConfig";
        Object[] args = {probe};
        String[] signature = {Probe.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse deleteEnterprise(Probe probe, String eid) throws Exception {
        String oper = "deleteEnterprise";
        Object[] args = {probe, eid};
        String[] signature = {Probe.class.getName(), String.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Sends two strings after the probe, which the operation receives in the order dedupObj,
     * newObj.
     */
    public static RmiResponse changeDedup(Probe probe, String dedupObj, String newObj) throws Exception {
        String oper = "changeDedup";
        Object[] args = {probe, dedupObj, newObj};
        String[] signature = {Probe.class.getName(), String.class.getName(), String.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse modifyDedupEvent(Probe probe, DedupEventObject e) throws Exception {
        String oper = "modifyDedupEvent";
        Object[] args = {probe, e};
        String[] signature = {Probe.class.getName(), DedupEventObject.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * The entry to delete is identified by the string whichkey, not by a DedupEventObject.
     */
    public static RmiResponse deleteDedupEvent(Probe probe, String whichkey) throws Exception {
        String oper = "deleteDedupEvent";
        Object[] args = {probe, whichkey};
        String[] signature = {Probe.class.getName(), String.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse addEnterprise(Probe probe, EnterpriseObject eo) throws Exception {
        String oper = "addEnterprise";
        Object[] args = {probe, eo};
        String[] signature = {Probe.class.getName(), EnterpriseObject.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse addDedupEvent(Probe probe, DedupEventObject deo) throws Exception {
        String oper = "addDedupEvent";
        Object[] args = {probe, deo};
        String[] signature = {Probe.class.getName(), DedupEventObject.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse getClearTraps(Probe probe) throws Exception {
        String oper = "getClearTraps";
        Object[] args = {probe};
        String[] signature = {Probe.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse getClearConfig(Probe probe) throws Exception {
        String oper = "getClearConfig";
        Object[] args = {probe};
        String[] signature = {Probe.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * addClear, modifyClearNode and deleteClear act on clear entries; changeClear and
     * modifyBeClear below take names as strings.
     */
    public static RmiResponse addClear(Probe probe, ClearTrapObject cto) throws Exception {
        String oper = "addClear";
        Object[] args = {probe, cto};
        String[] signature = {Probe.class.getName(), ClearTrapObject.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse changeClear(Probe probe, String sourceName, String targetName) throws Exception {
        String oper = "changeClear";
        Object[] args = {probe, sourceName, targetName};
        String[] signature = {Probe.class.getName(), String.class.getName(), String.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * The signature declares the types in argument order: Probe, then the String name, then
     * ToBeClearedTrapObject.
     */
    public static RmiResponse modifyBeClear(Probe probe, String clearObjName, ToBeClearedTrapObject ptbc) throws Exception {
        String oper = "modifyBeClear";
        Object[] args = {probe, clearObjName, ptbc};
        String[] signature = {Probe.class.getName(), String.class.getName(), ToBeClearedTrapObject.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse modifyClearNode(Probe probe, ClearTrapObject cto) throws Exception {
        String oper = "modifyClearNode";
        Object[] args = {probe, cto};
        String[] signature = {Probe.class.getName(), ClearTrapObject.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse deleteClear(Probe probe, String cfName) throws Exception {
        String oper = "deleteClear";
        Object[] args = {probe, cfName};
        String[] signature = {Probe.class.getName(), String.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse getDedupEvents(Probe probe) throws Exception {
        String oper = "getDedupEvents";
        Object[] args = {probe};
        String[] signature = {Probe.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Returns Boolean, unlike the trap-receiver methods around it, which return RmiResponse.
     */
    public static boolean modifyEscalation(Probe watcher, RealSchedule real) throws Exception {
        String oper = "modifyEscalation";
        Object[] args = {watcher, real};
        String[] signature = {Probe.class.getName(), RealSchedule.class.getName()};
        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * The result is cast directly to EscalationSchedule, so another type raises
     * ClassCastException.
     */
    public static EscalationSchedule getEscalationData(Probe watcher) throws Exception {
        String oper = "getEscalationData";
        Object[] args = {watcher};
        String[] signature = {Probe.class.getName()};
        return (EscalationSchedule) _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse getSNMPV3Properties(Probe probe) throws Exception {
        String oper = "getSNMPV3Properties";
        Object[] args = {probe};
        String[] signature = {Probe.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse addSNMPV3Property(Probe probe, TrapProperties tp) throws Exception {
        String oper = "addSNMPV3Property";
        Object[] args = {probe, tp};
        String[] signature = {Probe.class.getName(), TrapProperties.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    public static RmiResponse modifySNMPV3Property(Probe probe, TrapProperties tp) throws Exception {
        String oper = "modifySNMPV3Property";
        Object[] args = {probe, tp};
        String[] signature = {Probe.class.getName(), TrapProperties.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Identifies the property by the pair userId and name, sent in that order.
     */
    public static RmiResponse deleteSNMPV3Property(Probe probe, String userId, String name) throws Exception {
        String oper = "deleteSNMPV3Property";
        Object[] args = {probe, userId, name};
        String[] signature = {Probe.class.getName(), String.class.getName(), String.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Returns the raw Object array from the MBean; this class gives no meaning to its elements.
     */
    public static Object[] getEmailTemplate(Probe probe) throws Exception {
        String oper = "getEmailTemplate";
        Object[] args = {probe};
        String[] signature = {Probe.class.getName()};
        return (Object[]) _server.invoke(_objectName, oper, args, signature);
    }

    public static void applyEmailTemplate(Probe probe, boolean jdbc, String mailName, boolean emailable, String templateName)
            throws Exception {
        String oper = "applyEmailTemplate";
        // Both flags are autoboxed to Boolean in the array, while the signature names primitive
        // boolean at positions two and four.
        Object[] args = {probe, jdbc, mailName, emailable, templateName};
        String[] signature = {Probe.class.getName(), boolean.class.getName(), String.class.getName(), boolean.class.getName(),
                String.class.getName()};
        _server.invoke(_objectName, oper, args, signature);
    }

    public static List getExpressions(Probe probe) throws Exception {
        String oper = "getExpressions";
        Object[] args = {probe};
        String[] signature = {Probe.class.getName()};
        return (List) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * The signature names java.util.Vector explicitly, so favorites must be a Vector rather than
     * some other List.
     */
    public static IExpression updateExpression(Probe probe, String name, String spec, String source, Vector favorites)
            throws Exception {
        String oper = "updateExpression";
        Object[] args = {probe, name, spec, source, favorites};
        String[] signature =
                {Probe.class.getName(), String.class.getName(), String.class.getName(), String.class.getName(),
                        Vector.class.getName()};
        return (IExpression) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * The favorite is passed as a JSON string and is not parsed on this side.
     */
    public static void saveExpressionFavorite(Probe probe, String name, String json) throws Exception {
        String oper = "saveExpressionFavorite";
        Object[] args = {probe, name, json};
        String[] signature = {Probe.class.getName(), String.class.getName(), String.class.getName()};
        _server.invoke(_objectName, oper, args, signature);
    }

    public static boolean deleteExpression(Probe probe, String name) throws Exception {
        String oper = "deleteExpression";
        Object[] args = {probe, name};
        String[] signature = {Probe.class.getName(), String.class.getName()};
        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * One of the few operations that take no Probe; both values go through as plain strings.
     */
    public static RmiResponse changeDBClearConfig(String oldMonitorIds, String password) throws Exception {
        String oper = "changeDBClearConfig";
        Object[] args = {oldMonitorIds, password};
        String[] signature = {String.class.getName(), String.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, args, signature);
    }

    public static Map getPerformanceConfig(Probe probe) throws Exception {
        String oper = "getPerformanceConfig";
        Object[] args = {probe};
        String[] signature = {Probe.class.getName()};
        return (Map) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * The config map is sent whole, and nothing here checks its keys or values.
     */
    public static void updatePerformanceConfig(Probe probe, Map config) throws Exception {
        String oper = "updatePerformanceConfig";
        Object[] args = {probe, config};
        String[] signature = {Probe.class.getName(), Map.class.getName()};
        _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Sends three separate lists after the probe, in the order monitors, formTime, endTime.
     */
    public static boolean putTimebucketBulk(Probe probe, List monitors, List formTime, List endTime) throws Exception {
        String oper = "putTimebucketBulk";
        Object[] args = {probe, monitors, formTime, endTime};
        String[] signature = {Probe.class.getName(), List.class.getName(), List.class.getName(), List.class.getName()};
        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    public static long storeRemoteHost(Probe probe, RemoteHost newHost) throws Exception {
        String oper = "storeRemoteHost";
        Object[] args = {probe, newHost};
        String[] signature = {Probe.class.getName(), RemoteHost.class.getName()};
        // Casting to Number instead of Long accepts any numeric wrapper, so an Integer 42 from the
        // MBean becomes 42L; a null result would throw NullPointerException on longValue.
        return ((Number) _server.invoke(_objectName, oper, args, signature)).longValue();
    }

    public static boolean modifyRemoteHost(Probe probe, RemoteHost update) throws Exception {
        String oper = "modifyRemoteHost";
        Object[] args = {probe, update};
        String[] signature = {Probe.class.getName(), RemoteHost.class.getName()};
        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    public static List getAllFlagedRemoteHosts(Probe probe) throws Exception {
        String oper = "getAllFlagedRemoteHosts";
        Object[] args = {probe};
        String[] signature = {Probe.class.getName()};
        return (List) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * hostId is autoboxed to Long while the signature names primitive long.
     */
    public static boolean removeRemoteHost(Probe probe, long hostId) throws Exception {
        String oper = "removeRemoteHost";
        Object[] args = {probe, hostId};
        String[] signature = {Probe.class.getName(), long.class.getName()};
        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Returns a List from the MBean, whose contents are defined by the operation.
     */
    public static List removeDependentMonitors(Probe probe, List ids) throws Exception {
        String oper = "removeDependentMonitors";
        Object[] args = {probe, ids};
        String[] signature = {Probe.class.getName(), List.class.getName()};
        return (List) _server.invoke(_objectName, oper, args, signature);
    }

    public static boolean resetDependency(Probe probe, List monitors) throws Exception {
        String oper = "resetDependency";
        Object[] args = {probe, monitors};
        String[] signature = {Probe.class.getName(), List.class.getName()};
        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * Converts the returned number in the same way as storeRemoteHost, through Number.longValue.
     */
    public static long storeGroup(Probe probe, Group group) throws Exception {
        String oper = "storeGroup";
        Object[] args = {probe, group};
        String[] signature = {Probe.class.getName(), Group.class.getName()};
        return ((Number) _server.invoke(_objectName, oper, args, signature)).longValue();
    }

    /**
     * Both group ids go out as primitive longs, in the order from, then to.
     */
    public static boolean modifyMonitorGroupId(Probe probe, long fromGroupId, long toGroupId) throws Exception {
        String oper = "modifyMonitorGroupId";
        Object[] args = {probe, fromGroupId, toGroupId};
        String[] signature = {Probe.class.getName(), long.class.getName(), long.class.getName()};
        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    /**
     * removeOrNot is sent as a primitive int; this class does not interpret its values.
     */
    public static List removeGroup(Probe probe, long groupId, int removeOrNot) throws Exception {
        String oper = "removeGroup";
        Object[] args = {probe, groupId, removeOrNot};
        String[] signature = {Probe.class.getName(), long.class.getName(), int.class.getName()};
        return (List) _server.invoke(_objectName, oper, args, signature);
    }

    public static boolean modifyGroupName(Probe probe, Group group) throws Exception {
        String oper = "modifyGroupName";
        Object[] args = {probe, group};
        String[] signature = {Probe.class.getName(), Group.class.getName()};
        return (Boolean) _server.invoke(_objectName, oper, args, signature);
    }

    public static boolean saveGraph(GraphData graphData) throws Exception {
        String oper = "saveGraph";
        // From here on the arrays use the C-style form Object objects[], which declares the same
        // Object array as Object[] objects.
        Object objects[] = {graphData};
        String types[] = {GraphData.class.getName()};
        return (Boolean) _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * Both bounds go out as primitive longs after the probe; their unit is set by the MBean
     * operation.
     */
    public static List getRecentQueryResults(Probe probe, long startTime, long endTime) throws Exception {
        String oper = "getRecentQueryResults";
        Object objects[] = {probe, startTime, endTime};
        String types[] = {Probe.class.getName(), long.class.getName(), long.class.getName()};
        return (List) _server.invoke(_objectName, oper, objects, types);
    }

    public static List getInverseDependencies(Probe probe, int monitorId) throws Exception {
        String oper = "getInverseDependencies";
        Object objects[] = {probe, monitorId};
        String types[] = {Probe.class.getName(), int.class.getName()};
        return (List) _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * Works from a probe id rather than a Probe object, like clearDiscoveryStatus.
     */
    public static List getMonitorNameList(long probeId) throws Exception {
        String oper = "getMonitorNameList";
        Object objects[] = {probeId};
        String types[] = {long.class.getName()};
        return (List) _server.invoke(_objectName, oper, objects, types);
    }

    public static List getMonitorGraphDataList(Probe probe) throws Exception {
        String oper = "getMonitorGraphDataList";
        Object objects[] = {probe};
        String types[] = {Probe.class.getName()};
        return (List) _server.invoke(_objectName, oper, objects, types);
    }

    public static PerformanceGraph getPerformanceGraph(Probe probe, int graphId) throws Exception {
        String oper = "getPerformanceGraph";
        Object objects[] = {probe, graphId};
        String types[] = {Probe.class.getName(), int.class.getName()};
        return (PerformanceGraph) _server.invoke(_objectName, oper, objects, types);
    }

    public static boolean setMonitorSuspended(int id, boolean suspend, long timeout) throws Exception {
        String oper = "setMonitorSuspended";
        // The three primitives are autoboxed to Integer, Boolean and Long, while the signature
        // keeps int, boolean and long.
        Object objects[] = {id, suspend, timeout};
        String types[] = {int.class.getName(), boolean.class.getName(), long.class.getName()};
        return (Boolean) _server.invoke(_objectName, oper, objects, types);
    }

    public static boolean putMonitorBulk(Probe probe, List monitors, List formTime, List endTime, List types)
            throws Exception {
        String oper = "putMonitorBulk";
        Object objects[] = {probe, monitors, formTime, endTime, types};
        // Named typesS because the parameter types is already in scope; that parameter is sent as
        // the fifth argument, and typesS is the signature.
        String typesS[] =
                {Probe.class.getName(), List.class.getName(), List.class.getName(), List.class.getName(),
                        List.class.getName()};
        return (Boolean) _server.invoke(_objectName, oper, objects, typesS);
    }

    public static boolean modifyDirectDependency(Probe probe, List monitors) throws Exception {
        String oper = "modifyDirectDependency";
        Object objects[] = {probe, monitors};
        String types[] = {Probe.class.getName(), List.class.getName()};
        return (Boolean) _server.invoke(_objectName, oper, objects, types);
    }

    public static List dealImportMonitors(Probe probe, List List, List endTime, List monitors, List types)
            throws Exception {
        String oper = "dealImportMonitors";
        // The second parameter is named List, yet List.class in the signature still denotes
        // java.util.List, because a class literal is always resolved as a type name.
        Object objects[] = {probe, List, endTime, monitors, types};
        String typesS[] =
                {Probe.class.getName(), List.class.getName(), List.class.getName(), List.class.getName(),
                        List.class.getName()};
        return (List) _server.invoke(_objectName, oper, objects, typesS);
    }

    /**
     * Sends the probe id and address, and the Boolean result is unboxed to the primitive return
     * value.
     */
    public static boolean isNodeReachable(long probeId, String ip) throws Exception {
        String oper = "isNodeReachable";
        Object objects[] = {probeId, ip};
        String types[] = {long.class.getName(), String.class.getName()};

        return (Boolean) _server.invoke(_objectName, oper, objects, types);
    }

    public static NetworkNodeBean createNode(long probeId, InsertOption option) throws Exception {
        String oper = "createNode";
        Object objects[] = {probeId, option};
        String types[] = {long.class.getName(), InsertOption.class.getName()};

        return (NetworkNodeBean) _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * Returns a boolean from the operation rather than a node object, despite the getter-style
     * name.
     */
    public static boolean getNodeByName(long probeId, String name) throws Exception {
        String oper = "getNodeByName";
        Object objects[] = {probeId, name};
        String types[] = {long.class.getName(), String.class.getName()};

        return (Boolean) _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * ftype is passed as a primitive int after the probe, and the operation decides which hosts
     * come back.
     */
    public static List getRemoteHosts(Probe probe, int ftype) throws Exception {
        String oper = "getRemoteHosts";
        Object objects[] = {probe, ftype};
        String types[] = {Probe.class.getName(), int.class.getName()};

        return (List) _server.invoke(_objectName, oper, objects, types);

    }

    public static RmiResponse getTrapReceiverStatus(Probe probe) throws Exception {
        String oper = "getTrapReceiverStatus";
        Object[] objects = {probe};
        String[] types = {Probe.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * charSet is sent as the first argument, ahead of the InsertOption.
     */
    public static String insertNode(String charSet, InsertOption option) throws Exception {
        String oper = "insertNode";
        Object[] objects = {charSet, option};
        String[] types = {String.class.getName(), InsertOption.class.getName()};

        return (String) _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * Returns the String produced by the operation; a null result passes through as null.
     */
    public static String saveView(SaveViewOption option) throws Exception {
        String oper = "saveView";
        Object[] objects = {option};
        String[] types = {SaveViewOption.class.getName()};

        return (String) _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * static synchronized locks on MasterMSPMBeanInvoker.class, so concurrent calls to this method
     * run one at a time; saveProbeData reaches the same operation without that lock, and no other
     * method here synchronizes.
     */
    public static synchronized void saveProbeGraphData(long probeId) throws Exception {
        String oper = "saveProbeGraphData";
        Object objects[] = {probeId};
        String types[] = {long.class.getName()};
        _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * Unlike the other methods, this one does work on both sides of the invoke: it reads a remark
     * from ProbeManager before the call and may reset the cached ids in Command after a successful
     * call.
     */
    public static RmiResponse updateTrapForClearsOrAcks(
            Probe watcher, String rowIDs, String ackBy,
            String ackByAddress, Timestamp ackDate, Double[] ci,
            boolean isAck) throws Exception {
        Object objects[] = {watcher, rowIDs, ackBy, ackByAddress, ackDate, ci, isAck};
        // Read before the invoke, so the decision made afterwards rests on ProbeManager's state at
        // call time, not on any change the operation makes.
        String remark = ProbeManager.getRemark();
        String types[] = {Probe.class.getName(), String.class.getName(), String.class.getName(),
                          String.class.getName(), Timestamp.class.getName(), Double[].class.getName(),
                          boolean.class.getName()};
        String oper = "updateTrapForClearsOrAcks";
        try {
            // The operation runs inside the try, so a failure there skips the cache update below
            // and goes straight to the catch.
            RmiResponse resp = (RmiResponse) _server.invoke(_objectName, oper, objects, types);
            // Only when the operation returned normally and the remark was not null are the cached
            // ids replaced with a new one-element int array.
            if (remark != null) {
                // This call is inside the try as well, so an exception thrown by setCachedIds is
                // caught and rethrown like a failure of the operation.
                Command.setCachedIds(new int[1]);
            }
            // The response is returned whether or not the cache step ran.
            return resp;
        } catch (Exception ex) {
            // Every exception from this try goes through unwrapException and is rethrown, so
            // callers see the exception that unwrapException returns.
            throw unwrapException(ex);
        }
    }

    /**
     * The Integer result is unboxed to int; a null return would throw NullPointerException.
     */
    public static int applyLicense(Probe probe, String key) throws Exception {
        String oper = "applyLicense";
        Object[] objects = {probe, key};
        String[] types = {Probe.class.getName(), String.class.getName()};
        return (Integer) _server.invoke(_objectName, oper, objects, types);
    }

    public static void disConnectProbe(long id) throws Exception {
        String oper = "disConnectProbe";
        Object objects[] = {id};
        String types[] = {long.class.getName()};
        // Any result of the disconnect is discarded; only exceptions reach the caller.
        _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * Passes four arguments and returns whatever SnmpSession object the operation produces.
     */
    public static SnmpSession createSnmpSession(Probe probe, int monitorId, int type, AgentProperties cached)
            throws Exception {
        String oper = "createSnmpSession";
        Object[] objects = {probe, monitorId, type, cached};
        String[] types = {Probe.class.getName(), int.class.getName(), int.class.getName(),
                          AgentProperties.class.getName()};
        return (SnmpSession) _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * Returns a dom4j Element built by the operation; this class does not inspect it.
     */
    public static Element exportMonitor(int monitorId) throws Exception {
        String oper = "exportMonitor";
        Object[] objects = {monitorId};
        String[] types = {int.class.getName()};
        return (Element) _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * Overloaded with the String-array form further down; a single OID here versus an array there,
     * told apart by the signature.
     */
    public static SnmpPdu snmpGetRequest(Probe probe, AgentProperties props, String oid) throws Exception {
        String oper = "snmpGetRequest";
        Object[] objects = {probe, props, oid};
        String[] types = {Probe.class.getName(), AgentProperties.class.getName(), String.class.getName()};
        return (SnmpPdu) _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * Overloaded by the four-argument form below, which adds an int count; without it, the
     * operation's own handling of that case applies.
     */
    public static SnmpTableModel snmpGetTable(Probe probe, AgentProperties props, String oid) throws Exception {
        String oper = "snmpGetTable";
        Object[] objects = {probe, props, oid};
        String[] types = {Probe.class.getName(), AgentProperties.class.getName(), String.class.getName()};
        return (SnmpTableModel) _server.invoke(_objectName, oper, objects, types);
    }

    public static SnmpTableModel snmpGetTable(Probe probe, AgentProperties props, String oid, int count)
            throws Exception {
        String oper = "snmpGetTable";
        Object[] objects = {probe, props, oid, count};
        String[] types =
                {Probe.class.getName(), AgentProperties.class.getName(), String.class.getName(), int.class.getName()};
        return (SnmpTableModel) _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * start and size are autoboxed to Integer while the signature says primitive int.
     */
    public static SnmpPdu snmpGetBulkRequest(Probe probe, AgentProperties props, String[] oids, int start,
            int size) throws Exception {
        String oper = "snmpGetBulkRequest";
        Object[] objects = {probe, props, oids, start, size};
        // String[].class.getName() gives the JVM array name [Ljava.lang.String;, which is the form
        // a signature needs for an array parameter.
        String[] types = {Probe.class.getName(), AgentProperties.class.getName(), String[].class.getName(),
                          int.class.getName(), int.class.getName()};
        return (SnmpPdu) _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * Looks up by a symbol string rather than an OID and returns an array of variable bindings.
     */
    public static SnmpVarBind[] snmpGetSubtree(Probe probe, AgentProperties props, String symbol) throws Exception {
        String oper = "snmpGetSubtree";
        Object[] objects = {probe, props, symbol};
        String[] types = {Probe.class.getName(), AgentProperties.class.getName(), String.class.getName()};
        return (SnmpVarBind[]) _server.invoke(_objectName, oper, objects, types);
    }

    public static SnmpPdu snmpGetRequest(Probe probe, AgentProperties props, String[] oids) throws Exception {
        String oper = "snmpGetRequest";
        Object[] objects = {probe, props, oids};
        String[] types = {Probe.class.getName(), AgentProperties.class.getName(), String[].class.getName()};
        return (SnmpPdu) _server.invoke(_objectName, oper, objects, types);
    }

    public static SnmpVarBind[] snmpGetTableColumn(Probe probe, AgentProperties props, String oid)
            throws Exception {
        String oper = "snmpGetTableColumn";
        Object[] objects = {probe, props, oid};
        String[] types = {Probe.class.getName(), AgentProperties.class.getName(), String.class.getName()};
        return (SnmpVarBind[]) _server.invoke(_objectName, oper, objects, types);
    }

    public static IExpression getSpecialExpression(Probe probe, String expName) throws Exception {
        String oper = "getSpecialExpression";
        Object[] objects = {probe, expName};
        String[] types = {Probe.class.getName(), String.class.getName()};
        return (IExpression) _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * The first of two testConnection overloads: this one takes four arguments and returns a
     * ResultValue, while the next takes an extra expression string and returns a ProcessResult.
     */
    public static ResultValue testConnection(Probe probe, String expName, Long timeout, Integer type)
            throws Exception {
        String oper = "testConnection";
        Object[] objects = {probe, expName, timeout, type};
        // The signature uses the wrapper classes Long and Integer, so the operation must be
        // declared with the wrapper types, and null values are sent as null.
        String[] types = {Probe.class.getName(), String.class.getName(), Long.class.getName(),
                          Integer.class.getName()};
        return (ResultValue) _server.invoke(_objectName, oper, objects, types);
    }

    public static ProcessResult testConnection(Probe probe, String expName, Long timeout, Integer retries
            , String expression) throws Exception {
        String oper = "testConnection";
        Object[] objects = {probe, expName, timeout, retries, expression};
        String[] types = {Probe.class.getName(), String.class.getName(), Long.class.getName(),
                          Integer.class.getName(), String.class.getName()};
        return (ProcessResult) _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * The Integer result is returned boxed, so a null result reaches the caller as null.
     */
    public static Integer getConstantID(Probe probe, String expName) throws Exception {
        String oper = "getConstantID";
        Object[] objects = {probe, expName};
        String[] types = {Probe.class.getName(), String.class.getName()};
        return (Integer) _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * Passes the whole Monitor along with the probe and returns the List the operation produces.
     */
    public static List getTestRunResults(Probe probe, Monitor monitor) throws Exception {
        String oper = "getTestRunResults";
        Object[] objects = {probe, monitor};
        String[] types = {Probe.class.getName(), Monitor.class.getName()};
        return (List) _server.invoke(_objectName, oper, objects, types);
    }

    public static boolean updateScheduledDownTime(Probe probe, ScheduledDownTime sdt) throws Exception {
        String oper = "updateScheduledDownTime";
        Object[] objects = {probe, sdt};
        String[] types = {Probe.class.getName(), ScheduledDownTime.class.getName()};
        return (Boolean) _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * Takes only the probe and returns the ScheduledDownTime the operation produces.
     */
    public static ScheduledDownTime getScheduledDownTime(Probe probe) throws Exception {
        String oper = "getScheduledDownTime";
        Object[] objects = {probe};
        String[] types = {Probe.class.getName()};
        return (ScheduledDownTime) _server.invoke(_objectName, oper, objects, types);
    }

    public static ProcessResult getProperties(Probe probe, Long types, Integer size, String channel, String source) throws Exception {
        String oper = "getProperties";
        // The array order differs from the Java parameter order: channel goes second and types
        // third, and the signature below follows that same order, so the two arrays still line up
        // element by element.
        Object[] objects = {probe, channel, types, size, source};
        // Named typesA because the parameter types, a Long, is already in scope and travels as the
        // third argument.
        String[] typesA = {Probe.class.getName(), String.class.getName(), Long.class.getName(), Integer.class.getName(), String.class.getName()};
        return (ProcessResult) _server.invoke(_objectName, oper, objects, typesA);
    }

    /**
     * whattoget is a boxed Long and may be null, and the signature names java.lang.Long to match.
     */
    public static RmiResponse getExchangeInstance(Probe probe, String expName, Long whattoget) throws Exception {
        String oper = "getExchangeInstance";
        Object[] objects = {probe, expName, whattoget};
        String[] types = {Probe.class.getName(), String.class.getName(), Long.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, objects, types);
    }

    public static boolean updateAction(int actionId, String threshold) throws Exception {
        String oper = "updateAction";
        Object[] objects = {actionId, threshold};
        String[] types = {int.class.getName(), String.class.getName()};
        return (Boolean) _server.invoke(_objectName, oper, objects, types);
    }

    public static String getCreateNodeIpByName(Probe probe, String clientTestColumnFamily) throws Exception {
        String oper = "getCreateNodeIpByName";
        Object[] objects = {probe, clientTestColumnFamily};
        String[] types = {Probe.class.getName(), String.class.getName()};

        return (String) _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * Generics are erased at run time, so the signature carries only java.util.List and the String
     * element type is not enforced by the server.
     */
    public static RmiResponse getMssqlData(Probe probe, Long id, String expression, List<String> ha) throws Exception {
        String oper = "getMssqlData";
        Object[] objects = {probe, id, expression, ha};
        String[] types = {Probe.class.getName(), Long.class.getName(), String.class.getName(), List.class.getName()};
        return (RmiResponse) _server.invoke(_objectName, oper, objects, types);
    }

    public static boolean saveReadCommunities(Probe probe, ReadCommunity[] communitys) throws Exception {
        String oper = "saveReadCommunities";
        Object[] objects = {probe, communitys};
        // ReadCommunity[].class.getName() gives the JVM array name of ReadCommunity, which is the
        // form an array parameter needs in a signature.
        String[] types = {Probe.class.getName(), ReadCommunity[].class.getName()};

        return (Boolean) _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * The result is cast straight to a ReadCommunity array, so a result of another array type
     * fails with ClassCastException.
     */
    public static ReadCommunity[] getReadCommunities(Probe probe) throws Exception {
        String oper = "getReadCommunities";
        Object[] objects = {probe};
        String[] types = {Probe.class.getName()};
        return (ReadCommunity[]) _server.invoke(_objectName, oper, objects, types);
    }

    /**
     * Returns its argument unchanged, so updateTrapForClearsOrAcks rethrows exactly what it
     * caught, for example a javax.management.MBeanException wrapping the operation's own failure.
     */
    private static Exception unwrapException(Exception ex) {
        return ex;
    }
}
