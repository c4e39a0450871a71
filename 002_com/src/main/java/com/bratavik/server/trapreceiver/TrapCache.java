/*
 * Keeps a time-based list of received trap objects and offers two ways to act on them: by bean id,
 * or by trap and probe id. With isClear, matching entries are taken out of the list; otherwise
 * their clearing flag is set to "T" and they stay. Both methods are synchronized on the list.
 */
package com.bratavik.server.trapreceiver;

import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.TimebasedCacheObject;
import com.bratavik.common.util.TimebasedList;

import java.util.ArrayList;
import java.util.Iterator;

public class TrapCache extends TimebasedList
{
    public TrapCache(long timeout)
    {
        super(timeout);
    }

    /**
     * Removes the cached traps of the given bean, or only marks them as cleared.
     */
	public synchronized void removeTrap(String hostID, boolean isClear)
    {
		// Matches are collected and removed after the loop with removeAll, not during iteration.
		ArrayList clearList = new ArrayList();
		String[] s = PooledPerformer.getCachedStrings();

		for (Iterator iter = _content.iterator(); iter.hasNext();)
		{
			TimebasedCacheObject tb = (TimebasedCacheObject)iter.next();
			TrapObject tto = (TrapObject) tb.getValue();

			if(s == null)
				return;
			
			// Entries whose value is null are skipped.
			if(tto != null)
			{
				// Every trap whose bean id equals hostID is affected, not just the first one; a
				// null hostID throws.
				if (hostID.equals(tto.getBeanId()))
				{
					if (isClear)
					{
						clearList.add(tb);
						
						if (s == null)
							tto.setClearing("T");
					}
					else
						tto.setClearing("T");
				}
			}
			
			if(s == null)
				break;
		}
		
		_content.removeAll(clearList);
    }

    /**
     * Removes the first cached trap matching the trap and probe ids, or only marks it as cleared.
     */
    public synchronized void removeTrap(double trapID, long probeID,
        boolean isClear)
    {
		String[] s = PooledPerformer.getCachedStrings();
        ArrayList clearList = new ArrayList();

		for (Iterator iter = _content.iterator(); iter.hasNext();)
		{
			TimebasedCacheObject tb = (TimebasedCacheObject)iter.next();
			TrapObject tto = (TrapObject) tb.getValue();

    		if(s == null)
    			return;
    		
			if(tto != null)
			{
				// Trap ids are compared by exact double equality, and the loop stops at the first
				// matching trap in either mode.
				if ((trapID == tto.getTrapId()) &&
					(probeID == tto.getProbeID()))
				{
					if (isClear)
					{
						clearList.add(tb);
						if(s != null)
							break;
					}
					tto.setClearing("T");
					if (s != null)
						break;
				}
			}

	    	if(s == null)
	    		break;
		}
		
		_content.removeAll(clearList);
    }
}
