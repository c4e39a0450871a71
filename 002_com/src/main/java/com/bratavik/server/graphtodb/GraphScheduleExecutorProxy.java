package com.bratavik.server.graphtodb;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.alarm.Alarm;
import com.bratavik.common.alarm.AlarmsChange;
import com.bratavik.common.graph.GraphScheduleBean;
import com.bratavik.common.model.CustomerNode;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Subnet;
import com.bratavik.common.model.TopologyData;
import com.bratavik.common.util.callback.CallbackServer;
import com.bratavik.server.discovery.GraphDao;
import com.bratavik.server.msp.ActionProxy;
import com.bratavik.server.msp.ProbeDao;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.ServerConfig;
import com.bratavik.server.util.ServerPropertiesFile;
import com.bratavik.server.util.SystemStatus;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;

public class GraphScheduleExecutorProxy implements Serializable{

	private static final Logger _logger = Logger.getLogger(GraphScheduleExecutorProxy.class.getName());
	private static final GraphScheduleExecutorProxy _instance = new GraphScheduleExecutorProxy();
	public static final long MINUS_ONE = -1;
	boolean _isGraphScheduleDisable;
	
	/** Map<Long probeID, List<Alarm> Alarms> key is probeID **/
	private Map<Long, List> _pingFailedBeans;
	private long _lastUpdateTime;
	boolean _isDiscovery;
	private HashMap _pingName = new HashMap();
	
	/**
	 * Get the last update time of ping result
	 * @return long Timestamp
	 */
	public long getLastUpdateTime() {
		return _lastUpdateTime;
	}

	/**
	 * Only one instance of this class
	 */
	private GraphScheduleExecutorProxy() {		
	}

	public static GraphScheduleExecutorProxy getInstance() {
		return _instance;
	}

	/**
	 * Shared tag of the graph services; null on the normal path.
	 */
	private static String _contextTag;

	public static String getContextTag() {
		return _contextTag;
	}

	public static void setContextTag(String contextTag) {
		_contextTag = contextTag;
	}

	public void runSchedule(int scheduleId) {
		
		if(SystemStatus.isDiscovering()){	// skip while discovering
			return;
		}

		_logger.info("start to run graph schedule ping");
		List failedAlarms = new Vector();
		
		GraphScheduleBean schedule = GraphScheduleProcessor.getScheduleDataById(scheduleId);
		
		if(schedule == null){
			throw new IllegalArgumentException("The schedule " + scheduleId + " is not found");
		}			
		
		if(schedule.isSuspended()){
			_logger.info("schedule id " + scheduleId + " is suspended");
			return;
		}
		
		int timeout = schedule.getTimeout();
		int retries = schedule.getRetries();
		
		// A null result (no topology or no customer) skips the whole run, including storing
		// results and notifying clients.
		Set beans = getAllBeans();
		
		if(beans != null){
			// The executor runs the single ping task and shutdownAndAwait blocks until it
			// finishes, so failedAlarms and pingResult are complete before they are read below.
			PooledExecutor executor = new PooledExecutor();
			executor.setKeepAliveTime(0);
			Set pingResult = new HashSet();
			SchedulePingThread pingThdsrc = new SchedulePingThread(this, beans, failedAlarms, timeout, retries, pingResult);
			try {
				executor.execute(pingThdsrc);
			} catch (InterruptedException e) {					
				_logger.error(e.getCause(), e);
			}
			shutdownAndAwait(executor);
			
			// This runs even when the task ended early because of the disable or discovery flags,
			// so failedAlarms may only be partial.
			AlarmsChange alarmsChange = updatePingFailedBeans(ServerConfig.getProbeID(), failedAlarms);
			
			// Store ping result to database for show ping graph
			ActionProxy.getInstance().storePingResult(pingResult);

			// The ping results are already stored and the failed map already updated before this
			// check. When the schedule is disabled or a discovery happened during the run, the map
			// is emptied, the discovery flag is reset and clients are not notified.
			if (_isGraphScheduleDisable || _isDiscovery || SystemStatus.isDiscovering()){
				if(_pingFailedBeans != null)
					_pingFailedBeans.clear();
				_isDiscovery = false;
				return;
			}

			_lastUpdateTime = System.currentTimeMillis(); // last updated time
			
			// notify clients of the alarms change
			CallbackServer.getInstance().notifyAllClients(null, "GraphScheduleCallback", new Object[]{alarmsChange});
		}
	}

	public Set getAllBeans(){
		TopologyData topology = GraphDao.createData();
		if(topology != null){
			CustomerNode customer = topology.getCustomer(ServerConfig.getCustomerID());		
			if(customer != null){
				topology = new TopologyData();
				topology.addCustomer(customer);
				return topology.getAllBeans();
			}
		}
		return null;
	}
	
	/**
	 * Store the ping results into the ping result table
	 * @param pingResults Set<PingTimeData>
	 */
	public static void store(Set pingResults){
		Connection conn = DefaultConnection.getConnection();
		PreparedStatement ps = null;
		try{
			// Every row in one batch shares the same timestamp, so a set of results forms a single
			// time point per ip and probe.
			ps = conn.prepareStatement("INSERT INTO topo_ping_result VALUES(?, ? ,?, ?)");
			long time = System.currentTimeMillis();
			Iterator iter = pingResults.iterator();
			while(iter.hasNext()){
				PingTimeData ping = (PingTimeData)iter.next();
				ps.setString(1, ping.getIpAddress());
				ps.setLong(2, time);
				ps.setLong(3, ping.getRtt());
				ps.setLong(4, ping.getProbeID());
				ps.addBatch();
			}
			ps.executeBatch();
		}catch(SQLException se){
			_logger.error("store", se);
		}finally{
			DefaultConnection.closeConnection(conn, ps);
		}
	}
	
	private void shutdownAndAwait(PooledExecutor executor) {		
		executor.shutdownAfterProcessingCurrentlyQueuedTasks();
		try {
			executor.awaitTerminationAfterShutdown();
		} catch (InterruptedException ex) {
			_logger.error("", ex);
		}
	}

	/**
	 * Clear the ping failed beans map
	 */
	public void clearPingFailedBeans(boolean isDiscovery){		
		if(_pingFailedBeans != null && !_pingFailedBeans.isEmpty())
			_pingFailedBeans.clear();
		this._isDiscovery = isDiscovery;
	}
	
	/**
	 * By Default, _isGraphScheduleDisable is false
	 * @param isDisable
	 */
	public void setGraphScheduleDisable(boolean isDisable){
		_isGraphScheduleDisable = isDisable;
	}
	
	/**
	 * 
	 * @return List<Alarm>
	 */
	public List getPingFailedBeans(){
		List list = new ArrayList();
        // collect the failed pings of all probes
		if(_pingFailedBeans != null){
			Iterator iter = _pingFailedBeans.keySet().iterator();
			while(iter.hasNext()){
				List alarms = _pingFailedBeans.get(iter.next());
				list.addAll(alarms);
			}
		}
		return list;
	}
		
	/**
	 * Update or remove the ping failed beans. 
	 * If a failed ping already in the status, then leave the old object, else add the new into the status.
	 * If a bean is not failed in the last ping, then move it from the status
	 * @param probeID long
	 * @param list List<Alarm>
	 * @return AlarmsChange
	 */
	public AlarmsChange updatePingFailedBeans(long probeID, List<Alarm> list){
		// With no alarms stored for the probe yet, every failed ping is an added alarm.
		AlarmsChange statusChange = new AlarmsChange(list, null);	        
        if(_pingFailedBeans != null){
        	List oldBeans = _pingFailedBeans.get(probeID);        	
        	if(oldBeans != null){
        		// Both differences are computed before oldBeans is changed, so an alarm that is
        		// already stored keeps its original object instead of being replaced.
        		List addedBeans = subtractList(list, oldBeans);
        		List removedBeans = subtractList(oldBeans, list);
        		statusChange = new AlarmsChange(addedBeans, removedBeans);
        		oldBeans.addAll(addedBeans);
        		oldBeans.removeAll(removedBeans);
        	}else{
        		// The caller's list is stored directly, so later changes to that list show up in
        		// the map.
        		_pingFailedBeans.put(probeID, list);
        	}
        }else{
        	_pingFailedBeans = new HashMap();
        	_pingFailedBeans.put(probeID, list);
        }
        
        // Send the pingFailedBeans map to the master
        if(ServerPropertiesFile.isMspEdition() && !ServerPropertiesFile.isMaster()){        	
        	ActionProxy.getInstance().addProbePingFailBeans(_pingFailedBeans);	
        }
        
        return statusChange;
	}
	
	public void addProbePingFailBeans(Map map){
		if(_pingFailedBeans == null){
			_pingFailedBeans = new HashMap();
		}
		// Entries from the given map overwrite the current alarms for the same probe ID.
		_pingFailedBeans.putAll(map);
	}
	
	
	/**
	 * The elements in list1 and not in list2
	 * @param list1 List
	 * @param list2 List
	 * @return List
	 */
	private List subtractList(List list1, List list2){
		List list = new ArrayList(list1);
		list.removeAll(list2);
		return list;
	}
	
	
	/**
	 * Get the ping results from ping result table
	 * @param avgRttSeries the series to add the rtt values
	 * @param downTimeSeries the series to add the down marks
	 * @param ip String
	 * @param startTime long
	 * @param endTime long
	 * @param ticksList List
	 * @param probeId long
	 * @return the item count of avgRttSeries
	 */
	public int getPingResult(TimeSeries avgRttSeries, TimeSeries downTimeSeries, String ip, long startTime, long endTime, List ticksList, long probeId){
		Connection conn = DefaultConnection.getConnection();
	    String sql = "SELECT time_c, rtt_c FROM topo_ping_result WHERE ip_c=? AND time_c BETWEEN ? AND ? AND probe_id_c=? ORDER BY time_c";
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    try{
			ps = conn.prepareStatement(sql);
			ps.setString(1, ip);
			ps.setLong(2, startTime);
			ps.setLong(3, endTime);			
			ps.setLong(4, probeId);
			rs = ps.executeQuery();           
	        // lastTime starts at -1 so the first row takes the else branch below and records the
	        // first tick; lastRtt starts at Integer.MAX_VALUE as a marker for "no previous row",
	        // which the down branch checks so a first row that is down draws no up-to-down edge.
	        long lastTime = MINUS_ONE;
	        float lastRtt = Integer.MAX_VALUE;
			long interval = MINUS_ONE;
	        while(rs.next()){
	        	long time = rs.getLong(1);
	        	float rtt = rs.getInt(2);
	            Millisecond millisecond = new Millisecond(new Date(time));
	            Millisecond prevMillisecond = new Millisecond(new Date(time - 1));
	            // Zero is raised to 0.1 so a reachable node still has a visible positive value on
	            // the graph, while -1 remains the only down value.
	            if(rtt < 0.1 && rtt >= 0.0){	// rtt = 0.0 can not be filtered
	            	rtt = (float) 0.1;		// MINUS_ONE is down and >0 is up. so set 0.1 for ping every ip;
	            }
	            
	            if (rtt >= 0.0){ // up
	            	avgRttSeries.addOrUpdate(millisecond, rtt);
	            	// On a down-to-up change, points one millisecond earlier close the down band
	            	// at 1.0 and start the rtt line at 0, so the graph shows a step instead of a
	            	// slope.
	            	if(lastRtt < 0.0){	// last down, this up
	            		downTimeSeries.addOrUpdate(prevMillisecond, 1.0);
	            		downTimeSeries.addOrUpdate(millisecond, 0.0);
	            		avgRttSeries.addOrUpdate(prevMillisecond, 0.0);
	            	}
	            }else{	// down
	            	downTimeSeries.addOrUpdate(millisecond, 0.1);
	            	// The MAX_VALUE check keeps a down first row from being treated as a change
	            	// from up.
	            	if(lastRtt >= 0.0 && lastRtt != Integer.MAX_VALUE){	// last up, this down
	            		avgRttSeries.addOrUpdate(prevMillisecond, 0.0);
	            		downTimeSeries.addOrUpdate(prevMillisecond, 0.0);
	            	}
	            }
	           
	            /* the discontinuous timestamp */
	            if(lastTime > 0){
	            	long currInterval = time - lastTime;	              
	            	if(interval < 0)
	            		interval = currInterval;
            		else if(currInterval >= interval * 2){
            			avgRttSeries.addOrUpdate(new Millisecond(new Date(lastTime + 1)), 0.0);
	            		avgRttSeries.addOrUpdate(new Millisecond(new Date(time - 1)), 0.0);
            		}
	            }else
	            	ticksList.add(time);
	            lastTime = time;	            
	            lastRtt = rtt;	            
	        }
	        // The last row's time is added as the closing tick. With no rows this adds -1, while
	        // the returned count is 0.
	        ticksList.add(lastTime);
	        return avgRttSeries.getItemCount();
		}catch(SQLException se){
			_logger.error("getPingResult", se);
		}finally{
			DefaultConnection.closeConnection(conn, ps, rs);
		}
		return 0;

	}
	
	/**
	 * Get the top 10 rtt value from ping result table
	 * @return List<PingTimeData> which stores the name and ip and rtt
	 */
	public List<PingTimeData> getPingTime(){
		getNodesName();		
		List<PingTimeData> list = new ArrayList<PingTimeData>();
		Connection conn = DefaultConnection.getConnection();
		// Rows with rtt -1 (down) are left out of the average; the rows are ordered by highest
		// average first.
		String sql = "select ip_c, avg(rtt_c) as avg_rtt, probe_id_c from topo_ping_result where rtt_c > -1 group by ip_c, probe_id_c order by avg_rtt DESC";
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			int count = 0;
			while(rs.next()){
				String ip = rs.getString(1);
				int rtt_c = rs.getInt(2);
				long probe_id_c = rs.getLong(3);
				String name = (String)_pingName.get(ip);
				// IPs that have no display name in the current topology are skipped and do not
				// count toward the limit of 10.
				if(name != null){
					PingTimeData ping = new PingTimeData(name, ip, rtt_c, probe_id_c);
					if(ServerPropertiesFile.isMaster()){
						// The probe ID is narrowed to int before the lookup.
						ping.setProbeName(ProbeDao.getInstance().getProbe(Integer.parseInt(String.valueOf(probe_id_c))).getName());
					}
					list.add(ping);
					count = count + 1;
					if(count == 10)	//Only list top 10
						break;
				}
			}
			return list;
		}catch(Exception e){
			_logger.error("getPingTime", e);
		}finally{
			DefaultConnection.closeConnection(conn, ps, rs);
		}
		return list;
	}
	
	/**
	 * Refresh the hash map from ip address to display name
	 */
	public void getNodesName(){	
		// The name map is rebuilt from scratch, so IPs that are no longer in the topology are
		// removed.
		if(_pingName != null)
			_pingName.clear();
		Set beans = GraphDao.createData().getAllBeans();
        if(beans != null && !beans.isEmpty()){
        	Object[] objs = beans.toArray();
        	for(int i=0; i<objs.length; i++){
        		NetworkNodeBean bean = (NetworkNodeBean)objs[i];
        		if(!(bean instanceof Subnet)){
					NetworkInterface[] intfs = bean.getInterfaces();          
	                for(int j=0; j<intfs.length; j++){						
						// Each interface is cast to EthernetInterface, so any other interface type
						// on a non-subnet node throws ClassCastException.
						String ip = ((EthernetInterface)intfs[j]).getIpAddress();
	                	_pingName.put(ip, bean.getDisplayName());
	                }
            	}
        	}
        }
	}

}
