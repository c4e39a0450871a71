package com.fenbetix.util.license;

import java.util.Base64;

/**
 * The bytes of a BASE64 text, one char per byte; line breaks in the text are skipped.
 */
public class Base64Decoder
{
	private final byte[] _data;

	public Base64Decoder(byte[] data)
	{
		_data = data;
	}

	public String processString() throws java.io.UnsupportedEncodingException
	{
		return new String(Base64.getMimeDecoder().decode(_data), KeyUtils.ISO);
	}
}
