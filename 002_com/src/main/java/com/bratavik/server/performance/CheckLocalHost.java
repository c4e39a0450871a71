package com.bratavik.server.performance;

import com.bratavik.common.util.RmiResponse;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/** This class contains static routines used to determine if
 *  a host is actually the local host.
 */
public class CheckLocalHost {

	private static final Logger _logger = Logger.getLogger(CheckLocalHost.class.getName());
	
    /**
     * check if a host is actually the local host.
     * @return boolean mean a given host is the local host
     */
	public static boolean checkLocalHost(String host, RmiResponse response) {
        boolean isLocalHost = false;

        // In mode 0, the first name match returns at once. In other modes, every name check still
        // runs, but any match gives the same true result.
        int mode = ExecutorHelper.getModeCode();

        try {
            // Throws UnknownHostException when the local host name cannot be resolved. The catch
            // below then returns false.
            InetAddress localAddress = InetAddress.getLocalHost();

            // Check for localhost string in host name
            if("localhost".equalsIgnoreCase(host.trim())) {
            	isLocalHost = true;
                if(mode == 0) {
                    return isLocalHost;
                }
            }
            // Check the client host name
            if(localAddress.getHostName().trim().equalsIgnoreCase(host.trim())) {
            	isLocalHost = true;
                if(mode == 0) {
                    return isLocalHost;
                }
            }
            // Check the client canonical host name
            if(localAddress.getCanonicalHostName().trim().equalsIgnoreCase(host.trim())) {
            	isLocalHost = true;
                if(mode == 0) {
                    return isLocalHost;
                }
            }

            // Else check for host ip address
            if(localAddress.getHostAddress().trim().equalsIgnoreCase(host.trim())) {
                // An IP address match returns true in every mode.
                return true;
            }
            return isLocalHost;
        } catch(UnknownHostException uhe) {
            // A null response is allowed. The error is then only logged.
            if(response != null) {
                response.setValue(Boolean.FALSE);
                response.setErrorMessage(uhe.getMessage());
            }
            _logger.error("Check localhost Exception: " + uhe.getMessage());
        }

        return isLocalHost;
    }
}
