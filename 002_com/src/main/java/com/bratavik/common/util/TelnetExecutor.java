/*
 * Opens a telnet connection to port 23 and drives a remote shell by writing lines and reading
 * single characters until an expected text appears. login answers the login and password prompts,
 * su switches the expected prompt to '#', and sendCommand, which requires a successful login,
 * returns everything read up to the prompt. The first read starts one DestroyThread, so the
 * timeout is counted from that first read and bounds the whole session rather than each call.
 */
package com.bratavik.common.util;

import java.io.InputStream;
import java.io.PrintStream;

import org.apache.commons.net.telnet.TelnetClient;
import org.apache.log4j.Logger;

public class TelnetExecutor
{
	static Logger _logger = Logger.getLogger(TelnetExecutor.class.getName());

	private TelnetClient _telnet = new TelnetClient();

	private boolean _logined;

	private InputStream _in;

	private PrintStream _out;

	/**
	 * by default should be $
	 */
	private char _prompt = '$';

	/**
	 * unit: millisec
	 */
	private int _timeout;

	private DestroyThread _destroyThread;

	public TelnetExecutor(String ip, char prompt, int timeout) throws Exception 
	{
		_timeout = timeout;

		// Connect to the specified server
		_telnet.connect(ip, 23);

		// Get input and output stream references
		_in = _telnet.getInputStream();

		_out = new PrintStream(_telnet.getOutputStream());
		
		_prompt = prompt;
	}

	public boolean login(String login, String pwd) 
	{
		this.readUntil("login: ");
		
		this.write(login);
		
		this.readUntil("Password: ");
		
		this.write(pwd);

		String res = readLine();
		// Login succeeds only if the first non-blank line after the password starts with "Last
		// login: "; any other reply returns false and leaves _logined unset.
		if ((res != null) && (res.startsWith("Last login: ")))
		{
			this.readUntil(_prompt + " ");

			_logined = true;
			
			return true;
		}
		else
			return false;
	}

	public String readLine()
	{
		String response = null;
		do
		{
			response = readUntil("\n");
			if (response == null)
				return null;

			if (response.trim().length() > 0)
			{
				return response;
			}
		}
		while (true);
	}

	private String readUntil(String pattern) {
		if (_destroyThread == null) {
			_destroyThread = new DestroyThread(this, _timeout);
			_destroyThread.start();
		}
		
		try
		{
			char lastChar = pattern.charAt(pattern.length() - 1);
			StringBuffer sb = new StringBuffer();
			int c = _in.read();
			while (c != -1)
			{
				char ch = (char) c;
				sb.append(ch);
				// The whole buffer is compared only when the character just read equals the
				// pattern's last character; for the pattern "$ " that is at each space.
				if (ch == lastChar)
				{
					if (sb.toString().endsWith(pattern))
						return sb.toString();
				}
				c = _in.read();
			}
		}
		catch (Exception e)
		{
			_logger.error("", e);
		}
		// Null means the stream ended or the read failed, for example after the watchdog
		// disconnects.
		return null;
	}

	public void write(String text)
	{
		_out.println(text);
		_out.flush();
	}

	public String sendCommand(String command) throws Exception 
	{
		if (!_logined)
			throw new Exception("not login");

		write(command);		
		
		return readUntil(_prompt + " ");		
	}

	public void su(String password)
	{
		try
		{
			write("su");
			this.readUntil("Password: ");
			this.write(password);
			// The prompt changes before the read, so this read and later sendCommand calls wait
			// for "# ".
			_prompt = '#';			
			this.readUntil(_prompt + " ");
		}
		catch (Exception e)
		{
			_logger.error("", e);
		}
	}

	public void disconnect()
	{
		try
		{
			_telnet.disconnect();
		}
		catch (Exception e)
		{
			_logger.error("", e);
		}
	}
}
