/*
 * Pings each interface address of every device bean in turn, with retries, recording a
 * PingTimeData into a shared result set and, for each address that never answers, an Alarm into a
 * shared list. The proxy that starts it passes in both collections and reads them after the run;
 * setting the proxy's disable or discovery flag stops the run early.
 */
package com.bratavik.server.graphtodb;

import com.bratavik.common.alarm.Alarm;
import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.server.util.JPing;
import com.bratavik.server.util.ServerConfig;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class is used to schedule ping
 */
class SchedulePingThread implements Runnable{

	private List _result;	// List<Alarm>
	private int _timeout;
	private int _retries;	
	private Collection _beans;
	private Set _pingResult;
	final GraphScheduleExecutorProxy  outer;
	
	public SchedulePingThread(GraphScheduleExecutorProxy  outer, Collection beans, List result, int timeout, int retries, Set pingResult) {
		this.outer = outer;
		_beans = beans;
		_result = result;
		_timeout = timeout;
		_pingResult = pingResult;			
		_retries = retries;
	}

	public void run() {
		Iterator iter = _beans.iterator();  
        while(iter.hasNext()){
        	NetworkNodeBean bean = (NetworkNodeBean)iter.next();
        	if(bean instanceof DeviceBean){
        		NetworkInterface[] interfaces = bean.getInterfaces();
        		for(int i=0; i<interfaces.length; i++){
        			// Checked before each ping so either flag ends the run promptly; alarms
        			// already gathered stay in the list.
        			if(outer._isGraphScheduleDisable || outer._isDiscovery)
        				return;
        			String ip = ((EthernetInterface)interfaces[i]).getIpAddress();
        			boolean isSucceed = pingWithRetries(ip, _timeout, _retries);
        			if(!isSucceed){
        				_result.add(new Alarm(bean.getCustomerID(), bean.getID(), 
        						ip, System.currentTimeMillis()));
        			}	        				
        		}	        			
        	}        		        	
        }								
	}

	private boolean pingWithRetries(String ip, int timeout, int retries) {
		// Tries retries + 1 times, so retries = 2 allows three pings; the first answer stores its
		// rtt and ends the loop.
		for(int i = 0; i < retries + 1; i++){
			int rtt = JPing.getRtt(ip, timeout);
			if(rtt != GraphScheduleExecutorProxy.MINUS_ONE){					
				_pingResult.add(new PingTimeData(null, ip, rtt, ServerConfig.getProbeID()));
				return true;
			}
		}
		_pingResult.add(new PingTimeData(null, ip, GraphScheduleExecutorProxy.MINUS_ONE, ServerConfig.getProbeID()));
		return false;
	}
	
	public List getResult(){
		return _result;
	}

}
