/*
 * Abstract base for node creation options. It keeps the timeout and the service-scan switch and
 * port list given at construction, plus a probe ID that stays 0 until setProbeID is called.
 * Subclasses read the two protected scan fields directly.
 */
package com.bratavik.common.discovery;

import java.util.List;

public abstract class NodeOption implements CreationOptions {
	private int _timeout;
	protected boolean _scanServicesEnabled;
	protected List _scanServices;
	private long _probeID;

	public NodeOption(int timeout, boolean scanServicesEnabled, List scanServices) {
		_timeout = timeout;
		_scanServicesEnabled = scanServicesEnabled;
		_scanServices = scanServices;
	}

	public int getTimeout() {
		return _timeout;
	}

	public boolean isScanServicesEnabled() {
		return _scanServicesEnabled;
	}

	public List getScanServices() {
		return _scanServices;
	}

	public long getProbeID() {
		return _probeID;
	}

	public void setProbeID(long probeID) {
		this._probeID = probeID;
	}
}
