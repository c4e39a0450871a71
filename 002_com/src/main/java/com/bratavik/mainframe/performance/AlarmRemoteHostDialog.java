/*
 * A dialog that collects a remote host's address, login and protocol, then stores it as a new host
 * for a probe or modifies an existing one through ProxyMBeanInvoker. The constructor builds the
 * form, fetches an empty FlagedRemoteHost from TargetFactory and shows the dialog. Pressing OK
 * runs checkAll, copies the protocol, user and host name into that host, and adds
 * protocol-dependent name/value pairs built by two parallel lists. A combo box listener shows the
 * prompt field only when telnet is selected. Callers read isOK and getRemoteHost once the dialog
 * closes.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.FlagedRemoteHost;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.mainframe.msp.ProxyMBeanInvoker;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

public class AlarmRemoteHostDialog extends ConfirmDialog implements ActionListener {
    private static final ResourceBundle _bundle = NbBundle.getBundle(AlarmRemoteHostDialog.class);
    private static final String TELNET = "TELNET";
    private static final String SSH = "SSH";
    private static final String RPC = "RPC";
    /**
     * Numeric protocol ids are looked up once by the uppercase protocol names;
     * getRemoteHostPrtocol returns one of them.
     */
    private static final int TELNET_ID = MonitorHelper.getConstantId(TELNET);
    private static final int SSH_ID = MonitorHelper.getConstantId(SSH);
    private static final int RPC_ID = MonitorHelper.getConstantId(RPC);
    /**
     * Fixed port values sent as parameters for telnet and SSH hosts; RPC hosts get no port entry.
     */
    private static final int TELNET_PORT_NUMBER = 23;
    private static final int SSH_PORT_NUMBER = 22;
    /**
     * Default text of the prompt field, which is submitted only for telnet hosts.
     */
    private static final String PROMPT = "#";
    private JLabel _promptLabel = new JLabel();
    private JTextField _hostName = new JTextField();
    private JTextField _userName = new JTextField();
    private JPasswordField _password = new JPasswordField();
    private JPasswordField _confirmPassword = new JPasswordField();
    private JTextField _promptField = new JTextField();
    private JComboBox _protocolType = new JComboBox();
    private JButton _ok = new JButton(DialogConstants.BUTTON_OK);
    private JButton _cancel = new JButton(DialogConstants.BUTTON_CANCEL);
    /**
     * Target object filled in by doOK and sent to the server; it is created in initXmlData, after
     * the components are built.
     */
    private FlagedRemoteHost _newHost;
    /**
     * Becomes true after validation passes in doOK, even if the store or modify call then fails
     * and the dialog stays open.
     */
    private boolean _isOK = false;
    private boolean _isAdded;
    private long _probeID = 0;

    /**
     * isAdded chooses between storing a new host and modifying an existing one for the given probe
     * id.
     */
    public AlarmRemoteHostDialog(java.awt.Frame parent, boolean modal, boolean isAdded, long probeID) {
        super(parent, _bundle.getString("AlarmRemoteHostDialog_title"), modal);
        _isAdded = isAdded;
        _probeID = probeID;
        initComponent();
        initXmlData();
        SwingUtil.centerOnFrame(parent, this);
        // This is the last step so that _newHost exists before any OK press; for a modal dialog
        // this call blocks until the dialog is disposed.
        setVisible(true);
    }

    private void initXmlData() {
        _newHost = TargetFactory.getFlagedRemoteHost();
    }

    private void initComponent() {
        setResizable(false);
        Container container = getContentPane();
        container.add(getBodyPanel(), BorderLayout.CENTER);
        container.add(getClosePanel(), BorderLayout.SOUTH);
        pack();
    }

    private JPanel getBodyPanel() {
        // Components sit in even rows 2 to 12, column 4; labels span columns 2 and 3.
        FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:53PX:NONE,FILL:67PX:NONE,FILL:92PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:MAX(0PX;DEFAULT):GROW(0.1),CENTER:DEFAULT:NONE,CENTER:MAX(0PX;DEFAULT):GROW(0.1),CENTER:DEFAULT:NONE,CENTER:MAX(0PX;DEFAULT):GROW(0.1),CENTER:DEFAULT:NONE,CENTER:MAX(0PX;DEFAULT):GROW(0.1),CENTER:DEFAULT:NONE,CENTER:MAX(0PX;DEFAULT):GROW(0.1),CENTER:MAX(0PX;DEFAULT):NONE,CENTER:MAX(0PX;DEFAULT):GROW(0.1),CENTER:MAX(0PX;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        PanelBuilder builder = new PanelBuilder(layout);
        builder.addLabel(_bundle.getString("protocol"), cc.xywh(2, 12, 2, 1));
        builder.addLabel(DialogConstants.LABEL_CONFIRM_PASSWORD, cc.xywh(2, 8, 2, 1));
        builder.add(_confirmPassword, cc.xy(4, 8));
        builder.add(_password, cc.xy(4, 6));
        builder.addLabel(DialogConstants.LABEL_PASSWORD, cc.xywh(2, 6, 2, 1));
        builder.addLabel(DialogConstants.LABEL_ISOPTIONAL, cc.xy(5, 6));
        builder.add(_userName, cc.xy(4, 4));
        builder.addLabel(DialogConstants.LABEL_USER_NAME, cc.xywh(2, 4, 2, 1));
        builder.addLabel(DialogConstants.LABEL_HOST, cc.xywh(2, 2, 2, 1));
        builder.add(_hostName, cc.xy(4, 2));
        _promptLabel.setText(_bundle.getString("label_prompt"));
        builder.add(_promptLabel, cc.xyw(2, 10, 2));
        builder.add(_promptField, cc.xy(4, 10));
        _promptField.setText(PROMPT);
        // The prompt row starts hidden because RPC is the initial selection; ComboBoxListener
        // toggles it.
        _promptLabel.setVisible(false);
        _promptField.setVisible(false);
        _protocolType.addItem(_bundle.getString("rpc"));
        _protocolType.addItem(_bundle.getString("ssh"));
        _protocolType.addItem(_bundle.getString("telnet"));
        _protocolType.setSelectedItem(_bundle.getString("rpc"));
        _protocolType.addActionListener(new ComboBoxListener());
        builder.add(_protocolType, cc.xy(4, 12));
        FormUtils.addFillComponents(builder.getPanel(), new int[]{1, 2, 3, 4, 5}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14});
        return builder.getPanel();
    }


    @Override
    protected JPanel getClosePanel() {
        JPanel bottomPanel = new JPanel();
        _cancel.setPreferredSize(DialogConstants.CONFIRM_SIZE);
        _ok.setPreferredSize(DialogConstants.CONFIRM_SIZE);
        bottomPanel.add(_ok);
        bottomPanel.add(_cancel);
        _cancel.addActionListener(this);
        _ok.addActionListener(this);
        // Enter triggers OK, so keyboard submission goes through the same checks.
        getRootPane().setDefaultButton(_ok);
        return bottomPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == _cancel) {
            this.dispose();
        } else if (e.getSource() == _ok) {
            doOK();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one message per call. The
     * host name must be non-blank. A user name with an empty password asks for a password first,
     * and a blank user name is rejected in any case. The two password fields must match exactly,
     * untrimmed. The prompt is checked only while its field is visible, so only for telnet.
     */
    private boolean checkAll() {
        if (_hostName.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, _bundle.getString("message_nullhost"));
            return false;
        } else if (!(_userName.getText().trim().length() == 0) && _password.getPassword().length == 0) {
            JOptionPane.showMessageDialog(this, _bundle.getString("message_needpassword"));
            return false;
        } else if (_userName.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, _bundle.getString("message_inputusername"));
            return false;
        } else if (!String.valueOf(_password.getPassword()).equals(String.valueOf(_confirmPassword.getPassword()))) {
            JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_INVALID_PASSWORD);
            return false;
        } else if (_promptField.isVisible() && _promptField.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(this, _bundle.getString("message_inputprompt"));
            return false;
        }
        return true;
    }

    private void doOK() {
        if (checkAll()) {
            // The protocol name has to be set before getParameterName and getParameter run, since
            // both branch on it.
            _newHost.setProtocol(getRemoteHostPrtocol());
            // Save protocol name
            _newHost.setProtocolName(getRemoteHostProtocolName());
            _newHost.setUser(_userName.getText().trim());
            _newHost.setHostName(_hostName.getText().trim());
            List descriptionList = getParameterName();
            List valueList = getParameter();
            // Skip host name
            int size = descriptionList.size();
            // Starts at 1 because index 0 is the host name, already stored through setHostName.
            // For telnet the names are host, user_name, password, confirm_password, port_number
            // and prompt, so entries 1 to 5 are put, including port "23".
            for (int i = 1; i < size; i++) {
                _newHost.put(descriptionList.get(i), valueList.get(i));
            }
            // The dialog closes only when the server call succeeds; on failure it stays open for
            // another try.
            boolean putResult = putRemoteHost();
            if (putResult) {
                this.dispose();
            }
            _isOK = true;
        }
    }

    /**
     * Keys parallel to getParameter: both lists must keep the same order and length per protocol,
     * since doOK pairs them by index.
     */
    private List getParameterName() {
        List nameList = new ArrayList();
        nameList.add(DialogConstants.LABEL_HOST);
        nameList.add("user_name");
        nameList.add("password");
        nameList.add("confirm_password");
        if (_newHost.getProtocolName().equalsIgnoreCase(TELNET)) {
            nameList.add("port_number");
            nameList.add("prompt");
        } else if (_newHost.getProtocolName().equalsIgnoreCase(SSH)) {
            nameList.add("port_number");
        }
        return nameList;
    }

    /**
     * Values in the same order as getParameterName: four common entries, then the port for SSH, or
     * the port and trimmed prompt for telnet.
     */
    private List getParameter() {
        List valueList = new ArrayList();
        valueList.add(0, _hostName.getText().trim());
        valueList.add(1, _userName.getText().trim());
        valueList.add(2, String.valueOf(_password.getPassword()));
        valueList.add(3, String.valueOf(_confirmPassword.getPassword()));
        if (_newHost.getProtocolName().equalsIgnoreCase(TELNET)) {
            valueList.add(4, String.valueOf(TELNET_PORT_NUMBER));
            valueList.add(5, _promptField.getText().trim());
        } else if (_newHost.getProtocolName().equalsIgnoreCase(SSH)) {
            valueList.add(4, String.valueOf(SSH_PORT_NUMBER));
        }
        return valueList;
    }

    /**
     * Returns whether the server accepted the host. When adding, an id of -1 counts as failure,
     * whether it was returned or left in place because the call threw.
     */
    private boolean putRemoteHost() {
        boolean result = false;
        if (_isAdded) {
            long newID = -1;
            try {
                newID = ProxyMBeanInvoker.INSTANCE.storeRemoteHost(_newHost, _probeID);
            } catch (Exception e) {
                _logger.error("store alarm remote host Error:", e);
            }
            // Checking new id
            if (newID == -1l) {
                result = false;
            } else {
                result = true;
            }
            // The id is written back even when it is -1.
            _newHost.setHostId(newID);
        } else {
            try {
                // For an edit, a thrown exception leaves result false.
                result = ProxyMBeanInvoker.INSTANCE.modifyRemoteHost(_newHost, _probeID);
            } catch (Exception e) {
                _logger.error("modify alarm remote host Error", e);
            }
        }
        return result;
    }

    public boolean isOK() {
        return _isOK;
    }

    /**
     * The combo shows text from the resource bundle, so this matches telnet or SSH only when that
     * text equals the constant ignoring case; anything else maps to RPC.
     */
    public int getRemoteHostPrtocol() {
        int protocol = 0;
        if (String.valueOf(_protocolType.getSelectedItem()).equalsIgnoreCase(TELNET)) {
            protocol = TELNET_ID;
        } else if (String.valueOf(_protocolType.getSelectedItem()).equalsIgnoreCase(SSH)) {
            protocol = SSH_ID;
        } else {
            protocol = RPC_ID;
        }
        return protocol;
    }

    /**
     * Returns the displayed bundle text, which doOK saves as the protocol name and the parameter
     * builders compare against TELNET and SSH.
     */
    public String getRemoteHostProtocolName() {
        return (String) _protocolType.getSelectedItem();
    }

    public FlagedRemoteHost getRemoteHost() {
        return _newHost;
    }

    private class ComboBoxListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == _protocolType) {
                // The comparison is against the exact bundle text, unlike the case-insensitive
                // checks elsewhere; pack re-sizes the dialog for the row that was shown or hidden.
                if (((String) _protocolType.getSelectedItem()).equals(_bundle.getString("telnet"))) {
                    _promptLabel.setVisible(true);
                    _promptField.setVisible(true);
                    pack();
                } else {
                    _promptLabel.setVisible(false);
                    _promptField.setVisible(false);
                    pack();
                }
            }
        }
    }
}
