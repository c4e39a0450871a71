/*
 * Fills an HTML license template with license and machine details, saves the result in the config
 * directory and opens it. processFile takes the template from the config directory or else from a
 * classpath resource, replaces the #...# tokens with LicenseManager data, host name, OS and Java
 * details, then writes the file and opens it through java.awt.Desktop or BrowserLauncher. doIt
 * applies this to the default template and output names.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.FileUtil2;
import org.bounce.util.BrowserLauncher;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.ResourceUtil;
import com.fenbetix.util.StringUtil2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.Properties;

public class LicenseWriter {

	public static void doIt() {
		processFile("licenseTemp.html", "license.html", null, null);
	}

	public static void processFile(String templateFile, String outFile, String holder, String email) {
		String out = FileUtil2.readFile( MibBrowserUtil.getConfigDirectory()+File.separator+templateFile);
		if (out == null) {
			// Fallback when the config-directory copy gives null; lines are appended without
			// separators, and a read error keeps the text read so far.
			BufferedReader reader = new BufferedReader(ResourceUtil.getResourceAsReader(templateFile));
			if (reader != null) {
				StringBuilder sb = new StringBuilder();
				try {
					String line;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
				} catch (IOException e) {
				}
				out = sb.toString();
			}
		}
		if (out == null) {
			Log.error("License template is null");
			return;
		}
		String userName = "";
		String orderNo = "";
		String company = "";
		String computerName = getComputerName();
		String macAddress = getMacAddress();
		String javaInfo = System.getProperty("os.name") + "." + System.getProperty("os.version") + ":" + System.getProperty("java.version");
		String version = "10.0.3802";

		// Without license data the email, order and company tokens become empty strings.
		Properties props = LicenseManager.getLicenseData();
		if (props != null) {
			userName = props.getProperty("email", "");
			orderNo = props.getProperty("order", "");
			company = props.getProperty("company", "");
		}

		out = StringUtil2.replaceString(out, "#EMAIL#", userName);
		out = StringUtil2.replaceString(out, "#ORDER#", orderNo);
		out = StringUtil2.replaceString(out, "#COMPANY#", company);
		out = StringUtil2.replaceString(out, "#COMPUTER#", computerName);
		out = StringUtil2.replaceString(out, "#MAC#", macAddress);
		out = StringUtil2.replaceString(out, "#OS#", javaInfo);
		out = StringUtil2.replaceString(out, "#VERSION#", version);
		out = StringUtil2.replaceString(out, "#ENTERPRISE#", "false");
		// The caller's own token is replaced last, with the email argument as its value.
		if (holder != null)
			out = StringUtil2.replaceString(out, holder, email);
		File file = new File( MibBrowserUtil.getConfigDirectory() +"/"+outFile );
		try {
			FileUtil2.writeFile(file.getAbsolutePath(), out);
			// When this flag is set the platform's default handler opens the file; otherwise
			// BrowserLauncher is given its path.
			if (AppContext.IS_JDK16) {
				// java.awt.Desktop is looked up reflectively so older JDKs still load this class
				Class<?> desktopClass = Class.forName("java.awt.Desktop");
				Object deskTop = desktopClass.getMethod("getDesktop").invoke(null);
				Method m = desktopClass.getMethod("open", File.class);
				m.invoke(deskTop, file);
			} else {
				BrowserLauncher.openURL(file.getAbsolutePath());
			}
		} catch (Exception e) {
			Log.error(e);
		}
	}

	private static String getMacAddress() {
		return "";
	}

	/**
	 * Returns the local host name up to its first dot, so "pc1.lan" becomes "pc1"; a name with no
	 * dot, or with a dot only at index 0, is kept whole, and any failure yields null.
	 */
	private static String getComputerName() {
		try {
			String computerName;
			InetAddress addr = InetAddress.getLocalHost();
			computerName = addr.getHostName();
			if (computerName == null) {
				Log.error("Can't resolve host name");
				return null;
			}
			int idxDotCom = computerName.indexOf(".");
			if (idxDotCom > 0)
				computerName = computerName.substring(0, idxDotCom);
			return computerName;
		} catch (Exception e) {
		}
		return null;
	}

	public static void main(String[] arg) {
		getMacAddress();
	}
}
