/*
 * Holds Monitor objects in a static Hashtable keyed by schedule id, filled either by putMonitor or
 * lazily by getMonitor, which on a miss loads the monitor through TargetReaderAssembly and stores
 * it. Entries stay until removeMonitorFromCache drops them, while isMonitorInCache and getMonitors
 * only look at what is already stored and never trigger a load.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The monitor cache keeps monitor data in memory.
 */

public class MonitorCache
{
	static private Map _cache = new Hashtable();
	static private Logger _log = Logger.getLogger(MonitorCache.class.getName());

	static public void putMonitor(Monitor data)
	{
		MonitorCache.CacheKey key = new CacheKey(data.getScheduleId());
		_cache.put(key, data);
	}

	static public Monitor getMonitor(int scheduleId)
	{
		CacheKey key = new CacheKey(scheduleId);
		return loadMonitor(key);
	}

	static public Iterator getMonitors()
	{
		return _cache.values().iterator();
	}

	static public String getMonitorName(int scheduleId)
	{
		return getMonitor(scheduleId).getScheduleName();
	}

	static public boolean isMonitorInCache(int scheduleId)
	{
		CacheKey key = new CacheKey(scheduleId);
		return _cache.get(key) != null;
	}

	static private Monitor loadMonitor(CacheKey key)
	{
		// On a miss the load is attempted; an exception is logged and gives null, and a null
		// result is not stored, so the next call for that schedule tries the load again.
		if (!_cache.containsKey(key))
		{
			Monitor value = null;
			try
			{
				value = TargetReaderAssembly.getTargetInfo(key.getId());
			}
			catch (Exception e)
			{
				_log.error("The schedule " + key.getId() + " is not found", e);
			}
			if (value != null)
			{
				_log.debug("MonitorCache.getMonitor, put cachevalue in the MonitorCache, name is: " +
						   value.getScheduleName());
				_cache.put(key, value);
			}
			if (value != null)
			{
				_log.debug("MonitorCache.getMonitor, period is " +
						   value.getPeriod() + "; name:" + value.getScheduleName());
			}
			return value;
		}
		return (Monitor) _cache.get(key);
	}
	
	static public void removeMonitorFromCache(int scheduleId)
	{
		CacheKey key = new CacheKey(scheduleId);
		_cache.remove(key);
	}

	/**
	 * Keys compare and hash by the schedule id alone, so a new CacheKey built from the same id
	 * finds the entry stored under an earlier key object.
	 */
	public static class CacheKey
	{
		private int _id;
		public CacheKey(int id)
		{
			_id = id;
		}

		public int getId()
		{
			return _id;
		}

		@Override
		public int hashCode()
		{
			return _id;
		}

		@Override
		public boolean equals(Object thatObj)
		{

			if (!(thatObj instanceof CacheKey))
			{
				return false;
			}
			CacheKey key = (CacheKey) thatObj;
			return (_id == key._id);
		} //end.equals
	} // end. CacheKey


}
