package com.lanvonix.mappreprocessor.bibmap;

import java.io.IOException;
import java.util.Map;

/**
 * Downloader of an API that is searched by a query and returns the results page by page.
 */
public abstract class JSONFileAdvancedDownloader extends JSONFileDownloader {

	/**
	 * Starts the paging of the next query at its first page. The items downloaded so far are kept.
	 */
	public abstract void reset();

	/**
	 * Downloads the next page of the results of a query.
	 *
	 * @param queryString  query
	 * @param pageSize  number of results per page
	 * @return true if this was the last page
	 * @throws IOException
	 */
	public abstract boolean downloadQuery(String queryString, int pageSize) throws IOException;

	public abstract boolean downloadQuery(Map<String, Object> queryString, int pageSize) throws IOException;

	public abstract int getNResultsQuery(String queryString) throws IOException;

	public abstract int getNResultsQuery(Map<String, Object> queryString) throws IOException;
}
