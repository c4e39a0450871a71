package com.fenbetix.util.license;

import java.util.Base64;

/**
 * BASE64 text of some bytes.
 */
public class Base64Encoder
{
	private final byte[] _data;

	public Base64Encoder(byte[] data)
	{
		_data = data;
	}

	public String processString()
	{
		return Base64.getEncoder().encodeToString(_data);
	}
}
