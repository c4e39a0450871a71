/*
 * Runs a RADIUS monitor check: it authenticates a configured user against a remote RADIUS server
 * with PAP and reports the round-trip time and the server's reply message. startExecuting checks
 * that the requested result types belong to RADIUS. authenticateRadius then loads the remote host
 * by the id in the first query parameter, builds a jradius client and access request, and collects
 * one ResultValue per result type in a map keyed by type id. Failures after the host is found fill
 * every requested type with an error code instead of throwing.
 */
package com.bratavik.server.performance;

import com.nornero.performance.IExecutorParameter;
import com.nornero.performance.IQueryExecutor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.server.util.ServerBundle;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jradius.client.RadiusClient;
import net.jradius.client.auth.PAPAuthenticator;
import net.jradius.dictionary.Attr_UserName;
import net.jradius.dictionary.Attr_UserPassword;
import net.jradius.packet.AccessAccept;
import net.jradius.packet.AccessRequest;
import net.jradius.packet.RadiusRequest;
import net.jradius.packet.RadiusResponse;
import net.jradius.packet.attribute.AttributeFactory;
import net.jradius.packet.attribute.AttributeList;

import org.apache.log4j.Logger;

public class RadiusExecutor extends AbstractExecutor implements IQueryExecutor{

	protected static Logger _logger = Logger.getLogger(LogFileExecutor.class.getName());
	//error messages
	private static final long RADIUS_UNKNOWN_HOST = ServerBundle.getParsedMessage("RADIUS_UNKNOWN_HOST");
	private static final long RADIUS_AUTHENTICATOR_ERROR = ServerBundle.getParsedMessage("RADIUS_AUTHENTICATOR_ERROR");
	private static final long RADIUS_EXCEPTION = ServerBundle.getParsedMessage("RADIUS_EXCEPTION");
	/**
	 * These result type ids are resolved once when the class loads; if the lookup fails, the error
	 * is only logged and both ids stay 0.
	 */
	private static int RADIUS_RTT,RADIUS_CONTENT_MATCH;
	
	static{
		try{
			RADIUS_RTT = ExecutorHelper.getId("RADIUS_RTT");
			RADIUS_CONTENT_MATCH = ExecutorHelper.getId("RADIUS_CONTENT_MATCH");
		}catch(Exception ignore){
			_logger.error(ignore);
		}
	}

	@Override
	public ResultValue[] startExecuting(IExecutorParameter iexecutor){
		QueryParameter qparam = iexecutor.getQueryParameter();
		List valueList = iexecutor.getResultTypeValues();
		int resultOfMonitorId = iexecutor.getMonitorId();
		int[]resultArray = PerformanceServerUtil.getResultTypes(valueList);
		// The check runs only when PerformanceServerUtil.isOurCategory accepts the requested types
		// against the two RADIUS ids; otherwise the call throws.
		if(PerformanceServerUtil.isOurCategory(resultArray,new int[]{RADIUS_RTT,RADIUS_CONTENT_MATCH})){		    
		    return authenticateRadius(qparam,valueList,resultArray,resultOfMonitorId);
		}
		throw new IllegalArgumentException("No such result types "+resultArray);
	}
	
	protected ResultValue[] authenticateRadius(QueryParameter qparam, List valueList, int[] resultArray, int resultOfMonitorId){
		RemoteHost rhost = null;
		try{
			// A missing or non-numeric host id, or a failed lookup, is only logged here; rhost
			// then stays null and the next check throws.
			long hostId = Long.parseLong(qparam.get(0).toString());
			rhost = RemoteHostProcessor.getRemoteHostByHostId(hostId);
		}catch(Exception e){
			_logger.error(e);			
		}
		if(rhost == null)
			throw new IllegalArgumentException("Radius remote host is not found.");		    
	    Map resultMap = new HashMap();
	    RadiusClient radiusClient = null;
	    try{
	        long startTime = System.currentTimeMillis();
	        AttributeFactory.loadAttributeDictionary("net.jradius.dictionary.AttributeDictionaryImpl");
	        // Following the jradius constructor, the second query parameter is the shared secret
	        // and the fourth is the timeout, while the ports come from the remote host's auth_port
	        // and acct_port values.
	        radiusClient = new RadiusClient(InetAddress.getByName(rhost.getHostName()),
	                qparam.get(1).toString(), Integer.parseInt(rhost.getValue("auth_port").toString()),
	                Integer.parseInt(rhost.getValue("acct_port").toString()),
	                Integer.parseInt(qparam.get(3).toString()));
	        AttributeList al = new AttributeList();
		    al.add(new Attr_UserName(rhost.getUser()));
		    RadiusRequest request = new AccessRequest(radiusClient, al);
		    request.addAttribute(new Attr_UserPassword(rhost.getValue("password").toString()));
		    // The third query parameter is passed as the retry count of the authenticate call.
		    RadiusResponse response = radiusClient.authenticate((AccessRequest)request, new PAPAuthenticator(),
                    Integer.parseInt(qparam.get(2).toString()));
		    // attribute 18 is the Reply-Message
		    String replyMessage = (String)response.getAttributeValue(18);
		    if(replyMessage == null)
		    	replyMessage = "";
		    if(response instanceof AccessAccept){
	            // Round-trip time is the milliseconds since startTime, so it also covers loading
	            // the dictionary and building the client: a start at 1000 and a reply at 1150 give
	            // 150.
	            resultMap.put(RADIUS_RTT, QueryFactory.createResultValueObject(RADIUS_RTT,
			    		"N", System.currentTimeMillis() - startTime));

	            resultMap.put(RADIUS_CONTENT_MATCH, QueryFactory.createResultValueObject(RADIUS_CONTENT_MATCH,
	                    "N", replyMessage));			
		    }
		    else{
		        // Any response other than AccessAccept marks every requested type with the
		        // authenticator error.
		        PerformanceServerUtil.putErrors(resultMap,resultArray,RADIUS_AUTHENTICATOR_ERROR);
		    }
		} catch (UnknownHostException e) {
		    _logger.info("Radius",e);
		    this._errorbuf.append(e);
	        PerformanceServerUtil.putErrors(resultMap,resultArray,RADIUS_UNKNOWN_HOST);
		} catch (Exception e) {
		    _logger.info("Radius",e);
		    this._errorbuf.append(e);
		    PerformanceServerUtil.putErrors(resultMap,resultArray, RADIUS_EXCEPTION);
		} finally {
		    // Once the client has been created, it is closed on every path.
		    if(radiusClient != null)
		        radiusClient.close();
		}		
		return PerformanceServerUtil.getResultValues(resultArray,resultMap);
	}
}
