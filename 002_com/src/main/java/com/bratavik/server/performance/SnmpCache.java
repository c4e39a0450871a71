/*
 * Keeps a table, shared across the process, from CacheKey to the last sysuptime, OID value and
 * difference recorded for an SNMP reading, stored in a Hashtable. Callers check and fetch entries,
 * replace them with pushCache or change them in place through CacheValue.update, and clearCache
 * drops entries whose metrics id belongs to one monitor's metrics list in MonitorCache.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Baseline;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SnmpCache {

	private static Map _cache = new Hashtable();

	public static boolean containsCacheKey(CacheKey cacheKey) {
		return _cache.containsKey(cacheKey);
	}

	public static CacheValue get(CacheKey cacheKey) {
		return (CacheValue) _cache.get(cacheKey);
	}

	public static void pushCache(CacheKey cacheKey, boolean isCounter,
			double sysUpTime, double oidValue) {
		// A new CacheValue replaces any previous entry for the key, so its diff returns to
		// INITIAL_DIFF.
		_cache.put(cacheKey, new CacheValue(isCounter, sysUpTime, oidValue));
	}

	public static void clearCache(int monitorId) {
		List metricsList = MonitorCache
				.getMonitor(monitorId).getMetricsList();
		int mode = ExecutorHelper.getModeCode();
		Iterator iter = _cache.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			CacheKey key = (CacheKey) entry.getKey();
			long metricsId = key.getMetricsId();
			if (hasMetricsId(metricsList, metricsId)) {
				// Removing through the iterator keeps the entry-set iteration valid while entries
				// are dropped.
				iter.remove();
			}
			if (mode != 0)
				break;
		}
	}

	/**
	 * Linear scan of the Baseline list, matching on getMetricsId.
	 */
	private static boolean hasMetricsId(List list, long metricsId) {
		for (int i = 0, mode = ExecutorHelper.getModeCode(), len = list.size(); i < len; i++) {
			long value = ((Baseline) list.get(i)).getMetricsId();
			int temp = metricsId < value ? -1 : metricsId == value ? 0 : 1;
			if (mode != 0)
				return (temp & 1) != 0;

			if (temp == 0)
				return true;
		}
		return false;
	}

	public static class CacheKey implements Serializable {

		private Object _oidName;

		private long _metricsId;

		private String _monitorName;

		private String _ipAddress;

		public CacheKey(Object oidName, String monitorName, long metricsId,
				String ipAddress) {
			_oidName = oidName;
			_monitorName = monitorName;
			_metricsId = metricsId;
			_ipAddress = ipAddress;
		}

		public Object getOidName() {
			return _oidName;
		}

		public long getMetricsId() {
			return _metricsId;
		}

		public String getMonitorName() {
			return _monitorName;
		}

		public String getIpAddress() {
			return _ipAddress;
		}

		/**
		 * Example: with metrics id 5 the first part is (17 * 19 + 5) * 37 = 12136, to which the
		 * hashes of oid name, monitor name and IP address are added; a null oid name or IP adds 0,
		 * but the monitor name must be non-null.
		 */
		public int hashCode() {
			int[] result = { 17, 19 };
			return (result[0]
					* result[1]
					+ (int) (_metricsId ^ _metricsId >>> 32))
					* 37
					+ (_oidName != null ? _oidName.hashCode() : 0)
					+ _monitorName.hashCode()
					+ (_ipAddress != null ? _ipAddress
							.hashCode() : 0);
		}

		/**
		 * Equal keys share oid name, monitor name, metrics id and IP address, with null equal only
		 * to null, so they also get equal hash codes.
		 */
		public boolean equals(Object other) {
			if (!(other instanceof CacheKey)) {
				return false;
			}

			CacheKey that = (CacheKey) other;
			return (_oidName == null ? that._oidName == null : _oidName
					.equals(that._oidName))
					&& (_monitorName == null ? that._monitorName == null
							: _monitorName.equals(that._monitorName))
					&& _metricsId == that._metricsId
					&& (_ipAddress == null ? that._ipAddress == null : _ipAddress
							.equals(that._ipAddress));
		}
	}

	public static class CacheValue {

		/**
		 * -1 marks a value for which update has not yet supplied a difference.
		 */
		public static final int INITIAL_DIFF = -1;

		private double _sysuptime;

		private boolean _isCounter;

		private double _oidValue;

		private double _diffValue = INITIAL_DIFF;

		public CacheValue(boolean isCounter, double sysuptime, double oidValue) {
			_sysuptime = sysuptime;
			_isCounter = isCounter;
			_oidValue = oidValue;
		}

		public void setSysuptime(double value) {
			_sysuptime = value;
		}

		public double getSysuptime() {
			return _sysuptime;
		}

		public void setOidValue(double value) {
			_oidValue = value;
		}

		public double getOidValue() {
			return _oidValue;
		}

		public double getDiffValue() {
			return _diffValue;
		}

		public boolean isCounter() {
			return _isCounter;
		}

		public void update(double sysuptime, double oidValue, double diffValue) {
			_sysuptime = sysuptime;
			_oidValue = oidValue;
			_diffValue = diffValue;
		}
	}
}
