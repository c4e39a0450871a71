/*
 * A check box that carries the interface index it stands for alongside its label text.
 */
package com.fenbetix.app.mibbrowser.chart;

import javax.swing.JCheckBox;

public class IfIndexCheckBox extends JCheckBox {

	private Integer _ifIndex;

	public IfIndexCheckBox(String text, Integer ifIndex) {
		super(text);
		_ifIndex = ifIndex;
	}

	public Integer getIfIndex() {
		return _ifIndex;
	}
}
