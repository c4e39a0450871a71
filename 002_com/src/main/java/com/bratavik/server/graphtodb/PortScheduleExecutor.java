/*
 * Polls every SNMP-enabled topology node for per-interface bandwidth use and turns each reading
 * into a PortUtilAlarm whose severity comes from the port schedule thresholds. doSnmpSchedule
 * builds the schedule from stored schedule 2 plus warning settings in ServerConfig, empties the
 * shared alarm list, walks the nodes from GraphDao, then passes the list to ActionProxy. One
 * InterfaceMonitor per node is cached in _collectors and reused across runs; when a node's first
 * IP fails, its other interface addresses are tried. A non-null context tag from
 * GraphScheduleExecutorProxy stops each loop after its first item.
 */
package com.bratavik.server.graphtodb;

import com.fenbetix.app.mibbrowser.chart.InterfaceMonitor;
import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.bratavik.common.alarm.PortUtilAlarm;
import com.bratavik.common.graph.GraphScheduleBean;
import com.bratavik.common.graph.PortScheduleBean;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.TopologyData;
import com.bratavik.server.discovery.GraphDao;
import com.bratavik.server.msp.ActionProxy;
import com.bratavik.server.util.ServerConfig;
import com.bratavik.server.util.SnmpUtil;
import com.bratavik.server.util.SystemStatus;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class PortScheduleExecutor {
	private static final Logger _logger = Logger
			.getLogger(PortScheduleExecutor.class.getName());
	
	public static final String PORT_WARNING_FROM = "portWarning.from";
	public static final String PORT_WARNING_TO = "portWarning.to";
	public static final String PORT_WARNING_DEVICE_TYPES = "portWarning.deviceTypes";

	/**
	 * The constructor is private, so the collector cache and alarm list are shared by every caller
	 * of INSTANCE.
	 */
	public static final PortScheduleExecutor INSTANCE = new PortScheduleExecutor();
	
	/**
	 * Filled lazily by pollNode and never emptied in this class, so a node keeps its monitor, and
	 * any host switched to during a fallback, from run to run.
	 */
	private Map<NetworkNodeBean,InterfaceMonitor> _collectors = new Hashtable<NetworkNodeBean,InterfaceMonitor>();
	
	/**
	 * Stays null until the first addAlarm; each run clears and refills this same list, and it is
	 * set to null when discovery starts during a poll.
	 */
	private List<PortUtilAlarm> _portUtilizationAlarms;
	
	private PortScheduleExecutor(){		
	}
	

	/**
	 * Returns null when schedule 2 is not stored; unset thresholds default to "50" and "80", and a
	 * non-numeric value makes parseDouble throw NumberFormatException.
	 */
	public static PortScheduleBean getSchedule() {
		GraphScheduleBean baseSchedule = GraphScheduleProcessor.getScheduleDataById(2);
		if( baseSchedule == null ) {
			return null;
		}

		PortScheduleBean bean = new PortScheduleBean();
		bean.setSuspended(baseSchedule.isSuspended());
		bean.setPeriod(baseSchedule.getPeriod());
		bean.setTimeout(baseSchedule.getTimeout());
		bean.setRetries(baseSchedule.getRetries());
		
		String warningFrom = ServerConfig.getProperty(PORT_WARNING_FROM, "50");
		String warningTo = ServerConfig.getProperty(PORT_WARNING_TO, "80");
		String deviceTypes = ServerConfig.getProperty(PORT_WARNING_DEVICE_TYPES,PortScheduleBean.getDefaultDeviceTypes());


		bean.setFrom(Double.parseDouble(warningFrom));
		bean.setTo(Double.parseDouble(warningTo));
		bean.setDeviceTypes(deviceTypes);
		
		return bean;
	}

	
	public void doSnmpSchedule(Integer scheduleId){
        
		String contextTag = GraphScheduleExecutorProxy.getContextTag();
		
		if( SystemStatus.isDiscovering() ) {
			return;
		}
		
		// The schedule is rebuilt on every run, so threshold changes saved through ServerConfig
		// apply on the next poll.
		PortScheduleBean schedule = getSchedule();

		if( schedule == null) { 
			return;
		}

		if( schedule.isSuspended() ) {
			_logger.info("schedule id " + scheduleId + " is suspended");
			return;
		}
		
		// Cleared before the topology is read, so an empty or missing topology leaves an empty
		// list and nothing is dispatched.
		clearAlarms();
		
		TopologyData data = GraphDao.createData();

		if(data == null || data.isEmpty()) {
        	return;
		}
		
		pollNodes(data,schedule);
		
		// If discovery started while polling, the results are dropped; with no context tag the run
		// ends here, and with one the call below is made with a null list.
		if( SystemStatus.isDiscovering() ) {
			_portUtilizationAlarms = null;
			if (contextTag==null) {
				return;
			}
		}
	
		//dispatch port utilization alarms
		ActionProxy.getInstance().updateGraphByPortAlarms(null,"GraphScheduleCallback",
	        	"updatePortUtilizationAlarms", new Class[]{List.class}, new Object[]{_portUtilizationAlarms});
	}
	
	/**
	 * Returns the live list, not a copy; it may be null and changes as the next run clears and
	 * refills it.
	 */
	public List<PortUtilAlarm> getPortUtilizationAlarms(){
		return _portUtilizationAlarms;
	}


	private void pollNodes(TopologyData data,
			PortScheduleBean schedule) {
		final Set allBeans = data.getAllBeans();

		String contextTag = GraphScheduleExecutorProxy.getContextTag();
		
		for (Iterator iter = allBeans.iterator(); iter.hasNext();) {
			NetworkNodeBean bean = (NetworkNodeBean) iter.next();

			// Only nodes that have SNMP enabled and whose class the schedule's device types
			// support are polled; the context-tag check below runs after every node, polled or
			// not.
			if( bean.isSnmpEnabled() && schedule.supportType(bean.getClass()) ) {
				pollNode(bean,schedule);
			}
			
			if(contextTag != null) {
				return;
			}
		}
	}


	private void pollNode(NetworkNodeBean bean, PortScheduleBean schedule) {
		//first, fetching collector from cache
		String contextTag = GraphScheduleExecutorProxy.getContextTag();

		// When createCollector returns null nothing is cached, so creation is tried again on the
		// next run.
		InterfaceMonitor monitor = _collectors.get(bean);
		
		if(monitor == null) {
			//create new collector instance
			monitor =createCollector(bean,schedule);
			if(monitor != null) {
				_collectors.put(bean,monitor);
				if(contextTag != null) {
					return;
				}
			} else {
				return;
			}
		} 
		
		if(_collectors!=null) {
			//doing real query
			try{
				// On any failure the cached session's host is moved to each interface address from
				// index 1 on; the change persists, so later runs start from the last address
				// tried.
				monitor.updateData();
				collectPortUtilization(bean,monitor, schedule);
			} catch (Exception e) {
				NetworkInterface[] ifs = bean.getInterfaces();
				for (int i = 1, n = ifs.length; i<n; i++) {
					EthernetInterface f =(EthernetInterface) ifs[i];
					//if exception occurs, try to another address
					monitor.getSession().getTarget().setHost ( f.getIpAddress( ) );
					try{
						monitor.updateData();
						collectPortUtilization(bean,monitor, schedule);
						break;
					} catch (Exception iex){
						// continue with the next address
					}
					if(contextTag!=null) {
						break;
					}
					
				}
			}
		}

	}
	
	/**
	 * Adds one alarm per interface with a positive ifIndex and skips the rest.
	 */
	private void collectPortUtilization(NetworkNodeBean bean, InterfaceMonitor monitor, PortScheduleBean schedule) {
		NetworkInterface[] interfaces = bean.getInterfaces();
		
		String contextTag = GraphScheduleExecutorProxy.getContextTag();
		
		for(int i = 0,n = interfaces.length;i<n;i++) {
			EthernetInterface ioi = (EthernetInterface)interfaces[i];
			int ifIndex = ioi.getIfIndex();
			if(ifIndex > 0) {
				//convert native values to percentage like 30.76, for example
				double util = monitor.getBandwidthPercent(Integer.valueOf(ifIndex),ioi.getIfSpeed()*1000000L);


				PortUtilAlarm alarm = new PortUtilAlarm(bean.getCustomerID(),bean.getID(),ioi.getIpAddress(),System.currentTimeMillis());				
				alarm.setPortUtilization(util);
				alarm.setSeverity(schedule.getSeverity(util));
				addAlarm(alarm);
			}
			
			if(contextTag != null) {
				break;
			}
		}
	}
	
	/**
	 * Synchronized with addAlarm so clearing and adding do not interleave on the shared list;
	 * readers of getPortUtilizationAlarms are not synchronized.
	 */
	private synchronized void clearAlarms() {
		if(_portUtilizationAlarms!=null) {
			_portUtilizationAlarms.clear();
		}
	}
	
	private synchronized void addAlarm(PortUtilAlarm alarm) {
		if(_portUtilizationAlarms==null) {
			_portUtilizationAlarms = new ArrayList<PortUtilAlarm>();
		}
		_portUtilizationAlarms.add(alarm);
	}	

	/**
	 * Opens a session to the node's first IP with the schedule's timeout and retries; error code 2
	 * or any exception during construction hands over to createFallbackCollector.
	 */
	private InterfaceMonitor createCollector(NetworkNodeBean bean, PortScheduleBean schedule) {
		SnmpSession session = SnmpUtil.createSession(bean.getFirstIp(), bean.getReadCommunity(),
				schedule.getTimeout());		
		session.setRetries(schedule.getRetries());
		try {
			InterfaceMonitor monitor = new InterfaceMonitor(session);
			 
			//check the collector's error code
			int errCode = monitor.getErrorCode();
			if (2 != errCode) {
				return monitor;
			} else {
				//error code 2: try the node's other addresses
				return createFallbackCollector(bean,schedule); 
			}
			
		} catch ( Exception e1 ) {
			// also try the node's other addresses
			return createFallbackCollector(bean,schedule); 
		}
	}

	/**
	 * Tries the interfaces from index 1 on and returns the first monitor built without an
	 * exception whose code is not 2; code 2 returns null at once, and exceptions are logged before
	 * moving to the next address.
	 */
	private InterfaceMonitor createFallbackCollector(NetworkNodeBean bean, PortScheduleBean schedule) {
		String contextTag = GraphScheduleExecutorProxy.getContextTag();
		NetworkInterface[] ifs = bean.getInterfaces();
		for (int i = 1, n = ifs.length; i<n; i++) {
			EthernetInterface f =(EthernetInterface) ifs[i];
			SnmpSession session = SnmpUtil.createSession(f.getIpAddress(), bean.getReadCommunity(),
					schedule.getTimeout());		
			session.setRetries(schedule.getRetries());
			

			try {
				InterfaceMonitor breakdown = new InterfaceMonitor(session);
				 
				//check the collector's error code
				int errCode = breakdown.getErrorCode();
				if (2 == errCode) {
					//error code 2: no collector is created for this node
					return null; 
				} else {
					return breakdown;
				}
			} catch ( TimeoutException e1 ) {
				//timed out, try the next address
				_logger.error("Query timed out:"+schedule);
			} catch ( Exception e1 ) {
				_logger.error("",e1);
			}

			if(contextTag!=null) {
				return null;
			}
		}

		return null;
	}
}
