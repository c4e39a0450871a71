/*
 * List selection listener that answers any selection change by calling syncSelection on its owning
 * SyncTreeSelectionModel, ignoring the event's details.
 */
package com.fenbetix.util;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener
  implements ListSelectionListener
{
  final SyncTreeSelectionModel owner;

  SelectionChangeListener(SyncTreeSelectionModel owner)
  {
    this.owner = owner;
  }

  public void valueChanged(ListSelectionEvent e)
  {
    owner.syncSelection();
  }
}
