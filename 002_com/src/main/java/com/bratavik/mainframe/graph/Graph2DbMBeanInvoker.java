package com.bratavik.mainframe.graph;

import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.graph.GraphData;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;
import com.bratavik.server.util.MBeanUtil;

import java.rmi.RemoteException;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.apache.log4j.Logger;

/**
 * Class or Enum name__________➣➣ Graph2DbMBeanInvoker.java<br>
 * Description_________________➣➣ Graph 를 DB 에 저장하기 위한 인터페이스 class<br>
 **/
public class Graph2DbMBeanInvoker {

	private final static Logger _logger = Logger.getLogger(Graph2DbMBeanInvoker.class.getName());
	
	private static RMIAdaptor _adaptor;

	private static ObjectName _objectName = MBeanUtil.create("nMaster:service=Graph2Db");
	
	private Graph2DbMBeanInvoker() {
	}

	static {
		checkServer();
	}
	
	/**
	 * JNDI를 이용해서 RMI Adaptor 하나 가져온다.
	 */
	public static void checkServer() {
		// The adaptor is fetched lazily and kept once found, so a lookup that failed at class load
		// is retried on each call until one succeeds.
		if( _adaptor == null ) {
			try {
				_adaptor = JNDIClient.getRMIAdaptor();
			} catch (Exception e) {
				// A failed lookup is only logged, which leaves _adaptor null for the caller.
				_logger.error("checkServer", e);
			}
		}
	}
	
	/**
	 * Graph 저장 <br>
	 * @param data
	 * @return
	 */
	public static boolean saveGraph(GraphData data) {
		checkServer();
		String[] signature = { GraphData.class.getName() };
		Object[] params = { data };	
		try {
			// Any failure, including a null adaptor or a non-Boolean reply, is logged and reported
			// as false instead of being thrown.
			return (Boolean)_adaptor.invoke(_objectName, "saveGraph", params, signature);
		} catch (Exception e) {
			_logger.error(e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * 새로운 노드 등록 <br>
	 * @param ip
	 * @param hostName
	 * @param domain
	 * @param community
	 * @param isActive
	 * @return NetworkNodeBean
	 * @exception ReflectionException, 
		RemoteException,
		InstanceNotFoundException,
		MBeanException,
	 */
	public static NetworkNodeBean createNodeByActive(String ip, String hostName, String domain, ReadCommunity community, boolean isActive) 
			throws ReflectionException, RemoteException, InstanceNotFoundException, MBeanException {
		checkServer();
		
		// The signature must list the remote operation's parameter types in order; the primitive
		// boolean is named "boolean" even though the value travels boxed.
		String[] signature = { String.class.getName(), String.class.getName(), String.class.getName(), ReadCommunity.class.getName(), boolean.class.getName() };
		Object[] params = { ip, hostName, domain, community, isActive };	

		Object reply = _adaptor.invoke(_objectName, "createNodeInfoByIp", params, signature);
		
		// A reply that is not a NetworkNodeBean, including null, yields null rather than an
		// exception.
		if( reply instanceof NetworkNodeBean ) {
			return (NetworkNodeBean)reply;
		}
		
		return null;
	}
}
