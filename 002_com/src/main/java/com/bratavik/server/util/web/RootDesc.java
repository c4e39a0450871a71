/*
 * A NodeDesc for a root element that also records whether it changed.
 */
package com.bratavik.server.util.web;

import org.dom4j.Element;

class RootDesc extends NodeDesc {
	boolean _isChanged;
	
	public RootDesc(Element e, boolean isChanged) {
		super(e);
		_isChanged = isChanged;
	}
	
	public boolean isChanged() {
		return _isChanged;
	}	
}
