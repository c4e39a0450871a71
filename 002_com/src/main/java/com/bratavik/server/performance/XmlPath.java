/*
 * Resolves performance configuration files in the conf directory under the application server
 * home, so key "a.xml" maps to home/conf/a.xml; a missing file gives a lastModified of 0.
 * getConfXmlKey only prefixes "performance." to the key.
 */
package com.bratavik.server.performance;

import com.bratavik.common.util.AppUtil;

import java.io.File;

public class XmlPath {

	private XmlPath() {
	}

	public static String getConfXmlKey(String key) {
		return "performance." + key;
	}

	public static String getConfXmlPath(String key) {
		StringBuffer sb = new StringBuffer(AppUtil.getAppServerHomeDirectory());
		sb.append(File.separator);
		sb.append("conf");
		sb.append(File.separator);
		sb.append(key);
		return sb.toString();
	}

	public static long getConfLastModified(String key) {
		String path = getConfXmlPath(key);
		return new File(path).lastModified();
	}
	
	public static byte[] getConfXmlByte(String key) {
		String path = getConfXmlPath(key);
		return AppUtil.file2bytes(path);
	}
}
