package com.bratavik.server.discovery;

import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.ModelUtil;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.net.NetworkUtils;
import com.bratavik.server.util.JNbtstat;
import com.bratavik.server.util.JPing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * <code>ActiveDeviceChecker</code> class is the utility for discovery
 * to check whether a device is alive using arp command capture and others
 */
public class ActiveDeviceChecker implements Serializable {
	private static final Logger _logger = Logger.getLogger(ActiveDeviceChecker.class.getName());
	
	public static final String WINDOW_ARP_A = "arp -a";
	public static final String LINUX_ARP_N = "arp -n";
	public static final String OSX_ARP_N_A = "arp -n -a";
	
	//key is LAN ip, value is MAC
	private Hashtable<String, String> _cachedIP2Macs = new Hashtable<String, String>();
	
	public ActiveDeviceChecker (){
		resetArpCache();
	}
	
	/**
	 * Clears the cache and then reloads it from a fresh arp run; on an I/O failure the error is
	 * logged and the cache stays empty.
	 */
	public void resetArpCache(){
		_cachedIP2Macs.clear();
		try {
			runArpCommand();
			_logger.info("cached ips: " + _cachedIP2Macs);
		} catch (IOException e1) {
			_logger.error("", e1);
		}
	}
	
	private void runArpCommand() throws IOException{
		String cmd = getArpCommand();
		if (cmd == null){
			return;
		}
		Process p = Runtime.getRuntime().exec(cmd);
		parseArpOutput(p);
	}
	
	/**
	 * Returns null on any other OS, in which case no arp command runs and the cache stays empty.
	 */
	private String getArpCommand(){
		if (AppUtil.isWindows()) {
			return WINDOW_ARP_A;
		}
		
		if (AppUtil.isLinux()){
			return LINUX_ARP_N;
		}
		
		if (AppUtil.isOsX()){
			return OSX_ARP_N_A;
		}
			
		return null;
	}
	
	/**
	 * parse the output of the arp command and put each ip with its mac
	 * into the arp cache.
	 * @param p the running arp command
	 */
	private void parseArpOutput(Process p) throws IOException{
		InputStream is = p.getInputStream();

        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        
        String line = null;
        
        boolean isLinux = AppUtil.isLinux();
        
        // Windows output has the MAC in column 1 and Linux output in column 2, with the IP in
        // column 0. Lines with at most two tokens and lines with an invalid MAC are skipped.
        if (AppUtil.isWindows() || isLinux){
	        while ((line = br.readLine()) != null) {
	        	StringTokenizer tokens = new StringTokenizer(line);
	        	String[] sTokens = new String[tokens.countTokens()];
	        	int i = 0;
	           while (tokens.hasMoreTokens()) {
	            	sTokens[i++] = tokens.nextToken();
	            }
	           if (sTokens.length > 2) {
	            	int macIndex = isLinux ? 2 : 1;
					String mac = sTokens[macIndex];// 00-11-11-11-11-11
					if (NetworkUtils.isValidMac(mac)){
						int ipIndex = 0;
						String ip = sTokens[ipIndex]; //192.168.1.1
						_cachedIP2Macs.put(ip, mac);
					}
	            }
	        }
        } 
        else if (AppUtil.isOsX()){
	        while ((line = br.readLine()) != null) {
	        	StringTokenizer tokens = new StringTokenizer(line);
	        	String[] sTokens = new String[tokens.countTokens()];
	        	int i = 0;
	        	while (tokens.hasMoreTokens()) {
	        		sTokens[i++] = tokens.nextToken();
	        	}
	        	// Line no 1 which is a header is not applicable.
	        	// It only has 1st,2nd and 3rd tokens
	        	if (sTokens.length > 3) {
	        		String ip = sTokens[1];// (10.0.0.1)
					ip = ip.substring((ip.indexOf('(')+1),(ip.indexOf(')')));
	        		String mac = sTokens[3];// 0:11:22:aa:bb:cc when the mac
	        		// address has single digit in a pair, osx removes the leading '0'
	        		// from the second token
					mac = normalizeMac(mac);
					if (null != mac){
						_cachedIP2Macs.put(ip, mac);
					}
	        	} 
	        }
        }
        // The reader is closed only when parsing finishes normally; if readLine throws, it stays
        // open.
        br.close();
	}
   /**
    * This method normalizes the mac address. This is 
    * particularly required in case of OS X where the mac
    * address has single digit in a pair. OSX removes the 
    * leading '0' from it. e.g., 4-5a-b1-c2-d3-e4 is mac 
    * address acquired in ArpCache. It needs to be changed to
    * 04-5A-B1-C2-D3-E4.
    * 
    * @param mac Ethernet mac address
    * @return normalized mac address
    */
	private String normalizeMac(String mac){
		String temp = mac.replaceAll(":", "-");
		String [] val = temp.split("-");
		// Anything other than six groups, for example an "(incomplete)" entry, yields null and is
		// left out of the cache.
		if ( val.length != 6 ) {
			return null;
		} else {
			return formatMac(temp);
		}
  }
  /**
   *  This method formats the mac address and returns 
   *  it into a uniform format.
   *	@param mac mac address separated by '-'; single digit pairs get a
   *   leading '0' and characters are upper-cased.
   */
  private String formatMac ( String mac ) {
	  // For example, 4-5a-b1-c2-d3-e4 becomes 04-5A-B1-C2-D3-E4.
	  String newMac = "";
	  String[] tempToken = mac.split("-");
	  int len = tempToken.length;
	  for ( int idx = 0; idx < len; idx++ ) {
		  if( tempToken[idx].length() == 1 ) {
			  tempToken[idx] = "0".concat(tempToken[idx]);
		  }
		  if ( idx < len - 1 ) {
			  newMac += tempToken[idx] + "-";
		  } else {
			  newMac += tempToken[idx];
		  }
	  }
	  return newMac.toUpperCase();
  }
	/**
	 * @param ip not null
	 * @param timeout
	 * @return true if ip is active
	 */
	public boolean isActive(String ip, int timeout) {
		//use ping first
		int rtt = JPing.getRtt(ip, timeout);
		// The checks go from cheapest to most expensive: ping, then NetBIOS, then the ARP cache.
		// Any one succeeding counts as active.
		if (rtt != -1) {
			return true;
		}
		
		//ping fails, use net bios command
		if (JNbtstat.getNbInfo(ip) != null) {
			// getNbInfo is called again here just to build the log message.
			_logger.info(JNbtstat.getNbInfo(ip) + ". Nbtstat ok: " + ip);
			return true;
		}
		
		//both fails, use ARP cached IP
		if (isCachedIP(ip)) {
			return true;
		}
		return false;
	}
	
	private boolean isCachedIP(String ip){
		return _cachedIP2Macs.containsKey(ip);
	}
	
	public void addCacheItem(String ip, String mac){
		_cachedIP2Macs.put(ip, mac);
	}
	
	public void addArpCache(SnmpSession session){
		boolean again = DiscoveryOptions.shouldContinue();
	  	// This is the ipNetToMedia table; column 1 holds physical addresses and column 2 holds IP
	  	// addresses, matched up row by row.
	  	String ipNet2MediaTableOID = ".1.3.6.1.2.1.4.22";
  		try {
	  		SnmpTableModel table = session.snmpGetTable(ipNet2MediaTableOID);
	  		_logger.info("ipNet2MediaTable of " + session.getTarget().getHost());
	  		if (table == null || table.getRowCount() <= 0) {
	  			return;
	  		}
	  		SnmpVarBind[] macs = table.getColumn(1); //column index is 1
	  		SnmpVarBind[] ips = table.getColumn(2); //column index is 2
	  		for (int i = 0, n = macs.length; i < n; ++i) {
	  			String mac = ModelUtil.varBind2String(macs[i]);
	  			_logger.info("mac = " + mac);
	  			// The whole scan stops once discovery no longer wants to continue; this is read
	  			// once, before the loop starts.
	  			if (!again){
	  				return;
	  			}
	  			if (NetworkUtils.isValidMac(mac)){
	  				String ip = ModelUtil.varBind2String(ips[i]);
	  				_logger.info(ip);
	  				addCacheItem(ip, mac);
	  			}
	  		}
  		} catch (IOException e) {
  			// Unreachable agents are logged only at debug level, and the cache keeps whatever it
  			// had before.
  			_logger.debug("cannot access " + session.getTarget());
  		}
	}
	
	/**
	 * @param ip not null
	 * @return mac for ip
	 */
	public String getMac(String ip){
		return _cachedIP2Macs.get(ip);
	}

	public void completeMac(NetworkNodeBean node) {
		boolean again = DiscoveryOptions.shouldStop();
		NetworkInterface[] nis = node.getInterfaces();
		if (nis != null){
			for (int i = 0; i < nis.length; ++i){
				if (nis[i] instanceof EthernetInterface){
					EthernetInterface ni = (EthernetInterface) nis[i];
					// Only Ethernet interfaces with an empty MAC are filled in; a MAC the
					// interface already has is never overwritten.
					if (ni.getMacAddress().length() == 0){
						String mac = getMac(ni.getIpAddress());
						if (mac != null){
							ni.setMacAddress(mac);
						}
					}
				}
				// If a stop was requested before the loop, only the first interface is processed.
				if (again){
					break;
				}
			}
		}
	}
}
