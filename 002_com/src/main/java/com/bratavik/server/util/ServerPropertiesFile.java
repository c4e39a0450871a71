package com.bratavik.server.util;

import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Properties;

/**
 * Holds server.properties for the whole process; it is filled once by the static initializer and
 * shared through static methods only.
 */
public final class ServerPropertiesFile {
	private static Properties _prop = new Properties();

	public static final String DATABASE = "database";
	/**
	 * Whether the trap receiver is activated
	 */
	public static final String TRAP_RECEIVER = "trapReceiver";

	/**
	 * Database commands
	 */
	public static final String DATABASE_CMD_WINDOWS = "databaseCommandOnWindows";
	public static final String DATABASE_CMD_UNIX = "databaseCommandOnUnix";

	/**
	 * MSP role
	 */
	public static final String MSP_ROLE = "msp.role";
	
	/**
	 * Edition
	 */
	public static final String EDITION = "edition";
	

	/**
	 * Built from the home directory at class load, so the path is fixed before loadProperties runs
	 * in the static block below.
	 */
	public static final String SERVER_PROP_FILE = getAppServerHomeDirectory()
			+ "/conf/server.properties";

	static {
		// Must follow the SERVER_PROP_FILE initializer, because static initializers run in source
		// order and the path would otherwise still be null.
		loadProperties();
	}

	private ServerPropertiesFile() {
	}

	public static String getProperty(String key) {
		return _prop.getProperty(key);
	}

	public static void setProperty(String key, String value) {
		_prop.setProperty(key, value);
	}

	/**
	 * Reads the raw string, so a missing key is handed to StringUtil.getBool as null.
	 */
	public static boolean isEnabled(String key) {
		return StringUtil.getBool(_prop.getProperty(key));
	}

	private static String getCodeSourceLocation() {
		try {
			return URLDecoder.decode(ServerPropertiesFile.class
					.getProtectionDomain().getCodeSource().getLocation()
					.getFile());
		} catch (Exception e) {
			// A null result makes getAppServerHomeDirectory fail in the File constructor.
			return null;
		}
	}

	public static String getAppServerHomeDirectory() {
		// When the "appserver" system property is set, home is two levels above the code source
		// location. For example, /app/lib/x.jar gives /app.
		if (System.getProperty("appserver") != null) {
			String path = getCodeSourceLocation();
			return new File(path).getParentFile().getParentFile()
					.getAbsolutePath();
		}

		return AppUtil.getAppServerHomeDirectory();
	}

	/**
	 * Writes each entry as a plain key=value line, the same simple format that loadProperties
	 * reads. Write errors are ignored.
	 */
	public static void save() {
		FileWriter writer;
		try {
			writer = new FileWriter(SERVER_PROP_FILE);
			for (String key : _prop.stringPropertyNames()) {
				writer.write(key + "=" + _prop.getProperty(key)
						+ System.getProperty("line.separator"));
			}
			writer.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Splits each line at the first '=' only. For "a=b=c", the key is "a" and the value is "b=c".
	 * Lines without '=' are skipped, and no trimming or comment handling is done.
	 */
	private static void loadProperties() {
		String filePath = SERVER_PROP_FILE;
		BufferedReader in;
		try {
			in = new BufferedReader(new FileReader(filePath));
			do {
				String str = in.readLine();
				if (str == null) {
					break;
				}

				int index = str.indexOf("=");
				if (index < 0) {
					continue;
				}

				String key = str.substring(0, index);
				String value = str.substring(index + 1);
				_prop.put(key, value);
			} while (true);

			in.close();
		} catch (IOException e) {
			// A missing or unreadable file leaves the properties empty, so every getProperty
			// returns null.
			System.err.println("Can't find Config file :" + filePath);
		}
	}

	public static boolean isMspEdition() {
		return "msp".equals(ServerPropertiesFile.getProperty(EDITION));
	}

	public static boolean isMaster() {
		return "master".equals(ServerPropertiesFile.getProperty(MSP_ROLE));
	}
}
