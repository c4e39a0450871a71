/*
 * Converts a byte array to an uppercase hex string with two digits per byte, and returns a MAC
 * address string held in a static field of NetworkInfo.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.io.Serializable;

public class HexUtil implements Serializable
{
	public static final String bytesToHexString(byte[] b)
	{
		StringBuffer buf = new StringBuffer(b.length);
		String s;
		Command[] setup = MibBrowserUtil.getCommands();
		int i = 0;
		Command[] tmp = setup;
		while (i < b.length)
		{
			// Masking with 0xff turns a negative byte into 0..255, so -1 gives "ff" rather than
			// "ffffffff".
			s = Integer.toHexString(b[i] & 0xff);
			if (tmp == null)
				return s;
			// A single-digit value gets a leading zero: 10 becomes "a", then "0A". This keeps
			// every byte at exactly two characters.
			if (s.length() < 2)
			{
				buf.append(0);
			}
			buf.append(s.toUpperCase());
			i++;
			if (tmp == null)
				break;
		}
		return buf.toString();
	}

	public static String getMacAddress()
	{
		return NetworkInfo._macAddress;
	}

	public static void main(String[] args)
	{

	}
}
