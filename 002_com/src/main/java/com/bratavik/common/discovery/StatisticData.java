/*
 * Accumulates discovery statistics: per-key counters of discovered and filtered nodes, plus totals
 * for pings, successful pings and successful SNMP queries. Update methods are synchronized on the
 * instance. Getters return the live maps and read counts without locking. The no-argument
 * constructor starts with empty Hashtables and time 0; the other constructor takes ready-made maps
 * and totals as given.
 */
package com.bratavik.common.discovery;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

public class StatisticData implements Serializable {
	private long _time;
	/**
	 * Keys are String arrays, which a map compares by reference, so a counter is found again only
	 * when the same array object is passed.
	 */
	private Map<String[], Counter> _discoveredNodes;
	private Map<String[], Counter> _filteredNode;
	private int _pingCount;
	private int _pingSuccessCount;
	private int _snmpQuerySuccessCount;

	public StatisticData() {
		_discoveredNodes = new Hashtable<String[], Counter>();
		_filteredNode = new Hashtable<String[], Counter>();
	}

	public StatisticData(long time, Map discoveredNodes, Map filteredNodes,
						 int pingCount, int pingSuccessCount, int snmpQuerySuccessCount) {
		_time = time;
		_discoveredNodes = discoveredNodes;
		_filteredNode = filteredNodes;
		_pingCount = pingCount;
		_pingSuccessCount = pingSuccessCount;
		_snmpQuerySuccessCount = snmpQuerySuccessCount;
	}

	public long getTime() {
		return _time;
	}

	public synchronized void increaseDiscoveredNodes(String[] key) {
		// The first call for a key stores a new counter at 1; later calls with that same key add 1
		// to it.
		if (_discoveredNodes.containsKey(key)) {
			_discoveredNodes.get(key).increase();
		} else {
			Counter counter = new Counter();
			counter.increase();
			_discoveredNodes.put(key, counter);
		}
	}

	public synchronized void increaseFilteredNodes(String[] key) {
		if (_filteredNode.containsKey(key)) {
			_filteredNode.get(key).increase();
		} else {
			Counter counter = new Counter();
			counter.increase();
			_filteredNode.put(key, counter);
		}
	}

	/**
	 * Unknown keys are ignored and no entry is created. The count goes below zero if decreases
	 * outnumber increases.
	 */
	public synchronized void decreaseFilteredNodes(String[] key) {
		Counter counter = _filteredNode.get(key);
		if (counter != null) {
			counter.decrease();
		}
	}

	public synchronized void increasePingCount() {
		_pingCount++;
	}

	public synchronized void increasePingSuccessCount() {
		_pingSuccessCount++;
	}

	public synchronized void increaseSnmpQuerySuccessCount() {
		this._snmpQuerySuccessCount++;
	}

	public Map<String[], Counter> getDiscoveredNode() {
		return _discoveredNodes;
	}

	public Map<String[], Counter> getFilteredNodes() {
		return _filteredNode;
	}

	public int getPingCount() {
		return _pingCount;
	}

	public int getPingSuccessCount() {
		return _pingSuccessCount;
	}

	public int getSnmpQuerySuccessCount() {
		return _snmpQuerySuccessCount;
	}

	/**
	 * Mutable int holder used as the map value, so updates change the count in place without
	 * putting it into the map again.
	 */
	public static class Counter implements Serializable {
		private int _count;

		public Counter() {
		}

		public Counter(int count) {
			_count = count;
		}

		public void increase() {
			_count++;
		}

		public void decrease() {
			_count--;
		}

		public int getCount() {
			return _count;
		}

		public void reset() {
			_count = 0;
		}

		public String toString() {
			return "" + _count;
		}
	}
}
