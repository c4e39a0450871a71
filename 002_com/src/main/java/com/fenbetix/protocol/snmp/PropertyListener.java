package com.fenbetix.protocol.snmp;

import java.util.EventListener;

/**
 * Called when the value of a property is changed.
 */
interface PropertyListener extends EventListener
{
	/**
	 * Receives the event for a changed configuration property.
	 */
	public void propertyChange(ConfigChangeEvent evt);
}
