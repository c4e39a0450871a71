package com.fenbetix.util;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/** Tree selection model that keeps itself in sync with its list selection model.
 * @see #syncSelection() */
class SyncTreeSelectionModel extends DefaultTreeSelectionModel {
	/**
	 * Set while resetRowSelection or syncSelection runs, so that changes fired by the list
	 * selection model during it are ignored.
	 */
	protected boolean updatingListSelectionModel;
	final TreeHost host;

	public SyncTreeSelectionModel(TreeHost host) {
		this.host = host;
		getListSelectionModel().addListSelectionListener(createListSelectionListener());
	}

	ListSelectionModel getListSelectionModel() {
		return listSelectionModel;
	}

	/** Resets the row selection unless the list selection model is being updated. */
	public void resetRowSelection() {
	if(!updatingListSelectionModel) {
		updatingListSelectionModel = true;
		try {
			super.resetRowSelection();
		}
		finally {
			updatingListSelectionModel = false;
		}
	}
}

	/** Creates and returns an instance of SelectionChangeListener. */
protected ListSelectionListener createListSelectionListener() {
		return new SelectionChangeListener(this);
	}

	protected void syncSelection() {
	if (!updatingListSelectionModel) {
			updatingListSelectionModel = true;
			try {
				int min = listSelectionModel.getMinSelectionIndex();
				int max = listSelectionModel.getMaxSelectionIndex();

				// Cleared first, then only the selected rows between min and max are added; min
				// and max are -1 when nothing is selected.
				clearSelection();
				if(min!=-1 && max!=-1) {
					for(int counter = min; counter<=max; counter++) {
						if(listSelectionModel.isSelectedIndex(counter)) {
							TreePath selPath = host.tree.getPathForRow(counter);
							// Rows without a tree path are skipped.
							if(selPath!=null) {
								addSelectionPath(selPath);
							}
						}
					}
				}
			} finally {
				// Reset in finally so an exception cannot leave later syncs blocked.
				updatingListSelectionModel = false;
			}
		}
	}
}
