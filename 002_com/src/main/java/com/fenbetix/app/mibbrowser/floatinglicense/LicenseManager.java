package com.fenbetix.app.mibbrowser.floatinglicense;

import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Properties;
import java.util.Timer;

/**
 * The client side of the floating licence: the licence server's address (kept in the config
 * directory), the requests to it and the licence it granted.
 */
public class LicenseManager {
	public static final String SETTINGS_FILE = "floatinglicense.properties";
	public static final String REQUEST_PATH = "/floatinglicense";

	private static String _serverIP;
	private static String _serverPort;
	private static String _longValidDays;
	private static long _expireTime;
	private static Timer _renewTimer;

	static {
		Properties props = new Properties();
		File f = new File(MibBrowserUtil.getConfigDirectory(), SETTINGS_FILE);
		if (f.exists()) {
			try {
				InputStream in = new FileInputStream(f);
				props.load(in);
				in.close();
			} catch (IOException e) {
				Log.error(e);
			}
		}
		_serverIP = props.getProperty("serverIP", "");
		_serverPort = props.getProperty("serverPort", "");
		_longValidDays = props.getProperty("longValidTime", "30");
	}

	public static String getServerIP() {
		return _serverIP;
	}

	public static void setServerIP(String ip) {
		_serverIP = ip;
	}

	public static String getServerPort() {
		return _serverPort;
	}

	public static void setServerPort(String port) {
		_serverPort = port;
	}

	public static String getLongValidDays() {
		return _longValidDays;
	}

	public static void setLongValidDays(String days) {
		_longValidDays = days;
	}

	/** When the granted licence ends (milliseconds), or 0 without one. */
	public static long getExpireTime() {
		return _expireTime;
	}

	public static void saveFloatingLicenseServerSetting(Properties props) throws IOException {
		OutputStream out = new FileOutputStream(new File(MibBrowserUtil.getConfigDirectory(), SETTINGS_FILE));
		props.store(out, null);
		out.close();
	}

	/**
	 * Sends a request of the given LicenseRequestMode to the licence server and shows its answer.
	 * Returns the LicenseResponseCode.
	 */
	public static int requestLicense(int mode) {
		Properties params = new Properties();
		ClientInfo.makeParameter(params, mode);
		String response = LicenseHttpClient.sendRequestAndGetResponseByPostMode(
				"http://" + _serverIP + ":" + _serverPort + REQUEST_PATH, params);
		int code = LicenseResponseCode.SERVER_NO_RESPONSE;
		Properties answer = new Properties();
		try {
			answer.load(new StringReader(response == null ? "" : response));
			code = Integer.parseInt(answer.getProperty("code", "" + LicenseResponseCode.SERVER_NO_RESPONSE).trim());
		} catch (Exception e) {
			Log.error("Floating license server answer: " + response);
		}
		if (code == LicenseResponseCode.REQUEST_SUCCESS && mode != LicenseRequestMode.REVOKE_LICENSE) {
			long validHours = Long.parseLong(answer.getProperty("validHours", "1").trim());
			_expireTime = System.currentTimeMillis() + TimeUtil.convertHourValidTimeToMillisecond(validHours);
			scheduleRenewal(Long.parseLong(answer.getProperty("renewMinutes", "30").trim()));
		} else if (code == LicenseResponseCode.REQUEST_SUCCESS || code == LicenseResponseCode.INVALID_LICENSE) {
			_expireTime = 0;
			if (_renewTimer != null)
				_renewTimer.cancel();
		}
		if (mode != LicenseRequestMode.RENEW_CURRENT_LICENSE || code != LicenseResponseCode.REQUEST_SUCCESS)
			LicenseInfoDialogs.showResponseInfoDialog(code);
		return code;
	}

	private static synchronized void scheduleRenewal(long minutes) {
		if (_renewTimer != null)
			_renewTimer.cancel();
		_renewTimer = new Timer(true);
		long interval = TimeUtil.convertMinuteIntervalToMillisecond(minutes);
		_renewTimer.schedule(new LicenseTask("renewLicenseTask"), interval, interval);
	}
}
