/*
 * Collects SNMP agent connection settings in a modal Swing dialog and turns them into a connection
 * for an agent, leaving the monitor-specific steps to subclasses. The constructors build the form,
 * prefill it (from defaults or a device's read community) and size it; doNext validates the input,
 * builds a ReadCommunity and then AgentProperties, and shows a wait dialog while
 * initDevicesMonitorPane runs on the event thread. On success it hands the result to
 * createNextStepDialog. The advanced panel and the SNMPv3 panel are shared widgets that listeners
 * attach and detach at runtime, so the fields hold values even while hidden.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.util.AgentProperties;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.discovery.V3Params;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * Subclasses supply the data-gathering step and the follow-up dialog; this class only covers
 * input, validation and the wait while the agent is queried.
 */
public abstract class ConciseSnmpMonitorFirstDialog extends JDialog {

    private static final Logger _logger = Logger.getLogger(ConciseSnmpMonitorFirstDialog.class.getName());
    private JTextField _hostNameField;
    private JPasswordField _communityField;
    protected JCheckBox _advCheckBox;
    private JTextField _portNumberField;
    private JTextField _timeoutField;
    private JTextField _retriesField;
    private JComboBox _versionComboBox;
    private JTextField _usmUserField;
    private JComboBox _authAlgorithComboBox;
    private JPasswordField _authPasswordField;
    private JComboBox _privacyAlgorithmComboBox;
    private JPasswordField _privacyPasswordField;
    private JPanel _advPanel;
    private JPanel _mainPanel;
    private ReadCommunity _readCommunity;
    private DefaultTableModel _scheduleListModel;
    /**
     * Defaults used to prefill the form; timeout and retries are always reset to these at start,
     * whatever device is passed in.
     */
    private static int DEFAULT_TIMEOUT_TIME = 5000;
    private static int DEFAULT_RETRIES_TIMES = 1;
    private static int DEFAULT_PORT_NUMBER = 161;
    private static String DEFAULT_READ_COMMUNITY = "public";
    private static String DEFAULT_VERSION = "1";
    private static String DEFAULT_AUTH_ALGORITH = "MD5";
    private static String DEFAULT_PRIVACY_ALGORITH = "DES";
    private static String VERSION_3 = "3";
    /**
     * Choices for the version combo; the selected string is parsed as an int in doNext, so each
     * entry must stay numeric.
     */
    private static String[] VERSION = {"1", "2", "3"};
    private static String[] AUTH_ALGORITH = {"MD5", "SHA"};
    private static String[] PRIVACY_ALGORITH = {"AES", "DES"};
    /**
     * Labels are loaded from the resource bundle once, when the class is initialised, and also
     * serve as field names passed to the validators.
     */
    private static String LABEL_HOST_NAME = fromBundle("Label_host_name");
    private static String LABEL_READ_COMMUNITY = fromBundle("Label_read_community");
    private static String LABEL_PORT_NUMBER = fromBundle("Label_port_number");
    private static String LABEL_TIME_OUT = fromBundle("Label_time_out");
    private static String LABEL_RETIRES = fromBundle("Label_retries");
    private static String LABEL_VERSION = fromBundle("Label_version");
    private static String LABEL_USM_USER = fromBundle("Label_usm_user");
    private static String LABEL_AUTH_ALGORITHM = fromBundle("Label_auth_algorithm");
    private static String LABEL_AUTH_PASSWORD = fromBundle("Label_auth_password");
    private static String LABEL_PRIVACY_ALGORITHM = fromBundle("Label_privacy_algorithm");
    private static String LABEL_PRIVACY_PASSWORD = fromBundle("Label_privacy_password");

    /**
     * Opens the dialog with the add-monitor dialog as owner and no device, so every field gets the
     * defaults; the schedule model is kept for createNextStepDialog.
     */
    public ConciseSnmpMonitorFirstDialog(String title, DefaultTableModel scheduleListModel) {
        super(AddMonitorDialog.getAddMonitorDialog(), title, true);
        this._scheduleListModel = scheduleListModel;
        initMainPanel();
        initData(null, null);
        showDialog();
    }

    /**
     * Opens the dialog for a known device: the host is its address in the subnet of the current
     * graph, and its read community prefills the connection fields. _scheduleListModel stays null
     * on this path.
     */
    public ConciseSnmpMonitorFirstDialog(String title, NetworkNodeBean deviceData) {
        super(Startup.getFrame(), title, true);
        String deviceIP = deviceData.getIPInSubnet(ConsoleComponent.getInstance().getCurrentGraph().getGraphID().getGraphName());
        initMainPanel();
        initData(deviceIP, deviceData.getReadCommunity());
        showDialog();
    }

    /**
     * Packs and centres the dialog but does not make it visible; showing it is left to the caller.
     */
    private void showDialog() {
        getContentPane().add(_mainPanel, BorderLayout.CENTER);
        pack();
        SwingUtil.centerOnFrame(Startup.getFrame(), this);
    }

    /**
     * Order matters here: selecting the version fires the version listener, which attaches or
     * removes the v3 panel and resets the community field, so the community text is written only
     * after the version is set.
     */
    private void initData(String hostname, ReadCommunity readCommunity) {
        _timeoutField.setText("" + DEFAULT_TIMEOUT_TIME);
        _retriesField.setText("" + DEFAULT_RETRIES_TIMES);
        if (hostname != null) {
            _hostNameField.setText(hostname);
        }
        if (readCommunity != null) {
            _portNumberField.setText(String.valueOf(readCommunity.getPort()));
            _versionComboBox.setSelectedItem(readCommunity.getVersionString());
            if (readCommunity.getVersionString().equals(VERSION_3)) {
                V3Params v3Params = readCommunity.getV3Params();
                _usmUserField.setText(v3Params.getUserName());
                // The privacy combo is filled from the "view" form of the protocol, and doNext
                // converts the chosen text back with V3Params.getPrivProtocol.
                _authAlgorithComboBox.setSelectedItem(v3Params.getAuthProtocol());
                _authPasswordField.setText(v3Params.getAuthPassword());
                _privacyAlgorithmComboBox.setSelectedItem(v3Params.getPrivProtocolView());
                _privacyPasswordField.setText(v3Params.getPrivPassword());
            } else {
                _communityField.setText(readCommunity.getCommunity());
            }
        } else {
            // With no read community, only the host field stays empty; selecting DEFAULT_VERSION
            // also runs the version listener, which restores the default community.
            setDefaultData();
        }
    }

    private void setDefaultData() {
        _communityField.setText(DEFAULT_READ_COMMUNITY);
        _portNumberField.setText(String.valueOf(DEFAULT_PORT_NUMBER));
        _versionComboBox.setSelectedItem(DEFAULT_VERSION);
        _authAlgorithComboBox.setSelectedItem(DEFAULT_AUTH_ALGORITH);
        _privacyAlgorithmComboBox.setSelectedItem(DEFAULT_PRIVACY_ALGORITH);
    }

    /**
     * Components sit at the even grid cells (columns 2 and 4, rows 2, 4, 6 and 10); row 8 is the
     * growing row left empty for the advanced panel, which AdvanceListener inserts only while the
     * checkbox is ticked.
     */
    private void initMainPanel() {
        FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:170PX:NONE,FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");

        CellConstraints cc = new CellConstraints();
        _mainPanel = new JPanel(layout);

        JLabel hostNameLabel = new JLabel();
        hostNameLabel.setText(LABEL_HOST_NAME);
        _mainPanel.add(hostNameLabel, cc.xy(2, 2));

        _hostNameField = new JTextField();
        _mainPanel.add(_hostNameField, cc.xy(4, 2));

        JLabel communityLabel = new JLabel();
        communityLabel.setText(LABEL_READ_COMMUNITY);
        _mainPanel.add(communityLabel, cc.xy(2, 4));

        _communityField = new JPasswordField();
        _mainPanel.add(_communityField, cc.xy(4, 4));

        _advCheckBox = new JCheckBox(fromBundle("Label_advance"));
        _advCheckBox.addItemListener(new AdvanceListener());
        _mainPanel.add(_advCheckBox, cc.xy(2, 6));

        // Built now but not added; all port, timeout, retries, version and v3 fields exist from
        // construction, so initData and doNext can read them even while the panel is hidden.
        _advPanel = initAdvancePanel();

        JPanel confirmPanel = initConfirmPanel();
        _mainPanel.add(confirmPanel, cc.xywh(2, 10, 3, 1));

        FormUtils.addFillComponents(_mainPanel, new int[]{1, 2, 3, 4, 5},
                new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
    }

    /**
     * Builds the port, timeout, retries and version rows and wires the version combo to show or
     * hide the SNMPv3 panel in row 10.
     */
    private JPanel initAdvancePanel() {
        FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:150PX:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE");

        CellConstraints cc = new CellConstraints();
        final JPanel advPane = new JPanel(layout);

        JLabel portNumberLabel = new JLabel();
        portNumberLabel.setText(LABEL_PORT_NUMBER);
        advPane.add(portNumberLabel, cc.xy(2, 2));

        _portNumberField = new JTextField();
        advPane.add(_portNumberField, cc.xy(4, 2));

        JLabel tieOutLabel = new JLabel();
        tieOutLabel.setText(LABEL_TIME_OUT);
        advPane.add(tieOutLabel, cc.xy(2, 4));

        _timeoutField = new JTextField();
        advPane.add(_timeoutField, cc.xy(4, 4));

        JLabel retriesLabel = new JLabel();
        retriesLabel.setText(LABEL_RETIRES);
        advPane.add(retriesLabel, cc.xy(2, 6));

        _retriesField = new JTextField();
        advPane.add(_retriesField, cc.xy(4, 6));

        JLabel versionLabel = new JLabel();
        versionLabel.setText(LABEL_VERSION);
        advPane.add(versionLabel, cc.xy(2, 8));

        _versionComboBox = new JComboBox(VERSION);
        advPane.add(_versionComboBox, cc.xy(4, 8));

        // The v3 panel is created once and reused, so its field values survive switching the
        // version back and forth.
        final JPanel v3Panel = initV3ParagramsPanel();
        _versionComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // For version 3 the community string is unused: the field is cleared and disabled,
                // so doNext passes an empty community. Leaving v3 restores the default community,
                // overwriting whatever the user typed.
                if (_versionComboBox.getSelectedItem().equals(VERSION_3)) {
                    advPane.add(v3Panel, cc.xywh(2, 10, 3, 1));

                    _communityField.setText("");
                    _communityField.setEnabled(false);
                } else {
                    advPane.remove(v3Panel);
                    _communityField.setText(DEFAULT_READ_COMMUNITY);
                    _communityField.setEnabled(true);
                }
                // Re-laying out and repacking resizes the dialog to fit the added or removed v3
                // rows.
                advPane.updateUI();
                ConciseSnmpMonitorFirstDialog.this.pack();
            }
        });

        FormUtils.addFillComponents(advPane, new int[]{1, 2, 3, 4},
                new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});

        return advPane;
    }

    /**
     * Builds the titled SNMPv3 panel: user name, authentication algorithm and password, privacy
     * algorithm and password.
     */
    private JPanel initV3ParagramsPanel() {
        FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:110PX:NONE,FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");

        CellConstraints cc = new CellConstraints();
        JPanel v3Panel = new JPanel(layout);
        v3Panel.setBorder(new TitledBorder(fromBundle("V3_params_title")));

        JLabel usmUserLabel = new JLabel();
        usmUserLabel.setText(LABEL_USM_USER);
        v3Panel.add(usmUserLabel, cc.xy(1, 2));

        _usmUserField = new JTextField();
        v3Panel.add(_usmUserField, cc.xy(3, 2));

        JLabel authAlgorithmLabel = new JLabel();
        authAlgorithmLabel.setText(LABEL_AUTH_ALGORITHM);
        v3Panel.add(authAlgorithmLabel, cc.xy(1, 4));

        _authAlgorithComboBox = new JComboBox(AUTH_ALGORITH);
        v3Panel.add(_authAlgorithComboBox, cc.xy(3, 4));

        JLabel authPasswordLabel = new JLabel();
        authPasswordLabel.setText(LABEL_AUTH_PASSWORD);
        v3Panel.add(authPasswordLabel, cc.xy(1, 6));

        _authPasswordField = new JPasswordField();
        v3Panel.add(_authPasswordField, cc.xy(3, 6));

        JLabel privacyAlgorithmLabel = new JLabel();
        privacyAlgorithmLabel.setText(LABEL_PRIVACY_ALGORITHM);
        v3Panel.add(privacyAlgorithmLabel, cc.xy(1, 8));

        _privacyAlgorithmComboBox = new JComboBox(PRIVACY_ALGORITH);
        v3Panel.add(_privacyAlgorithmComboBox, cc.xy(3, 8));

        JLabel privacyPasswordLabel = new JLabel();
        privacyPasswordLabel.setText(LABEL_PRIVACY_PASSWORD);
        v3Panel.add(privacyPasswordLabel, cc.xy(1, 10));

        _privacyPasswordField = new JPasswordField();
        v3Panel.add(_privacyPasswordField, cc.xy(3, 10));

        FormUtils.addFillComponents(v3Panel, new int[]{1, 2, 3, 4},
                new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});

        return v3Panel;
    }

    /**
     * Runs from the Next button; nothing happens unless check() passes.
     */
    private void doNext() {
        if (check() == true) {
            V3Params v3Params = null;

            String hostName = _hostNameField.getText().trim();
            String community = String.valueOf(_communityField.getPassword()).trim();
            // Port is parsed even when the advanced panel is hidden; it then holds the value set
            // by initData.
            int port = Integer.parseInt(_portNumberField.getText().trim());
            // Combo text "1", "2" or "3" becomes the int 1, 2 or 3.
            int version = Integer.parseInt(String.valueOf(_versionComboBox.getSelectedItem()));

            if (String.valueOf(version).equals(VERSION_3)) {
                String userName = _usmUserField.getText().trim();
                String authAlgorithm = String.valueOf(_authAlgorithComboBox.getSelectedItem());
                String authPassword = String.valueOf(_authPasswordField.getPassword());
                String privacyAlgorithm = String.valueOf(_privacyAlgorithmComboBox.getSelectedItem());
                String privacyPassword = String.valueOf(_privacyPasswordField.getPassword());
                v3Params = new V3Params(userName, authAlgorithm, authPassword, V3Params.getPrivProtocol(privacyAlgorithm), privacyPassword);
            } else {
                // Versions 1 and 2 are shifted down to the ReadCommunity codes: "1" becomes 0 and
                // "2" becomes 1, while "3" is kept as 3 along with its V3Params.
                version = version - 1;
            }
            _readCommunity = new ReadCommunity(hostName, community, version, v3Params, port);

            // This input dialog is closed before the agent is contacted; later error messages
            // still use it as their parent.
            dispose();
            final AgentProperties agentProperties = getAgentProperties(hostName, _readCommunity);
            final SnmpWaitDialog snmpWaitDialog = new SnmpWaitDialog(Startup.getFrame(), true);
            // The work is queued on the event thread and the modal wait dialog is shown below; its
            // setVisible call blocks while still dispatching events, so the queued task runs while
            // the dialog is on screen.
            SwingUtilities.invokeLater(() -> {
                SnmpDevicesMonitorPane devicesMonitorPane = null;
                try {
                    // initDevicesMonitorPane runs on the event thread, so the progress bar keeps
                    // animating only as far as this call allows the event queue to run.
                    devicesMonitorPane = initDevicesMonitorPane(agentProperties);
                } catch (TimeoutException timeoutException) {
                    // Timeout, I/O and other failures each show a different message and stop here,
                    // so createNextStepDialog runs only after a successful call.
                    JOptionPane.showMessageDialog(this, fromBundle("MSG_time_out_error"));
                    return;
                } catch (IOException ioException) {
                    JOptionPane.showMessageDialog(this, fromBundle("MSG_connect_snmp_agent_error"));
                    return;
                } catch (Exception ex) {
                    _logger.error("create snmp session", ex);
                    JOptionPane.showMessageDialog(this, fromBundle("MSG_get_data_error"));
                    return;
                } finally {
                    snmpWaitDialog.dispose();
                }
                createNextStepDialog(agentProperties, devicesMonitorPane, _scheduleListModel);
            });
            snmpWaitDialog.showCenterOnOwner();
        }
    }

    /**
     * Contacts the agent described by agentProperties and builds the pane for the next step; any
     * exception thrown is shown to the user by doNext.
     */
    public abstract SnmpDevicesMonitorPane initDevicesMonitorPane(AgentProperties agentProperties) throws Exception;

    /**
     * Called on the event thread after a successful initDevicesMonitorPane, with the schedule
     * model given to the first constructor or null for the device constructor.
     */
    public abstract void createNextStepDialog(AgentProperties agentProperties, SnmpDevicesMonitorPane devicesMonitorPane, DefaultTableModel scheduleListModel);

    private JPanel initConfirmPanel() {
        JPanel panel = new JPanel();
        JButton nextButton = new JButton(ICommonBundle.NEXT);
        nextButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doNext();
            }
        });

        JButton cancelButton = new JButton(ICommonBundle.CANCEL);
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        panel.add(nextButton);
        panel.add(cancelButton);
        // Next is the default button, so Enter in any field triggers doNext.
        getRootPane().setDefaultButton(nextButton);
        return panel;
    }

    /**
     * Each validator call returns null when its check fails, which ends the check with false at
     * the first invalid field. Advanced and v3 fields are validated only while the advanced box is
     * ticked, and v3 fields only when version 3 is selected.
     */
    private boolean check() {
        if (SingletonValidator.checkAllDialog(this, LABEL_HOST_NAME,
                _hostNameField.getText(), NonNullValidator.CLASS) == null) {
            return false;
        }
        if (_advCheckBox.isSelected()) {
            if (SingletonValidator.checkAllDialog(this,
                    LABEL_PORT_NUMBER, _portNumberField.getText(),
                    NumberValidator.CLASS) == null) {
                return false;
            }
            if (SingletonValidator.checkAllDialog(this,
                    LABEL_TIME_OUT, _timeoutField.getText(),
                    NumberValidator.CLASS) == null) {
                return false;
            }
            if (SingletonValidator.checkAllDialog(this,
                    LABEL_RETIRES, _retriesField.getText(),
                    NumberValidator.CLASS) == null) {
                return false;
            }
            if (_versionComboBox.getSelectedItem().equals(VERSION_3)) {
                if (SingletonValidator.checkAllDialog(this,
                        LABEL_USM_USER, _usmUserField.getText(),
                        NonNullValidator.CLASS) == null) {
                    return false;
                }
                if (SingletonValidator.checkAllDialog(this,
                        LABEL_AUTH_PASSWORD, new String(_authPasswordField.getPassword()),
                        NonNullValidator.CLASS) == null) {
                    return false;
                }
                if (SingletonValidator.checkAllDialog(this,
                        LABEL_PRIVACY_PASSWORD, new String(_privacyPasswordField.getPassword()),
                        NonNullValidator.CLASS) == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Adds the advanced panel into the main panel's growing row 8 when the checkbox is ticked and
     * removes it when unticked, then repacks so the dialog size follows.
     */
    private class AdvanceListener implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            if (e.getSource() instanceof JCheckBox) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    CellConstraints cc = new CellConstraints();
                    _mainPanel.add(_advPanel, cc.xywh(2, 8, 3, 1));
                    _mainPanel.updateUI();
                } else {
                    _mainPanel.remove(_advPanel);
                    _mainPanel.updateUI();
                }
                ConciseSnmpMonitorFirstDialog.this.pack();
            }
        }
    }

    /**
     * Null until doNext has passed validation at least once.
     */
    public ReadCommunity getReadCommunity() {
        return _readCommunity;
    }

    /**
     * Parses the timeout field each time it is called; non-numeric text makes Long.parseLong throw
     * NumberFormatException.
     */
    public long getTimeout() {
        return Long.parseLong(_timeoutField.getText().trim());
    }

    /**
     * Parses the retries field each time it is called; non-numeric text makes Integer.parseInt
     * throw NumberFormatException.
     */
    public int getRetries() {
        return Integer.parseInt(_retriesField.getText().trim());
    }

    /**
     * Maps the ReadCommunity version code back to the number given to AgentProperties: 0 becomes
     * 1, 1 becomes 2, 3 becomes 3. Any other code falls back to 2. For version 3 the user's v3
     * credentials are copied over as well.
     */
    private AgentProperties getAgentProperties(String hostname, ReadCommunity readCommunity) {
        int version;
        // ReadCommunity uses 0 for v1, 1 for v2c and 3 for v3
        switch (readCommunity.getVersion()) {
            case 0:
                version = 0x01;
                break;
            case 1:
                version = 0x02;
                break;
            case 3:
                version = 0x03;
                break;
            default:
                version = 0x02;
        }
        // For v3 the community passed here is the empty string that the version listener left in
        // the field.
        AgentProperties agentProperties = new AgentProperties(hostname, readCommunity.getPort(),
                version, readCommunity.getCommunity(), "");
        if (readCommunity.getVersion() == 3) {
            V3Params v3Params = readCommunity.getV3Params();
            agentProperties.setV3Params(v3Params.getUserName(),
                    v3Params.getAuthProtocol(), v3Params.getAuthPassword(),
                    v3Params.getPrivProtocolView(), v3Params.getPrivPassword(), "");
        }
        return agentProperties;
    }

    /**
     * Looks up a localised string in this class's resource bundle.
     */
    private static String fromBundle(String key) {
        return NbBundle.getMessage(ConciseSnmpMonitorFirstDialog.class, key);
    }

    /**
     * Modal progress dialog owned by the main frame, shown while doNext queries the agent; it
     * holds an indeterminate bar and a Close button.
     */
    private class SnmpWaitDialog extends JDialog implements ActionListener {

        public SnmpWaitDialog(Frame frame, boolean modal) {
            super(frame, modal);
            setTitle(fromBundle("Title_Pleaset_Wait"));
            init();
        }

        private void init() {
            Container contentPane = getContentPane();
            contentPane.add(createCenterComponent(), BorderLayout.CENTER);
            contentPane.add(createSouthComponent(), BorderLayout.SOUTH);
        }

        private JComponent createCenterComponent() {
            JProgressBar bar = new JProgressBar();
            // Indeterminate, because no progress is reported while the agent is queried.
            bar.setIndeterminate(true);
            bar.setPreferredSize(new Dimension(300, 30));
            return bar;
        }

        private JComponent createSouthComponent() {
            JPanel panel = new JPanel();
            JButton closeButton = new JButton(ICommonBundle.CLOSE);
            closeButton.addActionListener(this);
            panel.add(closeButton);
            getRootPane().setDefaultButton(closeButton);
            return panel;
        }

        /**
         * Because the dialog is modal, setVisible blocks the caller until the dialog is disposed,
         * either by the finally block in doNext or by the Close button.
         */
        public void showCenterOnOwner() {
            pack();
            SwingUtil.centerOnFrame(getOwner(), SnmpWaitDialog.this);
            setVisible(true);
        }

        public void actionPerformed(ActionEvent e) {
            snmpWaitDialogDispose();
        }

        /**
         * Closing only disposes this dialog; it does not stop the queued work in doNext.
         */
        public void snmpWaitDialogDispose() {
            dispose();
        }
    }
}
