/*
 * Starts the client and builds its main ribbon window. main first prepares per-user configuration,
 * logging and MIBs, then logs in and fetches the subscriber ID off the event thread. On the event
 * thread it applies the skin, builds the frame, sizes and shows it, registers it with Startup and
 * loads custom views from the server. configureRibbon must run before setStatus or getTabbedPane
 * are useful, since it creates the tab pane and the status button. Tab selections are forwarded to
 * Startup.changeTab, and closed snapshot viewer tabs are told they were closed.
 */
package com.bratavik.mainframe;

import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.AppUtil;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.performance.MonitorsSnapshotViewer;
import com.bratavik.mainframe.util.ClientConfig;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.pushingpixels.demo.flamingo.svg.tango.transcoded.Applications_internet;
import org.pushingpixels.flamingo.api.ribbon.JRibbonFrame;
import org.pushingpixels.substance.api.SubstanceCortex;
import org.pushingpixels.substance.api.SubstanceSlices;
import org.pushingpixels.substance.api.tabbed.TabCloseListener;

public class MainClient extends JRibbonFrame{

    private JTabbedPane _mainPanel;

    private Locale currLocale;
    private ResourceBundle resourceBundle;

    private JPanel statusBar;
    /**
     * Set inside the event-thread task in main, so getInstance returns null until that task has
     * run.
     */
    private static MainClient _main;
    /**
     * Fetched in main after login, before any window exists.
     */
    private static String _subscribeID;

    public static MainClient getInstance() {
        return _main;
    }

    public JTabbedPane getTabbedPane() {
        return _mainPanel;
    }

    private static Logger _logger;

    /**
     * Config files are copied before netbeans.user is pointed at the config parent directory and
     * before logging is configured, so the copied files exist by then; _logger is assigned only
     * after configLogger has run.
     */
    public static void main(String[] args) {
        copyConfigFiles();
        System.setProperty("netbeans.user", AppUtil.getClientConfigParentDirectory());
        Startup.configLogger();
        Startup.loadMibs();
        _logger = Logger.getLogger(MainClient.class.getName());

        // props supplies the saved window size used below.
        final Properties props = Startup.login();
        _subscribeID = JNDIClient.getRMIAdaptor().getSubscriberID();

        SubstanceCortex.GlobalScope.setUseConstantThemesOnOptionPanes(true);
        SwingUtilities.invokeLater(() -> {
            JFrame.setDefaultLookAndFeelDecorated(false);
            MenuManager.applySkin(ClientConfig.getProperty("skin"), false);
            MainClient main = new MainClient();
            _main = main;
            main.configureRibbon();
            MenuManager.exitWhenCloseWindow(main);
            main.applyComponentOrientation(ComponentOrientation.getOrientation(Locale.getDefault()));
            // The preferred size is 80% of the usable screen; the minimum is a tenth of its width
            // and a quarter of its height. For bounds of 1920x1040 this gives a preferred size of
            // 1536x832 and a minimum of 192x260.
            Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            main.setPreferredSize(new Dimension((int) (bounds.width * 0.8), (int) (bounds.height * 0.8)));
            main.setMinimumSize(new Dimension(bounds.width / 10, bounds.height / 4));
            // The explicit size from the login properties, 1080x800 by default, sets the initial
            // size; a non-numeric value throws NumberFormatException.
            main.setSize(Integer.parseInt(props.getProperty("width", "1080")), Integer.parseInt(props.getProperty("height", "800")));
            SwingUtil.centerOnScreen(main);
            main.setVisible(true);
            main.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

            // Startup receives the frame only after it is visible; the custom view menu and
            // post-startup work follow.
            Startup.setFrame(main);
            MenuManager.updateCustomViewMenu(GraphLoader.getInstance().loadViewFilesFromServer());
            Startup.postMainWindow();
        });
    }

    /**
     * Sets only the icon, locale, bundle and title; the ribbon, tabs and status bar come from
     * configureRibbon. getBundle throws MissingResourceException if the bundle cannot be found.
     */
    public MainClient() {
        setApplicationIcon(Applications_internet.factory());

        currLocale = Locale.getDefault();
        /* Set the resource bundle. */
        resourceBundle = ResourceBundle.getBundle("org.pushingpixels.demo.flamingo.resource.Resources", currLocale);

        setTitle("SysUpTime");
    }

    /**
     * subscribe id
     */
    public static String getSubscribeID() {
        return _subscribeID;
    }

    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    /**
     * Builds the ribbon buttons and the application menu, then the central tab pane and the status
     * bar; _statusButton exists only after this call.
     */
    public void configureRibbon() {
        MenuManager.addRibbonButtons(getRibbon());

        MenuManager.buildApplicationMenu();
        getRibbon().addOnTaskSelectionChangedListener(task -> {
        });
        _mainPanel = new JTabbedPane(JTabbedPane.TOP);
        add(_mainPanel, BorderLayout.CENTER);
        _mainPanel.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int idx = _mainPanel.getSelectedIndex();
                Startup.changeTab(_mainPanel.getSelectedComponent());
            }
        });
        SubstanceCortex.ComponentScope.registerTabCloseChangeListener(_mainPanel,
                new TabCloseListener() {
                    public void tabClosing(JTabbedPane tabbedPane, Component tabComponent) {
                    }

                    // Only MonitorsSnapshotViewer tabs get a close notification; other closed tabs
                    // are ignored.
                    public void tabClosed(JTabbedPane tabbedPane, Component tabComponent) {
                        if (tabComponent instanceof MonitorsSnapshotViewer) {
                            ((MonitorsSnapshotViewer) tabComponent).viewClosed();
                        }
                    }
                });
        createStatusBar();
    }

    /**
     * Removes the status button's action listeners and sets its text, returning the button so the
     * caller can attach a new listener. While Startup is not yet initialized and the button has
     * listeners, it returns after removing only the first listener and leaves the text unchanged.
     * With no listeners, the text is always set.
     */
    public JButton setStatus(String statusString) {
        boolean inited = Startup.isInitialized();
        ActionListener[] listeners = _statusButton.getActionListeners();
        if (listeners != null) {
            for (ActionListener listener : listeners) {
                _statusButton.removeActionListener(listener);
                if (!inited) {
                    return _statusButton;
                }
            }
        }
        _statusButton.setText(statusString);
        return _statusButton;
    }


    private JButton _statusButton;

    private void createStatusBar() {
        // Nine columns give five content cells with 4dlu gaps between them; only column 1, which
        // grows and aligns left, is filled, by the status button.
        FormLayout layout = new FormLayout("left:pref:grow, 4dlu, left:pref, 4dlu, pref:grow, 4dlu, center:pref, 4dlu, center:pref",
                "p");

        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setBorder(new EmptyBorder(4, 8, 4, 8));
        // Border, focus ring and content fill are turned off so the button draws like a hyperlink
        // with a hand cursor.
        JButton topicHyperlink = new JButton();
        topicHyperlink.setBorderPainted(false);
        topicHyperlink.setFocusPainted(false);
        topicHyperlink.setContentAreaFilled(false);
        topicHyperlink.setCursor(new Cursor(Cursor.HAND_CURSOR));
        _statusButton = topicHyperlink;
        builder.add(topicHyperlink, new CellConstraints().xy(1, 1));
        statusBar = builder.build();

        // Marking the panel as a footer lets the Substance skin paint it with footer decoration.
        SubstanceCortex.ComponentOrParentChainScope.setDecorationType(statusBar,
                SubstanceSlices.DecorationAreaType.FOOTER);
        add(statusBar, BorderLayout.SOUTH);
    }

    /**
     * A log4j.xml in the per-user config directory marks an earlier copy, so the copy runs only
     * when that file is absent. Otherwise the config and templates folders under the client home
     * are copied into per-user directories, which are created first when missing. An IOException
     * is logged and startup continues.
     */
    private static void copyConfigFiles() {
        File initFile = new File(AppUtil.getClientConfigDirectory() + "log4j.xml");
        if (initFile.exists())
            return;
        try {
            File src = new File(AppUtil.getClientConfigDirectory());
            if (!src.exists()) {
                src.mkdirs();
            }
            MibBrowserUtil.copyDirectory(new File(AppUtil.getClientHomeDirectory() + "config"), src);
            src = new File(AppUtil.getClientSpecificDirectory("templates"));
            if (!src.exists()) {
                src.mkdirs();
            }
            MibBrowserUtil.copyDirectory(new File(AppUtil.getClientHomeDirectory() + "templates"), src);
        } catch (IOException e) {
            // _logger is not yet assigned when this runs from main
            Logger.getLogger(MainClient.class.getName()).error("cannot copy config files: " + AppUtil.getClientConfigDirectory());
        }
    }
}
