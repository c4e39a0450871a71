package com.bratavik.server.msp.util;

import com.bratavik.common.msp.Response;

import org.apache.log4j.Logger;

public class Call {
	
	private static final Logger _logger = Logger.getLogger(Call.class.getName());
	 public static final String INVALID_SESSION = "<invalid/>";
	
    private static int _count = 0;

    private int _id;
    private String _methodName;
    private Class[] _parameterTypes;
    private Object[] _parameters;
    

    private static int[] idCache = null;
    
    static {
        setIdCache(null);
    }    
    
    /**
     * Sets method name.
     * 
     * @param aMethodName method name
     */
    public void setMethodName(String aMethodName) {
        _methodName = aMethodName;
    }

    /**
     * Sets parameter types.
     * 
     * @param aParameterTypes parameter types
     */
    public void setParameterTypes(Class[] aParameterTypes) {
        _parameterTypes = aParameterTypes;
    }

    /**
     * Sets parameters.
     * 
     * @param aParameters parameters
     */
    public void setParameters(Object[] aParameters) {
        _parameters = aParameters;
    }

    /**
     * Invokes the call.
     * 
     * @param key key
     * 
     * @return response
     */
    public Response invoke(String key) {
        Response response = new Response();
        return response;
    }
    
    public int getId(){
    	return _id;
    }
    
    public void setId(int id){
    	_id = id;
    }

    public static synchronized void increaseCount(){
    	_count++;
    }
    
    public static void setIdCache(int[] ids){
    	idCache = ids;
    }
    
    public static int[] getIdCache(){
    	return idCache;
    }
}
