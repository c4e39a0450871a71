/*
 * Lets the user enter or edit one HTTP request entry: URL, timeout in milliseconds, retry count,
 * method, and optional authentication, proxy and form-field sections. The constructor builds the
 * widgets, then fills them from the owner's selected entry when editing, or with the configured
 * proxy host and port when adding. One item listener handles the check boxes and the method combo,
 * showing or hiding sections and resizing the dialog each time. On OK, checkHttpServer validates
 * the fields into the _checked* values, and createParameter packs them into a list of seven string
 * lists that the owner receives; initUserData reads that same layout back by position. Form rows
 * can also be imported from an HTML file by scanning its text for action=, name= and value=
 * attributes.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.StreamUtils;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import org.openide.util.NbBundle;

public class UrlItemDialog extends OperationDialog {
    /**
     * Every label is looked up once, when the class loads, from the inherited _bundle.
     */
    private static final String URL = _bundle.getString("url");
    private static final String TIMEOUT = _bundle.getString("timeout");
    private static final String RETRIES = _bundle.getString("retries");
    private static final String METHOD = _bundle.getString("label_method");
    private static final String HEAD = _bundle.getString("combobox_head");
    private static final String GET = _bundle.getString("combobox_get");
    private static final String POST = _bundle.getString("combobox_post");
    private static final String OPTIONS = _bundle.getString("combobox_options");
    private static final String PUT = _bundle.getString("combobox_put");
    private static final String HTTP_SERVER = _bundle.getString("combobox_httpserver");
    private static final String HTTP_PROXY = _bundle.getString("combobox_httpproxy");
    private static final String AUTHENTICATION = _bundle.getString("label_authentication");
    private static final String PROXY = _bundle.getString("label_useproxy");
    private static final String FORM = _bundle.getString("label_form");
    private static final String ADDRESS = _bundle.getString("label_address");
    private static final String PORT = _bundle.getString("port");
    private static final String DOMAIN = _bundle.getString("label_domain");
    private static final String MESSAGE_URL = _bundle.getString("message_url");
    private static final String TIP_IMPORT_DIALOG = _bundle.getString("tip_importdialog");
    /**
     * The order here fixes the method index that is stored and restored: GET is 0, POST 1, HEAD 2,
     * OPTIONS 3, PUT 4. Reordering would make saved entries reopen with a different method.
     */
    private static final String[] COMBOBOX_METHOD = new String[]{GET, POST, HEAD, OPTIONS, PUT};
    /**
     * Column 0 holds the field name and column 1 its value in the form table.
     */
    private static final String[] COLUMNS = new String[]{DialogConstants.LABEL_NAME, DialogConstants.LABEL_VALUE};

    private JTextField _url;
    /**
     * This and the other _checked fields are set only at the end of a successful checkHttpServer;
     * getParameter reads them instead of the text fields.
     */
    private String _checkedUrl;
    private JTextField _timeout;
    private JTextField _retries;
    private int _checkedTimeout;
    private short _checkedRetries;
    private JComboBox _methodBox;
    private AuthenticationPanel _authentication;
    private ProxyPanel _proxy;
    private FormPanel _form;
    private JCheckBox _authenticationBox;
    private JCheckBox _formBox;
    private JCheckBox _proxyBox;
    /**
     * The dialog that opened this one; it supplies the selected entry in edit mode and receives
     * the packed entry in okDialog.
     */
    private UrlAction _owner;
    /**
     * True when a new entry is being added, false when the owner's selected entry is being edited.
     */
    private boolean _isAdded;

    /**
     * Field initializers run right after the super constructor, so this listener exists before
     * initComponent builds the proxy and form panels that register it.
     */
    private URLAction _action = new URLAction();

    /**
     * The three init steps must run in this order: initUserData needs _owner and _isAdded, and the
     * widgets it fills are created by initComponent.
     */
    public UrlItemDialog(UrlAction action, String title, boolean modal,
                         boolean isAdded) {
        // The parent window comes from the owner's _parent field, not the owner itself.
        super(action._parent, title, modal);
        initHttpServer(action, isAdded);
        initComponent();
        initUserData();
    }

    private void initHttpServer(JDialog owner, boolean isAdded) {
        // The cast holds because the constructor passes its UrlAction argument here.
        _owner = (UrlAction) owner;
        _isAdded = isAdded;
    }

    private void initComponent() {
        Container contentPane = getContentPane();
        contentPane.add(getBodyPanel(), BorderLayout.CENTER);
        contentPane.add(getConfirmPanel(), BorderLayout.SOUTH);
        // pack sizes the dialog with the optional sections hidden; later visibility changes resize
        // it through setSize(getPreferredSize()).
        pack();
    }

    private JPanel getBodyPanel() {
        // Five columns: label, a growing field column, and a trailing column used for the
        // milliseconds unit; odd rows hold content and even rows are 3dlu gaps.
        FormLayout layout = new FormLayout("p,3dlu,p:g,3dlu,p", "p,3dlu,p,3dlu,p,3dlu,p,"
                + "3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        builder.addLabel(URL, cc.xy(1, 1));
        _url = new JTextField("http://");
        _url.setToolTipText(NbBundle.getMessage(UrlItemDialog.class, "MSG_URL_FIELD_TIP"));
        _url.setPreferredSize(DialogConstants.URL_SIZE);
        builder.add(_url, cc.xy(3, 1));
        builder.addLabel(TIMEOUT, cc.xy(1, 3));
        _timeout = new JTextField("10000");
        _timeout.setPreferredSize(DialogConstants.XLONG_SIZE);
        builder.add(_timeout, cc.xy(3, 3));
        builder.addLabel(_bundle.getString("MILLISECONDS"), cc.xy(5, 3));
        builder.addLabel(RETRIES, cc.xy(1, 5));
        _retries = new JTextField("0");
        _retries.setPreferredSize(DialogConstants.XLONG_SIZE);
        builder.add(_retries, cc.xy(3, 5));
        builder.addLabel(METHOD, cc.xy(1, 7));
        _methodBox = new JComboBox(COMBOBOX_METHOD);
        _methodBox.setPreferredSize(DialogConstants.XLONG_SIZE);
        MethodAction action = new MethodAction();
        _methodBox.addItemListener(action);
        builder.add(_methodBox, cc.xy(3, 7));
        _authenticationBox = new JCheckBox(AUTHENTICATION);
        _authenticationBox.addItemListener(action);
        builder.add(_authenticationBox, cc.xy(1, 9));
        _authentication = new AuthenticationPanel();
        // Hidden until the authentication box is checked, either by the user or by initAuths.
        _authentication.getPanel().setVisible(false);
        builder.add(_authentication.getPanel(), cc.xywh(1, 11, 5, 1));
        // the proxy box and panel are created but not placed on the dialog
        _proxyBox = new JCheckBox(PROXY);
        _proxyBox.addItemListener(action);
        _proxy = new ProxyPanel();
        _proxy.getPanel().setVisible(false);
        _formBox = new JCheckBox(FORM);
        // Hidden because the default selection is GET; resetMethods shows it only while POST is
        // selected.
        _formBox.setVisible(false);
        _formBox.addItemListener(action);
        // Rows 13 and 15 stay empty because nothing is added to them.
        builder.add(_formBox, cc.xy(1, 17));
        _form = new FormPanel();
        _form.getPanel().setVisible(false);
        builder.add(_form.getPanel(), cc.xywh(1, 19, 5, 1));
        return builder.getPanel();
    }

    private void initUserData() {
        if (!_isAdded) {
            // selectedParameter has the layout built by createParameter: positions 0 to 3 are
            // one-element lists (URL, timeout, retries, method index) and 4 to 6 are the
            // authentication, proxy and form lists.
            List selectedParameter = (List) _owner.getSelectedComboParameter();
            _url.setText(getSimpleParameter(selectedParameter, 0));
            _timeout.setText(getSimpleParameter(selectedParameter, 1));
            _retries.setText(getSimpleParameter(selectedParameter, 2));
            // Changing the method fires the item listener, and resetMethods then hides and
            // deselects the form box for anything but POST; this must come before initForms, which
            // makes the form box visible again when the saved entry has form rows.
            _methodBox.setSelectedIndex(
                    Integer.parseInt(getSimpleParameter(selectedParameter, 3)));
            initAuths((List) selectedParameter.get(4));
            initProxies((List) selectedParameter.get(5));
            initForms((List) selectedParameter.get(6));
        } else {
            // In add mode the proxy fields are prefilled from the configuration; checking the
            // proxy box here is what makes getParameter include the address and port.
            Map props = MonitorBroker.getConfigProperties();
            String host = props.get("performance.proxyHost").toString();
            // An empty host leaves the proxy box unchecked, so the entry records the proxy section
            // as unused.
            if (host == null || host.length() == 0) {
                return;
            }
            _proxyBox.setSelected(true);
            _proxy._address.setText(host);
            // Moving the caret to 0 keeps the start of a long value visible in the field.
            _proxy._address.setCaretPosition(0);
            _proxy._port.setText(props.get("performance.proxyPort").toString());
            _proxy._port.setCaretPosition(0);
        }
    }

    /**
     * Returns the only string in the one-element list at the given position; for example, index 1
     * gives the timeout text such as "10000".
     */
    private String getSimpleParameter(List parameter, int index) {
        return (String) ((List) parameter.get(index)).get(0);
    }

    /**
     * Reads the authentication list: flag, then type ("0" server, "1" proxy), user name, password,
     * host and domain. Only flag "0" fills the panel; with "1" the list has one element and
     * nothing else is read.
     */
    private void initAuths(List list) {
        int size = list.size();
        String[] strings = new String[size];
        for (int i = 0; i < size; i++) {
            strings[i] = (String) list.get(i);
        }
        if (Integer.parseInt(strings[0]) == 0) {
            _authenticationBox.setSelected(true);
            _authentication.getPanel().setVisible(true);
            if (Integer.parseInt(strings[1]) == 0) {
                _authentication._serverRadio.setSelected(true);
            } else {
                _authentication._proxyRadio.setSelected(true);
            }
            _authentication._userName.setText(strings[2]);
            _authentication._password.setText(strings[3]);
            _authentication._host.setText(strings[4]);
            _authentication._domain.setText(strings[5]);
        }
    }

    /**
     * The proxy list is flag, address, port; flag "0" checks the box, shows the panel and fills
     * both fields.
     */
    private void initProxies(List list) {
        int size = list.size();
        String[] strings = new String[size];
        for (int i = 0; i < size; i++) {
            strings[i] = (String) list.get(i);

        }
        if (Integer.parseInt(strings[0]) == 0) {
            _proxyBox.setSelected(true);
            _proxy.getPanel().setVisible(true);
            _proxy._address.setText(strings[1]);
            _proxy._port.setText(strings[2]);

        }
    }

    /**
     * The form list is a flag followed by alternating names and values, so
     * ["0","user","bob","pass","x"] yields rows (user, bob) and (pass, x); the loop steps two at a
     * time from index 1.
     */
    private void initForms(List list) {
        int size = list.size();
        String[] strings = new String[size];
        for (int i = 0; i < size; i++) {
            strings[i] = (String) list.get(i);
        }
        if (Integer.parseInt(strings[0]) == 0) {
            // Shown explicitly because resetMethods hides the box for every method except POST.
            _formBox.setVisible(true);
            _formBox.setSelected(true);
            _form.getPanel().setVisible(true);
            for (int i = 1; i < size; i = i + 2) {
                _form._formModel.addRow(new String[]{strings[i], strings[i + 1]});
            }
        }
    }

    /**
     * One listener serves the method combo and all three check boxes, telling them apart by the
     * event source.
     */
    private class MethodAction implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            ItemSelectable is = e.getItemSelectable();
            if (is.equals(_methodBox)) {
                // A combo change fires a DESELECTED event for the old item and a SELECTED event
                // for the new one; reacting only to SELECTED runs resetMethods once per change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    resetMethods();
                }
            } else if (is.equals(_authenticationBox)) {
                if (_authenticationBox.isSelected()) {
                    _authentication.getPanel().setVisible(true);
                } else {
                    _authentication.getPanel().setVisible(false);
                }
                // Resizing to the preferred size lets the dialog grow or shrink with the shown or
                // hidden panel.
                setSize(getPreferredSize());
            } else if (is.equals(_proxyBox)) {
                if (_proxyBox.isSelected()) {
                    _proxy.getPanel().setVisible(true);
                } else {
                    _proxy.getPanel().setVisible(false);
                }
                setSize(getPreferredSize());
            } else if (is.equals(_formBox)) {
                if (_formBox.isSelected()) {
                    _form.getPanel().setVisible(true);
                } else {
                    _form.getPanel().setVisible(false);
                }
                setSize(getPreferredSize());
            }
        }
    }

    /**
     * Ties the form section to POST: other methods hide the box and clear its check, and clearing
     * it fires the listener, which hides the form panel, so getParameter stores the form as
     * unused.
     */
    private void resetMethods() {
        String method = (String) _methodBox.getSelectedItem();
        if (method.equals(POST)) {
            _authenticationBox.setVisible(true);
            _formBox.setVisible(true);
        } else {
            _authenticationBox.setVisible(true);
            _formBox.setVisible(false);
            _formBox.setSelected(false);
        }
        setSize(getPreferredSize());
    }

    /**
     * Holds the authentication widgets plus the _checked copies that checkHttpServer writes and
     * addAuth reads.
     */
    class AuthenticationPanel {
        private JRadioButton _serverRadio;
        private JRadioButton _proxyRadio;
        private JTextField _userName;
        private JPasswordField _password;
        private JTextField _host;
        private JTextField _domain;

        private String _checkedUserName;
        private String _checkedPassword;
        private String _checkedHost;
        private String _checkedDomain;

        private PanelBuilder _builder;

        public AuthenticationPanel() {
            // Three columns: two 136px fields with a 14px gap; rows alternate content rows with
            // 5px gaps, and rows 8 and 11 hold the LABEL_DIGEST_AUTHENTICATION labels under host
            // and domain.
            FormLayout layout = new FormLayout(
                    "FILL:136PX:NONE,FILL:14PX:NONE,FILL:136PX:GROW(1.0)",
                    "CENTER:DEFAULT:NONE,CENTER:5PX:NONE,CENTER:24PX:NONE,CENTER:5PX:NONE,CENTER:24PX:NONE,CENTER:5PX:NONE,CENTER:DEFAULT:NONE,CENTER:18PX:NONE,CENTER:5PX:NONE,CENTER:24PX:NONE,CENTER:18PX:NONE,CENTER:5PX:NONE");
            _builder = new PanelBuilder(layout);
            _builder.setBorder(new TitledBorder(""));
            CellConstraints cc = new CellConstraints();
            // the radio buttons are grouped but not placed on the panel
            _serverRadio = new JRadioButton(HTTP_SERVER, true);
            _proxyRadio = new JRadioButton(HTTP_PROXY);

            ButtonGroup group = new ButtonGroup();
            group.add(_serverRadio);
            group.add(_proxyRadio);
            _builder.addLabel(DialogConstants.LABEL_USER_NAME, cc.xy(1, 3));
            _userName = new JTextField();
            _userName.setPreferredSize(DialogConstants.LONG_SIZE);
            _builder.add(_userName, cc.xy(3, 3));
            _builder.addLabel(DialogConstants.LABEL_PASSWORD, cc.xy(1, 5));
            _password = new JPasswordField();
            _password.setPreferredSize(DialogConstants.LONG_SIZE);
            _builder.add(_password, cc.xy(3, 5));
            _builder.addLabel(DialogConstants.LABEL_HOST, cc.xy(1, 7));
            _host = new JTextField();
            _host.setPreferredSize(DialogConstants.LONG_SIZE);
            _builder.addLabel(DialogConstants.LABEL_DIGEST_AUTHENTICATION, cc.xywh(1, 8, 3, 1));
            _builder.add(_host, cc.xy(3, 7));
            _builder.addLabel(DOMAIN, cc.xywh(1, 10, 1, 1));
            _builder.addLabel(DialogConstants.LABEL_DIGEST_AUTHENTICATION, cc.xywh(1, 11, 3, 1));
            _domain = new JTextField();
            _domain.setPreferredSize(DialogConstants.LONG_SIZE);
            _builder.add(_domain, cc.xywh(3, 10, 1, 1));
            // Places 10x10 rigid areas in the gap column and gap rows so they keep a size: here
            // cell (2,1) and cells (1,2), (1,4), (1,6), (1,9) and (1,12).
            addFillComponents(_builder.getPanel(), new int[]{2}, new int[]{2, 4, 6, 9, 12});
        }

        /**
         * Adds a rigid area at (col, 1) for each listed column and at (1, row) for each listed
         * row. When both lists start with 1, cell (1,1) is filled once up front and any later 1 in
         * either list is skipped, so that cell never gets two components.
         */
        void addFillComponents(Container panel, int cols[], int rows[]) {
            Dimension filler = new Dimension(10, 10);
            boolean filled_cell_11 = false;
            CellConstraints cc = new CellConstraints();
            if (cols.length > 0 && rows.length > 0) {
                if (cols[0] == 1 && rows[0] == 1) {
                    /** add a rigid area  */
                    panel.add(Box.createRigidArea(filler), cc.xy(1, 1));
                    filled_cell_11 = true;
                }
            }

            for (int index = 0; index < cols.length; index++) {
                if (cols[index] == 1 && filled_cell_11) {
                    continue;
                }
                panel.add(Box.createRigidArea(filler), cc.xy(cols[index], 1));
            }

            for (int index = 0; index < rows.length; index++) {
                if (rows[index] == 1 && filled_cell_11) {
                    continue;
                }
                panel.add(Box.createRigidArea(filler), cc.xy(1, rows[index]));
            }
        }

        public JPanel getPanel() {
            return _builder.getPanel();
        }
    }

    /**
     * Proxy address and port on one row, with a button that refills both from the configuration
     * through URLAction.
     */
    class ProxyPanel {
        private JTextField _address;
        private JTextField _port;
        private PanelBuilder _builder;
        private JButton _default;

        public ProxyPanel() {
            FormLayout layout = new FormLayout("p,3dlu,p:g,3dlu,p,3dlu,p:g,3dlu,p", "p");
            _builder = new PanelBuilder(layout);
            _builder.setBorder(new TitledBorder(""));
            CellConstraints cc = new CellConstraints();
            _builder.addLabel(ADDRESS, cc.xy(1, 1));
            _address = new JTextField();
            _address.setPreferredSize(DialogConstants.LONG_SIZE);
            _builder.add(_address, cc.xy(3, 1));
            _builder.addLabel(PORT, cc.xy(5, 1));
            _port = new JTextField();
            _port.setPreferredSize(DialogConstants.SHORT_SIZE);
            _builder.add(_port, cc.xy(7, 1));
            _default = new JButton(DialogConstants.BUTTON_DEFAULT);
            _default.setPreferredSize(DialogConstants.OPERATE_SIZE);
            // Shared with the form panel's import button; URLAction tells the two apart by source.
            _default.addActionListener(_action);
            _builder.add(_default, cc.xy(9, 1));
        }

        public JPanel getPanel() {
            return _builder.getPanel();
        }
    }

    /**
     * Name/value table for form fields, with an import button and the inherited operation panel
     * beside it.
     */
    class FormPanel {
        private JTable _formTable;
        private ReadOnlyTableModel _formModel;
        private PanelBuilder _builder;
        private JButton _import;

        public FormPanel() {
            FormLayout layout = new FormLayout("p:grow,3dlu,p", "p,3dlu,p,3dlu,p:g");
            _builder = new PanelBuilder(layout);
            _builder.setBorder(new TitledBorder(""));
            CellConstraints cc = new CellConstraints();
            // Starts with no rows; rows come from initForms, doImport or operateFormItem.
            _formModel = new ReadOnlyTableModel(null, COLUMNS);
            _formTable = SwingUtil.createJTable(_formModel);

            PerformanceUIUtil.setGraceHeader(_formTable);
            _formTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _formTable.setPreferredScrollableViewportSize(new Dimension(150, 200));
            JScrollPane scrollPane = new JScrollPane(_formTable);
            scrollPane.setBorder(BorderFactory.createEtchedBorder());
            // The scroll pane spans all three rows of the first column, leaving the buttons in the
            // right column.
            _builder.add(scrollPane, cc.xywh(1, 1, 1, 5));

            _import = new JButton(DialogConstants.BUTTON_IMPORT);
            _import.setPreferredSize(DialogConstants.OPERATE_SIZE);
            _import.setToolTipText(TIP_IMPORT_DIALOG);
            _import.addActionListener(_action);
            _builder.add(_import, cc.xy(3, 1));
            _builder.add(getOperationPanel(false, true), cc.xy(3, 3));
        }

        public JPanel getPanel() {
            return _builder.getPanel();
        }
    }

    private class URLAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            // Both panels are built in getBodyPanel during construction, before any click can
            // arrive, so _form and _proxy are set here.
            if (source.equals(_form._import)) {
                doImport();
            } else if (source.equals(_proxy._default)) {
                doDefaultProxy();
            }
        }
    }

    /**
     * Copies the configured proxy host and port into the fields, replacing what the user typed.
     */
    private void doDefaultProxy() {
        Map config = MonitorBroker.getConfigProperties();
        _proxy._address.setText(config.get("performance.proxyHost").toString());
        _proxy._address.setCaretPosition(0);
        _proxy._port.setText(config.get("performance.proxyPort").toString());
        _proxy._port.setCaretPosition(0);
    }

    /**
     * Asks for a file and an action; if the user confirms, the table is emptied, the file read
     * whole into a string, and rows taken from the form whose action= attribute matches. Because
     * the table is cleared before reading, a failed read leaves it empty and the error is only
     * logged.
     */
    private void doImport() {
        FormImportDialog dialog = DialogProvider.createFormImportDialog(this);
        if (dialog.isPut()) {
            clearForm();
            Prop prop;
            FileInputStream input = null;
            try {
                input = new FileInputStream(dialog.getFilePath());
                String str = StreamUtils.getInput(input);
                StreamUtils.close(null, null, input);

                prop = getAction(str, dialog.getAction());
                // If no action= value matched, getEnd is -1 and String.indexOf treats a negative
                // start as 0, so the search for "</form>" starts at the beginning of the text.
                int start = prop.getEnd();
                int end = str.indexOf("</form>", start);
                // Without a closing form tag nothing is added; otherwise an "action" row with the
                // chosen action goes in ahead of the field pairs.
                if (end != -1) {
                    _form._formModel.addRow(new String[]{"action", dialog.getAction()});
                    addPairs(str, start, end);
                }
            } catch (Exception e) {
                _logger.error("Import file... ", e);
            }
        }
    }

    /**
     * Walks each action= attribute in turn, resuming after the previous one, until a value equals
     * action ignoring case or none remain. For <form action="/a"> then <form action="/b"> and
     * action "/b", the first pass yields "/a" and the second "/b". The returned Prop has end -1
     * when nothing matched.
     */
    private static Prop getAction(String str, String action) {
        int index = 0;
        Prop prop = null;
        while (true) {
            prop = getValue(str, "action=", index);
            if (prop.getEnd() == -1 ||
                    action.equalsIgnoreCase(prop.getValue())) {
                break;
            } else {
                index = prop.getEnd();
            }
        }
        return prop;
    }

    /**
     * Scans from the first "<" after start, reading one name= attribute at a time and the value=
     * in the same tag; it stops when no name= remains or the next one ends past end, the position
     * of "</form>".
     */
    private void addPairs(String str, int start, int end) {
        int index = start;
        index = str.indexOf("<", index);
        if (index != -1) {
            Prop name;
            Prop value;
            while (true) {
                name = getValue(str, "name=", index);
                System.out.print("Name=>>>>>>>>>> " + name.getValue());
                if (name.getEnd() == -1) {
                    break;
                }
                if (name.getEnd() > end) {
                    break;
                }
                // endTag bounds the current tag: a value= found beyond it belongs to a later
                // element, so the pair gets an empty value and the scan resumes at endTag. For
                // <input name="a"><input name="b" value="2"> this yields (a, "") then (b, 2).
                int endTag = str.indexOf(">", name.getEnd());
                value = getValue(str, "value=", name.getEnd());
                if (value.getEnd() == -1 ||
                        value.getEnd() > endTag) {
                    value.setValue("");
                    index = endTag;
                } else {
                    index = value.getEnd();
                }
                _form._formModel.addRow(new String[]{name.getValue(),
                        value.getValue()});
            }
        }
    }

    /**
     * Finds searchStr at or after start and takes the text after it up to the first space or the
     * tag's closing ">", treating "/>" as the close. The value is the text between the first two
     * double quotes, or the whole trimmed text when it has no quote. In <input name="user"
     * value="bob"/>, searching "name=" gives user with end 18, the space; searching "value=" from
     * there gives bob with end 30, the slash.
     */
    private static Prop getValue(String str, String searchStr, int start) {
        int index = str.indexOf(searchStr, start);
        Prop prop = new Prop();
        if (index != -1) {
            int value = index + searchStr.length();
            int end = str.indexOf(">", value);
            // Without a ">" after the attribute the Prop keeps end -1, just like a miss.
            if (end == -1) {
                return prop;
            }
            // Only the first "/" after the value counts, and it moves end only when it sits right
            // before ">".
            int backShash = str.indexOf("/", value);
            if (backShash != -1 &&
                    backShash == end - 1) {
                end = backShash;
            }
            int space = str.indexOf(" ", value);
            String tmpStr = null;
            if (space == -1) {
                prop.setEnd(end);
                tmpStr = str.substring(value, end).trim();
            } else if (space > end) {
                prop.setEnd(end);
                tmpStr = str.substring(value, end).trim();
            } else {
                prop.setEnd(space);
                tmpStr = str.substring(value, space).trim();
            }
            int quote = tmpStr.indexOf("\"");
            if (quote != -1) {
                int nextQuote = tmpStr.indexOf("\"", ++quote);
                // An opening quote with no closing one leaves the value null while end is still
                // set; a quoted value containing a space is cut at that space and lands in this
                // case.
                if (nextQuote != -1) {
                    prop.setValue(tmpStr.substring(quote, nextQuote).trim());
                }
            } else {
                prop.setValue(tmpStr);
            }
        }
        return prop;
    }

    /**
     * _end of -1 means no match; _value stays null until set.
     */
    private static class Prop {
        int _end = -1;
        String _value;

        void setEnd(int end) {
            _end = end;
        }

        void setValue(String value) {
            _value = value;
        }

        int getEnd() {
            return _end;
        }

        String getValue() {
            return _value;
        }
    }

    private void clearForm() {
        // Any edit in progress is stopped first so no editor stays active on rows that are about
        // to be removed.
        DefaultCellEditor editor = (DefaultCellEditor) _form._formTable.getCellEditor();
        if (editor != null) {
            editor.stopCellEditing();
        }
        int rows = _form._formModel.getRowCount();
        // Removing row 0 each time works because the remaining rows shift up; the count is read
        // once beforehand.
        for (int i = 0; i < rows; i++) {
            _form._formModel.removeRow(0);
        }
    }

    /**
     * Opens the form item dialog with true here, where modifyItem passes false for editing the
     * selected row.
     */
    protected void addItem() {
        DialogProvider.createFormItemDialog(this,
                DialogConstants.BUTTON_NEW, true);
    }

    protected void removeItem() {
        int row = _form._formTable.getSelectedRow();
        // A null result means the selected-row check failed, so nothing is removed.
        if (SingletonValidator.checkAllDialog(this,
                DialogConstants.MESSAGE_ONE_ROW,
                Integer.valueOf(row),
                SelectionValidator.CLASS) == null) {
            return;
        }
        PerformanceUIUtil.removeRow(_form._formTable,
                _form._formModel, row);
    }

    protected void modifyItem() {
        int row = _form._formTable.getSelectedRow();
        if (SingletonValidator.checkAllDialog(this,
                DialogConstants.MESSAGE_ONE_ROW,
                Integer.valueOf(row),
                SelectionValidator.CLASS) == null) {
            return;
        }

        // Uses the same BUTTON_NEW title as addItem, with false to edit the selected row.
        DialogProvider.createFormItemDialog(this,
                DialogConstants.BUTTON_NEW, false);
    }

    /**
     * Adds a row, or with isAdded false overwrites both columns of the row selected now; the
     * selection must still be the row checked in modifyItem.
     */
    public void operateFormItem(String name, String value, boolean isAdded) {
        if (isAdded) {
            _form._formModel.addRow(new String[]{name, value});
        } else {
            int modifyRow = _form._formTable.getSelectedRow();
            _form._formModel.setValueAt(name, modifyRow, 0);
            _form._formModel.setValueAt(value, modifyRow, 1);
        }
    }

    /**
     * Reads the name and value of the selected row through the table; for a row (user, bob) it
     * returns {"user", "bob"}.
     */
    public String[] getSelectedFormItem() {
        int row = _form._formTable.getSelectedRow();
        return new String[]{(String) _form._formTable.getValueAt(row, 0),
                (String) _form._formTable.getValueAt(row, 1)};
    }

    /**
     * The dialog stays open when validation fails or the owner rejects the entry; only an accepted
     * entry disposes it. The checked URL is passed on its own as well as at position 0 of the
     * packed parameter.
     */
    protected void okDialog() {
        if (!checkHttpServer()) {
            return;
        }
        if (!_owner.operateComboParameter(_checkedUrl, getParameter(), _isAdded)) {
            JOptionPane.showMessageDialog(this, MESSAGE_URL);
            return;
        }
        dispose();
    }

    private Object getParameter() {
        // The selected index, not the label, is stored; COMBOBOX_METHOD gives its meaning.
        int method = _methodBox.getSelectedIndex();
        AuthenticationPanel auth = null;
        // Unchecked sections are passed as null, which the add helpers record as flag "1".
        if (_authenticationBox.isSelected()) {
            auth = _authentication;
        }
        ProxyPanel proxy = null;
        if (_proxyBox.isSelected()) {
            proxy = _proxy;
        }
        FormPanel form = null;
        if (_formBox.isSelected()) {
            form = _form;
        }
        return createParameter(_checkedUrl, _checkedTimeout, _checkedRetries,
                method, auth, proxy, form);
    }

    // Each entry is a list of strings; for the optional sections the first
    // element is "0" when the section is in use and "1" when it is not.
    public static List createParameter(
            String url,
            int timeout,
            short retries,
            int method,
            AuthenticationPanel auth,
            ProxyPanel proxy,
            FormPanel form) {
        // Positions are fixed: 0 URL, 1 timeout, 2 retries, 3 method index, 4 authentication, 5
        // proxy, 6 form; initUserData reads them back by these indexes.
        List parameter = new ArrayList();
        addUrl(parameter, url);
        addTimeout(parameter, timeout);
        addRetries(parameter, retries);
        addMethod(parameter, method);
        addAuth(parameter, auth);
        addProxy(parameter, proxy);
        addForm(parameter, form);
        return parameter;
    }

    private static void addUrl(List parameter, String url) {
        // Single-element lists let getSimpleParameter read every scalar with get(0).
        List list = new ArrayList(1);
        list.add(url);
        parameter.add(list);
    }

    private static void addTimeout(List parameter, int timeout) {
        List list = new ArrayList(1);
        // Numbers are stored as text; initUserData puts the text back into the fields and parses
        // only the method index.
        list.add(String.valueOf(timeout));
        parameter.add(list);
    }

    private static void addRetries(List parameter, int retries) {
        List list = new ArrayList(1);
        list.add(String.valueOf(retries));
        parameter.add(list);
    }

    private static void addMethod(List parameter, int method) {
        List list = new ArrayList(1);
        list.add(String.valueOf(method));
        parameter.add(list);
    }

    /**
     * The authentication list is "0", then "0" for server or "1" for proxy, then user name,
     * password, host and domain, taken from the checked copies rather than the fields.
     */
    private static void addAuth(List parameter, AuthenticationPanel auth) {
        List list = new ArrayList();
        if (auth != null) {
            list.add(String.valueOf(0));
            if (auth._serverRadio.isSelected()) {
                list.add(String.valueOf(0));
            } else {
                list.add(String.valueOf(1));
            }
            list.add(auth._checkedUserName);
            list.add(auth._checkedPassword);
            list.add(auth._checkedHost);
            list.add(auth._checkedDomain);
        } else {
            list.add(String.valueOf(1));
        }
        parameter.add(list);
    }

    /**
     * Address and port come straight from the fields; checkHttpServer does not check them.
     */
    private static void addProxy(List parameter, ProxyPanel proxy) {
        List list = new ArrayList();
        if (proxy != null) {
            list.add(String.valueOf(0));
            list.add(proxy._address.getText());
            list.add(proxy._port.getText());
        } else {
            list.add(String.valueOf(1));
        }
        parameter.add(list);
    }

    /**
     * Rows are flattened after the flag as name, value, name, value; rows (a,1) and (b,2) become
     * ["0","a","1","b","2"], the shape initForms reads.
     */
    private static void addForm(List parameter, FormPanel form) {
        List list = new ArrayList();
        if (form != null) {
            list.add(String.valueOf(0));
            int row = form._formModel.getRowCount();
            for (int i = 0; i < row; i++) {
                list.add(form._formModel.getValueAt(i, 0));
                list.add(form._formModel.getValueAt(i, 1));
            }
        } else {
            list.add(String.valueOf(1));
        }
        parameter.add(list);
    }

    /**
     * Runs each check in turn and stops at the first failure; a null from
     * SingletonValidator.checkAllDialog means the check failed. The _checked fields of the dialog
     * are set only after every check passes, though the authentication copies are written before
     * the form check.
     */
    private boolean checkHttpServer() {
        // The validators return converted values: a String URL, an Integer timeout and a Short
        // retry count.
        String url = (String) SingletonValidator.checkAllDialog(this,
                URL,
                _url.getText(),
                URLValidator.CLASS);
        if (url == null) {
            return false;
        }

        Integer timeout = (Integer) SingletonValidator.checkAllDialog(this,
                TIMEOUT,
                _timeout.getText(),
                PositiveIntValidator.CLASS);
        if (timeout == null) {
            return false;
        }

        Short retries = (Short) SingletonValidator.checkAllDialog(this,
                RETRIES,
                _retries.getText(),
                NonNegativeShortValidator.CLASS);
        if (retries == null) {
            return false;
        }

        if (_authenticationBox.isSelected()) {
            String userName = (String) SingletonValidator.checkAllDialog(
                    this,
                    DialogConstants.LABEL_USER_NAME,
                    _authentication._userName.getText(),
                    NonNullValidator.CLASS);
            if (userName == null) {
                return false;
            }
            String password = (String) SingletonValidator.checkAllDialog(
                    this,
                    DialogConstants.LABEL_PASSWORD,
                    String.valueOf(_authentication._password.getPassword()),
                    NonNullValidator.CLASS);
            if (password == null) {
                return false;
            }
            String host = _authentication._host.getText();
            String domain = _authentication._domain.getText();

            // Host and domain go together: both empty are accepted as empty strings, and if either
            // has text both go through the non-null check. With host "" and domain "corp", the
            // host check still runs on "".
            if (host.length() == 0) {
                if (domain.length() != 0) {
                    domain = (String) SingletonValidator.checkAllDialog(this,
                            DOMAIN,
                            _authentication._domain.getText(),
                            NonNullValidator.CLASS);
                    if (domain == null) {
                        return false;
                    }
                    host = (String) SingletonValidator.checkAllDialog(this,
                            DialogConstants.LABEL_HOST,
                            _authentication._host.getText(),
                            NonNullValidator.CLASS);
                    if (host == null) {
                        return false;
                    }
                }
            } else {
                host = (String) SingletonValidator.checkAllDialog(this,
                        DialogConstants.LABEL_HOST,
                        _authentication._host.getText(),
                        NonNullValidator.CLASS);
                if (host == null) {
                    return false;
                }
                domain = (String) SingletonValidator.checkAllDialog(this,
                        DOMAIN,
                        _authentication._domain.getText(),
                        NonNullValidator.CLASS);
                if (domain == null) {
                    return false;
                }
            }

            _authentication._checkedUserName = userName;
            _authentication._checkedPassword = password;
            _authentication._checkedHost = host;
            _authentication._checkedDomain = domain;
        }
        // A checked form section must hold at least one row.
        if (_formBox.isSelected()) {
            if (_form._formModel.getRowCount() == 0) {
                JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_NULL_RECORD);
                return false;
            }
        }
        _checkedUrl = url;
        _checkedTimeout = timeout.intValue();
        _checkedRetries = retries.shortValue();
        return true;
    }
}
