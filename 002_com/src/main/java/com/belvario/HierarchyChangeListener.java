/*
 * Holds a titled panel and is registered for its hierarchy events, but the handler ignores every
 * event.
 */
package com.belvario;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

class HierarchyChangeListener implements HierarchyListener {
	final TitledPanel panel;
	
	HierarchyChangeListener(final TitledPanel panel) {
		this.panel = panel;
	}
	
	public void hierarchyChanged(HierarchyEvent he) {
		// intentionally does nothing
	}
}
