/*
 * Works out a hardware address string once, when the class loads, and keeps it in a shared static
 * field. It first asks the Java network interfaces for the one that carries the local host's
 * address. If that yields nothing, it runs a system command chosen by operating system and scans
 * the output line by line. runCommand reads the first output line of a helper command for that
 * fallback.
 */
package com.fenbetix.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

class NetworkInfo {
	/**
	 * Filled during class initialisation and may be null when every lookup fails.
	 */
	static String _macAddress = getMacAddress();

	private static final String bytesToHex(byte[] b) {
		StringBuffer sb = new StringBuffer(b.length);
		for (int i = 0; i < b.length; i++) {
			String s = Integer.toHexString(0xff & b[i]);
			// Pads single-digit values so each byte gives two characters, e.g. byte 0x0A gives
			// "a", which becomes "0A".
			if (s.length() < 2) {
				sb.append(0);
			}
			sb.append(s.toUpperCase());
		}
		return sb.toString();
	}

	private static String findLocalMacAddress() {
		try {
			InetAddress localhost = InetAddress.getLocalHost();
			Enumeration del = NetworkInterface.getNetworkInterfaces();
			if (del == null) {
				return null;
			}
			while (del.hasMoreElements()) {
				NetworkInterface ni = (NetworkInterface) del.nextElement();
				Enumeration addresses = ni.getInetAddresses();
				boolean contains = false;
				while (addresses.hasMoreElements()) {
					InetAddress address = (InetAddress) addresses.nextElement();
					// Only an interface bound to the local host address is used; the others are
					// skipped.
					if (address.equals(localhost)) {
						contains = true;
						break;
					}
				}
				if (!contains) {
					continue;
				}

				// Looked up by reflection; a failure here, like any other exception in the loop,
				// ends the search with null.
				Method method = NetworkInterface.class
						.getMethod("getHardwareAddress");

				byte[] macByte = (byte[]) method.invoke(ni);
				// An interface with no hardware address is skipped, so a later matching interface
				// can still be tried.
				if (macByte == null) {
					continue;
				}
				return bytesToHex(macByte);
			}
		} catch (Exception ex) {
		}
		return null; // oops, no address
	}

	private static String getMacAddress() {
		String output = null;
		String uname = null;

		try {
			output = findLocalMacAddress();
			if (output != null) {
				return output;
			}

			String os = System.getProperty("os.name", "");
			Process macProcess = null;

			// Windows
			if (os.startsWith("Windows")) {
				String command[] = { "ipconfig", "/all" };
				macProcess = Runtime.getRuntime().exec(command, null);
			} else if (os.startsWith("Solaris") || os.startsWith("SunOS")) {
				// Solaris first needs the host name from uname -n; if that prints nothing, no
				// process runs and output stays null.
				uname = runCommand(new String[] { "uname", "-n" });

				if (uname != null) {
					String command[] = { "/usr/sbin/arp", uname };
					macProcess = Runtime.getRuntime().exec(command, null);
				}
			} else if (new File("/usr/sbin/lanscan").exists()) {
				// Other systems are chosen by which tool exists, with lanscan checked before
				// ifconfig.
				String command[] = { "/usr/sbin/lanscan" };
				macProcess = Runtime.getRuntime().exec(command, null);
			} else if (new File("/sbin/ifconfig").exists()) {
				String command[] = { "/sbin/ifconfig", "-a" };
				macProcess = Runtime.getRuntime().exec(command, null);
			}

			if (macProcess != null) {
				BufferedReader bufferedReader = null;
				try {

					bufferedReader = new BufferedReader(new InputStreamReader(
							macProcess.getInputStream()), 128);
					String line;
					// keep reading until a line yields a usable address
					while ((line = bufferedReader.readLine()) != null) {
						output = MacAddressNormalizer.normalize(line);
						// A line ends the scan only when normalising it gives a non-null value
						// whose HexShortParser.parseShort result is not 255; if no line qualifies,
						// output keeps the result for the last line read.
						if (output != null	&& HexShortParser.parseShort(output) != 255) {
							break;
						}
					}
				} catch (IOException e) {
				} finally {
					// Closes all three process streams and destroys the process even when reading
					// fails, so no child process or pipe is left open.
					if (macProcess != null) {
						if (bufferedReader != null) {
							try {
								bufferedReader.close();
							} catch (IOException e) {
							}
						}
						try {
							macProcess.getErrorStream().close();
						} catch (IOException ex) {
						}
						try {
							macProcess.getOutputStream().close();
						} catch (IOException ex) {
						}
						macProcess.destroy();
					}
				}
			}
		} catch (SecurityException ex) {
		} catch (IOException ex) {
		}

		// Colons are stripped only when one appears after the first character; the early return
		// above skips this step.
		if (output != null && output.indexOf(":") > 0) {
			output = StringUtil2.remove(output, ':');
		}
		return output;
	}

	/**
	 * Returns only the first output line, or null if the command prints nothing; a failure in exec
	 * propagates as IOException after the cleanup.
	 */
	static String runCommand(String[] command) throws IOException {
		String line = null;
		Process macProcess = null;
		BufferedReader bufferedReader = null;
		try {
			macProcess = Runtime.getRuntime().exec(command);
			bufferedReader = new BufferedReader(new InputStreamReader(
					macProcess.getInputStream()), 128);
			line = bufferedReader.readLine();
		} finally {
			if (macProcess != null) {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException e) {
					}
				}
				try {
					macProcess.getErrorStream().close();
				} catch (IOException ex) {
				}
				try {
					macProcess.getOutputStream().close();
				} catch (IOException ex) {
				}
				macProcess.destroy();
			}
		}

		return line;
	}

}
