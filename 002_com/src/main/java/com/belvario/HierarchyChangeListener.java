package com.belvario;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Registered on the panel, but it ignores every hierarchy change.
 */
class HierarchyChangeListener implements HierarchyListener {
	final TitledPanel this$0;
	
	HierarchyChangeListener(final TitledPanel _this) {
		this.this$0 = _this;
	}
	
	public void hierarchyChanged(HierarchyEvent he) {
		// intentionally does nothing
	}
}
