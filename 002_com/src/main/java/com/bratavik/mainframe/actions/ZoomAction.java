/*
 * Resets the zoom of whichever graph the console singleton currently shows to the natural scale of
 * 1.0, and does nothing when no graph is open; the menu name comes from this class's resource
 * bundle.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.graph.NetworkGraph;

import java.awt.event.ActionEvent;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public final class ZoomAction extends SystemAction {
	
	public String getName() {
		return getLocalizedText("actions_zoom");
	}

	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	public void actionPerformed(ActionEvent e) {
		NetworkGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
		if (graph != null) {
			graph.setScale(1.0);
		}
	}
	
	private static String getLocalizedText(String key) {
		return NbBundle.getMessage(ZoomAction.class, key);
	}

}
