package com.bratavik.common.discovery;

import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.net.NetworkUtils;

import java.net.InetAddress;
import java.util.Iterator;

/**
 * If ipRange is like 11.11.11.11/24, this class iterates the addresses
 * 11.11.11.1 to 11.11.11.255, skipping broadcast addresses.
 * 
 */
class CIDRIterator implements Iterator<String> {
    //The IP part of the CIDR expression, e.g. 1.1.1.0
    String _baseIP;
    /**
     * Block size, e.g. /24 gives 2^(32-24) = 256; _i runs from 1 to _count-1, so the base address
     * is skipped.
     */
    int _count;
    private int _i = 1;
    int _baseInt;   
    
    public CIDRIterator(String ipRange) throws Exception {
    	_baseIP = StringUtil.getFirstToken(ipRange, "/");
    	int ip_len = Integer.parseInt(StringUtil.getLastToken(ipRange, "/"));
    	
    	/**
    	 * 2 ^ (32 - 24) == 2 ^ 8 == 256. 
    	 */
    	_count = (int)Math.pow(2, (32 - ip_len));
    	
    	/*
    	* convert ip_len to 32 - bit binary string e.g. 1111 1111 1111 1111 1111 1111 0000 0000
    	* AND above format with ip address hash_value and convert back to dot format
    	* e.g. 192.168.1.0
    	*/
    	int fill_bits = 32 - ip_len;
    	// Uses InetAddress.hashCode, which for IPv4 is the address as an int; the mask keeps the
    	// network bits, e.g. /24 keeps 192.168.1 and zeroes the last octet.
    	_baseInt = InetAddress.getByName(_baseIP).hashCode() & (0xFFFFFFFF << fill_bits );
    }
    
//    return True while there are still values to iterate over
    public synchronized boolean hasNext() {
    	return (_i < _count ? true : false);
    }
//    return next value 
    public synchronized String next() {
    	// Broadcast addresses are skipped by recursion, so next can return null when the last
    	// address is a broadcast address.
    	String next_ip = NetworkUtils.int2IP(_baseInt + _i++);
    	//Skip broadcast addresses.
    	if(!NetworkUtils.isBroadcastAddress(next_ip)) {
    		return next_ip;
    	} else {
    		if(hasNext()) {
    			return next();	
    		} else {
    			return null;
    		}
    	}
    }
    
	public void remove() {
	}
}
