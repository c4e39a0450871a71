/*
 * Builds the device discovery panel: a toolbar for a subnet pattern and a read community, a
 * single-selection results table with eight system columns, and a status bar. Start, or Enter in
 * either text field, validates the subnet, clears the table, disables Start and launches eleven
 * DiscoveryThread workers. Each worker is given this pane, its own start address and the
 * community. The workers can reach the pane's package-visible table, status bar, thread count and
 * Start button, and getThreads exposes the current worker array. Stop ends every live worker and
 * drops it from the array.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.license.LicenseVerifier;
import com.belvario.BaseTable;
import com.belvario.CustomToolBar;
import com.belvario.ToolBarButton;
import com.belvario.VerticalTextLabel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Device discover feature entrance class.
 *
 *
 */
public class DiscoveryPane extends JPanel implements ActionListener {

    /**
     * Headers are looked up through MibBrowserUtil.getString once, when the class loads; the table
     * model is built from this array, so the order here fixes the table's column indexes.
     */
    static final String []COLUMNNAMES =
    {
         MibBrowserUtil.getString("IP address"), MibBrowserUtil.getString("MAC"), MibBrowserUtil.getString("sysDescr"),
         MibBrowserUtil.getString("sysObjectID"), MibBrowserUtil.getString("sysUpTime"),
         MibBrowserUtil.getString("sysContact"), MibBrowserUtil.getString("sysName"),
         MibBrowserUtil.getString("sysLocation")
    };

    static boolean _isWindows = LicenseVerifier.isWindows();
    static boolean _isOsX = LicenseVerifier.isOsX();

    private JTextField _subnetField;
    private JTextField _readCommunityField;
    ToolBarButton _startButton;
    private ToolBarButton _stopButton;
    BaseTable _table;
    ScanStatusBar _statusBar;
    /**
     * Null until the first scan, replaced by a fresh array on each start, and its entries are
     * nulled one by one by Stop.
     */
    private DiscoveryThread[] _threads = null;
    /**
     * Package-visible, and reset to zero at each start before any worker of the new scan is
     * created.
     */
    int _threadCount = 0;

    /**
     * Constructor
     */
    public DiscoveryPane() {
        ToolBarButton exportButton;
        CustomToolBar toolBar;

        _subnetField = new JTextField(40);
        // Prefilled with "public" as the read community.
        _readCommunityField = new JTextField("public", 25);
        _startButton = new ToolBarButton(MibBrowserUtil.getString("Start"));
        _stopButton = new ToolBarButton(MibBrowserUtil.getString("Stop"));
        exportButton = new ToolBarButton("Export");
        toolBar = new CustomToolBar();
        toolBar.setFloatable(false);
        toolBar.add(new VerticalTextLabel(MibBrowserUtil.getString("Subnet ( such as 192.168.1.* ) ")));
        toolBar.add(_subnetField);
        toolBar.add(new VerticalTextLabel(MibBrowserUtil.getString(" Read Community ")));
        toolBar.add(_readCommunityField);
        toolBar.add(_startButton);
        toolBar.add(_stopButton);
        toolBar.add(exportButton);

        DefaultTableModel model = new DefaultTableModel(COLUMNNAMES, 0);
        _table = new BaseTable(model);
        _table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _statusBar = new ScanStatusBar(this);

        setLayout(new BorderLayout());
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(_table), BorderLayout.CENTER);
        add(_statusBar, BorderLayout.SOUTH);

        _startButton.addActionListener(this);
        _subnetField.addActionListener(this);
        _readCommunityField.addActionListener(this);
        _stopButton.addActionListener(this);
        // Export has its own listener rather than this pane, so actionPerformed never receives its
        // events.
        exportButton.addActionListener(new TableModelCsvExport(this));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Pressing Enter in either text field starts a scan, just like Start, and is ignored while
        // Start is disabled by a running scan.
        if (e.getSource() == _startButton || e.getSource() == _subnetField || e.getSource() == _readCommunityField) {
            if (!_startButton.isEnabled())
                return;
            String subnet = _subnetField.getText();
            String readCommunity = new String(_readCommunityField.getText());

            // Invalid input shows an error dialog and returns before any state changes, so the
            // previous results, threads and Start button stay as they were.
            if (!isValidSubnet(subnet)) {
                JOptionPane.showMessageDialog(this,
                                              MibBrowserUtil.getString("Please enter a subnet such as \"192.168.1.*\"\nor \"192.168.1.0\"."),
                                              MibBrowserUtil.getString("Error"),
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }

            // The count is cleared and Start disabled before any new thread starts, so no worker
            // of this scan sees the previous count.
            _threadCount = 0;
            _startButton.setEnabled(false);
            // Rows are removed from the last index down, so each removal leaves the indexes still
            // to be removed unchanged.
            for (int i = _table.getRowCount() - 1; i >= 0; i--) {
                ((DefaultTableModel) _table.getModel()).removeRow(i);
            }

            _threads = new DiscoveryThread[11];
            // Drops the last octet: "192.168.1.*" becomes "192.168.1". isValidSubnet has already
            // required a dot, so lastIndexOf never returns -1 here.
            subnet = subnet.substring(0, subnet.lastIndexOf("."));
            // one thread per start address 1, 26, 51, ... of the subnet
            for (int i = 0; i < _threads.length; i++) {
                String startAddress = subnet + "." + (1 + i * 25);
                _threads[i] = new DiscoveryThread(this, startAddress, readCommunity);
                _threads[i].start();
            }
        } else if (e.getSource() == _stopButton && _threads != null) {
            // Each live worker is told to end and its slot is cleared, so a second Stop finds only
            // nulls and does nothing.
            for (int i = 0; i < _threads.length; i++) {
                if (_threads[i] != null) {
                    _threads[i].end();
                    _threads[i] = null;
                }
            }
        }
    }

    /**
     * Accepts exactly four dot-separated tokens, in which the first three must parse as integers
     * from 0 to 255 and the last, trimmed, must be "*" or "0". StringTokenizer skips empty tokens,
     * so "192..168.1.*" yields three tokens and is rejected.
     */
    private boolean isValidSubnet(String subnet) {
        StringTokenizer st = new StringTokenizer(subnet, ".");
        if (st.countTokens() != 4)
            return false;

        String[] entityStrings = new String[st.countTokens()];
        for (int i = 0; st.hasMoreTokens(); i++) {
            try {
                entityStrings[i] = st.nextToken();
                if (i < 3) {
                    // A token such as "1a" throws NumberFormatException, which the catch below
                    // turns into a rejection.
                    int entity = Integer.parseInt(entityStrings[i]);
                    if (entity < 0 || entity > 255)
                        return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }

        boolean lastEntityIsAsterisk = entityStrings[3].trim().equals("*");
        boolean lastEntityIsZero = entityStrings[3].trim().equals("0");
        if (!(lastEntityIsAsterisk || lastEntityIsZero)) {
            return false;
        }

        return true;
    }

    /**
     * Returns the live array, not a copy: it is null before the first scan, and its entries become
     * null after Stop.
     */
    public DiscoveryThread[] getThreads() {
        return _threads;
    }
}
