/*
 * Deletes the watch items selected in the watch table after a yes/no confirmation. The panel
 * removes their rows and returns their IDs, which are then removed from WatchItemStore.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class DeleteWatchItemListener implements ActionListener {
  private void deleteSelectedWatchItems() {
    int[] selectedRows = WatchPanel.getWatchTable().getSelectedRows();
    if (selectedRows.length == 0)
    {
      JOptionPane.showMessageDialog(WatchPanel.getWatchTable(), 
        MibBrowserUtil.getString("Please select one row first."), 
        MibBrowserUtil.getString("No Row Selected"), 
        0);
      return;
    }

    int answer = JOptionPane.showConfirmDialog(AppContext.getFrame(), 
      "Are you sure to delete?", 
      MibBrowserUtil.getString("Confirmation"), 
      0);

    // Only YES_OPTION (0) continues; No or closing the dialog deletes nothing.
    if (answer != 0) {
      return;
    }

    int[] removedIds = WatchPanel.getInstance().removeWatchItemBySelectedRow(selectedRows);
    // The store is changed only when the panel returns an ID array.
    if (removedIds != null)
      WatchItemStore.removeWatchItemByIDArray(removedIds);
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    deleteSelectedWatchItems();
  }
}
