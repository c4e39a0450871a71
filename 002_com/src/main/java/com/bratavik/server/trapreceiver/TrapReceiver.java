package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.Message;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpTrap;
import com.fenbetix.protocol.snmp.PacketListener;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.common.trapreceiver.ClearTrapObject;
import com.bratavik.common.trapreceiver.DedupEventObject;
import com.bratavik.common.trapreceiver.MessageHelper;
import com.bratavik.common.trapreceiver.ToBeClearedTrapObject;
import com.bratavik.common.trapreceiver.TrapEventObject;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.TimebasedCache;
import com.bratavik.common.util.TrapProperties;
import com.bratavik.common.util.trap.AesCipher;
import com.bratavik.server.msp.ActionProxy;
import com.bratavik.server.performance.NoUseStateTimebucketCache;
import com.bratavik.server.util.ClusterContentUpdater;
import com.bratavik.server.util.ServerConfig;
import com.bratavik.server.util.SimpleIDGenerator;
import com.bratavik.server.util.ThreadPool;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * TrapReceiver receive, process, store and forward incoming traps.
 */

public class TrapReceiver extends Thread implements MessageListener
{
    static final Logger _logger = Logger.getLogger(TrapReceiver.class.getName());
    private static final Object[] AUTH_ALGORITHM = { "HMAC-MD5", "HMAC-SHA-1" };
    private static PacketListener _session;
    private static HashMap _events = new HashMap();
    private static HashMap _defaultRules = new HashMap();
    private static Hashtable _dupHashtable = new Hashtable();
    private static Hashtable _toBeClearedTraps = new Hashtable();
    private static Hashtable _clearTraps = new Hashtable();
    private static TimebasedCache _dupLinkedHashMap = new TimebasedCache();
    private static ToBeClearedTrapCache _toBeClearedTrapCache = new ToBeClearedTrapCache();
    private static AesCipher _cipher;
    private static String _ipAddress;
    private static long _startupTime;
    static TrapReceiver _trapReceiver;
    protected static SimpleIDGenerator _idProvider = new SimpleIDGenerator();
    /**
     * This is the signature of resetEvents(boolean) and restartTrapReceiver(boolean).
     * broadcastReset invokes them on peers with FALSE so that peers do not broadcast again.
     */
    private static final Class[] RESET_EVENTS_CLASS_TYPES = { boolean.class};
    private static final Object[] FALSE = { Boolean.FALSE};

    static
    {
        // Created at class load so that the directory exists before any instance runs.
        String trapDir = AppUtil.getAppHomeDirectory() + "/data/monitor/";
        File file = new File(trapDir);

        if (!file.exists())
            file.mkdirs();
    }

    /**
     * Constructor
     */
    public TrapReceiver()
    {
        initCipher();
        // Kept statically so that restartTrapReceiver can restart this instance from a timer
        // thread.
        _trapReceiver = this;
    }

    /**
     * Init cipher
     *
     */
    private void initCipher()
    {
        StringBuffer sb = new StringBuffer();

        // Builds a fixed 48-character key string of '0' and '1' digits. It is the same on every
        // run and every node, so values encrypted earlier or elsewhere can still be decrypted.
        for (int i = 0; i < 48; i++)
        {
            long l = (long) i;

            long l1 = 1231121818197L + l * l;
            long l2 = l1 % 197l;
            long l3 = l2 % 2l;
            sb.append(l3);
        }

        _cipher = new AesCipher(sb.toString());
    }

    public void run()
    {
        _startupTime = System.currentTimeMillis();

        /* Reset all data structures */
        resetDataStructures();

        /* Start trap receiver */
        startReceiver();
    }

    /**
     * Reset events
     */
    public static void resetEvents()
    {
        resetEvents(true);
    }

    /**
     * Reset events
     *
     */
    public static void resetEvents(boolean broadcast)
    {
        /* Get events */
        HashMap tmpEvents = new HashMap();
        // The new rules are loaded into fresh maps and the static references are swapped only on
        // success. Lookups in findEvent then see either the whole old set or the whole new set. A
        // failed load leaves the current rules untouched.
        HashMap tmpDefaultRules = new HashMap();

        /* Check result */
        if (EventConfigSql.getEvents(tmpEvents, tmpDefaultRules))
        {
            /* Replace current events and default rules */
            _events = tmpEvents;
            _defaultRules = tmpDefaultRules;

            // Peers receive this call with broadcast set to false (see broadcastReset), so the
            // reset does not echo back around the cluster.
            if (broadcast)
                broadcastReset("resetEvents");
        }
        else
            _logger.error("Current Rules Can't Be insteaded  Because Getting Rules Happened Error .");
    }

    /**
     * Reset all data structures
     */
    public static void resetDataStructures()
    {
        // The maps are cleared in place because the loaders below fill the maps they are given;
        // without this, entries deleted from storage would stay active after a reset.
        _events.clear();
        _defaultRules.clear();
        _dupHashtable.clear();
        _toBeClearedTraps.clear();
        _clearTraps.clear();

        /* Config rule engine */
        if (!(EventConfigSql.getEvents(_events, _defaultRules)
                & DupSql.getDuptable(_dupHashtable)
                & ClearSql.getBeCleartable(_toBeClearedTraps)
                & ClearSql.getCleartable(_clearTraps)))
            _logger.error("Config rule engine failed ...");
    }

    /**
     * Start trap receiver
     *
     */
    final void startReceiver()
    {
        try
        {
            // Defaults to the standard SNMP trap port 162. Non-numeric values are rejected below
            // before Integer.parseInt can throw.
            String port = ServerConfig.getProperty("trapReceiver.port", "162");

            /* Check if the port is numeric */
            if (!StringUtil.isNumeric(port))
            {
                /* Notify client that we are not running */
                TrapCallbackServer.getInstance().trapReceiverStatus(false, _ipAddress);
                _logger.error("Trap receiver port isn't numeric");
                return;
            }

            /* Get trap properties */
            RmiResponse response = new TrapReceiverSql().getProperties(this);

            /* Check result */
            if (response.getValue().equals(Boolean.FALSE))
            {
                /* Notify client that we are not running */
                TrapCallbackServer.getInstance().trapReceiverStatus(false, _ipAddress);
                _logger.error("Failed to retrieve trap receiver properties"
                    + response.getErrorMessage());
                return;
            }

            /* Get value */
            ArrayList properties = (ArrayList) response.getValue();

            /* Create pooled executor */
            final PooledExecutor pool = new PooledExecutor(40);

            /* Get IP address to bind to */
            InetAddress localAddr = null;

            // localAddr stays null when no address has been set through setIp.
            if (_ipAddress != null)
                localAddr = InetAddress.getByName(_ipAddress);

            _logger.info("Trap receiver configured at " + localAddr + ":"
                + port);

            /* Create trap session */
            _session = new PacketListener(Integer.parseInt(port), localAddr, pool);

            /* SNMP V3 */
            int i = 0;

            /* Loop through properties */
            while (i < properties.size())
            {
                /* Get one property */
                TrapProperties prop = (TrapProperties) properties.get(i);

                /* Add param to session */
                _session.addV3Params(prop.getUsername(), (String) AUTH_ALGORITHM[prop.getAuth()],
                    prop.getAuthPasswd(), prop.getPriv(), prop.getPrivPasswd(),
                    AesCipher.getHexString(prop.getEngineID()));
                i++;
            }

            /* Set engine ID */
            _session.setEngineID("fjaskf1231jfjasl".getBytes());

            /* Add this object to be listener */
            _session.addListener(this);

            /* Notify admin */
            _logger.info("Trap receiver started at " + localAddr + ":" + port);

            /* Call back to notify client that we are running successfully */
            TrapCallbackServer.getInstance().trapReceiverStatus(true, _ipAddress);

            /* Wait for new trap */
            _session.waitForTrap();
        }
        catch (Exception e)
        {
            /* Close session */
            try
            {
                if (_session != null)
                    _session.close();
            }
            catch (Exception e1)
            {
                throw e1;
            }

            // Cleared so that stopService, restartTrapReceiver and the V3 user methods skip the
            // session.
            _session = null;

            /* Notify client that we stopped */
            TrapCallbackServer.getInstance().trapReceiverStatus(false, _ipAddress);
            _logger.error("Trap receiver failed to start", e);
        }
    }

    /**
     * Stop trap receiver service
     */
    public void stopService()
    {
        _logger.info("Trap receiver closed");

        if (_session != null)
        {
            _session.close();
            _session = null;
        }
    }

    /**
     * Set ip address
     *
     */
    public static void setIp(String ip)
    {
        _ipAddress = ip;
    }

    /**
     * Restart trap receiver
     *
     */
    public static void restartTrapReceiver(boolean broadcast)
    {
        /* Stop current trap receiver */
        if (_session != null)
            _session.close();

        /* Schedule starting trap receiver */
        new Timer(true).schedule(new TimerTask()
        {
            public void run()
            {
                _logger.info("Trap receiver interrupted and restarted at another port");

                if (_trapReceiver != null)
                {
                    /* Interrupt current thread and start restart receiver */
                    _trapReceiver.interrupt();
                    _trapReceiver.startReceiver();
                }
                else
                    _logger.warn("Trap Receiver cannot be started.");
            }
        }, 2000);

        if (broadcast)
            broadcastReset("restartTrapReceiver");
    }

    /**
     * Add SNMPv3 paramater(username,authentication and privacy protocol)
     *
     */
    public static void addSnmpV3Param(TrapProperties properties, boolean broadcast)
    {
        if (_session != null)
            _session.addV3Params(properties.getUsername(), (String) AUTH_ALGORITHM[properties.getAuth()],
                properties.getAuthPasswd(), properties.getPriv(),
                properties.getPrivPasswd(),
                AesCipher.getHexString(properties.getEngineID()));

        if (broadcast)
        {
            /* Broadcast update */
            Class[] classTypes = { TrapProperties.class, boolean.class };
            // FALSE is passed as the receiving node's broadcast flag so that the update is applied
            // there but not re-broadcast.
            Object[] params = { properties, Boolean.FALSE };
            broadcastUpdate("addSnmpV3Param", classTypes, params);
        }
    }

    /**
     * Delete an user/engineID pair
     *
     */
    public static void deleteSnmpV3UsmUser(String user, byte[] engineID, boolean broadcast)
    {
        if (_session != null)
            _session.removeUsmUser(user, engineID);

        if (broadcast)
        {
            /* Broadcast update */
            Class[] classTypes = { String.class, byte[].class, boolean.class };
            Object[] params = { user, engineID, Boolean.FALSE };
            broadcastUpdate("deleteSnmpV3UsmUser", classTypes, params);
        }
    }

    /**
     * Listener callback for received messages
     */
    public void handleMsg(Object originator, Message payload)
    {
        /* Send it to trap handler */
        handleSnmpTrap(payload);
    }

    /**
     * Handle SNMP trap
     *
     */
    private void handleSnmpTrap(Message payload)
    {
        // Payloads that are not SnmpDataType are ignored.
        if (payload instanceof SnmpDataType)
        {
            int version = ((SnmpDataType) payload).getType();
            String oid = TrapReceiverUtil.getOid(payload, version);
            TrapObject trapObj = TrapReceiverUtil.getTrap(payload, version);
            /* Find event */
            TrapEventObject event = findEvent(oid);

            /* Event is found ? */
            if (event != null)
            {
                /* Get trap source IP */
                String trapSourceIp = getSourceIp(payload, version);

                /* Check if we allow trap from this source */
                if (!event.isSourceQualified(trapSourceIp))
                     event = null;

                dispatchTrap(payload, oid, event, trapObj, -1);
                return;
            }

            // Defaults to "Yes" for received traps; processInternalTrap uses "No".
            if (StringUtil.getBool(ServerConfig.getProperty(
                            "trapReceiver.storeUnknownTraps", "Yes")))
                dispatchTrap(payload, oid, null, trapObj, -1);
        }
    }

    public static void sendTrapToClient(TrapObject trapObj)
    {
        ActionProxy.getInstance().sendTrapToClient(trapObj);
    }

    /**
     * Dispatch a trap.
     */
    private static void dispatchTrap(Message payload, String oid,
        TrapEventObject event, TrapObject trapObj, int clearMode)
    {
        // Stays 0 when there is no event, so unknown traps are still sent to clients.
        int eventMode = 0;

        /* Set trap oid */
        trapObj.setTrapOid(oid);

        /* Event is found ? */
        if (event != null)
        {
            /* Get event mode */
            eventMode = event.getEventModeInInt();
            /* Traps of event mode 2 are dropped */
            if (eventMode == 2)
                return;

            /* Set event */
            trapObj.setEvent(event);

            /* Get and set severity */
            trapObj.setSeverity(event.getSeverity(trapObj));

            /* Get and set message */
            trapObj.setMessage(event.getMessage(trapObj));
        }
        else
        {
            /* Get default severity */
            short defSeverity = (short) Integer.parseInt(ServerConfig.getProperty(
                        "trapReceiver.unknownTrapsSeverity", "0"));

            /* Set default severity */
            trapObj.setSeverity(defSeverity);

            // The default message template "$oid".
            MessageHelper msgHelper = new MessageHelper(ServerConfig.getProperty(
                        "trapReceiver.unknownTrapsMessage", "$oid"));

            /* Get and set message */
            trapObj.setMessage(msgHelper.toString(trapObj));
        }

        /* Check if dedup is enabled */
        if (StringUtil.getBool(
                    ServerConfig.getProperty("trapReceiver.dedupEnabled", "No")))
        {
            /* Check for duplication */
            if (!dedupTrap(trapObj))
            {
                // A duplicate within the dedup window stops here, before an id is assigned or
                // anything is stored.
                return;
            }
        }

        /* Set trap id */
        trapObj.setTrapId(_idProvider.generateDouble());

        /* Add to database */
        if (!sendToDB(trapObj))
        {
            // Nothing after storage runs when storage fails: no client send, no clear handling, no
            // actions, mail or forwarding.
            _logger.error("Adding to database failed ... ");

            /* Do nothing */
            return;
        }

        /* Check event mode */
        if (eventMode == 0)
        {
            /* Send trap to clients */
            sendTrapToClient(trapObj);
        }

        if (StringUtil.getBool(ServerConfig.getProperty(
                        "trapReceiver.clearTrapEnabled", "No")))
        {
            // clearMode is -1 for received traps and for internal traps dispatched without a
            // qualified event.
            updateClearTraps(trapObj, clearMode);
        }

        /* Perform actions */
        if (event != null)
            performEventActions(event, trapObj);

        /* Send trap to Email */
        TrapMailSender.sendTrap2GeneralMail(trapObj);

        /* Forward traps */
        TrapForwarder.doIt(trapObj, payload);
    }

    /**
     * Perform event actions
     *
     */
    private static void performEventActions(TrapEventObject event,
        TrapObject trapObj)
    {
        String esodata = event.getActions();

        if (esodata != null)
        {
            try
            {
                AlarmActions action = AlarmActions.fromXML(esodata,
                        NoUseStateTimebucketCache.getCacheMap());
                new EventActionsPerformer(ThreadPool.INSTANCE, trapObj).perform(action);
            }
            catch (Exception e)
            {
                _logger.error(e, e);
            }
        }
    }

    private static void notifyMonitorActions(boolean severityRaised,
        TrapObject trapEvt, Monitor monitor)
    {
        performMonitorActions(severityRaised, trapEvt, monitor, false);
    }

    public static void performMonitorActions(boolean severityRaised,
        TrapObject trapObj, Monitor monitor, boolean needStatisticsProperties)
    {
        String esodata = monitor.getActions();

        if (esodata != null)
        {
            try
            {
                AlarmActions action = AlarmActions.fromXML(esodata,
                        NoUseStateTimebucketCache.getCacheMap());
                new MonitorActionsPerformer(ThreadPool.INSTANCE,
                    severityRaised, trapObj).perform(action,
                    needStatisticsProperties);
            }
            catch (Exception e)
            {
                _logger.error(e, e);
            }
        }
    }

    /**
     * Send Trap  Object to Datababse.
     */
    public static boolean sendToDB(TrapObject trapObj)
    {
        return ActionProxy.getInstance().storeTrap(trapObj);
    }

    public static boolean processInternalTrap(Message payload,
        int clearMode, Monitor monitor)
    {
        // -92 marks an internal trap. getSourceIp treats the same value as a0 payloads.
        String oid = TrapReceiverUtil.getOid(payload, -92);
        TrapObject trapObj = TrapReceiverUtil.getTrap(payload, -92);

        // The timestamp is in hundredths of a second since run() started. For example, 5000 ms
        // after start gives 500. If run() has not run, _startupTime is 0 and the count is from the
        // epoch.
        long currTime = System.currentTimeMillis();
        currTime = currTime - _startupTime;
        currTime = currTime / 10;
        trapObj.setTimestamp(currTime);

        /* Find event */
        TrapEventObject event = findEvent(oid);

        /* Event is found ? */
        if (event != null)
        {
            /* Get trap source IP */
            String trapSourceIp = getSourceIp(payload, -92);

            /* Check if we allow trap from this source */
            if (!event.isSourceQualified(trapSourceIp))
            {
                /* Not qualified, so we need to set this to null */
                event = null;
                /* Check property */
                if (!StringUtil.getBool(ServerConfig.getProperty(
                                "trapReceiver.storeUnknownTraps", "No")))
                    return false;
            }

            // Internal traps with a qualified event keep their own clearMode. Unknown ones use -1.
            dispatchTrap(payload, oid, event, trapObj, clearMode);
            /* Perform monitor actions */
            notifyMonitorActions(clearMode == 0, trapObj, monitor);
            return true;
        }

        if (StringUtil.getBool(
                    ServerConfig.getProperty("trapReceiver.storeUnknownTraps",
                        "No")))
        {
            dispatchTrap(payload, oid, event, trapObj, -1);
        }

        /* Perform monitor actions */
        notifyMonitorActions(clearMode == 0, trapObj, monitor);
        // Returns true even when the trap was not stored. It returns false only for an unqualified
        // source with storeUnknownTraps off.
        return true;
    }

    /**
     * Handle duplication
     */
    public static boolean dedupTrap(TrapObject trap)
    {
        // Dedup rules are keyed by trap OID. With no rule, or an invalid one, the trap is kept,
        // since true means keep.
        DuplicationCondition dup = (DuplicationCondition) _dupHashtable.get(trap.getTrapOid());

        /* Check if the event is allowed to dedup */
        if (dup == null)
            return true;

        DuplicationCacheObject dupCacheObj = new DuplicationCacheObject(trap,
                dup);

        /* Is the dedup valid ? */
        if (!dupCacheObj.isValid())
            return true;

        // The value is in seconds with no default; if the property is missing,
        // Long.parseLong(null) throws NumberFormatException. For example, 30 becomes 30000 ms.
        long dedupTime = Long.parseLong(ServerConfig.getProperty(
                    "trapReceiver.dedupTime")) * 1000;
        // false means the trap matches one already cached within the window, so the trap is
        // dropped.
        boolean result = _dupLinkedHashMap.add(dupCacheObj, dedupTime, false);

        /* Check if the trap is duplicated with its neighbors */
        if (!result)
        {
            _logger.debug("Ignore duplicate trap:" + trap.getTrapOid());
        }

        return result;
    }

    private static void updateClearTraps(TrapObject trap, int clearMode)
    {
        String clearTime = ServerConfig.getProperty("trapReceiver.clearTrapTime",
                "60");
        // Converts minutes to milliseconds. The default 60 gives 3,600,000 ms.
        long time = Long.parseLong(clearTime) * 1000 * 60;

        String trapOid = trap.getTrapOid();

        /* Handle other trap waiting for this trap */
        if (clearMode != 0)
        {
            // Any non-zero clearMode, including -1, registers this trap as waiting to be cleared
            // by the traps registered for its OID.
            ArrayList beClearedCondition = (ArrayList) _toBeClearedTraps.get(trapOid);

            /* Check if the event had be registered to be cleared by other traps */
            if (beClearedCondition != null)
            {
                Iterator iter = beClearedCondition.iterator();
                ToBeClearedTrapValue value = new ToBeClearedTrapValue();
                value.setProbeID(trap.getProbeID());
                value.setTrapID(trap.getTrapId());

                while (iter.hasNext())
                {
                    ClearCondition clearCondition = (ClearCondition) iter.next();
                    ToBeClearedTrapKey key = new ToBeClearedTrapKey(clearCondition, trap);

                    // Keys whose condition does not apply to this trap are skipped.
                    if (key.getCondition() != null)
                        _toBeClearedTrapCache.addToBeClearedTrap(key, value,
                            time);
                }
            }
        }

        /* Handle the trap itself */
        ArrayList self;

        // Modes 1 and 2 never act as clearing traps. Only modes 0 and -1 can clear others.
        if ((clearMode == 1)
                || (clearMode == 2))
        {
            self = null;
        }
        else
            self = (ArrayList) _clearTraps.get(trap.getTrapOid());

        /* Check if it is a clear trap */
        if (self != null)
        {
            Iterator iter = self.iterator();

            while (iter.hasNext())
            {
                ClearCondition condition = (ClearCondition) iter.next();
                ToBeClearedTrapKey key = new ToBeClearedTrapKey(condition, trap);

                if (key.getCondition() != null)
                    _toBeClearedTrapCache.clearTrap(key, time);
            }
        }
    }

    /**
     * Find event
     */
    private static TrapEventObject findEvent(String oid)
    {
        /* Find in events */
        if (_events.containsKey(oid))
            return (TrapEventObject) _events.get(oid);
        else
        {
            /* Construct wildcard trap OID */
            String trapOid = oid.substring(0, oid.lastIndexOf(".")) + ".*";

            /* Find in default rules */
            if (_defaultRules.containsKey(trapOid))
                return (TrapEventObject) _defaultRules.get(trapOid);
        }

        /* Nothing found */
        return null;
    }

    /**
     * Get source IP of a trap.
     */
    private static String getSourceIp(Message payload, int version)
    {
        if (version == -92)
            return ((SnmpV1Trap) payload).getIpAddress().toString();
        else
            return ((SnmpTrap) payload).getIpAddress();
    }

    public static void addClear(ClearTrapObject trap)
    {
        addClear(trap, true);
    }

    public static void addClear(ClearTrapObject trap, boolean withCluster)
    {
        /* List event OIDs to be cleared */
        Object[] tmpClearTraps =  trap.getBeClears();

        /* List event OIDs clear by */
        ArrayList clearTraps = new ArrayList();

        for (int i = 0; i < tmpClearTraps.length; i++)
        {
            /* Get condition to be cleared */
            ToBeClearedTrapObject toBeCleared = (ToBeClearedTrapObject) tmpClearTraps[i];

            /* Construct condition */
            ClearCondition clearTrap = new ClearCondition();
            clearTrap.setOid(toBeCleared.getOid());
            clearTrap.setCondition(toBeCleared.getCondition());

            /* Add to registry */
            clearTraps.add(clearTrap);

            /* Get current registry of the trap to be cleared */
            ArrayList conditions = (ArrayList) _toBeClearedTraps.get(toBeCleared.getOid());

            /* No registry yet: add a new one */
            if (conditions == null)
            {
                conditions = new ArrayList();
                _toBeClearedTraps.put(toBeCleared.getOid(), conditions);
            }

            /* Construct condition */
            ClearCondition condition = new ClearCondition();
            condition.setCondition(toBeCleared.getBeCondition());
            condition.setOid(toBeCleared.getOid());
            condition.setClearOid(trap.getOid());
            condition.setIps(toBeCleared.getIps());

            /* Add to registry */
            conditions.add(condition);
        }

        /*
         * Add trap to be cleared and set its registry to table of clearing
         * traps
         */
        _clearTraps.put(trap.getOid(), clearTraps);

        if (withCluster)
        {
            /* Broadcast update */
            Class[] classTypes = { ClearTrapObject.class, boolean.class };
            Object[] params = { trap, Boolean.FALSE };
            broadcastUpdate("addClear", classTypes, params);
        }
    }

    public static void deleteClear(String trapOid)
    {
        deleteClear(trapOid, true);
    }

    public static void deleteClear(String trapOid, boolean withCluster)
    {
        /* Get all traps to be cleared */
        ArrayList traps = (ArrayList) _clearTraps.get(trapOid);
        // trapOid must already be registered through addClear, and every OID it clears must have a
        // list in _toBeClearedTraps. Neither lookup is null-checked.
        Iterator clearTraps = traps.iterator();

        /* Loop through to be cleared traps */
        while (clearTraps.hasNext())
        {
            /* Get condition to be cleared */
            ClearCondition clearTrap = (ClearCondition) clearTraps.next();
            String oid = clearTrap.getOid();

            /* Remove the trap from the registry of  traps to be cleared */
            ArrayList clearedBy = (ArrayList) _toBeClearedTraps.get(oid);

            /* Loop through to find the trap */
            for (int i = 0; i < clearedBy.size(); i++)
            {
                ClearCondition condition = (ClearCondition) clearedBy.get(i);

                if (condition.getClearOid().equals(trapOid))
                {
                    /* Remove the trap from the registry of traps to be cleared */
                    clearedBy.remove(i--);
                }
            }

            /* The list of cleared by trap is empty ? */
            if (clearedBy.isEmpty())
            {
                /* Remove the entry */
                _toBeClearedTraps.remove(oid);
            }
        }

        /* Remove the entry of old clearing trap */
        _clearTraps.remove(trapOid);

        if (withCluster)
        {
            Class[] classTypes = { String.class, boolean.class };
            Object[] params = { trapOid, Boolean.FALSE };
            broadcastUpdate("deleteClear", classTypes, params);
        }
    }

    /*
     * Update a clear trap and its registry of event to be cleared.
     */
    public static void modifyClear(ClearTrapObject trap)
    {
        modifyClear(trap, true);
    }

    /*
     * Update a clear trap and its registry of event to be cleared.
     */
    public static void modifyClear(ClearTrapObject trap, boolean withCluster)
    {
        /* Delete the old one */
        deleteClear(trap.getOid(), false);

        /* Add new one */
        addClear(trap, false);

        if (withCluster)
        {
            Class[] classTypes = { ClearTrapObject.class, boolean.class };
            Object[] params = { trap, Boolean.FALSE };
            broadcastUpdate("modifyClear", classTypes, params);
        }
    }

    /**
     * Update a trap in the registry of traps to be cleared with new condition
     */
    public static void modifyBeClear(String clearTrapOid,
        ToBeClearedTrapObject trap)
    {
        modifyBeClear(clearTrapOid, trap, true);
    }

    /**
     * Update a trap in the registry of traps to be cleared with new condition
     */
    public static void modifyBeClear(String clearTrapOid,
        ToBeClearedTrapObject trap, boolean withCluster)
    {
        try
        {
            /* Clear trap cache */
            _toBeClearedTrapCache.clearContent();

            /*
             * Update trap in the registry of list of traps cleared by the
             * clearing trap
             */
            /* Get list of traps to be cleared by this trap */
            ArrayList toBeClears = (ArrayList) _clearTraps.get(clearTrapOid);

            /* Loop through to-be-cleared traps */
            for (int i = 0; i < toBeClears.size(); i++)
            {
                ClearCondition condition = (ClearCondition) toBeClears.get(i);
                String oid = condition.getOid();

                /* Update condition */
                if (oid.equals(trap.getOid()))
                    condition.setCondition(trap.getCondition());
            }

            /*
             * Update trap in the registry of the trap to be cleared by the
             * clearing trap
             */
            /* Get list of clear traps for later update */
            ArrayList clearTraps = (ArrayList) _toBeClearedTraps.get(trap.getOid());

            /* Loop through to-be-cleared traps */
            for (int i = 0; i < clearTraps.size(); i++)
            {
                ClearCondition condition = (ClearCondition) clearTraps.get(i);

                /* Update condition */
                if (condition.getClearOid().equals(clearTrapOid))
                {
                    condition.setCondition(trap.getCondition());
                    condition.setCondition(trap.getBeCondition());
                    condition.setIps(trap.getIps());
                }
            }

            if (withCluster)
            {
                /* Broadcast update */
                Class[] classTypes = { String.class, ToBeClearedTrapObject.class,
                                       boolean.class };
                Object[] params = { clearTrapOid, trap, Boolean.FALSE };
                broadcastUpdate("modifyBeClear", classTypes, params);
            }
        }
        catch (Exception e)
        {
            _logger.error("", e);
        }
    }

    /**
     * Return dedup events
     */
    public static Hashtable getDedupEvent()
    {
        return _dupHashtable;
    }

    /**
     * Add a dedup
     */
    public static void addDedup(DedupEventObject dedup)
    {
        addDedup(dedup, true);
    }

    /**
     * Add a dedup
     */
    public static void addDedup(DedupEventObject dedup, boolean withCluster)
    {
        DuplicationCondition condition = new DuplicationCondition();
        condition.setCondition(dedup.getConditions());
        _dupHashtable.put(dedup.getOid(), condition);

        if (withCluster)
        {
            /* Broadcast update */
            Class[] classTypes = { DedupEventObject.class, boolean.class };
            Object[] params = { dedup, Boolean.FALSE };
            broadcastUpdate("addDedup", classTypes, params);
        }
    }

    /**
     * Update a dedup
     */
    public static void modifyDedup(DedupEventObject dedup)
    {
        modifyDedup(dedup, true); 
    }

    /**
     * Update a dedup
     */
    public static void modifyDedup(DedupEventObject dedup, boolean withCluster)
    {
        // A dedup rule must already exist for this OID. The result is not null-checked.
        DuplicationCondition condition = (DuplicationCondition) _dupHashtable.get(dedup.getOid());
        condition.setCondition(dedup.getConditions());

        if (withCluster)
        {
            /* Broadcast update */
            Class[] classTypes = { DedupEventObject.class, boolean.class };
            Object[] params = { dedup, Boolean.FALSE };
            broadcastUpdate("modifyDedup", classTypes, params);
        }
    }

    /**
     * Delete a dedup
     */
    public static void deleteDedup(String oid)
    {
        deleteDedup(oid, true);
    }

    /**
     * Delete a dedup
     */
    public static void deleteDedup(String oid, boolean withCluster)
    {
        _dupHashtable.remove(oid);

        if (withCluster)
        {
            /* Broadcast update */
            Class[] classTypes = { String.class, boolean.class };
            Object[] params = { oid, Boolean.FALSE };
            broadcastUpdate("deleteDedup", classTypes, params);
        }
    }

    /**
     * Encyrpt
     */
    public String encrypt(String data)
    {
        return _cipher.encrypt(data);
    }

    /**
     * Decrypt
     */
    public String decrypt(String data)
    {
        return _cipher.decrypt(data);
    }

    /**
     * Get events
     */
    public static HashMap getEvents()
    {
        // Returns the live map, which resetEvents replaces rather than updates.
        return _events;
    }

    /**
     * Get default rules
     */
    public HashMap getDefaultRules()
    {
        return _defaultRules;
    }

    /**
     * Get trap session
     */
    public PacketListener getSession()
    {
        return _session;
    }

    /**
     * Remove listener
     */
    public void removeListener()
    {
        if (_session != null)
            _session.removeListener(this);
    }

    /**
     * Utility
     */
    public static Object configSmtpServer(String opts, String mailTo,
        String enabled, String encrypted, boolean withCluster)
    {
        Object result = TrapReceiverUtil.configSmtpServer(opts, mailTo,
                enabled, encrypted);

        if (withCluster)
        {
            Class[] types = { String.class, String.class, String.class,
                              String.class, boolean.class };
            Object[] params = { opts, mailTo, enabled, encrypted, Boolean.FALSE };
            broadcastUpdate("configSmtpServer", types, params);
        }

        return result;
    }

    /**
     * Peers call the named method with a single false argument, so they apply the change without
     * broadcasting it again.
     */
    private static void broadcastReset(String method)
    {
        new ClusterContentUpdater(TrapReceiver.class.getName(), method,
            RESET_EVENTS_CLASS_TYPES, FALSE).broadcastChanges();
    }

    private static void broadcastUpdate(String method, Class[] classTypes,
        Object[] params)
    {
        new ClusterContentUpdater(TrapReceiver.class.getName(), method,
            classTypes, params).broadcastChanges();
    }
}
