/*
 * Tree node wrapping a ForwardingRecord, labelled by the record's interface description when the
 * index is -1, otherwise by the "Interface." string plus the index.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

class InterfaceEntry {
	
	ForwardingRecord _link;
	int _index;

	public InterfaceEntry(ForwardingRecord link, int index) {
		_link = link;
		_index = index;
	}

	public ForwardingRecord getLink() {
		return _link;
	}

	@Override
	public String toString() {
		if (_index == -1) {
			return _link.getIfDescr();
		} else {
			return MibBrowserUtil.getString("Interface.") + _index;
		}
	}

}
