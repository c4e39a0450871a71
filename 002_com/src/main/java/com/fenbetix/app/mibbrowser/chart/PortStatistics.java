/*
 * Tracks one network interface's SNMP values and turns successive raw counter readings into
 * per-second rates and percentages. Each counter setter compares the new reading with the stored
 * one, corrects the difference for one 32-bit wrap, divides it by the seconds between the last two
 * cache times, and then keeps the new reading. Octet rates become utilisation percentages of the
 * interface speed, and error rates become percentages of a packet rate. Equality, hashing and
 * ordering use the interface index alone.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.protocol.snmp.Counter32;
import com.bratavik.server.msp.Command;

public class PortStatistics implements Comparable {
	public static final String DEFAULT_IP_ADDRESS = "N/A";

	/**
	 * Added to a negative counter difference to undo one wrap.
	 */
	private static final double COUNTER32_MAX = Counter32.MAX_VALUE.getValue();

	private Integer _ifIndex;

	private String _ipAdderss;

	private String _ifDescr;

	private String _ifType;

	private long _ifSpeed;

	private String _ifPhysAddress;

	private long _ifOutOcets;

	private long _ifInOctets;

	/**
	 * An octet reading equal to the matching stored timeout value does not update utilisation.
	 */
	private long _timeoutIfOutputOctets;

	private long _timeoutIfInputOctets;

	private boolean _ifAdminUp;

	private boolean _ifOperUp;

	private long _ifInErrors;

	private long _ifInNUcastPkts;

	private long _ifOutErrors;

	private long _ifOutNUcastPkts;

	/**
	 * Seconds between the two latest cache start times; stays zero until setCacheStartTime is
	 * called after a non-zero time was stored.
	 */
	private double _deltaTime;

	private double _cacheStartTime;

	private double _inputErrorPercent;

	private double _outputErrorPercent;

	private double _inputErrorRate;

	private double _outputErrorRate;

	private double _inputOctetsPercent;

	private double _outputOcetPercent;

	public long getIfOutOcets() {
		return _ifOutOcets;
	}

	/**
	 * Recomputes utilisation only when a previous reading exists, the value has changed, and it is
	 * not the timeout value. For example, a rise of 125,000 octets over a 10 s delta at speed
	 * 1,000,000 gives 12,500 B/s, and 8*12,500*100/1,000,000 = 10%.
	 */
	public void setIfOutOctets(long ifOutOcets) {
		if (_ifOutOcets != -1 && _ifOutOcets != ifOutOcets
				&& ifOutOcets != _timeoutIfOutputOctets) {
			double counterRate = counterRate(_ifOutOcets, ifOutOcets);

			this._outputOcetPercent = toPercent(counterRate);
		}

		this._ifOutOcets = ifOutOcets;

	}

	// Interface Input Octets=(Latest Interface Input Octet-Previous Interface
	// Input Octet counter)/DeltaTime ;

	// Interface input Utilization =(Interface Input Octets*8*100)/IfSpeed
	// (%)
	public long getIfInOctets() {
		return _ifInOctets;
	}

	/**
	 * Uses the same guard and formula as the output setter, feeding input utilisation.
	 */
	public void setIfInOctets(long ifInOctets) {
		if (_ifInOctets != -1 && _ifInOctets != ifInOctets
				&& ifInOctets != _timeoutIfInputOctets) {
			double counterRate = counterRate(_ifInOctets, ifInOctets);

			this._inputOctetsPercent = toPercent(counterRate);
		}

		this._ifInOctets = ifInOctets;
	}

	// Interface Output Octets=(Latest Interface Output Octet-Previous Interface
	// Output
	// Octet counter)/DeltaTime ;

	// Interface output Utilization =( Interface Output Octets*8*100)/IfSpeed
	// (%)
	public long getIfSpeed() {
		return _ifSpeed;
	}

	public void setIfSpeed(long ifSpeed) {
		this._ifSpeed = ifSpeed;
	}

	public PortStatistics(int ifIndex) {
		super();
		int initState = PortChartPanel.getInitState();
		
		this._ifIndex = new Integer(ifIndex);

		// -1 marks a counter with no reading yet, so its first setter call just stores the value.
		this._ifOutOcets = -1;
		this._ifInOctets = -1;
		this._ifSpeed = -1;
		this._ifInErrors = -1;
		this._ifInNUcastPkts = -1;
		this._ifOutErrors = -1;
		this._ifOutNUcastPkts = -1;

		_inputErrorRate = 0;
		_outputErrorRate = 0;
		_outputOcetPercent = 0;
		_inputOctetsPercent = 0;
		_cacheStartTime = 0;
		_deltaTime = 0;
		
		_ipAdderss = DEFAULT_IP_ADDRESS;

		// Each instance built while Command has cached ids raises the shared PortChartPanel init
		// state by one.
		if (Command.getCachedIds() != null) {
			++initState;
			PortChartPanel.setInitState(initState);
		}
	}

	public String getIpAdderss() {
		return _ipAdderss;
	}

	public void setIpAdderss(String ipAdderss) {
		this._ipAdderss = ipAdderss;
	}

	public Integer getIfIndex() {
		return _ifIndex;
	}

	public boolean isIfOperUp() {
		return _ifOperUp;
	}

	public void setIfOperUp(boolean ifOper) {
		this._ifOperUp = ifOper;
	}

	public boolean isIfAdminUp() {
		return _ifAdminUp;
	}

	public void setIfAdminUp(boolean ifAdmin) {
		this._ifAdminUp = ifAdmin;
	}

	public long getIfInErrors() {
		return _ifInErrors;
	}

	/**
	 * No rate is computed on the first reading or when the caller flags one; otherwise the result
	 * is errors per second since the previous reading.
	 */
	public void setIfInErrors(long ifInErrors, boolean isFirtTime) {
		if (_ifInErrors != -1 && !isFirtTime) {
			this._inputErrorRate = counterRate(_ifInErrors, ifInErrors);
		}

		this._ifInErrors = ifInErrors;
	}

	/**
	 * The packet rate is the wrapped change from packets to currentErrors per second, and the
	 * stored input error rate is its numerator. A zero packet rate keeps the old percent rather
	 * than dividing by zero.
	 */
	public void setIfInNUcastPkts(long currentErrors, long packets,
			boolean isFirstTime) {
		if (_ifInNUcastPkts != -1 && !isFirstTime) {
			double packetRate = counterRate(packets, currentErrors);

			if (packetRate != 0) {
				_inputErrorPercent = ratioPercent(_inputErrorRate, packetRate);
			}
		}

		_ifInNUcastPkts = packets;
	}

	public long getIfOutErrors() {
		return _ifOutErrors;
	}

	public void setIfOutErrors(long ifOutErrors, boolean isFirtTime) {
		if (_ifOutErrors != -1 && !isFirtTime) {
			this._outputErrorRate = counterRate(_ifOutErrors, ifOutErrors);
		}

		this._ifOutErrors = ifOutErrors;
	}

	/**
	 * Mirrors the input version, using the output error rate.
	 */
	public void setIfOutNUcastPkts(long currentErrors, long packets,
			boolean isFirstTime) {
		if (_ifOutNUcastPkts != -1 && !isFirstTime) {
			double packetRate = counterRate(packets, currentErrors);

			if (packetRate != 0) {
				_outputErrorPercent = ratioPercent(_outputErrorRate, packetRate);
			}
		}

		_ifOutNUcastPkts = packets;
	}

	public double getOutputErrorPercent() {
		return _outputErrorPercent;
	}

	public void setOutputErrorPercent(double outputErrorPercent) {
		this._outputErrorPercent = outputErrorPercent;
	}

	public double getInputErrorPercent() {
		return _inputErrorPercent;
	}

	public void setInputErrorPercent(double ifInErrorPercent) {
		this._inputErrorPercent = ifInErrorPercent;
	}

	public double getCacheStartTime() {
		return _cacheStartTime;
	}

	/**
	 * While the stored time is zero no delta is computed; otherwise the delta is the difference
	 * divided by 1000. For example, 5,000 then 15,000 gives 10.
	 */
	public void setCacheStartTime(double cacheStartTime) {
		if (_cacheStartTime != 0) {
			this._deltaTime = (cacheStartTime - _cacheStartTime) / 1000;
		}

		this._cacheStartTime = cacheStartTime;
	}

	public double getInputUtilizationPercent() {
		return _inputOctetsPercent;
	}

	public double getOutputUtilizationPercent() {
		return _outputOcetPercent;
	}

	/**
	 * True while the delta is zero, which holds before two cache times are known or when the two
	 * times were equal.
	 */
	public boolean isFirstCount() {
		return this._deltaTime == 0;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (o == this) {
			return true;
		}
		if (!(o instanceof PortStatistics)) {
			return false;
		}
		PortStatistics portStatistics = (PortStatistics) o;
		if (portStatistics.getIfIndex().equals(this.getIfIndex())) {
			return true;
		} else {
			return false;
		}
	}

	public int hashCode() {
		int initialNonZeroOddNumber = 1;
		int multiplierNonZeroOddNumber = 31;
		int result = initialNonZeroOddNumber;

		result = multiplierNonZeroOddNumber * result + _ifIndex.hashCode();

		return result;
	}

	/**
	 * An argument of any other type compares as equal (0) instead of throwing.
	 */
	public int compareTo(Object o) {
		if (o instanceof PortStatistics) {
			PortStatistics ps = (PortStatistics) o;
			return this.getIfIndex().compareTo(ps.getIfIndex());
		}
		return 0;
	}

	public void setTimeoutIfInputOctets(long timeoutIfInputOctets) {
		this._timeoutIfInputOctets = timeoutIfInputOctets;
	}

	public long getTimeoutIfInputOctets() {
		return _timeoutIfInputOctets;
	}

	public long getTimeoutIfOutputOctets() {
		return _timeoutIfOutputOctets;
	}

	public void setTimeoutIfOutputOctets(long timeoutIfOutputOctets) {
		this._timeoutIfOutputOctets = timeoutIfOutputOctets;
	}

	private double counterRate(double first, double second) {
		// Uses the current delta, so setCacheStartTime should run for an interval before that
		// interval's counter setters; a zero delta gives an infinite or NaN rate under double
		// arithmetic.
		double rate = wrapCounter(second - first) / _deltaTime;
		return rate;
	}

	/**
	 * Treats a negative difference as one wrap. For example, old MAX-100 and new 50 give 150-MAX,
	 * and adding MAX gives 150.
	 */
	private double wrapCounter(double diff) {
		if (diff < 0) {
			diff += COUNTER32_MAX;
		}
		return diff;
	}

	private double toPercent(double value) {
		// Bytes per second times 8 give bits, which are divided by the speed and scaled by 100.
		return 8.0D * value * 100 / _ifSpeed;
	}

	private double ratioPercent(double value, double total) {
		return value / total * 100;
	}

	public String getIfType() {
		return _ifType;
	}

	public void setIfType(String type) {
		this._ifType = type;
	}

	public String getIfPhysAddress() {
		return _ifPhysAddress;
	}

	public void setIfPhysAddress(String physAddress) {
		this._ifPhysAddress = physAddress;
	}

	public String getIfDescr() {
		return _ifDescr;
	}

	public void setIfDescr(String descr) {
		this._ifDescr = descr;
	}

}
