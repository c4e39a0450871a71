package com.bratavik.server.util;

import com.bratavik.common.util.LockResponse;
import com.bratavik.common.util.RemoteTarget;
import com.bratavik.common.util.callback.ICallbackClient;

/**
 * Management interface that SystemStatus implements for remote clients.
 */
public interface SystemStatusMBean {

	/**
	 * The error code in the response tells the caller whether the edit lock was granted.
	 */
	public LockResponse lockEditMode(ICallbackClient client);

	public String getIpAddress();

	public String getPortNum();

	public void setIpAddress(String intIP);

	public void setPortNum(String portNum);

	public String[] getServerIpAddresses();
	
	public boolean isReachable(String addr);
	
	public void ping(RemoteTarget target) throws Exception;

	public void traceRoute(RemoteTarget target) throws Exception;
	
	public boolean reportError(String error);
	
	public void echo();
	

}
