/*
 * Connects a trap receiver window to callbacks pushed by the server. Each constructor names this
 * client and registers a TrapCallbackListener for the given frame with the application's global
 * callback client. That listener receives the server's calls for new traps, acknowledgements,
 * clears, severity changes, receiver status, removals and filter updates. Most of these calls pass
 * their work to the Swing event thread, where the trap is looked up by id, updated, and the
 * frame's table model is refreshed.
 */
package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.trapreceiver.ClearInfo;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.callback.CallbackClient;
import com.bratavik.common.util.callback.DefaultListener;
import com.bratavik.mainframe.Startup;
import com.bratavik.server.util.MBeanUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.management.ObjectName;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 *  主机端报警代理
 *
 */
public class TrapCallbackClient extends CallbackClient implements Serializable {

    static final Logger _logger = Logger.getLogger(TrapCallbackClient.class.getName());
    /**
     * Shared JMX ObjectName, created once through MBeanUtil when the class loads.
     */
    public static final ObjectName OBJECT_NAME = MBeanUtil.create("nMaster:service=TrapReceiverHelper");

    public TrapCallbackClient(TrapReceiverFrame flowFrame, String remoteHost) 
            throws RemoteException {
        super("TrapCallbackClient");
        // The listener is registered on the global client that Startup returns, not on this
        // instance.
        Startup.getGlobalCallbackClient().addListener(
                new TrapCallbackListener("TrapCallbackClient", flowFrame, remoteHost));
    }

    public TrapCallbackClient(TrapReceiverFrame flowFrame) throws RemoteException {
        super("TrapCallbackClient");
        Startup.getGlobalCallbackClient().addListener(
                new TrapCallbackListener("TrapCallbackClient", flowFrame));
    }

    /**
     * Takes the trap receiver's pushes to one alarm browser. The server names the method and
     * RMIAdaptor finds it by the classes of the arguments it received, so each parameter has the
     * class the server sends. The table is changed on the event thread.
     */
    public static class TrapCallbackListener extends DefaultListener {
        private TrapReceiverFrame _frame;

        public TrapCallbackListener(String id, TrapReceiverFrame frame) {
            // Uses a null remote host.
            this(id, frame, null);
        }

        /**
         * The frame of the trap view dialog passes its dialog type here; it gets the same pushes.
         */
        public TrapCallbackListener(String id, TrapReceiverFrame frame, String remoteHost) {
            super(id);
            _frame = frame;
        }

        public void addTrap(TrapObject trap) {
            // Runs on the calling thread, not through invokeLater; the true flag is handed to
            // addTraps as it is.
            _frame.addTraps(trap, true);
        }

        public void acknowledge(final ClearInfo info) {
            SwingUtilities.invokeLater(() -> {
                TrapObject trap = _frame.getModel().getTrapByID(info.getTrapID());
                // An id that getTrapByID cannot find is ignored and the table is not refreshed.
                if (trap != null) {
                    trap.setAcked(info.getClearing());
                    trap.setAckComment(info.getComment());
                    trap.setAckUser(info.getUser());
                    trap.setAckTime(info.getTime());
                    // The whole table is refreshed, because the model is not told which row
                    // changed.
                    _frame.getModel().fireTableDataChanged();
                }
            });
        }

        public void clear(final ClearInfo info) {
            SwingUtilities.invokeLater(() -> {
                TrapObject trap = _frame.getModel().getTrapByID(info.getTrapID());
                if (trap != null) {
                    trap.setClearing(info.getClearing());
                    trap.setClearComment(info.getComment());
                    trap.setClearUser(info.getUser());
                    trap.setClearTime(info.getTime());
                    _frame.getModel().fireTableDataChanged();
                }
            });
        }

        public void changeSeverityForTrap(final Double trapId, final Short severity) {
            SwingUtilities.invokeLater(() -> {
                TrapObject trap = _frame.getModel().getTrapByID(trapId);
                if (trap != null) {
                    // The old severity must be read and passed to computeSeverityNumber before
                    // setSeverity replaces it. The new value is passed afterwards, and then the
                    // severity label is refreshed.
                    _frame.computeSeverityNumber(trap.getSeverity(), false);
                    trap.setSeverity(severity);
                    _frame.computeSeverityNumber(severity, true);
                    _frame.setSeverityNumicalLabel();
                    _frame.getModel().fireTableDataChanged();
                }
            });
        }

        public void trapReceiverStatus(final Boolean isRunning, final String host) {
            SwingUtilities.invokeLater(() -> {
                // The host's state is set before setTrapReceiverStatus is called, both in the same
                // event-thread task.
                _frame.setServiceStatus(host, isRunning);
                _frame.setTrapReceiverStatus();
            });
        }

        /**
         * The server sends back the list the client deleted, an ArrayList.
         */
        public void removeTrapsFromUI(final ArrayList traps) {
            // Deferred to the event thread, like the other updates that change the model.
            SwingUtilities.invokeLater(() -> _frame.removeTrapsFromModel(traps));
        }

        public void updateFilter(final String name) {
            SwingUtilities.invokeLater(() -> _frame.updateFilter(name));
        }
    }
}
