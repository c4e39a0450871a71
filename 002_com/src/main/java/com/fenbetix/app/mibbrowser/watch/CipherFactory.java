package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.util.PasswordCipher;

import java.io.Serializable;

public class CipherFactory implements Serializable
{
	private static Md5Encrypter _md5Encrypt = null;

	private static PasswordCipher _aesCipher = null;

	/**
	 * Created on first call and shared afterwards.
	 */
	static public PasswordCipher getAesCipherInstance()
	{
		if(_aesCipher == null)
		{
			// builds a fixed 48-digit string of 0s and 1s for the cipher
			String s = "";
			int i = 0;
			while(i<48)
			{
				long p = 1231121818197l;
				long q = i*i;				
				long k = (p+q)%197l;
				
				s += k % 2l;
				
				i++;
			}
			_aesCipher = new PasswordCipher(s);
		}
		
		return _aesCipher;
	}

	/**
	 * Returns the shared cipher instance, created from the given string on first use.
	 * 
	 * @param iv
	 *            string the cipher is created with if none exists yet.
	 * @return the shared cipher instance
	 */
	static public PasswordCipher getAesCipherInstance(String iv)
	{
		// The argument is used only if no cipher exists yet; otherwise it is ignored and the
		// existing instance is returned.
		if(_aesCipher == null)
		{
			_aesCipher = new PasswordCipher(iv);
		}
		
		return _aesCipher;
	}

	public static Md5Encrypter getMd5Instance()
	{
		if (_md5Encrypt == null)
			_md5Encrypt = new Md5Encrypter();

		return _md5Encrypt;
	}

}
