/*
 * Probe-side management bean that keeps the probe's master connection settings in ServerConfig and
 * forwards monitor, trap and mail operations to the master server. Most operations build a Call
 * with a method name, parameter types and values, and invoke it against the master probe's URL
 * from ProbeDao, returning the remote value. The trap operations (set severity, remove, clear,
 * acknowledge) first send the change to the master. They then apply it to the local
 * TrapReceiverHelper MBean through the MBean server from BootFinder and return that local
 * response. startServices starts the call consumer and a timer that keeps a comet thread connected
 * to the master.
 */
package com.bratavik.server.msp.probe;

import com.bratavik.common.msp.PortMap;
import com.bratavik.common.msp.Probe;
import com.bratavik.common.msp.ProbeSetting;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.trapreceiver.ClearInfo;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.Email;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.msp.Command;
import com.bratavik.server.msp.ProbeCallConsumer;
import com.bratavik.server.msp.ProbeDao;
import com.bratavik.server.msp.util.Call;
import com.bratavik.server.util.BootFinder;
import com.bratavik.server.util.MBeanUtil;
import com.bratavik.server.util.ServerConfig;

import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.log4j.Logger;

/**
 * @see ProbeMSPMBean
 */
public class ProbeMSP implements ProbeMSPMBean {
    private static final Logger _logger = Logger.getLogger(ProbeMSP.class.getName());

    /**
     * The public port comes from config with a default of "443", while the private port is fixed
     * at "8443".
     */
    public PortMap getPortMap() {
        String port = ServerConfig.getProperty("msp.probeServicePublicPort","443");

        PortMap portMap = new PortMap();
        portMap.setPublicPort(port);
        portMap.setPrivatePort("8443");
        return portMap;
    }

    /**
     * Only the public port is stored; the private port in portMap is ignored, and true is returned
     * whatever updateProperty reports.
     */
    public boolean setServicePorts(PortMap portMap) {
        ServerConfig.updateProperty("msp.probeServicePublicPort", portMap.getPublicPort());
        return true;
    }

    /**
     * Unlike CometClientThread, no default is supplied for the master port here.
     */
    public ProbeSetting getProbeSetting() {
        String masterHost = ServerConfig.getProperty("msp.masterHost");
        String port = ServerConfig.getProperty("msp.masterPort");
        String username = ServerConfig.getProperty("msp.username");
        String password = ServerConfig.getProperty("msp.password");

        ProbeSetting setting = new ProbeSetting();
        setting.setMasterHost(masterHost);
        setting.setPort(port);
        setting.setUsername(username);
        setting.setPassword(password);
        return setting;
    }

    /**
     * The && chain short-circuits: once one update fails, the later ones are not attempted. For
     * example, if masterPort fails, username and password keep their old values and false is
     * returned.
     */
    public boolean modifyProbeSetting(ProbeSetting setting) {
        boolean result = true;
        result = result && ServerConfig.updateProperty("msp.masterHost",setting.getMasterHost());
        result = result && ServerConfig.updateProperty("msp.masterPort",setting.getPort());
        result = result && ServerConfig.updateProperty("msp.username",setting.getUsername());
        result = result && ServerConfig.updateProperty("msp.password", setting.getPassword());
        return result;
    }

    /**
     * Created by startServices and shut down by logout; null until startServices runs.
     */
    ProbeCallConsumer _consumer = null;
    private static Command[] commands;

    public void startServices() throws Exception {
        _consumer = new ProbeCallConsumer();
        _consumer.start();

        //Connecting to Master
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (!isCometConnected())
                    connect2Master(false);
            }
        }, 0, 10000);
    }


    /**
     * The consumer is shut down before the master is told of the logout. If shutDown throws, the
     * exception is rethrown and probeLogout is never sent.
     */
    protected void logout() throws Exception {
        try {
            if (_consumer != null) {
                _consumer.shutDown();
            }
        } catch (Exception e) {
            throw asException(e);
        }

        Call call = new Call();
        call.setMethodName("probeLogout");
        call.setParameterTypes(new Class[]{Probe.class});
        // Identifies this probe to the master by its configured probe ID and customer name.
        call.setParameters(new Object[]{new Probe(ServerConfig.getProbeID(), ServerConfig.getCustomerName())});
        call.invoke(ProbeDao.getInstance().getMasterProbe().toURL());
    }

    /**
     * On any failure the error is logged and the monitor that was passed in is returned, so no
     * exception reaches the caller.
     */
    public Monitor addMonitor(Monitor monitor) {
        try {
            Call call = new Call();
            call.setMethodName("addMonitor");
            call.setParameters(new Object[]{monitor});
            call.setParameterTypes(new Class[]{Monitor.class});
            return (Monitor) call.invoke(ProbeDao.getInstance().getMasterProbe().toURL()).getValue();
        } catch (Exception e) {
            _logger.error("", e);
            return monitor;
        }
    }

    /**
     * Unlike addMonitor, failures propagate. Integer.TYPE makes the remote signature take a
     * primitive int, and the returned Boolean is unboxed.
     */
    public boolean removeMonitor(int monitorId) {
        Call call = new Call();
        call.setMethodName("removeMonitor");
        call.setParameters(new Object[]{monitorId});
        call.setParameterTypes(new Class[]{Integer.TYPE});
        return (Boolean) call.invoke(ProbeDao.getInstance().getMasterProbe().toURL()).getValue();
    }

    /**
     * The whole list goes to the master as a single parameter rather than one call per id.
     */
    public boolean removeMonitors(List monitorIds) {
        Call call = new Call();
        call.setMethodName("removeMonitors");
        call.setParameters(new Object[]{monitorIds});
        call.setParameterTypes(new Class[]{List.class});

        return (Boolean) call.invoke(ProbeDao.getInstance().getMasterProbe().toURL()).getValue();
    }

    public boolean resetDependency(int monitorId) {
        Call call = new Call();
        call.setMethodName("resetDependency");
        call.setParameters(new Object[]{monitorId});
        call.setParameterTypes(new Class[]{Integer.TYPE});

        return (Boolean) call.invoke(ProbeDao.getInstance().getMasterProbe().toURL()).getValue();
    }


    public boolean modifyMonitorAndRemoveResults(Monitor monitor) {
        Call call = new Call();
        call.setMethodName("modifyMonitorAndRemoveResults");
        call.setParameters(new Object[]{monitor});
        call.setParameterTypes(new Class[]{Monitor.class});
        return (Boolean) call.invoke(ProbeDao.getInstance().getMasterProbe().toURL()).getValue();

    }

    public Monitor modifyMonitor(Monitor monitor) {
        Call call = new Call();
        call.setMethodName("modifyMonitor");
        call.setParameters(new Object[]{monitor});
        call.setParameterTypes(new Class[]{Monitor.class});
        return (Monitor) call.invoke(ProbeDao.getInstance().getMasterProbe().toURL()).getValue();

    }

    /**
     * The master is updated first, and an exception from that call propagates before any local
     * change. The same trap and severity are then applied to the local trap receiver helper, whose
     * response is returned.
     */
    public RmiResponse setSeverityInTrap(TrapObject trap, Short severity) throws Exception {

        Call call = new Call();
        Command[] commands = getCommands();
        call.setMethodName("setSeverityInTrap");
        call.setParameters(new Object[]{trap, severity});
        call.setParameterTypes(new Class[]{TrapObject.class, Short.class});
        call.invoke(ProbeDao.getInstance().getMasterProbe().toURL());

        MBeanServer server = BootFinder.getServer();
        ObjectName helper = MBeanUtil.create("nMaster:service=TrapReceiverHelper");
        Command[] command = commands;
        Object[] params = new Object[]{trap, severity};
        String[] sign = new String[]{TrapObject.class.getName(), Short.class.getName()};
        try {
            RmiResponse response1 = (RmiResponse) server.invoke(helper, "setSeverityInTrap", params, sign);
            if (command == null) {
                int[] ids = new int[1];
                Command.setCachedIds(ids);
            }
            return response1;
        } catch (Exception e) {
            throw asException(e);
        }


    }


    /**
     * The master's method is removeTraps but the local helper operation is deleteTraps; the
     * master's result is discarded and the local response returned.
     */
    public RmiResponse removeTraps(Collection traps) throws Exception {

        Call call = new Call();
        call.setMethodName("removeTraps");
        call.setParameters(new Object[]{traps});
        call.setParameterTypes(new Class[]{Collection.class});
        call.invoke(ProbeDao.getInstance().getMasterProbe().toURL());

        MBeanServer server = BootFinder.getServer();
        ObjectName helper = MBeanUtil.create("nMaster:service=TrapReceiverHelper");
        // The signature array must name the declared parameter type, Collection, for the MBean
        // server to match the operation.
        return (RmiResponse) server.invoke(helper, "deleteTraps", new Object[]{traps},
                new String[]{Collection.class.getName()});


    }

    /**
     * The master is notified first, then the local helper marks the trap cleared through
     * updateTrapForClear.
     */
    public RmiResponse clear(ClearInfo clearInfo) throws Exception {

        Call call = new Call();
        call.setMethodName("clear");
        call.setParameters(new Object[]{clearInfo});
        call.setParameterTypes(new Class[]{ClearInfo.class});
        call.invoke(ProbeDao.getInstance().getMasterProbe().toURL());

        MBeanServer server = BootFinder.getServer();
        ObjectName helper = MBeanUtil.create("nMaster:service=TrapReceiverHelper");
        return (RmiResponse) server.invoke(helper, "updateTrapForClear", new Object[]{clearInfo},
                new String[]{ClearInfo.class.getName()});


    }

    /**
     * As with clear, the master is called first, then the local helper records the acknowledgement
     * through updateTrapForAck.
     */
    public RmiResponse acknowledge(ClearInfo clearInfo) throws Exception {

        Command[] commands = getCommands();
        Call call = new Call();
        call.setMethodName("acknowledge");
        call.setParameters(new Object[]{clearInfo});
        Command[] command = commands;
        call.setParameterTypes(new Class[]{ClearInfo.class});
        call.invoke(ProbeDao.getInstance().getMasterProbe().toURL());

        MBeanServer server = BootFinder.getServer();
        ObjectName helper = MBeanUtil.create("nMaster:service=TrapReceiverHelper");
        Object[] params = new Object[]{clearInfo};
        String[] sign = new String[]{ClearInfo.class.getName()};
        try {
            RmiResponse response1 = (RmiResponse) server.invoke(helper, "updateTrapForAck", params, sign);
            if (Command.getCachedIds() != null) {
                Command[] commands1 = new Command[5];
                setCommands(commands1);
            }
            return response1;
        } catch (Exception e) {
            throw asException(e);
        }

    }

    public RmiResponse sendMail(Email email) throws Exception {
        Call call = new Call();
        call.setMethodName("sendMail");
        call.setParameters(new Object[]{email});
        call.setParameterTypes(new Class[]{Email.class});
        return (RmiResponse) call.invoke(ProbeDao.getInstance().getMasterProbe().toURL()).getValue();
    }

    /**
     * No parameters are set, so the remote method is looked up with no arguments.
     */
    public RmiResponse isSmtpServerConfigured() throws Exception {
        Call call = new Call();
        call.setMethodName("isSmtpServerConfigured");
        return (RmiResponse) call.invoke(ProbeDao.getInstance().getMasterProbe().toURL()).getValue();
    }

    /**
     * Replaced by every connect2Master call; null until the first connection attempt.
     */
    private CometClientThread _cometThread;

    /**
     * False before any connection attempt and after the thread's connect call has returned, which
     * is what makes the startServices timer reconnect.
     */
    public boolean isCometConnected() {
        return (_cometThread != null && _cometThread.isRuning());
    }

    /**
     * Each call decreases the client's remaining life, so polling this method is itself part of
     * how a dead connection is detected.
     */
    public boolean checkComet() {
        return (_cometThread != null) && _cometThread.checkComet();
    }

    /**
     * Builds and starts a fresh thread each time; transferConfig is passed on as the importOld
     * flag of the connection.
     */
    public void connect2Master(boolean transferConfig) {
        _cometThread = new CometClientThread(transferConfig);
        _cometThread.start();
    }

    /**
     * Needs connect2Master to have run first, since _cometThread is used without a null check.
     */
    public void disconnect() {
        _cometThread.disconnect();
    }

    public String getCometStatus() {
        return _cometThread.getStatus();
    }

    /**
     * True only when authentication.shouldConfig is "true" (treated as true when unset) and no
     * master host is configured. For example, a property of "true" with msp.masterHost set to a
     * host name gives false.
     */
    public boolean shouldConfigAuthentication() throws Exception {
        boolean value = Boolean.TRUE.toString()
                .equals(ServerConfig.getProperty("authentication.shouldConfig", Boolean.toString(true)));
        ProbeSetting probeSetting = getProbeSetting();
        boolean connectMaster = true;
        try {
            connectMaster = probeSetting.getMasterHost() == null;
        }  catch (Exception e){
            throw asException(e);
        }
        return value && connectMaster;
    }

    /**
     * Stored as the text "true" or "false", which shouldConfigAuthentication compares against
     * Boolean.TRUE.toString().
     */
    public void setShouldConfigAuthentication(boolean shouldConfig) throws Exception {
        ServerConfig.updateProperty("authentication.shouldConfig", Boolean.toString(shouldConfig));

    }

    public static void setCommands(Command[] commands) {
        ProbeMSP.commands = commands;
    }

    public static Command[] getCommands() {
        return commands;
    }

    static {
        Command[] commands = new Command[1];
        setCommands(commands);
    }

    private static  Exception asException(Exception e) {
        return e;
    }
}
