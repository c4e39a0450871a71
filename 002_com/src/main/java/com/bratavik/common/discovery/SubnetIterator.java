package com.bratavik.common.discovery;

import java.util.Iterator;

//x.x.x.0 --> x.x.x.1 -- x.x.x.254
class SubnetIterator implements Iterator<String> {
    private String _baseIP;
    private int _i = 1;
    
    public SubnetIterator(String ipRange) {
    	_baseIP = ipRange.substring(0, ipRange.lastIndexOf(".") + 1);
    }
    
	public boolean hasNext() {
		return _i <= 254;
	}

	public synchronized String next() {
		return _baseIP + (_i++);
	}	
	
	public void remove() {
	}
}
