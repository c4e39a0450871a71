/*
 * Read-only view of discovery settings: a timeout and whether, and which, services to scan.
 */
package com.bratavik.common.discovery;

import java.io.Serializable;
import java.util.List;

public interface CreationOptions extends Serializable  {
	/**
	 * Return the timeout.
	 *
	 */
	public int getTimeout();
	public boolean isScanServicesEnabled();
	public List getScanServices();
}
