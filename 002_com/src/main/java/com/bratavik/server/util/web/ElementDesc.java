/*
 * Pairs a NodeDesc with an integer size given at construction.
 */
package com.bratavik.server.util.web;

class ElementDesc {
	NodeDesc _node;
	int _size;
	
	public ElementDesc(NodeDesc node, int size) {
		_node = node;
		_size = size;
	}
	public NodeDesc getNode() {
		return _node;
	}
	
	public int size() {
		return _size;
	}
}
