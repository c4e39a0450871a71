/*
 * Builds the trap receiver's menu bar with Operations, Tools and Database menus, and wires each
 * item to its own action listener. The start and stop items are static and shared by every
 * instance, and the static helpers treat the start item's enabled state as the receiver's running
 * flag. addTrapRule turns the selected trap-table row into a prefilled rule, shows the rule
 * editor, and saves any rule the editor returns. Each keyboard shortcut uses Command on macOS and
 * Control elsewhere.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.traprule.RuleEditDialog;
import com.fenbetix.app.mibbrowser.traprule.RuleStore;
import com.fenbetix.app.mibbrowser.traprule.TrapFilter;
import com.fenbetix.app.mibbrowser.traprule.TrapRule;
import com.fenbetix.protocol.snmp.SnmpTrap;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.VarBindContainer;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.SwingUtils;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Menu bar of the trap receiver.
 */
@SuppressWarnings("rawtypes")
public class TrapReceiverManager extends JMenuBar {

    /**
     * Created when the class loads and shared by all instances, so enabling or disabling them
     * through the static methods affects every menu bar that holds them.
     */
    private static JMenuItem _startTrapdMenuItem = BrowserMenus.createMenuItem("Start Trap Receiver", "start.gif");
    private static JMenuItem _stopTrapdMenuItem = BrowserMenus.createMenuItem("Stop Trap Receiver", "stop.gif");

    private JMenu _toolsMenu;

    public TrapReceiverManager() {

        setBorderPainted(false);
        // Client property that the JGoodies look and feel reads to draw the bar in header style.
        putClientProperty("jgoodies.headerStyle", Boolean.TRUE);

        JMenu menu = add(new JMenu(MibBrowserUtil.getString("Operations  ")));
        menu.add(_startTrapdMenuItem);
        menu.add(_stopTrapdMenuItem);
        setupStartTrapdItem();
        setupStopTrapdItem();

        // Kept in a field so that getToolsMenu can hand the Tools menu to other code.
        _toolsMenu = new JMenu(MibBrowserUtil.getString("Tools"));
        menu = add(_toolsMenu);
        JMenuItem addTrapRuleMenuItem = BrowserMenus.createMenuItem(menu, "Add Trap Rule");
        JMenuItem trapRulesMenuItem = BrowserMenus.createMenuItem(menu, "Manage Rules");
        menu.add(addTrapRuleMenuItem);
        menu.add(trapRulesMenuItem);
        menu.add(new JSeparator());
        addTrapRuleMenuItem.addActionListener(new CreateRuleListener(this));
        trapRulesMenuItem.addActionListener(new ShowRulesListener(this));

        JMenuItem clearTableMenuItem = BrowserMenus.createMenuItem(menu, "Clear Table");
        JMenuItem exportToCSVMenuItem = BrowserMenus.createMenuItem(menu, "Export Table to CSV");
        exportToCSVMenuItem.addActionListener(new TrapTableCsvExport());
        menu.add(new JSeparator());
        JMenuItem filterMenuItem = BrowserMenus.createMenuItem(menu, "Filter");
        JMenuItem optionsMenuItem = BrowserMenus.createMenuItem(menu, "Options", "settings.png");

        setupClearTableItem(clearTableMenuItem);
        setupFilterItem(filterMenuItem);
        setupOptionsItem(optionsMenuItem);

        menu = add(new JMenu(MibBrowserUtil.getString("Database")));
        JMenuItem importTrapsMenuItem = BrowserMenus.createMenuItem(menu, "Import Historical Traps");
        JMenuItem deleteTrapsMenuItem = BrowserMenus.createMenuItem(menu, "Delete Historical Traps");

        setupImportItem(importTrapsMenuItem);
        setupDeleteItem(deleteTrapsMenuItem);
    }

    /**
     * Static, so any trap table can use it; the table's model must be a TrapTableModel, or the
     * cast throws ClassCastException.
     */
    public static void addTrapRule(JTable table) {
        int selectedRow = table.getSelectedRow();
        TrapTableModel model = (TrapTableModel) table.getModel();
        TrapRule rule = null;
        // With no valid selection the rule stays null, and the editor opens with no prefilled
        // conditions.
        if (selectedRow >= 0 && selectedRow < model.getRowCount()) {
            ReceivedTrap trap = model.getTrap(selectedRow);
            rule = new TrapRule();
            TrapFilter cond = new TrapFilter();
            String snmpTrapOid = null;
            VarBindContainer vbs = trap.getTrap();

            // The trap must be either an SnmpTrap or an SnmpV1Trap; a v1 trap is converted to v2
            // form so that both kinds yield a snmpTrapOID.
            if (vbs instanceof SnmpTrap)
                snmpTrapOid = ((SnmpTrap) vbs).getSnmpTrapOID().toString();
            else
                snmpTrapOid = ((SnmpV1Trap) vbs).toV2Trap().getSnmpTrapOID().toString();
            cond.setTrapOID(snmpTrapOid);

            Vector v = new Vector();
            // A source IP list is set only when the trap carries an address; otherwise the
            // condition gets only the trap OID.
            if (trap.getIpAddress() != null) {
                v.add(trap.getIpAddress());
                cond.setSourceIPs(v);
            }
            rule.setConditions(cond);
        }
        RuleEditDialog dlg = new RuleEditDialog(AppContext.getFrame(), rule);
        dlg.setSize(780, 630);
        SwingUtils.centerOnFrame(AppContext.getFrame(), dlg);
        dlg.setVisible(true);
        // getRule is read after setVisible returns, and a null result leaves the rule store
        // unchanged.
        rule = dlg.getRule();
        if (rule == null)
            return;

        RuleStore.saveRule(rule);
    }

    public JMenu getToolsMenu() {
        return _toolsMenu;
    }

    public static void enableStartTrapdMenuItem(boolean b) {
        _startTrapdMenuItem.setEnabled(b);
    }

    /**
     * restartTrapReceiver also uses this as its running test: a disabled Start item is taken to
     * mean the receiver is running.
     */
    public static boolean isStartTrapMenuEnabled() {
        return _startTrapdMenuItem.isEnabled();
    }

    public static void enableStopTrapdMenuItem(boolean b) {
        _stopTrapdMenuItem.setEnabled(b);
    }

    public static void startTrapReceiver() {
        TrapReceiverPanel.startTrapReceiver();
    }

    /**
     * Stop trap receiver.
     */
    public static void stopTrapReceiver() {
        // Does nothing when no receiver GUI exists; any exception from close is logged and not
        // passed on.
        try {
            if (TrapReceiverPanel.getTrapdGUI() != null)
                TrapReceiverPanel.getTrapdGUI().close();
        } catch (Exception e) {
            Log.error(e);
        }
    }

    /**
     * restart Trap Receiver.
     */
    public static void restartTrapReceiver() {
        // Only a running receiver is restarted; when Start is enabled, the call does nothing.
        if (!isStartTrapMenuEnabled()) {
            stopTrapReceiver();
            try {
                // Pauses one second between stop and start on the calling thread; an interruption
                // is ignored and the start still happens.
                Thread.sleep(1000);
            } catch (Exception e) { }
            startTrapReceiver();
        }
    }



    private static void setupStartTrapdItem() {
        _startTrapdMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, (AppContext.IS_MAC ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK)));
        _startTrapdMenuItem.addActionListener(new StartReceiverListener());
    }

    private static void setupStopTrapdItem() {
        _stopTrapdMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, (AppContext.IS_MAC ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK)));
        _stopTrapdMenuItem.addActionListener(new StopTrapReceiverListener());
    }

    private static void setupClearTableItem(JMenuItem item) {
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, (AppContext.IS_MAC ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK)));
        item.addActionListener(new ClearTrapTableAction());
    }

    private static void setupImportItem(JMenuItem item) {
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, (AppContext.IS_MAC ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK)));
        item.addActionListener(new ImportHistoricalTrapsAction());
    }

    private static void setupDeleteItem(JMenuItem item) {
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, (AppContext.IS_MAC ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK)));
        item.addActionListener(new DeleteHistoricalTrapsAction());
    }

    private static void setupFilterItem(JMenuItem item) {
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, (AppContext.IS_MAC ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK)));
        item.addActionListener(new ShowFilterFrameAction());
    }

    private static void setupOptionsItem(JMenuItem item) {
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, (AppContext.IS_MAC ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK)));
        item.addActionListener(new OpenSettingsFrameAction());
    }

}
