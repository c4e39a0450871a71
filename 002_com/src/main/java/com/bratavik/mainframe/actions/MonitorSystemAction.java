/*
 * Popup-menu action tied to one network node bean; it contributes a performance submenu for that
 * node, built by GraphMonitorUtil, rather than doing work itself.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.mainframe.performance.GraphMonitorUtil;

import javax.swing.AbstractAction;

import org.openide.util.actions.Presenter;

/**
 * Action to create performance graph for one specified node
 */
@SuppressWarnings("serial")
public class MonitorSystemAction extends AbstractAction implements Presenter.Popup {

  private NetworkNodeBean _bean;

  public MonitorSystemAction(String name, NetworkNodeBean bean) {
    super(name);
	_bean = bean;
  }
  @Override
public void actionPerformed(java.awt.event.ActionEvent event) {

  }

  @Override
public javax.swing.JMenuItem getPopupPresenter() {
    // The submenu label is fixed text, and the node bean stored at construction is passed along
    // unchanged.
    return GraphMonitorUtil.getPopupMonitorMenu("Add Performance", _bean);
  }


}
