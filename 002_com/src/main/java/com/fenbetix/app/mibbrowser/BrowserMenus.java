/*
 * Builds the browser's Swing menu bar, the popup for MIB tree nodes and the list of operation
 * entries, and holds static handlers that open tabs and dialogs. createMenus adds each top-level
 * menu to the bar, stores it in a static map under a fixed key, and then fills it. The bookmark
 * methods later look the bookmarks menu up in that map, so createMenus must run before them. The
 * tab-opening methods read the agent properties for the address combo and add one tab per agent to
 * the main tabbed pane, or stop after the first when the Features flag says so. Static flags for
 * result-table and bookmark mode are shared by every caller.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.chart.PortViewPane;
import com.fenbetix.app.mibbrowser.device.CiscoSnapshotPanel;
import com.fenbetix.app.mibbrowser.device.DeviceSnapshotPanel;
import com.fenbetix.app.mibbrowser.floatinglicense.LicenseDialogListener;
import com.fenbetix.app.mibbrowser.floatinglicense.LicenseRequestMode;
import com.fenbetix.app.mibbrowser.operation.SnmpSessionPanel;
import com.fenbetix.app.mibbrowser.watch.ShowAddWatchDialogListener;
import com.fenbetix.app.mibbrowser.watch.WatchPanel;
import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.SizedBlankIcon;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.belvario.SwingUtils;
import com.belvario.VerticalTextLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

public class BrowserMenus {
    /**
     * Maps the keys "file", "edit", "operation", "tools", "bookmarks" and "help" to their JMenu.
     * It is filled only by createMenus, and "help" is present only when AppContext.hasHelpMenu()
     * was true at that time.
     */
    private static Hashtable _menuMap = new Hashtable();
    /**
     * A single listener instance that the User Guide item uses each time the help menu is built.
     */
    private static HelpAction _helpAction = new HelpAction();
    /**
     * These keys have the same values as the string literals that populateToolsMenu passes to
     * MibBrowserUtil.show, so the constants and the literals must be kept equal by hand.
     */
    public static final String SHOW_TRAP_RECEIVER = "browser.showTrapReceiver";
    public static final String SHOW_TRAP_SENDER = "browser.showTrapSender";
    public static final String SHOW_CONFIG = "browser.showConfig";
    public static final String SHOW_LOG_WIN = "browser.showLogWin";
    public static final String SHOW_DISCOVERY = "browser.showDiscovery";
    public static final String NO = "no";
    public static final String YES = "yes";
    /**
     * Holds the mode of the most recent call to createTreeNodePopupMenu, createOperationsMenuItems
     * or setIsResultTableMenu, and isResultTableMenu reports it.
     */
    private static boolean _isResultTable = false;
    /**
     * setIsResultTableMenu resets this flag to false, so the order of calls decides what
     * isBookmark returns.
     */
    private static boolean _isBookmark = false;
    /**
     * Package-visible and static, so the node stored here is shared by all code in the package
     * until the next setter call.
     */
    static MibNode _selectedTrapNode = null;
    public static final int MAX_BOOKMARK_NUM = 15;
    public static final String URL = "http://vendor.example/browser/help.shtml";

    public static void setSelectedTrapNode(MibNode node) {
        _selectedTrapNode = node;
    }

    /**
     * Every top-level menu is added to the bar and registered in the map before any populate
     * method runs, because each populate method reads its menu from the map. The order of the
     * populate calls therefore does not change the order of menus on the bar.
     */
    public static JMenuBar createMenus() {
        JMenuBar menus = new JMenuBar();
        // Sets a client property read by the JGoodies look-and-feel to draw the bar in its header
        // style. Other look-and-feels ignore it.
        menus.putClientProperty("jgoodies.headerStyle", Boolean.TRUE);
        JMenu fileMenu = menus.add(new JMenu(MibBrowserUtil.getString("File")));
        _menuMap.put("file", fileMenu);
        JMenu editMenu = menus.add(new JMenu(MibBrowserUtil.getString("Edit")));
        _menuMap.put("edit", editMenu);
        JMenu operationsMenu = menus.add(new JMenu(MibBrowserUtil.getString("Operations")));
        _menuMap.put("operation", operationsMenu);
        JMenu toolsMenu = menus.add(new JMenu(MibBrowserUtil.getString("Tools")));
        _menuMap.put("tools", toolsMenu);
        JMenu bookmarksMenu = menus.add(new JMenu(MibBrowserUtil.getString("Bookmarks")));
        _menuMap.put("bookmarks", bookmarksMenu);
        // The same AppContext.hasHelpMenu() check guards both the creation of the menu and
        // populateHelpMenu, so a "help" key is never looked up when it was not stored.
        if (AppContext.hasHelpMenu()) {
            JMenu helpMenu = menus.add(new JMenu(MibBrowserUtil.getString("Help")));
            _menuMap.put("help", helpMenu);
        }
        populateOperationsMenu();
        populateFileMenu();
        populateEditMenu();
        populateToolsMenu();
        populateBookmarksMenu();
        if (AppContext.hasHelpMenu()) {
            populateHelpMenu();
        }
        return menus;
    }

    /**
     * The popup is built into the component that is passed in, and it also sets the shared
     * result-table flag. Get and Set are offered only for scalar nodes. GetNext, GetBulk,
     * GetSubtree, Walk, Add Watch and Table View are always added.
     */
    public static void createTreeNodePopupMenu(JComponent popup, boolean isResultTable, MibNode node) {
        _isResultTable = isResultTable;
        // The Graph entry and its separator appear only when AgentPropertiesStore.isJDK14() is true.
        if (AgentPropertiesStore.isJDK14()) {
            JMenuItem graph = createMenuItem(MibComboBars.GRAPH);
            // Key code 82 is VK_R. The modifier 256 is META_MASK (the Command key) on macOS and 2
            // is CTRL_MASK elsewhere, and each accelerator below follows the same pattern.
            graph.setAccelerator(KeyStroke.getKeyStroke(82, AppContext.IS_MAC?256:2));
            graph.addActionListener(new GraphActionListener());
            popup.add(graph);
            popup.add(new JSeparator());
        }
        JMenuItem getItem;
        if (node.isScalarNode()) {
            getItem = createMenuItem(MibComboBars.GET);
            getItem.setAccelerator(KeyStroke.getKeyStroke(71, AppContext.IS_MAC?256:2));
            getItem.addActionListener(new GetMenuActionListener());
            popup.add(getItem);
        }
        getItem = createMenuItem(MibComboBars.GETNEXT);
        getItem.setAccelerator(KeyStroke.getKeyStroke(78, AppContext.IS_MAC?256:2));
        getItem.addActionListener(new GetNextActionListener());
        popup.add(getItem);
        getItem = createMenuItem(MibComboBars.GETBULK);
        getItem.setAccelerator(KeyStroke.getKeyStroke(66, AppContext.IS_MAC?256:2));
        getItem.addActionListener(new GetBulkAction());
        popup.add(getItem);
        getItem = createMenuItem(MibComboBars.GETSUBTREE);
        getItem.setAccelerator(KeyStroke.getKeyStroke(69, AppContext.IS_MAC?256:2));
        getItem.addActionListener(new GetSubtreeAction());
        popup.add(getItem);
        if (node.isScalarNode()) {
            getItem = createMenuItem(MibComboBars.SET);
            getItem.setAccelerator(KeyStroke.getKeyStroke(83, AppContext.IS_MAC?256:2));
            getItem.addActionListener(new SetAction());
            popup.add(getItem);
        }
        getItem = createMenuItem(MibComboBars.WALK);
        getItem.setAccelerator(KeyStroke.getKeyStroke(87, AppContext.IS_MAC?256:2));
        getItem.addActionListener(new WalkAction());
        popup.add(getItem);
        getItem = createMenuItem(MibComboBars.ADD_WATCH);
        getItem.addActionListener(new ShowAddWatchDialogListener());
        getItem.setAccelerator(KeyStroke.getKeyStroke(68, AppContext.IS_MAC?256:2));
        popup.add(getItem);
        getItem = createMenuItem(MibComboBars.TABLEVIEW);
        getItem.setAccelerator(KeyStroke.getKeyStroke(84, AppContext.IS_MAC?256:2));
        getItem.addActionListener(new TableViewAction());
        // Table View starts disabled. Nothing in this method enables it again.
        getItem.setEnabled(false);
        popup.add(getItem);
    }

    /**
     * Opens a port view tab for each selected agent. When Features.isSuppressed() is true, the
     * loop stops after the first agent whether that agent succeeded or failed.
     */
    public static void doPortView() {
        boolean bl = Features.isSuppressed();
        MainTabbedPane mainPane = AgentPropertiesStore.getMainTabbedPane();
        AgentProperties[] props = AgentPropertiesStore.getAgentProp(MibComboBars.getAddressCombo());
        for (int i = 0; i < props.length; ++i) {
            AgentProperties prop = props[i];
            try {
                // A null entry in props throws inside this try when getIpAddress is called. The
                // catch then handles it with the generic "no data" message.
                PortViewPane panel = new PortViewPane(prop, null);
                mainPane.addTab(prop.getIpAddress() + " - " + MibBrowserUtil.getString("PortViewTitle", "Port View"), panel, panel.getCloseListener());
                mainPane.setSelectedComponent(panel);
            }
            catch (Exception ex) {
                String errorMsg = null;
                // The timeout check comes before the IOException check, so a timeout is reported
                // as a timeout even if it is also an IOException. Any other exception gets the
                // no-data text.
                errorMsg = ex instanceof TimeoutException ? MibBrowserUtil.getString("TimeoutError", "Time out occurred.") : (ex instanceof IOException ? MibBrowserUtil.getString("OperationNotPermitted", "Operation not permitted. ") : MibBrowserUtil.getString("NoDataAvailable", MibBrowserUtil.NO_DATA_AVAILABLE));
                if (prop != null) {
                    mainPane.addTab(prop.getIpAddress() + " - " + MibBrowserUtil.getString("PortViewTitle", "Port View"), BrowserMenus.createHeaderPanel(errorMsg));
                }
                // With a non-null prop and bl true, both branches run. Two error tabs are then
                // added: one titled "ip - Port View" and one titled only "Port View".
                if (prop == null || bl) {
                    mainPane.addTab(MibBrowserUtil.getString("PortViewTitle", "Port View"), BrowserMenus.createHeaderPanel(errorMsg));
                }
            }
            if (!bl) continue;
            break;
        }
    }

    /**
     * Makes sure the SNMP user-based security MIB is loaded, then opens an SnmpSessionPanel tab
     * for each selected agent. The agent loop is skipped when an error dialog is shown.
     */
    static void loadUsmMib() {
        String installPath = null;
        boolean bl = Features.isSuppressed();
        // The MIB file is loaded only when usmUserTable cannot be resolved. When it already
        // resolves, the method goes straight to opening sessions.
        if (MibUtil.lookupOID("usmUserTable") == null) {
            installPath = MibBrowserUtil.getAppHomeDirectory() + File.separator + "mibs/usm.mib";
            // The file path is the application home directory followed by mibs/usm.mib. A missing
            // file shows the error and returns before any tab is opened.
            boolean showError = !new File(installPath).exists();
            if (!showError) {
                try {
                    MibUtil.loadMib(installPath);
                }
                catch (Exception e) {
                    Log.error("Can't load USM mib");
                    // After a load failure, the dialog is shown only when bl is true. Otherwise
                    // the method logs the failure and still opens session tabs.
                    showError = bl;
                }
            }
            if (showError) {
                // Message type 0 is JOptionPane.ERROR_MESSAGE.
                JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString("SNMP-USER-BASED-SM-MIB must be loaded first"), "Error", 0);
                return;
            }
        }
        MainTabbedPane mainPane = AgentPropertiesStore.getMainTabbedPane();
        AgentProperties[] props = AgentPropertiesStore.getAgentProp(MibComboBars.getAddressCombo());
        for (int i = 0; i < props.length; ++i) {
            AgentProperties prop = props[i];
            SnmpSession snmpSession = SnmpUtil.createSnmpSession(AppContext.getConfig(), prop);
            SnmpSessionPanel panel = new SnmpSessionPanel(snmpSession, AppContext.getFrame(), prop);
            mainPane.addTab(panel.getTitle(), panel, panel.getCloseListener());
            mainPane.setSelectedComponent(panel);
            // With bl true, only the first agent gets a session tab.
            if (!bl) continue;
            break;
        }
    }

    /**
     * Opens a device snapshot tab per agent. Here bl comes from isNotSuppressed, so the loop
     * continues over every agent when bl is true and stops after the first when bl is false, the
     * opposite of doPortView.
     */
    public static void doSnapshot() {
        boolean bl = Features.isNotSuppressed();
        MainTabbedPane mainPane = AgentPropertiesStore.getMainTabbedPane();
        AgentProperties[] props = AgentPropertiesStore.getAgentProp(MibComboBars.getAddressCombo());
        for (int i = 0; i < props.length; ++i) {
            AgentProperties prop = props[i];
            DeviceSnapshotPanel panel;
            // .1.3.6.1.2.1.25 is the HOST-RESOURCES-MIB subtree. When it cannot be translated, the
            // method shows the load-MIB message and returns. The check runs inside the loop, so
            // tabs already opened for earlier agents stay open.
            String hrDeviceOid = MibUtil.translateOID(".1.3.6.1.2.1.25", false);
            if (hrDeviceOid == null) {
                JOptionPane.showMessageDialog(AppContext.getFrame(), DeviceSnapshotPanel.LOADMIB_MSG);
                return;
            }
            try {
                panel = new DeviceSnapshotPanel(prop);
                mainPane.addTab(prop.getIpAddress() + "-" + MibBrowserUtil.getString("Snapshot"), panel, panel.getCloseListener());
                mainPane.setSelectedComponent(panel);
            }
            catch (Exception ex) {
                Log.error(ex);
                JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString("Not enough data to create snapshot"));
            }
            if (bl) continue;
            break;
        }
    }

    /**
     * Uses the same per-agent loop as doPortView: all agents when Features.isSuppressed() is
     * false, only the first when it is true.
     */
    public static void doCiscoDeviceSnapshot() {
        MainTabbedPane mainPane = AgentPropertiesStore.getMainTabbedPane();
        AgentProperties[] prop = AgentPropertiesStore.getAgentProp(MibComboBars.getAddressCombo());
        boolean bl = Features.isSuppressed();
        int i = 0;
        while (i < prop.length) {
            CiscoSnapshotPanel panel;
            try {
                panel = new CiscoSnapshotPanel(prop[i]);
                mainPane.addTab(prop[i].getIpAddress() + "-" + MibBrowserUtil.getString("Cisco Device Snapshot"), panel, panel.getCloseListener());
                mainPane.setSelectedComponent(panel);
            }
            catch (Exception ex) {
                Log.error(ex);
            }
            if (!bl) {
                ++i;
                continue;
            }
            break;
        }
    }

    /**
     * Returns JMenuItem and JSeparator objects mixed in one list for the caller to place. The flag
     * changes the set: in result-table mode, GetSubtree and Table View are left out and Add Watch
     * is included. Otherwise the reverse holds.
     */
    public static ArrayList createOperationsMenuItems(boolean isResultTable) {
        _isResultTable = isResultTable;
        ArrayList menuItem = new ArrayList();
        // When the Graph entry is present, the list starts with the Graph item followed by a
        // JSeparator. populateOperationsMenu relies on this when it turns separator entries back
        // into menu separators.
        if (AgentPropertiesStore.isJDK14()) {
            JMenuItem graph = createMenuItem(MibComboBars.GRAPH);
            graph.setAccelerator(KeyStroke.getKeyStroke(82, AppContext.IS_MAC?256:2));
            graph.addActionListener(new GraphAction());
            menuItem.add(graph);
            menuItem.add(new JSeparator());
        }
        JMenuItem getItem = createMenuItem(MibComboBars.GET);
        getItem.setAccelerator(KeyStroke.getKeyStroke(71, AppContext.IS_MAC?256:2));
        getItem.addActionListener(new GetActionListener());
        menuItem.add(getItem);
        getItem = createMenuItem(MibComboBars.GETNEXT);
        getItem.setAccelerator(KeyStroke.getKeyStroke(78, AppContext.IS_MAC?256:2));
        getItem.addActionListener(new OperationsMenuGetNextListener());
        menuItem.add(getItem);
        getItem = createMenuItem(MibComboBars.GETBULK);
        getItem.setAccelerator(KeyStroke.getKeyStroke(66, AppContext.IS_MAC?256:2));
        getItem.addActionListener(new GetBulkActionListener());
        menuItem.add(getItem);
        // The GetSubtree item is always built and given a listener, but it is added to the list
        // only outside result-table mode.
        JMenuItem getSubtreeItem = createMenuItem(MibComboBars.GETSUBTREE);
        getSubtreeItem.setAccelerator(KeyStroke.getKeyStroke(69, AppContext.IS_MAC?256:2));
        getSubtreeItem.addActionListener(new GetSubtreeActionListener());
        if (!isResultTable) {
            menuItem.add(getSubtreeItem);
        }
        getItem = createMenuItem(MibComboBars.SET);
        getItem.setAccelerator(KeyStroke.getKeyStroke(83, AppContext.IS_MAC?256:2));
        getItem.addActionListener(new SetActionListener());
        menuItem.add(getItem);
        getItem = createMenuItem(MibComboBars.WALK);
        getItem.setAccelerator(KeyStroke.getKeyStroke(87, AppContext.IS_MAC?256:2));
        getItem.addActionListener(new WalkActionListener());
        menuItem.add(getItem);
        if (isResultTable) {
            getItem = createMenuItem(MibComboBars.ADD_WATCH);
            getItem.addActionListener(new ShowAddWatchDialogListener());
            getItem.setAccelerator(KeyStroke.getKeyStroke(68, AppContext.IS_MAC?256:2));
            menuItem.add(getItem);
        }
        getItem = createMenuItem(MibComboBars.TABLEVIEW);
        getItem.setAccelerator(KeyStroke.getKeyStroke(84, AppContext.IS_MAC?256:2));
        getItem.addActionListener(new TableViewActionListener());
        getItem.setEnabled(false);
        // The Table View item is registered with AgentPropertiesStore even when it is not
        // returned. As a result, each call appends one more item to that store list.
        AgentPropertiesStore.getListTableViewItem().add(getItem);
        if (!isResultTable) {
            menuItem.add(getItem);
        }
        return menuItem;
    }

    /**
     * Builds a panel that shows the message as a large dark-red HTML heading at the top
     * (BorderLayout "North"), used as the content of a port view error tab.
     */
    private static JPanel createHeaderPanel(String errorMsg) {
        // The message is concatenated into the HTML as it is, after four non-breaking spaces that
        // indent it.
        VerticalTextLabel label = new VerticalTextLabel("<HTML><H1><FONT COLOR=\"#800000\">&nbsp;&nbsp;&nbsp;&nbsp;" + errorMsg + "</FONT></H1>");
        label.setAntiAlias(true);
        JPanel inputPanel = new JPanel(new BorderLayout());
        inputPanel.add(label, "North");
        return inputPanel;
    }

    public static boolean isResultTableMenu() {
        return _isResultTable;
    }

    /**
     * Leaving result-table mode also clears the stored result-table selection. Any call also
     * resets the bookmark flag.
     */
    public static void setIsResultTableMenu(boolean isResultTable) {
        _isBookmark = false;
        _isResultTable = isResultTable;
        if (!isResultTable) {
            AgentPropertiesStore.clearResultTableSection();
        }
    }

    public static boolean isBookmark() {
        return _isBookmark;
    }

    public static void setIsBookmark(boolean isBookmark) {
        _isBookmark = isBookmark;
    }

    /**
     * With isNotSuppressed true, the method copies every entry into the menu, turns each
     * JSeparator entry into a menu separator and sets the chart icon on Graph. It then adds the
     * trailing separator and Stop. With the flag false, the loop exits on its first pass before
     * adding anything, the trailing separator is skipped, and the menu holds only Stop.
     */
    private static void populateOperationsMenu() {
        JMenu menu = (JMenu)_menuMap.get("operation");
        ArrayList menuItem = createOperationsMenuItems(false);
        boolean bl = Features.isNotSuppressed();
        int i2 = 0;
        int len = menuItem.size();
        // the trailing separator is only added once all items have been placed
        while (true) {
            if (i2 < len) {
                Object entry = menuItem.get(i2);
                if (!bl) break;
                if (entry instanceof JMenuItem) {
                    JMenuItem item = (JMenuItem)menuItem.get(i2);
                    // The comparison uses the raw GRAPH constant against the item's localized
                    // text, so the chart icon appears only when localization leaves that text
                    // unchanged.
                    if (item.getText().equals(MibComboBars.GRAPH)) {
                        item.setIcon(MibBrowserUtil.getImage("chart.png"));
                    }
                    menu.add(item);
                    if (!bl) {
                        menu.addSeparator();
                    }
                } else {
                    menu.addSeparator();
                }
                ++i2;
                if (bl) continue;
            }
            menu.addSeparator();
            break;
        }
        // createMenuItem with a parent already adds Stop to the menu. The menu.add call that
        // follows keeps it as the last entry.
        JMenuItem stopItem = BrowserMenus.createMenuItem(menu, MibBrowserUtil.getString("Stop"), "stop.png");
        stopItem.setAccelerator(KeyStroke.getKeyStroke(80, AppContext.IS_MAC?256:2));
        stopItem.addActionListener(new OperationsMenuStopListener());
        menu.add(stopItem);
    }

    /**
     * Items are added in the order they are created, and the two separators split MIB handling,
     * graph and session files, and Exit.
     */
    private static void populateFileMenu() {
        JMenu fileMenu = (JMenu)_menuMap.get("file");
        // On macOS the item gets no icon file, so the two-argument createMenuItem gives it a blank
        // 16x16 icon. Load MIBs then lines up with the other items.
        JMenuItem item = BrowserMenus.createMenuItem(fileMenu, MibBrowserUtil.getString("Load MIBs"), AppContext.IS_MAC?null:"open.png");
        item.setAccelerator(KeyStroke.getKeyStroke(76, AppContext.IS_MAC?256:2));
        item.addActionListener(new LoadMibListener());
        item = BrowserMenus.createMenuItem(fileMenu, MibBrowserUtil.getString("UnLoad MIBs"), null);
        item.addActionListener(new OpenFrameListener());
        item = BrowserMenus.createMenuItem(fileMenu, "MIB Modules", null);
        item.addActionListener(new MibModulesListener());
        fileMenu.addSeparator();
        BrowserMenus.addServerAddressMenu(fileMenu);
        item = BrowserMenus.createMenuItem(fileMenu, MibBrowserUtil.getString("Open Graph Data"), null);
        item.addActionListener(new OpenFileActionListener());
        item = BrowserMenus.createMenuItem(fileMenu, MibBrowserUtil.getString("Open Session"), null);
        item.addActionListener(new OpenSessionListener());
        item = BrowserMenus.createMenuItem(fileMenu, MibBrowserUtil.getString("Save Session"), null);
        item.addActionListener(new SaveSessionListener());
        fileMenu.addSeparator();
        item = BrowserMenus.createMenuItem(fileMenu, MibBrowserUtil.getString("Exit"), null);
        item.addActionListener(new ExitListener());
    }

    public static void addServerAddressMenu(JMenu fileMenu) {
    }

    private static void populateEditMenu() {
        JMenu editMenu = (JMenu)_menuMap.get("edit");
        JMenuItem item = BrowserMenus.createMenuItem(editMenu, MibBrowserUtil.getString("Find in MIB Tree"), "find.png");
        item.setAccelerator(KeyStroke.getKeyStroke(70, AppContext.IS_MAC?256:2));
        item.addActionListener(new LaunchInitialTaskListener());
        item = BrowserMenus.createMenuItem(editMenu, MibBrowserUtil.getString("Find in Result Table"), null);
        item.addActionListener(new FindResultTableListener());
    }

    /**
     * Four visibility keys decide, through MibBrowserUtil.show, whether Trap Receiver, Trap
     * Sender, Network Discovery, the log window and Options appear. Every other tool item is
     * always added.
     */
    private static void populateToolsMenu() {
        JMenu toolsMenu = (JMenu)_menuMap.get("tools");
        JMenuItem i = null;
        if (MibBrowserUtil.show("browser.showTrapReceiver")) {
            i = BrowserMenus.createMenuItem(toolsMenu, MibBrowserUtil.getString("Trap Receiver"), "v1trap.png");
            i.setAccelerator(KeyStroke.getKeyStroke(73, AppContext.IS_MAC?256:2));
            // Underlines the character at index 5 of the localized text. AbstractButton throws
            // IllegalArgumentException if the text is 5 characters or shorter, so translations
            // must be longer than that.
            i.setDisplayedMnemonicIndex(5);
            i.addActionListener(new ShowAboutTaskListener());
        }
        if (MibBrowserUtil.show("browser.showTrapSender")) {
            i = BrowserMenus.createMenuItem(toolsMenu, MibBrowserUtil.getString("Trap Sender"), null);
            i.addActionListener(new ShowSelectedTrapListener());
        }
        i = BrowserMenus.createMenuItem(toolsMenu, MibBrowserUtil.getString("Ping"), null);
        i.addActionListener(new ShowSecondaryTaskListener());
        i = BrowserMenus.createMenuItem(toolsMenu, MibBrowserUtil.getString("Trace Route"), null);
        i.addActionListener(new LaunchListener());
        toolsMenu.addSeparator();
        i = BrowserMenus.createMenuItem(toolsMenu, MibComboBars.ADD_WATCH, null);
        i.addActionListener(new ShowAddWatchDialogListener());
        i.setAccelerator(KeyStroke.getKeyStroke(68, AppContext.IS_MAC?256:2));
        i = BrowserMenus.createMenuItem(toolsMenu, WatchPanel.WATCH_TITLE, "watches.png");
        i.setAccelerator(KeyStroke.getKeyStroke(79, AppContext.IS_MAC?256:2));
        i.addActionListener(new OpenWatchTabAction());
        toolsMenu.addSeparator();
        if (MibBrowserUtil.show("browser.showDiscovery")) {
            i = BrowserMenus.createMenuItem(toolsMenu, MibBrowserUtil.getString("Network Discovery"), null);
            i.addActionListener(new OpenWindowAction());
        }
        i = BrowserMenus.createMenuItem(toolsMenu, MibBrowserUtil.getString("Manage SNMPv3 USM Users"), null);
        i.addActionListener(new RunMainAction());
        i = BrowserMenus.createMenuItem(toolsMenu, MibBrowserUtil.getString("Compare Devices"), null);
        i.addActionListener(new CompareDevicesAction());
        toolsMenu.addSeparator();
        i = BrowserMenus.createMenuItem(toolsMenu, MibComboBars.PORTVIEW, null);
        i.addActionListener(new PortViewAction());
        i = BrowserMenus.createMenuItem(toolsMenu, MibComboBars.SWITCHPORT, "switch.png");
        i.addActionListener(new SwitchPortAction());
        toolsMenu.addSeparator();
        i = BrowserMenus.createMenuItem(toolsMenu, MibBrowserUtil.getString("Device Snapshot"), null);
        i.addActionListener(new SnapshotAction());
        i = BrowserMenus.createMenuItem(toolsMenu, MibBrowserUtil.getString("Cisco Device Snapshot"), null);
        i.addActionListener(new CiscoSnapshotAction());
        // The separator is added only together with its item, so no stray separator is left when
        // the log window or options entry is hidden.
        if (MibBrowserUtil.show("browser.showLogWin")) {
            toolsMenu.addSeparator();
            BrowserMenus.createLogWindowMenuItem(toolsMenu, AppContext.getFrame());
        }
        if (MibBrowserUtil.show("browser.showConfig")) {
            toolsMenu.addSeparator();
            BrowserMenus.createOptionsMenuItem(toolsMenu);
        }
    }

    /**
     * WatchPanel is a single shared instance. Checking indexOfComponent first makes sure the tab
     * is added only when absent, and the panel is then selected either way.
     */
    public static void openWatchTab() {
        MainTabbedPane mainPane = AgentPropertiesStore.getMainTabbedPane();
        if (mainPane.indexOfComponent(WatchPanel.getInstance()) < 0) {
            WatchPanel panel = WatchPanel.getInstance();
            mainPane.addTab(WatchPanel.WATCH_TITLE, panel, panel.getCloseListener());
        }
        mainPane.setSelectedComponent(WatchPanel.getInstance());
    }

    /**
     * Adds the item to the given menu and returns it, so the caller can adjust it further.
     */
    public static JMenuItem createOptionsMenuItem(JMenu toolsMenu) {
        JMenuItem item = BrowserMenus.createMenuItem(toolsMenu, MibBrowserUtil.getString("Options"), "settings.png");
        item.addActionListener(new GuardedMainAction());
        return item;
    }

    /**
     * Passes the application frame through to the item's action listener when the action is
     * created.
     */
    public static JMenuItem createLogWindowMenuItem(JMenu toolsMenu, Frame appFrame) {
        JMenuItem item = BrowserMenus.createMenuItem(toolsMenu, MibBrowserUtil.getString("Log Window"), null);
        item.addActionListener(new OwnerFrameAction(appFrame));
        return item;
    }

    /**
     * The menu layout is fixed: "Bookmark this OID" at index 0, "Manage Bookmarks" at index 1, a
     * separator at index 2, then saved bookmarks from index 3 on. removeSubBookmarkMenu depends on
     * this layout.
     */
    private static void populateBookmarksMenu() {
        JMenu bookmarksMenu = (JMenu)_menuMap.get("bookmarks");
        // Wraps the bookmarks menu with MenuScroller, passing the literal values 15, 125, 2 and 0.
        MenuScroller.setScrollerFor(bookmarksMenu, 15, 125, 2, 0);
        JMenuItem bookmarkOidItem = BrowserMenus.createMenuItem(bookmarksMenu, MibBrowserUtil.getString("Bookmark this OID"), "bookmark.png");
        bookmarkOidItem.addActionListener(new ExecuteJAction());
        JMenuItem manageBookmarksItem = BrowserMenus.createMenuItem(bookmarksMenu, MibBrowserUtil.getString("Manage Bookmarks"), null);
        manageBookmarksItem.addActionListener(new ExecuteIAction());
        bookmarksMenu.addSeparator();
        BrowserMenus.addBookmarkItems(bookmarksMenu, manageBookmarksItem);
    }

    /**
     * Reads the saved bookmarks from a new BookmarkStore. When Features.isSuppressed() is false,
     * every bookmark is added once, and an operation bookmark is labelled "name (operation)", for
     * example "sysDescr (GET)".
     */
    private static void addBookmarkItems(JMenu bookmarksMenu, JMenuItem manageBookmarksItem) {
        boolean bl = Features.isSuppressed();
        List bookmarks = new BookmarkStore().getBookmarks();
        JMenuItem bookmarkItem = null;
        int count = bookmarks.size();
        int i = 0;
        while (i < count) {
            BookmarkEntry bmEntry = (BookmarkEntry)bookmarks.get(i);
            if (bmEntry.getIsOperation()) {
                bookmarkItem = BrowserMenus.createMenuItem(bookmarksMenu, MibBrowserUtil.getString(bmEntry.getBookmarkName() + " (" + bmEntry.getOperation() + ")"), null);
                // With bl true, an operation bookmark gets a second item labelled with its plain
                // name. Only that second item receives the listener, and the loop stops after the
                // first bookmark.
                if (bl) {
                    bookmarkItem = BrowserMenus.createMenuItem(bookmarksMenu, MibBrowserUtil.getString(bmEntry.getBookmarkName()), null);
                }
            } else {
                bookmarkItem = BrowserMenus.createMenuItem(bookmarksMenu, MibBrowserUtil.getString(bmEntry.getBookmarkName()), null);
            }
            bookmarkItem.addActionListener(new BookmarkAction(bmEntry));
            if (bl) break;
            ++i;
        }
    }

    /**
     * Appends one entry for a new bookmark at the end of the menu, labelled the same way as
     * addBookmarkItems. It needs createMenus to have run, or the map lookup returns null.
     */
    public static void addSubBookmarksMenu(BookmarkEntry bmEntry) {
        JMenu bookmarksMenu = (JMenu)_menuMap.get("bookmarks");
        JMenuItem bookmarkItem = null;
        bookmarkItem = bmEntry.getIsOperation() ? BrowserMenus.createMenuItem(bookmarksMenu, MibBrowserUtil.getString(bmEntry.getBookmarkName() + " (" + bmEntry.getOperation() + ")"), null) : BrowserMenus.createMenuItem(bookmarksMenu, MibBrowserUtil.getString(bmEntry.getBookmarkName()), null);
        bookmarkItem.addActionListener(new BookmarkAction(bmEntry));
    }

    /**
     * Looks for a bookmark entry from index 3 on and removes the first item whose text matches. An
     * operation bookmark is matched only on its "name (operation)" label, never on its plain name.
     */
    public static void removeSubBookmarkMenu(BookmarkEntry bmEntry) {
        // bl true makes the method scan every item and return right after the first removal. When
        // bl is false, only the item at index 3 is checked before the loop breaks.
        boolean bl = Features.isNotSuppressed();
        JMenu bookmarksMenu = (JMenu)_menuMap.get("bookmarks");
        // the first three entries are the two fixed items and their separator
        int i = 3;
        // The count is read once before the loop. The method returns right after a removal, so the
        // stale count is never used to index past the end.
        int count = bookmarksMenu.getItemCount();
        while (i < count) {
            JMenuItem item = bookmarksMenu.getItem(i);
            boolean checkName = true;
            if (bmEntry.getIsOperation()) {
                if (item.getText().equals(bmEntry.getBookmarkName() + " (" + bmEntry.getOperation() + ")")) {
                    bookmarksMenu.remove(item);
                    if (bl) return;
                } else {
                    checkName = false;
                }
            }
            // Objects.equals keeps this comparison from throwing when an item has null text.
            if (checkName && Objects.equals(item.getText(), bmEntry.getBookmarkName())) {
                bookmarksMenu.remove(item);
                if (bl) return;
            }
            if (!bl) break;
            ++i;
        }
    }

    /**
     * The User Guide item always appears. The license items and the floating-license submenu
     * appear only for paid editions. A separator and the About action close the menu.
     */
    private static void populateHelpMenu() {
        JMenu helpMenu = (JMenu)_menuMap.get("help");
        JMenuItem item = BrowserMenus.createMenuItem(helpMenu, MibBrowserUtil.getString("User Guide"), "help.gif");
        item.addActionListener(_helpAction);
        if (AppContext.isPaidProf()) {
            item = BrowserMenus.createMenuItem(helpMenu, MibBrowserUtil.getString("Request License File"), null);
            item.addActionListener(new DoItAction());
            item = BrowserMenus.createMenuItem(helpMenu, MibBrowserUtil.getString("Apply License File"), null);
            item.addActionListener(new LicenseManager());
            item = BrowserMenus.createMenuItem(helpMenu, MibBrowserUtil.getString("Revoke License File"), null);
            item.addActionListener(new AltDoItAction());
            JMenu floating = new JMenu(MibBrowserUtil.getString("Floating License"));
            helpMenu.add(floating);
            item = BrowserMenus.createMenuItem(floating, MibBrowserUtil.getString("Request Temporary License"), null);
            // The three submenu items share the LicenseDialogListener class and differ only in the
            // LicenseRequestMode they pass in.
            item.addActionListener(new LicenseDialogListener(LicenseRequestMode.REQUEST_TEMP_LICENSE));
            item = BrowserMenus.createMenuItem(floating, MibBrowserUtil.getString("Request Long-term License"), null);
            item.addActionListener(new LicenseDialogListener(LicenseRequestMode.REQUEST_LONG_TERM_LICENSE));
            item = BrowserMenus.createMenuItem(floating, MibBrowserUtil.getString("Revoke Floating License"), null);
            item.addActionListener(new LicenseDialogListener(LicenseRequestMode.REVOKE_LICENSE));
        }
        helpMenu.addSeparator();
        // JMenu.add(Action) builds the menu item from the action's own properties, so this entry's
        // text comes from ShowAboutDialogAction.
        helpMenu.add(new ShowAboutDialogAction(AppContext.getFrame()));
    }

    public static JMenuItem createMenuItem(JMenu parent, String text) {
        return parent.add(BrowserMenus.createMenuItem(text));
    }

    /**
     * Builds an item without an icon. The popup and the operation entries use this variant. Text
     * is localized through MibBrowserUtil.getString and aligned left (SwingConstants 2).
     */
    public static JMenuItem createMenuItem(String text) {
        String menuText = MibBrowserUtil.getString(text);
        JMenuItem menuItem = new JMenuItem(menuText);
        menuItem.setHorizontalAlignment(2);
        menuItem.setHorizontalTextPosition(4);
        return menuItem;
    }

    public static JMenuItem createMenuItem(JMenu parent, String text, String iconFileName) {
        return parent.add(BrowserMenus.createMenuItem(text, iconFileName));
    }

    /**
     * When no icon file is named, a blank 16x16 icon is set instead. Items with and without icons
     * then keep their text in the same column. The value 4 places the text to the right of the
     * icon.
     */
    public static JMenuItem createMenuItem(String text, String iconFileName) {
        String menuText = MibBrowserUtil.getString(text);
        JMenuItem menuItem = new JMenuItem(menuText);
        if (iconFileName != null) {
            Icon icon = MibBrowserUtil.getImage(iconFileName);
            menuItem.setIcon(icon);
        } else {
            menuItem.setIcon(new SizedBlankIcon(16, 16));
        }
        menuItem.setHorizontalTextPosition(4);
        menuItem.setHorizontalAlignment(2);
        return menuItem;
    }

    /**
     * Opens the options dialog at 750x550, centered on the application frame, or on the screen
     * when there is no frame.
     */
    static void showLargeDialog() {
        OptionsDialog dialog;
        dialog = new OptionsDialog(AppContext.getFrame(), true);
        boolean bl = Features.isSuppressed();
        dialog.setSize(new Dimension(750, 550));
        Frame parentFrame = AppContext.getFrame();
        if (parentFrame != null) {
            SwingUtils.centerOnFrame(parentFrame, dialog);
            // With bl true, the dialog is centered on the frame and then re-centered on the
            // screen, so the screen position is the one that stays.
            if (bl) {
                SwingUtils.centerOnScreen(dialog);
            }
        } else {
            SwingUtils.centerOnScreen(dialog);
        }
        dialog.setVisible(true);
    }

    /**
     * A new BookmarkStore is read on each call, so the dialog shows the bookmarks as stored at
     * that moment.
     */
    static void showManageBookmarksDialog() {
        List bookmarks = new BookmarkStore().getBookmarks();
        BookmarksDialog dialog = new BookmarksDialog(AppContext.getFrame(), MibBrowserUtil.getString(" Manage Bookmarks"), bookmarks, AppContext.isDialog());
        SwingUtils.centerOnFrame(AppContext.getFrame(), dialog);
        dialog.setVisible(true);
    }

    /**
     * Opens the edit dialog for a new bookmark, centered on the application frame.
     */
    static void showBookmarkOidDialog() {
        BookmarkEditDialog dialog = new BookmarkEditDialog(AppContext.getFrame(), MibBrowserUtil.getString("Bookmark OID"), AppContext.isDialog());
        SwingUtils.centerOnFrame(AppContext.getFrame(), dialog);
        dialog.setVisible(true);
    }

    /**
     * Shows the shared trap receiver panel. When the panel already has a parent, it is only
     * selected. Otherwise it is added as a tab, selected, and the receiver is started.
     */
    public static void showTrapReceiver() {
        boolean bl = Features.isSuppressed();
        try {
            MainTabbedPane tabbedPane = AgentPropertiesStore.getMainTabbedPane();
            TrapReceiverPanel panel = TrapReceiverPanel.getInstance(AppContext.getFrame());
            if (panel.getParent() != null) {
                tabbedPane.setSelectedComponent(panel);
                // With bl true, the method does not return here. The panel is then added again and
                // startTrapReceiver runs even though the tab already existed.
                if (!bl) return;
            }
            tabbedPane.addTab(panel.getTitle(), panel, panel.getCloseListener());
            tabbedPane.setSelectedComponent(panel);
            TrapReceiverPanel.startTrapReceiver();
            return;
        }
        catch (Exception e) {
            Log.error(e);
        }
    }

    /**
     * Passes the trap straight to the static TrapReceiverPanel.addTrap. No panel or tab is created
     * here.
     */
    public static void addTrap(ReceivedTrap trap) {
        TrapReceiverPanel.addTrap(trap);
    }
}
