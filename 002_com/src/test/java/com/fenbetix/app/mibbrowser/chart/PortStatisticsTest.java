package com.fenbetix.app.mibbrowser.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The port view's utilisation rule: octets per second times 8 over ifSpeed, from two samples of
 * the counters; a 32-bit counter that wrapped between them still gives the bytes sent.
 */
class PortStatisticsTest {
	static PortStatistics port(long speed) {
		PortStatistics p = new PortStatistics(1);
		p.setIfSpeed(speed);
		return p;
	}

	@Test
	void utilisationFromTwoSamples() {
		PortStatistics p = port(10000000L);
		p.setCacheStartTime(10000);
		p.setIfInOctets(1000);
		assertTrue(p.isFirstCount());
		p.setCacheStartTime(15000);
		p.setIfInOctets(1000 + 5 * 125000);
		assertEquals(10.0, p.getInputUtilizationPercent(), 1e-9);
	}

	@Test
	void aWrappedCounterStillCountsTheBytesSent() {
		PortStatistics p = port(10000000L);
		p.setCacheStartTime(10000);
		p.setIfOutOctets(4294967295L - 1000);
		p.setCacheStartTime(15000);
		p.setIfOutOctets(5 * 125000 - 1000);
		assertEquals(10.0, p.getOutputUtilizationPercent(), 0.001);
	}
}
