/*
 * Menu action that calls TopologyDiscovery's setTopoBaseline through TopoDiscoveryMBeanInvoker.
 * Any exception is printed to standard error and not shown to the user; the menu item is a plain
 * JMenuItem that takes its text and enabled state from this action.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.discovery.TopoDiscoveryMBeanInvoker;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class TopologyBaselineAction extends SystemAction implements
		Presenter.Menu {
	public TopologyBaselineAction() {
	}

	public String getName() {
		return NbBundle.getMessage(TopologyBaselineAction.class,
				"actions_savebaseline");
	}

	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	public void actionPerformed(ActionEvent evt) {
		try {
			TopoDiscoveryMBeanInvoker.setTopoBaseline();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public JMenuItem getMenuPresenter() {
		return new JMenuItem(this);
	}
}
