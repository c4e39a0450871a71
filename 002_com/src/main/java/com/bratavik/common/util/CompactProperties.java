package com.bratavik.common.util;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class CompactProperties implements Serializable {
	//this is the linked list of properties
	private LinkedList _pairs;
	/**
	 * True while _pairs is in name order; findPair sorts lazily before searching.
	 */
	private boolean _isSorted = true;
	
	//Debugging objects
	private static final Logger _logger = Logger
			.getLogger(CompactProperties.class.getName());

	public CompactProperties() {
		this._pairs = new LinkedList();
	}
	
	/**
	* This method adds a name pair
	* if existing replace value and return old value.
	* else add value pair and return null.
	* <p>
	* Error conditions and exception text:
	* <ol>
	* <li> On error, return null.</li>
	* </ol>
	* @param pName		The pair whose name and value are added. A null value is stored as an empty value.
	* @return value old or null
	*/
	public synchronized Object put(ComparablePair pName) {
		// Throws NullPointerException if pName itself is null.
		return this.put(pName.name, pName.value);
	}

	public synchronized Object put(Comparable pName, Object pValue) {
		if(pName == null) {
			_logger.error("ERROR! The key work can not be null!");
			return null;
		}
		if(pValue == null) {
			pValue = "";
		}
		ComparablePair	pair = this.getPropertyPair(pName);
		if(pair != null){
			// The copy keeps the old value after the stored pair is updated in place.
			ComparablePair oldPair = new ComparablePair(pair);
			pair.value = pValue;
			// Replacing the name with an equal key keeps sort order intact.
			pair.name = pName;
			return oldPair.value;
		} else {
			// Appending may break ordering, so the next lookup must sort first.
			_isSorted = false;
			this._pairs.add(new ComparablePair(pName, pValue));
			return null;
		}
	}
	
	public synchronized void putAll(CompactProperties existingProps) {
		// Iterates the other instance without holding its lock.
		for(Iterator it=existingProps._pairs.iterator(); it.hasNext();){
			this.put((ComparablePair)it.next());
		}
	}
	
	/**
	* This method retrieve a property pair.
	* <p>
	* Error conditions and exception text:
	* <ol>
	* <li> If not found, return null.</li>
	* </ol>
	* @param pName		The name of the property to find.
	* @return ComparablePair the stored property pair
	*/
	public synchronized ComparablePair getPropertyPair(Comparable pName) {
			return (ComparablePair)this.findPair(pName);
	}

	/**
	* This method retrieves the named property value.
	* <p>
	* Error conditions and exception text:
	* <ol>
	* <li> On error or value not found, return null.</li>
	* </ol>
	* @param pName		The name of the property to find.
	* @return Object 	The property value.
	*/
	public synchronized Object getProperty(Comparable pName) {
		ComparablePair pair = (ComparablePair)this.findPair(pName);
		if (pair == null) {
			return null;
		} else {
			return pair.value;
		}
	}

	/**
	* This method retrieves all properties.
	* @return LinkedList 	The linked list of property pairs.
	*/
	public synchronized LinkedList getProperties() {
		// Returns the live list; external changes bypass the sort flag and locking.
		return this._pairs;
	}

	/**
	* This method removes the property.
	* <p>
	* Error conditions and exception text:
	* <ol>
	* <li> On error or value not found, return null.</li>
	* </ol>
	* @param pName		The name of the property to remove.
	* @return Object 	The property's value.
	*/
	public synchronized Object remove(Comparable pName) {
		Object toBeReturned = null;
		Object pair = this.findPair(pName);
		if (pair == null) {
			return null;
		} else {
			// Removing from a sorted list keeps it sorted, so the flag is left unchanged.
			if(this._pairs.remove(pair) == false) {
				return null;
			} else {
				toBeReturned = ((ComparablePair)pair).value;
				return toBeReturned;
			}
		}
	}

	/**
	* This method clears all properties.
	*/
	public synchronized void clear() {
		this._pairs.clear();
	}
	
	/**
	* This method returns the number of properties.
	*/
	public synchronized int size(){
		return this._pairs.size();
	}
	
	/**
	* This method sorts the list if required, and returns the
	* ComparablePair object that matches the given property name. 
	* If the given property name cannot be found in the list,
	* return null.
	*/
	private synchronized Object findPair(Comparable pName){
		if(! _isSorted) {
			Collections.sort(this._pairs);
			_isSorted = true;
		}
		// Searches a list of pairs with a bare name key; ComparablePair.compareTo accepts a raw
		// Comparable for this. On a LinkedList the search walks nodes, so lookups are linear.
		int found = Collections.binarySearch(this._pairs, pName);
		if(found < 0){
			return null;
		}else{
			return this._pairs.get(found);
		}
	}
}
