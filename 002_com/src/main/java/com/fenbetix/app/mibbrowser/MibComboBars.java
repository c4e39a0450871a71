/*
 * Builds the toolbar that holds the agent address, OID and operation combos, and keeps those
 * combos in static fields so listeners and other classes can reach them. createComboBar must run
 * before hideAllCombo, addressAction or the getters are used, because they read those fields. Text
 * typed as an address is turned into agent settings by createAgentProperties. addressAction edits
 * those settings in a modal dialog and saves them to the combo list and the app config.
 * Command-line options and values held by AppContext set the first selections.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CommandLineOptions;
import com.fenbetix.util.EditableComboBox;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.CustomToolBar;
import com.belvario.DropDownButton;
import com.belvario.SwingUtils;
import com.belvario.ToolBarButton;
import com.fenbetix.protocol.snmp.SnmpConstants;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class MibComboBars {
  public static final String GET = MibBrowserUtil.getString("Get");
  public static final String GETNEXT = MibBrowserUtil.getString("Get Next");
  public static final String GETBULK = MibBrowserUtil.getString("Get Bulk");
  public static final String GETSUBTREE = MibBrowserUtil.getString("Get Subtree");
  public static final String SET = MibBrowserUtil.getString("Set");
  public static final String WALK = MibBrowserUtil.getString("Walk");
  public static final String TABLEVIEW = MibBrowserUtil.getString("Table View");
  public static final String GRAPH = MibBrowserUtil.getString("Graph View");
  public static final String PORTVIEW = MibBrowserUtil.getString("Port View");
  public static final String SWITCHPORT = MibBrowserUtil.getString("Switch Port Mapper");
  public static final String ADD_WATCH = MibBrowserUtil.getString("Add to Watches");

  /**
   * Set by createComboBar and null before it runs; _operationsCombo is replaced on every call,
   * while the other two keep the combo from the first call.
   */
  static OperationsComboBox _operationsCombo;
  private static JComboBox _oidCombo;
  static EditableComboBox _addressCombo;
  public static final int MAC_HEIGHT = 21;
  public static final int COMBO_HEIGHT = AppContext.IS_MAC ? MAC_HEIGHT : 25;

  /**
   * Throws NullPointerException if createComboBar has not yet filled all three fields.
   */
  public static void hideAllCombo() {
    _operationsCombo.hidePopup();
    _oidCombo.hidePopup();
    _addressCombo.hidePopup();
  }

  public static AgentProperties createAgentProperties(String addressStr) {
    boolean isSuppressed = BasePanel.isSuppressed();
    AgentProperties retProps;
    int port;

    int idx = addressStr.indexOf("@");
    int colonIdx = addressStr.indexOf(":");
    // A marker at index 0 does not count, so "@161" is treated as a plain address.
    if (idx > 0 || colonIdx > 0) {
      String addr = addressStr;
      port = SnmpConstants.DEFAULT_SNMP_AGENT_PORT;
      try {
        if (idx > 0) {
          addr = addressStr.substring(0, idx);
          port = Integer.parseInt(addressStr.substring(idx + 1));
        }
        // A single colon is read as host:port, so "host:8161" gives host "host" and port 8161.
        // Text with a second colon, such as an IPv6 literal, keeps the whole string as host with
        // the default SNMP port. If "@" was found, this split runs only when
        // BasePanel.isSuppressed() is true.
        if ((idx <= 0 || isSuppressed) && addressStr.indexOf(":", colonIdx + 1) < 0) //see if it is an IPv6 address
        {
          addr = addressStr.substring(0, colonIdx);
          port = Integer.parseInt(addressStr.substring(colonIdx + 1));
        }
      }
      catch (NumberFormatException e) {
        Log.error(e);
        JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString("Invalid value.\nPort should be an Integer."), "Error", JOptionPane.ERROR_MESSAGE);
        return null;
      }

      AgentProperties ap = new AgentProperties(addr);
      retProps = AgentDefaults.getInstance().fillAgentPropWithDefault(ap);
      retProps.setPort(port);
      if (AppContext.getCommunity() != null) {
        retProps.setCommunity(AppContext.getCommunity());
      }
      // When BasePanel.isSuppressed() is true, the parsed host and port are dropped here and the
      // whole string is built as a plain address below.
      if (!isSuppressed) {
        return retProps;
      }
    }

    // plain address without port
    AgentProperties ap = new AgentProperties(addressStr);
    retProps = AgentDefaults.getInstance().fillAgentPropWithDefault(ap);
    if (AppContext.getCommunity() != null) {
      retProps.setCommunity(AppContext.getCommunity());
    }

    return retProps;
  }

  /**
   * Opens the modal agent properties dialog for the current address entry and, on OK, puts the
   * result at the top of the combo and stores it in the app config. isNew marks an entry that came
   * from typed text or whose port changed; such an entry is inserted without removing an older
   * one.
   */
  static void addressAction() {
    Object selected = _addressCombo.getSelectedItem();
    AgentProperties ap;
    boolean isNew = false;
    if (AppContext.IS_MAC) {
      // On Mac the editor text is read instead of the selection, then matched against known agents
      // so an existing agent's stored settings are the ones edited.
      JTextField tf = ((JTextField) _addressCombo.getEditor().getEditorComponent());
      String ipAddress = tf.getText();
      ap = createAgentProperties(ipAddress);
      if (AgentConfig.getInstance().agentExists(ap)) {
        ap = AgentConfig.getInstance().getAgent(ap);
      }
      else {
        isNew = true;
      }
    }
    else if (selected instanceof AgentProperties) {
      ap = (AgentProperties) selected;
    }
    else {
      String addressStr = "";
      // A null selection becomes "", which createAgentProperties accepts as a plain address and
      // the empty-address check below then rejects.
      if (selected != null)
        addressStr = ((String) selected).trim();
      ap = createAgentProperties(addressStr);
      isNew = true;
    }

    // invalid port was already reported
    if (ap == null) {
      return;
    }

    // Captured before the dialog so that a port changed in it can be detected and handled as a new
    // entry.
    int oldPort = ap.getPort();

    if (ap.getIpAddress() == null || ap.getIpAddress().trim().length() < 1) {
      JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString("Address is empty. Please input an IP address or host name."));
      _addressCombo.requestFocus();
      return;
    }
    String ipstr = ap.getIpAddress();
    // A group address opens the group dialog instead, with any "g " prefix removed so the group is
    // selected by its bare name.
    if (AgentPropertiesStore.isGroupAddress(ipstr)) {
      AddressGroupDialog agd = new AddressGroupDialog(AppContext.getFrame());
      SwingUtils.centerOnFrame(AppContext.getFrame(), agd);
      if (ipstr.startsWith("g ")) {
        ipstr = ipstr.substring(2);
      }
      agd.setSelectedValue(ipstr);
      agd.showCloseButtonOnly();
      agd.setVisible(true);
      return;
    }
    AgentPropertiesDialog apd = new AgentPropertiesDialog(AppContext.getFrame(), true, false, ap);
    SwingUtils.centerOnFrameTop(AppContext.getFrame(), apd);
    apd.setVisible(true);

    if (apd.isOk()) {
      AgentProperties newProps = apd.getAgentProp();
      if (oldPort != newProps.getPort()) {
        isNew = true;
      }
      // Pressing OK on an existing entry without changes saves nothing.
      if (!apd.isChanged() && !isNew) {
        return;
      }

      // Save to combo box list
      if (!isNew) _addressCombo.removeItem(newProps);
      _addressCombo.insertItemAt(newProps, 0);
      _addressCombo.setSelectedItem(newProps);
      _addressCombo.updateUI();

      // clean up engine id, auth and privacy keys
      newProps.setEngineID("");
      newProps.setAuthKey("");
      newProps.setPrivKey("");
      AppContext.getConfig().addAgent(newProps);
    }
  }

  /**
   * Creates the combos, buttons and listeners and lays them out in a new toolbar. The operation
   * items are added in a fixed order that the command-line mapping below depends on.
   */
  public static CustomToolBar createComboBar() {
    boolean isSuppressed = BasePanel.isNotSuppressed();
    // Address combo
    EditableComboBox addressCombo = new AddressComboBox();
    // Only the first call stores its combo; later calls add the configured agents to the stored
    // combo again.
    if (_addressCombo == null)
      _addressCombo = addressCombo;
    _addressCombo.setPreferredSize(new Dimension(200, COMBO_HEIGHT));
    MibBrowserUtil.addToAddressCombo(_addressCombo, AgentConfig.getInstance().getAgents());
    if (AppContext.getConfig().getLatestAgent() != null) {
      MibBrowserUtil.addToAddressCombo(_addressCombo, AppContext.getConfig().getLatestAgent());
    }

    // advanced address button
    ToolBarButton advancedAddr = new ToolBarButton(MibBrowserUtil.getString("Advanced..."));
    advancedAddr.addActionListener(new AddressButtonListener());

    // oid combo
    EditableComboBox oidCombo = new OidComboBox();
    oidCombo.setPreferredSize(new Dimension(300, COMBO_HEIGHT));
    // With command-line options, the given OID becomes an OID item, and a given host gets defaults
    // plus the command-line port and community and is selected at the top.
    if (CommandLineOptions.isOptions()) {
      oidCombo.addItem(CommandLineOptions.getOID());
      String host = CommandLineOptions.getHost();
      if (host != null && host.length() > 0) {
        AgentProperties hostProps = new AgentProperties(host);
        hostProps = AgentDefaults.getInstance().fillAgentPropWithDefault(hostProps);
        hostProps.setPort(CommandLineOptions.getPort());
        if (CommandLineOptions.getCommunity() != null) {
          hostProps.setCommunity(CommandLineOptions.getCommunity());
        }
        _addressCombo.insertItemAt(hostProps, 0);
        _addressCombo.setSelectedItem(hostProps);
        _addressCombo.updateUI();
      }
      if (!isSuppressed) {
        oidCombo.addItem(".1.3");
      }
    }
    else {
      oidCombo.addItem(".1.3");
    }
    // Only the first OID combo is kept, but each call adds another OidFocusListener to its editor.
    if (_oidCombo == null) _oidCombo = oidCombo;
    _oidCombo.getEditor().getEditorComponent().addFocusListener(new OidFocusListener());

    // operation combo
    OperationsComboBox operationCombo = new OperationsComboBox();

    operationCombo.setMaximumRowCount(10);
    _operationsCombo = operationCombo;
    _operationsCombo.setPreferredSize(new Dimension(200, COMBO_HEIGHT));
    _operationsCombo.setMaximumSize(new Dimension(250, COMBO_HEIGHT));
    // The index order is fixed: 0 Get Next, 1 Get, 2 Get Bulk, 3 Get Subtree, 4 Walk, 5 Set.
    operationCombo.addItem(GETNEXT);
    operationCombo.addItem(GET);
    operationCombo.addItem(GETBULK);
    operationCombo.addItem(GETSUBTREE);
    operationCombo.addItem(WALK);
    operationCombo.addItem(SET);

    // Maps the action name to an index, e.g. "walk" selects 4; a name not listed, such as "set",
    // leaves the selection as it is.
    if (CommandLineOptions.isOptions()) {
      if (CommandLineOptions.getAction().equals("get")) {
        operationCombo.setSelectedIndex(1);
      }
      else if (CommandLineOptions.getAction().equals("getnext")) {
        operationCombo.setSelectedIndex(0);
      }
      else if (CommandLineOptions.getAction().equals("getbulk")) {
        operationCombo.setSelectedIndex(2);
      }
      else if (CommandLineOptions.getAction().equals("getsubtree")) {
        operationCombo.setSelectedIndex(3);
      }
      else if (CommandLineOptions.getAction().equals("walk")) {
        operationCombo.setSelectedIndex(4);
      }
    }

    // Graph View is appended after the indexed items, so indices 0 to 5 stay valid.
    if (AgentPropertiesStore.isJDK14()) {
      operationCombo.addItem(GRAPH);
    }

    operationCombo.setEditable(false);

    // One OperationAction handles the combo's selection changes and both Enter bindings; the Go
    // button's click uses a separate instance.
    final OperationAction opAction = new OperationAction();
    operationCombo.addActionListener(opAction);

    // go button
    ToolBarButton go = new ToolBarButton(MibBrowserUtil.getString("Go"), MibBrowserUtil.getImage("go.gif"));
    go.setPreferredSize(new Dimension(70, advancedAddr.getPreferredSize().height));
    go.addActionListener(new OperationAction());
    // Enter runs the operation while focus is on the Go button or inside the operation combo.
    go.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "mibbrowserOperation");
    go.getActionMap().put("mibbrowserOperation", opAction);

    operationCombo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "mibbrowserOperation");
    operationCombo.getActionMap().put("mibbrowserOperation", opAction);

    CustomToolBar comboBar = new CustomToolBar();
    //add to tool bar
    DropDownButton addressLabel = new DropDownButton(MibBrowserUtil.getString("Address") + ": ");
    addressLabel.setPreferredSize(new Dimension(100, AppContext.IS_MAC ? MAC_HEIGHT : advancedAddr.getPreferredSize().height));
    addressLabel.setMinimumSize(new Dimension(95, AppContext.IS_MAC ? MAC_HEIGHT : advancedAddr.getPreferredSize().height));
    addressLabel.setMaximumSize(new Dimension(105, AppContext.IS_MAC ? MAC_HEIGHT : advancedAddr.getPreferredSize().height));

    addressLabel.setSeparateButton(false);
    addressLabel.setSubButtonBorder(null);
    addressLabel.setBorder(null);
    JPopupMenu fileMenu = new JPopupMenu();
    addressLabel.setPopupMenu(fileMenu);
    JMenuItem mi = new JMenuItem("Address Group");
    fileMenu.add(mi);
    mi.addActionListener(new AddAgentGroupAction());

    comboBar.add(addressLabel);
    comboBar.add(_addressCombo);
    _addressCombo.setToolTipText(MibBrowserUtil.getString("IP address and port of SNMP agent"));

    comboBar.add(advancedAddr);
    advancedAddr.setToolTipText(MibBrowserUtil.getString("More properties of current SNMP agent"));
    comboBar.addSeparator();

    comboBar.add(new JLabel(MibBrowserUtil.getString(" OID: ")));
    comboBar.add(_oidCombo);
    _oidCombo.setToolTipText(MibBrowserUtil.getString("Object identifier to be queried"));
    _oidCombo.getEditor().getEditorComponent().addKeyListener(new ResultClearKeyListener());
    _oidCombo.setPreferredSize(new Dimension(1500, (int) (_addressCombo.getPreferredSize().getHeight())));

    comboBar.add(new JLabel("  " + MibBrowserUtil.getString("Operations") + ": "));
    comboBar.add(_operationsCombo);
    comboBar.add(go);

    // These run last, so an address and OID held by AppContext are added if needed and selected
    // over the defaults chosen above.
    initAddress();
    syncOidSelection();
    return comboBar;
  }

  public static OperationsComboBox getOperationsCombo() {
    return _operationsCombo;
  }

  public static JComboBox getOIDCombo() {
    return _oidCombo;
  }

  public static EditableComboBox getAddressCombo() {
    return _addressCombo;
  }

  /**
   * Reads the editor text, so text that was typed but not yet committed counts. Falls back to
   * ".1.3" before createComboBar has run or when the text is blank; other text is returned
   * untrimmed.
   */
  public static String getOID() {
    if (_oidCombo == null) return ".1.3";
    String oidText = ((JTextField) _oidCombo.getEditor().getEditorComponent()).getText();
    if (oidText == null || oidText.trim().length() == 0) {
      oidText = ".1.3";
    }
    return oidText;
  }

  /**
   * getSelectedObjects returns at most the one selected item, so the loop only checks whether that
   * item already equals AppContext's OID. If it does not, the OID is added as an item and then
   * selected. When BasePanel.isNotSuppressed() is false and an item is selected, the method
   * returns without changing anything.
   */
  private static void syncOidSelection() {
    boolean isSuppressed = BasePanel.isNotSuppressed();
    boolean found = false;
    Object[] entry = _oidCombo.getSelectedObjects();
    for (int i = 0; i < entry.length; i++) {
      if (!isSuppressed) return;
      if (AppContext.getOID() != null && AppContext.getOID().equals(entry[i].toString())) {
        found = true;
        if (isSuppressed) break;
      }
    }
    if (!found) {
      _oidCombo.addItem(AppContext.getOID());
    }
    _oidCombo.setSelectedItem(AppContext.getOID());
  }


  /**
   * Integer.parseInt throws NumberFormatException when the AppContext port is null or not numeric,
   * and the exception propagates out of createComboBar.
   */
  private static void initAddress() {
    if (AppContext.getAddress() != null) {
      AgentProperties ap = new AgentProperties(AppContext.getAddress(), Integer.parseInt(AppContext.getPort()), 2, AppContext.getCommunity(), null);
      MibBrowserUtil.addToAddressCombo(_addressCombo, ap);
      _addressCombo.setSelectedItem(ap);
    }
  }
}
