/*
 * Backs the trap receiver's Swing table. Traps pushed in through addTrap are deduplicated by trap
 * id in _trapsID and handed to the owning TrapReceiverFrame's filter when their category matches.
 * The visible rows live in _receivedTraps, with the newest at index 0. Column layout comes from
 * the static TITLE and TYPE arrays, which gain a probe column in the MSP edition, and getValueAt
 * must follow the same order. Ticking the acknowledge or clear checkbox prompts for a comment and
 * sends a ClearInfo to the server through ClientProxy. The index and Object removal overloads drop
 * the row and the id together and report the trap's severity back to the frame.
 */
package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.trapreceiver.ClearInfo;
import com.bratavik.common.trapreceiver.MessageHelper;
import com.bratavik.common.trapreceiver.MessageUtil;
import com.bratavik.common.trapreceiver.TrapEventObject;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.server.msp.Command;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class TrapModel extends AbstractTableModel {
    private static final Logger _logger = Logger.getLogger(TrapModel.class.getName());

    /**
     * Rows in model order, with the newest first; the sorter maps view rows onto these indexes.
     */
    private Vector _receivedTraps = new Vector();
    /**
     * Every trap accepted by addTrap, keyed by its id as a Double, including traps the category
     * check kept off the table; a repeated id is rejected because of this map.
     */
    private Hashtable _trapsID = new Hashtable();
    /**
     * Category selected for display, where 0 means every category. It is null until setCatalogId
     * is called, and addTrap unboxes it, so it must be set before the first trap arrives.
     */
    private Integer _categoryId;

    private static String[] TITLE = new String[] {
        NbBundle.getMessage(TrapModel.class,"TITLE_catalog_table_acknowledgement"),
        NbBundle.getMessage(TrapModel.class, "TITLE_catalog_table_clear"),
        ICommonBundle.SEVERITY,
        NbBundle.getMessage(TrapModel.class,"TITLE_catalog_table_source"),
        NbBundle.getMessage(TrapModel.class,"TITLE_catalog_table_time"),
        NbBundle.getMessage(TrapModel.class,"TITLE_catalog_table_message")
    };

    private static Class[] TYPE = new Class[] {
        java.lang.Boolean.class, // for acknowledgement column
        java.lang.Boolean.class, // for clear column
        java.lang.String.class, // for severity
        java.lang.String.class, // for source
        TimeColumn.class, // for time
        java.lang.String.class
    };

    static {
        // Rebuilt for the MSP edition with an extra probe column at index 3, which shifts source,
        // time and message one place right; TITLE and TYPE must keep equal length and the same
        // order getValueAt returns.
        if(Startup.isMspEdition()) {
            TITLE = new String[] {
                NbBundle.getMessage(TrapModel.class,"TITLE_catalog_table_acknowledgement"),
                NbBundle.getMessage(TrapModel.class, "TITLE_catalog_table_clear"),
                ICommonBundle.SEVERITY,
                NbBundle.getMessage(TrapModel.class, "TITLE_probe"),
                NbBundle.getMessage(TrapModel.class, "TITLE_catalog_table_source"),
                NbBundle.getMessage(TrapModel.class, "TITLE_catalog_table_time"),
                NbBundle.getMessage(TrapModel.class, "TITLE_catalog_table_message")
            };

            TYPE = new Class[] {
                java.lang.Boolean.class, // for acknowledgement column
                java.lang.Boolean.class, // for clear column
                java.lang.String.class, // for severity
                java.lang.String.class, // for probe
                java.lang.String.class, // for source
                TimeColumn.class, // for time
                java.lang.String.class
            };
        }
    }

    private TrapReceiverFrame _trapreceiverFrame;

    public TrapModel(TrapReceiverFrame father) {
        _trapreceiverFrame = father;
    }

    public String getColumnName(int column) {
        return TITLE[column];
    }

    public Class getColumnClass(int column) {
        return TYPE[column];
    }

    public int getRowCount() {
        return _receivedTraps.size();
    }

    public int getColumnCount() {
        return TITLE.length;
    }

    public Object getValueAt(int row, int column) {
        Command[] l_commands = AlarmActionsDialog.getCommands();
        TrapObject trap = (TrapObject) _receivedTraps.get(row);

        // Column indexes differ by edition: in MSP, index 3 is the customer name under the probe
        // title and time moves to 5; otherwise time is 4 and message is 5.
        if (Startup.isMspEdition()) {
            switch (column) {
                case 0: return trap.getAcked();
                case 1: return trap.getClearing();
                case 2: return trap.getSeverityInInteger();
                case 3: return trap.getCustomerName();
                case 4: return trap.getIpAddress();
                // Wrapped in TimeColumn to match the class declared for this column in TYPE.
                case 5: return new TimeColumn(trap.getOccurTime());
                case 6: return getMessage(trap);
                default:
                    if (l_commands == null) return null;
            }
        }

        switch (column) {
            case 0: return trap.getAcked();
            case 1: return trap.getClearing();
            case 2: return trap.getSeverityInInteger();
            case 3: return trap.getIpAddress();
            case 4: return new TimeColumn(trap.getOccurTime());
            case 5: return getMessage(trap);
            default: return null;
        }
    }

    /**
     * Pattern for traps without an event. The static block below replaces it with the server's
     * unknownTrapsMessage property when the config call returns a value, and getProperty yields
     * null if that key is absent.
     */
    static String _unknownMessageFormat = "$oid";
    static {
        RmiResponse response = RmiHelper.rmiHelperForTrapReceiverConfig("getConfig", null, null);

        if(response.getValue() != null) {
            Properties props = (Properties)response.getValue();
            _unknownMessageFormat = props.getProperty("unknownTrapsMessage");
        }
    }


    /**
     * Builds the message column: the event's own message if the trap has one, otherwise the
     * unknown-trap pattern rendered for the trap, and the trap OID if either gives null. For
     * version 1 traps with a known name, the name is put in front in brackets, so name X and
     * message m give "[X] m".
     */
    public static String getMessage(TrapObject trap) {
        String message = null;
        TrapEventObject event = trap.getEvent();
        if (event != null) {
            message = event.getMessage(trap);
        }
        else {
            message = new MessageHelper(_unknownMessageFormat).toString(trap);
        }
        if (message == null)
            message = trap.getTrapOid();

    	// push to the front a brackted trap name for v1 messages
    	if (trap.getVersionNumber().equals("1")) {
    		String trapName = MessageUtil.getSnmpV1TrapName(trap);
    		if (trapName != null) {
    			message = "[" + trapName + "] " + message;
        	}
    	}

        return message;
    }

    /**
     * Only the acknowledge and clear checkboxes are editable; they sit at 0 and 1 in both
     * editions, so no edition check is needed.
     */
    public boolean isCellEditable(int row, int column) {
        if (column == 0 || column == 1)
            return true;
        return false;
    }

    /**
     * Turns a checkbox edit into a server request; the edited value is not written into the row
     * here.
     */
    public void setValueAt(Object value, int row, int column) {
        TrapObject trap = (TrapObject) _receivedTraps.get(row);
        double trapId = trap.getTrapId();
        String comment = "";
        String user = Startup.getCurrentUserName();
        Timestamp time = null;

        if (column == 0) {    // acknowledge it
            Boolean clearing = (Boolean) value;
            // Setting the flag asks for a comment. Cancel returns null and aborts, a comment of 81
            // or more characters is refused with a message, and only an accepted comment gets a
            // timestamp.
            if (clearing.equals(Boolean.TRUE)) { // to acknowledge the trap
                comment = JOptionPane.showInputDialog(_trapreceiverFrame,
                    NbBundle.getMessage(TrapModel.class, "MESSAGE_trap_model_comment"),
                    NbBundle.getMessage(TrapModel.class, "TITLE_trap_model_acknowledgement_comment"),
                    JOptionPane.INFORMATION_MESSAGE);
                if (comment == null) {
                    return;
                }
                else if (comment.length() > 80) {
                    JOptionPane.showMessageDialog(_trapreceiverFrame,
                        NbBundle.getMessage(TrapModel.class, "TrapMessage_ackfailed"));
                    return;
                }
                time = new Timestamp(System.currentTimeMillis());
            }

            // Unsetting is allowed only for an administrator or for the user recorded as having
            // acknowledged the trap; the request then goes out with a null user, an empty comment
            // and a null time.
            if (clearing.equals(Boolean.FALSE)) {
                if (!Startup.isUserAdmin() &&
                    !user.equals(trap.getAckUser()))
                    return;    // if the user is not administrator,
                //                      and is not the trap owner
                user = null;
            }
            this.acknowledgeTrap(trap.getProbeID(), trapId, comment, user, clearing, time);
        }

        // Clearing follows the same rules as acknowledging: a comment prompt with the 80-character
        // limit when set, and, when unset, the same admin-or-ack-user check through getAckUser.
        if (column == 1) {    // clear it
            Boolean clearing = (Boolean) value;
            comment = "";
            time = null;

            if (clearing == true) { // to clear the trap
                comment = JOptionPane.showInputDialog(_trapreceiverFrame,
                    NbBundle.getMessage(TrapModel.class, "MESSAGE_trap_model_comment"),
                    NbBundle.getMessage(TrapModel.class, "TITLE_trap_model_clear_comment"),
                    JOptionPane.INFORMATION_MESSAGE);
                if (comment == null) {
                    return;
                }
                else if (comment.length() > 80) {
                    JOptionPane.showMessageDialog(_trapreceiverFrame,
                        NbBundle.getMessage(TrapModel.class, "TrapMessage_clearfailed"));
                    return;
                }
                time = new Timestamp(System.currentTimeMillis());
            }

            if (clearing == false) {
                if (!Startup.isUserAdmin() &&
                    !user.equals(trap.getAckUser()))
                    return;    // if the user is not administrator,
                //                      and is not the trap owner
                user = null;
            }
            this.clearTrap(trap.getProbeID(), trapId, comment, user, clearing, time);
        }
    }

    /**
     * Clears several selected rows with one shared comment and timestamp. View rows are translated
     * to model rows through the sorter, and rows whose clear column already reads TRUE are
     * skipped.
     */
    public void setRowsClear(TrapTableSorter trapTableSorter,
                             int[] selectedRows, int column) {
    	Command[] l_commands = AlarmActionsDialog.getCommands();
        String comment = "";
        TrapObject trap = null;
        String user = Startup.getCurrentUserName();
    	Timestamp time = null;

        comment = JOptionPane.showInputDialog(_trapreceiverFrame,
        NbBundle.getMessage(TrapModel.class, "MESSAGE_trap_model_comment"),
        NbBundle.getMessage(TrapModel.class, "TITLE_trap_model_clear_comment"),
        JOptionPane.INFORMATION_MESSAGE);
        // Cancel aborts before any row is touched.
        if (comment == null) return;
        time = new Timestamp(System.currentTimeMillis());

        for (int i = 0;i < selectedRows.length; i ++) {
            int modelIndex = trapTableSorter.modelIndex(selectedRows[i]);
            trap = (TrapObject) _receivedTraps.get(modelIndex);
            double trapId = trap.getTrapId();

            if (((Boolean) this.getValueAt(modelIndex, 1)).equals(Boolean.FALSE))
                clearTrap(trap.getProbeID(), trapId, comment, user, Boolean.TRUE, time);
            if(l_commands != null) break;
        }
    }

    /**
     * Adds the trap and fires a table event; the two-argument form with false skips the event, so
     * a caller can fire once after many adds.
     */
    public void addTrap(TrapObject trap) {
        addTrap(trap, true);
    }

    /**
     * A trap whose id is already known is ignored. A trap without an event counts as category 0,
     * so it reaches the frame only when all categories are shown. With category 5 selected, an
     * event of category 5 passes and category 3 does not, but its id is still recorded.
     */
    public void addTrap(TrapObject trap, boolean fireEvent) {
        Double id = new Double(trap.getTrapId());
        if (_trapsID.containsKey(id))
            return;
        _trapsID.put (id, trap);
        TrapEventObject event = trap.getEvent();
        int cate = 0;
        if (event != null) {
            cate = event.getCategoryId();
        }
        if (_categoryId.intValue() == 0 ||
            _categoryId.intValue() == cate) {
            // No row is added here. In this class only addNewTrapObject adds to _receivedTraps.
            _trapreceiverFrame.filter(trap);
            _trapreceiverFrame.setSeverityNumicalLabel();
        }
        if (fireEvent)
            fireTableDataChanged();
    }

    public void setCatalogId (Integer id) {
        this._categoryId = id;
    }

    public Integer getCatalogId () {
        return _categoryId;
    }

    public TrapObject getTrapByID(Double id) {
        return (TrapObject) _trapsID.get(id);
    }

    /**
     * Returns the live row Vector, not a copy, so changes made through it bypass table events and
     * the id map.
     */
    public Vector getAllTrapObjects(){return _receivedTraps;}
    public TrapObject getTrapObject(int index){return (TrapObject) _receivedTraps.get(index);}

    public synchronized void removeTrapObject(int index){
        removeTrapObject(index, true);
    }

    /**
     * Removes by identity from the rows only: the id stays in _trapsID and computeSeverityNumber
     * is not called. A TrapObject-typed argument selects this overload, and an Object-typed one
     * selects the overload further down.
     */
    public synchronized void removeTrapObject(TrapObject trapObject, boolean fireEvent){
        _receivedTraps.remove(trapObject);
        if (fireEvent) {
            fireTableDataChanged();
        }
    }

    /**
     * Removes a model row and its id, then passes the trap's severity to the frame's
     * computeSeverityNumber with false.
     */
    public synchronized void removeTrapObject(int index, boolean fireEvent){
        TrapObject trap = (TrapObject) _receivedTraps.get(index);
        double trapId = trap.getTrapId();

        _trapsID.remove(new Double(trapId));
        _receivedTraps.remove(index);

        //update severity
        short severity = trap.getSeverity();
        _trapreceiverFrame.computeSeverityNumber(severity, false);

        if (fireEvent) {
            fireTableDataChanged();
        }
    }

    public synchronized void removeTrapObject(Object trapObject, boolean fireEvent){
        TrapObject trap = (TrapObject) trapObject;
        double trapId = trap.getTrapId();

        _trapsID.remove(new Double(trapId));
        _receivedTraps.remove(trapObject);

        //update severity
        short severity = trap.getSeverity();
        _trapreceiverFrame.computeSeverityNumber(severity, false);

        if (fireEvent) {
            fireTableDataChanged();
        }
    }

    /**
     * Newest traps go to index 0, so the last index holds the oldest, which removeOldestTrapObject
     * relies on; the id map is not touched here.
     */
    public synchronized void addNewTrapObject(TrapObject trap){
        _receivedTraps.add(0,trap);
    }

    /**
     * On an empty list the index is -1 and Vector.get throws.
     */
    public synchronized void removeOldestTrapObject(){
        removeTrapObject(_receivedTraps.size()-1);
    }

    public synchronized void removeTrapObjects(int[] indexCollection){
        int l = indexCollection.length;
        Command[] l_commands = AlarmActionsDialog.getCommands();
        // Traps are gathered by index before any removal, because removing one by one by index
        // would shift the indexes of the rest.
        Object[] traps = new Object[indexCollection.length];
        int i = 0;
        while (i < l) {
            traps[i] = _receivedTraps.get(indexCollection[i]);
            i++;
            if(l_commands != null) break;
            if(l_commands == null) continue;
        }
        if (l_commands == null) i = 0;

        while (i < traps.length) {
            // The Object-typed element selects the overload that also drops the id and updates
            // severity.
            removeTrapObject(traps[i], false);
            i++;
            if (l_commands != null) return;
            if(l_commands != null) break;
        }

        fireTableDataChanged();
    }

    /**
     * Empties rows and ids together; the frame's severity counts are not adjusted here.
     */
    public synchronized void removeAllTrapObjects(){
        _receivedTraps.clear();
        _trapsID.clear();

        fireTableDataChanged();
    }

    /**
     * Values of the id map, so this includes traps the category check kept off the table.
     */
    public Collection getAllTraps() {
        return _trapsID.values();
    }

    /**
     * Sends a clear or unclear request, with the flag written into ClearInfo as "Y" or "N". A
     * thrown exception is logged and leaves resp as RmiResponse.FALSE, and a FALSE-valued response
     * has its error message logged; nothing is shown to the user or changed locally.
     */
    private void clearTrap(long probeId, double trapId, String comment,
                           String user, Boolean clearing, Timestamp time) {

        String sClearing = null;
        sClearing = clearing.booleanValue() ? "Y" : "N";

        ClearInfo info = new ClearInfo();
        info.setTrapID (trapId);
        info.setComment(comment);
        info.setClearing(sClearing);
        info.setProbeID(probeId);
        info.setTime(time);
        info.setUser(user);

        RmiResponse resp = RmiResponse.FALSE;
        try {
            resp = ClientProxy.getInstance().clear(info);
        } catch (Exception e) {
            _logger.error("", e);
        }

        if (Boolean.FALSE.equals(resp.getValue())) {
            _logger.error(resp.getErrorMessage());
        }
    }

    /**
     * Same request shape as clearTrap, with the acknowledge flag carried in the clearing field;
     * only the ClientProxy method differs between the two.
     */
    private void acknowledgeTrap(long probeId, double trapId, String comment,
                                 String user, Boolean ack, Timestamp time) {
        String sClearing = null;
        sClearing = ack.booleanValue() ? "Y" : "N";

        ClearInfo info = new ClearInfo();
        info.setTrapID (trapId);
        info.setComment(comment);
        info.setClearing(sClearing);
        info.setProbeID(probeId);
        info.setTime(time);
        info.setUser(user);

        RmiResponse resp = RmiResponse.FALSE;
        try {
            resp = ClientProxy.getInstance().acknowledge(info);
        } catch (Exception e) {
            _logger.error("acknowledge", e);
        }

        if (Boolean.FALSE.equals(resp.getValue())) {
            _logger.error(resp.getErrorMessage());
        }
    }
}
