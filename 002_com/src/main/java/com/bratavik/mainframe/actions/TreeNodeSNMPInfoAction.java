/*
 * Popup-menu action for a tree node's bean: each call to the popup presenter builds a new
 * SNMPInfoMenu for the bean given at construction, and actionPerformed itself does nothing.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.mainframe.SNMPInfoMenu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

public class TreeNodeSNMPInfoAction extends AbstractAction implements Presenter.Popup{
	private NetworkNodeBean _bean;

	public TreeNodeSNMPInfoAction(NetworkNodeBean bean){
		_bean = bean;
	}

	public JMenuItem getPopupPresenter(){
		return new SNMPInfoMenu(_bean);
	}
	
	public void actionPerformed(ActionEvent evt){
	}
}
