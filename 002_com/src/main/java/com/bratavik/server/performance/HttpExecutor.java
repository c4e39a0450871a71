package com.bratavik.server.performance;

import com.nornero.performance.IExecutorParameter;
import com.nornero.performance.IQueryExecutor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.performance.ThreeDParameter;
import com.bratavik.server.util.ServerBundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Performs an HTTP query: requests the pages of the monitor's rows in turn, each row holding, as
 * the monitor export writes them, the URL, timeout (ms), retries, method (ThreeDParameter's
 * METHODS), authentication (0: basic, with server type, user, password, host and domain), proxy
 * (0: with address and port) and form (0: with name and value pairs). The times are summed over
 * the pages; the content of the last page is matched.
 */
public class HttpExecutor extends AbstractExecutor implements IQueryExecutor {
	private static Logger _logger = Logger.getLogger(HttpExecutor.class.getName());

	private static final long HTTP_ERROR = ServerBundle.getParsedMessage("HTTP_ERROR");
	private static final long HTTP_UNKNOWN_HOST = ServerBundle.getParsedMessage("PORT_UNKNOWN_HOST");
	private static final long HTTP_TIMEOUT = ServerBundle.getParsedMessage("PORT_TIMEOUT");
	private static final String[] METHOD_NAMES = { "GET", "POST", "HEAD", "OPTIONS", "PUT" };

	private static int HTTP_RESPONSE_TIME = ExecutorHelper.getId("HTTP_RESPONSE_TIME");
	private static int HTTP_DNS_TIME = ExecutorHelper.getId("HTTP_DNS_TIME");
	private static int HTTP_FIRST_BYTE_TIME = ExecutorHelper.getId("HTTP_FIRST_BYTE_TIME");
	private static int HTTP_BODY_TIME = ExecutorHelper.getId("HTTP_BODY_TIME");
	private static int HTTP_CONTENT_MATCH = ExecutorHelper.getId("HTTP_CONTENT_MATCH");

	public ResultValue[] startExecuting(IExecutorParameter parameter) throws Exception {
		List resultTypeValues = parameter.getResultTypeValues();
		int[] resultTypes = PerformanceServerUtil.getResultTypes(resultTypeValues);
		if (!PerformanceServerUtil.isOurCategory(resultTypes, new int[] { HTTP_RESPONSE_TIME, HTTP_DNS_TIME,
				HTTP_FIRST_BYTE_TIME, HTTP_BODY_TIME, HTTP_CONTENT_MATCH })) {
			throw new IllegalArgumentException("No such result types " + resultTypes);
		}
		Map<Integer, ResultValue> results = new HashMap<Integer, ResultValue>();
		HttpTime total = new HttpTime();
		String body = "";
		try {
			List rows = ((ThreeDParameter) parameter.getQueryParameter()).getList();
			for (int i = 0; i < rows.size(); i++) {
				HttpTime time = new HttpTime();
				body = request(items((List) rows.get(i)), time);
				total.setDNS(total.getDNS() + time.getDNS());
				total.setFirst(total.getFirst() + time.getFirst());
				total.setBody(total.getBody() + time.getBody());
			}
		} catch (java.net.UnknownHostException e) {
			_errorbuf.append(e);
			PerformanceServerUtil.putErrors(results, resultTypes, HTTP_UNKNOWN_HOST);
			return PerformanceServerUtil.getResultValues(resultTypes, results);
		} catch (java.net.SocketTimeoutException e) {
			_errorbuf.append(e);
			PerformanceServerUtil.putErrors(results, resultTypes, HTTP_TIMEOUT);
			return PerformanceServerUtil.getResultValues(resultTypes, results);
		} catch (Exception e) {
			_logger.info("HTTP query", e);
			_errorbuf.append(e);
			PerformanceServerUtil.putDynErrors(results, resultTypes, HTTP_ERROR, String.valueOf(e.getMessage()));
			return PerformanceServerUtil.getResultValues(resultTypes, results);
		}
		results.put(HTTP_DNS_TIME, QueryFactory.createResultValueObject(HTTP_DNS_TIME, "N", Long.valueOf(total.getDNS())));
		results.put(HTTP_FIRST_BYTE_TIME, QueryFactory.createResultValueObject(HTTP_FIRST_BYTE_TIME, "N",
				Long.valueOf(total.getFirst())));
		results.put(HTTP_BODY_TIME, QueryFactory.createResultValueObject(HTTP_BODY_TIME, "N", Long.valueOf(total.getBody())));
		results.put(HTTP_RESPONSE_TIME, QueryFactory.createResultValueObject(HTTP_RESPONSE_TIME, "N",
				Long.valueOf(total.getDNS() + total.getFirst() + total.getBody())));
		PerformanceServerUtil.putResults(results, body, resultTypeValues, HTTP_CONTENT_MATCH);
		return PerformanceServerUtil.getResultValues(resultTypes, results);
	}

	/**
	 * The items of a row's columns in order.
	 */
	private static List<String> items(List row) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < row.size(); i++) {
			Object column = row.get(i);
			if (column instanceof List) {
				for (Object item : (List) column) {
					items.add(String.valueOf(item));
				}
			} else {
				items.add(String.valueOf(column));
			}
		}
		return items;
	}

	private static String item(List<String> items, int index) {
		return index < items.size() ? items.get(index) : "";
	}

	/**
	 * Requests one page; gives its body, or throws when the server answers with an error status.
	 */
	private String request(List<String> row, HttpTime time) throws Exception {
		URL url = new URL(row.get(0).trim());
		int timeout = Integer.parseInt(item(row, 1).length() == 0 ? "30000" : item(row, 1));
		String method = METHOD_NAMES[Integer.parseInt(item(row, 3).length() == 0 ? "0" : item(row, 3))];
		int k = 5;
		String authorization = null;
		if ("0".equals(item(row, 4))) {
			String user = item(row, 6);
			if (item(row, 9).length() > 0) {
				user = item(row, 9) + "\\" + user;
			}
			authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + item(row, 7))
					.getBytes(StandardCharsets.UTF_8));
			k = 10;
		}
		Proxy proxy = Proxy.NO_PROXY;
		if ("0".equals(item(row, k))) {
			proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(item(row, k + 1), Integer.parseInt(item(row, k + 2))));
			k += 3;
		} else {
			k += 1;
		}
		StringBuffer form = new StringBuffer();
		if ("0".equals(item(row, k))) {
			for (int i = k + 1; i + 1 < row.size(); i += 2) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(row.get(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(row.get(i + 1), "UTF-8"));
			}
		}

		long start = System.currentTimeMillis();
		InetAddress.getByName(url.getHost());
		time.setDNS((int) (System.currentTimeMillis() - start));
		start = System.currentTimeMillis();
		HttpURLConnection connection = (HttpURLConnection) url.openConnection(proxy);
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setRequestMethod(method);
		String userAgent = PerformanceConfigProcessor.getUserAgent();
		if (userAgent != null) {
			connection.setRequestProperty("User-Agent", userAgent);
		}
		if (authorization != null) {
			connection.setRequestProperty("Authorization", authorization);
		}
		if (form.length() > 0) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		int status = connection.getResponseCode();
		time.setFirst((int) (System.currentTimeMillis() - start));
		if (status >= 400) {
			connection.disconnect();
			throw new IllegalStateException("HTTP " + status + " " + connection.getResponseMessage());
		}
		start = System.currentTimeMillis();
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		InputStream in = connection.getInputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			content.write(buffer, 0, n);
		}
		in.close();
		time.setBody((int) (System.currentTimeMillis() - start));
		String body = new String(content.toByteArray(), StandardCharsets.ISO_8859_1);
		String type = connection.getContentType();
		String charset = null;
		if (type != null && type.toLowerCase().indexOf(PerformanceServerUtil.CHARSET) != -1) {
			charset = type.substring(type.toLowerCase().indexOf(PerformanceServerUtil.CHARSET)
					+ PerformanceServerUtil.CHARSET.length()).split(";")[0].replace("\"", "").trim();
		} else {
			charset = PerformanceServerUtil.getContentCharset(body);
		}
		return charset == null ? body : new String(content.toByteArray(), charset);
	}
}
