package com.bratavik.mainframe.discovery;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.discovery.DiscoveryFilter;
import com.bratavik.common.discovery.DiscoveryOptionsData;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.ConfirmDialog;
import com.bratavik.mainframe.util.FormUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

/**
 * The options of a network discovery: where it starts (an address, range or segment) and how far
 * it goes, the timeout and threads, the read communities it tries, the services it scans for and
 * the filters that must or must not match. OK checks the fields; getOptions returns them.
 */
public class DiscoveryOptionsDialog extends ConfirmDialog
{
    private JTextField _seedField;
    private JTextField _hopsField;
    private JTextField _timeoutField;
    private JTextField _threadsField;
    private JCheckBox _discoverPublicCheck;
    private JCheckBox _ignoreNonSnmpCheck;
    private JCheckBox _cleanDiscoveryCheck;
    private JCheckBox _serviceCheck;
    private JButton _editServiceButton;
    private JTable _communityTable;
    private ReadCommunitiesTableModel _communityModel;
    private JList _filterList;
    private DefaultListModel _filterModel;

    private DiscoveryOptionsData _data;
    private List _scanServices;
    private boolean _isOK;

    public DiscoveryOptionsDialog(DiscoveryOptionsData data)
    {
        super(Startup.getFrame(), getBundleText("DiscoveryOptionsDialog_title"), true);
        _data = data;
        loadOptions();
        pack();
    }

    private void loadOptions()
    {
        _seedField.setText(_data.getSeed() == null ? "" : _data.getSeed());
        _hopsField.setText(String.valueOf(_data.getHops()));
        _timeoutField.setText(String.valueOf(_data.getTimeout() / 1000.0));
        _threadsField.setText(String.valueOf(_data.getTheadsNumber()));
        _discoverPublicCheck.setSelected(_data.isDiscoverPublic());
        _ignoreNonSnmpCheck.setSelected(_data.ignoreNonSnmp());
        _cleanDiscoveryCheck.setSelected(_data.cleanDiscovery());
        _serviceCheck.setSelected(_data.scanServicesEnabled());
        _editServiceButton.setEnabled(_data.scanServicesEnabled());
        _scanServices = _data.getScanServices();
        _communityModel.addRows(_data.getReadCommunities());
        List filters = _data.getFilters();
        for (int i = 0; filters != null && i < filters.size(); i++) {
            _filterModel.addElement(filters.get(i));
        }
    }

    protected JPanel getCenterPane()
    {
        _seedField = new JTextField();
        _hopsField = new JTextField();
        _timeoutField = new JTextField();
        _threadsField = new JTextField();
        _discoverPublicCheck = new JCheckBox(getBundleText("DiscoveryOptionsDialog_label_discoverPublic"));
        _ignoreNonSnmpCheck = new JCheckBox(getBundleText("DiscoveryOptionsDialog_label_ignoreNonSnmp"));
        _cleanDiscoveryCheck = new JCheckBox(getBundleText("label_cleanDiscovery"));
        _serviceCheck = new JCheckBox(getBundleText("label_detectServices"));
        _editServiceButton = new JButton(new AbstractAction(ICommonBundle.EDIT) {
            public void actionPerformed(ActionEvent e) {
                editServices();
            }
        });
        _serviceCheck.addActionListener(e -> _editServiceButton.setEnabled(_serviceCheck.isSelected()));
        _communityModel = new ReadCommunitiesTableModel(null);
        _communityTable = new JTable(_communityModel);
        _filterModel = new DefaultListModel();
        _filterList = new JList(_filterModel);

        JPanel panel = new JPanel();
        FormLayout layout = new FormLayout(
            "5PX,RIGHT:DEFAULT,5PX,FILL:120PX:GROW(1.0),5PX,FILL:DEFAULT,5PX,FILL:DEFAULT,5PX,FILL:DEFAULT,5PX",
            "5PX,CENTER:DEFAULT,3PX,CENTER:DEFAULT,3PX,CENTER:DEFAULT,3PX,CENTER:DEFAULT,3PX,CENTER:DEFAULT,3PX,"
            + "CENTER:DEFAULT,3PX,FILL:90PX,3PX,FILL:70PX,5PX");
        CellConstraints cc = new CellConstraints();
        panel.setLayout(layout);

        panel.add(new JLabel(getBundleText("DiscoveryOptionsDialog_label_seed")), cc.xy(2, 2));
        panel.add(_seedField, cc.xywh(4, 2, 3, 1));
        panel.add(new JButton(new AbstractAction(ICommonBundle.THREE_DOTS) {
            public void actionPerformed(ActionEvent e) {
                AddIPRangeDialog dialog = new AddIPRangeDialog(DiscoveryOptionsDialog.this,
                        getBundleText("DiscoveryOptionsDialog_label_seed"), true, _seedField.getText());
                dialog.pack();
                dialog.showCenterOnOwner();
                _seedField.setText(dialog.getIPRange());
            }
        }), cc.xy(8, 2));
        panel.add(new JLabel(getBundleText("DiscoveryOptionsDialog_label_hops")), cc.xy(2, 4));
        panel.add(_hopsField, cc.xy(4, 4));
        panel.add(new JLabel(getBundleText("label_timeout")), cc.xy(2, 6));
        panel.add(_timeoutField, cc.xy(4, 6));
        panel.add(new JLabel(getBundleText("lable_seconds")), cc.xy(6, 6));
        panel.add(new JLabel(getBundleText("label_threads")), cc.xy(2, 8));
        panel.add(_threadsField, cc.xy(4, 8));
        panel.add(_discoverPublicCheck, cc.xywh(2, 10, 3, 1));
        panel.add(_ignoreNonSnmpCheck, cc.xywh(6, 10, 5, 1));
        panel.add(_cleanDiscoveryCheck, cc.xywh(2, 12, 3, 1));
        panel.add(_serviceCheck, cc.xywh(6, 12, 3, 1));
        panel.add(_editServiceButton, cc.xy(10, 12));

        panel.add(new JLabel(getBundleText("DiscoveryOptionsDialog_label_communities")), cc.xy(2, 14, "RIGHT, TOP"));
        JScrollPane communityPane = new JScrollPane(_communityTable);
        communityPane.setPreferredSize(new Dimension(380, 90));
        panel.add(communityPane, cc.xywh(4, 14, 5, 1));
        panel.add(createButtons(new AbstractAction(ICommonBundle.ADD) {
            public void actionPerformed(ActionEvent e) {
                editCommunity(-1);
            }
        }, new AbstractAction(ICommonBundle.EDIT) {
            public void actionPerformed(ActionEvent e) {
                editCommunity(_communityTable.getSelectedRow());
            }
        }, new AbstractAction(ICommonBundle.DELETE) {
            public void actionPerformed(ActionEvent e) {
                int row = _communityTable.getSelectedRow();
                if (row >= 0) {
                    _communityModel.removeRow(row);
                }
            }
        }), cc.xy(10, 14));

        panel.add(new JLabel(getBundleText("DiscoveryOptionsDialog_label_filters")), cc.xy(2, 16, "RIGHT, TOP"));
        panel.add(new JScrollPane(_filterList), cc.xywh(4, 16, 5, 1));
        panel.add(createButtons(new AbstractAction(ICommonBundle.ADD) {
            public void actionPerformed(ActionEvent e) {
                editFilter(-1);
            }
        }, new AbstractAction(ICommonBundle.EDIT) {
            public void actionPerformed(ActionEvent e) {
                editFilter(_filterList.getSelectedIndex());
            }
        }, new AbstractAction(ICommonBundle.DELETE) {
            public void actionPerformed(ActionEvent e) {
                int index = _filterList.getSelectedIndex();
                if (index >= 0) {
                    _filterModel.remove(index);
                }
            }
        }), cc.xy(10, 16));
        return panel;
    }

    private static JPanel createButtons(AbstractAction add, AbstractAction edit, AbstractAction delete)
    {
        JPanel panel = new JPanel(new java.awt.GridLayout(3, 1, 0, 2));
        panel.add(new JButton(add));
        panel.add(new JButton(edit));
        panel.add(new JButton(delete));
        JPanel top = new JPanel(new java.awt.BorderLayout());
        top.add(panel, java.awt.BorderLayout.NORTH);
        return top;
    }

    /**
     * Adds a community (row -1) or edits the one of the row.
     */
    private void editCommunity(int row)
    {
        if (row < -1 || row >= _communityModel.getRowCount()) {
            return;
        }
        AddCommunityDialog dialog = new AddCommunityDialog(this, row < 0 ? null : _communityModel.getReadCommunity(row));
        dialog.showCenterOnOwner();
        if (dialog.isOK()) {
            if (row < 0) {
                _communityModel.addRow(dialog.getReadCommunity());
            } else {
                _communityModel.modifyRow(dialog.getReadCommunity(), row);
            }
        }
    }

    /**
     * Adds a filter (index -1) or edits the one at the index.
     */
    private void editFilter(int index)
    {
        if (index < -1 || index >= _filterModel.getSize()) {
            return;
        }
        DiscoveryFilterDialog dialog = new DiscoveryFilterDialog(this, index < 0 ? null : (DiscoveryFilter)_filterModel.get(index));
        dialog.showCenterOnOwner();
        if (dialog.isOK()) {
            if (index < 0) {
                _filterModel.addElement(dialog.getFilter());
            } else {
                _filterModel.set(index, dialog.getFilter());
            }
        }
    }

    private void editServices()
    {
        ServiceEditorDialog dialog = new ServiceEditorDialog(this, "", true, _scanServices);
        dialog.setSize(230, 200);
        dialog.showCenterOnOwner();
        if (dialog.isOK()) {
            _scanServices = dialog.getSelectedPorts();
        }
    }

    protected void doOK()
    {
        if (!validateInput()) {
            return;
        }
        _isOK = true;
        dispose();
    }

    /**
     * The start must be empty, an address, a range (10.1.1.*, 10.1.1.0/24) or a segment
     * (10.1.1.5-10.1.1.20); hops a number from 0; the timeout at least 1 second; at least one
     * thread.
     */
    boolean validateInput()
    {
        String seed = _seedField.getText().trim();
        if (seed.length() > 0 && !StringUtil.isValidIpRange(seed) && !StringUtil.isValidIPSegment(seed)) {
            return showError("DiscoveryOptionsDialog_msg_seedInvalid");
        }
        if (parseInt(_hopsField.getText()) < 0) {
            return showError("DiscoveryOptionsDialog_msg_hopsRange");
        }
        String timeout = _timeoutField.getText().trim();
        if (timeout.length() == 0) {
            return showError("DiscoveryOptionsDialog_msg_timeoutRequired");
        }
        double t;
        try {
            t = Double.parseDouble(timeout);
        } catch (NumberFormatException e) {
            t = 0;
        }
        if (t < 1.0) {
            return showError("DiscoveryOptionsDialog_msg_timeoutRange");
        }
        if (_threadsField.getText().trim().length() == 0) {
            return showError("DiscoveryOptionsDialog_msg_threadsRequired");
        }
        if (parseInt(_threadsField.getText()) < 1) {
            return showError("DiscoveryOptionsDialog_msg_threadsRange");
        }
        return true;
    }

    private static int parseInt(String text)
    {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private boolean showError(String key)
    {
        JOptionPane.showMessageDialog(this, getBundleText(key), ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);
        return false;
    }

    public boolean isOK()
    {
        return _isOK;
    }

    /**
     * The options of the fields; read it once OK accepted them. The SSH hosts pass through.
     */
    public DiscoveryOptionsData getOptions()
    {
        ReadCommunity[] communities = new ReadCommunity[_communityModel.getRowCount()];
        for (int i = 0; i < communities.length; i++) {
            communities[i] = _communityModel.getReadCommunity(i);
        }
        List filters = new ArrayList();
        for (int i = 0; i < _filterModel.getSize(); i++) {
            filters.add(_filterModel.get(i));
        }
        return new DiscoveryOptionsData(_seedField.getText().trim(), _discoverPublicCheck.isSelected(),
                Integer.parseInt(_hopsField.getText().trim()),
                (int)(Double.parseDouble(_timeoutField.getText().trim()) * 1000),
                Integer.parseInt(_threadsField.getText().trim()), communities,
                _ignoreNonSnmpCheck.isSelected(), _cleanDiscoveryCheck.isSelected(), _serviceCheck.isSelected(),
                _scanServices == null ? new ArrayList() : _scanServices, filters, _data.getSshData());
    }

    private static String getBundleText(String key)
    {
        return NbBundle.getMessage(DiscoveryOptionsDialog.class, key);
    }
}
