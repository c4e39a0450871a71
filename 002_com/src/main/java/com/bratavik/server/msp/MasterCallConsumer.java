package com.bratavik.server.msp;

import com.bratavik.common.msp.Probe;
import com.bratavik.common.msp.Response;
import com.bratavik.server.msp.util.Call;

import org.apache.log4j.Logger;

/**
 * One thread per probe, draining queued calls for that probe and sleeping until notified when idle
 * or after a failure.
 */
public class MasterCallConsumer extends Thread
{
	private static final Logger _logger = Logger.getLogger(MasterCallConsumer.class.getName());
	
	private Probe _probe;
	
	public MasterCallConsumer(Probe probe)
	{
		_probe = probe;
	}
	
	@Override
	public void run()
	{
		while (true)
		{
			// Waits on this object; only wakeUp wakes it, so producers must call it after
			// queuing work.
			synchronized (this)
			{
				while (CallQueue.getInstance().isEmpty())
				{
					waitForWork();
				}
			}
			
			try
			{
				// Checks only global emptiness, so the call found for this probe may be null and
				// the resulting exception leads to another wait.
				Call call = CallQueue.getInstance().getFirstInProbe(_probe.getId());
				Response response = call.invoke(_probe.toURL());
				
				// A call that succeeded is removed; a failed one stays queued for the next wake-up.
				if (!response.isSucessful())
				{
					waitForWork();
				}
				else
				{
					CallQueue.getInstance().remove(call.getId());
				}
				
			}
			catch (Throwable e)
			{
				_logger.error("", e);
				waitForWork();
			}
		}
	}
	
	private void waitForWork()
	{
		try
		{
			synchronized (this)
			{
				this.wait();
			}
		}
		catch (InterruptedException e)
		{
			_logger.error("", e);
		}
	}
	
	/**
	 * Wakes the consumer waiting in waitForWork.
	 */
	public void wakeUp()
	{
		synchronized (this)
		{
			this.notifyAll();
		}
	}
}
