/*
 * A background loop sends queued calls addressed to the master probe one at a time, but only while
 * ProbeAction reports a comet connection. A call leaves the queue only after a successful
 * response. An empty queue, a lost connection, a failed response or any Throwable each pauses the
 * loop for one minute before it retries.
 */
package com.bratavik.server.msp;

import com.bratavik.common.msp.Response;
import com.bratavik.server.msp.probe.ProbeAction;
import com.bratavik.server.msp.util.Call;

import org.apache.log4j.Logger;

public class ProbeCallConsumer extends Thread
{
	private static final Logger _logger = Logger.getLogger(ProbeCallConsumer.class.getName());
	
	private boolean _toShutDown = false;
	
	
	@Override
	public void run()
	{
		while (true)
		{
			// The flag is checked only at the top of each pass, so shutDown takes effect on the
			// next pass, which may come after a one-minute sleep.
			if (this._toShutDown)
				return;
			
			if (!CallQueue.getInstance().isEmpty())
			{
				try
				{
					if (ProbeAction.isCometConnected())
					{
						// -1 selects the calls addressed to the master probe
						Call call = CallQueue.getInstance().getFirstInProbe(-1L);
						Response response = call.invoke(ProbeDao.getInstance().getMasterProbe().toURL());
						
						if (!response.isSucessful())
						{
							sleepAfterError();
							continue;
						}
						CallQueue.getInstance().remove(call.getId());
					}
					else
					{
						sleepAfterError();
						continue;
					}
				}
				catch (Throwable e)
				{
					_logger.error("", e);
					sleepAfterError();
				}
			}
			else
			{
				sleepAfterError();
				continue;
			}
		}
	}
	
	public void shutDown()
	{
		this._toShutDown = true;
	}
	
	private void sleepAfterError()
	{
		try
		{
			// 1 * 60 * 1000 ms = 60,000 ms, which is one minute.
			sleep(1 * 60 * 1000);
		}
		catch (InterruptedException e)
		{
			_logger.error("", e);
		}
	}
}
