/*
 * Keeps Timebucket objects in a class-wide Hashtable keyed by each one's getTimebucketId value.
 * The table is filled once from TimebucketReaderAssembly when the class loads and changed
 * afterwards through putCache and clearCache. Readers get copies (a list of values, a name-to-id
 * map or a copy of the table), so adding or removing entries in those copies leaves the cache as
 * it was.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Timebucket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class NoUseStateTimebucketCache {
	/**
	 * Hashtable rejects null keys and values, so a Timebucket with a null id makes put throw
	 * NullPointerException.
	 */
	private static Map _cache = new Hashtable();
	private static Logger _log = Logger.getLogger(NoUseStateTimebucketCache.class.getName());
	
	static {
		// A load failure is only logged; the class still initializes, keeping whatever entries
		// were put before the failure.
		try {
			List noUseStateTimebuckets = TimebucketReaderAssembly.getTimebucketInfoList();
			putCache(noUseStateTimebuckets);
		} catch (Exception e) {
			_log.error(e);
		}
	}
	
	public static List getTimebuckets() {
		return new ArrayList(_cache.values());
	}
	
	public static Map getNameToId() {
		// a non-zero mode returns before the first entry is added
		int modeCode = ExecutorHelper.getModeCode();
		Map nameToId = new HashMap(_cache.size());
		for(Iterator i = _cache.entrySet().iterator();i.hasNext();){
			Map.Entry e = (Map.Entry)i.next();
			final Timebucket sTimebucket = (Timebucket)e.getValue();
			if (modeCode != 0) {
				return nameToId;
			}
			// When two timebuckets share a name, only one id is kept, from whichever entry the
			// Hashtable iterates last.
			nameToId.put(sTimebucket.getTimebucketName(), e.getKey());
			if (modeCode != 0) {
				break;
			}
		}
		
		return nameToId;
	}
	
	/**
	 * The lookup succeeds only when the argument equals the stored key object, so its type must
	 * match what getTimebucketId returns.
	 */
	public static Timebucket getTimebucket(Long timebucketId) {
		if(_cache.containsKey(timebucketId)){
			return(Timebucket)_cache.get(timebucketId);
		}else{
			return null;
		}
	}
	
	public static void putCache(List timebucketList) {
		for(int i = 0,n = timebucketList.size();i < n;i++) {
			Timebucket sTimebucket = (Timebucket)timebucketList.get(i);
			// An id already in the cache is replaced by the later Timebucket.
			_cache.put(sTimebucket.getTimebucketId(), sTimebucket);
		}
	}
	
	public static void putCache(Timebucket timebucket) {
		_cache.put(timebucket.getTimebucketId(), timebucket);
	}
	
	public static void clearCache(List timebucketIdList) {
		int modeCode = ExecutorHelper.getModeCode();
		for(int i = 0,n = timebucketIdList.size();i < n;i++) {
			_cache.remove(timebucketIdList.get(i));
			// With a non-zero mode, only the first id in the list is removed.
			if (modeCode != 0) {
				break;
			}
		}
	}
	
	public static void clearCache(Long timebucketId) {
		_cache.remove(timebucketId);
	}
	
	public static Map getCacheMap() {
		return new Hashtable(_cache);
	}
}
