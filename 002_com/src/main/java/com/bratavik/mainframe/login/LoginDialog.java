/*
 * Runs the client login window: it pre-fills the name and server fields from a client properties
 * file, and on OK it checks the input, saves that file, authenticates through LoginMBeanInvoker
 * over an RMI adaptor, checks client compatibility and the license, and may open an authentication
 * dialog. A separate thread is expected to block in waitForLogin(); actionPerformed wakes it with
 * notifyLoggedIn() only after validateAndLogin succeeds. Callers then read getReturnCode,
 * isLicenseOk, getLoginUser and getConfigProperties. Cancel and closing the window both end the
 * JVM with status 0, and a RemoteException during login or an incompatible client ends it with
 * status 1.
 */
package com.bratavik.mainframe.login;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.login.User;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.ParseRoute;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.probe.AuthenticationDialog;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;
import com.bratavik.mainframe.util.SwingUtil;
import com.belvario.BorderedButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.naming.NamingException;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * Login dialog.
 */
public class LoginDialog extends JFrame implements ActionListener {

    private static final Logger _logger = Logger.getLogger(LoginDialog.class.getName());
    /**
     * The path is fixed once, when the class loads, from the client config directory;
     * initComponents reads it and saveConfig writes it back.
     */
    public static final String CONFIG_PROPERTIES
            = AppUtil.getClientConfigDirectory() + "/config.properties";
    /**
     * Set by login from the server response before the active-user check, so an inactive user is
     * also stored here even though login returns false.
     */
    private User _user;
    /**
     * initComponents replaces this empty instance with the file's contents; saveConfig then
     * overwrites only the lastLogin and server keys.
     */
    private Properties _configProperties = new Properties();
    private JTextField _nameField;
    private JPasswordField _passwordField;
    private JTextField _serverFiled;
    private JLabel _serverLabel;
    private BorderedButton _okBtn;
    private BorderedButton _cancelBtn;
    /**
     * Bundle text shown as the tooltip of both the name and the password fields.
     */
    private static final String DEFAULT_USER_PASS = NbBundle.
            getMessage(LoginDialog.class, "MSG_default_user_pass");
    /**
     * Stays 0 unless validateAndLogin sets PASSWORD_INCORRECT_ERR on a failed login or
     * LICENSE_INVALID_ERR on a nonzero license result; a confirmed license dialog sets it back to
     * 0.
     */
    private int _returnCode = 0;
    /**
     * Cleared only when the server answers "Too many user"; nothing in this class sets it back to
     * true.
     */
    private boolean _isLicenseOk = true;
    public static final int PASSWORD_INCORRECT_ERR = 1;
    public static final int LICENSE_INVALID_ERR = 2;
    public static final int SERVER_NOT_READY = 3;

    /**
     * Create login dialog.
     */
    public LoginDialog() {
        ImageIcon icon = new ImageIcon(AppUtil.getAppHomeDirectory()
                + "/lib/client.gif");
        if (icon != null) {
            setIconImage(icon.getImage());
        }

        setTitle(NbBundle.getMessage(LoginDialog.class,
                "TITLE_login_dialog"));
        // Components must exist before pack() so that the frame is sized to their preferred sizes.
        initComponents();
        pack();
    }

    public int getReturnCode() {
        return _returnCode;
    }

    public boolean isLicenseOk() {
        return _isLicenseOk;
    }

    /**
     * Blocks the caller until notifyLoggedIn() is called on this dialog, which happens only after a
     * successful OK in actionPerformed. An interrupt ends the wait silently, so the caller cannot
     * tell an interrupt from a completed login.
     */
    public synchronized void waitForLogin() {
        try {
            wait();
        } catch (InterruptedException ie) {
        }
    }

    /**
     * Wakes one thread parked in waitForLogin(). It takes this object's monitor, as notify() requires.
     */
    public synchronized void notifyLoggedIn() {
        notify();
    }

    /**
     * Returns the same instance that saveConfig changes, not a copy.
     */
    public Properties getConfigProperties() {
        return _configProperties;
    }

    private void initComponents() {
        _configProperties = AppUtil.readPropertiesFile(CONFIG_PROPERTIES);

        _nameField = new JTextField(10);
        // Uses the name stored by the last saveConfig; a missing key gives null, which leaves the
        // field empty.
        _nameField.setText(_configProperties.getProperty("lastLogin"));
        _passwordField = new JPasswordField(10);
        _serverLabel = new JLabel();

        _serverLabel.setText(NbBundle.getMessage(getClass(),
                "LABLE_login_dialog_server"));

        _serverFiled = new JTextField(10);

        // A missing or blank entry falls back to the local IP address, e.g. "  " trims to length 0
        // and is replaced.
        String ipList = _configProperties.getProperty("server");
        if (ipList == null || ipList.trim().length() == 0) {
            ipList = ParseRoute.getInstance().getLocalIPAddress();
        }
        _serverFiled.setText(ipList);


        // Both buttons report to this object's actionPerformed, which tells them apart by the
        // event source.
        _okBtn = new BorderedButton(ICommonBundle.OK);
        _okBtn.setPreferredSize(new Dimension(70, 25));
        _okBtn.addActionListener(this);

        _cancelBtn = new BorderedButton(ICommonBundle.CANCEL);
        _cancelBtn.setPreferredSize(new Dimension(70, 25));
        _cancelBtn.addActionListener(this);

        _okBtn.setBackground(Color.white);
        _cancelBtn.setBackground(Color.white);

        _serverLabel.setVisible(true);
        _serverFiled.setVisible(true);

        Container cont = getContentPane();
        JPanel highLightPanel = createFormPanel();

        cont.add(highLightPanel, BorderLayout.CENTER);

        // Banner panel for the NORTH region with a fixed preferred size of 322x62.
        JPanel contained = new JPanel() {
            Image image = SwingUtil.getImage("loginbanner.jpg").getImage();

            {
                // Non-opaque so that super.paintComponent does not fill the background over the
                // image drawn just before it.
                setOpaque(false);
            }

            @Override
            public void paintComponent(Graphics g) {
                g.drawImage(image, 0, 0, this);
                super.paintComponent(g);
            }

            @Override
            public Dimension getPreferredSize() {
                return new Dimension(322, 62);
            }
        };
        contained.setBorder(null);
        contained.setBackground(Color.white);
        cont.add(contained, BorderLayout.NORTH);

        JPanel subPnl = new JPanel();
        subPnl.setBackground(Color.white);
        subPnl.add(_okBtn);
        subPnl.add(_cancelBtn);
        cont.add(subPnl, BorderLayout.SOUTH);

        // Pressing Enter in any field triggers OK.
        getRootPane().setDefaultButton(_okBtn);

        setResizable(false);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
    }

    private JPanel createFormPanel() {
        JPanel panel = new JPanel();
        panel.setBackground(Color.white);
        // Nine columns and thirteen rows: column 4 holds the left-aligned labels and column 6,
        // fixed at 160px, holds the input fields.
        FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,LEFT:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:160PX:NONE,FILL:12PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        panel.setLayout(layout);

        JLabel jLabel1 = new JLabel();
        jLabel1.setText(NbBundle.getMessage(LoginDialog.class,
                "LABLE_login_dialog_name"));
        // Name sits in row 7, password in row 9 and server in row 11; the annotation label below
        // spans columns 4 to 7 and rows 3 to 5.
        panel.add(jLabel1, cc.xy(4, 7));

        JLabel jLabel3 = new JLabel();
        jLabel3.setText(NbBundle.getMessage(LoginDialog.class, "LABLE_login_dialog_passwd"));
        panel.add(jLabel3, cc.xy(4, 9));
        panel.add(_passwordField, cc.xy(6, 9));
        _passwordField.setToolTipText(DEFAULT_USER_PASS);
        panel.add(_nameField, cc.xy(6, 7));
        _nameField.setToolTipText(DEFAULT_USER_PASS);

        JLabel jLabel4 = new JLabel();
        jLabel4.setText(NbBundle.getBundle(LoginDialog.class).getString(
                "TIP_login_dialog_annotation"));
        panel.add(jLabel4, cc.xywh(4, 3, 4, 3));

        panel.add(_serverLabel, cc.xy(4, 11));
        panel.add(_serverFiled, cc.xy(6, 11));
        _serverFiled.setToolTipText(NbBundle.getMessage(LoginDialog.class,
                "TIP_login_server"));

        // Passes column indexes 1 to 9 and row indexes 1 to 10 to the form helper.
        FormUtils.addFillComponents(panel, new int[]{1, 2, 3, 4, 5, 6, 7, 8,
                    9},
                new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
        return panel;
    }

    /**
     * Stores the untrimmed name and server text and saves the file. It hands the server text to
     * JNDIClient only when the save succeeded and the text is not empty, and it returns the save
     * result.
     */
    private boolean saveConfig() {
        _configProperties.setProperty("lastLogin", _nameField.getText());

        String ipList = _serverFiled.getText();

        _configProperties.setProperty("server", ipList);

        boolean ok = AppUtil.savePropertiesFile(CONFIG_PROPERTIES,
                _configProperties);
        if (ok) {
            if (ipList.length() != 0) {
                _logger.info("Server IP address:" + ipList);
                JNDIClient.setServerIpAddress(ipList);
            }
            return true;
        }

        return false;
    }

    /**
     * Authenticate user from server.
     */
    private boolean login(String name, String passwd, RMIAdaptor rmi) {
        try {
            RmiResponse response = LoginMBeanInvoker.login(name, passwd, rmi);
            if (response == null) {
                JOptionPane.showMessageDialog(this, "Cannot connect to server");
                return false;
            }
            String sres = response.getErrorMessage();
            if (sres != null) {
                if ("Too many user".equals(sres)) {
                    showLicenseExceeded();
                    _isLicenseOk = false;
                    return false;
                } else if (LoginMBeanInvoker.isMaster() || !LoginMBeanInvoker.isMspEdition()) {
                    if ("Expired".equals(sres)) {
                        JOptionPane.showMessageDialog(this, NbBundle.getMessage(LoginDialog.class, "LoginDialog_msg_licenseExpired"));
                        while (!showLicenseDialog(this));
                    }
                }
            }
            // A value that is not a User throws ClassCastException, which ends in the generic
            // error message below.
            _user = (User) response.getValue();

            if (_user == null) {
                showLoginFailed();
                return false;
            }

            if (!_user.isActive()) {
                showInactiveUser();
                return false;
            }

            Startup.setCurrentUser(_user);

            // The "isFree" license entry is read as a string and converted by StringUtil.getBool.
            boolean isFree = StringUtil.getBool(LoginMBeanInvoker.getLicense("isFree"));
            Startup.setFreeEdition(isFree);

            return true;
        } catch (RemoteException e) {
            JNDIClient.showServerDown();
            System.exit(1);
            return false;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                    NbBundle.getMessage(LoginDialog.class, "MSG_login_unknown_error"));
            return false;
        }
    }

    /**
     * Clears both fields and focuses the name, whereas an inactive user keeps the typed text.
     */
    private void showLoginFailed() {
        JOptionPane.showMessageDialog(this,
                NbBundle.getMessage(LoginDialog.class, "MSG_login_dialog_1"));

        _nameField.setText("");
        _passwordField.setText("");
        _nameField.requestFocusInWindow();
    }

    private void showInactiveUser() {
        JOptionPane.showMessageDialog(this,
                NbBundle.getMessage(LoginDialog.class, "MSG_login_dialog_2"));
        _nameField.requestFocusInWindow();
    }

    private void showLicenseExceeded() {
        JOptionPane.showMessageDialog(this, NbBundle.getMessage(LoginDialog.class, "LoginDialog_msg_exceedLicense"));
    }

    /**
     * OK runs validateAndLogin and leaves the dialog open on failure. On success it wakes the
     * waiting thread, and with OK as the source the cancel test below is false either way.
     */
    public void actionPerformed(ActionEvent evt) {
        int[] flag = LoginMBeanInvoker.getFlags();
        if (evt.getSource() == _okBtn) {
            if (!validateAndLogin()) {
                return;
            } else {
                notifyLoggedIn();
                if (flag != null) {
                    return;
                }
            }
        }

        if (evt.getSource() == _cancelBtn) {
            System.exit(0);
        }
    }

    /**
     * Static check independent of any dialog. It asks the login MBean for
     * getDatabaseInitializedValue, and a null result, a NamingException or a RemoteException all
     * give false.
     */
    public static boolean isServerReachable() {
        try {
            RMIAdaptor rmiAdaptor = JNDIClient.getSingletonRMIAdaptor();
            if (rmiAdaptor.invoke(LoginMBeanInvoker.getObjectName(), "getDatabaseInitializedValue", null, null) == null) {
                return false;
            }
            return true;
        } catch (NamingException ne) {
            return false;
        } catch (RemoteException re) {
            return false;
        }
    }

    /**
     * Returns the dialog's isOk() read right after setVisible(true).
     */
    private static boolean showLicenseDialog(JFrame parent) {
        LicenseDialog dialog = new LicenseDialog(parent);
        SwingUtil.centerOnScreen(dialog);
        dialog.setVisible(true);
        return dialog.isOk();
    }

    private boolean validateAndLogin() {
        // Order matters: input checks, saving the config (which may reset JNDIClient's server
        // address), connecting, login, compatibility, license, authentication, then dispose.
        String name = _nameField.getText().trim();

        int[] flag = LoginMBeanInvoker.getFlags();
        // Leading and trailing spaces are dropped from the password too, e.g. " abc " is sent as
        // "abc".
        String passwd = new String(_passwordField.getPassword()).trim();
        int[] flag3 = flag;

        if (name.length() == 0) {
            JOptionPane.showMessageDialog(Startup.getFrame(), "Name cannot " + "be empty", ICommonBundle.ERROR,
                    JOptionPane.ERROR_MESSAGE);
            _nameField.requestFocus();
            return false;
        }

        if (passwd.length() == 0) {
            JOptionPane.showMessageDialog(Startup.getFrame(),
                    "Password cannot be empty", ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);
            _passwordField.requestFocus();
            return false;
        }

        // Save the login name and server ip list
        saveConfig();

        String server;
        server = _serverFiled.getText().trim();

        // Uses the trimmed server text, while saveConfig above stored it untrimmed.
        RMIAdaptor rmi = null;
        rmi = JNDIClient.getRMIAdaptor(server);

        // Every login failure is reported with this code, including an unreachable server, too
        // many users and an inactive user.
        if (!login(name, passwd, rmi)) {
            _returnCode = this.PASSWORD_INCORRECT_ERR;
            return false;
        }

        long time1 = System.currentTimeMillis();

        // Check version compatibility
        if (CheckCompatibility.findIncompatibility() != null) {
            // Any non-null incompatibility ends the process with status 1.
            JOptionPane.showMessageDialog(Startup.getFrame(), "Client is not"
                    + " compatible with server. Please update client.", ICommonBundle.ERROR,
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }

        long time2 = System.currentTimeMillis();

        // Skipped only for an MSP edition that is not the master, the same condition
        // showAuthenticationIfNeeded tests.
        boolean licensecheck = true;

        if (LoginMBeanInvoker.isMspEdition() && !LoginMBeanInvoker.isMaster()) {
            licensecheck = false;
        }
        if (licensecheck) {
            // A result of 0 leaves the code unchanged. -2 and -4 show their own message and -3
            // none, and all three then open the license dialog, whose OK resets the code to 0. Any
            // other nonzero value, e.g. -1, keeps LICENSE_INVALID_ERR with no dialog, and the
            // method still returns true.
            int ret = LoginMBeanInvoker.hasValidLicense();
            _logger.info("hasValidLIcense return:" + ret);
            if (ret != 0) {
                _returnCode = this.LICENSE_INVALID_ERR;
            }

            if (ret == -2 || ret == -3 || ret == -4) {
                if (ret == -2) {
                    JOptionPane.showMessageDialog(Startup.getFrame(), NbBundle.getMessage(LoginDialog.class, "LicenseDialog_msg_licenseExpired"), ICommonBundle.ERROR,
                            JOptionPane.ERROR_MESSAGE);
                    if (flag3 != null) {
                    }
                }

                if (ret == -4) {
                    JOptionPane
                            .showMessageDialog(Startup.getFrame(), NbBundle.getMessage(LoginDialog.class, "LicenseDialog_msg_noLicense"), ICommonBundle.ERROR,
                            JOptionPane.ERROR_MESSAGE);
                }
                _returnCode = showLicenseDialog(this) ? 0 : this.LICENSE_INVALID_ERR;
            }
        }

        long time3 = System.currentTimeMillis();

        time3 = System.currentTimeMillis();

        showAuthenticationIfNeeded();
        // The frame is disposed before validateAndLogin returns true. actionPerformed then calls
        // notifyLoggedIn() to release the thread waiting in waitForLogin().
        this.dispose();
        return true;
    }

    /**
     * Shows the authentication dialog over the main frame only on a non-master MSP edition whose
     * probe ID is -1 or whose customer name is null.
     */
    private void showAuthenticationIfNeeded() {
        String customerName = LoginMBeanInvoker.getCustomerName();
        long probeID = LoginMBeanInvoker.getProbeID();
        boolean needAuth = false;
        if (LoginMBeanInvoker.isMspEdition() && !LoginMBeanInvoker.isMaster()) {
            if (probeID == -1 || customerName == null) {
                needAuth = true;
            }
        }
        if (needAuth) {
            AuthenticationDialog ad = null;
            ad = new AuthenticationDialog(Startup.getFrame(), NbBundle.getMessage(
                    LoginDialog.class, "AuthenticationDialog_title"), true, true);
            SwingUtil.centerOnScreen(ad);
            ad.setVisible(true);
        }
    }

    /**
     * Get the logined user.
     */
    public User getLoginUser() {
        // Null until login receives a response value; may hold an inactive user after a rejected
        // login.
        return _user;
    }
}
