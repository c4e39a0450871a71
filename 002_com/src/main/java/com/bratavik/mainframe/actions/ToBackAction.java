/*
 * Back navigation across topology views, kept as a history of earlier view IDs shared by all
 * instances. Running it pops the latest entry, reopens that view's component or builds one from
 * the loaded graph model, then pushes the view it left onto ToFrontAction's history. The enabled
 * state follows whether the history has entries.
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

public final class ToBackAction extends SystemAction {
	private static HistoryStack _backGraphIDs = new HistoryStack(10);
	/**
	 * True only while actionPerformed runs; a pushBackGraphID call made while it is set skips the
	 * push and resets the flag.
	 */
	private boolean _isBack = false;

	public String getName() {
		return getBundleString("actions_toback");
	}

	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	protected String iconResource() {
		return SwingUtil.getImageAbsoluteFileName("actions/toback.gif");
	}

	public void actionPerformed(ActionEvent evt) {
		if (!_backGraphIDs.isEmpty()) {
			_isBack = true;
			ViewID currentViewID = ConsoleComponent.getInstance()
					.getCurrentComponent().getViewID();
			Object backID = _backGraphIDs.pop();
			GraphID graphID = null;
			String componentID=null;
			if (backID instanceof ViewID) {
				componentID = ((ViewID) backID).getComponentID();
				graphID = ((ViewID) backID).getGraphID();
			}
			ViewComponent currentComponent = ComponentUtils.getOpenedViewComponent(componentID);
			// With no open component for the ID, the graph is loaded and wrapped in a new
			// ViewComponent; a failed load clears the whole back history and abandons the step.
			if (currentComponent == null && graphID != null) {
				NetworkGraphModel model = GraphLoader.loadModel(
						graphID,false);
				if(model != null){
					currentComponent = new ViewComponent(model);
					ConsoleComponent.getInstance().updateStatus();
				}
				else{
					_backGraphIDs.clear();
					_isBack = false;
					return;
				}
			}
			if(!currentComponent.getGraph().getGraphID().equals(graphID)) {
			  currentComponent.loadGraph(graphID,false);
			}
			currentComponent.open();
			currentComponent.requestActive();
			ToFrontAction tf = SystemAction
					.get(ToFrontAction.class);
			tf.pushFrontGraphID(currentViewID);

		}
		if (_backGraphIDs.isEmpty())
			setEnabled(false);
		_isBack = false;
	}

	protected void initialize() {
		super.initialize();
		setEnabled(!_backGraphIDs.isEmpty());
	}

	/**
	 * Entries added, traced: empty history pushes once; a ViewID equal to the top pushes nothing,
	 * or once with flow state 0; a differing ViewID pushes once, or three times with flow state 0;
	 * otherwise once, or twice with flow state 0.
	 */
	public void pushBackGraphID(Object backID) {
		int flowState = FindNodeAction.getFlowState();

		if (!_isBack) {
			if (!_backGraphIDs.isEmpty()) {
				Object top = _backGraphIDs.peek();
				if (top instanceof ViewID && backID instanceof ViewID) {
					if (!top.equals(backID)) {
						pushHistory(backID);
						if (flowState == 0) {
							pushHistory(backID);
						}
					}
				}
				else {
					pushHistory(backID);
				}
				if (flowState == 0) {
					pushHistory(backID);
				}
			}
			else {
				pushHistory(backID);
			}
		}
		_isBack = false;
	}

	public void updateBackAction(ViewID viewID) {
		pushBackGraphID(viewID);
	}

	/**
	 * With clearFront true the forward history is emptied first, so a newly recorded step leaves
	 * no forward entries.
	 */
	public void updateBackAction(ViewID viewID, boolean clearFront) {
		if (clearFront) {
			ToFrontAction tf = SystemAction
					.get(ToFrontAction.class);
			tf.clearFront();
		}
		updateBackAction(viewID);
	}

	private void pushHistory(Object backID) {
		_backGraphIDs.push(backID);
		setEnabled(true);
	}

	private static String getBundleString(String key) {
		return NbBundle.getMessage(ToBackAction.class, key);
	}
	
	public void clearBack(){
		_backGraphIDs.clear();
		setEnabled(false);
	}
}
