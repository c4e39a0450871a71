/*
 * Forward navigation that mirrors ToBackAction: a static history of view IDs, filled when Back
 * runs and emptied by clearFront when a new step is recorded. Running it pops the latest entry,
 * reopens or rebuilds that view, and records the view it left through ToBackAction, so the two
 * histories stay paired.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.mainframe.ComponentUtils;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.ViewComponent;
import com.bratavik.mainframe.ViewID;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.util.HistoryStack;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public final class ToFrontAction extends SystemAction {
	/**
	 * Static, so every instance reads and writes the same history.
	 */
	private static HistoryStack _frontGraphIDs = new HistoryStack(10);

	public String getName() {
		return getBundleString("actions_tofront");
	}

	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	protected String iconResource() {
		return SwingUtil.getImageAbsoluteFileName("actions/tofront.gif");
	}

	public void actionPerformed(ActionEvent evt) {
		if (!_frontGraphIDs.isEmpty()) {
			ViewID currentViewID = ConsoleComponent.getInstance()
					.getCurrentComponent().getViewID();
			Object frontID = _frontGraphIDs.pop();
			// Every popped entry is treated as a ViewID here.
			String componentID = ((ViewID) frontID).getComponentID();
			GraphID graphID = ((ViewID) frontID).getGraphID();
			ViewComponent currentComponent = ComponentUtils.getOpenedViewComponent(componentID);
			// A failed model load clears the entire forward history and leaves the action without
			// switching views.
			if (currentComponent == null) {
				NetworkGraphModel model = GraphLoader.loadModel(
						graphID,false);
				if(model != null){
					currentComponent = new ViewComponent(model);
					ConsoleComponent.getInstance().updateStatus();
				}
				else{
					_frontGraphIDs.clear();
					return;
				}
			}
			if(!currentComponent.getGraph().getGraphID().equals(graphID)){
				currentComponent.loadGraph(graphID,false);
			}
			currentComponent.open();
			currentComponent.requestActive();
			ToBackAction tb = SystemAction
					.get(ToBackAction.class);
			// The view left is recorded through pushBackGraphID, so its flow-state rules decide
			// how many entries Back gains.
			tb.pushBackGraphID(currentViewID);
		}

		if (_frontGraphIDs.isEmpty())
			setEnabled(false);
	}

	protected void initialize() {
		super.initialize();
		setEnabled(!_frontGraphIDs.isEmpty());
	}

	public void pushFrontGraphID(Object frontID) {
		int flowMode = FindNodeAction.getFlowMode();

		// With a non-empty history a ViewID is pushed once, and only when it differs from the top.
		// Any other entry is pushed by the final push unless flow mode is 0.
		if (!_frontGraphIDs.isEmpty()) {
			Object top = _frontGraphIDs.peek();
			if (top instanceof ViewID && frontID instanceof ViewID) {
				if (!top.equals(frontID)) {
					pushHistory(frontID);
				}
				return;
			}
			if (flowMode == 0) {
				return;
			}
		}
		pushHistory(frontID);
	}

	private void pushHistory(Object frontID) {
		_frontGraphIDs.push(frontID);
		setEnabled(true);
	}

	private static String getBundleString(String key) {
		return NbBundle.getMessage(ToFrontAction.class, key);
	}
	
	public void clearFront(){
		_frontGraphIDs.clear();
		setEnabled(false);
	}
}
