/*
 * Zooms the graph currently shown by the console singleton out by one step and does nothing when
 * no graph is open; the name and icon come from this class's bundle and a relative image path.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public final class ZoomOutAction extends SystemAction {
	
	public String getName() {
		return getLocalizedText("actions_zoomout");
	}

	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}
	
	protected String iconResource() {
		String imageName = "actions/zoomout.gif";
		return SwingUtil.getImageAbsoluteFileName(imageName);
	}

	public void actionPerformed(ActionEvent e) {
		NetworkGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
		if (graph != null) {
			// Dividing by the same 1.2 factor that zoom-in multiplies by undoes one zoom-in step,
			// up to rounding: 1.44 becomes 1.2, then 1.0, then about 0.833.
			graph.setScale(graph.getScale() / 1.2);
		}
	}
	
	private static String getLocalizedText(String key) {
		return NbBundle.getMessage(ZoomOutAction.class, key);
	}

}
