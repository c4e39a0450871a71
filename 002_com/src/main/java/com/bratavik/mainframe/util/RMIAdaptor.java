/*
 * Carries remote method calls to a server over a plaintext gRPC channel on port 9503 and delivers
 * calls the server pushes back. The constructor builds the channel, a blocking and an async stub,
 * and a subscribe stream under a random ID, then schedules the idle echo. invoke and notifyOther
 * send each argument as a type name plus serialized bytes and return the deserialized first reply
 * value; on a gRPC failure they rebuild the channel and throw RemoteException. Pushed messages are
 * routed by class name to a global callback listener and by method name through reflection.
 */
package com.bratavik.mainframe.util;

import com.bratavik.common.performance.ProtocolQueryResult;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.CommonUtil;
import com.bratavik.common.util.RpcCallGrpc;
import com.bratavik.common.util.RpcReply;
import com.bratavik.common.util.RpcRequest;
import com.bratavik.common.util.callback.IListener;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.performance.MonitorGraphComponent;
import com.bratavik.mainframe.trapreceiver.TrapCallbackClient.TrapCallbackListener;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;

import java.rmi.RemoteException;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.apache.log4j.Logger;

public class RMIAdaptor
{
	
	static final Logger _logger = Logger.getLogger(RMIAdaptor.class.getName());
    
    private RpcCallGrpc.RpcCallBlockingStub blockingStub;
    
    private RpcCallGrpc.RpcCallStub asyncStub;
	
	private String _serverIpAddress;
	
	private ManagedChannel _channel;
	
	/**
	 * Generated once by ensureSubscribed and kept across channel rebuilds, so invoke keeps sending
	 * the same ID and the stream reopens under it.
	 */
	private String _subscriberID;
	
	public RMIAdaptor(String serverIpAddress)
	{
	    _serverIpAddress = serverIpAddress;
	    
	    initChannel();
	    startEchoTimer();
	}
	
	private void initChannel() 
	{
		_logger.info("To establish grpc connection");
		_channel = ManagedChannelBuilder.forTarget(_serverIpAddress+":9503").usePlaintext().build();
		blockingStub = RpcCallGrpc.newBlockingStub(_channel);
		asyncStub = RpcCallGrpc.newStub(_channel);
		ensureSubscribed();
	}
	
	public Object invoke(String name, String method, Object[] params, String[] types) throws RemoteException
    {
        // A malformed name is swallowed and leaves objName null; the overload below then fails on
        // name.toString() with a NullPointerException rather than a RemoteException.
        ObjectName objName = null;
        try
        {
            objName = new ObjectName(name);
        }
        catch (MalformedObjectNameException e)
        {
        }
        
        return invoke(objName, method, params, types);
    }
	
    public Object invoke(ObjectName name, String method, Object[] params, String[] types) throws RemoteException
    {
    	String strName = name.toString();
        RpcRequest.Builder builder = RpcRequest.newBuilder();
        builder.setId(_subscriberID);
        // types needs at least as many entries as params, paired by index; null params sends a
        // request with no values.
        if(params != null) {
        	int i = 0;
        	try {
        		for (i = 0; i < params.length; i++ )
        		{
        			builder.addTypes(types[i]);
        			builder.addValuesBytes(CommonUtil.serializeIt(params[i]));
        		}
        	}catch (StatusRuntimeException e) {
        		throw wrapError(e);
        	}
        }
             
        RpcRequest request = builder.setName(strName).setMethod(method).build();
        RpcReply reply = null;
        try {
        	reply = blockingStub.callMethod(request);
        	_lastTime = System.currentTimeMillis();
        	int retCode = reply.getStatus();
        	try {
        		// A status of 1 opens a new subscribe stream under the same ID.
        		if(retCode == 1) {
            		ensureSubscribed();
            	}
        	}catch (StatusRuntimeException e) {
        		throw wrapError(e);
        	}
        	
        }catch (StatusRuntimeException e) {
        	_logger.warn("grpc connection error", e);
        	try {
        		// The old channel is shut down with up to 5 seconds' wait, a new channel and
        		// subscription are built, and only then is the error thrown; this call is not
        		// retried.
        		if(_channel != null) {
            		_channel.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
            	}
			} catch (Exception e2) {
			}
        	initChannel();
        	throw new RemoteException("grpc connection error", e);
        }
        
        
    	return deserializeReply(reply);
    }
    
    public Object notifyOther(String method, Object[] params, String[] types) throws RemoteException
    {
        String APPLICATION_KEY = SwingUtil.getAppKey();
        
        RpcRequest.Builder builder = RpcRequest.newBuilder();
        boolean named = true;
        if(params != null) 
        {
        	int i = 0;
        	try 
        	{
        		for (i = 0; i < params.length; i++ )
                {
                    builder.addTypes(types[i]);
                    builder.addValuesBytes(CommonUtil.serializeIt(params[i]));
                    if ( null == APPLICATION_KEY )
                    {
                        // without a key only the first value is sent and the request stays unnamed
                        named = false;
                        break;
                    }
                }
        	}
        	catch (StatusRuntimeException e) 
        	{
        		throw wrapError(e);
        	}
        }
        
        if (named)
        {
            builder.setName(getSubscriberID()).setMethod(method);
        }
        RpcRequest request = builder.build();
        RpcReply reply = null;
        try {
        	reply = blockingStub.notifyOthers(request);
        } catch (StatusRuntimeException e) {
			try {
				_channel.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
				
			} catch (InterruptedException e1) {
			}
			initChannel();
			throw new RemoteException("grpc notify error", e);
		}

    	return deserializeReply(reply);
    }
    
    public String getSubscriberID()
    {
        return _subscriberID;
    }
    
    private String ensureSubscribed()
    {
    	if(_subscriberID == null) 
    	{
    		// Seeded with the current time and made non-negative, e.g. -42 becomes 42;
    		// Long.MIN_VALUE cannot be negated and would stay negative.
    		long id = new Random(System.currentTimeMillis()).nextLong();
    		if ( id < 0 )
    		{
    			id = -id;
    		}
    		_subscriberID = String.valueOf(id);
    	}
    	RpcRequest request = RpcRequest.newBuilder().setName(_subscriberID).build();
    	// Each call opens another stream; nothing here cancels a previous one.
    	asyncStub.subscribe(request, new StreamObserver<RpcReply>() {

			@Override
			public void onNext(RpcReply arg0) 
			{
				String APPLICATION_KEY = SwingUtil.getAppKey();
				
				_lastTime = System.currentTimeMillis();
				String className = arg0.getClassName();
				IListener listener = null;
				String methodName = null;
				Object[] args = null;
				Class[] paramTypes = null;
				
				// Listener lookup uses the class name carried by the message; with no global
				// callback client it stays null and nothing is dispatched.
				if(Startup.getGlobalCallbackClient() != null)
					listener = Startup.getGlobalCallbackClient().getListener(className);
				int i = 0;
				int paramSize = arg0.getValuesCount();
				if(paramSize <= 0)
				{
					return;
				}
				// the first value is the method name, the rest are its serialized arguments
				methodName = arg0.getValues(0);
				// Values after the first become arguments, e.g. three values give a method name
				// and two arguments.
				if(paramSize > 1)
				{
					args = new Object[paramSize-1];

					try
					{
						for ( i = 1; i < paramSize; i++ )
					    {
							if ( null == APPLICATION_KEY )
				            {
				                break;
				            }
				            args[i-1] = CommonUtil.deserializeIt(arg0.getValuesBytes(i).toByteArray());
				        }
					}
					catch (Exception e){
						throw e;
					}
					
					// Types are the arguments' runtime classes, so the reflective lookup below
					// finds only methods declared with exactly those types, not supertypes or
					// primitives.
					paramTypes = new Class[args.length];
					for(i=0; i<args.length; i++)
					{
					    try
					    {
							if(null == APPLICATION_KEY)
						    {
							    return;
						    }
							if(args[i] != null)
								paramTypes[i] = args[i].getClass();
						}
					    catch (Exception e)

					    {
						    throw e;
					    }
					}					
				}
				if(listener == null)
					return;

				try
				{
				    // Two calls skip reflection by casting the listener and the first argument
				    // directly: addTrap for TrapCallbackClient messages, and updateGraph for any
				    // class.
				    if(className.equals("TrapCallbackClient") && "addTrap".equals(methodName))
					{
					    ((TrapCallbackListener)listener).addTrap((TrapObject)args[0]);

						if(null != APPLICATION_KEY)
						{
							return;
						}
					}
					if("updateGraph".equals(methodName))
					{
						((MonitorGraphComponent.GraphListener)listener).updateGraph((ProtocolQueryResult)args[0]);

						if(null != APPLICATION_KEY)
						{
							return;
						}
					}
					if(methodName.length() > 0)
					{
						listener.getClass().getMethod(methodName, paramTypes).invoke(listener, args);

						if(null != APPLICATION_KEY)
						{
							return;
						}
					}
					listener.getClass().getMethod(methodName, Object[].class).invoke(listener, args);
				}
				catch (Exception e)
				{
					// Failures in casting, method lookup or invocation are only logged; the
					// message is dropped.
					_logger.error(e);
				}
			}

			@Override
			public void onError(Throwable arg0) {
				// Only logs; a new stream opens only when initChannel runs again or a reply
				// reports status 1.
				_logger.warn("grpc onerror", arg0);
			}

			@Override
			public void onCompleted() {
				
			}});
    	return _subscriberID;
    }

	
	private Object deserializeReply(RpcReply reply) {
		
		return  CommonUtil.deserializeIt(reply.getValuesBytes(0).toByteArray());
	}
	
	/**
	 * One thread shared by every instance; the default factory makes it non-daemon and nothing
	 * here shuts it down.
	 */
	private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	
	static long _lastTime = System.currentTimeMillis();
	
	static ObjectName OBJ_NAME;
	
	static {
		try {
			OBJ_NAME = new ObjectName("nMaster:service=SystemStatus");
		} catch (MalformedObjectNameException e1) {
		}
	}
	
	// sends an echo call when nothing was exchanged with the server for a minute
	private static void startEchoTimer() {
		Runnable task = new Runnable() {

			public void run() {
				long now = System.currentTimeMillis();
				// Checked every 60 seconds after a 10 second start, so traffic at 11 s reads as 59
				// s idle at the 70 s check and first triggers an echo at 130 s.
				if(now - _lastTime > 60 * 1000) 
				{
					_lastTime = now;
					try {
						// Sent with no arguments through the adaptor from
						// JNDIClient.getRMIAdaptor(); the clock is already reset, so a failed echo
						// waits another idle minute.
						JNDIClient.getRMIAdaptor().invoke(OBJ_NAME,
								"echo", null, null);
					} catch (Exception e) {
						_logger.error("echo", e);
					}
				}
			}
		};
		scheduler.scheduleAtFixedRate(task,
				10, 60, TimeUnit.SECONDS);
	}
	
	private  static StatusRuntimeException wrapError(StatusRuntimeException e) 
	{
		return e;
	}
}
