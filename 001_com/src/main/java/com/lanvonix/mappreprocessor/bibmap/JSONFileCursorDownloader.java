package com.lanvonix.mappreprocessor.bibmap;

import java.io.IOException;
import java.util.Map;

/**
 * Downloader of an API that pages through results with a cursor: each page returns the cursor of
 * the next page.
 */
public abstract class JSONFileCursorDownloader extends JSONFileAdvancedDownloader {
	private String cursor;

	@Override
	public void reset() {
		cursor = null;
	}

	@Override
	public boolean downloadQuery(String queryString, int pageSize) throws IOException {
		int nItemObjects = getNItemObjects();
		return isLastPage(nItemObjects, pageSize, downloadQuery(queryString, pageSize, cursor));
	}

	@Override
	public boolean downloadQuery(Map<String, Object> queryString, int pageSize) throws IOException {
		int nItemObjects = getNItemObjects();
		return isLastPage(nItemObjects, pageSize, downloadQuery(queryString, pageSize, cursor));
	}

	/**
	 * Downloads the page at a cursor (null for the first page).
	 *
	 * @return cursor of the next page
	 */
	public abstract String downloadQuery(String queryString, int pageSize, String cursor) throws IOException;

	public abstract String downloadQuery(Map<String, Object> queryString, int pageSize, String cursor) throws IOException;

	private boolean isLastPage(int nItemObjects, int pageSize, String nextCursor) {
		// A short page, or a cursor that does not move on, ends the paging.
		boolean lastPage = (getNItemObjects() - nItemObjects < pageSize) || (nextCursor == null) || nextCursor.equals(cursor);
		cursor = nextCursor;
		return lastPage;
	}
}
