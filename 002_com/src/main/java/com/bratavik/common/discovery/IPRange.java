/*
 * Collects address expressions. Each iterator() call builds a new IPIterator that reads the whole
 * list at once, so later edits do not change an iterator already made.
 */
package com.bratavik.common.discovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IPRange implements Serializable {
	private List<String> _expressions;
	
	public IPRange() {
		_expressions = new ArrayList<String>();
		Collections.synchronizedList(_expressions);
	}
	
	public void addExpression(String expression) {
		_expressions.add(expression);
	}	
	
	public void removeExpression(String expression) {
		_expressions.remove(expression);
	}
	
	public Iterator iterator() {
		return new IPIterator(_expressions);
	}
}
