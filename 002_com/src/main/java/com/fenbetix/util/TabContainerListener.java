/*
 * Keeps the owner's htmlViews list aligned index for index with the tabs as components are added
 * or removed. Tabs with HTML titles get a rendered View, and other tabs get a null placeholder.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JTabbedPane;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

// Referenced classes of package com.fenbetix.util:
//            CloseableTabbedPaneUI

class TabContainerListener implements ContainerListener {
	final CloseableTabbedPaneUI owner;

	TabContainerListener(CloseableTabbedPaneUI ui) {
		owner = ui;
	}

	@Override
	public void componentAdded(ContainerEvent event) {
		JTabbedPane tabbedPane = (JTabbedPane) event.getContainer();
		Command commands[] = MibBrowserUtil.getCommands();
		Component component = event.getChild();
		// Components marked UIResource belong to the UI itself, not to tabs, so they do not take a
		// slot in the list.
		if (component instanceof UIResource)
			return;
		int index = tabbedPane.indexOfComponent(component);
		String title = tabbedPane.getTitleAt(index);
		// The list is created on the first HTML title, and the new tab's View goes in at the same
		// index as the tab.
		if (BasicHTML.isHTMLString(title)) {
			if (owner.htmlViews == null) {
				owner.htmlViews = owner.createHtmlViews();
				if (commands != null)
					return;
			}
			View view = BasicHTML.createHTMLView(tabbedPane, title);
			owner.htmlViews.insertElementAt(view, index);
			if (commands != null)
				return;
		}
		// A null entry keeps later indices lined up with their tabs once the list exists.
		if (owner.htmlViews != null)
			owner.htmlViews.insertElementAt(null, index);
	}

	@Override
	public void componentRemoved(ContainerEvent event) {
		JTabbedPane tabbedPane = (JTabbedPane) event.getContainer();
		if (event.getChild() instanceof UIResource)
			return;
		// The index to remove comes from the "__index_to_remove__" client property; if it is
		// absent, no entry is removed.
		Integer indexToRemove = (Integer) tabbedPane
				.getClientProperty("__index_to_remove__");
		if (indexToRemove != null) {
			int index = indexToRemove.intValue();
			if (owner.htmlViews != null && owner.htmlViews.size() >= index)
				owner.htmlViews.removeElementAt(index);
		}
	}
}
