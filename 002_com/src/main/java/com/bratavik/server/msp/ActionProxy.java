/*
 * Routes server operations to the executor that must run them: the local action, the probe-side
 * action, or a per-probe remote action when this server is an MSP master. Most methods first work
 * out a probe id. It comes from an argument, from a monitor, schedule or action id decoded by
 * Probe.getProbeID, from a trap or clear record, or from a graph's customer id. They then call the
 * matching method on the CommonAction that getActionForProbe returns. Calls that carry no probe go
 * through selectAction, and probe and authentication administration goes straight to
 * MasterMSPMBeanInvoker. Many wrappers catch every exception, log it and return a fallback such as
 * null, false, -1 or RmiResponse.FALSE, while the discovery, SNMP and diagnostic calls let
 * exceptions reach the caller. The only mutable state is the lazily filled cache of remote
 * actions, shared by all callers of the singleton.
 */
package com.bratavik.server.msp;

import com.fenbetix.protocol.TimeoutException;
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
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.GraphScheduleBean;
import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.msp.Authentication;
import com.bratavik.common.msp.IProxy;
import com.bratavik.common.msp.PortMap;
import com.bratavik.common.msp.Probe;
import com.bratavik.common.performance.Group;
import com.bratavik.common.performance.Monitor;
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
import com.bratavik.common.util.TrapProperties;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.discovery.DiscoveryStatus;
import com.bratavik.server.discovery.GraphDao;
import com.bratavik.server.msp.master.MasterMSPMBeanInvoker;
import com.bratavik.server.msp.master.MasterRemoteAction;
import com.bratavik.server.msp.master.ProbeManager;
import com.bratavik.server.msp.probe.ProbeAction;
import com.bratavik.server.performance.MonitorProcessor;
import com.bratavik.server.trapreceiver.ListenerSql;
import com.bratavik.server.util.ServerPropertiesFile;
import com.bratavik.server.web.InsertLinkOption;
import com.bratavik.server.web.SaveViewOption;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.dom4j.Element;

/**
 * Implements IProxy for callers and SyncCalls for the result and trap flow. The SyncCalls methods
 * delegate to whichever SyncCalls selectAction picks.
 */
public class ActionProxy implements IProxy, SyncCalls {
    /**
     * Runs the call in this server: on a non-MSP install, on an MSP probe for probe-routed calls,
     * on a master for the local probe, and for master-level graph views.
     */
    private LocalAction _localAction = new LocalAction();
    /**
     * Used by selectAction when this server is an MSP probe rather than a master. It is also the
     * target of response().
     */
    private ProbeAction _probeAction = new ProbeAction();
    /**
     * Keyed by probe id, filled as a master first reaches each probe.
     */
    private Map<Long, MasterRemoteAction> _remoteActions = new Hashtable<Long, MasterRemoteAction>();

    /**
     * Built eagerly when the class loads. Together with the private constructor, every caller
     * shares one proxy and one remote-action cache.
     */
    private final static ActionProxy _instance = new ActionProxy();

    private static final Logger _logger = Logger.getLogger(ActionProxy.class.getName());

    private ActionProxy() {}

    public static ActionProxy getInstance() {
        return _instance;
    }

	/**
	 * Chooses an executor for calls that carry no probe id, such as mail, threshold results, graph
	 * updates and traps. With MSP edition on and master off, the probe action handles them. A
	 * non-MSP install or a master handles them locally.
	 */
	private SyncCalls selectAction() {
		if (ServerPropertiesFile.isMspEdition() && !ServerPropertiesFile.isMaster()) {
			return _probeAction;
		}
		return _localAction;
	}

	/**
	 * On an MSP master a remote probe's id resolves to the action that sends the call to that
	 * probe; the local probe and every other setup use the local action.
	 */
	private CommonAction getActionForProbe(long probeId) {
	    // Three cases go local: the id of the local probe, a non-MSP install, or an MSP server
	    // that is not the master. For example, on a non-MSP install any id, even 42, resolves to
	    // _localAction. Only a master sees remote actions.
	    if (probeId == Probe.LOCAL_PROBE.getId() || !ServerPropertiesFile.isMspEdition() || !ServerPropertiesFile.isMaster()) {
	        return _localAction;
	    }
	    // This is a cache lookup. The first call for a probe builds its MasterRemoteAction from
	    // the ProbeDao record, and later calls reuse the same instance.
	    MasterRemoteAction action = _remoteActions.get(probeId);
	    if (action == null) {
	        // The probe id is narrowed to int because ProbeDao.getProbe takes that type. An
	        // exception thrown while loading the probe propagates to the caller of
	        // getActionForProbe.
	        action = new MasterRemoteAction(ProbeDao.getInstance().getProbe((int) probeId));
	        _remoteActions.put(probeId, action);
	    }
	    return action;
	}

	@Override
	public Monitor addMonitor(Monitor monitor, long probeId) {
		try {
            return getActionForProbe(probeId).addMonitor(monitor);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public boolean removeMonitor(int id) {
		try {
			// The probe is not passed in. Probe.getProbeID recovers it from the monitor id, so the
			// id alone decides which executor removes the monitor.
			return getActionForProbe(Probe.getProbeID(id)).removeMonitor(id);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return false;
	}

	@Override
	public boolean removeMonitors(List ids) {
		String model = Result.getKey();
		try {
			// group the monitor ids by probe
			Map groupMap = new Hashtable();
			int i = 0;
			for (int n = ids.size(); i < n; i++) {
				// Each element must be a Number. Any other type throws ClassCastException, which
				// the outer catch turns into a false result.
				int id = ((Number) ids.get(i)).intValue();
				Long probeId = (long) Probe.getProbeID(id);
				if (model == null) {
					break;
				}
				// Gets or creates the list for this probe. Each probe therefore receives one
				// removeMonitors call holding all of its ids.
				List probeIds = (ArrayList) groupMap.get(probeId);
				if (probeIds == null) {
					probeIds = new ArrayList();
					groupMap.put(probeId, probeIds);
				}
				probeIds.add(Integer.valueOf(id));
			}
			// Hashtable iteration order is not defined, so the order in which probes are asked is
			// not fixed either. For example, with ids on probes 1 and 2, if probe 2 is asked first
			// and answers false, the method returns false and probe 1 is never asked. Probes asked
			// before a false keep their removals.
			Iterator iterator = groupMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				List probeIds = (List) entry.getValue();
				boolean result = getActionForProbe(((Number)entry.getKey()).longValue()).removeMonitors(probeIds);
				try {
					if (model == null) {
					return result;
				}
					if (result == false)
						return false;
				} catch (Exception e) {
					// wrapException returns its argument, so this rethrows the same exception. The
					// outer catch then logs it and the method returns false.
					throw wrapException(e);
				}
			}
			// Reached when every probe reported true, and also when the input list is empty,
			// because no group is then formed.
			return true;
		} catch (Exception e) {
			_logger.error("", e);
		}
		return false;
	}

	@Override
	public boolean resetDependency(int id) {
		try {
            return getActionForProbe(Probe.getProbeID(id)).resetDependency(id);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return false;
	}

	@Override
	public boolean modifyMonitorAndRemoveResults(Monitor monitor) {
		try {
            // Routing uses the monitor's schedule id. The probe is therefore fixed by the id the
            // monitor already carries, not by any probe field of the request.
            return getActionForProbe(Probe.getProbeID(monitor.getScheduleId())).modifyMonitorAndRemoveResults(monitor);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return false;
	}

	@Override
	public RmiResponse modifyMonitor(Monitor monitor) {
		try {
            return getActionForProbe(Probe.getProbeID(monitor.getScheduleId())).modifyMonitor(monitor);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public List testMonitor(int scheduleId) {
		try {
            return getActionForProbe(Probe.getProbeID(scheduleId)).testMonitor(scheduleId);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public RmiResponse[] startTrapReceiver(long probeId) {
		try {
            return getActionForProbe(probeId).startTrapReceiver();
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public RmiResponse[] stopTrapReceiver(long probeId) {
		try {
            return getActionForProbe(probeId).stopTrapReceiver();
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public RmiResponse getTrapReceiverStatus(long probeId) throws Exception {
        // Unlike the start and stop wrappers, this status call declares Exception and lets
        // failures reach the caller.
        return getActionForProbe(probeId).getTrapReceiverStatus();
	}

	@Override
	public RmiResponse setSeverityInTrap(TrapObject trapObject, Short trapSeverity) {
		try {
            // Routes by the probe recorded on the trap object itself.
            return getActionForProbe(trapObject.getProbeID()).setSeverityInTrap(trapObject, trapSeverity);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public RmiResponse removeTraps(Collection trapObjects) {
		String func = Result.getKey();
		try {
            // The collection is copied into a list so traps can be read by index while being
            // grouped by probe.
            List list = new ArrayList(trapObjects);
            Map groupMap = new Hashtable();
            int i = 0;
            for (int n = list.size(); i < n; i++) {
                TrapObject trap = (TrapObject) list.get(i);
                // The probe id is narrowed to int and then widened to long. The map key is
                // therefore the int value of the trap's probe id.
                Long probeId = (long) (int) trap.getProbeID();
                if (func == null) {
                    break;
                }
                List probeIds = (ArrayList) groupMap.get(probeId);
                if (probeIds == null) {
                    probeIds = new ArrayList();
                    groupMap.put(probeId, probeIds);
                }
                probeIds.add(trap);
            }
            Iterator iterator = groupMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // The group key is unboxed back to a primitive long for getActionForProbe. Each
                // probe receives its traps in one batch.
                long probeId = (Long) entry.getKey();
                ArrayList probeIds = (ArrayList) entry.getValue();
                RmiResponse result = getActionForProbe(probeId).removeTraps(probeIds);
                if (func == null) {
                    return result;
                }
                // The first probe whose response value is Boolean.FALSE stops the loop, and later
                // probes are not asked. A null response throws here, and the catch turns it into a
                // null result.
                if ( Boolean.FALSE.equals(result.getValue())) {
                    return RmiResponse.FALSE;
                }
            }
            // Every probe accepted its batch, or there were no traps to group.
            return RmiResponse.TRUE;
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}
	
	@Override
	public RmiResponse clear(ClearInfo info) {
		try {
		    // Clearing and acknowledging route by the probe id stored in the ClearInfo.
		    return getActionForProbe(info.getProbeID()).clear(info);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}
	
	@Override
	public RmiResponse acknowledge(ClearInfo info) {
		try {
            return getActionForProbe(info.getProbeID()).acknowledge(info);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public RmiResponse sendMail(Email email) {
		try {
			// Mail is sent by the executor chosen by server role, not by any probe, so a
			// probe-side server handles mail through its probe action.
			return selectAction().sendMail(email);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public RmiResponse isSmtpServerConfigured() {
		try {
			return selectAction().isSmtpServerConfigured();
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public void ping(RemoteTarget remoteTarget) throws Exception {
		// Routes by the target's probe and propagates failures. This void form lets the action
		// report results itself, while the overload below returns the output as a string.
		getActionForProbe(remoteTarget.getProbeID()).ping(remoteTarget);
	}

	public String ping(long probeId, String host, int timeout) throws Exception {
        // Returns whatever text the executor produces for the host and timeout. Exceptions go to
        // the caller.
        return getActionForProbe(probeId).ping(host, timeout);
	}

	@Override
	public void traceRoute(RemoteTarget remoteTarget) throws Exception {
        getActionForProbe(remoteTarget.getProbeID()).traceRoute(remoteTarget);
	}

	public String traceRoute(long probeId, String host, int timeout)
			throws Exception {
        return getActionForProbe(probeId).traceRoute(host, timeout);
	}

	@Override
	public RmiResponse getGeneralAlarmConfig(long probeId) {
		try {
            // The alarm and mail settings below are kept per probe, so each read or update goes to
            // the executor for the given probe id.
            return getActionForProbe(probeId).getGeneralAlarmConfig();
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public RmiResponse getAlarmMailSetting(long probeId) {
		try {
            return getActionForProbe(probeId).getAlarmMailSetting();
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public List getGeneralMailTimePairList(long probeId) {
		try {
            return getActionForProbe(probeId).getGeneralMailTimePairList();
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public RmiResponse updateGeneralAlarmConfig(Properties config, long probeId) {
		try {
            return getActionForProbe(probeId).updateGeneralAlarmConfig(config);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public RmiResponse configTrapMail(List removeUsers, String newEmail, String newPager, long probeId) {
		try {
            return getActionForProbe(probeId).configTrapMail(removeUsers, newEmail, newPager);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}


    public void clearDiscoveryStatus(long probeId) throws Exception {
        // The discovery, mediation and node calls from here down declare Exception and pass every
        // failure to the caller unchanged.
        getActionForProbe(probeId).clearDiscoveryStatus();
    }

    public DiscoveryStatus getDiscoveryStatus(long probeId) throws Exception {
        return getActionForProbe(probeId).getDiscoveryStatus();
    }

    @Override
    public DiscoveryOptionsData getDiscoveryOptions(long probeId, String sysID) throws Exception {
        return getActionForProbe(probeId).getDiscoveryOptions(sysID);
    }

    public ReadCommunity[] getReadCommunities(long probeId) throws Exception {
        return getActionForProbe(probeId).getReadCommunities();
    }

    @Override
    public boolean saveDiscoveryOptions(long probeId, String sysID, DiscoveryOptionsData options) throws Exception {
        return getActionForProbe(probeId).saveDiscoveryOptions(sysID, options);
    }

    public boolean saveReadCommunities(long probeId, ReadCommunity[] readCommunities) throws Exception {
        return getActionForProbe(probeId).saveReadCommunities(readCommunities);
    }

    public boolean saveSshHosts(long probeId, String client, String sshHosts) throws Exception {
        return getActionForProbe(probeId).saveSshHosts(client, sshHosts);
    }

    @Override
    public DiscoverySchedule getScheduleData(long probeId) throws Exception {
        return getActionForProbe(probeId).getScheduleData();
    }

    @Override
    public boolean modifyRealSchedule(long probeId, RealSchedule schedule) throws Exception {
        return getActionForProbe(probeId).modifyRealSchedule(schedule);
    }

    @Override
    public RmiResponse doDiscovery(long probeId, ICallbackClient client) throws Exception {
        // The callback client passed in goes to the executor, which can report discovery progress
        // back through it.
        return getActionForProbe(probeId).doDiscovery(client);
    }

    @Override
    public void stopDiscovery(long probeId) throws Exception {
        getActionForProbe(probeId).stopDiscovery();
    }

    @Override
    public StatisticData getLastStatisticData(long probeId) throws Exception {
        return getActionForProbe(probeId).getLastStatisticData();
    }

    @Override
    public VlanData getVlanData(long probeId) throws Exception {
        return getActionForProbe(probeId).getVlanData();
    }

    @Override
    public List getExtMediation(long probeId) throws Exception {
        return getActionForProbe(probeId).getExtMediation();
    }

    public String getExtMediationText(long probeId) throws Exception {
        return getActionForProbe(probeId).getExtMediationText();
    }

    @Override
    public boolean addMediation(long probeId, MediationData mediationData) throws Exception {
        return getActionForProbe(probeId).addMediation(mediationData);
    }

    @Override
    public boolean deleteMediation(long probeId, String name, String modeing) throws Exception {
        return getActionForProbe(probeId).deleteMediation(name, modeing);
    }

    @Override
    public boolean modifyMediation(long probeId, MediationData mediationData) throws Exception {
        return getActionForProbe(probeId).modifyMediation(mediationData);
    }

    @Override
    public boolean updateDeviceType(long probeId, MediationData data, String srcDevtype, String dstDevType) throws Exception {
        return getActionForProbe(probeId).updateDeviceType(data, srcDevtype, dstDevType);
    }

    @Override
    public boolean updateNode(NodeOption option) throws Exception {
        // Routes by the probe id stored in the node option, not by a separate argument.
        return getActionForProbe(option.getProbeID()).updateNode(option);
    }

    @Override
    public List getAllProbes() throws Exception {
                // Probe registry, port map and authentication calls go straight to
                // MasterMSPMBeanInvoker with no edition or role check here.
                return MasterMSPMBeanInvoker.getAllProbes();
    }

    @Override
    public PortMap getPortMap() throws Exception {
                return MasterMSPMBeanInvoker.getPortMap();
    }

    @Override
    public boolean setServicePorts(PortMap portMap) throws Exception {
                return MasterMSPMBeanInvoker.setServicePorts(portMap);
    }

    @Override
    public boolean addAuthentication(Authentication authentication) throws Exception {
                return MasterMSPMBeanInvoker.addAuthentication(authentication);

    }

    @Override
    public boolean removeAuthenticationByID(long id) throws Exception {
                return MasterMSPMBeanInvoker.removeAuthenticationByID(id);
    }

    @Override
    public boolean modifyAuthentication(Authentication authentication) throws Exception {
                return MasterMSPMBeanInvoker.modifyAuthentication(authentication);
    }

    @Override
    public List getAllAuthentications() throws Exception {
                return MasterMSPMBeanInvoker.getAllAuthentications();

    }

    @Override
    public List getActiveProbes() throws Exception {
                return MasterMSPMBeanInvoker.getActiveProbes();
    }

	@Override
	public void updatePingSchedule(GraphScheduleBean gsb, long probeId) {
		try {
			// On an MSP master the schedule is first sent through the invoker for the local probe,
			// and then it is applied locally. If the invoker throws, the local update is skipped
			// and the exception is only logged.
			if (ServerPropertiesFile.isMspEdition()) {
				if (ServerPropertiesFile.isMaster()) {
					MasterMSPMBeanInvoker.updatePingSchedule(Probe.LOCAL_PROBE,
							gsb);
				}
			}
			_localAction.updatePingSchedule(gsb);
		} catch (Exception e) {
			_logger.error("", e);
		}
	}

	@Override
	public RmiResponse getEnterprises(long probeId) {
		try {
            // These trap configuration wrappers return RmiResponse.FALSE on failure, so callers
            // always receive a non-null response.
            return getActionForProbe(probeId).getEnterprises();
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public RmiResponse modifyEnterprise(EnterpriseObject object, long probeId) {
		try {
			return getActionForProbe(probeId).modifyEnterprise(object);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public RmiResponse getDedupConfig(long probeId) {
		try {
			return getActionForProbe(probeId).getDedupConfig();
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public RmiResponse deleteEnterprise(String enterpriseName, long probeId) {
		try {
			return getActionForProbe(probeId).deleteEnterprise(enterpriseName);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public RmiResponse changeDedup(String oldName, String newName, long probeId) {
		try {
			return getActionForProbe(probeId).changeDedup(oldName, newName);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public RmiResponse modifyDedupEvent(DedupEventObject deo, long probeId) {
		try {
			return getActionForProbe(probeId).modifyDedupEvent(deo);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public RmiResponse deleteDedupEvent(String ID, long probeId) {
		try {
			return getActionForProbe(probeId).deleteDedupEvent(ID);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public RmiResponse addEnterprise(EnterpriseObject enterpriseObject, long probeId) {
		try {
            return getActionForProbe(probeId).addEnterprise(enterpriseObject);
		} catch (Exception e) {
		}
		return RmiResponse.FALSE;
	}

	@Override
	public RmiResponse addDedupEvent(DedupEventObject deo, long probeId) {
		try {
			return getActionForProbe(probeId).addDedupEvent(deo);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public RmiResponse getClearTraps(long probeId) {
		try {
			return getActionForProbe(probeId).getClearTraps();
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public RmiResponse getClearConfig(long probeId) {
		try {
			return getActionForProbe(probeId).getClearConfig();
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public RmiResponse addClear(ClearTrapObject ctp, long probeId) {
		try {
			return getActionForProbe(probeId).addClear(ctp);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public RmiResponse changeClear(String oldName, String newName, long probeId) {
		try {
			return getActionForProbe(probeId).changeClear(oldName, newName);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public RmiResponse modifyBeClear(String name, ToBeClearedTrapObject tobeclear, long probeId) {
		try {
			return getActionForProbe(probeId).modifyBeClear(name, tobeclear);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public RmiResponse modifyClearNode(ClearTrapObject ctp, long probeId) {
		try {
			return getActionForProbe(probeId).modifyClearNode(ctp);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public RmiResponse deleteClear(String ID, long probeId) {
		try {
			return getActionForProbe(probeId).deleteClear(ID);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public RmiResponse getDedupEvents(long probeId) {
		try {
			return getActionForProbe(probeId).getDedupEvents();
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public boolean modifyEscalation(RealSchedule schedule, long probeId) {
		try {
			// Escalation schedules are stored per probe. A failure returns false rather than a
			// response object.
			return getActionForProbe(probeId).modifyEscalation(schedule);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return false;
	}

	@Override
	public EscalationSchedule getEscalationData(long probeId) {
		try {
			return getActionForProbe(probeId).getEscalationData();
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public RmiResponse getSNMPV3Properties(long probeId) {
		try {
			return getActionForProbe(probeId).getSNMPV3Properties();
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public RmiResponse addSNMPV3Property(TrapProperties trapProperties, long probeId) {
		try {
			return getActionForProbe(probeId).addSNMPV3Property(trapProperties);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public RmiResponse modifySNMPV3Property(TrapProperties tp, long probeId) {
		try {
			return getActionForProbe(probeId).modifySNMPV3Property(tp);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public RmiResponse deleteSNMPV3Property(String trapName, String trapType, long probeId) {
		try {
			return getActionForProbe(probeId).deleteSNMPV3Property(trapName, trapType);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return RmiResponse.FALSE;
	}

	@Override
	public Object[] getEmailTemplate(long probeId) {
		try {
			// Returns the executor's template parts as an array, or null when the call failed.
			return getActionForProbe(probeId).getEmailTemplate();
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public void applyEmailTemplate(boolean bla, String txtSubject,
			boolean htmlfile, String bodytext, long probeId) {
		try {
			getActionForProbe(probeId).applyEmailTemplate(bla, txtSubject, htmlfile,
					bodytext);
		} catch (Exception e) {
			_logger.error("", e);
		}
	}

	@Override
	public List getExpressions(long probeId) {
		try {
            // Expressions are read per probe. A null result means the lookup failed and was
            // logged.
            return getActionForProbe(probeId).getExpressions();
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public IExpression getSpecialExpression(String command, long probeId) {
		try {
            return getActionForProbe(probeId).getSpecialExpression(command);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void saveExpressionFavorite(String comboIndex, String comboType, long probeId) {
		try {
            getActionForProbe(probeId).saveExpressionFavorite(comboIndex, comboType);
		} catch (Exception e) {
			_logger.error("", e);
		}
	}

	@Override
	public boolean deleteExpression(String command, long probeId) {
		try {
            return getActionForProbe(probeId).deleteExpression(command);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return false;
	}

	@Override
	public IExpression updateExpression(String expressionName, String expressionDescription, String expressionItems, Vector vectorLable ,long probeId) {
		try {
            return getActionForProbe(probeId).updateExpression(expressionName, expressionDescription, expressionItems, vectorLable);
		} catch (Exception e) {
			_logger.error("", e);
		}

		return null;
	}

    @Override
    public RmiResponse changeDBClearConfig(String name, String value) {
        try {
            // Database cleanup settings are not probe-specific. A master sends them through the
            // invoker, and every other server applies them locally.
            if (ServerPropertiesFile.isMspEdition() && ServerPropertiesFile.isMaster()) {
                return MasterMSPMBeanInvoker.changeDBClearConfig(name, value);
            }
            return _localAction.changeDBClearConfig(name, value);
        } catch (Exception e) {
            _logger.error("", e);
            return RmiResponse.FALSE;
        }
    }

    @Override
    public Map getPerformanceConfig(long probeId) {
		try {
            // Returns the probe's performance settings as a map, or null on failure.
            return getActionForProbe(probeId).getPerformanceConfig();
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public void updatePerformanceConfig(Map config, long probeId) {
		try {
            getActionForProbe(probeId).updatePerformanceConfig(config);
		} catch (Exception e) {
			_logger.error("", e);
		}
	}

	@Override
	public boolean putTimebucketBulk(List userobjects, List timebuckets, List buckettimes, long probeId) {
		try {
			// A master always sends bulk time buckets through the invoker for the local probe,
			// whatever probeId is given.
			if (ServerPropertiesFile.isMspEdition()) {
				if (ServerPropertiesFile.isMaster()) {
					return MasterMSPMBeanInvoker.putTimebucketBulk(Probe.LOCAL_PROBE, userobjects,
							timebuckets, buckettimes);
				}
			} 
                // Reached only when this is not an MSP master. In that case getActionForProbe
                // always returns the local action.
                return getActionForProbe(probeId).putTimebucketBulk(userobjects, timebuckets, buckettimes);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return false;
	}

	@Override
	public long storeRemoteHost(RemoteHost host, long probeId) {
		try {
            // Returns the new host's id from the executor, or -1 when the call failed.
            return getActionForProbe(probeId).storeRemoteHost(host);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return -1;
	}

	@Override
	public boolean modifyRemoteHost(RemoteHost host, long probeId) {
		try {
            return getActionForProbe(probeId).modifyRemoteHost(host);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return false;
	}

	@Override
	public List<RemoteHost> getRemoteHosts(int id, long probeId) {
		try {
            return getActionForProbe(probeId).getRemoteHosts(id);
		} catch (Exception e) {
			_logger.error("", e);
		}
		// Failure yields an empty list, not null, so callers can iterate the result without a
		// check.
		return new ArrayList<RemoteHost>();
	}

	@Override
	public List getAllFlagedRemoteHosts(long probeId) {
		try {
            return getActionForProbe(probeId).getAllFlagedRemoteHosts();
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public boolean removeRemoteHost(long id, long probeId) {
		try {
            return getActionForProbe(probeId).removeRemoteHost(id);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return false;
	}

	@Override
	public List removeDependentMonitors(List usecases, long probeId) {
		try {
			return getActionForProbe(probeId).removeDependentMonitors(usecases);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public boolean resetDependency(List usecases, long probeId) {
		try {
            return getActionForProbe(probeId).resetDependency(usecases);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return false;
	}

	@Override
	public long storeGroup(Group group, long probeId) {
		try {
			// The group calls below share one rule. An MSP master sends them through the invoker
			// for the local probe, and every other server ends up at the local action.
			if (ServerPropertiesFile.isMspEdition()) {
				if (ServerPropertiesFile.isMaster()) {
					return MasterMSPMBeanInvoker.storeGroup(Probe.LOCAL_PROBE, group);
				}
			}
            return getActionForProbe(probeId).storeGroup(group);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return -1;
	}

	@Override
	public boolean modifyMonitorGroupId(long monitorId, long groupId, long probeId) {
		try {
			if (ServerPropertiesFile.isMspEdition()) {
				if (ServerPropertiesFile.isMaster()) {
					return MasterMSPMBeanInvoker.modifyMonitorGroupId(
							Probe.LOCAL_PROBE, monitorId, groupId);
				}
			}
            return getActionForProbe(probeId).modifyMonitorGroupId(monitorId, groupId);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return false;
	}

	@Override
	public List removeGroup(long groupId, int onlyGroup, long probeId) {
		try {
			if (ServerPropertiesFile.isMspEdition()) {
				if (ServerPropertiesFile.isMaster()) {
					return MasterMSPMBeanInvoker.removeGroup(Probe.LOCAL_PROBE,
							groupId, onlyGroup);
				}
			}
            return getActionForProbe(probeId).removeGroup(groupId, onlyGroup);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public boolean modifyGroupName(Group group, long probeId) {
		try {
			if (ServerPropertiesFile.isMspEdition()) {
				if (ServerPropertiesFile.isMaster()) {
					return MasterMSPMBeanInvoker.modifyGroupName(
							Probe.LOCAL_PROBE, group);
				}
			}
            return getActionForProbe(probeId).modifyGroupName(group);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return false;
	}

	@Override
	public boolean saveGraph(GraphData gd) {
		try {
			// The graph type and customer id decide the probe. Type "v" or customer "master" keep
			// the local probe, and otherwise the customer id is parsed. For example, type "p" with
			// customer "12" routes to probe 12, while a non-numeric customer throws
			// NumberFormatException and the method returns false.
			long probeId = Probe.LOCAL_PROBE.getId();
			if (!"v".equals(gd.getType())) {
				if (!"master"
						.equals(gd.getGraphID().getCustomerID())) {
					probeId = Long.parseLong(gd.getGraphID()
							.getCustomerID());
				}
			}
            return getActionForProbe(probeId).saveGraph(gd);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return false;
	}

	@Override
	public List getRecentQueryResults(long millis, long bucketTime, long probeId) {
		try {
            return getActionForProbe(probeId).getRecentQueryResults(millis, bucketTime);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public List getInverseDependencies(int monitorId) {
		try {
			// Routes by the probe decoded from the monitor id.
			return getActionForProbe(Probe.getProbeID(monitorId)).getInverseDependencies(monitorId);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public List getMonitorGraphDataList(long probeId) {
		try {
            return getActionForProbe(probeId).getMonitorGraphDataList();
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public PerformanceGraph getPerformanceGraph(int scheduleId, long probeId) {
		try {
            return getActionForProbe(probeId).getPerformanceGraph(scheduleId);
		} catch (Exception e) {
			_logger.error("", e);
			return null;
		}
	}

	@Override
	public boolean setMonitorSuspended(int scheduleId, boolean suspended, long probeId) {
		try {
			// The routing probe comes from the schedule id, while the probeId argument is passed
			// on to the executor unchanged.
			return getActionForProbe(Probe.getProbeID(scheduleId)).setMonitorSuspended(scheduleId, suspended, probeId);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return false;
	}

	@Override
	public boolean putMonitorBulk(List groups, List groupNames,
			List userobjects, List timebuckets, long probeId) {
		try {
            // The bulk lists are passed on together in one call to the probe's executor.
            return getActionForProbe(probeId).putMonitorBulk(groups, groupNames, userobjects, timebuckets);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return false;
	}

	@Override
	public boolean modifyDirectDependency(List directDependency, long probeId) {
		try {
            return getActionForProbe(probeId).modifyDirectDependency(directDependency);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return false;
	}

	@Override
	public List dealImportMonitors(List addedMonitors, List removedMonitors,
			List usages, List directDependencies, long probeId) {
		try {
            // The four lists are forwarded together. The executor returns the result list, and
            // null means the import call failed.
            return getActionForProbe(probeId).dealImportMonitors(addedMonitors, removedMonitors, usages, directDependencies);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public boolean isNodeReachable(long probeId, String nodeName) throws Exception {
        // Reachability is checked by the executor for that probe. Exceptions reach the caller.
        return getActionForProbe(probeId).isNodeReachable(nodeName);
    }

	@Override
	public NetworkNodeBean createNode(long probeId, InsertOption insertOption) {
		try {

            return getActionForProbe(probeId).createNode(insertOption);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return null;
	}

	@Override
	public boolean getNodeByName(long probeId, String name) {
		try {
            // The probe id is used both to route and as an argument to the executor.
            return getActionForProbe(probeId).getNodeByName(probeId,name);
		} catch (Exception e) {
			_logger.error("", e);
		}
		return false;
	}


	@Override
	public void storeKnownThresholdStateResultData(ResultData rd) {
		try {
			// Only SQLException is caught and logged. Unchecked exceptions still reach the caller.
			selectAction().storeKnownThresholdStateResultData(rd);
		} catch (SQLException ex) {
			_logger.error("",ex);
		}
	}

	@Override
	public void updateMonitorGraph(ProtocolQueryResult pqr) {
		try {
			selectAction().updateMonitorGraph(pqr); 
		} catch (Exception ex) {
			_logger.error("",ex);
		}
	}

	@Override
	public void sendTrapToClient(TrapObject trapObject) {
		// The trap flow methods below have no try block, so any exception from the chosen executor
		// reaches the caller.
		selectAction().sendTrapToClient(trapObject);
	}

	@Override
	public boolean storeTrap(TrapObject trapobj) {
		return selectAction().storeTrap(trapobj);
	}

	@Override
	public void clearTrap(ClearInfo info) {
		selectAction().clearTrap(info);
	}

	@Override
	public RmiResponse updateTrapDBForClear(ClearInfo info) {
		return selectAction().updateTrapDBForClear(info);
	}
	   
    public String insertNode(String nodeName, InsertOption insertOption) throws Exception {
        // Type "v" keeps the local probe, and otherwise the customer id must parse as a number.
        // Unlike saveGraph, there is no "master" case, so a non-numeric customer id throws
        // NumberFormatException to the caller.
        long probeId = Probe.LOCAL_PROBE.getId();
        if (!"v".equals(insertOption.getGraphType())) {
            probeId = Long.parseLong(insertOption.getGraphID().getCustomerID());
        }
      
            return getActionForProbe(probeId).insertNode(nodeName, insertOption);
    }
    
    public void response(Result result) {
        // Always handed to the probe action, whatever role this server has.
        _probeAction.response(result);
    }

    @Override
    public void updateGraphByPortAlarms(ICallbackClient client, String ip, String type,
            Class[] paramTypes, Object[] params) {
        selectAction().updateGraphByPortAlarms(client, ip, type, paramTypes, params);
    }

	@Override
	public void storePingResult(Set pings) {
		selectAction().storePingResult(pings);
	}

	@Override
	public void addProbePingFailBeans(Map probeIDAndIps) {
		 selectAction().addProbePingFailBeans(probeIDAndIps);
	}

	/**
	 * synchronized locks the shared singleton, so concurrent saveView calls run one at a time.
	 * Other methods of this class take no lock and are not held back by it.
	 */
	public synchronized String saveView(SaveViewOption saveViewBean) throws Exception {
		GraphID gid = saveViewBean.getGraphID();
		long probeId = 0;

		// The master's own graph or a "view" customer is saved locally without going through
		// getActionForProbe. Any other customer id must be numeric and selects the probe.
		if (IGraphParameters.MASTER_MASTER.equals(gid) || "view".equals(gid
				.getCustomerID())) {
			return _localAction.saveView(saveViewBean);
		}else {
            probeId = Long.parseLong(gid.getCustomerID());
            return getActionForProbe(probeId).saveView(saveViewBean);
		}
	}

	public String insertLink(InsertLinkOption linkBean) throws Exception {
		GraphID gid = linkBean.getGraphID();
		long probeId = 0;
		// Uses the same routing as saveView but without the lock.
		if (IGraphParameters.MASTER_MASTER.equals(gid) || "view".equals(gid
				.getCustomerID())) {
			return _localAction.insertLink(linkBean);
		}else {
            probeId = Long.parseLong(gid.getCustomerID());
            return getActionForProbe(probeId).insertLink(linkBean);
		}
	}

	/**
	 * Insert many links at once
	 */
	public String insertLayer2Links(List<InsertLinkOption> linkBeans) throws Exception {
		// Only the first bean's graph id decides where the whole list goes. An empty list throws
		// IndexOutOfBoundsException to the caller.
		GraphID gid = linkBeans.get(0).getGraphID();
		long probeId = 0;
		if (IGraphParameters.MASTER_MASTER.equals(gid) || "view".equals(gid
				.getCustomerID())) {
			return _localAction.insertLayer2Links(linkBeans);
		}
		else {
            probeId = Long.parseLong(gid.getCustomerID());
            return getActionForProbe(probeId).insertLayer2Links(linkBeans);
		}

	}
	
	public RmiResponse updateTrapForClearsOrAcks(String probes, String enterprise, String snmpHost, 
			Timestamp currentTime, Double[] pks, Long[] probeIds, boolean flag) throws Exception {
	    int func = 0;
	    String model = Result.getKey();
	    int n = probeIds.length;
	    // Probes are asked in the order of probeIds, each with the same primary keys and flag. An
	    // empty array skips the loop and returns TRUE.
	    while (func < n) {
	        RmiResponse result = getActionForProbe(probeIds[func]).updateTrapForClearsOrAcks(probes, enterprise, snmpHost, currentTime, pks, flag);
	        if (model == null) {
	            return result;
	        }
	        try {
	            // The first probe answering Boolean.FALSE ends the loop and returns FALSE, and
	            // later probes are not updated. A null response throws here and is rethrown to the
	            // caller.
	            if (Boolean.FALSE.equals(result.getValue())) {
	                return RmiResponse.FALSE;
	            }
	        } catch (Exception e) {
                throw wrapException(e);
            }
	        func++;
	        if (model == null) {
	            break;
	        }
	    }
	    return RmiResponse.TRUE;
	}

    @Override
    public int applyLicense(String licenseCode, long probeId) {
        try {
			// Returns the executor's result code. Any exception is logged and mapped to -4.
			return getActionForProbe(probeId).applyLicense(licenseCode);
        } catch (Exception e) {
            _logger.error("", e);
            return -4;
        }
    }

    @Override
    public boolean deleteProbe(long probeId) {
        // The probe's traps, schedules and graph data are deleted only after its record was
        // removed. They are deleted in that order, so an exception skips the remaining steps, but
        // the method still returns true.
        boolean result = ProbeDao.getInstance().remove(probeId);
        if (result) {
            try {
				ListenerSql.deleteTrapsByProbe(probeId);
				MonitorProcessor.deleteScheduleByProbe(probeId);
				GraphDao.deleteGraphDataByProbe(probeId);
			} catch (Exception e) {
				_logger.error("",e);
			} 
			
        }
        return result;
    }
    
    @Override
    public boolean isActive(long probeId) {
    	// The active state comes from ProbeManager, not from the probe's executor.
    	return ProbeManager.INSTANCE.isActive(probeId);
    }
    
    @Override
    public void disConnectProbe(long probeId) {
    	try {
			MasterMSPMBeanInvoker.disConnectProbe(probeId);
		} catch (Exception e) {
		}
    }

    @Override
    public SnmpSession createSnmpSession(long probeId, int version, int port, AgentProperties agentProperties)
        throws Exception
    {
        // The session is created by the probe's executor. Exceptions reach the caller.
        return getActionForProbe(probeId).createSnmpSession(version, port, agentProperties);
    }

    @Override
    public Element exportMonitor(int monitorId) {
        try {
            // Routes by the probe decoded from the monitor id. Returns null on failure.
            return getActionForProbe(Probe.getProbeID(monitorId)).exportMonitor(monitorId);
        } catch (Exception ex) {
            _logger.error("", ex);
            return null;
        }
    }

    @Override
    public SnmpPdu snmpGetRequest(long probeId, AgentProperties agentProperties, String oid)
            throws Exception {
        return getActionForProbe(probeId).snmpGetRequest(agentProperties, oid);
    }

    @Override
    public SnmpPdu snmpGetRequest(long probeId, AgentProperties agentProperties, String[] oids)
            throws Exception {
        return getActionForProbe(probeId).snmpGetRequest(agentProperties, oids);
    }

	@Override
	public SnmpTableModel snmpGetTable(long probeId, AgentProperties agentProperties,
			String tableOid) {
		SnmpTableModel result = null;
		try {
			// Any failure yields null. A timeout is logged at info without a stack trace, and
			// other errors are logged with the table id. The overload that takes a strategy
			// instead lets exceptions through.
			result = getActionForProbe(probeId).snmpGetTable(agentProperties, tableOid);
		} catch (TimeoutException e) {
			_logger.info("Timed out when getting table info.");
		} catch (Exception e) {
			_logger.info("snmp get-table: " + tableOid + "; error: " + e);
		}
		return result;
	}

    @Override
    public SnmpTableModel snmpGetTable(long probeId, AgentProperties agentProperties, String oid,
            int strategy) throws Exception {
        return getActionForProbe(probeId).snmpGetTable(agentProperties, oid, strategy);
    }

    @Override
    public SnmpPdu snmpGetBulkRequest(long probeId, AgentProperties agentProperties,
            String objectIDList[], int nonReps, int maxReps) throws Exception {
        // The non-repeater and max-repetition counts are passed through unchanged to the probe's
        // executor.
        return getActionForProbe(probeId).snmpGetBulkRequest(agentProperties, objectIDList, nonReps, maxReps);
    }

    @Override
    public SnmpVarBind[] snmpGetSubtree(long probeId, AgentProperties agentProperties, String oid)
            throws Exception {
        return getActionForProbe(probeId).snmpGetSubtree(agentProperties, oid);
    }

    @Override
    public SnmpVarBind[] snmpGetTableColumn(long probeId, AgentProperties agentProperties,
            String columnOid) throws Exception {
        return getActionForProbe(probeId).snmpGetTableColumn(agentProperties, columnOid);
    }

	@Override
	public boolean updateScheduledDownTime(long probeId, ScheduledDownTime downTime)
			throws Exception {
		// Scheduled downtime is read and written per probe. Exceptions reach the caller.
		return getActionForProbe(probeId).updateScheduledDownTime(downTime);
	}

	@Override
	public ScheduledDownTime getScheduledDownTime(long probeId) throws Exception {
		return getActionForProbe(probeId).getScheduledDownTime();
	}

	@Override
	public ResultValue testConnection(String ipAddress, Long monitorTypeID, Integer connectionID, long probeId) {
        try {
            // Returns null on failure. The overload that takes a process name returns a
            // ProcessResult instead.
            return getActionForProbe(probeId).testConnection(ipAddress, monitorTypeID, connectionID);
        } catch (Exception e) {
            _logger.error("test connection error:", e);
        }
        return null;
    }

    public Integer getConstantID(String name, long probeId) {
        try {
            // Looks up the constant by name on the given probe. Returns null on failure.
            return getActionForProbe(probeId).getConstantID(name);
        } catch (Exception e) {
            _logger.error("get constant ID error:", e);
        }
        return null;
    }

    @Override
    public List getTestRunResults(Monitor monitor, long probeId) {
        try {
            // Runs the test for the monitor on the given probe. Returns null when the call fails.
            return getActionForProbe(probeId).getTestRunResults(monitor);
        } catch (Exception e) {
            _logger.error("get test run result error:", e);
        }
        return null;
    }
    
    @Override
    public String getCreateNodeIpByName(long probeId, String ipAddress) {
        try {
            return getActionForProbe(probeId).getCreateNodeIpByName(ipAddress);
        } catch (Exception e) {
            _logger.error("", e);
            return null;
        }
    }
    
    @Override
    public ProcessResult testConnection(String ipAddress, Long monitorTypeID, Integer connectionID, String processName, long probeId) {
        try {
            return getActionForProbe(probeId).testConnection(ipAddress, monitorTypeID, connectionID, processName);
        } catch (Exception e) {
            _logger.error("Process result test connection Error:", e);
        }
        return null;
    }

    public ProcessResult getProperties(Long monitorTypeID, Integer connectionID, String ipAddress, String processName, long probeId) {
        try {
           // Queries the executor for process properties on the host. Returns null when the call
           // fails.
           return getActionForProbe(probeId).getProperties(monitorTypeID, connectionID, ipAddress, processName);
        } catch (Exception e) {
            _logger.error("get properties Error:", e);
        }
        return null;
    }

    public RmiResponse getExchangeInstance(String ipAddress, Long monitorTypeID, long probeId) {
        try {
            // The exchange and mssql lookups return RmiResponse.FALSE on failure, never null.
            return getActionForProbe(probeId).getExchangeInstance(ipAddress, monitorTypeID);
        } catch (Exception e) {
            _logger.error("get exchange instance Error:", e);
            return RmiResponse.FALSE;
        }
    }

    public RmiResponse getMssqlData(Long monitorTypeID, long probeId, String ipAddress,
            List<String> monitorAttributeNameList) {
        try {
            return getActionForProbe(probeId).getMssqlData(monitorTypeID, ipAddress, monitorAttributeNameList);
        } catch (Exception e) {
            _logger.error("get mssql related data Error occurred:", e);
            return RmiResponse.FALSE;
        }

    }

    public boolean updateAction(int actionId, String actionData) {
        try {
            // Action ids are decoded to a probe by Probe.getProbeID, in the same way as monitor
            // ids.
            return getActionForProbe(Probe.getProbeID(actionId)).updateAction(actionId, actionData);
        } catch (Exception e) {
            _logger.error("update action Error:", e);
        }
        return false;
    }

    /**
     * Returns the given exception unchanged, so the loops in removeMonitors and
     * updateTrapForClearsOrAcks rethrow the original exception.
     */
    private static Exception wrapException(Exception e) {
        return e;
    }
}
