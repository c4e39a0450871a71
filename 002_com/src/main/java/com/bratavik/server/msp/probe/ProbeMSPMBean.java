package com.bratavik.server.msp.probe;

import com.bratavik.common.msp.PortMap;
import com.bratavik.common.msp.ProbeSetting;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.trapreceiver.ClearInfo;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.Email;
import com.bratavik.common.util.RmiResponse;

import java.util.Collection;
import java.util.List;

/**
 * @see ProbeMSP
 */
public interface ProbeMSPMBean {


    /**
     * To get the <code>PortMap</code> information
     */
    PortMap getPortMap();


    /**
     * To update the public port from PortMap
     * @param portMap To update the portMap
     * @return true on success
     */
    boolean setServicePorts(PortMap portMap);

    /**
     * To get the <code>ProbeSetting</code> information
     */
    ProbeSetting getProbeSetting();


    /**
     * To update the master host, username,password and port from ProbeSetting
     * @param setting To update the ProbeSetting
     * @return true on success
     */
    boolean modifyProbeSetting(ProbeSetting setting);

    /**
     * To add a monitor
     */
    Monitor addMonitor(Monitor monitor) throws Exception;

    /**
     * To remove the monitor
     */
    boolean removeMonitor(int monitorId) throws Exception;

    /**
     * To remove monitors with id
     */
    boolean removeMonitors(List monitorIds) throws Exception;

    /**
     * To reset the dependency of a monitor
     */
    boolean resetDependency(int monitorId) throws Exception;

    /**
     * To modify the monitor and remove its results
     */
    boolean modifyMonitorAndRemoveResults(Monitor monitor) throws Exception;

    /**
     * To modify monitor
     */
    Monitor modifyMonitor(Monitor monitor) throws Exception;

    /**
     * To set the severity of a trap
     */
    RmiResponse setSeverityInTrap(TrapObject trapObject, Short severity) throws Exception;


    /**
     * To remove the given traps
     */
    RmiResponse removeTraps(Collection trapIds) throws Exception;

    /**
     * To update a trap for clear
     */
    RmiResponse clear(ClearInfo clearInfo) throws Exception;

    /**
     * To update the trap for acknowledge
     */
    RmiResponse acknowledge(ClearInfo clearInfo) throws Exception;

    /**
     * Send mail
     */
    RmiResponse sendMail(Email email) throws Exception;

    /**
     * This method checks whether smtp server is configured or
     * not....
     */
    RmiResponse isSmtpServerConfigured() throws Exception;

    /**
     * True while a comet thread exists and its connect call has not yet returned.
     */
    boolean isCometConnected();

    /**
     * Each call consumes one unit of the connection's life; false when no connection thread
     * exists.
     */
    boolean checkComet();

    /**
     * Starts a new connection thread to the master; transferConfig is passed through as the
     * client's import flag.
     */
    void connect2Master(boolean transferConfig);

    /**
     * Requires that a connection has been started before.
     */
    void disconnect();

    String getCometStatus();

    /**
     * True when authentication still has to be configured and no master host is set.
     */
    boolean shouldConfigAuthentication() throws Exception;

    void setShouldConfigAuthentication(boolean shouldConfig) throws Exception;

    /**
     * Starts the call consumer and the timer that keeps the comet connection to the master.
     */
    void startServices() throws Exception;

}
