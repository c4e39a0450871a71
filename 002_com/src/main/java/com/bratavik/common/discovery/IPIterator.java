/*
 * Walks several address expressions as one sequence. The constructor turns each expression into
 * its own iterator, and single addresses are gathered into one list that is walked last. hasNext()
 * moves past empty iterators and picks the current one, which next() then reads from.
 */
package com.bratavik.common.discovery;

import com.bratavik.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Iterate a IP segment or range (xxx - xxx)
 *
 */
class IPIterator implements Iterator<String> {
	// There are several ranges to iterate
	private List<Iterator> _its;
	// This iterates one of above, see hasNext()
	private Iterator<String> _current;
	// index to let us know where we are
	private int _i;
	
	public IPIterator(List<String> expressions) {
		_its = new ArrayList<Iterator>();
		List<String> singleIps = new ArrayList<String>();
		
		// For an IP segment, the addresses that ipSegment2List gives are iterated in that order.
		for(int i = 0, j = expressions.size(); i < j; i++) {
			String expr = expressions.get(i);
			try{
				if(StringUtil.isValidIPSegment(expr)) {
					List segmentList = StringUtil.ipSegment2List(expr);
					_its.add(segmentList.iterator());						
				}				
			}
			catch(Exception e) {
				throw e;
			}
			
			if(!StringUtil.isValidIpRange(expr)) {
				continue;
			}
			
//			process the range
    		//11.11.*.11 --> 11.11.0.11
    		String zeroFilled = StringUtil.replaceString(expr, "*", "0");
    		// A CIDR expression that CIDRIterator rejects has its stack trace printed and adds
    		// nothing.
    		if(expr.indexOf("/") != -1) {
				try {
					_its.add(new CIDRIterator(expr));
				} catch (Exception e) {
					e.printStackTrace();
				}
				continue;
    		}
    		
    		if (zeroFilled.endsWith(".0")) {
    			_its.add(new SubnetIterator(zeroFilled));
    		} else {
    			singleIps.add(zeroFilled);
    		}
		}
		
		if(!singleIps.isEmpty()) {
			_its.add(singleIps.iterator());
		}
	}
			
	/**
	 * Moves _i past each empty iterator, recursing until one has an element or the list runs out.
	 */
	public synchronized boolean hasNext() {
		if (_i < _its.size()) {
			_current = _its.get(_i);
			if (_current.hasNext()) {
				return true;
			} else {
				_i++;
				return hasNext();
			}
		}
		
		return false;
	}
			
	/**
	 * Reads from the iterator picked by the last hasNext() call, so hasNext() must come before
	 * each next().
	 */
	public synchronized String next() {
		return _current.next();
	}
	
	public void remove() {
	}
}
