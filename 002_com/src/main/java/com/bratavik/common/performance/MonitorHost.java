/*
 * Holds one schedule host as an id and an address string, where one string may name several hosts
 * joined by "; ". The static helpers split, test and build that delimited form. getMetricsHost
 * picks one host out of it by a number taken from a label. Equality and hashing use only the
 * address, and toRemoveDataForHostChanges compares two host lists by address.
 */
package com.bratavik.common.performance;

import com.bratavik.common.util.StringUtil;
import com.bratavik.server.msp.Command;

import java.io.Serializable;
import java.util.List;

public class MonitorHost implements Cloneable, Serializable
{

	public static final int	DEFAULT_SCHEDULE_HOST_ID= -1;

	private long			scheduleHostId;

	private String			ipAddress;

	public MonitorHost()
	{
		scheduleHostId= DEFAULT_SCHEDULE_HOST_ID;
		ipAddress= "";
	}

	public MonitorHost(long scheduleHostId, String ipAddress)
	{
		this.scheduleHostId= DEFAULT_SCHEDULE_HOST_ID;
		this.ipAddress= "";
		this.scheduleHostId= scheduleHostId;
		this.ipAddress= ipAddress;
	}

	public MonitorHost(String ipAddress)
	{
		this(DEFAULT_SCHEDULE_HOST_ID, ipAddress);
	}

	public void setScheduleHostId(long scheduleHostId)
	{
		this.scheduleHostId= scheduleHostId;
	}

	public long getScheduleHostId()
	{
		return scheduleHostId;
	}

	public void setIpAddress(String ipAddress)
	{
		this.ipAddress= ipAddress;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}

	public String[] getDelimiterHost()
	{
		return getDelimiterHosts(ipAddress);
	}

	public boolean isMultiHosts()
	{
		return isMultiHosts(ipAddress);
	}

	public String getMetricsHost(String hostNumber)
	{
		return getMetricsHost(ipAddress, hostNumber);
	}

	/**
	 * The string from StringUtil.extractDigits is parsed as an int and reduced by 1. A value of
	 * "2" therefore selects index 1, which is "b" in "a; b; c". An empty string selects index 0.
	 * An index at or past the array length returns the whole hosts string unchanged.
	 */
	public static String getMetricsHost(String hosts, String hostNumber)
	{
		String hostsArray[]= getDelimiterHosts(hosts);
		String numberStr= StringUtil.extractDigits(hostNumber);
		int number= 0;
		if(numberStr.length() != 0)
			number= Integer.parseInt(numberStr) - 1;
		if(number < hostsArray.length)
			return hostsArray[number];
		else
			return hosts;
	}

	/**
	 * Only the exact two-character separator counts, so "a;b" is treated as a single host.
	 */
	public static boolean isMultiHosts(String hosts)
	{
		return hosts.indexOf("; ") != -1;
	}

	public static String[] getDelimiterHosts(String hosts)
	{
		return hosts.split("; ");
	}

	public static void appendDelimiter(StringBuffer sb)
	{
		sb.append("; ");
	}

	/**
	 * Uses only ipAddress, matching equals, so that equal hosts hash alike.
	 */
	public int hashCode()
	{
		int result= 17;
		result= 37 * result + (ipAddress != null? ipAddress.hashCode(): 0);
		return result;
	}

	/**
	 * scheduleHostId is ignored, so two hosts with the same address but different ids are equal. A
	 * null address makes equals false, even against the same object.
	 */
	public boolean equals(Object oth)
	{
		if(!(oth instanceof MonitorHost))
		{
			return false;
		} else
		{
			MonitorHost host= (MonitorHost) oth;
			return ipAddress != null && ipAddress.equals(host.ipAddress);
		}
	}

	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	/**
	 * Returns true as soon as an old host with a non-null address has no equal address in
	 * newHosts, meaning a host was dropped. Hosts that appear only in newHosts do not make it
	 * true, and old entries with null addresses are skipped.
	 */
	public static boolean toRemoveDataForHostChanges(List<MonitorHost> oldHosts, List<MonitorHost> newHosts)
	{
		Command inlineflag[]= Timebucket.getCommandCache();
		for(int i= 0; i < oldHosts.size(); i++)
		{
			String oldHost= oldHosts.get(i).getIpAddress();
			if(oldHost == null)
				continue;
			boolean found= false;
			for(int j= 0; j < newHosts.size(); j++)
			{
				boolean equal= oldHost.equals(newHosts.get(j).getIpAddress());
				if(inlineflag == null)
				{
					found= equal;
					break;
				}
				if(equal)
				{
					found= true;
					break;
				}
			}

			if(!found)
				return true;
			if(inlineflag == null)
				break;
		}

		return false;
	}
}
