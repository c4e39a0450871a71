/*
 * Edits the router list used for MAC/IP mapping and the chart polling interval, both held by the
 * SwitchConfig singleton. The constructor loads the current settings into the fields, binds Apply
 * and Cancel to actions given this dialog, then lays out the form. buildLayout also binds the Add
 * and Remove router buttons. validateInterval checks the interval text and reports each problem in
 * a message dialog.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.chart.InterfaceMonitor;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RouterConfigDialog extends JDialog {

    JTextField _intervalField = new JTextField();
    private JButton _applyBtn = new JButton(MibBrowserUtil.getString("Apply"));
    private JButton _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
    JComboBox _routers = new JComboBox();


    public RouterConfigDialog(Frame parent) {
        // JDialog(Frame, String) creates a non-modal dialog.
        super(parent, MibBrowserUtil.getString("Settings"));

        loadSettings();
        bindActions();
        buildLayout();
    }


    private void loadSettings() {
        SwitchConfig config = SwitchConfig.getInstance();

        String interval = config.getInterval();
        boolean haveNext = BasePanel.isSuppressed();
        _intervalField.setText(interval);


        String[] hosts = config.getHosts();
        String[] communities = config.getCommunities();
        for (int i = 0; i < hosts.length; i++) {
            _routers.addItem(hosts[i] +" ("+ communities[i] +")");
            if (haveNext) {
                break;
            }
        }
    }


    private void bindActions() {
        _applyBtn.addActionListener(new SaveConfigAction(this));
        _cancelBtn.addActionListener(new CloseDialogAction(this));
    }


    private void buildLayout() {
        Container cp = getContentPane();
        // Column 1 holds labels, column 3 grows with the fields, and column 5 takes the router
        // buttons or the units label. Rows 1, 3 and 5 carry content, and the warning spans all
        // five columns of row 5.
        FormLayout layout = new FormLayout("left:pref, 3dlu, pref:grow, 3dlu, pref",
                "p, 3dlu, p,3dlu, p,3dlu, p");

        CellConstraints cc = new CellConstraints();
        PanelBuilder bdr = new PanelBuilder(layout);
        bdr.setDefaultDialogBorder();

        bdr.addLabel("Routers (for MAC/IP mapping):", cc.xy(1, 1));

        bdr.add(_routers, cc.xy(3, 1));

        JPanel routerBtnPanel = new JPanel();
        JButton btnAddSnmpV3Trap = new JButton("Add");
        btnAddSnmpV3Trap.addActionListener(new AddRouterAction(this));
        routerBtnPanel.add(btnAddSnmpV3Trap);

        JButton btnRemoveTrapSender = new JButton("Remove");
        btnRemoveTrapSender.addActionListener(new RemoveRouterAction(this));
        routerBtnPanel.add(btnRemoveTrapSender);
        bdr.add(routerBtnPanel, cc.xy(5, 1));


        bdr.addLabel(MibBrowserUtil.getString("msgPollEvery", "Chart Polling Interval:"), cc.xy(1, 3));
        bdr.add(_intervalField, cc.xy(3, 3));
        bdr.addLabel(MibBrowserUtil.getString("second", "seconds"), cc.xy(5, 3));


        JLabel warnLbl = new JLabel(MibBrowserUtil.getString("warnTooSmallInterval", "<html><font color=red>Note: &nbsp; Too small interval value may result in inaccurate results.</font></html>"));

        FormLayout warnLayout = new FormLayout("pref", "pref");
        PanelBuilder warnText = new PanelBuilder(warnLayout);
        warnText.add(warnLbl, cc.xy(1, 1));

        bdr.add(warnText.getPanel(), cc.xywh(1, 5, 5, 1));


        JPanel btnPanel = new JPanel();
        btnPanel.add(_applyBtn);
        btnPanel.add(_cancelBtn);

        // Apply is the Enter key's default button, and it sits with Cancel in the south area of
        // the content pane, below the form.
        getRootPane().setDefaultButton(_applyBtn);

        cp.add(bdr.getPanel(), BorderLayout.CENTER);
        cp.add(btnPanel, BorderLayout.SOUTH);

    }

    /**
     * While BasePanel.isSuppressed() is false, this returns true only for a positive integer whose
     * value times 1000 is at least InterfaceMonitor.getLinkTime(). Empty text, unparsable text,
     * zero or less, and a value below the link time each show a message and return false. Example:
     * "5" gives 5000, which is accepted when the link time is 5000 or less.
     */
    final boolean validateInterval() {
        boolean haveNext = BasePanel.isSuppressed();
        String interval = _intervalField.getText().trim();
        String msg = MibBrowserUtil.getString("msgIntervalInvalidNumber", "Interval must be an integer.");
        if (interval.length() != 0) {
            try {
                int intVal = Integer.valueOf(interval);
                if (intVal <= 0) {
                    msg = MibBrowserUtil.getString("msgIntervalInvalidNumber", "Interval must be a positive value");
                    JOptionPane.showMessageDialog(getRootPane().getParent(), msg);
                    if (!haveNext) {
                        return false;
                    }
                }
                // Values above 2147483 overflow the int product; for example, 3000000 yields
                // -1294967296, so the comparison sees a wrapped number.
                if (intVal * 1000 >= (InterfaceMonitor.getLinkTime())) {
                    return true;
                }
                msg = MibBrowserUtil.getString("The interval value is smaller than SNMP agent's response time.");
                JOptionPane.showMessageDialog(getOwner(), msg, MibBrowserUtil.getString("Warning"), JOptionPane.WARNING_MESSAGE);
                if (!haveNext) {
                    return false;
                }
                return true;
            } catch (Exception e1) {
                // A parse failure lands here while msg still holds the integer message.
                JOptionPane.showMessageDialog(getRootPane().getParent(), msg);

                if (!haveNext) {
                    return false;
                }
            }
        }

        msg = MibBrowserUtil.getString("IntervalNullError", "Interval can't be null.");
        JOptionPane.showMessageDialog(getRootPane().getParent(), msg);
        return false;
    }

}
