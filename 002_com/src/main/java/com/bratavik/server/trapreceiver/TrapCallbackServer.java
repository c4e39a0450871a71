/*
 * Keeps recent traps, acknowledgements, clears and settings flags in time-based caches, and relays
 * trap changes to connected clients by naming methods on "TrapCallbackClient" through the shared
 * CallbackServer. Callers get the single instance from getInstance. The setup methods must run
 * before the caches are read: addTrap, deleteTrap, acknowledge and clear skip a missing cache, but
 * the getValid methods use their cache directly. addTrap stores and broadcasts a trap, then runs
 * its configured alarm actions or calls checkMonitorSound. clear removes the trap and records the
 * clear; removeTrapsFromUI broadcasts first and deletes locally afterwards.
 */
package com.bratavik.server.trapreceiver;

import com.fenbetix.util.MessageContext;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.common.trapreceiver.ClearInfo;
import com.bratavik.common.trapreceiver.TrapEventObject;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.TimebasedCache;
import com.bratavik.common.util.TimebasedCacheObject;
import com.bratavik.common.util.callback.CallbackServer;
import com.bratavik.server.performance.MonitorCache;
import com.bratavik.server.performance.NoUseStateTimebucketCache;
import com.bratavik.server.util.ThreadPool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class TrapCallbackServer implements Serializable {
	private static final Logger _logger = Logger.getLogger(TrapCallbackServer.class.getName());
	
	/**
	 * Created lazily by getInstance and shared by all callers, so cache setup done once applies
	 * everywhere.
	 */
	private static TrapCallbackServer _instance; 

	/**
	 * Null until setupTrapCache runs; addTrap and deleteTrap then leave it alone, but
	 * getValidTraps needs it.
	 */
	private TrapCache _trapCache;
	
	private TimebasedCache _clearCache;
	
	private TimebasedCache _ackCache;
	
	/**
	 * Created by the first call to updateFilter(int, long, String), not by a setup method; until
	 * then addSettingFlas drops its input.
	 */
	private TimebasedCache _settingsCache;
	
	private CallbackServer _callbackServer = CallbackServer.getInstance();
	
	public void addTrap(TrapObject trapObject) {
		String[] cachedStrings = PooledPerformer.getCachedStrings();
		try {
			if (_trapCache != null)
				_trapCache.add(new TimebasedCacheObject(trapObject));
		} catch (Exception e) {
			throw e;
		}
		
		Object[] args = new Object[] {trapObject};
		Class[] argTypes = new Class[] { TrapObject.class };
		// Clients are notified whether or not the trap cache exists, so they see the trap even
		// before setupTrapCache.
		_callbackServer.notifyAllClients(null, "TrapCallbackClient",
										 "addTrap", argTypes, args);
		TrapEventObject event = trapObject.getEvent();
		if (event == null)
			return;
		// The action XML is parsed against the no-use-state time bucket map. When it holds a sound
		// action, the event's own actions are performed through the thread pool.
		String action = event.getActions();
		
		if (action != null) {
			try {
				AlarmActions actions = AlarmActions
					.fromXML(action, NoUseStateTimebucketCache.getCacheMap());
				if (actions.getSoundAction(true) != null) {
					EventActionsPerformer performer = new EventActionsPerformer(ThreadPool.INSTANCE, trapObject);
					performer.perform(actions, true);
					if (cachedStrings != null)
						return;
				}
				// With no sound action configured, the monitor lookup in checkMonitorSound decides
				// whether monitor actions run.
				checkMonitorSound(trapObject);
				return;
			} catch (Exception e) {
				// Failures while parsing or performing actions are logged, not propagated, so the
				// trap stays stored and broadcast.
				_logger.error("trap action", e);
				if (cachedStrings != null)
					return;
			}
		}
		
		checkMonitorSound(trapObject);
	}
	
	/**
	 * Acts only on specific codes 1000, 1001 and 1002. The first varbind must parse as an integer
	 * monitor ID, or Integer.parseInt throws. An unknown monitor ends the call silently. Code 1000
	 * is passed as true: specific 1001 with varbind "7" looks up monitor 7 and passes false.
	 */
	public static void checkMonitorSound(TrapObject trapObject) {
		long specific = trapObject.getSpecific(); 
		if (specific == 1000 || specific == 1002 || specific == 1001) {
			Monitor mr = null;
			int value = Integer.parseInt(trapObject.getVarbinds().get(0).getVarbindValue());
			mr = MonitorCache.getMonitor(value);
			if (mr == null)
				return;
			
			TrapReceiver.performMonitorActions(specific == 1000, trapObject, mr, true);

		}
	}

	public void deleteTrap(String trapID) {
		if (_trapCache == null || trapID == null)
			return;
		
		// Removal by string ID always passes false for updateUI.
		_trapCache.removeTrap(trapID, false);
	}
	
	/**
	 * Trap IDs here are doubles, matched together with the probe ID; updateUI goes straight to the
	 * cache.
	 */
	public void deleteTrap(long probeId, double trapId, boolean updateUI) {
		if (_trapCache == null)
			return;
		
		_trapCache.removeTrap(trapId, probeId, updateUI);
	}
	
	/**
	 * Called from removeTrapsFromUI with updateUI true. Elements are read as TrapObject, so a
	 * collection holding anything else fails with ClassCastException.
	 */
	private void deleteTraps(List<TrapObject> trapObjects) {
		String[] cachedStrings = PooledPerformer.getCachedStrings();
		if (trapObjects == null || trapObjects.size() <= 0)
			return;
		int i = 0;
		for (int size = trapObjects.size(); i < size; i++) {
			TrapObject trap = trapObjects.get(i);
			deleteTrap(trap.getProbeID(), trap.getTrapId(), true);
			if (cachedStrings == null)
				break;
		}

	}

	public void acknowledge(ClearInfo clearInfo) {
		if (_ackCache != null) {
			long window = _ackCache.getWindow();
			// The clearing flag arrives as a string and is converted by StringUtil.getBool. A
			// ClearInfo without a time is stamped with the current time.
			TimebasedCacheObject tco = new TimebasedCacheObject(
				new AckClearObject(clearInfo.getTrapID(), 
				StringUtil.getBool(clearInfo.getClearing()),
				clearInfo.getComment(), clearInfo.getUser(),
				clearInfo.getTime() == null
					? System.currentTimeMillis()
					: clearInfo.getTime().getTime()));
			// The entry is stored with the cache's own window, so it expires on the same schedule
			// as the other acknowledgements.
			_ackCache.add(tco, window, true);
		}
			
		Object[] args = new Object[] {clearInfo};
		Class[] argTypes = new Class[] { ClearInfo.class };
		// The broadcast happens even when setupAckCache was never called.
		_callbackServer.notifyAllClients(null, "TrapCallbackClient",
										 "acknowledge", argTypes, args);
	}

	public void clear(ClearInfo clearInfo) {
		if (_clearCache != null) {
			long window = _clearCache.getWindow();
			TimebasedCacheObject tco = new TimebasedCacheObject(
				new AckClearObject(clearInfo.getTrapID(), 
				StringUtil.getBool(clearInfo.getClearing()),
				clearInfo.getComment(), clearInfo.getUser(),
				clearInfo.getTime() == null
					? System.currentTimeMillis()
					: clearInfo.getTime().getTime()));
	// The trap is removed from the trap cache without a UI update before the clear is recorded.
	// This happens only when the clear cache exists.
	deleteTrap(clearInfo.getProbeID(), clearInfo.getTrapID(), false);
			_clearCache.add(tco, window, true);
		}

		Object[] args = new Object[] {clearInfo};
		Class[] argTypes = new Class[] { ClearInfo.class };
		_callbackServer.notifyAllClients(null, "TrapCallbackClient",
										 "clear", argTypes, args);
	}

	/**
	 * Setup is idempotent and the first capacity wins: setupTrapCache(100) followed by
	 * setupTrapCache(500) keeps capacity 100.
	 */
	public void setupTrapCache(int capacity) {
		if( _trapCache != null)
			return;
		_trapCache = new TrapCache(capacity);
	}
		
	public void setupAckCache(int capacity) {
		if( _ackCache != null)
			return;
		_ackCache = new TimebasedCache(capacity);
	}

	/**
	 * Requires setupAckCache first; the field is used without a null check.
	 */
	public ArrayList getValidAcks(long validPeriod) {
		return _ackCache.getValidObjects(validPeriod);
	}

	public void setupClearCache(int capacity) {
		if( _clearCache != null)
			return;
		_clearCache = new TimebasedCache(capacity);
	}
		
	public RmiResponse getValidTraps(long validPeriod, int timeZoneOffset) {
		// The time zone offset and a false flag are passed to TrapCache. The list is wrapped in an
		// RmiResponse for remote callers.
		ArrayList traps = _trapCache.getValidObjects(validPeriod, timeZoneOffset, false);
		RmiResponse returnValue = new RmiResponse();
		returnValue.setValue(traps);
		return returnValue;
	}

	public ArrayList getValidClears(long validPeriod) {
		return _clearCache.getValidObjects(validPeriod);
	}

	public void changeSeverityForTrap(double trapID, Short severity) {
		// argTypes declares Double and Short, so the primitive trap ID is boxed to match.
		Object[] args = new Object[] { new Double(trapID), severity };
		Class[] argTypes = new Class[] { Double.class, Short.class };
		_callbackServer.notifyAllClients(null, "TrapCallbackClient",
										 "changeSeverityForTrap", argTypes, args);
	}

	public void trapReceiverStatus(boolean isRunning, String message){
		Object[] args = new Object[] { Boolean.valueOf(isRunning), message };
		Class[] argTypes = new Class[] { Boolean.class, String.class };
		_callbackServer.notifyAllClients(null, "TrapCallbackClient",
										 "trapReceiverStatus", argTypes, args);
	}

	public static TrapCallbackServer getInstance(){
		if ( _instance == null){
			_instance = new TrapCallbackServer();
		}
		return _instance;
	}
	
	public void removeTrapsFromUI(Collection collection) {
		Object[] args = new Object[] { collection };
		Class[] argTypes = new Class[] { Collection.class };
		
		_callbackServer.notifyAllClients(null, "TrapCallbackClient",
			"removeTrapsFromUI", argTypes, args);

		// Clients are told first. The collection is then copied into an ArrayList and its traps
		// are deleted from the trap cache through deleteTraps.
		deleteTraps(new ArrayList(collection));
	}
	
	public void updateFilter(String regex) {
		Object[] args = new Object[] { regex };
		Class[] argTypes = new Class[] { String.class };
		_callbackServer.notifyAllClients(null, "TrapCallbackClient",
										 "updateFilter", argTypes, args);
	}
	
	public void addSettingFlas(String settings){
		if (_settingsCache == null)
			return;
		// The raw settings string is wrapped and added with the cache's own window.
		TimebasedCacheObject tco = new TimebasedCacheObject(settings);
		_settingsCache.add(tco, _settingsCache.getWindow());
	}
	
	/**
	 * The capacity is used only on the first call, which creates the settings cache; later calls
	 * ignore it. Returns true when indexOf (equals) finds flag among the objects still valid
	 * within validPeriod. A null or empty list gives false.
	 */
	public boolean updateFilter(int settingsCache, long validPeriod, String flag) {
		
		if(_settingsCache == null){
			_settingsCache = new TimebasedCache(settingsCache);
		}
		
		ArrayList settings = _settingsCache.getValidObjects(validPeriod);
		boolean contains = false;
		if (settings != null && settings.size() > 0)
			if (settings.indexOf(flag) >= 0)
				contains = true;
		
		return contains;
	}
	
}
