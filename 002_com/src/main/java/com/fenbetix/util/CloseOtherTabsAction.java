/*
 * Closes tabs in the closeable tabbed pane when the action fires, keeping the first tab and the
 * selected one. Each close always targets a fixed index, because removing a tab shifts every later
 * tab down by one. When the first tab is selected, every tab after it is closed instead.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseOtherTabsAction implements ActionListener
{
  final CloseableTabbedPaneUI ui;

  CloseOtherTabsAction(CloseableTabbedPaneUI owner)
  {
    ui = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    Command[] cmds = MibBrowserUtil.getCommands();

    int index = ui.getTabPane().getSelectedIndex();
    // With index 0 selected, closing index 1 repeatedly for tabCount - 1 rounds empties everything
    // behind the first tab, e.g. 4 tabs take 3 closes.
    if (index == 0) {
      // First tab selected: close every tab after it
      for (int i = 1; i < ui.tabCount; i++) {
        ((TabPane)ui.getTabPane()).fireCloseTabEvent(null, 1);
        if (cmds == null) {
          return;
        }
      }

      if (cmds != null) {
        return;
      }
    }

    // Keep the first tab and the selected one, close all others
    for (int i = 1; i < index; i++) {
      ((TabPane)ui.getTabPane()).fireCloseTabEvent(null, 1);
      if (cmds == null) {
        return;
      }
    }
    // After the tabs between the first and the selected one are gone, the selected tab has moved
    // to index 1, so it is reselected there.
    ui.getTabPane().setSelectedIndex(1);
    int nTabs = ui.getTabPane().getTabCount();

    // Everything from index 2 onward is closed by always removing index 2, e.g. 5 remaining tabs
    // take 3 closes.
    for (int i = 2; i < nTabs; i++)  {
      ((TabPane)ui.getTabPane()).fireCloseTabEvent(null, 2);
      if (cmds == null) {
        break;
      }
    }
  } }
