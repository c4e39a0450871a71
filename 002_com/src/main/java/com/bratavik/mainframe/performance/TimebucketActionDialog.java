package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.Timebucket;

import java.awt.Dialog;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * <p>
 * Base dialog that offers a timebucket combo box.
 * </p>
 */
public abstract class TimebucketActionDialog extends ConfirmDialog {
    /**
     * Represents timebucket combo box.
     */
    private JComboBox _timebucketBox;

    /**
     * TimebucketModel of timebucketBox
     */
    private DefaultComboBoxModel _timebucketModel;

    /**
     * <p>
     * Store Timebucket name to Timebucket object mapping
     * </p>
     */
    protected Map _timebucketNameToObject = MonitorBroker.getTimebucketNameToObject();

    /**
     * <p>
     * This method contructs the TimebucketActionDialog object with the given specs.
     * </p>
     * 
     * @param owner the owner dialog
     * @param title the dialog title
     * @param isModal whether the dialog is modal
     */
    public TimebucketActionDialog(Dialog owner, String title, boolean isModal) {
        super(owner, title, isModal);

        // Initialize timebucket combo box
        _timebucketModel = new DefaultComboBoxModel();
        // Index 0 is the entry that opens the new-timebucket dialog; the listener depends on this
        // position.
        _timebucketModel.addElement(_bundle.getString("label_newtimebucket"));

        // Names are listed in the key order of the map returned by the broker.
        Object[] timebucketObjects = _timebucketNameToObject.keySet().toArray();
        for (int i = 0, s = timebucketObjects.length; i < s; i++) {
            _timebucketModel.addElement(timebucketObjects[i]);
        }

        // Creates the combo box
        _timebucketBox = new javax.swing.JComboBox(_timebucketModel);
        _timebucketBox.setPreferredSize(DialogConstants.XLONG_SIZE);
        // Set before the listener is added, so this first selection never opens the new-timebucket
        // dialog.
        _timebucketBox.setSelectedItem("7*24");

        // Adds item listener to this combo box
        TimebucketListener timebucketListener = new TimebucketListener();
        _timebucketBox.addItemListener(timebucketListener);
    }

    /**
     * <p>
     * Listens for the selection of a timebucket.
     * </p>
     */
    private class TimebucketListener implements ItemListener {
        /**
         * <p>
         * This method is executed when an item is selected. <br>
         * If the first entry is selected, it shows a dialog to let the user input timebucket details; a new timebucket is
         * added to the combo box and becomes the selected timebucket.
         * </p>
         * 
         * <p>
         * It will set the timebucket combo box selected 7*24 if dialog is canceled
         * </p>
         * 
         * @param event the item event
         */
        @Override
        public void itemStateChanged(ItemEvent event) {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                // Reacts only to selection of the new-timebucket entry; choosing an existing name
                // does nothing here.
                if (_timebucketBox.getSelectedIndex() == 0) {// NOSONAR
                    // pop up dialog
                    TimebucketDialog timeBucketDialog = DialogProvider.createTimebucketDialog(
                            TimebucketActionDialog.this, DialogConstants.BUTTON_NEW, null, -1);

                    if (timeBucketDialog.isPut()) {
                        // if a new timebucket was given, select it,
                        // else fall back to 7*24
                        Timebucket timebucket = timeBucketDialog.getNewTimebucket();

                        if (timebucket != null) {
                            // The new timebucket also goes into the shared name map, so later
                            // lookups by the selected name find it.
                            _timebucketNameToObject.put(timebucket.getTimebucketName(), timebucket);
                            _timebucketModel.addElement(timebucket.getTimebucketName());
                            // Selecting a real timebucket moves off index 0, so the nested
                            // selection event does not reopen the dialog.
                            _timebucketBox.setSelectedItem(timebucket.getTimebucketName());
                        } else {
                            _timebucketBox.setSelectedItem("7*24");
                        }
                    } else {
                        // Selecting the default again moves off index 0; if 7*24 is not in the
                        // list, index 0 stays selected.
                        _timebucketBox.setSelectedItem("7*24");
                    }
                }
            }
        }
    }

    /**
     * <p>
     * This method directly returns the value of CONFIG Label's <code>String</code>.<br>
     * </p>
     * 
     * @return the CONFIG Label's <code>String</code>
     */
    protected String getConfigLabel() {
        return DialogConstants.LABEL_TIMEBUCKET;
    }

    /**
     * <p>
     * This method directly returns the value of CONFIG combo box of <code>JComboBox</code>.<br>
     * </p>
     * 
     * @return the CONFIG combo box of <code>JComboBox</code>
     */
    protected JComboBox getConfigBox() {
        return _timebucketBox;
    }

    /**
     * <p>
     * This method getter of <code>Timebucket</code> combo box.<br>
     * </p>
     * 
     * @return the <code>Timebucket</code> combo box of <code>JComboBox</code> type
     */
    protected JComboBox getTimebucketBox() {
        return _timebucketBox;
    }
}
