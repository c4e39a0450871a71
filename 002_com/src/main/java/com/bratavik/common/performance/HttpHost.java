package com.bratavik.common.performance;

import java.net.URI;
import java.util.List;

/**
 * This class represents Host attribute from HTTP Monitor.
 */
public class HttpHost implements IProtocolHost {
	/**
	 * Construct an HttpHost instance.
	 */
	public HttpHost() {
	}

	/**
	 * Retrieve host attribute in HTTP Monitor.
	 * @param param Protocol parameter
	 * @param id The id that can be ignored.
	 * @return The hosts of all URLs.
	 */
	public String getHost(QueryParameter param,long id) {
		return getHttpHost(param);
	}

	/**
	 * Retrieve the hosts of all URLs, separated by the host delimiter.
	 * @param param Protocol parameter.
	 * @return The hosts of all URLs.
	 */
	public String getHttpHost(QueryParameter param) {
		StringBuffer sb = new StringBuffer();
		// Each entry is a list whose first item is itself a list holding the URL string.
		List paramList = param.getList();
		try {
			//Host name from all URLs need to be included here.
			for (int i = 0, size = paramList.size(); i < size; i++) {
			    String urlString = getUrlAt((List)paramList.get(i), 0);
                URI url = new URI(urlString);
                // getHost can be null for a URI without a host, and the text "null" is then
                // appended.
                sb.append(url.getHost());
				// A delimiter goes only between hosts, so two URLs give "a<delim>b".
				if (i != size - 1)
					MonitorHost.appendDelimiter(sb);
			}
		}catch (Exception e) {
			// Any failure in the loop, including an index, cast or syntax error, is reported as
			// this exception, and the cause is dropped.
			throw new IllegalArgumentException("URL parsed exception occured");
		}
		return sb.toString();
	}

	/**
	 * Retrieve URL at specified index.
	 * @param paramList The list of Parameters. 
	 * @param index The index of the list.
	 * @return The string value of the URL.
	 */
	private String getUrlAt(List paramList, int index) {
        return ((List)paramList.get(index)).get(0).toString();
	}

}
