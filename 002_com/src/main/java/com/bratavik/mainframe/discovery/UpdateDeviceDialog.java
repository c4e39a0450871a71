package com.bratavik.mainframe.discovery;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.discovery.DeviceOption;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.util.ConfirmDialog;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

/**
 * Options to discover one device again: the address to query, the timeout, its read community,
 * whether to scan its services and whether to drop what was known of it first.
 */
public class UpdateDeviceDialog extends ConfirmDialog
{
    private NetworkNodeBean _bean;
    private JComboBox _ipCombo;
    private JTextField _timeoutField;
    private JTextField _communityField;
    private JCheckBox _serviceCheck;
    private JButton _editServiceButton;
    private JCheckBox _cleanDiscoveryCheck;
    private ReadCommunity _readCommunity;
    private List _scanServices;
    private boolean _isOK;

    /**
     * The address offered first is the device's address in the graph shown, if it has one there.
     */
    public UpdateDeviceDialog(Frame owner, NetworkNodeBean bean, NetworkGraphModel doc)
    {
        super(owner, "", true);
        _bean = bean;
        setTitle(bundleText("UpdateDevice_title") + ": " + bean.getDisplayName());
        String[] ips = bean.getAllIpAddress();
        for (int i = 0; ips != null && i < ips.length; i++) {
            _ipCombo.addItem(ips[i]);
        }
        String ip = doc == null || doc.getID() == null ? null : bean.getIPInSubnet(doc.getID().getGraphName());
        if (ip != null) {
            _ipCombo.setSelectedItem(ip);
        }
        _timeoutField.setText("1.0");
        setReadCommunity(bean.getReadCommunity());
        _editServiceButton.setEnabled(false);
        _serviceCheck.addActionListener(e -> _editServiceButton.setEnabled(_serviceCheck.isSelected()));
        SwingUtil.dialogBindingESC(this, null);
    }

    protected JPanel getCenterPane()
    {
        _ipCombo = new JComboBox();
        _timeoutField = new JTextField();
        _communityField = new JTextField();
        _communityField.setEditable(false);
        _serviceCheck = new JCheckBox();
        _editServiceButton = new JButton(new AbstractAction(ICommonBundle.EDIT) {
            public void actionPerformed(ActionEvent e) {
                ServiceEditorDialog dialog = new ServiceEditorDialog(UpdateDeviceDialog.this, "", true, _scanServices);
                dialog.setSize(230, 200);
                dialog.showCenterOnOwner();
                if (dialog.isOK()) {
                    _scanServices = dialog.getSelectedPorts();
                }
            }
        });
        _cleanDiscoveryCheck = new JCheckBox();
        JButton communityButton = new JButton(new AbstractAction(ICommonBundle.EDIT) {
            public void actionPerformed(ActionEvent e) {
                AddCommunityDialog dialog = new AddCommunityDialog(UpdateDeviceDialog.this, _readCommunity);
                dialog.showCenterOnOwner();
                if (dialog.isOK()) {
                    setReadCommunity(dialog.getReadCommunity());
                }
            }
        });

        JPanel panel = new JPanel();
        FormLayout layout = new FormLayout(
            "5PX,RIGHT:DEFAULT,5PX,FILL:150PX:GROW(1.0),5PX,FILL:DEFAULT,5PX",
            "5PX,CENTER:DEFAULT,3PX,CENTER:DEFAULT,3PX,CENTER:DEFAULT,3PX,CENTER:DEFAULT,3PX,CENTER:DEFAULT,5PX");
        CellConstraints cc = new CellConstraints();
        panel.setLayout(layout);
        panel.add(new JLabel(bundleText("UpdateDevice_label_ip")), cc.xy(2, 2));
        panel.add(_ipCombo, cc.xy(4, 2));
        panel.add(new JLabel(bundleText("label_timeout")), cc.xy(2, 4));
        panel.add(_timeoutField, cc.xy(4, 4));
        panel.add(new JLabel(bundleText("lable_seconds")), cc.xy(6, 4));
        panel.add(new JLabel(bundleText("UpdateDevice_label_community")), cc.xy(2, 6));
        panel.add(_communityField, cc.xy(4, 6));
        panel.add(communityButton, cc.xy(6, 6));
        panel.add(new JLabel(bundleText("label_detectServices")), cc.xy(2, 8));
        panel.add(_serviceCheck, cc.xy(4, 8));
        panel.add(_editServiceButton, cc.xy(6, 8));
        panel.add(new JLabel(bundleText("label_cleanDiscovery")), cc.xy(2, 10));
        panel.add(_cleanDiscoveryCheck, cc.xy(4, 10));
        return panel;
    }

    private void setReadCommunity(ReadCommunity readCommunity)
    {
        _readCommunity = readCommunity;
        _communityField.setText(readCommunity == null ? "" : readCommunity.getCommunity()
                + " (v" + readCommunity.getVersionString() + ")");
    }

    protected void doOK()
    {
        if (_ipCombo.getSelectedItem() == null) {
            JOptionPane.showMessageDialog(this, bundleText("UpdateDevice_msg_noIp"));
            return;
        }
        double t;
        try {
            t = Double.parseDouble(_timeoutField.getText().trim());
        } catch (NumberFormatException e) {
            t = 0;
        }
        if (t < 1.0) {
            JOptionPane.showMessageDialog(this, bundleText("DiscoveryOptionsDialog_msg_timeoutRange"));
            return;
        }
        _isOK = true;
        dispose();
    }

    public boolean isOK()
    {
        return _isOK;
    }

    /**
     * The options of the fields, the timeout in milliseconds; read it once OK accepted them.
     */
    public DeviceOption getOption()
    {
        int timeout = (int)(Double.parseDouble(_timeoutField.getText().trim()) * 1000);
        DeviceOption option = new DeviceOption(_bean.getID(), (String)_ipCombo.getSelectedItem(), timeout,
                _readCommunity, _serviceCheck.isSelected(), _scanServices);
        option.setCleanDiscovery(_cleanDiscoveryCheck.isSelected());
        return option;
    }

    private static String bundleText(String key)
    {
        return NbBundle.getMessage(UpdateDeviceDialog.class, key);
    }
}
