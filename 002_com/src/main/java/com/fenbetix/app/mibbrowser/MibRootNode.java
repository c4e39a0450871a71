package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;
import com.belvario.SwingUtils;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The root of the MIB tree view; the loaded MIB modules are its children.
 */
public class MibRootNode extends DefaultMutableTreeNode {
	private JPopupMenu _popup;

	public MibRootNode(Object userObj) {
		super(userObj);
	}

	public JPopupMenu getPopupMenu() {
		if (_popup == null) {
			_popup = new JPopupMenu();
			JMenuItem item = BrowserMenus.createMenuItem(MibBrowserUtil.getString("Load MIBs"), "open.png");
			item.addActionListener(new PanelActionListener(this));
			_popup.add(item);
			item = BrowserMenus.createMenuItem(MibBrowserUtil.getString("UnLoad MIBs"), null);
			item.addActionListener(new ShowMibDialogListener(this));
			_popup.add(item);
			item = BrowserMenus.createMenuItem(MibBrowserUtil.getString("Find"), "find.png");
			item.addActionListener(new SecondaryActionListener(this));
			_popup.add(item);
		}
		return _popup;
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
