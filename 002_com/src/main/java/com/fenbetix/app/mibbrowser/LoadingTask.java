package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;

import javax.swing.SwingUtilities;

/**
 * Loads the table of a table view in its own thread, then shows it and turns the view's buttons
 * on (export, refresh, rotate, poll, set, create and delete row).
 */
class LoadingTask extends Thread {
	final MibBrowserPanel owner;
	private final Cursor _cursor;

	LoadingTask(MibBrowserPanel owner, Cursor cursor) {
		this.owner = owner;
		_cursor = cursor;
	}

	public void run() {
		owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			final SnmpTableModel model;
			if (owner._columnNodes == null || owner._columnNodes.size() == 0) {
				IndexedTableModel indexed = new IndexedTableModel(owner._tableOID);
				owner._session.snmpGetTable(owner._tableOID, indexed, AppContext.getConfig().getMaxVbs());
				indexed.computeIndexes();
				indexed.setTranslateValue(true);
				model = indexed;
			} else {
				model = MibBrowserPanel.getSnmpTableModel(owner._session, owner._columnNodes);
			}
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					show(model);
				}
			});
		} catch (TimeoutException e) {
			owner.showErrorMessage(MibBrowserUtil.CONNECT_ERROR_MSG);
		} catch (Exception e) {
			Log.error(e);
			owner.showErrorMessage(MibBrowserUtil.getString("Failed to retrieve table data.") + " " + e.getMessage());
		} finally {
			owner.setCursor(_cursor);
		}
	}

	private void show(SnmpTableModel model) {
		owner.setModel(model);
		owner.recreateTable(null);
		SnmpTableRefresher refresher = new SnmpTableRefresher(owner._frame, owner, owner._session, owner._tableOID,
				owner._columnNodes);
		owner._exportBtn.addActionListener(new ModelCsvExport(this));
		owner._refreshBtn.addActionListener(refresher);
		owner._rotateBtn.addActionListener(new ViewFlipListener(owner, owner));
		owner._pollListener = new PollToggleListener(refresher, owner._table, owner);
		owner._pollBtn.addActionListener(owner._pollListener);
		owner._exportBtn.setEnabled(true);
		owner._refreshBtn.setEnabled(true);
		owner._rotateBtn.setEnabled(true);
		owner._pollBtn.setEnabled(true);
		owner._setBtn.setEnabled(true);
		owner._createBtn.setEnabled(true);
		owner._deleteBtn.setEnabled(true);
	}
}
