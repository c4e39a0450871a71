package com.fenbetix.protocol.snmp;

import java.util.Random;

/**
 * Gives each thread its own Random, seeded with the current time.
 */
class RandomThreadLocal extends ThreadLocal{

	/**
	 * Seeds from the clock, so threads starting in the same millisecond get identical sequences.
	 */
	protected synchronized Object initialValue(){
		return new Random(System.currentTimeMillis());
	}
}
