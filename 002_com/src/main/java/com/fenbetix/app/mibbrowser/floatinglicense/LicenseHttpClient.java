package com.fenbetix.app.mibbrowser.floatinglicense;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Sends license parameters to an HTTP URL and returns the response body as UTF-8 text. POST sends
 * them as a form-encoded body and GET as a query string. Both paths go through encode, which
 * URL-encodes each key and value, and send, which sets timeouts, writes any body and reads the
 * input or error stream. setSSL sets JVM-wide trust store properties, so they apply to every later
 * HTTPS connection in the process.
 */
public class LicenseHttpClient implements Serializable {

	public static void setSSL(String absoluteFileName, String trustStorePassword) {
		System.setProperty("javax.net.ssl.trustStore", absoluteFileName);
		System.setProperty("javax.net.ssl.trustStorePassword", trustStorePassword);
	}

	public static String sendRequestAndGetResponseByPostMode(String urlString, Properties parameters)
			{
		// Uses 30 000 ms as both the connect and the read timeout.
		return sendRequestAndGetResponseByPostMode(urlString, parameters, 30 * 1000);
	}

	public static String sendRequestAndGetResponseByPostMode(String urlString, Properties parameters, int timeout)
			{
		return send(urlString, "POST", encode(parameters), timeout);
	}
	

	public static String sendRequestAndGetResponseByGetMode(String urlString, Properties parameters)
			{
		return send(urlString + "?" + encode(parameters), "GET", null, 30 * 1000);
	}

	private static String encode(Properties parameters) {
		StringBuffer sb = new StringBuffer();
		try {
			for (Iterator it = parameters.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				// Puts '&' only between pairs, e.g. a=1 and b="x y" become "a=1&b=x+y", in the
				// order the Properties map iterates.
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(e.getKey().toString(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue().toString(), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 support is required of every Java platform, so this checked exception is only
			// wrapped as unchecked.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** The body of the server's answer, or "no response" when there is none. */
	private static String send(String urlString, String method, String body, int timeout) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			// A null body marks a GET, so no output stream is opened.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Status 400 and above is read from the error stream, so the server's error text is
			// still returned; a null stream is handled by the loop guard.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Stops when read returns -1 at end of stream.
			for (int n; in != null && (n = in.read(buf)) > 0;)
				result.write(buf, 0, n);
			if (in != null)
				in.close();
			return result.toString("UTF-8");
		} catch (Exception e) {
			// Any failure, including a timeout, yields the literal "no response", which callers
			// cannot tell apart from a server that sent that text.
			return "no response";
		}
	}

}
