/*
 * Builds the MIB browser's options window with four tabs: general settings, default values for new
 * agents, an editable agent table and a read-only MIB file table. The constructor fills the
 * column-name vectors first. createComponents then reads the shared configuration into the widgets
 * and builds both tables, and initDialog lays out the tabs and wires the table editors and button
 * listeners. saveAgentDefaults writes the new-agent defaults back to the configuration, but only
 * when some value differs. Disposing the window rebuilds the main address combo from the current
 * agent list.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.ByteCodec;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.app.mibbrowser.watch.IntegerDocument;
import com.fenbetix.util.MaskedPasswordField;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.server.msp.Command;
import com.belvario.BaseTable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Most widget fields are package-private, so other classes in this package that receive the
 * dialog, such as the listeners built in createComponents, can reach them directly.
 */
public class OptionsDialog extends JDialog {
    /**
     * loadConfigValues selects an entry by the string getLoggingLevel returns, so the stored level
     * must equal one of these entries for the combo to show it.
     */
    static final String[] LOGGINGLEVEL = new String[]{"DEBUG", "INFO", "WARN", "ERROR", "FATAL"};
    /**
     * Display labels for the charset combo. Position i here pairs with position i in CHARSET_NAME,
     * so index 3 "Chinese (GB)" pairs with "GBK". The configuration keeps the index, read by
     * getCharsetIndex, rather than the name.
     */
    static final String[] CHARSET = new String[]{"ISO-8859-1", "UTF-8", "UTF-16", "Chinese (GB)", "Chinese (BIG5)", "Japanese", "Korean"};
    /**
     * Charset names in the same order as CHARSET. Both arrays must keep the same length and order
     * for the index pairing to hold.
     */
    static final String[] CHARSET_NAME = new String[]{"ISO-8859-1", "UTF-8", "UTF-16", "GBK", "BIG5", "EUC-JP", "EUC-KR"};
    /**
     * Choices for the editor and renderer of agent table column 6. The same two names are also
     * added one by one to _authAlgorithm.
     */
    static final String[] AUTHITEMS = new String[]{"MD5", "SHA"};
    /**
     * The order matches the integer privacy codes that createAgentTable maps to names: 0 DES, 1
     * AES, 2 AES192, 3 AES256.
     */
    static final String[] PRIVITEMS = new String[]{"DES", "AES", "AES192", "AES256"};
    /**
     * Versions are kept as strings for agent table column 2. saveAgentDefaults runs
     * Integer.parseInt on the selected version, so every entry must stay numeric.
     */
    static final String[] VERSION = new String[]{"1", "2", "3"};
    /**
     * Headers for the agent table. Their order fixes the column indices that initDialog uses for
     * editors and the value order createAgentTable uses for rows, so adding or moving a header
     * means changing both.
     */
    final Vector AGENTCOLUMNNAMES;
    final Vector MIBCOLUMNNAMES;
    final Vector TRAPCOLUMNNAMES;
    private JTabbedPane _tabbedPane;
    JTextField _snmpRetries;
    JTextField _snmpTimeout;
    JCheckBox _lenientParsing;
    JCheckBox _singleTreeRoot;
    JComboBox _loggingLevel;
    JComboBox _charset;
    JTextField _trapPort;
    /**
     * Labelled "Max Token Number" on the General tab and loaded from getDefaultCharacterNum.
     */
    JTextField _trapOidDisplay;
    JTextField _maxSeriesItem;
    private JTextField _agentPort;
    private JPasswordField _readCommunity;
    private JPasswordField _writeCommunity;
    JTextField _nonRepeaters;
    JTextField _maxRepetitions;
    JComboBox _snmpVersion;
    JTextField _v3User;
    JComboBox _authAlgorithm;
    JPasswordField _authPwd;
    JComboBox _privacyAlgorithm;
    JPasswordField _privacyPwd;
    /**
     * Built in createComponents from AgentConfig's agents. Each row is a Vector of strings in
     * AGENTCOLUMNNAMES order.
     */
    BaseTable _agentTable;
    private JButton _agentAdd;
    private JButton _agentDelete;
    BaseTable _mibTable;
    private JButton _mibAdd;
    private JButton _mibDelete;
    private JButton _ok;
    private JButton _cancel;
    JCheckBox _isMinimizeToSystemTrap;
    /**
     * Static, and reassigned from AppContext.getConfig() each time a dialog is built. The load and
     * save methods read it, so createComponents must set it before they run.
     */
    static TrapConfig _config;
    boolean _isChanged = false;
    /**
     * Static, so a directory stored here outlives the dialog and is shared by every instance.
     */
    static File _currentDir;

    /**
     * The column-name vectors are filled before initDialog because createComponents hands them to
     * the table models. Calling initDialog first would build the tables while these final fields
     * are still null.
     */
    public OptionsDialog(Frame frame, boolean modal) {
        super(frame, modal);
        this.AGENTCOLUMNNAMES = new Vector();
        this.AGENTCOLUMNNAMES.add("IP Address");
        this.AGENTCOLUMNNAMES.add("Port");
        this.AGENTCOLUMNNAMES.add("Version");
        this.AGENTCOLUMNNAMES.add("Read Community");
        this.AGENTCOLUMNNAMES.add("Write Community");
        this.AGENTCOLUMNNAMES.add("User");
        this.AGENTCOLUMNNAMES.add("Auth Protocol");
        this.AGENTCOLUMNNAMES.add("Auth Passwd");
        this.AGENTCOLUMNNAMES.add("Priv Protocol");
        this.AGENTCOLUMNNAMES.add("Priv Password");
        this.AGENTCOLUMNNAMES.add("Context Name");
        this.MIBCOLUMNNAMES = new Vector();
        this.MIBCOLUMNNAMES.add("MIB File Name");
        this.TRAPCOLUMNNAMES = new Vector();
        this.TRAPCOLUMNNAMES.add("Username");
        this.TRAPCOLUMNNAMES.add("Engine ID");
        this.TRAPCOLUMNNAMES.add("Auth Protocol");
        this.TRAPCOLUMNNAMES.add("Auth Password");
        this.TRAPCOLUMNNAMES.add("Priv Protocol");
        this.TRAPCOLUMNNAMES.add("Priv Password");
        this.TRAPCOLUMNNAMES.add("SecLevel");
        this._isChanged = false;
        this.initDialog();
    }

    /**
     * createComponents must run first, because every tab, table and button used below is built
     * there.
     */
    private void initDialog() {
        this.setTitle(MibBrowserUtil.getString("Options"));
        this.createComponents();
        Container container = this.getContentPane();
        container.add(this._tabbedPane);
        this._tabbedPane.addTab(MibBrowserUtil.getString("General"), this.createComboPane());
        this._tabbedPane.addTab(MibBrowserUtil.getString("Default Values"), this.createDefaultValuesPane());
        // Both table tabs share one layout from createTablePane, each with its own Add and Delete
        // buttons.
        this._tabbedPane.addTab(MibBrowserUtil.getString("Agents"), this.createTablePane(this._agentTable, this._agentAdd, this._agentDelete));
        this._tabbedPane.addTab(MibBrowserUtil.getString("MIB Files"), this.createTablePane(this._mibTable, this._mibAdd, this._mibDelete));
        this._agentAdd.addActionListener(new AddAgentListener(this, this._agentTable));
        // One removal listener class serves both tables. Its third argument is true for the agent
        // table and false for the MIB table.
        this._agentDelete.addActionListener(new RemoveAgentListener(this, this._agentTable, true));
        this._mibAdd.addActionListener(new AddMibFileListener(this, this._mibTable));
        this._mibDelete.addActionListener(new RemoveAgentListener(this, this._mibTable, false));
        // Column indices follow AGENTCOLUMNNAMES: 0 IP, 1 port, 2 version, 3 and 4 communities, 5
        // user, 6 auth protocol, 7 auth password, 8 privacy protocol, 9 privacy password. Column
        // 10, the context name, keeps the table's default editor.
        TableColumn tableColumn = this._agentTable.getColumnModel().getColumn(0);
        tableColumn.setCellEditor(new IpAddressCellEditor(this, new JTextField()));
        tableColumn = this._agentTable.getColumnModel().getColumn(1);
        tableColumn.setCellEditor(new IntegerCellEditor(this, new JTextField()));
        tableColumn = this._agentTable.getColumnModel().getColumn(2);
        tableColumn.setCellEditor(new ComboCellEditor(VERSION));
        tableColumn.setCellRenderer(new ComboCellRenderer(VERSION));
        tableColumn = this._agentTable.getColumnModel().getColumn(3);
        // Columns 3, 4, 7 and 9 share the same pairing: a JPasswordField editor and a
        // MaskedCellRenderer.
        tableColumn.setCellEditor(new DefaultCellEditor(new JPasswordField()));
        tableColumn.setCellRenderer(new MaskedCellRenderer());
        tableColumn = this._agentTable.getColumnModel().getColumn(4);
        tableColumn.setCellEditor(new DefaultCellEditor(new JPasswordField()));
        tableColumn.setCellRenderer(new MaskedCellRenderer());
        tableColumn = this._agentTable.getColumnModel().getColumn(5);
        tableColumn.setCellEditor(new DefaultCellEditor(new JTextField()));
        tableColumn = this._agentTable.getColumnModel().getColumn(6);
        tableColumn.setCellEditor(new ComboCellEditor(AUTHITEMS));
        tableColumn.setCellRenderer(new ComboCellRenderer(AUTHITEMS));
        // Column 8 is configured before column 7. Each column gets its own editor and renderer, so
        // this order has no effect.
        tableColumn = this._agentTable.getColumnModel().getColumn(8);
        tableColumn.setCellEditor(new ComboCellEditor(PRIVITEMS));
        tableColumn.setCellRenderer(new ComboCellRenderer(PRIVITEMS));
        tableColumn = this._agentTable.getColumnModel().getColumn(7);
        tableColumn.setCellEditor(new DefaultCellEditor(new JPasswordField()));
        tableColumn.setCellRenderer(new MaskedCellRenderer());
        tableColumn = this._agentTable.getColumnModel().getColumn(9);
        tableColumn.setCellEditor(new DefaultCellEditor(new JPasswordField()));
        tableColumn.setCellRenderer(new MaskedCellRenderer());
        // OK and Cancel sit in a flow panel at the south edge. The tabbed pane, added earlier
        // without a constraint, takes the center of the content pane's border layout.
        JPanel jPanel = new JPanel();
        jPanel.add(this._ok);
        jPanel.add(this._cancel);
        container.add(jPanel, "South");
        this.setSize(800, 400);
        // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window runs the overridden dispose
        // and refreshes the address combo.
        this.setDefaultCloseOperation(2);
    }

    private void createComponents() {
        // Fetched first because loadConfigValues and loadDefaultAgentValues, called below, both
        // read _config.
        OptionsDialog._config = AppContext.getConfig();
        this._tabbedPane = new JTabbedPane();
        this._snmpRetries = new JTextField(10);
        // Numeric settings each get an IntegerDocument as their text model, installed before any
        // text is loaded into them.
        this._snmpRetries.setDocument(new IntegerDocument());
        this._snmpTimeout = new JTextField(10);
        this._snmpTimeout.setDocument(new IntegerDocument());
        this._lenientParsing = new JCheckBox();
        this._singleTreeRoot = new JCheckBox();
        this._loggingLevel = new JComboBox(LOGGINGLEVEL);
        this._charset = new JComboBox(CHARSET);
        // The listener is already attached when loadConfigValues selects the stored charset index.
        this._charset.addActionListener(new CharsetChangeListener(this));
        this._trapPort = new JTextField(10);
        this._trapPort.setDocument(new IntegerDocument());
        this._trapOidDisplay = new JTextField(10);
        this._trapOidDisplay.setDocument(new IntegerDocument());
        this._maxSeriesItem = new JTextField(10);
        this._maxSeriesItem.setDocument(new IntegerDocument());
        this._nonRepeaters = new JTextField();
        this._nonRepeaters.setDocument(new IntegerDocument());
        this._maxRepetitions = new JTextField();
        this._maxRepetitions.setDocument(new IntegerDocument());
        this._agentPort = new JTextField(10);
        this._agentPort.setDocument(new IntegerDocument());
        this._readCommunity = new MaskedPasswordField();
        this._writeCommunity = new MaskedPasswordField();
        this._snmpVersion = new JComboBox();
        // The same three items as VERSION. The version listener is attached before
        // loadDefaultAgentValues selects the stored version.
        this._snmpVersion.addItem("1");
        this._snmpVersion.addItem("2");
        this._snmpVersion.addItem("3");
        this._snmpVersion.addActionListener(new SnmpVersionChangeListener(this));
        this._v3User = new JTextField();
        // The user, auth and privacy widgets all start disabled.
        this._v3User.setEnabled(false);
        this._authAlgorithm = new JComboBox();
        this._authAlgorithm.addItem("MD5");
        this._authAlgorithm.addItem("SHA");
        this._authAlgorithm.setEnabled(false);
        this._authPwd = new JPasswordField();
        this._authPwd.setEnabled(false);
        this._privacyAlgorithm = new JComboBox();
        this._privacyAlgorithm.addItem("DES");
        this._privacyAlgorithm.addItem("AES");
        this._privacyAlgorithm.addItem("AES192");
        this._privacyAlgorithm.addItem("AES256");
        this._privacyAlgorithm.setEnabled(false);
        this._privacyPwd = new JPasswordField();
        this._privacyPwd.setEnabled(false);
        this._agentAdd = new JButton(MibBrowserUtil.getString("Add"));
        this._agentDelete = new JButton(MibBrowserUtil.getString("Delete"));
        this._mibAdd = new JButton(MibBrowserUtil.getString("Add"));
        this._mibDelete = new JButton(MibBrowserUtil.getString("Delete"));
        this._ok = new JButton(MibBrowserUtil.getString("Ok"));
        this._ok.addActionListener(new SaveSettingsListener(this));
        this._cancel = new JButton(MibBrowserUtil.getString("Cancel"));
        this._cancel.addActionListener(new CloseFormListener(this));
        // loadDefaultAgentValues runs after loadConfigValues; when no agent defaults are stored, it
        // sets non-repeaters and max-repetitions to the configured values again.
        this.loadConfigValues();
        this.loadDefaultAgentValues();
        // Rows are copied into new string vectors at build time. Agents come from AgentConfig, MIB
        // names from MibLoadManager.
        this._agentTable = this.createAgentTable(AgentConfig.getInstance().getAgents(), this.AGENTCOLUMNNAMES);
        this._mibTable = this.createMibTable(MibLoadManager.getMibs(), this.MIBCOLUMNNAMES);
        // MIB file names cannot be edited in their cells. Only the agent table is made editable,
        // in createAgentTable.
        this._mibTable.setEditable(false);
    }

    @Override
    public void dispose() {
        // Clears the main window's address combo and refills it from AgentConfig's agents before
        // releasing the window. The combo therefore shows the agent list as it stands whenever
        // dispose is called, including the window close set up in initDialog.
        MibComboBars.getAddressCombo().removeAllItems();
        MibBrowserUtil.addToAddressCombo(MibComboBars.getAddressCombo(), AgentConfig.getInstance().getAgents());
        super.dispose();
    }

    private JPanel createDefaultValuesPane() {
        // Three columns: labels, a 3dlu gap, then fields in a growing column. The 21 rows
        // alternate content and 3dlu gaps. Row 1 stays empty, the separator on row 3 spans all
        // three columns, and the nine fields take odd rows 5 to 21.
        FormLayout formLayout = new FormLayout("left:pref, 3dlu, pref:grow", "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
        PanelBuilder panelBuilder = new PanelBuilder(formLayout);
        panelBuilder.setDefaultDialogBorder();
        CellConstraints cellConstraints = new CellConstraints();
        panelBuilder.addSeparator(MibBrowserUtil.getString("Default values for new agent:"), cellConstraints.xywh(1, 3, 3, 1));
        panelBuilder.addLabel(MibBrowserUtil.getString("Agent Port"), cellConstraints.xy(1, 5));
        panelBuilder.add(this._agentPort, cellConstraints.xy(3, 5));
        panelBuilder.addLabel(MibBrowserUtil.getString("Agent Read Community"), cellConstraints.xy(1, 7));
        panelBuilder.add(this._readCommunity, cellConstraints.xy(3, 7));
        panelBuilder.addLabel(MibBrowserUtil.getString("Agent Write Community"), cellConstraints.xy(1, 9));
        panelBuilder.add(this._writeCommunity, cellConstraints.xy(3, 9));
        panelBuilder.addLabel(MibBrowserUtil.getString("Agent SNMP Version"), cellConstraints.xy(1, 11));
        panelBuilder.add(this._snmpVersion, cellConstraints.xy(3, 11));
        panelBuilder.addLabel(MibBrowserUtil.getString("USM User"), cellConstraints.xy(1, 13));
        panelBuilder.add(this._v3User, cellConstraints.xy(3, 13));
        panelBuilder.addLabel(MibBrowserUtil.getString("Auth Algorithm"), cellConstraints.xy(1, 15));
        panelBuilder.add(this._authAlgorithm, cellConstraints.xy(3, 15));
        panelBuilder.addLabel(MibBrowserUtil.getString("Auth Password"), cellConstraints.xy(1, 17));
        panelBuilder.add(this._authPwd, cellConstraints.xy(3, 17));
        panelBuilder.addLabel(MibBrowserUtil.getString("Privacy Algorithm"), cellConstraints.xy(1, 19));
        panelBuilder.add(this._privacyAlgorithm, cellConstraints.xy(3, 19));
        panelBuilder.addLabel(MibBrowserUtil.getString("Privacy Password"), cellConstraints.xy(1, 21));
        panelBuilder.add(this._privacyPwd, cellConstraints.xy(3, 21));
        return panelBuilder.getPanel();
    }

    // Puts fixed-size spacers into the given columns of the first row and the given rows of the first column.
    void addSpacers(Container container, int[] nArray, int[] nArray2) {
        boolean bl = BasePanel.isSuppressed();
        // Every spacer is a 10 by 10 rigid area, so an otherwise empty row or column gets at least
        // that size.
        Dimension dimension = new Dimension(10, 10);
        boolean bl2 = bl;
        boolean bl3 = false;
        CellConstraints cellConstraints = new CellConstraints();
        // When both lists start with 1, the corner cell gets its one spacer here. bl3 then tells
        // both loops to skip cell (1,1), so it is not filled twice.
        if (nArray.length > 0 && nArray2.length > 0 && nArray[0] == 1 && nArray2[0] == 1) {
            container.add(Box.createRigidArea(dimension), cellConstraints.xy(1, 1));
            bl3 = true;
        }
        int i = 0;
        int bound = 0;
        int limit = 0;
        boolean interrupted = false;
        // Without suppression, one spacer goes on row 1 for each listed column. With columns
        // {1,2,3,4} and the corner already placed, spacers land at (2,1), (3,1) and (4,1).
        while (i < nArray.length) {
            bound = nArray[i];
            limit = 1;
            if (bl2) {
                interrupted = true;
                break;
            }
            if (bound != limit || !bl3 || bl2) {
                container.add(Box.createRigidArea(dimension), cellConstraints.xy(nArray[i], 1));
            }
            i++;
        }
        if (!interrupted) {
            // i is reused as the row index and bound mirrors it, so the second loop visits each
            // entry of nArray2 once.
            i = 0;
            bound = i;
            limit = nArray2.length;
        }
        while (bound < limit) {
            // Each listed row gets its spacer in column 1, again skipping row 1 when the corner is
            // already done. Rows {1,2,4,...} yield (1,2), (1,4) and so on.
            if (nArray2[i] != 1 || !bl3 || bl2) {
                container.add(Box.createRigidArea(dimension), cellConstraints.xy(1, nArray2[i]));
            }
            i++;
            if (bl2) {
                return;
            }
            bound = i;
        }
    }

    public JPanel createComboPane() {
        boolean bl = BasePanel.isNotSuppressed();
        // Labels go in column 1 and fields in column 3, at least 177 px wide and growing; columns
        // 2 and 4 hold no widgets. Rows 1 and 2 form a 10 px top margin. Each setting sits on an
        // odd row from 3 to 23, with 10 px rows between, and three 10 px rows close the form.
        FormLayout formLayout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:177PX:GROW(1.0),FILL:DEFAULT:NONE", "CENTER:10PX:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:10PX:NONE,CENTER:10PX:NONE");
        PanelBuilder panelBuilder = new PanelBuilder(formLayout);
        boolean bl2 = bl;
        CellConstraints cellConstraints = new CellConstraints();
        panelBuilder.addLabel(MibBrowserUtil.getString("SNMP Retries"), cellConstraints.xy(1, 3));
        panelBuilder.add(this._snmpRetries, cellConstraints.xy(3, 3));
        panelBuilder.addLabel(MibBrowserUtil.getString("SNMP Timeout ( Second )"), cellConstraints.xy(1, 5));
        panelBuilder.add(this._snmpTimeout, cellConstraints.xy(3, 5));
        panelBuilder.addLabel(MibBrowserUtil.getString("Lenient Parsing"), cellConstraints.xy(1, 7));
        panelBuilder.add(this._lenientParsing, cellConstraints.xy(3, 7));
        panelBuilder.addLabel(MibBrowserUtil.getString("Logging Level"), cellConstraints.xy(1, 9));
        panelBuilder.add(this._loggingLevel, cellConstraints.xy(3, 9));
        panelBuilder.addLabel(MibBrowserUtil.getString("Max Token Number"), cellConstraints.xy(1, 11));
        panelBuilder.add(this._trapOidDisplay, cellConstraints.xy(3, 11));
        this._trapOidDisplay.setToolTipText(MibBrowserUtil.getString("Maximum number of tokens allowed in trap description field."));
        // One tooltip string goes on the label, the restart note and the checkbox, so hovering any
        // part of the row shows it.
        String string = MibBrowserUtil.getString("restartRequiredTip", "<html>If selected, all nodes will be merged to a single tree.<br>Take effect only after restarting the MIB browser.");
        JLabel jLabel = new JLabel(MibBrowserUtil.getString("Single Tree Root (.iso)"));
        jLabel.setToolTipText(string);
        panelBuilder.add(jLabel, cellConstraints.xy(1, 13));
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new BorderLayout());
        // The checkbox sits at the west edge and the restart note fills the rest, so the note
        // follows the box on the same line.
        jPanel.add(this._singleTreeRoot, "West");
        jLabel = new JLabel(MibBrowserUtil.getString("restartRequired", " (Restart of MIB browser required for this option to take effect)"));
        jLabel.setToolTipText(string);
        jPanel.add(jLabel, "Center");
        panelBuilder.add(jPanel, cellConstraints.xy(3, 13));
        this._singleTreeRoot.setToolTipText(string);
        panelBuilder.addLabel(MibBrowserUtil.getString("Agent's Character Encoding"), cellConstraints.xy(1, 15));
        panelBuilder.add(this._charset, cellConstraints.xy(3, 15));
        this._charset.setToolTipText(MibBrowserUtil.getString("Character encoding of SNMP agents."));
        panelBuilder.addLabel(MibBrowserUtil.getString("Max Graph Data Count"), cellConstraints.xy(1, 17));
        panelBuilder.add(this._maxSeriesItem, cellConstraints.xy(3, 17));
        panelBuilder.addLabel(MibBrowserUtil.getString("Non Repeaters (GetBulk)"), cellConstraints.xy(1, 19));
        panelBuilder.add(this._nonRepeaters, cellConstraints.xy(3, 19));
        panelBuilder.addLabel(MibBrowserUtil.getString("Max Repetitions (GetBulk)"), cellConstraints.xy(1, 21));
        panelBuilder.add(this._maxRepetitions, cellConstraints.xy(3, 21));
        // This checkbox is created here rather than in createComponents, so it exists only after
        // createComboPane has run.
        this._isMinimizeToSystemTrap = new JCheckBox();
        // The stored setting is a string and is trimmed before being compared with "false".
        if ("false".equals(_config.getIsMinimizeToSystemTrap().trim())) {
            this._isMinimizeToSystemTrap.setSelected(false);
            if (!bl2) {
                this._isMinimizeToSystemTrap.setSelected(true);
            }
        } else {
            // Any stored value other than "false" after trimming, such as " true ", selects the
            // box.
            this._isMinimizeToSystemTrap.setSelected(true);
        }
        panelBuilder.addLabel(MibBrowserUtil.getString("Minimize to system tray"), cellConstraints.xy(1, 23));
        JPanel jPanel2 = new JPanel();
        jPanel2.setLayout(new BorderLayout());
        jPanel2.add(this._isMinimizeToSystemTrap, "West");
        jPanel2.add(new JLabel(MibBrowserUtil.getString("restartRequired", " (Restart of MIB browser required for this option to take effect)")), "Center");
        panelBuilder.add(jPanel2, cellConstraints.xy(3, 23));
        // All four columns are listed, so the row-1 spacers give the empty columns 2 and 4 a width
        // of 10 px.
        this.addSpacers(panelBuilder.getPanel(), new int[]{1, 2, 3, 4}, new int[]{1, 2, 4, 6, 8, 10, 12, 14, 15, 16, 18});
        // getPanel returns the builder's panel, the same container the spacers were just added to.
        JPanel jPanel3 = panelBuilder.getPanel();
        if (Command.getCachedIds() != null) {
            BasePanel.setSuppressed(!bl2);
        }
        return jPanel3;
    }

    private JPanel createTablePane(BaseTable baseTable, JButton jButton, JButton jButton2) {
        // The table goes in a scroll pane at the center and the two buttons in a flow panel at the
        // bottom. The agent and MIB tabs both use this layout.
        JPanel jPanel = new JPanel(new BorderLayout());
        jPanel.add(new JScrollPane(baseTable), "Center");
        JPanel jPanel2 = new JPanel();
        jPanel2.add(jButton);
        jPanel2.add(jButton2);
        jPanel.add(jPanel2, "South");
        return jPanel;
    }

    private void loadConfigValues() {
        // Numbers become text by string concatenation, so a retry count of 3 becomes "3".
        this._snmpRetries.setText("" + _config.getSnmpRetries());
        this._snmpTimeout.setText("" + _config.getSnmpTimeout());
        this._lenientParsing.setSelected(_config.isLenientParsing());
        this._singleTreeRoot.setSelected(_config.isSingleTreeRoot());
        this._loggingLevel.setSelectedItem(_config.getLoggingLevel());
        // The charset is selected by position. An index outside 0 to 6 makes
        // JComboBox.setSelectedIndex throw IllegalArgumentException.
        this._charset.setSelectedIndex(_config.getCharsetIndex());
        this._trapPort.setText("" + _config.getDefaultTrapPort());
        this._trapOidDisplay.setText("" + _config.getDefaultCharacterNum());
        this._maxSeriesItem.setText("" + _config.getMaxSeriesItem());
        this._nonRepeaters.setText("" + _config.getNonRepeaters());
        this._maxRepetitions.setText("" + _config.getMaxRepetitions());
    }

    /**
     * Copies each of the nine new-agent fields into the AgentDefaults singleton only where it
     * differs, then saves once if anything changed, so an untouched tab writes nothing. For
     * example, a port field of "162" against a stored 161 sets the flag, updates the port and
     * triggers one save even if the other eight values match.
     */
    final void saveAgentDefaults() {
        boolean bl = false;
        AgentDefaults agentDefaults = AgentDefaults.getInstance();
        // Every field is read before any setter runs. A port or version that Integer.parseInt
        // rejects, such as an empty field, throws NumberFormatException before any default has
        // been changed.
        int n = Integer.parseInt(this._agentPort.getText());
        int n2 = Integer.parseInt((String)this._snmpVersion.getSelectedItem());
        // Password fields return char arrays, which are turned into strings here for the equals
        // comparisons below.
        String string = new String(this._readCommunity.getPassword());
        String string2 = new String(this._writeCommunity.getPassword());
        // Only the user name is trimmed; community strings and passwords are compared exactly as
        // typed.
        String string3 = this._v3User.getText().trim();
        String string4 = (String)this._authAlgorithm.getSelectedItem();
        String string5 = new String(this._authPwd.getPassword());
        String string6 = (String)this._privacyAlgorithm.getSelectedItem();
        String string7 = new String(this._privacyPwd.getPassword());
        if (agentDefaults.getPort() != n) {
            bl = true;
            agentDefaults.setPort(n);
        }
        if (!agentDefaults.getReadCommunity().equals(string)) {
            bl = true;
            agentDefaults.setReadCommunity(string);
        }
        if (!agentDefaults.getWriteCommunity().equals(string2)) {
            bl = true;
            agentDefaults.setWriteCommunity(string2);
        }
        if (agentDefaults.getVersion() != n2) {
            bl = true;
            agentDefaults.setVersion(n2);
        }
        if (!agentDefaults.getUser().equals(string3)) {
            bl = true;
            agentDefaults.setUser(string3);
        }
        if (!agentDefaults.getAuth().equals(string4)) {
            bl = true;
            agentDefaults.setAuth(string4);
        }
        if (!agentDefaults.getAuthPwd().equals(string5)) {
            bl = true;
            agentDefaults.setAuthPwd(string5);
        }
        if (!agentDefaults.getPrivacy().equals(string6)) {
            bl = true;
            agentDefaults.setPrivacy(string6);
        }
        if (!agentDefaults.getPrivacyPwd().equals(string7)) {
            bl = true;
            agentDefaults.setPrivacyPwd(string7);
        }
        // The singleton has already been updated in memory; this call only persists it through the
        // configuration.
        if (bl) {
            _config.saveAgentDefault(agentDefaults);
        }
    }

    /**
     * With no stored agent defaults, the common SNMP values are used: port 161, communities
     * "public" and "private", version 2, and the configured non-repeaters and max-repetitions. The
     * v3 fields are then left empty.
     */
    private void loadDefaultAgentValues() {
        AgentDefaults agentDefaults = _config.getDefaultAgentProperties();
        if (agentDefaults == null) {
            this._agentPort.setText("161");
            this._readCommunity.setText("public");
            this._writeCommunity.setText("private");
            this._nonRepeaters.setText("" + _config.getNonRepeaters());
            this._maxRepetitions.setText("" + _config.getMaxRepetitions());
            this._snmpVersion.setSelectedItem("2");
            return;
        }
        // With stored defaults, all nine fields are filled, and _nonRepeaters and _maxRepetitions
        // keep the values loadConfigValues gave them.
        this._agentPort.setText("" + agentDefaults.getPort());
        this._readCommunity.setText(agentDefaults.getReadCommunity());
        this._writeCommunity.setText(agentDefaults.getWriteCommunity());
        // The stored integer version is turned into text such as "2" so that it matches a combo
        // item.
        this._snmpVersion.setSelectedItem("" + agentDefaults.getVersion());
        this._v3User.setText(agentDefaults.getUser());
        this._authAlgorithm.setSelectedItem(agentDefaults.getAuth());
        this._authPwd.setText(agentDefaults.getAuthPwd());
        this._privacyAlgorithm.setSelectedItem(agentDefaults.getPrivacy());
        this._privacyPwd.setText(agentDefaults.getPrivacyPwd());
    }

    private BaseTable createAgentTable(AgentProperties[] agentPropertiesArray, Vector vector) {
        // Each AgentProperties becomes one row of strings in AGENTCOLUMNNAMES order. Integers such
        // as port 161 become "161".
        boolean bl = BasePanel.isSuppressed();
        Vector<Vector<String>> vector2 = new Vector<Vector<String>>();
        boolean bl2 = bl;
        for (int i = 0; i < agentPropertiesArray.length; ++i) {
            Vector<String> vector3 = new Vector<String>();
            vector3.add(agentPropertiesArray[i].getIpAddress());
            vector3.add("" + agentPropertiesArray[i].getPort());
            vector3.add("" + agentPropertiesArray[i].getVersion());
            vector3.add(agentPropertiesArray[i].getReadCommunity());
            vector3.add(agentPropertiesArray[i].getWriteCommunity());
            vector3.add(agentPropertiesArray[i].getUser());
            vector3.add(agentPropertiesArray[i].getAuth());
            vector3.add(agentPropertiesArray[i].getAuthPasswd());
            // The integer privacy code is turned into the PRIVITEMS name that column 8's combo
            // renderer lists. Code 1, for example, becomes "AES".
            if (agentPropertiesArray[i].getPriv() == 0) {
                vector3.add("DES");
            } else if (agentPropertiesArray[i].getPriv() == 1) {
                vector3.add("AES");
            } else if (agentPropertiesArray[i].getPriv() == 2) {
                vector3.add("AES192");
            } else if (agentPropertiesArray[i].getPriv() == 3) {
                vector3.add("AES256");
            }
            vector3.add(agentPropertiesArray[i].getPrivPasswd());
            vector3.add(agentPropertiesArray[i].getContextName());
            vector2.add(vector3);
            if (bl2) break;
        }
        DefaultTableModel defaultTableModel = new DefaultTableModel(vector2, vector);
        BaseTable baseTable = new BaseTable(defaultTableModel);
        // Rows are 26 px high. The preferred widths below follow header order and total 1430 px,
        // against an 800 px preferred viewport.
        baseTable.setRowHeight(26);
        baseTable.setPreferredScrollableViewportSize(new Dimension(800, 98));
        baseTable.getColumnModel().getColumn(0).setPreferredWidth(100);
        baseTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        baseTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        baseTable.getColumnModel().getColumn(3).setPreferredWidth(130);
        baseTable.getColumnModel().getColumn(4).setPreferredWidth(130);
        baseTable.getColumnModel().getColumn(5).setPreferredWidth(125);
        baseTable.getColumnModel().getColumn(6).setPreferredWidth(155);
        baseTable.getColumnModel().getColumn(7).setPreferredWidth(125);
        baseTable.getColumnModel().getColumn(8).setPreferredWidth(155);
        baseTable.getColumnModel().getColumn(9).setPreferredWidth(125);
        baseTable.getColumnModel().getColumn(10).setPreferredWidth(185);
        baseTable.setEditable(true);
        baseTable.setAutoResizeMode(0);
        return baseTable;
    }

    private BaseTable createMibTable(String[] stringArray, Vector vector) {
        // Builds a one-column model in which each MIB file name fills its own row.
        boolean bl = BasePanel.isNotSuppressed();
        Vector<Vector<String>> vector2 = new Vector<Vector<String>>();
        boolean bl2 = bl;
        for (int i = 0; i < stringArray.length; ++i) {
            Vector<String> vector3 = new Vector<String>();
            vector3.add(stringArray[i]);
            vector2.add(vector3);
            if (!bl2) break;
        }
        DefaultTableModel defaultTableModel = new DefaultTableModel(vector2, vector);
        BaseTable baseTable = new BaseTable(defaultTableModel);
        // Rows here are 20 px high, against 26 px in the agent table, with a 400 px preferred
        // viewport.
        baseTable.setRowHeight(20);
        baseTable.setPreferredScrollableViewportSize(new Dimension(400, 98));
        return baseTable;
    }

    /**
     * Static and independent of dialog state. Text starting with "0x" or "0X" is passed whole,
     * prefix included, to ByteCodec.getBytes. Any other text is encoded with the platform default
     * charset, so "public" yields six bytes. A null argument throws NullPointerException at the
     * first startsWith call.
     */
    public static byte[] getHexString(String text) {
        if (text.startsWith("0x") || text.startsWith("0X")) {
            return ByteCodec.getBytes(text);
        }
        return text.getBytes();
    }
}
