/*
 * Describes one remote method call (name, parameter types, arguments, id) that is serialized and
 * posted to a master over SSL. Callers fill it through the setters, then invoke sends it with the
 * probe's current comet session and turns the reply into a Response. Static members hold a call
 * counter and an id array shared by all instances.
 */
package com.bratavik.server.msp.util;

import com.bratavik.common.msp.Response;
import com.bratavik.common.msp.Serializer;
import com.bratavik.server.msp.probe.CometClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.net.URL;

import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

public class Call {
	
	private static final Logger _logger = Logger.getLogger(Call.class.getName());
	 public static final String INVALID_SESSION = "<invalid/>";
	
    /**
     * Shared by all instances; increaseCount is synchronized so concurrent increments are not
     * lost.
     */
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

    public String getMethodName() {
        return _methodName;
    }

    public Class[] getParameterTypes() {
        return _parameterTypes;
    }

    public Object[] getParameters() {
        return _parameters;
    }

    /**
     * Invokes the call at the master's URL, with the session of this probe's comet connection. A
     * call that fails or is refused gives an unsuccessful response.
     * 
     * @param key key
     * 
     * @return response
     */
    public Response invoke(String key) {
        // Starts as an empty Response so every failure path below still returns an object.
        Response response = new Response();
        try {
            String session = CometClient.getSessionID();
            URL url = new URL(key);
            // Host and port come from the key URL; the path and session travel in the request line
            // instead.
            Socket socket = SSLSocketFactory.getDefault().createSocket(url.getHost(), url.getPort());
            try {
                Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
                // The request line carries the path and session id; the serialized Call follows on
                // the same stream.
                out.write("POST " + url.getPath() + "?session=" + session + "\n");
                Serializer.INSTANCE.write(out, this);
                Object reply = Serializer.INSTANCE.read(new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")));
                // Any other reply type leaves the default Response in place.
                if (reply instanceof Response) {
                    response = (Response) reply;
                }
            } finally {
                socket.close();
            }
        } catch (Exception e) {
            // Logged under the method name; the exception is not rethrown.
            _logger.error(_methodName, e);
        }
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
