/*
 * Modal dialog for editing one discovery filter: the caller passes an existing filter or null, the
 * user picks MUST or IGNORE mode and fills in IP range, system name, system description and device
 * types, and the caller reads the result back through isOK and getFilter. createPanel builds the
 * components and lays them out, applyFilter copies a filter into them, and doOK closes the dialog
 * only after checkIpRange accepts the IP range text. The IP field shows DEFAULT_EXAMPLE as
 * placeholder text, which the focus handlers clear and restore and which validation rejects. The
 * value from MediationDialog.getCheckValue changes how mode display, validation and the device
 * type table behave.
 */
package com.bratavik.mainframe.discovery;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.discovery.DiscoveryFilter;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.util.ConfirmDialog;
import com.bratavik.mainframe.util.FormUtils;

import java.awt.Dialog;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.openide.util.NbBundle;

public class DiscoveryFilterDialog extends ConfirmDialog implements FocusListener
{

    /**
     * Placeholder text for the IP range field; any text that still contains it counts as not
     * entered, both in focusGained and in checkIpRange.
     */
    public static final String DEFAULT_EXAMPLE = getMessage("IpRangeExample");
    private JRadioButton _ignoreRadio;
    private JRadioButton _mustRadio;
    private JTextField _ipRangeField;
    private JTextField _sysNameField;
    private JTextField _sysDescrField;
    private JTable _deviceTypeTable;
    private DeviceTypeTableModel _deviceTypeModel;

    /**
     * Set only by doOK after validation passes, so it stays false unless the user confirmed a
     * valid range.
     */
    private boolean _isOK;

    public DiscoveryFilterDialog(Dialog parent, DiscoveryFilter filter) {
        super(parent, "", true);
        setTitle(getMessage("DiscoveryFilterDialog_title"));
        // applyFilter writes into the component fields, so createPanel must already have created
        // them before this line; with a null filter the fields keep their defaults.
        applyFilter(filter);
    }

    /**
     *  Certain components need to be passed to references in the model.
     *  This method creates and connects those components.
     */
    private void createComponents() {
        // Grouping the two radios makes them mutually exclusive, so selecting one deselects the
        // other; applyFilter relies on this.
        ButtonGroup bg = new ButtonGroup();

        _ignoreRadio = new JRadioButton(getMessage("DiscoveryFilterDialog_radio_ignore"));
        // MUST is selected initially, so a new filter starts in MUST mode.
        _mustRadio = new JRadioButton(getMessage("DiscoveryFilterDialog_radio_must"), true);

        bg.add(_mustRadio);
        bg.add(_ignoreRadio);

        _ipRangeField = new JTextField();
        // The dialog itself listens for focus so the placeholder can be cleared on entry and
        // restored on exit.
        _ipRangeField.addFocusListener(this);
        _ipRangeField.setText(DEFAULT_EXAMPLE);
        // Caret at 0 keeps the start of the placeholder visible when the text is wider than the
        // field.
        _ipRangeField.setCaretPosition(0);

        _sysNameField = new JTextField();
        _sysDescrField = new JTextField();
        _deviceTypeModel = new DeviceTypeTableModel();
        // The table holds this same model object, and getFilter reads selections from
        // _deviceTypeModel directly.
        _deviceTypeTable = createDeviceTypeTable(_deviceTypeModel);

        _ipRangeField.setToolTipText(getMessage("filter_ipRange_tip"));
        _sysNameField.setToolTipText(getMessage("filter_sysName_tip"));
        _sysDescrField.setToolTipText(getMessage("filter_sysDescr_tip"));
        _deviceTypeTable.setToolTipText(getMessage("filter_sysTypes_tip"));
        _mustRadio.setToolTipText(getMessage("filter_mode_tip"));
        _ignoreRadio.setToolTipText(getMessage("filter_mode_tip"));
    }

    public void focusGained(FocusEvent e) {
        String text = _ipRangeField.getText();
        // Clears the whole field, not just the placeholder part, whenever the placeholder appears
        // anywhere in it.
        if (text.indexOf(DEFAULT_EXAMPLE) >= 0) {
            _ipRangeField.setText("");
        }
    }

    public void focusLost(FocusEvent e) {
        String text = _ipRangeField.getText();
        // The placeholder comes back only in MUST mode; in IGNORE mode an empty range is accepted
        // by checkIpRange, so the field is left empty.
        if (text.length() == 0 && _mustRadio.isSelected()) {
            _ipRangeField.setText(DEFAULT_EXAMPLE);
        }
    }

    /**
     *  Given a filter, will populate fields with appropriate values.
     */
    private void applyFilter(DiscoveryFilter filter) {
        int checkValue = MediationDialog.getCheckValue();
        if (filter != null) {
            if ("IGNORE".equals(filter.getMode())) {
                // For an IGNORE filter the ignore radio is selected first, but a non-zero check
                // value then selects must, which through the button group deselects ignore, so the
                // dialog shows MUST.
                _ignoreRadio.setSelected(true);
                if (checkValue != 0)
                    _mustRadio.setSelected(true);

            } else {
                _mustRadio.setSelected(true);
            }

            // This replaces the placeholder set by createComponents with the stored range.
            _ipRangeField.setText(filter.getIpRange());
            _sysNameField.setText(filter.getSysName());
            _sysDescrField.setText(filter.getSysDescr());
            String[] types = filter.getSystemTypes();
            // A null type array passes null to setSelectedTypes rather than an empty list.
            List selectedList = null;
            if (types != null) {
                selectedList = Arrays.asList(types);
            }
            // Same object as _deviceTypeModel, reached through the table.
            DeviceTypeTableModel model = (DeviceTypeTableModel) _deviceTypeTable.getModel();
            model.setSelectedTypes(selectedList);
        }
    }

    protected JPanel getCenterPane() {
        return createPanel();
    }

    /**
     * Method 'create' using forms layout
     * 
     */
    public JPanel createPanel() {
        // Each call recreates every component, so values put in by applyFilter before a later call
        // would be lost.
        createComponents();

        JPanel dialogPane = new JPanel();
        // Eight columns and fourteen rows: labels sit in column 3 and inputs span columns 5 and 6,
        // where column 6 is the only one that grows with the dialog width.
        FormLayout dialogPaneLayout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        dialogPane.setLayout(dialogPaneLayout);

        JLabel labelMode = new JLabel();
        labelMode.setText(getMessage("DiscoveryFilterDialog_label_mode"));
        dialogPane.add(labelMode, cc.xy(3, 3));

        dialogPane.add(_mustRadio, cc.xywh(5, 3, 2, 1));

        dialogPane.add(_ignoreRadio, cc.xywh(5, 4, 2, 1));

        JLabel label1 = new JLabel();
        label1.setText(getMessage("DiscoveryFilterDialog_label_IPRange"));
        dialogPane.add(label1, cc.xy(3, 6));

        dialogPane.add(_ipRangeField, cc.xywh(5, 6, 2, 1));

        JLabel label2 = new JLabel();
        label2.setText(getMessage("DiscoveryFilterDialog_label_sysName"));
        dialogPane.add(label2, cc.xy(3, 8));

        dialogPane.add(_sysNameField, cc.xywh(5, 8, 2, 1));

        JLabel label3 = new JLabel();
        label3.setText(getMessage("DiscoveryFilterDialog_label_sysDescr"));
        dialogPane.add(label3, cc.xy(3, 10));

        dialogPane.add(_sysDescrField, cc.xywh(5, 10, 2, 1));

        JLabel label4 = new JLabel();
        label4.setText(getMessage("DiscoveryFilterDialog_label_deviceTypes"));
        dialogPane.add(label4, cc.xy(3, 12));

        JScrollPane jScrollPane = new JScrollPane();
        jScrollPane.setViewportView(_deviceTypeTable);
        jScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        dialogPane.add(jScrollPane, cc.xywh(5, 12, 2, 1));
        // The index arrays list every column and row of the layout above and must change with it.
        FormUtils.addFillComponents(dialogPane, new int[] { 1, 2, 3, 4, 5, 6, 7, 8 }, new int[] { 1, 2, 3, 4, 5, 6, 7,
                8, 9, 10, 11, 12, 13, 14 });
        return dialogPane;
    }

    protected void doOK() {
        // dispose runs only after validation, so a rejected range keeps the dialog open with the
        // error already shown.
        if (validateInput()) {
            _isOK = true;
            dispose();
        }
    }

    private boolean validateInput() {
        if (!checkIpRange()) {
            return false;
        }
        return true;
    }

    private boolean checkIpRange() {
        int checkValue = MediationDialog.getCheckValue();
        String ipRange = _ipRangeField.getText();
        // An empty field skips straight to the MUST check at the end: MUST mode rejects it, IGNORE
        // mode accepts it.
        if (ipRange.length() != 0) {
            if (ipRange.indexOf(DEFAULT_EXAMPLE) >= 0) {
                JOptionPane.showMessageDialog(this, getMessage("msg_invalidIp"), ICommonBundle.ERROR,
                        JOptionPane.ERROR_MESSAGE);
                return false;
            } else if ("MUST".equals(getSelectedMode())) {
                // Only MUST mode reaches the prefix check; any non-empty IGNORE range that is not
                // the placeholder is accepted.
                if (ipRange.indexOf("/") != -1) {
                    // Text after the last "/" must be an integer, otherwise the range is rejected.
                    int range;
                    try {
                        range = Integer.parseInt(StringUtil.getLastToken(ipRange, "/"));
                    } catch (NumberFormatException ex) {
                        JOptionPane.showMessageDialog(this, getMessage("msg_invalidIp"), ICommonBundle.ERROR,
                                JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                    if (range < 24) {
                        JOptionPane.showMessageDialog(this, getMessage("msg_invalidCIDRip"), ICommonBundle.ERROR,
                                JOptionPane.ERROR_MESSAGE);
                        return false;
                    } else if (checkValue == 0) {
                        return true;
                    }
                } else {
                	// A MUST range without "/" is accepted without further checks.
                	return true;
                }
            } else {
            	return true;
            }
        }

        if ("MUST".equals(getSelectedMode())) {
            JOptionPane.showMessageDialog(this, getMessage("msg_invalidNullMustIp"), ICommonBundle.ERROR,
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    private static String getMessage(String key) {
        return NbBundle.getMessage(DiscoveryFilterDialog.class, key);
    }

    public boolean isOK() {
        return _isOK;
    }

    public DiscoveryFilter getFilter() {
        // Reads the fields however the dialog was closed; isOK tells whether they passed
        // checkIpRange.
        String ipRange = _ipRangeField.getText();
        String sysName = _sysNameField.getText();
        String sysDescr = _sysDescrField.getText();
        String[] sysTypes = null;
        List selectedTypes = _deviceTypeModel.getSelectedTypes();
        if (selectedTypes != null) {
            // A null list from the model becomes a null type array, the same form applyFilter
            // accepts.
            sysTypes = StringUtil.toStringArray(selectedTypes.toArray());
        }
        String mode = getSelectedMode();

        return new DiscoveryFilter(ipRange, sysName, sysDescr, sysTypes, mode);
    }

    /** Extract a filter mode from the dialog.
     *  one of: MUST or IGNORE
     */
    private String getSelectedMode() {
        if (_mustRadio.isSelected()) {
            return "MUST";
        }
        return "IGNORE";
    }

    //  Create and configure the table responsible for device type selection.
    private JTable createDeviceTypeTable(DeviceTypeTableModel model) {
        JTable table = new JTable(model);
        table.setTableHeader(null);
        table.getColumnModel().getColumn(0).setMaxWidth(20);
        table.setRowSelectionAllowed(false);

        // Add a listener, so that if the "ALL" checkbox
        // is selected, then set the others to selected.
        table.getCellEditor(0, 0).addCellEditorListener(new CellEditorListener() {
            public void editingCanceled(ChangeEvent e) {
            }

            // Runs for edits on any row of column 0, because the editor fetched for cell (0,0) is
            // the one JTable uses for that whole column.
            public void editingStopped(ChangeEvent e) {
                int checkValue = MediationDialog.getCheckValue();
                // Row and column come from the table's selection, not from the event; with no
                // selection the table is only redrawn.
                int row = table.getSelectedRow();
                int col = table.getSelectedColumn();
                if (row < 0 || col < 0) {
                    model.fireTableDataChanged();
                    return;
                }

                Object o = model.getValueAt(row, col);
                if (row == 0 && col == 0) {
                    if (!o.equals(Boolean.TRUE)) {
                        // The "ALL" check was cleared: only refresh the table.
                        model.fireTableDataChanged();
                        return;
                    }

                    // Checking ALL selects every type; with a check value of zero nothing more
                    // happens.
                    model.selectAllTypes();

                    if (checkValue == 0) {
                        model.fireTableDataChanged();
                        return;
                    }
                }

                // Reached for edits outside row 0, and for checking ALL when the check value is
                // non-zero; in both cases other types are cleared if hasOtherTypes reports any.
                if (model.hasOtherTypes()) {
                    model.clearOtherTypes();
                }

                model.fireTableDataChanged();
            }
        });

        return table;
    }

	@Override
	public void showCenterOnOwner() {
		// The fixed size is set before delegating, so the centering in super.showCenterOnOwner
		// uses the final size.
		setSize(550, 380);
		super.showCenterOnOwner();
	}

}
