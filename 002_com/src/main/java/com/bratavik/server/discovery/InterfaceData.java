package com.bratavik.server.discovery;

import com.bratavik.common.util.StringUtil;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Interface index, MAC and IP; getters return "" instead of null.
 */
public class InterfaceData implements Serializable
{
	private static final Logger _logger = Logger.getLogger(InterfaceData.class.getName());
	private int _index = -1;
	private String _ip = "";
	private String _mac = "";

	/**
	 * set index to _index, set default value "" to the others
	 * @param index
	 */
	public InterfaceData(int index)
	{
		this(index, "", "");
	}

	/**
	 * ip will default to "", set index to _index
	 * @param index
	 * @param mac could be null
	 */
	public InterfaceData(int index, String mac)
	{
		this(index, mac, "");
	}

	/**
	 * mac, ip can be null
	 * @param index
	 * @param mac could be null
	 * @param ip could be null
	 */
	public InterfaceData(int index, String mac, String ip)
	{
		_index = index;
		// The MAC is normalized once here; setIp does no such processing.
		_mac = normalizeMac(mac);
		_ip = ip;
	}

	public void setIp(String ip)
	{
		_ip = ip;
	}

	public String getIp()
	{
		if (_ip == null)
		{
			return "";
		}
		return _ip;
	}

	public String getMac()
	{
		if (_mac == null)
		{
			return "";
		}
		return _mac;
	}

	public int getIndex()
	{
		return _index;
	}

	private String normalizeMac(String mac)
	{
		if (mac == null)
		{
			return null;
		}
		String macTemp = mac.toUpperCase();
		// An empty MAC is returned as is, upper-cased.
		if (!mac.equals(""))
		{
			// The first "0X" prefix is dropped, spaces are removed, and any later "0X" becomes
			// "-", so "0x00 0x1A" becomes "00-1A".
			macTemp = macTemp.replaceFirst("0X", "");
			macTemp = StringUtil.replaceString(macTemp, " ", "");
			macTemp = StringUtil.replaceString(macTemp, "0X", "-");
		}
		return macTemp;

	}
}
