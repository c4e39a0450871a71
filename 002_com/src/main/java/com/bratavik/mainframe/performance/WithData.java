package com.bratavik.mainframe.performance;

/**
 * Used to represent that a class includes the performance data
 * of a host.
 *
 */
public interface WithData
{
	public String getHost();

	/**
	 * Receives the performance data for the host returned by getHost.
	 */
	public void setData(Object[] data);
}
