/*
 * Tree node for a switch port record whose children are InterfaceEntry nodes for every record in
 * the shared list with the same base port, numbered from 1 in list order.
 */
package com.fenbetix.app.mibbrowser;

import java.util.ArrayList;
import java.util.List;

class SwitchNode {

	List _links;
	ForwardingRecord _link;

	public SwitchNode(ForwardingRecord link, List links) {
		_links = links;
		_link = link;
	}

	public List getChildren() {
		List list = new ArrayList();
		String basePort = _link.getBasePort();
		for (int i = 0, size = _links.size(), count = 1; i <size; i++) {
			ForwardingRecord record = (ForwardingRecord)_links.get(i);
			if (basePort.equals(record.getBasePort())) {
				list.add(new InterfaceEntry(record, count));
				count++;
			}
		}
		return list;
	}

	@Override
	public String toString() {
		return _link.getIfDescr();
	}

	public ForwardingRecord getSwitchPortNode() {
		return _link;
	}
}
