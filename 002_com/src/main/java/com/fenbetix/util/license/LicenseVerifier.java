/*
 * Checks a signed license file and whether its properties fit the running machine. verify splits
 * the file into a properties section, a BASE64 public key and a BASE64 signature, fills the
 * caller's Properties, and checks the SHA1withDSA signature over the properties text.
 * verfiyProperties then checks those properties in a fixed order: expiration grace period, host
 * name or MAC, user, then OS. Host and MAC lookups run system commands (ifconfig, ipconfig, uname,
 * hostname) and parse their output.
 */
package com.fenbetix.util.license;

import com.fenbetix.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.security.PublicKey;
import java.security.Signature;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is the main entry point for license verifier tool.
 *
 */
public class LicenseVerifier {
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, matching System.currentTimeMillis units.
	 */
	public static final long ONE_DAY = 1 * 24 * 60 * 60 * 1000;

	/**
	 * 35 days, about 3,024,000,000 ms: how long after its expiration a license still passes.
	 */
	public static final long PERIOD = 35 * ONE_DAY;

	public static void main(String[] args) {
		
		// Without exactly one argument, only a fixed host name is checked and the result is
		// discarded.
		if (args.length != 1) {
			try {
				verifyHostOrMac("MacBook-Pro");
			} catch (IOException e) {

			}
			return;
		}

		Properties properties = new Properties();

		// The properties are filled while parsing, so the check below runs on them even when the
		// signature fails.
		boolean verify = verify(args[0], properties);

		System.out.println("Verify :" + verify);

		try {
			verfiyProperties(properties);
		} catch (Exception e1) {

			e1.printStackTrace();
		}
	} 

	/**
	 * get if the user runs on windows
	 */
	public static boolean isWindows(){
		String os = System.getProperty("os.name") ; 
		// Case-insensitive substring match on os.name; isLinux and isOsX work the same way.
		return os.toUpperCase().indexOf("WINDOWS") >=0 ;   
	}

	 public static boolean isLinux(){
	        String os = System.getProperty("os.name") ;
	        return os.toUpperCase().indexOf("LINUX") >=0 ;  
	    }
	
	 public static boolean isOsX() {
	        String os = System.getProperty("os.name") ;
	        return os.toUpperCase().indexOf("MAC OS X") >=0 ;
	    }
	 
	/**
	 * Passes false, so the user-name check is not skipped.
	 */
	public static boolean verfiyProperties(Properties properties) throws IOException {
		return verfiyProperties(properties, false);
	}
	
	public static HashSet getUnixMacAddresses() throws IOException {
		HashSet resultSet;
		//Try /sbin first, then whatever is on the path
		String cmd = "/sbin/ifconfig";
		resultSet = getMacsFromCommand(cmd);
		// Only an empty result triggers the PATH fallback; the fallback may also return an empty
		// set.
		if (resultSet.size() == 0) {//something is wrong, try another cmd
			cmd = "ifconfig";
			resultSet = getMacsFromCommand(cmd);
		}
		return resultSet;
	}
	
	/*
	 * Collects the MAC addresses printed by the given command.
	 * Octets may have one or two hex digits and be separated by '-' or ':'.
	 */
	private static HashSet getMacsFromCommand(String cmd) throws IOException {
		BufferedReader br;
		HashSet resultSet = new HashSet();
		// Only standard output is read; the error stream is never consumed.
		Process p = Runtime.getRuntime().exec(cmd);

		br = new BufferedReader(new InputStreamReader(p.getInputStream()));

		while (true) {
			String temp = br.readLine();
			if (temp == null) {
				break;
			}

			Matcher matcher = Pattern.compile("(([0-9a-fA-F]){1,2}[-:]){5}([0-9a-fA-F]){1,2}").matcher(temp);
			boolean matchFound = matcher.find();
			int end = -1;
			while (matchFound) {
				end = matcher.end();
				// skip matches followed by another separator, they are longer than a MAC
				if (end == temp.length() || (temp.charAt(end) != ':' && temp.charAt(end) != '-')) {
					// Normalised to dash-separated upper case, e.g. "aa:bb:cc:dd:ee:ff" becomes
					// "AA-BB-CC-DD-EE-FF", so set lookups are case-insensitive.
					String str = temp.substring(matcher.start(), matcher.end()).replace(':', '-');
					resultSet.add(str.toUpperCase());
				}
				matchFound = matcher.find();
			}
		}
		
		Iterator it = resultSet.iterator();

		while (it.hasNext()) {

			Log.info("Found MACs: " + it.next());
		}

		br.close();

		return resultSet;
	}


	/**
	 * Get set of MAC addresses on Windows
	 * 
	 * @return
	 * @throws IOException 
	 */
	public static HashSet getWindowsMacAddresses() throws IOException {
		String cmd = "ipconfig /all"; 
		return getMacsFromCommand(cmd);
	}

	/**
	 * A null OS entry matches any platform. Entries match by substring, so "win,lin" fits both
	 * Windows and Linux; platforms other than the three known ones always pass.
	 */
	private static boolean matchesOs(String licenseForOs) {
		if (licenseForOs == null) {
			return true;
		}

		if (isWindows()) {
			if (licenseForOs.toLowerCase().indexOf("win") < 0) {
				return false;
			}
		} else if (isLinux()) {
			if (licenseForOs.toLowerCase().indexOf("lin") < 0) {
				return false;
			}
		}else if (isOsX()) {
	           if (licenseForOs.toLowerCase().indexOf("mac") < 0) {
	                return false;
	            }   
		}
		return true;
	}



	/**
	 * A 17-character value with separators at indexes 2 and 5 is taken as a MAC and looked up
	 * among local interfaces; any other value is compared with the local host name.
	 */
	public static boolean verifyHostOrMac(String licenseHostOrMac) throws IOException {


		//1. Check if it is MAC

		if (licenseHostOrMac.trim().length() == 17
				&& (licenseHostOrMac.charAt(2) == '-' ||
						licenseHostOrMac.charAt(2) == ':')
						&& (licenseHostOrMac.charAt(5) == '-' ||
								licenseHostOrMac.charAt(5) == ':')) {
			// E.g. "00:1A:2B:3C:4D:5E" becomes "00-1A-2B-3C-4D-5E", the form getMacsFromCommand
			// stores.
			licenseHostOrMac = licenseHostOrMac.replace(':', '-');

			if (isWindows()) {
				try {
					HashSet macsSet = getWindowsMacAddresses();
					if (macsSet.contains(licenseHostOrMac.toUpperCase())) {
						return true;

					} else {
						Log.error("Couldn't find MAC:" + licenseHostOrMac);
						return false;
					}
				} catch (Exception ex) {
					Log.error("Can't get local host info");
					return false;
				}

			} else {
				try {
					HashSet macsSet = getUnixMacAddresses();
					if (macsSet.contains(licenseHostOrMac.toUpperCase())) {
						return true;

					} else {
						Log.error("Couldn't find MAC:" + licenseHostOrMac);
						return false;
					}
				} catch (Exception ex) {
					Log.error("Cant get local host info (linux)");
					return false;

				}

			}
		}
		
		String localHost = null;
		
		try {
			// The resolver is tried first; the command fallbacks below run only when it throws.
			localHost = InetAddress.getLocalHost().getHostName();
			Log.info("localhost:" + localHost);
		} catch (Exception ex) {

		}
		
		if (localHost == null && isOsX()) {
	           localHost = getFirstLineOfCommand(new String[]{"uname", "-n"});
			
	    }
		
		if(localHost == null && isLinux()){//if can't get host use uname
			localHost = getFirstLineOfCommand(new String[]{"uname", "-n"});
		}

		if(localHost == null && isWindows()){
			localHost = getFirstLineOfCommand(new String[]{"hostname"});
		}
		
		if (localHost == null) {
			Log.error("Can't resolve host name");

		}

		// Only the part before the first dot is compared on both sides, so "build01.corp" matches
		// "BUILD01"; a leading dot (ind == 0) is kept.
		int ind = localHost.indexOf(".");

		if (ind > 0) {
			localHost = localHost.substring(0, ind);
		}

		ind = licenseHostOrMac.indexOf(".");

		if (ind > 0) {
			licenseHostOrMac = licenseHostOrMac.substring(0, ind);
		}
		if (!licenseHostOrMac.equalsIgnoreCase(localHost)) {
			Log.info("localhost: <" + localHost
					+ ">; name in license: <" + licenseHostOrMac + ">.");
			return false;
		} else {
			return true;
		}

	}



	/**
	 * Checks run in order and the first failure returns false. licenseJustLoaded skips only the
	 * user-name check.
	 */
	public static boolean verfiyProperties(Properties properties, boolean licenseJustLoaded) throws IOException {

		/**
		 * 1. check expiration
		 * 
		 */
		String strExpiration = properties.getProperty("expiration");

		if (strExpiration != null) {
			long now = System.currentTimeMillis();
			long expirationTime = Long.parseLong(strExpiration);

			// Expiration is in epoch milliseconds, and the license fails only once now is more
			// than PERIOD past it. E.g. 36 days after expiration gives 36 > 35, so false; 10 days
			// after still passes.
			long timeToExpire = now - expirationTime;

			if (timeToExpire > PERIOD) {
				Log.info("Expiry time error");
				return false;
			}
		}

		/**
		 * 2. compare host
		 */

		Properties sysProperties = System.getProperties();

		String hostName = properties.getProperty("hostname");
		String userName = properties.getProperty("user");
		
		if (!verifyHostOrMac(hostName)) {
			Log.info("Host names do not match."
					+ " hostname in license file:" + hostName);
			return false;

		}

		if(!licenseJustLoaded){
			String localUser = sysProperties.getProperty("user.name");

			if (!userName.equalsIgnoreCase(localUser)) {
				Log.info("User name do not match."
						+ " User in license:" + userName + "; current user:" + localUser);
				return false;
			}
		}
		/**
		 * 3. check os

			//Possible win, linux, and mac
		 */
		String osName = properties.getProperty("os");

		if (!matchesOs(osName)) {
			Log.info("OS doesn't match");
			return false;
		}

		return true;
	}

	/**
	 * Fills properties from the first section and returns true only if the signature checks out;
	 * any exception, such as a property line without '=', yields false.
	 */
	public static boolean verify(String fileName, Properties properties) {

		String markerLocal = KeyUtils.getMarker();
		try {

			BufferedReader reader = new BufferedReader(new FileReader(fileName));

			StringBuffer sb = new StringBuffer();

			byte[] data = null;
			byte[] key = null;
			byte[] sign = null;

			// Section index: 0 is the properties (signed data), 1 is the BASE64 public key, 2 and
			// later is the BASE64 signature.
			int seq = 0; //0 - data, 1 - key

			while (true) {
				String temp = reader.readLine();
				if (temp == null && markerLocal != null) {
					break;
				}
				
				temp = temp.trim();
				
				if(temp.length() == 0 && markerLocal != null){
					continue;
				}

				if (temp.startsWith("#")&& markerLocal != null) {
					continue;
				}

				// Each delimiter line closes the current section and starts the next.
				if (temp.startsWith(KeyUtils.DELIMITER_STR)) {

					if (seq == 0) {
						data = sb.toString().getBytes(KeyUtils.ISO);
					} else if (seq == 1) {
						key = sb.toString().getBytes(KeyUtils.ISO);
						if(key == null){
							Log.error("Verifying. Data is null");
							
						}
						key = KeyUtils.base64Decode(key);
					}


					// The delimiter line itself is never added to any section.
					sb.setLength(0);
					seq++;
					if(markerLocal != null ){
						continue;
					}
				}
				
				
				// Split at the first '=', e.g. "hostname = box1" gives key "hostname" and value
				// "box1".
				if (seq == 0) {
					int keyDelimeter = temp.indexOf("=");
					properties.put(temp.substring(0, keyDelimeter).trim(),
							temp.substring(keyDelimeter + 1).trim());
				}
				

				// Lines are stored trimmed, each with "\n", so the signed bytes are the normalised
				// text, not the raw file.
				sb.append(temp).append("\n");
				
				if (markerLocal == null) {
					break;
				}
			}

			// Whatever follows the second delimiter is taken as the signature.
			byte[] dataBytes = sb.toString().getBytes(KeyUtils.ISO);

			dataBytes = KeyUtils.base64Decode(dataBytes);

			reader.close();

			PublicKey publicKey = (PublicKey) KeyUtils.loadKey(key, true);

			// The algorithm and provider must match the ones that signed the data, and the data is
			// the raw properties text, not BASE64.
			Signature sig = Signature.getInstance("SHA1withDSA", "SUN");
			sig.initVerify(publicKey);

			sig.update(data, 0, data.length);

			boolean result = sig.verify(dataBytes);

			return result;

		} catch (Exception e) {
			Log.error(e);
			return false;
		}
	}


	/**
	 * Returns the first output line, or null when the command prints nothing.
	 */
	public static String getFirstLineOfCommand(String[] cmds) throws IOException {

        String firstLine = null;
        Process process = null;
        BufferedReader br = null;

        try {
            // The array form runs the program directly, without a shell.
            process = Runtime.getRuntime().exec(cmds);
            br = new BufferedReader(new InputStreamReader(process.getInputStream()),
                                    128);
            firstLine = br.readLine();
        } finally {
            // Close failures are ignored so destroy always runs once the process was started.
            if (process != null) {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e1) {
                    }
                }

                try {
                    process.getErrorStream().close();
                } catch (IOException e) {
                }

                try {
                    process.getOutputStream().close();
                } catch (IOException e) {
                }
                process.destroy();
            }
            
        }

        return firstLine;
    }
	
}
