package com.bratavik.server.discovery;

import com.bratavik.common.discovery.StatisticData;

/**
 * The statistics of the running discovery and of the last finished one.
 */
public class DiscoveryStatistic {
	private static final DiscoveryStatistic _instance = new DiscoveryStatistic();

	private StatisticData _data;
	private StatisticData _lastData;

	private DiscoveryStatistic() {
	}

	public static DiscoveryStatistic getInstance() {
		return _instance;
	}

	/**
	 * The running discovery's statistics, or the last one's when none runs.
	 */
	public synchronized StatisticData getData() {
		return _data != null ? _data : _lastData;
	}

	public synchronized StatisticData getLastData() {
		return _lastData;
	}

	synchronized void start(StatisticData data) {
		_data = data;
	}

	synchronized void finish() {
		if (_data != null) {
			_lastData = _data;
		}
		_data = null;
	}
}
