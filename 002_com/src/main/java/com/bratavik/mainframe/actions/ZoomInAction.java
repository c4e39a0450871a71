/*
 * Zooms the graph currently shown by the console singleton in by one step and does nothing when no
 * graph is open; the name and the toolbar icon are resolved from this class's bundle and a
 * relative image path.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public final class ZoomInAction extends SystemAction {
	
	public String getName() {
		return getLocalizedText("actions_zoomin");
	}

	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}
	
	protected String iconResource() {
		String imageName = "actions/zoomin.gif";
		return SwingUtil.getImageAbsoluteFileName(imageName);
	}

	public void actionPerformed(ActionEvent e) {
		NetworkGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
		if (graph != null) {
			// Scaling is multiplicative, so each step adds 20% of the current scale rather than a
			// fixed amount: 1.0 becomes 1.2, then 1.44, then about 1.728.
			graph.setScale(graph.getScale() * 1.2);
		}
	}
	
	private static String getLocalizedText(String key) {
		return NbBundle.getMessage(ZoomInAction.class, key);
	}

}
