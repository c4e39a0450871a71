/*
 * Lets a waiting thread be woken by either a response or a timeout. fireResponsed stores the
 * result and clears the timeout flag before notifying every thread waiting on this object's
 * monitor.
 */
package com.bratavik.server.msp;

public abstract class RealTimeCommand extends Command{
    private long _timeout;
    /**
     * Starts true, and fireTimeout never clears it, so a wake-up without a response reads as a
     * timeout.
     */
    private boolean _isTimeout = true;

    public RealTimeCommand(long probeID){
        super(probeID);
    }

    public long getTimeout(){
		return _timeout;
	}

	public void setTimeout(long timeout){
		_timeout = timeout;
	}

	public void fireResponsed(Result result){
		_result = result;
		_isTimeout = false;
		wakeWaiters();
	}

	public void fireTimeout(){
		wakeWaiters();
	}

    public void wakeWaiters(){
        synchronized (this) {
            this.notifyAll();
        }
    }

    public boolean isTimeout(){
		return _isTimeout;
	}
}
