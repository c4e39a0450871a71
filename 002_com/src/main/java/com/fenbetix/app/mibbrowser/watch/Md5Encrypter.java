/*
 * Hashes the text's UTF-8 bytes with MD5 and renders the 16-byte digest as lowercase hex.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.security.MessageDigest;

/**
 * Returns the MD5 hex digest of a string; decryption is not supported.
 * 
 */
public class Md5Encrypter implements Encrypter
{
	public String encrypt(String value)
	{
		try
		{
			MessageDigest instance = MessageDigest.getInstance("MD5");
			instance.reset();
			instance.update(value.getBytes("UTF-8"));
			byte[] arrayByte = instance.digest();
			StringBuffer hexString = new StringBuffer();
       		for (int i = 0;i < arrayByte.length; )
			{
				String hex = Integer.toHexString(0xFF & arrayByte[i]);
			
			// A byte below 0x10 yields one hex digit and gets a leading zero, e.g. 0x0a becomes
			// "0a", so a digest is always 32 characters.
			if (hex.length() == 1)
			{
				hexString.append("0").append(Integer.toHexString(0xFF & arrayByte[i]));
			}
			else
			{
				hexString.append(Integer.toHexString(0xFF & arrayByte[i]));
			}		
				
				i++;
		}

		return hexString.toString();

		}
		catch (Exception e)
		{
			// Any failure, such as a null value, is printed and yields an empty string instead of
			// an exception.
			e.printStackTrace();
			return "";
		}
	}

	public String decrypt(String encryptedValue)
	{		
		return null;
	}
}
