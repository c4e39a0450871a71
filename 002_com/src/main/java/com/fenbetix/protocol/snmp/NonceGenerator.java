package com.fenbetix.protocol.snmp;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * An instance of this class can be used to obtain random message request IDs that the
 * requester expects to appear in exactly one request/response exchange.
 */
class NonceGenerator {
	private long _randomNumber;	
				
	private static NonceGenerator _instance = null;
	
	private NonceGenerator(){
		byte[] bytes = new byte[8];
		
		try
		{
			SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
			sr.nextBytes(bytes);
		}
		catch(NoSuchAlgorithmException nsae)
		{
			// Falls back to java.util.Random when SHA1PRNG is not available.
			Random r = new Random();
			r.nextBytes(bytes);
		}
					
		_randomNumber = bytes[0];
		for(int i = 0; i < 7; i++){
			// Adding 128 moves each signed byte from -128..127 into 0..255 before it is appended
			// as a base-256 digit.
			_randomNumber = _randomNumber*256 + bytes[i] + 128;
		}
	}

	/**
	 * Returns the instance of this class.
	 */
	public static NonceGenerator getInstance(){
		if( _instance == null ){
			_instance = new NonceGenerator();
		}
		return _instance; 
	}
	
	/**
	 * Get next unused number, counting up from a random start value.
	 */
	public synchronized long getNext(){						
		// Synchronized so concurrent callers never receive the same value. The counter wraps after
		// Long.MAX_VALUE.
		return _randomNumber++; 
	}
}
