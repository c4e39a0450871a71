/*
 * Builds a panel listing the traps of the past day for the given IP addresses, with the selected
 * trap's message shown as HTML below the table. The table and model come from a TrapReceiverFrame.
 * initPanel swaps in a table backed by a TrapTableSorter, whose model loadTraps clears at once and
 * fills later on the event thread from a remote getTraps call. Row selection maps the sorted row
 * back to the model to pick the trap shown, and Close disposes the owning dialog.
 */
package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.trapreceiver.MessageUtil;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.server.msp.Command;
import com.belvario.MultiSplitPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class ViewTrapsDialog extends JPanel implements ActionListener, ListSelectionListener {
    private static final Logger _logger = Logger.getLogger(ViewTrapsDialog.class.getName());
    private JDialog _dialog;
    private JTable _table;
    private TrapReceiverFrame _trapReceiverFrame;
    private TrapModel _trapModel;
    private String[] _ipAddress;
    private MultiSplitPane _cSplitPane = new MultiSplitPane(false);
    private JEditorPane _message;

    TrapTableSorter _trapTableSorter;

    /**
     * Row limit sent as the last argument of the remote getTraps call.
     */
    public static final int MAX_NUM_OF_ROWS = 1500;

    /**
     * The dialog must not be null, because loadTraps sets its cursor and initPanel adds the Close
     * button to its content pane.
     */
    public ViewTrapsDialog(JDialog dialog, String[] ipAddresses) {
        _cSplitPane.setPreferredSize(new Dimension(700, 400));
        _cSplitPane.setDividerSize(5);
        _message = new JEditorPane();

        _trapReceiverFrame = new TrapReceiverFrame("ViewTrapsAtDialog", _message);

        _table = _trapReceiverFrame.getTrapTable();
        _trapModel = _trapReceiverFrame.getModel();
        _dialog = dialog;
        _ipAddress = ipAddresses;
    }

    /**
     * Call once after construction: it loads the traps, wires selection and Close, puts the Close
     * bar at the dialog's south edge and returns the split pane for the caller to place.
     */
    public JPanel initPanel(){
        JButton close = new JButton(ICommonBundle.CLOSE);
        close.setActionCommand("Close");
        close.addActionListener(this);
        JPanel panelS = new JPanel();
        panelS.add(close);
        _table = SwingUtil.createJTable(createTrapSorter(_ipAddress));
        _table.setModel(_trapTableSorter);
        _trapReceiverFrame.initTable(_table);
        _trapReceiverFrame.initTableColumn(_table);
        _table.getSelectionModel().addListSelectionListener(this);
        JPanel panelT = new JPanel(new BorderLayout());


        JScrollPane sp = new JScrollPane(_table);
        sp.setBorder(BorderFactory.createEtchedBorder());
        panelT.add(sp, BorderLayout.CENTER);

        configureMessagePane();

        _cSplitPane.addFirst(panelT,4F);
        _cSplitPane.addLast(new JScrollPane(_message),6F);

        _dialog.getContentPane().add(panelS, BorderLayout.SOUTH);

        return _cSplitPane;
    }

    /**
     * HTML is needed because showTrap fills the pane from MessageUtil.getMessageInHtml; the
     * minimum size keeps the pane at least 100 pixels high inside the split pane.
     */
    private void configureMessagePane() {
        _message.setContentType("text/html");
        _message.setPreferredSize(new Dimension(700, 200));
        _message.setMinimumSize(new Dimension(700, 100));
    }

    /**
     * valueChanged calls this with null when more than one row is selected; moving the caret to 0
     * scrolls back to the start of the new text.
     */
    void showTrap(TrapObject trapObj) {
        _message.setText(MessageUtil.getMessageInHtml(trapObj, Startup.isMspEdition()));
        _message.setCaretPosition(0);
    }

    private TrapTableSorter createTrapSorter(String[] ipAddresses){
        Date today = new Date();
        // traps of the last 24 hours
        long from = today.getTime() - 86400000L;
        long to = today.getTime();
        _trapTableSorter = new TrapTableSorter(loadTraps(from , to, ipAddresses, _trapModel));
        // Opens the table already sorted on column index 4.
        _trapTableSorter.setSortingStatus(4, -1);
        _trapTableSorter.setTableHeader(_table.getTableHeader());
        return _trapTableSorter;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the Close button, registered in initPanel, sends this command; setting _dialog to
        // null makes a second Close event do nothing.
        if (e.getActionCommand().equals("Close")) {
            if (_dialog != null) {
                _dialog.dispose();
                _dialog = null;
            }
        }
    }

    /**
     * Returns at once with the model emptied, and the fetch runs later through invokeLater, after
     * the caller has built the table, so rows appear afterwards. The wait cursor set here is put
     * back in the finally block after success, a reported failure or an exception.
     */
    private TrapModel loadTraps(final long from, final long to,final String[] ipAddresses, final TrapModel model) {
        final Long fromTime = from;
        final Long toTime = to;
        final Cursor cursor = new Cursor(Cursor.DEFAULT_CURSOR);
        _dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        model.removeAllTrapObjects();
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                Command[] commands = AlarmActionsDialog.getCommands();
                try {
                    RmiResponse response = null;
                    // The type-name array names each argument's class in the same order, so adding
                    // or reordering an argument means changing both arrays.
                    response = RmiHelper.rmiHelperForTrapReceiverHelper("getTraps", new Object[]{true, ipAddresses, "N",
                            new Integer(0), fromTime, toTime, new Integer(MAX_NUM_OF_ROWS)},
                            new String[]{"java.lang.Boolean", String[].class.getName(), "java.lang.String",
                                    "java.lang.Integer", "java.lang.Long", "java.lang.Long", "java.lang.Integer"});
                    // A Boolean FALSE value marks failure and comes with an error message; any
                    // other value is read as a list of TrapObject.
                    if (response.getValue().equals(Boolean.FALSE)) {
                        JOptionPane.showMessageDialog(ViewTrapsDialog.this, response.getErrorMessage());
                        return;
                    }
                    for (TrapObject trapObject : (ArrayList<TrapObject>) response.getValue()) {
                        _trapReceiverFrame.addTraps(trapObject, true);
                        // Notifying after each insert lets the sorter and the table re-read the
                        // rows.
                        _trapModel.fireTableDataChanged();
                        if (commands != null) {
                            return;
                        }
                    }
                } catch (Exception e) {
                    _logger.error("", e);
                }
                finally {
                    _dialog.setCursor(cursor);
                }
            }
        });

        return _trapReceiverFrame.getModel();
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Skips events while the selection is still being dragged, so the message pane updates
        // once per change.
        if (e.getValueIsAdjusting())
            return;

        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        if (!lsm.isSelectionEmpty()) {
            if (_table.getSelectedRowCount() > 1) {
                showTrap(null);
            }
            if (_table.getSelectedRowCount() == 1) {
                int selectedRow = lsm.getMinSelectionIndex();
                // map the sorted view row to the model row
                selectedRow = _trapTableSorter.modelIndex(selectedRow);
                // The view row must go through modelIndex before it indexes the model's full trap
                // list; under a reversed sort, for example, view row 0 can be model row 12.
                TrapObject trapObj = (TrapObject) _trapModel.getAllTrapObjects().get(selectedRow);

                // The frame writes the trap into this dialog's own message pane, which is passed
                // in explicitly.
                _trapReceiverFrame.updateMessagePane(trapObj, _message);
            }
        }
    }
}
