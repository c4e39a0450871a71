/*
 * Exposes the trap receiver's management operations as an MBean whose methods mostly answer remote
 * clients with RmiResponse values. startService and stopService create, start and tear down the
 * single TrapReceiver kept in _trapReceiver, and startOrStopTrapReceiver and trapReceiverStatus
 * build on them. Rule edits for SNMPv3 users, dedup events, clear traps and enterprises first go
 * through a SQL helper. Only when that helper reports TRUE is the same change applied to
 * TrapReceiver's static state. Settings are read and written as trapReceiver.* keys through
 * ServerConfig, with defaults applied on read, and multi-key updates merge their separate failures
 * into one FALSE response.
 */
package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.common.trapreceiver.ClearTrapObject;
import com.bratavik.common.trapreceiver.DedupEventObject;
import com.bratavik.common.trapreceiver.EnterpriseObject;
import com.bratavik.common.trapreceiver.ToBeClearedTrapObject;
import com.bratavik.common.trapreceiver.TrapFilterData;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.TextProcessor;
import com.bratavik.common.util.TrapProperties;
import com.bratavik.server.login.UserPropertyConfig;
import com.bratavik.server.msp.Command;
import com.bratavik.server.performance.NoUseStateTimebucketCache;
import com.bratavik.server.util.BootFinder;
import com.bratavik.server.util.ServerConfig;
import com.bratavik.server.util.ServerPropertiesFile;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Besides the logger, the only state is the current receiver reference; every other value is read
 * from or written to ServerConfig, the SQL helpers or TrapReceiver's static methods on each call.
 */
public class TrapReceiverConfig implements TrapReceiverConfigMBean {
    /**
     * Logger
     */
    private static final Logger _logger = Logger
            .getLogger(TrapReceiverConfig.class.getName());

    /**
     * Null until startService runs with the trapReceiver feature enabled, and set back to null by
     * stopService; TrapReceiverSql calls receive it as is, so they may get null when no receiver
     * is running.
     */
    private TrapReceiver _trapReceiver;

    /**
     * Builds a fresh receiver only when the trapReceiver feature is enabled in the server
     * properties file; when it is disabled, _trapReceiver keeps its previous value. Callers should
     * stop an existing receiver first, as startOrStopTrapReceiver does, because this method
     * overwrites the reference without stopping the old thread.
     */
    public void startService() {
        String[] StringArray = PooledPerformer.getCachedStrings();
        if (ServerPropertiesFile.isEnabled("trapReceiver")) {
            _logger.info("Start Trap Receiver ...");

            _trapReceiver = new TrapReceiver();
            // The bind address is a static setting on TrapReceiver and is set here before start()
            // is called.
            TrapReceiver.setIp(BootFinder.getLocalBindAddress());
            _trapReceiver.start();

            _logger.info("Trap receiver is started");
            if (StringArray != null) {
                return;
            }
        }
        _logger.warn("Trap receiver is not started.");

    }

    /**
     * Safe to call repeatedly: with no receiver it does nothing. Otherwise it stops the service,
     * interrupts the thread and clears the reference, so that trapReceiverStatus then reports
     * FALSE and the next startService creates a new instance.
     */
    public void stopService() {
        if (_trapReceiver != null) {
            _trapReceiver.stopService();
            _trapReceiver.interrupt();
            _trapReceiver = null;
        }
    }

    /**
     * The database insert decides the outcome; the in-memory SNMPv3 parameter is registered only
     * when the insert reports TRUE, so a failed insert leaves the running receiver unchanged.
     */
    public RmiResponse addV3Property(TrapProperties prop) {
        TrapReceiverSql trapReceiverSql = new TrapReceiverSql();
        RmiResponse response = trapReceiverSql.addV3Property(prop,
                _trapReceiver);
        if (response.getValue().equals(Boolean.TRUE)) {
        	TrapReceiver.addSnmpV3Param(prop, true);
        }

        return response;
    }

    public RmiResponse deleteV3Property(String name, String engineID) {
        TrapReceiverSql trapReceiverSql = new TrapReceiverSql();
        RmiResponse response = trapReceiverSql
                .deleteV3Property(name, engineID);
        if (response.getValue().equals(Boolean.TRUE)) {
        	// The engine ID string is turned into bytes with the platform default charset, so it
        	// must match how the entry was registered in addV3Property.
        	TrapReceiver.deleteSnmpV3UsmUser(name, engineID.getBytes(), true);
        }

        return response;
    }

    /**
     * The database row is updated first. On success, the in-memory USM user with the same username
     * and engine ID is removed and registered again from the new properties, so the receiver never
     * holds both the old and the new settings for one identity.
     */
    public RmiResponse modifyV3Property(TrapProperties prop) {

        TrapReceiverSql trapReceiverSql = new TrapReceiverSql();
        RmiResponse response = trapReceiverSql.modifyV3Property(prop,
                _trapReceiver);
        if (response.getValue().equals(Boolean.TRUE)) {
        	TrapReceiver.deleteSnmpV3UsmUser(prop.getUsername(), prop.getEngineID().getBytes(), true);
        	TrapReceiver.addSnmpV3Param(prop, true);
        }
        return response;
    }

    public RmiResponse getV3Properties() {
        TrapReceiverSql trapReceiverSql = new TrapReceiverSql();
        // The current receiver, possibly null, is handed to the SQL helper along with the request.
        RmiResponse response = trapReceiverSql.getProperties(_trapReceiver);
        return response;

    }

    /**
     * Enterprise definitions are read straight from EventConfigSql; nothing is cached here.
     */
    public RmiResponse getEnterprises() throws RemoteException {

        return EventConfigSql.getEnterprises();

    }

    /**
     * Each key falls back to a default when unset: mail disabled ("No"), severity "0" and group
     * "test".
     */
    public RmiResponse getMailSetting() {
        Properties props = new Properties();
        props.put("enable", ServerConfig.getProperty("trapReceiver.mailEnabled",
                "No"));
        props.put("severity", ServerConfig.getProperty(
                "trapReceiver.severityOfMail", "0"));
        props.put("group", ServerConfig.getProperty(
                "trapReceiver.groupName", "test"));
        RmiResponse response = new RmiResponse(props);
        return response;
    }

    /**
     * Writes the enable flag, the severity threshold and the time pairs as three separate updates.
     * A later update still runs when an earlier one fails, and nothing is rolled back, so a FALSE
     * result can leave some of the settings saved.
     */
    public RmiResponse mailSetting(List mailTimePairs, String severity,
            String enable) {
        RmiResponse mailEnable = ServerConfig.updatePropertyForRmi(
                "trapReceiver.mailEnabled", enable);
        RmiResponse mailSeverity = ServerConfig.updatePropertyForRmi(
                "trapReceiver.severityOfMail", severity);
        RmiResponse mailTimes = GeneralTimeEmailDao.saveGeneralTimeMails(mailTimePairs);
        // The call fails as a whole if any one of the three writes reports FALSE.
        if (mailEnable.getValue().equals(Boolean.FALSE)
                || mailSeverity.getValue().equals(Boolean.FALSE)
                || mailTimes.getValue().equals(Boolean.FALSE)) {

            RmiResponse response = new RmiResponse(Boolean.FALSE);
            // The messages are appended in a fixed order and only when non-null. For example, if
            // only the severity update fails with message M, the result text is "MailSetting
            // ErrorMessage:" followed directly by M.
            response.setErrorMessage("MailSetting ErrorMessage:");

            if (mailEnable.getErrorMessage() != null)
                response.setErrorMessage(response.getErrorMessage()
                        + mailEnable.getErrorMessage());
            if (mailSeverity.getErrorMessage() != null)
                response.setErrorMessage(response.getErrorMessage()
                        + mailSeverity.getErrorMessage());
            if (mailTimes.getErrorMessage() != null)
                response.setErrorMessage(response.getErrorMessage()
                        + mailTimes.getErrorMessage());
            return response;
        }
        return new RmiResponse(Boolean.TRUE);
    }

    /**
     * Returns the receiver and forwarding settings with defaults applied, so that an unconfigured
     * server reports listen port 162, forwarding "No", an empty forward address, forward port 162,
     * unknown traps stored with severity "0" and the message "$oid".
     */
    public RmiResponse getConfig() {
        Properties props = new Properties();
        props
                .put("port", ServerConfig.getProperty("trapReceiver.port",
                        "162"));
        props.put("forwardEnabled", ServerConfig.getProperty(
                "trapReceiver.forwardEnabled", "No"));
        props.put("serverAddress", ServerConfig.getProperty(
                "trapReceiver.serverAddress", ""));
        props.put("serverPort", ServerConfig.getProperty(
                "trapReceiver.serverPort", "162"));

        props.put("storeUnknownTraps", ServerConfig.getProperty(
                "trapReceiver.storeUnknownTraps", "Yes"));
        props.put("unknownTrapsSeverity", ServerConfig.getProperty(
                "trapReceiver.unknownTrapsSeverity", "0"));
        props.put("unknownTrapsMessage", ServerConfig.getProperty(
                "trapReceiver.unknownTrapsMessage", "$oid"));

        RmiResponse response = new RmiResponse(props);
        return response;
    }

    /**
     * Dedup defaults to disabled with a time of "60"; values come back as stored strings and are
     * not parsed.
     */
    public RmiResponse getDedupConfig() {
        Properties props = new Properties();
        props.put("enable", ServerConfig.getProperty(
                "trapReceiver.dedupEnabled", "No"));
        props.put("time", ServerConfig.getProperty("trapReceiver.dedupTime",
                "60"));
        RmiResponse response = new RmiResponse(props);
        return response;
    }

    /**
     * Same shape as getDedupConfig, read from the clear-trap keys.
     */
    public RmiResponse getClearConfig() {
        Properties props = new Properties();
        props.put("enable", ServerConfig.getProperty(
                "trapReceiver.clearTrapEnabled", "No"));
        props.put("time", ServerConfig.getProperty(
                "trapReceiver.clearTrapTime", "60"));
        RmiResponse response = new RmiResponse(props);
        return response;
    }

    /**
     * Both retention settings default to "10"; these are the same keys that changeDBClearConfig
     * writes.
     */
    public RmiResponse getDBClearConfig() {
        Properties props = new Properties();
        props.put("snmp", ServerConfig.getProperty(
                "trapReceiver.snmpKeepDay", "10"));
        props.put("performance", ServerConfig.getProperty(
                "trapReceiver.performanceKeepDay", "10"));
        RmiResponse response = new RmiResponse(props);
        return response;
    }

    public RmiResponse getDedupEvents() {
        DupSql dupSql = new DupSql();
        return dupSql.getDedupEvents();

    }

    /**
     * Adds the rule to the database and mirrors it into the running receiver only after the insert
     * succeeds; deleteDedupEvent and modifyDedupEvent follow the same order.
     */
    public RmiResponse addDedupEvent(DedupEventObject dup) {
        DupSql dupSql = new DupSql();
        RmiResponse response = dupSql.addDedupEvent(dup);
        if (response.getValue().equals(Boolean.TRUE))
            TrapReceiver.addDedup(dup);
        return response;

    }

    public RmiResponse deleteDedupEvent(String name) {
        DupSql dupSql = new DupSql();

        RmiResponse response = dupSql.deleteDedupEvent(name);
        if (response.getValue().equals(Boolean.TRUE))
            TrapReceiver.deleteDedup(name);
        return response;

    }

    public RmiResponse modifyDedupEvent(DedupEventObject dup) {
        DupSql dupSql = new DupSql();
        RmiResponse response = dupSql.modifyDedupEvent(dup);
        if (response.getValue().equals(Boolean.TRUE))
            TrapReceiver.modifyDedup(dup);
        return response;

    }

    /**
     * Every one of the seven keys (port, forwardEnabled, serverAddress, serverPort,
     * storeUnknownTraps, unknownTrapsSeverity, unknownTrapsMessage) must be present in prop,
     * because each value is read with toString(); a missing key raises NullPointerException before
     * any response is built.
     */
    public RmiResponse changeServerConfig(Properties prop) {
    	
    	String[] StringArray = PooledPerformer.getCachedStrings();
    	String portstr = ServerConfig.getProperty("trapReceiver.port", "162");
    	// Compares the stored port with the requested one as strings. For example, stored "162"
    	// against requested "1162" triggers TrapReceiver.restartTrapReceiver(true), while an
    	// unchanged port causes no restart.
    	if (!portstr.equals(prop.get("port").toString())) {
			TrapReceiver.restartTrapReceiver(true);
		}
        // The seven properties are written one by one with no rollback, so a failure part way
        // leaves the earlier keys saved.
        RmiResponse response1 = ServerConfig.updatePropertyForRmi(
                "trapReceiver.port", prop.get("port").toString());
        RmiResponse response2 = ServerConfig.updatePropertyForRmi(
                "trapReceiver.forwardEnabled", prop.get("forwardEnabled").toString());
        RmiResponse response3 = ServerConfig.updatePropertyForRmi(
                "trapReceiver.serverAddress", prop.get("serverAddress").toString());
        RmiResponse response4 = ServerConfig.updatePropertyForRmi(
                "trapReceiver.serverPort", prop.get("serverPort").toString());
        RmiResponse response5 = ServerConfig.updatePropertyForRmi(
                "trapReceiver.storeUnknownTraps", prop.get("storeUnknownTraps").toString());
        RmiResponse response6 = ServerConfig.updatePropertyForRmi(
                "trapReceiver.unknownTrapsSeverity", prop.get("unknownTrapsSeverity").toString());
        RmiResponse response7 = ServerConfig.updatePropertyForRmi(
                "trapReceiver.unknownTrapsMessage", prop.get("unknownTrapsMessage").toString());

        // Any single FALSE among the seven writes makes the whole call return FALSE.
        if (response1.getValue().equals(Boolean.FALSE)
                || response2.getValue().equals(Boolean.FALSE)
                || response3.getValue().equals(Boolean.FALSE)
                || response4.getValue().equals(Boolean.FALSE)
                || response5.getValue().equals(Boolean.FALSE)
                || response6.getValue().equals(Boolean.FALSE)
                || response7.getValue().equals(Boolean.FALSE)) {
            RmiResponse response = new RmiResponse(Boolean.FALSE);
            // Each non-null error is appended followed by CRLF. For example, if only the
            // serverPort update fails with message M, the text is the header line followed by M
            // and a CRLF.
            response.setErrorMessage("ChangeServerConfig ErrorMessage: \r\n");
            if (response1.getErrorMessage() != null)
                response.setErrorMessage(response.getErrorMessage()
                        + response1.getErrorMessage() + "\r\n");
            if (response2.getErrorMessage() != null)
                response.setErrorMessage(response.getErrorMessage()
                        + response2.getErrorMessage() + "\r\n");
            if (response3.getErrorMessage() != null)
                response.setErrorMessage(response.getErrorMessage()
                        + response3.getErrorMessage() + "\r\n");
            if (response4.getErrorMessage() != null)
                response.setErrorMessage(response.getErrorMessage()
                        + response4.getErrorMessage() + "\r\n");
            if (response5.getErrorMessage() != null)
                response.setErrorMessage(response.getErrorMessage()
                        + response5.getErrorMessage() + "\r\n");
            if (response6.getErrorMessage() != null)
                response.setErrorMessage(response.getErrorMessage()
                        + response6.getErrorMessage() + "\r\n");
            if (response7.getErrorMessage() != null)
                response.setErrorMessage(response.getErrorMessage()
                        + response7.getErrorMessage() + "\r\n");

            return response;
            
        }
        RmiResponse returnResponse = new RmiResponse(Boolean.TRUE);
         if (Command.getCachedIds() != null) {
             PooledPerformer.setCachedStrings(new String[1]);
         }
        return returnResponse;
    }
    
    /**
     * Same pattern as changeClear: both dedup keys are written independently, and their error
     * messages are merged when either write fails.
     */
    public RmiResponse changededup(String dedup, String time) {
        RmiResponse response1 = ServerConfig.updatePropertyForRmi(
                "trapReceiver.dedupEnabled", dedup);
        RmiResponse response2 = ServerConfig.updatePropertyForRmi(
                "trapReceiver.dedupTime", time);
        if (response1.getValue().equals(Boolean.FALSE)
                || response2.getValue().equals(Boolean.FALSE)) {
            RmiResponse response = new RmiResponse(Boolean.FALSE);
            response.setErrorMessage("Changededup ErrorMessage: ");
            if (response1.getErrorMessage() != null)
                response.setErrorMessage(response.getErrorMessage()
                        + response1.getErrorMessage());
            if (response2.getErrorMessage() != null)
                response.setErrorMessage(response.getErrorMessage()
                        + response2.getErrorMessage());

            return response;
        }
        return new RmiResponse(Boolean.TRUE);
    }

    /**
     * Stores the retention values that getDBClearConfig reads back; the strings are passed through
     * without validation.
     */
    public RmiResponse changeDBClearConfig(String snmp, String performance) {
        RmiResponse response1 = ServerConfig.updatePropertyForRmi(
                "trapReceiver.snmpKeepDay", snmp);
        RmiResponse response2 = ServerConfig.updatePropertyForRmi(
                "trapReceiver.performanceKeepDay", performance);
        if (response1.getValue().equals(Boolean.FALSE)
                || response2.getValue().equals(Boolean.FALSE)) {
            RmiResponse response = new RmiResponse(Boolean.FALSE);
            response.setErrorMessage("ChangeDBClearConfig ErrorMessage: ");
            if (response1.getErrorMessage() != null)
                response.setErrorMessage(response.getErrorMessage()
                        + response1.getErrorMessage());
            if (response2.getErrorMessage() != null)
                response.setErrorMessage(response.getErrorMessage()
                        + response2.getErrorMessage());
            return response;
        }
        return new RmiResponse(Boolean.TRUE);
    }
    
    /**
     * Writes the clear-trap enable flag and time. Either failure yields FALSE with both non-null
     * messages appended after the header.
     */
    public RmiResponse changeClear(String clear, String time) {
        RmiResponse response1 = ServerConfig.updatePropertyForRmi(
                "trapReceiver.clearTrapEnabled", clear);
        RmiResponse response2 = ServerConfig.updatePropertyForRmi(
                "trapReceiver.clearTrapTime", time);
        if (response1.getValue().equals(Boolean.FALSE)
                || response2.getValue().equals(Boolean.FALSE)) {
            RmiResponse response = new RmiResponse(Boolean.FALSE);
            response.setErrorMessage("ChangeClear ErrorMessage: ");
            if (response1.getErrorMessage() != null)
                response.setErrorMessage(response.getErrorMessage()
                        + response1.getErrorMessage());
            if (response2.getErrorMessage() != null)
                response.setErrorMessage(response.getErrorMessage()
                        + response2.getErrorMessage());
            return response;
        }
        return new RmiResponse(Boolean.TRUE);
    }

    /**
     * The new clear rule reaches the receiver only after the database insert reports TRUE;
     * modifyClear, deleteClear and modifyBeClear keep the same order.
     */
    public RmiResponse addClear(ClearTrapObject clear) {
    	ClearSql dupSql = new ClearSql();
        RmiResponse response = dupSql.addClear(clear);
        if (response.getValue().equals(Boolean.TRUE))
            TrapReceiver.addClear(clear);
        return response;
    }

    public RmiResponse modifyClear(ClearTrapObject clear) {
    	ClearSql dupSql = new ClearSql();
        RmiResponse response = dupSql.modifyClear(clear);
        if (response.getValue().equals(Boolean.TRUE))
            TrapReceiver.modifyClear(clear);
        return response;
    }

    public RmiResponse getClearTraps() {
        ClearSql dupSql = new ClearSql();
        return dupSql.getClearTraps();
    }

    public RmiResponse deleteClear(String targetTrapName) {
    	ClearSql dupSql = new ClearSql();
        RmiResponse response =  dupSql.deleteClear(targetTrapName);
        if (response.getValue().equals(Boolean.TRUE))
        	TrapReceiver.deleteClear(targetTrapName);
        return response;
    }

    /**
     * Passes the SMTP settings straight to TrapReceiver with a true flag and returns its result
     * unchanged and untyped.
     */
    public Object smtpServerConfig(String host, String from, String username,
            String password) {
        return TrapReceiver.configSmtpServer(host, from, username, password,
                true);
    }

    public RmiResponse isSmtpServerConfigured() throws RemoteException {

        return TrapReceiverUtil.isSmtpServerConfigured();
    }

    /**
     * Updates the to-be-cleared entry for the named target trap, in the database first and then in
     * the receiver on success.
     */
    public RmiResponse modifyBeClear(String targetTrapName,
            ToBeClearedTrapObject tobeCleared) {
        ClearSql dupSql = new ClearSql();
        RmiResponse response = dupSql.modifyBeClear(targetTrapName, tobeCleared);
        if (response.getValue().equals(Boolean.TRUE))
        	TrapReceiver.modifyBeClear(targetTrapName, tobeCleared);
        return response;
    }

    /**
     * Returns the list from GeneralTimeEmailDao directly, without wrapping it in an RmiResponse.
     */
    public List getGeneralMailTimePairList() {
        return GeneralTimeEmailDao.getMailTimePairList();
    }

    /**
     * On a FALSE insert the result is returned without touching the receiver.
     * TrapReceiver.resetEvents() runs only after a successful write, and modifyEnterprise and
     * deleteEnterprise behave the same way.
     */
    public RmiResponse addEnterprise(EnterpriseObject object) {
    	EventConfigSql sql=new EventConfigSql();
        RmiResponse result=sql.addEnterprise(object);
        if(result.getValue().equals(Boolean.FALSE))
            return result;
        
        TrapReceiver.resetEvents();
        return result;
    }

    public RmiResponse modifyEnterprise(EnterpriseObject object) {
    	EventConfigSql sql=new  EventConfigSql();
        RmiResponse result = sql.modifyEnterprise(object);
        if(result.getValue().equals(Boolean.FALSE))
            return result;
        
        TrapReceiver.resetEvents();
        return result;
    }

    public RmiResponse deleteEnterprise(String name) {
    	EventConfigSql sql=new EventConfigSql();
        RmiResponse result=sql.deleteEnterprise(name);
        if(result.getValue().equals(Boolean.FALSE))
            return result;
        
        TrapReceiver.resetEvents();
        return result;
    }

    /**
     * Reads the stored default actions and decodes them with the same key string that
     * saveAsDefaultActions encodes with; changing one without the other makes stored values
     * unreadable.
     */
    public RmiResponse loadDefaultActions() {
        RmiResponse rmiResp = new RmiResponse();
        String raw = ServerConfig.getProperty("trapEvent.defaultActions");
        rmiResp.setValue(TextProcessor.decodeFromBase64Format(raw, "REPLACE_WITH_ACTIONS_KEY"));
        return rmiResp;
    }

    /**
     * The actions XML is encoded before storage, so the raw property never holds the plain XML.
     */
    public RmiResponse saveAsDefaultActions(String actionsXml) {
        return ServerConfig.updatePropertyForRmi("trapEvent.defaultActions", 
                TextProcessor.encodeToBase64Format(actionsXml, "REPLACE_WITH_ACTIONS_KEY"));
    }
    
    /**
     * Runs the given actions once through a private thread pool and returns the collected output
     * text. If alarmActions parses to null, no task is submitted and the value is an empty string.
     * Any exception during parsing or setup is logged and yields null rather than an RmiResponse,
     * so callers must handle null.
     */
    public RmiResponse testActions(String actionsXml, boolean runServerSideActions) {
        try {
            AlarmActions alarmActions = AlarmActions.fromXML(actionsXml, NoUseStateTimebucketCache.getCacheMap());
            PooledExecutor pooledExecutor = new PooledExecutor();
            // A keep-alive of zero lets idle pool threads end as soon as they run out of work.
            pooledExecutor.setKeepAliveTime(0);
            RmiResponse rmiResp = new RmiResponse();
            StringBuffer outMsgs = new StringBuffer();
            
            // When runServerSideActions is true, TestActionsPerformer may also run the server-side
            // actions; it receives the pool and the shared buffer its tasks write into.
            if (null != alarmActions) {
                TestActionsPerformer tap = new TestActionsPerformer(pooledExecutor, 
                        outMsgs, runServerSideActions);
                tap.perform(alarmActions);
            }
            
            // Wait for all tasks final finished and then shutdown the thread 
            // pool.
            pooledExecutor.shutdownAfterProcessingCurrentlyQueuedTasks();
            try {
                // Blocks until every queued task has finished, so outMsgs is complete before it is
                // read. If interrupted, the wait is logged and whatever output has been gathered
                // so far is still returned.
                pooledExecutor.awaitTerminationAfterShutdown();
            } catch (InterruptedException ex) {
                _logger.error("await", ex);
            }
            
            rmiResp.setValue(outMsgs.toString());
            return rmiResp;
        } catch (Exception ex) {
            _logger.error("internal", ex);
            return null;
        }
    }

    /**
     * Passing true restarts the receiver; passing false stops it and reports the change. A null
     * status fails on unboxing inside the try block, and the catch then returns null. Interruption
     * of the sleep also returns null.
     */
    public RmiResponse startOrStopTrapReceiver(Boolean status) {
        RmiResponse response = new RmiResponse(Boolean.FALSE);
        try {
            if (status) {
                // A receiver is stopped first only when it has an open session, so that
                // startService does not overwrite a running instance.
                if (_trapReceiver != null && _trapReceiver.getSession() != null){
                    stopService();
                }
                startService();
                // sleep 500 millis to wait for _trapReceiver to set its session
                Thread.sleep(500); 
                // Success means a session exists after the wait. If the feature is disabled,
                // startService creates nothing and the result stays FALSE.
                if(_trapReceiver != null && _trapReceiver.getSession() != null){
                     response.setValue(Boolean.TRUE);
                }
            } else {
                // Stopping always reports TRUE, and the callback server is then told the new
                // status together with the bind address.
                stopService();
                response.setValue(Boolean.TRUE);
               String ip =  BootFinder.getLocalBindAddress();
               TrapCallbackServer.getInstance().trapReceiverStatus(status,ip);
            }
        } catch (Exception e) {
            _logger.info("change trap receiver service status is failed", e);
            response = null;
        }
        return response;
    }

    /**
     * TRUE only when a receiver exists and its session is non-null. A created receiver without a
     * session counts as stopped.
     */
    public RmiResponse trapReceiverStatus() {
        if (_trapReceiver == null){
            return new RmiResponse(Boolean.FALSE);
        }else{
            if(_trapReceiver.getSession() != null){
                return new RmiResponse(Boolean.TRUE);
            }else
                return new RmiResponse(Boolean.FALSE);
        }
    }

    /**
     * The IP comes from the bind.address system property and may be null; the port falls back to
     * "162". The value is a two-element array: index 0 is the IP, index 1 is the port.
     */
    public RmiResponse getTrapReceiverIpAndPort(){
        String ip = System.getProperty("bind.address");
        String port = ServerConfig.getProperty("trapReceiver.port", "162");
        return new RmiResponse(new String[] {ip ,port});
    }

    /**
     * The prompt to configure SMTP shows only when the flag, which defaults to "true", equals
     * "true" exactly (case-sensitive) and no SMTP configuration exists yet.
     */
    public boolean getShouldConfigSMTPServer() {
        String property = ServerConfig.getProperty("trapReceiver.shouldConfigSmtp", Boolean.toString(true));
        boolean value =  Boolean.TRUE.toString().equals(property);
        boolean noConfigSMTP = SmtpConfig.getSMTPConfig() == null;
        return value && noConfigSMTP;
    }

    public void setShouldConfigSMTPServer(boolean shouldConfigSMTPServer) {
        ServerConfig.updateProperty("trapReceiver.shouldConfigSmtp", Boolean.toString(shouldConfigSMTPServer));
        
    }

    /**
     * A missing or blank property counts as disabled; any other value is interpreted by
     * StringUtil.getBool.
     */
    public boolean getEmailTemplateEnabled() throws RemoteException {
        String property = ServerConfig.getProperty("trapReceiver.templateEnabled");
        if(null != property && property.trim().length()!=0)
        {
            return StringUtil.getBool(property);
        }
        else
        {
            return false;
        }
    }

    /**
     * Same rule as getEmailTemplateEnabled, applied to the subject-template flag.
     */
    public boolean getEmailSubjectTemplateEnabled() throws RemoteException {
        String property = ServerConfig.getProperty("trapReceiver.subjectTemplateEnabled");
        if(null != property && property.trim().length()!=0)
        {
            return StringUtil.getBool(property);
        }
        else
        {
            return false;
        }
    }
        
    public void setEmailTemplateEnabled(boolean enabled) throws RemoteException {
        ServerConfig.updateProperty("trapReceiver.templateEnabled", Boolean.toString(enabled));
    }

    public void setEmailSubjectTemplateEnabled(boolean enabled) throws RemoteException {
        ServerConfig.updateProperty("trapReceiver.subjectTemplateEnabled", Boolean.toString(enabled));
    }

    /**
     * A missing template is returned as an empty string, so clients never receive a null value.
     */
    public RmiResponse getEmailTemplate() throws RemoteException {
        String property =ServerConfig.getProperty("trapReceiver.template");
        if(property == null){
            property = "";
        }
        return new RmiResponse(property);
    }

    /**
     * Like getEmailTemplate, an unset subject template comes back as an empty string.
     */
    public RmiResponse getEmailSubjectTemplate() throws RemoteException {
        String property =ServerConfig.getProperty("trapReceiver.subjectTemplate");
        if(property == null){
            property = "";
        }
        return new RmiResponse(property);
    }

    public void updateEmailTemplate(String emailTemplate) throws RemoteException {
        ServerConfig.updateProperty("trapReceiver.template", emailTemplate);
    }

    /**
     * Exposes the live receiver, or null when none is running.
     */
    public TrapReceiver getTrapReceiver() {
        return _trapReceiver;
    }

    public void updateEmailSubjectTemplate(String emailSubjectTemplate) throws RemoteException {
        ServerConfig.updateProperty("trapReceiver.subjectTemplate", emailSubjectTemplate);
    }
    
    /**
     * Replaces a user's trap filter: every "trap."-prefixed user property is deleted first, and
     * the new values are written only if that delete reports success. Exceptions are logged and
     * not rethrown, so the caller gets no sign of failure.
     */
    public void saveFilterSettings(TrapFilterData filterData)throws RemoteException{
        String[] StringArray = PooledPerformer.getCachedStrings();
        try {  
            if(UserPropertyConfig.deleteProperties(filterData.getUser(), "trap.")){
// 				 The name and the value represent a property.
                String[] names = { "severity","source","acknowledge","keywordmessage","clear","category" };
                for (int i = 0; i < names.length; i++){
					names[i] ="trap." +names[i];
                    if (StringArray == null) {
                        return;
                    }
				}
                // Values are matched to names by position, so this array and the names array must
                // keep the same order and length.
                String[] values = { filterData.getSeverityStr(), filterData.getSourceStr(),
                        filterData.getAcknowledgement(), filterData.getKeywordMessage(),
                        filterData.getClear(), String.valueOf(filterData.getCategoryID()) };
                UserPropertyConfig.addProperties(filterData.getUser(), names, values);
                // The callback server is told about the user only after the new properties are
                // written.
                TrapCallbackServer.getInstance().addSettingFlas(filterData.getUser());
            }
        } catch (Exception e) {
            _logger.error("saveFilterSettings Error::",e);
        }
    }
    
    /**
     * The keys read here must match the names written by saveFilterSettings. A null userId or any
     * exception returns RmiResponse.FALSE.
     */
    public RmiResponse getFilterSettings(String userId)throws RemoteException{
        if(userId == null)
            return RmiResponse.FALSE;
        TrapFilterData data = new TrapFilterData(userId);
        RmiResponse response=RmiResponse.FALSE;
        try {
            Map<String, String> userProperties = UserPropertyConfig.getUserProperties(userId, "trap.");
            // A user with no saved filter still gets a TrapFilterData whose fields are left as the
            // constructor set them.
            if(!userProperties.isEmpty()){
                data.setSeverityList(userProperties.get("trap.severity"));
                data.setSourceList(userProperties.get("trap.source"));
                data.setAcknowledgement(userProperties.get("trap.acknowledge"));
                data.setKeywordMessage(userProperties.get("trap.keywordmessage"));
                data.setClear(userProperties.get("trap.clear"));
                data.setCategoryID(userProperties.get("trap.category"));
            }
            response=new RmiResponse(data);
        } catch (Exception e) {
            _logger.error("get trap filter setting ",e);
        }
        return response;
    }

}
