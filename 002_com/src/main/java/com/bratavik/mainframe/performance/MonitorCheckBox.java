/*
 * A checkbox labelled with descr that also carries an arbitrary key object, which getKey returns
 * alongside the label text.
 */
package com.bratavik.mainframe.performance;

import javax.swing.JCheckBox;

public class MonitorCheckBox extends JCheckBox{

	private String _descr;
	
	private Object _key;
	
	public MonitorCheckBox(Object key , String descr){
		super(descr);
		this._key = key;
		this._descr = descr;
	}

	public String getDescr() {
		return _descr;
	}

	public Object getKey() {
		return _key;
	}
}
