/*
 * Performs monitor, trap, mail, ping and graph operations through LocalAction on the probe, then
 * replays most of them on the master as a Call carrying the same method name, argument values and
 * argument types. The replay goes through syncToMaster and dispatchCall. They send the call to the
 * master probe's URL while the ProbeMSP MBean reports a comet connection, and hand it to CallQueue
 * when the connection is down or the call fails or throws. Lookups such as groups, timebuckets,
 * licences, graph data and the SMTP check invoke the master directly and give null, or a false
 * RmiResponse, when it does not answer. CometClient returns command results to the master through
 * response.
 */
package com.bratavik.server.msp.probe;

import com.bratavik.common.graph.GraphData;
import com.bratavik.common.msp.Probe;
import com.bratavik.common.msp.Response;
import com.bratavik.common.performance.Group;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.ProtocolQueryResult;
import com.bratavik.common.performance.ResultData;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.trapreceiver.ClearInfo;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.Email;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.server.msp.CallQueue;
import com.bratavik.server.msp.Command;
import com.bratavik.server.msp.LocalAction;
import com.bratavik.server.msp.ProbeDao;
import com.bratavik.server.msp.Result;
import com.bratavik.server.msp.util.Call;
import com.bratavik.server.trapreceiver.ListenerSql;
import com.bratavik.server.trapreceiver.TrapCallbackServer;
import com.bratavik.server.trapreceiver.TrapReceiverSql;
import com.bratavik.server.util.BootFinder;
import com.bratavik.server.util.MBeanUtil;
import com.bratavik.server.util.ServerConfig;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.apache.log4j.Logger;

/**
 * probe action will forward request messages to master.
 */
public class ProbeAction extends LocalAction {

    /**
     * internal logging logger.
     */
    private static final Logger _logger = Logger.getLogger(ProbeAction.class.getName());

    /**
     * object name used by mbean server.
     */
    private static ObjectName _objectName;

    static {
        // isCometConnected reads the CometConnected attribute of this MBean. If the MBean is
        // missing, the exception lands in dispatchCall's catch and the call is queued.
        _objectName = MBeanUtil.create("nMaster:service=ProbeMSP");
    }

    /**
     * get master probe url.
     *
     * @return master probe url.
     * @see com.bratavik.common.msp.Probe#toURL()
     */
    private static String getMasterUrl() {
        // Looked up anew on each call, so the next lookup uses whatever master probe ProbeDao
        // currently holds.
        return ProbeDao.getInstance().getMasterProbe().toURL();
    }

    /**
     * create a new method call objects which will be sent to msp server.
     *
     * @param methodName called method name.
     * @param arguments  call arguments.
     * @param argTypes   call argument types.
     * @return call object.
     */
    private Call newCall(String methodName, Object[] arguments, Class[] argTypes) {
        // Types travel alongside the values. For example, removeMonitor sends int.class while its
        // value is boxed into an Integer inside the Object array.
        Call call = new Call();
        call.setMethodName(methodName);
        call.setParameters(arguments);
        call.setParameterTypes(argTypes);
        return call;
    }

    @Override
    public Monitor addMonitor(Monitor monitor) throws Exception {
        Monitor ret = super.addMonitor(monitor);
        // A null monitor, or one still holding schedule id -1, is returned without a replay. Only
        // the monitor returned by the local add is sent, not the argument.
        if (ret == null || ret.getScheduleId() == -1) {
            return ret;
        }
        syncToMaster("addMonitor", new Object[]{ret}, new Class[]{Monitor.class});
        return ret;
    }

    @Override
    public boolean removeMonitor(int monitorId) throws Exception {
        boolean ret = super.removeMonitor(monitorId);
        // Each boolean override replays only when the local change returned true. An exception
        // thrown by the local call propagates before anything is sent.
        if (ret) syncToMaster("removeMonitor", new Object[]{monitorId}, new Class[]{int.class});
        return ret;
    }

    @Override
    public boolean removeMonitors(List monitorIds) throws Exception {
        boolean ret = super.removeMonitors(monitorIds);
        // The id list is passed through as given and declared as List.class.
        if (ret) syncToMaster("removeMonitors", new Object[]{monitorIds}, new Class[]{List.class});
        return ret;
    }

    @Override
    public boolean resetDependency(int monitorId) throws Exception {
        boolean ret = super.resetDependency(monitorId);
        // Same pattern as removeMonitor: replay only after a true local result.
        if (ret) syncToMaster("resetDependency", new Object[]{monitorId}, new Class[]{int.class});
        return ret;
    }

    @Override
    public boolean modifyMonitorAndRemoveResults(Monitor monitor) throws Exception {
        boolean ret = super.modifyMonitorAndRemoveResults(monitor);
        if (ret) {
            // The master receives the caller's monitor argument, since the local call returns only
            // a boolean.
            syncToMaster("modifyMonitorAndRemoveResults", new Object[]{monitor}, new Class[]{Monitor.class});
        }
        return ret;
    }

    @Override
    public RmiResponse modifyMonitor(Monitor monitor) throws Exception {
        RmiResponse rmiResponse = super.modifyMonitor(monitor);
        // Returns the local response without calling syncToMaster, unlike
        // modifyMonitorAndRemoveResults.
        return rmiResponse;
    }

    @Override
    public RmiResponse setSeverityInTrap(TrapObject trapObject, Short severity) throws Exception {
        RmiResponse rtn = super.setSeverityInTrap(trapObject, severity);
        // Any value other than Boolean.FALSE counts as success and triggers the replay with the
        // same trap and severity.
        if (!rtn.getValue().equals(Boolean.FALSE)) {
            syncToMaster("setSeverityInTrap", new Object[]{trapObject, severity}, new Class[]{TrapObject.class, Short.class});
        }
        return rtn;
    }

    @Override
    public RmiResponse removeTraps(Collection trapList) throws Exception {
        RmiResponse rtn = super.removeTraps(trapList);
        // Boolean.FALSE.equals treats a null value as success too, so that case is also replayed.
        if (!Boolean.FALSE.equals(rtn.getValue())) {
            syncToMaster("removeTraps", new Object[]{trapList}, new Class[]{Collection.class});
        }
        return rtn;
    }

    @Override
    public RmiResponse clear(ClearInfo info) throws Exception {
        RmiResponse rtn = super.clear(info);
        if (!Boolean.FALSE.equals(rtn.getValue())) {
            syncToMaster("clear", new Object[]{info}, new Class[]{ClearInfo.class});
        }
        return rtn;
    }

    @Override
    public RmiResponse acknowledge(ClearInfo info) throws Exception {
        RmiResponse rmiResponse = super.acknowledge(info);
        if (!Boolean.FALSE.equals(rmiResponse.getValue())) {
            syncToMaster("acknowledge", new Object[]{info}, new Class[]{ClearInfo.class});
        }
        return rmiResponse;
    }


    @Override
    public RmiResponse sendMail(Email email) {
        RmiResponse ret = super.sendMail(email);
        if (!Boolean.FALSE.equals(ret.getValue())) {
            // The same Email object goes to the master after the local send, unless the local
            // value is Boolean.FALSE.
            syncToMaster("sendMail", new Object[]{email}, new Class[]{Email.class});
        }
        return ret;
    }

    @Override
    public RmiResponse isSmtpServerConfigured() {
        // Queried synchronously from the master, with no local check and no queueing.
        Call call = newCall("isSmtpServerConfigured", null, null);
        Response response = call.invoke(getMasterUrl());
        if (!response.isSucessful()) {
            // A fresh response is built so the shared RmiResponse.FALSE constant is not altered.
            return new RmiResponse(Boolean.FALSE, "Failed to connect to master!\n please try later");
        }
        // The master's value is cast to RmiResponse; any other type throws ClassCastException.
        return (RmiResponse) response.getValue();
    }

    @Override
    public void storeKnownThresholdStateResultData(ResultData resultData) throws SQLException {
        super.storeKnownThresholdStateResultData(resultData);
        // Runs only after the local store, so an SQLException from the store means nothing is
        // sent.
        syncToMaster("storeKnownThresholdStateResultData", new Object[]{resultData}, new Class[]{ResultData.class});
    }


    @Override
    public void updateMonitorGraph(final ProtocolQueryResult protocolQueryResult) throws Exception {
        super.updateMonitorGraph(protocolQueryResult);
        // Replayed after the local graph update; an exception there skips the replay.
        syncToMaster("updateMonitorGraph", new Object[]{protocolQueryResult}, new Class[]{ProtocolQueryResult.class});
    }

    @Override
    public void sendTrapToClient(TrapObject trap) {
        // Local callback listeners get the trap first, then forwardTrapToMaster replays it on the
        // master.
        TrapCallbackServer.getInstance().addTrap(trap);
        forwardTrapToMaster(trap);
    }

    @Override
    public boolean storeTrap(TrapObject trap) {
        // The replay comes before the local insert, so the master gets the trap even when
        // TrapReceiverSql.addTrap returns false. The returned flag reflects only the local insert.
        syncToMaster("storeTrap", new Object[]{trap}, new Class[]{TrapObject.class});
        return TrapReceiverSql.addTrap(trap);
    }

    @Override
    public void clearTrap(ClearInfo clearInfo) {
        // The master is told first, then local callback clients are cleared.
        syncToMaster("clearTrap", new Object[]{clearInfo}, new Class[]{ClearInfo.class});
        TrapCallbackServer.getInstance().clear(clearInfo);
    }

    @Override
    public RmiResponse updateTrapDBForClear(final ClearInfo clearInfo) {
        // The master receives the ClearInfo before the local database update. The RmiResponse
        // returned is the local one.
        syncToMaster("updateTrapDBForClear", new Object[]{clearInfo}, new Class[]{ClearInfo.class});
        return ListenerSql.updateTrapForClear(clearInfo);
    }

    @Override
    public void updateGraphByPortAlarms(ICallbackClient client, String servicesName, String objectName, Class[] signature, Object[] arguments) {
        super.updateGraphByPortAlarms(client, servicesName, objectName, signature, arguments);
        // Class[].class and Object[].class declare the array parameters as arrays. The callback
        // client itself is among the values sent.
        syncToMaster("updateGraphByPortAlarms", new Object[]{client, servicesName, objectName, signature, arguments}, new Class[]{ICallbackClient.class, String.class, String.class, Class[].class, Object[].class});
    }

    @Override
    public void storePingResult(Set pingResultSet) {
        super.storePingResult(pingResultSet);
        syncToMaster("storePingResult", new Object[]{pingResultSet}, new Class[]{Set.class});
    }

    @Override
    public void addProbePingFailBeans(Map beanMap) {
        // Nothing is done locally; the map only goes to the master.
        syncToMaster("addProbePingFailBeans", new Object[]{beanMap}, new Class[]{Map.class});
    }

    private void forwardTrapToMaster(TrapObject trap) {
        syncToMaster("sendTrapToClient", new Object[]{trap}, new Class[]{TrapObject.class});
    }

    public void response(Result result) {
        // The Result travels as the argument of the master's response method. With no comet
        // connection it waits in CallQueue like any other replay.
        Call call = new Call();
        call.setMethodName("response");
        call.setParameters(new Object[]{result});
        call.setParameterTypes(new Class[]{Result.class});
        dispatchCall(call);
    }

    private static void dispatchCall(Call call) {
        // Commands and the master probe are read before the try, so the catch can still queue the
        // call against that master probe.
        Command[] commands = ProbeMSP.getCommands();
        Probe masterProbe = ProbeDao.getInstance().getMasterProbe();
        try {
            // Without a comet connection the call is queued for the master.
            boolean connected = isCometConnected();
            if (!connected) {
                CallQueue.getInstance().add(call, masterProbe);
            } else {
                // When invoke reports failure, for example because the master is unreachable, the
                // call and master probe are added to CallQueue for a later send.
                Response response = call.invoke(masterProbe.toURL());
                if (!response.isSucessful()) {
                    CallQueue.getInstance().add(call, masterProbe);
                }
                // without commands the call is queued in any case
                if (commands == null) {
                    CallQueue.getInstance().add(call, masterProbe);
                }
            }
        } catch (Exception e) {
            // Exceptions from the connection check or the invoke are logged and the call is
            // queued, so they do not reach syncToMaster's callers.
            _logger.error("", e);
            CallQueue.getInstance().add(call, masterProbe);
        }
    }

    /**
     * sync a new method call to remote master side.
     *
     * @param methodName remote method name.
     * @param arguments  remote method arguments.
     * @param argTypes   remote method argument types.
     */
    public static void syncToMaster(String methodName, Object[] arguments, Class[] argTypes) {
        // Static, so callers need no ProbeAction instance. It returns without knowing whether the
        // master applied the call or only queued it.
        Call call = new Call();
        call.setMethodName(methodName);
        call.setParameters(arguments);
        call.setParameterTypes(argTypes);
        dispatchCall(call);
    }

    public static Group getGroupById(long id) {
        Call call = new Call();
        call.setMethodName("getGroupById");
        call.setParameters(new Object[]{id});
        call.setParameterTypes(new Class[]{long.class});
        // Direct synchronous lookup. A null result means either the call failed or the master
        // itself returned null.
        Response response = call.invoke(getMasterUrl());
        if (!response.isSucessful()) return null;
        return (Group) response.getValue();
    }

    public static Map getLicense(String probID) {
        Call call = new Call();
        call.setMethodName("getLicense");
        call.setParameters(new Object[]{probID});
        call.setParameterTypes(new Class[]{String.class});
        // Unlike the other lookups, the probe id is sent as a String.
        Response response = call.invoke(getMasterUrl());
        if (!response.isSucessful() || response == null) return null;
        return (Map) response.getValue();
    }

    public static Timebucket getTimebucketById(long id) {
        Call call = new Call();
        call.setMethodName("getTimebucketById");
        call.setParameters(new Object[]{id});
        call.setParameterTypes(new Class[]{long.class});
        Response response = call.invoke(getMasterUrl());
        if (!response.isSucessful()) return null;
        // Same pattern as getGroupById: null on failure, otherwise the master's value cast to
        // Timebucket.
        return (Timebucket) response.getValue();
    }

    public static List<GraphData> getGraphDataFromMaster() {
        Call call = new Call();
        call.setMethodName("getProbeGraphData");
        // Sends this probe's id from ServerConfig as a long, so the master returns graph data for
        // the probe currently registered. The cast of the result is unchecked.
        call.setParameters(new Object[]{ServerConfig.getProbeID()});
        call.setParameterTypes(new Class[]{long.class});
        Response response = call.invoke(getMasterUrl());
        if (!response.isSucessful()) return null;
        return (List<GraphData>) response.getValue();
    }

    /**
     * get if one comet thread is connected.
     *
     * @return what the probe MSP service says.
     */
    public static boolean isCometConnected() throws InstanceNotFoundException, ReflectionException, MBeanException {
        try {
            // Read from the local MBean server on every call, with no caching.
            return (Boolean) BootFinder.getServer().getAttribute(_objectName, "CometConnected");
        } catch (AttributeNotFoundException e) {
            // AttributeNotFoundException is rewrapped so callers handle only the three declared
            // JMX exceptions.
            throw new ReflectionException(e);
        }
    }

}
