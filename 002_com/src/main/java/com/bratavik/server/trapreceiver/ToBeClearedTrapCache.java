/*
 * Keeps a time-based cache of traps that wait for a matching clearing trap, keyed by
 * ToBeClearedTrapKey. addToBeClearedTrap stores or replaces an entry, and clearTrap handles a
 * match: it records the clearing in the trap database through ActionProxy and, on success, clears
 * the trap and drops the entry. Every method is synchronized on the cache, and both lookups first
 * evict entries older than the given timeout.
 */
package com.bratavik.server.trapreceiver;

import com.bratavik.common.trapreceiver.ClearInfo;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.TimebasedCache;
import com.bratavik.server.msp.ActionProxy;

import java.sql.Timestamp;

import org.openide.util.NbBundle;

/**
 * ToBeClearedTrapCache extends TimebasedCache
 */
public class ToBeClearedTrapCache extends TimebasedCache
{
	/**
	 * add a to be cleared trap to cache.
	 * 
	 * @param key ToBeClearedTrapKey
	 * @param value ToBeClearedTrapValue
	 */
	public synchronized void addToBeClearedTrap(
		ToBeClearedTrapKey key, ToBeClearedTrapValue value, long timeout)
	{
		String[] s = PooledPerformer.getCachedStrings();
		
	    // Evicting first keeps an expired entry from being matched or replaced.
	    removeExpiredObjects(timeout);
	    if (_content.containsKey(key))
	    {
	    	this._content.remove(key);
	    	_content.put(key, value);
	    	if (s != null)
	    		return;
	    }
	    _content.put(key, value);
	}

	/**
	 * Clean all instances cache.
	 */
	public synchronized void clearContent()
	{
		_content.clear();
	}
	
	/**
	 * clear traps by condition.
	 * 
	 * @param toBeClearedtrapKeyCondition ToBeClearedTrapKey The condition to be cleared
	 * 
	 * @return boolean Is successfully clear the trap or not.
	 */
	public synchronized boolean clearTrap(ToBeClearedTrapKey toBeClearedtrapKeyCondition, long timeout)
	{
	    removeExpiredObjects(timeout);		

	    if ( _content.containsKey(toBeClearedtrapKeyCondition))
	    {
	    	ToBeClearedTrapValue currentToBeClearedTrapValue = (ToBeClearedTrapValue)_content.get(toBeClearedtrapKeyCondition);

	    	// An entry already marked cleared is dropped without another database update, and the
	    	// caller gets false.
	    	if (currentToBeClearedTrapValue.isCleared())
	    	{
	    		_content.remove(toBeClearedtrapKeyCondition);
				return false;
	    	}
	    	double trapID =  currentToBeClearedTrapValue.getTrapID();
	    	long probeID = currentToBeClearedTrapValue.getProbeID();
	    	
	    	String comment = NbBundle.getMessage(ToBeClearedTrapCache.class, "TRAP_CLEARING_COMMENT");
	    	String user = NbBundle.getMessage(ToBeClearedTrapCache.class, "TRAP_CLEARING_SYSTEM_USER");
	    	// The clear request carries flag "Y", the bundle's system user and comment, and the
	    	// current time.
	    	String clearing = "Y";
	    	Timestamp time = new Timestamp(System.currentTimeMillis());

	    	ClearInfo info = new ClearInfo();
			info.setProbeID(probeID);
			info.setTrapID(trapID);
			info.setClearing(clearing);
			info.setComment(comment);
			info.setUser(user);
			info.setTime(time);

	    	RmiResponse response = ActionProxy.getInstance().updateTrapDBForClear(info);

	    	// Only an explicit Boolean.TRUE counts as success. A null or FALSE value leaves the
	    	// entry cached and returns false, so a later matching trap can try again.
	    	if (Boolean.TRUE.equals(response.getValue()))	    		
	    	{
	    		ActionProxy.getInstance().clearTrap(info);
	    		
	    		// The value is marked cleared before removal, so any other holder of the same
	    		// value object sees it as done.
	    		currentToBeClearedTrapValue.setIsCleared(true);
	    		this._content.remove(toBeClearedtrapKeyCondition);
	    		
	    		return true;
	    	}	    			
	    }
	    return false;
	}
}
