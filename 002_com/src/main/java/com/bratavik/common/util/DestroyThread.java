/*
 * A watchdog thread that waits up to the given number of milliseconds, or until woken early, then
 * disconnects the telnet executor it was given.
 */
package com.bratavik.common.util;

class DestroyThread extends Thread 
{
	private TelnetExecutor _telnetExecutor;
	
	private int _timeout; //ms
	
	public DestroyThread(TelnetExecutor telnetExecutor, int timeout)
	{
		_telnetExecutor = telnetExecutor;		
		_timeout = timeout;
	}
	
	public void run()
	{
		waitForTimeout();
		
		if (_telnetExecutor != null)
			_telnetExecutor.disconnect();
	}
	
	public synchronized void waitForTimeout()
	{
		try
		{
			// With a timeout of zero, wait blocks until wakeEarly notifies.
			wait(_timeout);
		}
		catch (Exception e)
		{
			TelnetExecutor._logger.error("", e);
		}
	}
	
	public synchronized void wakeEarly()
	{
		notifyAll();
	}	
}
