/*
 * Mutable holder for the trap id and probe id of a trap awaiting clearing, plus a flag set once it
 * has been cleared. ToBeClearedTrapCache reads the ids to build the clear request and sets the
 * flag on success.
 */
package com.bratavik.server.trapreceiver;

import java.io.Serializable;

public class ToBeClearedTrapValue implements Serializable {

	private boolean _isCleared;
	private double _trapID;
	private long _probeID;

	public void setIsCleared(boolean b)
	{
		_isCleared = b;
	}
	
	public boolean isCleared()
	{
		return _isCleared;
	}
	
	public void setTrapID(double id)
	{
		_trapID = id;
	}
	
	public double getTrapID()
	{
		return _trapID;
	}

	public long getProbeID() {
		return _probeID;
	}

	public void setProbeID(long probeID) {
		_probeID = probeID;
	}

	
}
