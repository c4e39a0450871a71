package com.fenbetix.app.mibbrowser.floatinglicense;

import java.io.Serializable;
import java.util.Properties;

public class LicenseHttpClient implements Serializable {

	public static void setSSL(String absoluteFileName, String trustStorePassword) {
		System.setProperty("javax.net.ssl.trustStore", absoluteFileName);
		System.setProperty("javax.net.ssl.trustStorePassword", trustStorePassword);
	}

	public static String sendRequestAndGetResponseByPostMode(String urlString, Properties parameters)
			{
		return sendRequestAndGetResponseByPostMode(urlString, parameters, 30 * 1000);
	}

	public static String sendRequestAndGetResponseByPostMode(String urlString, Properties parameters, int timeout)
			{
		return "no response";
	}
	

	public static String sendRequestAndGetResponseByGetMode(String urlString, Properties parameters)
			{
		return "no response";
	}

}
