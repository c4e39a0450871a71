/*
 * Lets the user view and edit performance settings kept by the client proxy: a
 * keep-connection-open flag, the user agent, the proxy host and port, and the minimum and maximum
 * record counts. The constructors build the form first and then fill it from the map returned by
 * getPerformanceConfig. On OK, okDialog checks that the probe is active, validates the fields,
 * writes them back into the same map and sends it with updatePerformanceConfig. The dialog closes
 * only when that update succeeds.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.mainframe.msp.ClientProxy;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * For configuring the performance settings.
 */
public class PerformanceConfigDialog extends ConfirmDialog {

    /* Dialog title. */
    private final static String TITLE =
            _bundle.getString("title_performanceconfigdialog");
    /**
     * Localized labels and messages, read once from the shared bundle when the class loads.
     */
    private final static String TITLE_RECORD =
            _bundle.getString("title_calculatestddev");
    private final static String MIN_RECORD =
            _bundle.getString("label_minrecord");
    private final static String MAX_RECORD =
            _bundle.getString("label_maxrecord");
    private final static String USER_AGENT =
            _bundle.getString("label_useragent");
    private final static String PROXY_HOST =
            _bundle.getString("label_proxyhost");
    private final static String PROXY_PORT =
            _bundle.getString("label_proxyport");
    private final static String MESSAGE_RECORD =
            _bundle.getString("message_record");
    private final static String MESSAGE_MINMAXRECORD =
            _bundle.getString("message_minmaxrecord");

    /* UI components */
    private JCheckBox _keepConnOpen;
    /**
     * Record limits are entered as text and converted to numbers only during validation; the map
     * keeps them as strings.
     */
    private JTextField _minRecords;
    private JTextField _maxRecords;
    private JTextField _userAgent;
    private JTextField _proxyHost;
    private JTextField _proxyPort;

    /**
     * The map loaded from the proxy; okDialog edits it in place, so keys this dialog does not show
     * are sent back unchanged.
     */
    private Map _configProperties;

    /**
     * Constructor for a performance config dialog.
     *
     * @param owner a parent frame
     * @param modal a flag, if modal is true, the dialog will be
     *              a modal dialog.
     */
    public PerformanceConfigDialog(Frame owner, boolean modal) {
        super(owner, TITLE, modal);

        // initComponents must run first, because it creates the fields that initUserData fills.
        initComponents();
        initUserData();
    }

    /**
     * Constructor for a performance config dialog.
     *
     * @param owner a parent dialog
     * @param modal a flag, if modal is true, the dialog will be
     *              a modal dialog.
     */
    public PerformanceConfigDialog(JDialog owner, boolean modal) {
        super(owner, TITLE, modal);

        initComponents();
        initUserData();
    }

    /**
     * Initialize all the components of performance config dialog.
     */
    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        Container contentPane = getContentPane();
        contentPane.add(getBodyPanel(), BorderLayout.CENTER);
        contentPane.add(getConfirmPanel(), BorderLayout.SOUTH);

        // pack sizes the dialog from the preferred sizes set on the fields.
        pack();
    }

    /**
     * Get the panel of user editor information.
     *
     * @return the panel of user editor information.
     */
    private JPanel getBodyPanel() {
        // Columns are label, growing field, label, field; odd rows 1 to 13 hold content and even
        // rows are 3dlu gaps.
        FormLayout layout = new FormLayout(
                "p,3dlu,p:g,5dlu,p,3dlu,p",
                "p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p");

        PanelBuilder pb = new PanelBuilder(layout);
        pb.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        _keepConnOpen = new JCheckBox(_bundle.getString("label_keep_conn_open"));
        pb.add(_keepConnOpen, cc.xyw(1, 1, 7));

        pb.addLabel(USER_AGENT, cc.xy(1, 3));
        _userAgent = new JTextField();
        _userAgent.setPreferredSize(DialogConstants.URL_SIZE);
        // Spans columns 3 to 7 so the user agent field is as wide as the proxy host field, port
        // label and port field together.
        pb.add(_userAgent, cc.xyw(3, 3, 5));

        pb.addLabel(PROXY_HOST, cc.xy(1, 5));
        _proxyHost = new JTextField();
        _proxyHost.setPreferredSize(DialogConstants.XLONG_SIZE);
        pb.add(_proxyHost, cc.xy(3, 5));
        pb.addLabel(PROXY_PORT, cc.xy(5, 5));
        _proxyPort = new JTextField();
        _proxyPort.setPreferredSize(DialogConstants.SHORT_SIZE);
        pb.add(_proxyPort, cc.xy(7, 5));

        // An empty-titled separator divides the connection settings from the record settings.
        pb.addSeparator("", cc.xyw(1, 7, 7));

        pb.addLabel(TITLE_RECORD, cc.xyw(1, 9, 7));
        pb.addLabel(MIN_RECORD, cc.xy(1, 11));
        _minRecords = new JTextField();
        _minRecords.setPreferredSize(DialogConstants.SHORT_SIZE);
        pb.add(_minRecords, cc.xyw(3, 11, 5));
        pb.addLabel(MAX_RECORD, cc.xy(1, 13));
        _maxRecords = new JTextField();
        _maxRecords.setPreferredSize(DialogConstants.SHORT_SIZE);
        pb.add(_maxRecords, cc.xyw(3, 13, 5));


        return pb.getPanel();
    }

    /**
     * Initialize user data.
     */
    private void initUserData() {
        try {
            _configProperties = ClientProxy.getInstance().getPerformanceConfig();

            // The flag is stored as a letter: "T" or "t" checks the box and any other value clears
            // it. A missing key throws here, and the catch below leaves the remaining fields
            // empty.
            _keepConnOpen.setSelected("T".equals(_configProperties.get("performance.keepConnectionOpen").toString().toUpperCase()));
            _minRecords.setText(_configProperties.get("performance.minRecords").toString());
            _maxRecords.setText(_configProperties.get("performance.maxRecords").toString());
            _userAgent.setText(_configProperties.get("performance.userAgent").toString());
            // Moving the caret to 0 shows the start of values longer than the field.
            _userAgent.setCaretPosition(0);
            _proxyHost.setText(_configProperties.get("performance.proxyHost").toString());
            _proxyHost.setCaretPosition(0);
            _proxyPort.setText(_configProperties.get("performance.proxyPort").toString());
            _proxyPort.setCaretPosition(0);
        } catch (Exception e1) {
            _logger.error("performanceConfigDialog initUserData", e1);
        }
    }

    /**
     * Invoked when Ok button was pressed
     */
    protected void okDialog() {
        long probeId = ClientProxy.getInstance().getProbe().getId();

        // With an inactive probe, nothing is validated or saved and the dialog stays open.
        if (!ClientProxy.getInstance().isActive(probeId)) {
            return;
        }

        if (checkQueryResult()) {
            // Writes the flag in the form initUserData reads back: true becomes "T" and false
            // becomes "F".
            _configProperties.put("performance.keepConnectionOpen",
                    String.valueOf(_keepConnOpen.isSelected()).substring(0, 1).toUpperCase());
            _configProperties.put("performance.minRecords", _minRecords.getText());
            _configProperties.put("performance.maxRecords", _maxRecords.getText());
            _configProperties.put("performance.userAgent", _userAgent.getText());
            _configProperties.put("performance.proxyHost", _proxyHost.getText());
            _configProperties.put("performance.proxyPort", _proxyPort.getText());
            try {
                // An update failure is logged and shown; the dialog stays open.
                ClientProxy.getInstance().updatePerformanceConfig(_configProperties);
            } catch (Exception e) {
                _logger.error("performanceConfigDialog updatePerformanceConfig", e);
                JOptionPane.showMessageDialog(this, e.toString(), TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }

            dispose();
        }
    }

    /**
     * Validate the record limits, the user agent and the proxy port,
     * stopping at the first invalid value.
     */
    private boolean checkQueryResult() {
        // checkAllDialog returns null for text the validator rejects, and checking stops at that
        // field. Both record limits must be at least 2 and min must not exceed max; e.g. min 5 and
        // max 3 pass the first two checks and then show MESSAGE_MINMAXRECORD.
        Number minRecords = (Number) SingletonValidator.checkAllDialog(this,
                MIN_RECORD, _minRecords.getText(), PositiveIntValidator.CLASS);
        if (minRecords == null) {
            return false;
        } else {
            if (minRecords.intValue() < 2) {
                JOptionPane.showMessageDialog(this, MESSAGE_RECORD);
                return false;
            }

            Number maxRecords = (Number) SingletonValidator.checkAllDialog(this,
                    MAX_RECORD, _maxRecords.getText(), PositiveIntValidator.CLASS);
            if (maxRecords == null) {
                return false;
            } else {
                if (maxRecords.intValue() < 2) {
                    JOptionPane.showMessageDialog(this, MESSAGE_RECORD);
                    return false;
                }

                if (minRecords.intValue() > maxRecords.intValue()) {
                    JOptionPane.showMessageDialog(this, MESSAGE_MINMAXRECORD);
                    return false;
                }
            }
        }

        if (SingletonValidator.checkAllDialog(this,
                USER_AGENT, _userAgent.getText(), NonNullValidator.CLASS) == null)
            return false;

        // A blank or whitespace-only port skips validation, so the proxy port may be left unset;
        // okDialog still saves the untrimmed text.
        if (_proxyPort.getText().trim().length() != 0) {
            if (SingletonValidator.checkAllDialog(this,
                    PROXY_PORT, _proxyPort.getText(), PositiveIntValidator.CLASS) == null) return false;
        }

        return true;
    }
}
