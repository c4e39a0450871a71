package com.fenbetix.app.mibbrowser;

import com.belvario.SwingUtils;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The root of the MIB tree view; the loaded MIB modules are its children.
 */
public class MibRootNode extends DefaultMutableTreeNode {
	public MibRootNode(Object userObj) {
		super(userObj);
	}

	protected void showFindDialog() {
		FindDialog dlg = new FindDialog(AppContext.getFrame(), AppContext.isDialog(), this, AgentPropertiesStore.getTree());
		SwingUtils.centerOnFrame(AppContext.getFrame(), dlg);
		dlg.setVisible(true);
	}

	/** Asks for MIB files and loads them into the tree. */
	protected void reloadMib() {
		String[] files = AppContext.loadMib();
		if (files != null)
			MibLoadManager.repaintAll(files);
	}
}
