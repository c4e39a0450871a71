/*
 * Loads an SNMP table into the browser panel and keeps poll statistics. Each action event starts a
 * new thread that runs refreshNow on this same instance, so the counters and flags are shared
 * across runs. refreshNow walks a table OID into an IndexedTableModel, or builds a model from
 * given column names. It then updates the poll counts in the details pane and swaps the panel's
 * model.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.BaseTable;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;

class SnmpTableRefresher implements ActionListener, Runnable {
    MibBrowserPanel _view;
    SnmpSession _session;
    String _oid;
    Vector _columnNames;
    /**
     * Starts true and is only ever set to false, after a failure or when the session is in state
     * 3.
     */
    boolean _isOk = true;
    /**
     * When set, poll counting and the "table not found" dialog are skipped.
     */
    boolean _isEnd = false;
    private Frame _frame;
    /**
     * Both counters grow for as long as this instance lives; they are never reset.
     */
    int _totalTableOps;
    int _failedTableOps;

    public SnmpTableRefresher() {
    }

    public SnmpTableRefresher(Frame frame, MibBrowserPanel view, SnmpSession session, String oid, Vector columnNames) {
        _frame = frame;
        _view = view;
        _session = session;
        _columnNames = columnNames;
        _oid = oid;
    }

    public void setEnd(boolean b) {
        _isEnd = b;
    }

    @Override
    public void run() {
        refreshNow();
    }

    public boolean isOk() {
        return _isOk;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Thread thread = new Thread(this);
        thread.start();
    }

    public void refreshNow() {
        _view.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        boolean notSuppressed = Features.isNotSuppressed();
        SnmpTableModel model = null;
        boolean setTableOpStat = false;

        try {
            // The OID walk is used only with an OID, no column names and not ended. Otherwise the
            // column list is used, and an empty list leaves the model null.
            if (_oid != null && (_columnNames == null || _columnNames.size() == 0) && !_isEnd) {
                // In session state 3 no request is made. The run is marked failed and returns, but
                // the finally block still counts it as a poll, not a failure.
                if (_session.getState() != 3) {
                    model = new IndexedTableModel(_oid);
                    int maxVbs = AppContext.getConfig().getMaxVbs();
                    _session.snmpGetTable(_oid, model, maxVbs);
                    ((IndexedTableModel) model).computeIndexes();
                    model.setTranslateValue(true);
                    _view.setDetailsText("");
                } else {
                    _isOk = false;
                    return;
                }
            } else {
                if (_columnNames.size() > 0) {
                    model = MibBrowserPanel.getSnmpTableModel(_session, _columnNames);
                }
            }
        } catch (TimeoutException e) {
            // On a timeout outside state 3, the poll is counted as failed and the method returns.
            // _isOk is left unchanged. Unless _isEnd is set, the finally block then replaces the
            // error text with the counts.
            if ((_session != null) && (_session.getState() != 3)) {
                _view.setDetailsText(MibBrowserUtil.CONNECT_ERROR_MSG);
                setTableOpStat = true;
                return;
            }
        } catch (IOException io) {
            _isOk = false;
            if (_session != null) {
                if (_session.getState() != 3) {
                    _view.setDetailsText(MibBrowserUtil.CONNECT_ERROR_MSG);
                }
            }
            Log.error(io);
            setTableOpStat = true;
            return;
        } catch (Exception ex) {
            _isOk = false;
            Log.error(ex);
            setTableOpStat = true;
            return;
        } finally {
            _view.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            // Runs on every path, including the early returns. Example: after five polls with one
            // failure the pane shows total 5 and a red "1".
            if (!_isEnd) {
                _totalTableOps++;
                if (setTableOpStat)
                    _failedTableOps++;

                String failedOpStr;
                if (_failedTableOps > 0) {
                    failedOpStr = "<font color = red > " + _failedTableOps + "</font>";
                } else {
                    failedOpStr = _failedTableOps + "";
                }
                _view.setDetailsText("<html><body>Total number of table polls: " +
                        _totalTableOps + "<p>Failed table polls: " + failedOpStr);
            }
        }
        // A null model is silent when ended, with no session, or in state 3; any other case shows
        // the dialog asking for a table node.
        if (model == null) {
            if (_isEnd) {
                return;
            }
            if (_session == null || _session.getState() == 3)
                return;
            JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString("Table not found in loaded MIBs. Please select a table node.\nPlease select a table node from the MIB tree."), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        BaseTable t = _view._table;
        int size = t.getColumnCount();
        int[] colWidth = new int[size];

        // Current widths are saved before the model is replaced. If notSuppressed is false, the
        // method returns after the first column, so the model is never swapped.
        for (int i = 0; i < size; i++) {
            TableColumn ucol = t.getColumnModel().getColumn(i);
            colWidth[i] = ucol.getWidth();
            if (!notSuppressed) {
                return;
            }
        }

        // The widths go to the view before the new model is set and the table is rebuilt in the
        // current scroll pane.
        _view.setColumnWidth(colWidth);

        _view.setModel(model);
        _view.recreateTable(_view.getCurrentScroll()); // recreate the table panel
    }

}
