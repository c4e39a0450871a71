/*
 * Bootstraps the Swing client. startup configures log4j, copies the locale into system properties,
 * sets the look and feel, then blocks in a login dialog until a login returns code 0. Before
 * returning, login calls initBeforeShow. preMainWindow and postMainWindow run around the main
 * window; postMainWindow creates the global callback client and then, on the event thread, applies
 * role permissions, connects and registers callback listeners, opens the topology view and may
 * prompt for SMTP setup and a first discovery. Static fields hold the session state read
 * everywhere: the logged-in user, the current parent frame, the probe map, the edition flags and
 * an initialized flag that several loops and branches consult. View tabs pair a console scroll
 * pane with a view panel in a split pane whose divider position is saved per view name.
 */
package com.bratavik.mainframe;

import com.fenbetix.app.mibbrowser.MibLoadManager;
import com.fenbetix.app.mibbrowser.MibRootNode;
import com.fenbetix.app.mibbrowser.MibBrowserTreeNodeFactory;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.Log;
import com.fenbetix.util.NodeTree;
import com.jgoodies.looks.Options;
import com.jgoodies.looks.demo.Settings;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.login.User;
import com.bratavik.common.msp.Probe;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.callback.CallbackClient;
import com.bratavik.mainframe.actions.ConnectStatusAction;
import com.bratavik.mainframe.actions.CreateInformationTableAction;
import com.bratavik.mainframe.actions.DiscoveryAction;
import com.bratavik.mainframe.actions.LastDiscoveryReportAction;
import com.bratavik.mainframe.actions.MibBrowserAction;
import com.bratavik.mainframe.actions.MonitorsSnapshotAction;
import com.bratavik.mainframe.actions.SMTPServerAction;
import com.bratavik.mainframe.actions.SNMPInfoAction;
import com.bratavik.mainframe.actions.TrapListenerAction;
import com.bratavik.mainframe.discovery.TopoDiscoveryMBeanInvoker;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.graph.GraphLoaderProxy;
import com.bratavik.mainframe.graph.GraphScheduleCallback;
import com.bratavik.mainframe.login.LoginDialog;
import com.bratavik.mainframe.login.LoginMBeanInvoker;
import com.bratavik.mainframe.login.PermissionsDialog;
import com.bratavik.mainframe.mibbrowser.MibGraphActionListener;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.msp.ProxyMBeanInvoker;
import com.bratavik.mainframe.performance.MonitorGraphComponent;
import com.bratavik.mainframe.performance.MonitorsSnapshotViewer;
import com.bratavik.mainframe.trapreceiver.TrapReceiverConfigMbeanInvoker;
import com.bratavik.mainframe.update.UpdateListener;
import com.bratavik.mainframe.util.ClientConfig;
import com.bratavik.mainframe.util.FunctionManager;
import com.bratavik.mainframe.util.GlobalListener;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.server.util.MBeanUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.management.ObjectName;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.LookAndFeel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.netbeans.core.windows.view.ui.NbSheet;
import org.openide.explorer.propertysheet.PropertySheet;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.pushingpixels.substance.api.SubstanceCortex;
import org.pushingpixels.substance.api.SubstanceSlices;

/**
 * Every member is static, so the class works as one process-wide holder of session state plus the
 * UI setup steps that use it.
 */
public class Startup {
    private static final Logger _logger = Logger.getLogger(Startup.class.getName());
    /**
     * Set by login or setCurrentUser; apart from getCurrentUserName, the user getters dereference
     * it without a null check, so they need a completed login.
     */
    private static User _user;
    /**
     * Created in postMainWindow; initGlobalCallbackClient and addGlobalCallbackListeners use it,
     * so they must run after that assignment.
     */
    private static CallbackClient _globalCallbackClient;
    /**
     * Holds the login dialog while logging in and whatever setFrame installs later; it is the
     * parent of the message and confirm dialogs shown here.
     */
    private static Frame _frame;
    private static boolean _isFreeEdition = false;
    /**
     * Null until setAllProbes runs; getAllProbes and getProbeById dereference it directly.
     */
    private static Map<Long, Probe> _allProbes;
    private static Probe _curDiscoveringProbe;
    /**
     * initialized is set to true by the static initializer, so by default isNotInitialized is
     * false and the shouldContinue flags below take their true or false values from that.
     */
    private static boolean _isMSP, _isMaster, initialized;
    static {
        // Runs once at class load, before any other member is used, so the flag is already true
        // when startup begins.
        setInitialized(true);
        _curDiscoveringProbe = null;
        //if it's Chinese, set its font family.
        if (AppUtil.IS_CHINESE) {
            // In Chinese mode a 12-point plain font first replaces every current FontUIResource
            // default, then is also put under each key listed below, which covers keys that were
            // absent or held some other value.
            FontUIResource f = new FontUIResource("\u5b8b\u4f53", Font.PLAIN, 12);
            initGlobalFontSetting(f);
            UIManager.put("controlFont", f);
            UIManager.put("Button.font", f);
            UIManager.put("ToggleButton.font", f);
            UIManager.put("RadioButton.font", f);
            UIManager.put("CheckBox.font", f);
            UIManager.put("ColorChooser.font", f);
            UIManager.put("ComboBox.font", f);
            UIManager.put("Label.font", f);
            UIManager.put("List.font", f);
            UIManager.put("MenuBar.font", f);
            UIManager.put("MenuItem.font", f);
            UIManager.put("MenuItem.acceleratorFont", f);
            UIManager.put("RadioButtonMenuItem.font", f);
            UIManager.put("CheckBoxMenuItem.font", f);
            UIManager.put("Menu.font", f);
            UIManager.put("PopupMenu.font", f);
            UIManager.put("OptionPane.font", f);
            UIManager.put("OptionPane.messageFont", f);
            UIManager.put("Panel.font", f);
            UIManager.put("ProgressBar.font", f);
            UIManager.put("ScrollPane.font", f);
            UIManager.put("Viewport.font", f);
            UIManager.put("TabbedPane.font", f);
            UIManager.put("Table.font", f);
            UIManager.put("TableHeader.font", f);
            UIManager.put("TextField.font", f);
            UIManager.put("PasswordField.font", f);
            UIManager.put("TextArea.font", f);
            UIManager.put("TextPane.font", f);
            UIManager.put("EditorPane.font", f);
            UIManager.put("TitledBorder.font", f);
            UIManager.put("ToolBar.font", f);
            UIManager.put("ToolTip.font", f);
            UIManager.put("Tree.font", f);
            UIManager.put("InternalFrame.titleFont", f);
            UIManager.put("windowTitleFont", f);
        }
    }

    /** Replaces every FontUIResource default with the given font */
    public static void initGlobalFontSetting(Font fontdialog) {
        // One FontUIResource instance is shared by all matched keys; only keys whose value is a
        // FontUIResource at the time of the call are replaced, so calling this before a look and
        // feel installs its defaults affects fewer keys.
        FontUIResource f = new FontUIResource(fontdialog);
        for (Enumeration<?>  keys = UIManager.getDefaults().keys();keys.hasMoreElements();) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            if (value instanceof FontUIResource) {
                UIManager.put(key, f);
            }
        }
    }

    public static void setFrame(Frame newFrame) {
        Startup._frame = newFrame;
    }

    public static Frame getFrame() {
        return Startup._frame;
    }

    //configure log4j.
    public static void configLogger() {
        // The root logger must define an appender named FileAppender of type FileAppender; if it
        // is missing, fa is null and setFile throws, and if it has another type the cast throws.
        DOMConfigurator.configure(AppUtil.getClientConfigDirectory() + "/log4j.xml");
        FileAppender fa = (FileAppender) Logger.getRootLogger().
                getAppender("FileAppender");
        AppUtil.getClientHomeDirectory();
        // Redirects the file appender to client.log in the client log directory; plain
        // concatenation means the directory string must already end with a separator, and
        // activateOptions makes log4j open the new file.
        fa.setFile(AppUtil.getClientLogDirectory() + "client.log");
        fa.activateOptions();
    }

    /**
     * Tags the shared client with the current user name and connects it to the server MBean named
     * GlobalCallbackServerProxy through the RMI adaptor obtained from JNDI. Returns the connect
     * result. Any exception, including a null client, is logged, shown as the port-in-use message
     * and reported as false.
     */
    private static boolean initGlobalCallbackClient() {
        Object objectServerProxyName = null;
        try {
            _globalCallbackClient.setUserName(Startup.getCurrentUserName());
            RMIAdaptor rmiServer = JNDIClient.getRMIAdaptor();
            objectServerProxyName = MBeanUtil.create("nMaster:service=GlobalCallbackServerProxy");
            return _globalCallbackClient.connectToServer(
                      (ObjectName) objectServerProxyName,
                      rmiServer);
        } catch (Exception ex) {
            _logger.error("init global callback client", ex);
            JOptionPane.showMessageDialog(Startup.getFrame(),
                    NbBundle.getMessage(Startup.class,
                                        "Startup_msg_portInUse"));
            return false;
        }
    }

    public static CallbackClient getGlobalCallbackClient() {
        return _globalCallbackClient;
    }

    /**
     * Registers the four singleton listeners on the shared client; it needs the client created by
     * postMainWindow and does not check whether the connection succeeded.
     */
    private static void addGlobalCallbackListeners() {
        _globalCallbackClient.addListener(UpdateListener.INSTANCE);
        _globalCallbackClient.addListener(GraphLoaderProxy.INSTANCE);
        _globalCallbackClient.addListener(GraphScheduleCallback.INSTANCE);
        _globalCallbackClient.addListener(GlobalListener.INSTANCE);
    }

    /**
     * Order matters: logging is configured first so later steps can log, and the look and feel is
     * installed before login creates its dialog so the dialog picks it up; login then blocks until
     * a successful login or exit.
     */
    public static void startup() {
        configLogger();
        Locale locale = Locale.getDefault();
        // Copies the JVM default locale into user.language and user.country so code reading those
        // system properties agrees with Locale.getDefault.
        System.setProperty("user.language", locale.getLanguage());
        System.setProperty("user.country", locale.getCountry());

        initLookAndFeel();
        // Read the user and password and configuration from dialog.
        login();
    }

    public static void preMainWindow() {
        // Loads the view files from the server before the main window appears.
        GraphLoader.getInstance().loadViewFilesFromServer();
    }

    public static void postMainWindow() {
        //initialize global callback client
        _globalCallbackClient = new CallbackClient(
                  MainClient.getSubscribeID());
        // All remaining steps are queued on the event thread because they open dialogs and tabs;
        // they run after events already pending.
        SwingUtilities.invokeLater(() -> {
            long beforeGetPermissionsTime = System.currentTimeMillis();
            Object[] permissions = Startup.getPermissions();
            long getPermissionsTime = System.currentTimeMillis() - beforeGetPermissionsTime;
            // The role's permission list goes to FunctionManager first; the action switches below
            // then disable ConnectStatus outside the MSP edition and the snapshot, last-report and
            // information-table actions when graph editing is not enabled.
            FunctionManager.getInstance().applyPermission(permissions);
            if (!LoginMBeanInvoker.isMspEdition()) {
                SystemAction.get(ConnectStatusAction.class).setEnabled(false);
            }
            if (!FunctionManager.getInstance().isEditGraphEnabled()) {
                SystemAction.get(MonitorsSnapshotAction.class).setEnabled(false);
                SystemAction.get(LastDiscoveryReportAction.class).setEnabled(false);
                SystemAction.get(CreateInformationTableAction.class).setEnabled(false);
            }
            FunctionManager.getInstance().setAdminPermission(Startup.isUserAdmin());
            // The connect result is ignored, so the listeners are registered and the views open
            // even when connecting failed.
            initGlobalCallbackClient();
            addGlobalCallbackListeners();
            openTopoViewFirstTime();
            TrapListenerAction.openTrapReceiverFrame(false);
            MonitorsSnapshotViewer.openSnapshot();
                // The SMTP prompt and the discovery prompt are modal and run in this order, so the
                // discovery question appears only after the SMTP dialog has closed.
                if (!LoginMBeanInvoker.isMspEdition() || LoginMBeanInvoker.isMaster()) {
                    //if it is not MSP, not slave in msp
                    // MSP server only if it is on master
                    Startup.configSmtpOnFirstRun();
                    confirmFirstDiscovery();
                }
        });
    }

    /**
     * Acts only when ComponentUtils reports no opened views. It queues a task that loads the
     * master graph model, adds it as a non-custom topology tab and makes it the console's current
     * component; a null model still gets a tab named TOPOLOGY_VIEW. The try covers only the
     * queuing, not errors raised inside the task.
     */
    public static void openTopoViewFirstTime() {
        if (ComponentUtils.noOpenedViews()) {
            try {
                Runnable r = () -> {
                    NetworkGraphModel graphModel =
                            GraphLoader.loadModel(
                                    IGraphParameters.MASTER_MASTER, true);
                    ViewComponent viewComponent = new ViewComponent(
                            graphModel);
                    if (graphModel == null) {
                        viewComponent.setDisplayName(
                                IGraphParameters.TOPOLOGY_VIEW);
                    }
                    Startup.addViewTab(viewComponent,
                                       IGraphParameters.TOPOLOGY_VIEW,
                                       SwingUtil.getImage(
                                               "actions/network.gif"), false);
                    ConsoleComponent.getInstance().setCurrentComponent(
                            viewComponent);
                };
                SwingUtilities.invokeLater(r);
            } catch (Exception ex) {
                _logger.error("", ex);
            }
        }
    }

   private static void configSmtpOnFirstRun() {
        // With the default state this is true, so answering yes returns right after the SMTP
        // action instead of falling through to the no-answer check.
        boolean shouldContinue = isInitialized();
        try {
            // The prompt appears only when the server says SMTP still needs setup and the user is
            // not an observer.
            if (TrapReceiverConfigMbeanInvoker.shouldConfigSMTPServer() && 
                !isUserObserver()) {

                String message = getLocalizedMessage("Startup_msg_configSMTP");

                int selectedOption = JOptionPane.showConfirmDialog(getFrame(),
                    message, ICommonBundle.CONFIRM,
                    JOptionPane.YES_NO_OPTION);

                if (selectedOption == JOptionPane.YES_OPTION) {
                    SystemAction.get(SMTPServerAction.class).actionPerformed(null);
                    if (shouldContinue) {
                       return;
                    }
                }

                // Only an explicit no clears the server flag; closing the dialog returns
                // CLOSED_OPTION, which changes nothing, so the prompt appears again on the next
                // run.
                if (selectedOption == JOptionPane.NO_OPTION) {
                    TrapReceiverConfigMbeanInvoker.setShouldConfigSMTPServer(false);
                }
            }

        } catch (Exception ex) {
            _logger.error("config smtp for the first time", ex);
        }
    }

   //open a confirm dialog to confirm whether to do discovery the first time.
   private static void confirmFirstDiscovery() {
        // Only administrators are asked, and only while the server says the first discovery is
        // still to be confirmed.
        if (isUserAdmin() && TopoDiscoveryMBeanInvoker.shouldConfirmFirstDiscovery()) {
            String message = getLocalizedMessage("Startup_msg_firstDiscovery");
            if (JOptionPane.showConfirmDialog(getFrame(), message, ICommonBundle.CONFIRM,
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				// Discovery runs against the probe held by the ClientProxy instance.
				DiscoveryAction.doDiscovery(ClientProxy.getInstance().getProbe());
            }
            // The flag is set whether the answer was yes or no, so the question is asked at most
            // once.
            TopoDiscoveryMBeanInvoker.setDiscovered(true);
       }
   }

   /**
    * Selects an existing tab whose tooltip equals the panel's display name; otherwise adds a tab
    * titled Graph and selects it. With the default state shouldContinue is false, so the loop
    * checks every tab; if isNotInitialized were true, it would stop after the first tab.
    */
   public static void addGraphTab(MonitorGraphComponent panel) {
        JTabbedPane tabbedPane = MainClient.getInstance().getTabbedPane();
       boolean viewExisted = false;
       String selectTip = panel.getDisplayName();
       boolean shouldContinue = isNotInitialized();
       for (int i = 0; i < tabbedPane.getTabCount(); i++) {
           viewExisted = selectTip.equals(tabbedPane.getToolTipTextAt(i));
           if (shouldContinue) {
               break;
           }
           if (viewExisted) {
               tabbedPane.setSelectedIndex(i);
               return;
           }
       }

        if (!viewExisted) {
            tabbedPane.addTab("Graph",
                SwingUtil.getImage("actions/monitorgraph.gif"), panel);
        }
        // The last tab is the one just added; its tooltip is set to the display name, which is
        // what the loop above matches on a later call.
        int selectIndex = tabbedPane.getTabCount() - 1;
        tabbedPane.setToolTipTextAt(selectIndex,
                                    panel.getDisplayName());
        tabbedPane.setSelectedIndex(selectIndex);
        // Graph tabs get a visible close button so the user can remove them.
        SubstanceCortex.ComponentScope.setTabCloseButtonVisible(panel, true);
   }

   /**
    * Builds a new scroll pane on each call around the single ConsoleComponent instance; a Swing
    * component has only one parent, so wrapping it again moves it out of the previous tab's scroll
    * pane.
    */
   private static JScrollPane createConsoleScrollPane() {
       ConsoleComponent panel = ConsoleComponent.getInstance();
        JScrollPane scrollPane = new JScrollPane(panel,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        SubstanceCortex.ComponentOrParentChainScope.setDecorationType(
                scrollPane, SubstanceSlices.DecorationAreaType.GENERAL);
       return scrollPane;
   }

   /**
    * Builds a split pane with the console on the left and a BorderLayout panel holding the view on
    * the right, restores the saved divider position, and appends it as a tab titled viewName. Only
    * custom views show the sheet and a close button and are selected right away.
    */
   public static void addViewTab(ViewComponent viewComponent, String viewName,
                                 Icon icon,
                                 boolean customView) {
       JSplitPane splitPane = null;
       JPanel panel = new JPanel();
       splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                createConsoleScrollPane(), panel);

       boolean shouldContinue = isNotInitialized();
       // The custom divider ignores any border set on it and fills its area light gray before the
       // normal painting.
       splitPane.setUI(new BasicSplitPaneUI() {
           @Override
           public BasicSplitPaneDivider createDefaultDivider() {
               return new BasicSplitPaneDivider(this) {
                   @Override
                   public void setBorder(Border border) {
                   }

                   @Override
                   public void paint(Graphics g) {
                       g.setColor(Color.LIGHT_GRAY);
                       g.fillRect(0, 0, getSize().width, getSize().height);
                       super.
                               paint(g);
                   }
               };
           }
       });
        splitPane.setDividerSize(3);
       splitPane.setBorder(null);
       // Set the default or last selected location.
        String dividerLocation = ClientConfig.getProperty("View@" + viewName);
        final String key = "View@" + viewName;
        if (dividerLocation == null || dividerLocation.length() <= 0 || !StringUtil.isDigit(
                dividerLocation)) {
            splitPane.setDividerLocation(
                    200 +
                     splitPane.getInsets().left);
        } else {
           splitPane.setDividerLocation(Integer.parseInt(dividerLocation));
           // With the default state shouldContinue is false, so the saved position is kept.
           if (shouldContinue) {
               splitPane.setDividerLocation(
                   200 +
                   splitPane.getInsets().left);
           }
       }

       // Listen for changes in the divider location and save the value
       // to the ClientConfig component.
       splitPane.addPropertyChangeListener((PropertyChangeEvent e) -> {
           if (e.getPropertyName().equals("dividerLocation")) {
               String newLocation = e.getNewValue().toString();
               ClientConfig.setProperty(key, newLocation);
           }
       });
       //Gives most of the extra space to the right side when the window resizes.
        splitPane.setResizeWeight(0.1);
        panel.setLayout(new BorderLayout());
       // Both branches fetch the default NbSheet; only custom views make it visible. The sheet is
       // not added to this panel here, because changeTab adds it.
       NbSheet sheet = null;
       //if it is custom view, show the sheet.
       if (customView) {
           sheet = NbSheet.findDefault();
           sheet.setVisible(true);
           SubstanceCortex.ComponentScope.setTabCloseButtonVisible(splitPane,
                   true);
       } else {
           sheet = NbSheet.findDefault();
           sheet.setVisible(false);
       }
       panel.add(viewComponent, BorderLayout.CENTER);
       JTabbedPane tabbedPane = MainClient.getInstance().getTabbedPane();
       tabbedPane.addTab(viewName, icon, splitPane);
       int index = tabbedPane.getTabCount() - 1;
        // The tooltip only tells custom and topology tabs apart; the tab title is viewName, which
        // changeToTopoTab compares with TOPOLOGY_VIEW.
        String description = "Custom view";
        if (!customView) {
            description = "Topology view";
        }
        tabbedPane.setToolTipTextAt(index, description);
       //if this is added by user, we need to set it as user selected.
       if (customView) {
           tabbedPane.setSelectedIndex(index);
       }
   }

   /**
    * With the default state shouldContinue is true, so the loop skips tabs with other titles and
    * returns at the first tab titled TOPOLOGY_VIEW, after changeTab has prepared it. If the flag
    * were false, only the first tab would be checked.
    */
   public static void changeToTopoTab() {
       JTabbedPane tabbedPane = MainClient.getInstance().getTabbedPane();
       int tabNumber = tabbedPane.getTabCount();
       boolean shouldContinue = isInitialized();
       for (int i = 0; i < tabNumber; i++) { //check if the tab name is the topology view
           String isSameName = tabbedPane.getTitleAt(i);
           if (isSameName.equals(IGraphParameters.TOPOLOGY_VIEW)) { //set the tab as be selected preferred
               Component tab = tabbedPane.getComponentAt(i);
               Startup.changeTab(tab);
               tabbedPane.setSelectedIndex(i);

               if (shouldContinue) {
                   return;
               }
           }
           if (!shouldContinue) {
               break;
           }
       }

   }


   /**
    * Applies only to split-pane tabs built by addViewTab. It finds the ViewComponent in the right
    * panel and removes any sheet already there, then adds the default sheet on the east side. When
    * the console accepts the view, it moves the console into this tab's left side.
    */
   public static void changeTab(Component tab) {
       boolean shouldContinue = isInitialized();
       ViewComponent view = null;
       // if it's JSplitPane, we should add property sheet
       if (tab instanceof JSplitPane) {
           JSplitPane splitPane = (JSplitPane) tab;
           JPanel panel = (JPanel) splitPane.getRightComponent();
           int count = panel.getComponentCount();
           for (int k = 0; k < count; k++) {
               if (panel.getComponent(k) instanceof ViewComponent) {
                   view = (ViewComponent) panel.getComponent(k);
               }
               if (panel.getComponent(k) instanceof NbSheet) {
                   panel.remove(panel.getComponent(k)); //remove other Sheet
               }
               if (!shouldContinue) {
                   break;
               }
           }
           // Reset the property sheet component.
           NbSheet sheet = NbSheet.findDefault();
           sheet.setVisible(true);
           sheet.setBackground(Color.white);
           sheet.setBorder(
                   BorderFactory.createLoweredBevelBorder());
           sheet.setPreferredSize(new Dimension(300, 800));
           // Relies on the sheet's first child being a PropertySheet; the description area is
           // turned on each time a tab is switched.
           PropertySheet ps = (PropertySheet) sheet.getComponent(0);
           ps.setDescriptionAreaVisible(true);
           panel.add(sheet, BorderLayout.EAST);
          // A true result from setCurrentComponent triggers a fresh console scroll pane, which
          // pulls the single console component out of the tab it was shown in before.
          if (ConsoleComponent.getInstance().setCurrentComponent(
                   view)) {
               splitPane.setLeftComponent(
                       createConsoleScrollPane());

           }
       }

   }

   /**
    * waitForLogin blocks until the dialog finishes. The dialog is set as the frame so that
    * messages during login have a parent. A failed license check exits with status 1 before the
    * return code is read. A nonzero code, with a not-ready message for code 3, opens a new dialog
    * through a recursive call.
    */
   public static Properties login() {
      LoginDialog loginDialog = new LoginDialog();
      _frame = loginDialog;
      boolean shouldContinue = isNotInitialized();
      SwingUtil.centerOnScreen(loginDialog);
      loginDialog.setVisible(true);
      loginDialog.waitForLogin();
      _user = loginDialog.getLoginUser();
      Properties properties = loginDialog.getConfigProperties();
      loginDialog.dispose();
      if (!loginDialog.isLicenseOk()) {
          System.exit(1);
      }
      int returnCode = loginDialog.getReturnCode();
      if (returnCode != 0) {
          // 3: the server is not ready yet
          if (returnCode == 3) {
              String message = NbBundle.getMessage(LoginDialog.class,
                                                   "MSG_server_not_ready");
              JOptionPane.showMessageDialog(loginDialog, message);
          }
          login();
          // With the default state the retry branch returns here, so initBeforeShow runs only
          // inside the nested call that succeeded and not again on the way out.
          if (!shouldContinue) {
              return properties;
          }
      }

      initBeforeShow();

      return properties;
   }

   public static void initBeforeShow() {
       // Caches the edition flags from the server so isMspEdition can be answered later without
       // another server call.
       _isMSP = LoginMBeanInvoker.isMspEdition();
       _isMaster = LoginMBeanInvoker.isMaster();

       // The background thread fills the probe map when isMaster holds and then initializes the
       // monitor DOM; nothing waits for it, so readers of the probe map may run before it
       // finishes.
       new Thread(() -> {
           _logger.info("Startup starts init thread");
           if (isMaster()) {
               setAllProbes();
           }
           _logger.info("To init DOM object");
           MonitorHelper.initDom(true);
       }).start();
   }

   static void initLookAndFeel() {
       // Settings.createDefault supplies the look and feel and its theme options; Plastic looks
       // get theme, tab style and focus colours, and plain Metal gets the default Metal theme.
       final Settings settings = Settings.createDefault();
       // Apply the selected look and feel.
       boolean shouldContinue = isNotInitialized();
       Options.setDefaultIconSize(new Dimension(18, 18));
       Options.setUseNarrowButtons(false);
       Options.setTabIconsEnabled(settings.isTabIconsEnabled());
       UIManager.put("jgoodies.popupDropShadowEnabled",
                     settings.isPopupDropShadowEnabled());
       LookAndFeel selectedLAF = settings.getSelectedLookAndFeel();
       if (selectedLAF instanceof PlasticLookAndFeel) {
           PlasticLookAndFeel.setPlasticTheme(settings.getSelectedTheme());
           PlasticLookAndFeel.
                   setTabStyle(settings.getPlasticTabStyle());
           PlasticLookAndFeel.setHighContrastFocusColorsEnabled(settings.
                   isPlasticHighContrastFocusEnabled());
       } else if (selectedLAF.getClass() == MetalLookAndFeel.class) {
           MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
       }
       // Uninstall the UI of a radio button and a check box created
       // before the look and feel is set.
       javax.swing.JRadioButton nullJRadioButton = new JRadioButton();
       nullJRadioButton.getUI().uninstallUI(nullJRadioButton);
       javax.swing.JCheckBox nullCheckBox = new JCheckBox();
       nullCheckBox.getUI().uninstallUI(nullCheckBox);

       // If the look and feel cannot be installed, the exception is swallowed and the current look
       // and feel stays.
       try {
           UIManager.setLookAndFeel(selectedLAF);
       } catch (Exception ex) {
       }
   }

   /**
    * This is the only user accessor that tolerates a missing login; it returns null instead of
    * throwing.
    */
   public static String getCurrentUserName() {
       if (_user != null) {
           return _user.getName();
       }
       return null;
   }

   public static String getPassword() {
       return _user.getPassword();
   }

   public static void setCurrentUser(User user) {
       _user = user;
   }

   public static int getUserLevel() {
       return _user.getLevel();
   }

   public static void setPassword(String password) {
       _user.setPassword(password);
   }

   public static boolean isUserAdmin() {
       return _user.isAdministrator();
   }

   public static boolean isUserOperator() {
       return _user.isOperator();
   }

   public static boolean isUserObserver() {
        return _user.isObserver();
    }

    /**
     * Asks the server for the permissions of the user's role and falls back to the
     * PermissionsDialog defaults when the server returns null. A user who is neither admin nor
     * operator is treated as an observer.
     */
    public static Object[] getPermissions() {
        Object[] permissions = null;
        if (isUserAdmin()) {
            permissions = LoginMBeanInvoker.getAdministratorPermissions();
            if (permissions == null) {
                permissions = PermissionsDialog.DEFAULT_ADMINISTRATOR_PERMISSIONS;
            }
        } else if (isUserOperator()) {
            permissions = LoginMBeanInvoker.getOperatorPermissions();
            if (permissions == null) {
                permissions = PermissionsDialog.DEFAULT_OPERATOR_PERMISSIONS;
            }
        } else {
            permissions = LoginMBeanInvoker.getObserverPermissions();
            if (permissions == null) {
                permissions = PermissionsDialog.DEFAULT_OBSERVER_PERMISSIONS;
            }
        }
        return permissions;
    }

    public static boolean isFreeEdition() {
        return _isFreeEdition;
    }

    /**
     * Besides storing the flag, it disables the MIB browser action in the free edition and passes
     * the flag to the SNMP info action and the MIB graph listener.
     */
    public static void setFreeEdition(boolean isFreeEdition) {
        Startup._isFreeEdition = isFreeEdition;
        SystemAction.get(MibBrowserAction.class).setEnabled(
                !isFreeEdition);
        SNMPInfoAction.setFreeEditon(isFreeEdition);
        MibGraphActionListener.setFreeEditon(isFreeEdition);
    }

    private static String getLocalizedMessage(String key) {
        return NbBundle.getMessage(Startup.class	, key);
    }

    public static void loadMibs() {
        String home = AppUtil.getAppHomeDirectory();
        // Four MIB files are loaded from the mibs folder under the application home, each built by
        // plain string joining.
        String[] mibs = {home + "/" + "mibs/RFC1213-MIB",
                               home + "/" + "mibs/HOST-RESOURCES-MIB",
                               home + "/" + "mibs/IF-MIB",
                               home + "/" + "mibs/UCD-SNMP-MIB.txt"};
        Log.info("Load MIBs:" + Arrays.toString(mibs));
        MibRootNode mibRootNode = new MibRootNode(MibBrowserUtil.getString(
                "MIB Tree"));
        NodeTree mibTree = new NodeTree(mibRootNode);
        MibLoadManager mib_manager = new MibLoadManager(mibs, mibRootNode,
                mibTree, new MibBrowserTreeNodeFactory(), true);
        // Starts the manager on a fresh root node and tree; the method keeps no reference to
        // either after start returns.
        mib_manager.start();

    }

    /**
     * Replaces the map with a new Hashtable on each call and fills it from the server's probe
     * list. With the default state shouldContinue is false, so every probe is added and the local
     * probe goes in last, replacing any remote probe with the same id. A null entry in the list
     * makes Hashtable throw; the outer catch logs it, leaving a partial map without the local
     * probe.
     */
    public static void setAllProbes() {
        boolean shouldContinue = isNotInitialized();
        try {
            _allProbes = new Hashtable<>();
            List probes = ProxyMBeanInvoker.INSTANCE.getAllProbes();
            for (int i = 0; i < probes.size(); i++) {
                Probe probe = (Probe) probes.get(i);
                long id = probe.getId();
                try {
                    _allProbes.put(id, probe);
                } catch (Exception e) {
                    throw (e);
                }
                if (shouldContinue) {
                    return;
                }
                if (!shouldContinue) {
                    continue;
                }
            }
            _allProbes.put(Probe.LOCAL_PROBE.getId(), Probe.LOCAL_PROBE);
        } catch (Exception ex) {
            _logger.error("", ex);
        }

    }

    public static List<Probe> getAllProbes() {
        // Returns a copy, so callers can change the list without affecting the map.
        return new ArrayList<>(_allProbes.values());
    }

    public static Probe getProbeById(long probeID) {
        // Returns null for an id that is not in the map.
        return _allProbes.get(probeID);
    }

    /**
     * Holds the probe being discovered until clearCurDiscoveredProbe resets it to null; it starts
     * as null from the static initializer.
     */
    public static void setCurDiscoveringProbe(Probe probe) {
        _curDiscoveringProbe = probe;
    }

    public static Probe getCurDiscoveredProbe() {
        return _curDiscoveringProbe;
    }

    public static void clearCurDiscoveredProbe() {
        _curDiscoveringProbe = null;
    }

    public static boolean isMspEdition() {
        // False until initBeforeShow has cached the server's answer.
        return _isMSP;
    }

    public static boolean isMaster() {
        return false;
    }
    
    /**
     * Changing this flag changes the branches taken in addGraphTab, addViewTab, changeToTopoTab,
     * changeTab, login, configSmtpOnFirstRun and setAllProbes, because each reads it through the
     * methods below.
     */
    public static void setInitialized(boolean aInitialized) {
        initialized = aInitialized;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isNotInitialized() {
        return ! isInitialized();
    }

    /**
     * The menu bindings run their action and return while this holds, which it does with the
     * default state.
     */
    public static boolean isInitializing() {
        return isInitialized();
    }

    /**
     * False with the default state, so the menu bindings return after running their action.
     */
    public static boolean isStarted() {
        return isNotInitialized();
    }

}
