/*
 * Builds the client's Flamingo ribbon controls and connects most buttons and menu items to actions
 * from the actions package. addRibbonButtons adds anchored buttons to the ribbon.
 * buildApplicationMenu assembles the nested application menu and installs it on the ribbon of
 * MainClient's instance. Each bindX method both registers a command and serves as its click
 * handler: given a command, it stores that command in the shared _actionMap under an action class
 * and sets the command's action to call the same method with null, which runs the action.
 * setEnabled later uses _actionMap to toggle commands by action class, and updateCustomViewMenu
 * refills the custom view submenu, whose model and state map buildApplicationMenu creates, so
 * buildApplicationMenu must run first.
 */
package com.bratavik.mainframe;

import com.bratavik.common.graph.GraphData;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.util.AppUtil;
import com.bratavik.mainframe.actions.AddMonitorAction;
import com.bratavik.mainframe.actions.ApplyLicenseAction;
import com.bratavik.mainframe.actions.ApplyPatchAction;
import com.bratavik.mainframe.actions.ChangeSeverityAction;
import com.bratavik.mainframe.actions.ClearSelectedTrapsAction;
import com.bratavik.mainframe.actions.CompareTopologyAction;
import com.bratavik.mainframe.actions.CreateInformationTableAction;
import com.bratavik.mainframe.actions.DatabaseClearAction;
import com.bratavik.mainframe.actions.DeleteAction;
import com.bratavik.mainframe.actions.DeleteTrapAction;
import com.bratavik.mainframe.actions.DiscoveryAction;
import com.bratavik.mainframe.actions.DisplayHistoricalTrapsAction;
import com.bratavik.mainframe.actions.ExportAllGraph2JpegAction;
import com.bratavik.mainframe.actions.ExportJpegAction;
import com.bratavik.mainframe.actions.ExpressionAction;
import com.bratavik.mainframe.actions.FindNodeAction;
import com.bratavik.mainframe.actions.GroupManagerAction;
import com.bratavik.mainframe.actions.HostManagerAction;
import com.bratavik.mainframe.actions.HideTrapAction;
import com.bratavik.mainframe.actions.InsertAction;
import com.bratavik.mainframe.actions.LastDiscoveryReportAction;
import com.bratavik.mainframe.actions.ManageMonitorAction;
import com.bratavik.mainframe.actions.ManageOrganizationsAction;
import com.bratavik.mainframe.actions.ManageViewsAction;
import com.bratavik.mainframe.actions.MediationManagerAction;
import com.bratavik.mainframe.actions.MonitorsSnapshotAction;
import com.bratavik.mainframe.actions.OpenGraphViewAction;
import com.bratavik.mainframe.actions.PerformanceConfigAction;
import com.bratavik.mainframe.actions.PermissionsAction;
import com.bratavik.mainframe.actions.QuickReportAction;
import com.bratavik.mainframe.actions.SMTPServerAction;
import com.bratavik.mainframe.actions.ScheduleAction;
import com.bratavik.mainframe.actions.ScheduledDownTimeAction;
import com.bratavik.mainframe.actions.SetTrapFiltersAction;
import com.bratavik.mainframe.actions.StartTrapReceiverServiceAction;
import com.bratavik.mainframe.actions.StopDiscoveryAction;
import com.bratavik.mainframe.actions.StopTrapReceiverServiceAction;
import com.bratavik.mainframe.actions.TimebucketManagerAction;
import com.bratavik.mainframe.actions.TopologyBaselineAction;
import com.bratavik.mainframe.actions.TrapConfigAction;
import com.bratavik.mainframe.actions.TrapListenerAction;
import com.bratavik.mainframe.actions.TrapReceiverStatusAction;
import com.bratavik.mainframe.actions.UserAdminAction;
import com.bratavik.mainframe.actions.UserGuideAction;
import com.bratavik.mainframe.actions.UserPasswordAction;
import com.bratavik.mainframe.login.LoginDialog;
import com.bratavik.mainframe.util.ClientConfig;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;

import org.netbeans.core.actions.AboutAction;
import org.openide.util.actions.SystemAction;
import org.pushingpixels.demo.flamingo.svg.tango.transcoded.Help_browser;
import org.pushingpixels.flamingo.api.common.CommandButtonPresentationState;
import org.pushingpixels.flamingo.api.common.RichTooltip;
import org.pushingpixels.flamingo.api.common.icon.EmptyResizableIcon;
import org.pushingpixels.flamingo.api.common.model.Command;
import org.pushingpixels.flamingo.api.common.model.CommandButtonPresentationModel;
import org.pushingpixels.flamingo.api.common.model.CommandGroup;
import org.pushingpixels.flamingo.api.common.model.CommandMenuContentModel;
import org.pushingpixels.flamingo.api.ribbon.JRibbon;
import org.pushingpixels.flamingo.api.ribbon.RibbonApplicationMenu;
import org.pushingpixels.flamingo.api.ribbon.projection.RibbonApplicationMenuCommandButtonProjection;
import org.pushingpixels.neon.api.icon.ResizableIcon;
import org.pushingpixels.substance.api.SubstanceCortex;
import org.pushingpixels.substance.api.skin.CeruleanSkin;
import org.pushingpixels.substance.api.skin.GeminiSkin;
import org.pushingpixels.substance.api.skin.NebulaBrickWallSkin;

public class MenuManager {
    /**
     * Content model of the Open Custom View submenu. buildApplicationMenu creates it empty and
     * updateCustomViewMenu refills it, so the menu entry built around it shows new views without
     * the menu being rebuilt.
     */
    static CommandMenuContentModel _viewsModel;
    /**
     * Maps each submenu command to the presentation state its popup uses. buildApplicationMenu
     * fills it and hands it to the menu projection, and updateCustomViewMenu adds the view
     * commands it creates.
     */
    static Map<Command, CommandButtonPresentationState> _applicationMenuSecondaryStates;

    /**
     * Adds five anchored commands to the ribbon: Manage Monitors, Add Monitor, Monitors, Discovery
     * and Alarms. Each command is built and passed to its bind method, which records it and sets
     * its action, and then it is projected with a default presentation model and anchored. The
     * same action classes are bound again from buildApplicationMenu, which is why the bind methods
     * for discovery, alarms and the two monitor actions can hold two commands.
     */
    static void addRibbonButtons(JRibbon ribbon) {
        // manage monitors button
        Command goRibbon = Command.builder()
                .setIconFactory(new IconFactory("actions/managemonitor.gif"))
                .setText("Manage Monitors").build();
        // Read once at the start and used at the end of the method to decide whether the cached
        // ids are set.
        boolean initializing = Startup.isInitializing();
        bindManageMonitorAction(goRibbon);
        ribbon.addAnchoredCommand(goRibbon.project(
                CommandButtonPresentationModel.builder().build()));
        
        // add monitor button
        goRibbon = Command.builder()
                .setIconFactory(new IconFactory("actions/addmonitor.gif"))
                .setText("Add Monitor").build();
        bindAddMonitorAction(goRibbon);
        ribbon.addAnchoredCommand(goRibbon.project(
                CommandButtonPresentationModel.builder().build()));

        // monitors button
        goRibbon = Command.builder()
                .setIconFactory(new IconFactory("actions/discoveryreport.gif"))
                .setText("Monitors").build();
        bindMonitorsSnapshotAction(goRibbon);
        ribbon.addAnchoredCommand(goRibbon.project(
                CommandButtonPresentationModel.builder().build()));
        
        // discovery button
        goRibbon = Command.builder()
                .setText("Discovery")
                .setIconFactory(new IconFactory("actions/discovery.gif")).build();
        bindDiscoveryAction(goRibbon);
        ribbon.addAnchoredCommand(goRibbon.project(
                CommandButtonPresentationModel.builder().build()));
        // trap listener button
        goRibbon = Command.builder()
                .setText("Alarms")
                .setIconFactory(new IconFactory("actions/alarm.gif")).build();
        bindTrapListenerAction(goRibbon);
        ribbon.addAnchoredCommand(goRibbon.project(
                CommandButtonPresentationModel.builder().build()));
        
        // When Startup.isInitializing() is false, a new four-element int array is passed to the
        // server-side Command class, which is a different type from the Flamingo Command used
        // everywhere else here.
        if (!initializing) {
            int[] ids = new int[4];
            com.bratavik.server.msp.Command.setCachedIds(ids);
        }
    }

    
    /**
     * Builds the application menu from nine submenus plus an exit command, arranged in four
     * groups. It wraps them in a menu button projection and sets that projection on the ribbon.
     * Each submenu is a Command whose secondary content model holds one CommandGroup of item
     * commands, and each item is passed to a bind method before it is added.
     */
    static void buildApplicationMenu() {
        // Used only for the exit command's label; ResourceBundle.getString throws
        // MissingResourceException if the key is absent.
        ResourceBundle resources = MainClient.getInstance().getResourceBundle();

        // Per-command overlays. Only File, Edit and Exit get one: File and Edit get a text click
        // action, and Edit and Exit get key tips. Overlays are not set on the commands themselves;
        // createAppMenuProjection applies them through setCommandOverlays.
        Map<Command, CommandButtonPresentationModel.Overlay> overlays =
            new HashMap<Command, CommandButtonPresentationModel.Overlay>();
        // Recreated on every call, so calling this method again drops entries added earlier,
        // including those for custom view commands.
        _applicationMenuSecondaryStates = new HashMap<Command, CommandButtonPresentationState>();
        
        List<Command> menuActions;

        //    File menu
        menuActions = new ArrayList<Command>();
        
        // Starts with no groups. updateCustomViewMenu fills it once graph data is available.
        _viewsModel = new CommandMenuContentModel(new CommandGroup[0]);
        // This entry has no action of its own. Its secondary content is _viewsModel, so its popup
        // shows whatever updateCustomViewMenu last put there.
        Command customMenu = Command.builder()
                .setText("Open Custom View")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Open a custom view")
                .setSecondaryContentModel(_viewsModel)
                .build();
        // Marks the entry as a second-level popup so its content appears in the application menu's
        // secondary area. Every submenu below is registered the same way.
        _applicationMenuSecondaryStates.put(customMenu, RibbonApplicationMenuCommandButtonProjection.RIBBON_APP_MENU_SECONDARY_LEVEL);
        menuActions.add(customMenu);

        //customize
        Command custom = Command.builder()
                .setText("Custom Views")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Manage custom views")
                .build();
        bindManageViewsAction(custom);
        menuActions.add(custom);

        Command openButton = Command.builder()
                .setText("Export Current Map")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Export current map to a file")
                .build();
        // The list only holds a reference, so adding before or after binding makes no difference:
        // the action is set on the same object.
        menuActions.add( openButton);
        bindExportJpegAction(openButton);
        
        openButton = Command.builder()
                .setText("Export All Maps")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Export all maps to files")
                .build();
        bindExportAllGraphsAction(openButton);
        menuActions.add(openButton);
        
        openButton = Command.builder()
                .setText("Node List")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("List all nodes")
                .build();
        bindNodeListAction(openButton);
        menuActions.add(openButton);
        
            // All File items form a single command group inside the submenu model.
            CommandMenuContentModel subMenu = new CommandMenuContentModel(
                    // individual command groups taking action command buttons as params
                    new CommandGroup(menuActions));
            // The File entry only opens its popup of items. The overlay registered for it below
            // changes how its text part responds.
            Command fileMenu = Command.builder()
                    .setText("File")
                    .setIconFactory(EmptyResizableIcon.factory())
                    .setSecondaryContentModel(subMenu)
                    .build();
            _applicationMenuSecondaryStates.put(fileMenu, RibbonApplicationMenuCommandButtonProjection.RIBBON_APP_MENU_SECONDARY_LEVEL);
            overlays.put(fileMenu,
                    CommandButtonPresentationModel.overlay()
                    .setTextClickAction()
                    );

        //    Edit menu
        menuActions = new ArrayList<Command>();

        Command deleteMapObject = Command.builder()
                .setText("Delete Map Object")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Delete selected map object")
                .build();
        bindDeleteMapObjectAction(deleteMapObject);
        menuActions.add(deleteMapObject);
        
        Command backgroundImage = Command.builder()
                .setText("Background Image")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Set background image")
                .build();
        menuActions.add(backgroundImage);
        bindInsertAction(backgroundImage);

        Command findNode = Command.builder()
                .setText("Find Node")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Find a node")
                .build();
        menuActions.add(findNode);
        bindFindNodeAction(findNode);
        
            // subMenu is reused as a variable, but each assignment creates a new model, so earlier
            // menus keep their own content.
            subMenu = new CommandMenuContentModel(
                    // individual command groups taking action command buttons as params
                    new CommandGroup(menuActions));
            Command editMenu = Command.builder()
                    .setText("Edit")
                    .setIconFactory(EmptyResizableIcon.factory())
                    .setSecondaryContentModel(subMenu)
                    .build();
            _applicationMenuSecondaryStates.put(editMenu, RibbonApplicationMenuCommandButtonProjection.RIBBON_APP_MENU_SECONDARY_LEVEL);
            // Key tip O is attached to Edit. Exit gets X and the menu button itself gets F in
            // createAppMenuProjection.
            overlays.put(editMenu,
                    CommandButtonPresentationModel.overlay()
                    .setTextClickAction()
                    .setActionKeyTip("O")
                    );

        //    Discovery menu
        menuActions = new ArrayList<Command>();
        
        // The Discovery menu builds its own command for Start Discovery even though the ribbon has
        // one for the same action; both are bound under DiscoveryAction.class.
        Command discovery = Command.builder()
                .setText("Start Discovery")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Start a new network discovery")
                .build();
        bindDiscoveryAction(discovery);
        menuActions.add(discovery);
        
        discovery = Command.builder()
                .setText("Stop Discovery")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Stop current discovery process")
                .build();
        bindStopDiscoveryAction(discovery);
        menuActions.add(discovery);
        
        discovery = Command.builder()
                .setText("Discovery Report")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Show report of previous discovery")
                .build();
        bindLastDiscoveryReportAction(discovery);
        menuActions.add(discovery);

        discovery = Command.builder()
                .setText("Save Topology as Baseline")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Save current topology data as baseline")
                .build();
        bindTopologyBaselineAction(discovery);
        menuActions.add(discovery);
        
        discovery = Command.builder()
                .setText("Compare Topology with Baseline")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Compare current topology data with baseline")
                .build();
        bindCompareTopologyAction(discovery);
        menuActions.add(discovery);
        
        discovery = Command.builder()
                .setText("Device Manager")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Manage devices")
                .build();
        bindMediationManagerAction(discovery);
        menuActions.add(discovery);
        
        subMenu = new CommandMenuContentModel(
                    // individual command groups taking action command buttons as params
                    new CommandGroup(menuActions));
        // Discovery and the submenus after it get no overlay entry and use the projection's
        // default presentation.
        Command discoveryMenu = Command.builder()
                    .setText("Discovery")
                    .setIconFactory(EmptyResizableIcon.factory())
                    .setSecondaryContentModel(subMenu)
                    .build();
        _applicationMenuSecondaryStates.put(discoveryMenu, RibbonApplicationMenuCommandButtonProjection.RIBBON_APP_MENU_SECONDARY_LEVEL);
        
        // performance
        menuActions = new ArrayList<Command>();
        // Performance items carry the same gif icons as the ribbon buttons, while the other
        // submenus use empty icons.
        Command goRibbon = Command.builder()
                .setText("Add Monitor")
                .setIconFactory(new IconFactory("actions/addmonitor.gif"))
                .setExtraText("Add new performance monitors")
                .build();
        // If the ribbon button was already bound, this second binding turns the AddMonitorAction
        // entry into a two-element array.
        bindAddMonitorAction(goRibbon);
        menuActions.add(goRibbon);
        
        goRibbon = Command.builder()
                .setText("Manage Monitors")
                .setIconFactory(new IconFactory("actions/managemonitor.gif"))
                .setExtraText("Manage existing performance monitors")
                .build();
        bindManageMonitorAction(goRibbon);
        menuActions.add(goRibbon);
        
        goRibbon = Command.builder()
                .setText("Monitors Overview")
                .setIconFactory(new IconFactory("actions/discoveryreport.gif"))
                .setExtraText("Overview of monitors")
                .build();
        // MonitorsSnapshotAction's bind method does a plain put, so this binding replaces the
        // ribbon's entry and setEnabled for that class reaches only the command bound last.
        bindMonitorsSnapshotAction(goRibbon);
        menuActions.add(goRibbon);
        
        goRibbon = Command.builder()
                .setText("Quick Report")
                .setIconFactory(new IconFactory("actions/discoveryreport.gif"))
                .setExtraText("Report on monitors over a time range")
                .build();
        bindQuickReportAction(goRibbon);
        menuActions.add(goRibbon);
        
        goRibbon = Command.builder()
                .setText("Report Schedules")
                .setIconFactory(new IconFactory("actions/discoveryreport.gif"))
                .setExtraText("Manage reports sent by email on a schedule")
                .build();
        bindScheduleAction(goRibbon);
        menuActions.add(goRibbon);
        
        goRibbon = Command.builder()
                .setText("Manage SNMP Math Expressions")
                .setIconFactory(new IconFactory("actions/insert.gif"))
                .setExtraText("Manage math expressions used in SNMP monitors")
                .build();
        bindExpressionAction(goRibbon);
        menuActions.add(goRibbon);

        // the monitors' remote hosts, time buckets, groups and scheduled downtime
        for (Class<? extends SystemAction> managerClass : List.of(HostManagerAction.class, TimebucketManagerAction.class,
                GroupManagerAction.class, ScheduledDownTimeAction.class)) {
            SystemAction manager = SystemAction.get(managerClass);
            Command cmd = Command.builder().setText(manager.getName()).setIconFactory(EmptyResizableIcon.factory())
                    .setAction(e -> manager.actionPerformed(null)).build();
            _actionMap.put(managerClass, cmd);
            menuActions.add(cmd);
        }
        
        subMenu = new CommandMenuContentModel(
            // individual command groups taking action command buttons as params
            new CommandGroup(menuActions));
        Command performanceMenu = Command.builder()
            .setText("Performance Management")
            .setIconFactory(EmptyResizableIcon.factory())
            .setSecondaryContentModel(subMenu)
            .build();
        _applicationMenuSecondaryStates.put(performanceMenu, RibbonApplicationMenuCommandButtonProjection.RIBBON_APP_MENU_SECONDARY_LEVEL);
        
        // alarm
        menuActions = new ArrayList<Command>();
        goRibbon = Command.builder()
                .setText("Open Alarm Browser")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("To view SNMP traps and performance alarms")
                .build();
        // Second binding of TrapListenerAction; the ribbon's Alarms button is the other, so both
        // commands can end up under one key.
        bindTrapListenerAction(goRibbon);
        menuActions.add(goRibbon);
        
        goRibbon = Command.builder()
                .setText("Start Trap Receiver Service")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("To start trap receiver")
                .build();
        bindStartTrapReceiverAction(goRibbon);
        menuActions.add(goRibbon);
        
        goRibbon = Command.builder()
                .setText("Stop Trap Receiver Service")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("To stop trap receiver")
                .build();
        bindStopTrapReceiverAction(goRibbon);
        menuActions.add(goRibbon);
        
        goRibbon = Command.builder()
                .setText("Status of Trap Receiver Service")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Status of trap receiver service")
                .build();
        bindTrapReceiverStatusAction(goRibbon);
        menuActions.add(goRibbon);
        
        goRibbon = Command.builder()
                .setText("Set Filters")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Set filters")
                .build();
        bindSetTrapFiltersAction(goRibbon);
        menuActions.add(goRibbon);

        goRibbon = Command.builder()
                .setText("Historical Alarms")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Show historical alarms")
                .build();
        bindDisplayHistoricalTrapsAction(goRibbon);
        menuActions.add(goRibbon);
        
        goRibbon = Command.builder()
                .setText("Clear Selected Rows")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Clear selected rows")
                .build();
        bindClearSelectedTrapsAction(goRibbon);
        menuActions.add(goRibbon);
        
        goRibbon = Command.builder()
                .setText("Change Severity")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Change severity of selected row")
                .build();
        bindChangeSeverityAction(goRibbon);
        menuActions.add(goRibbon);
        
        goRibbon = Command.builder()
                .setText("Delete")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Delete selected row")
                .build();
        bindDeleteTrapAction(goRibbon);
        menuActions.add(goRibbon);
        
        goRibbon = Command.builder()
                .setText("Hide")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Hide selected row")
                .build();
        bindHideTrapAction(goRibbon);
        menuActions.add(goRibbon);
        
        subMenu = new CommandMenuContentModel(
            // individual command groups taking action command buttons as params
            new CommandGroup(menuActions));
        Command alarmMenu = Command.builder()
            .setText("Alarm")
            .setIconFactory(EmptyResizableIcon.factory())
            .setSecondaryContentModel(subMenu)
            .build();
        _applicationMenuSecondaryStates.put(alarmMenu, RibbonApplicationMenuCommandButtonProjection.RIBBON_APP_MENU_SECONDARY_LEVEL);
        
        // Setting menu
        menuActions = new ArrayList<Command>();
        //smtp server
        goRibbon = Command.builder()
                .setText("SMTP Server")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("SMTP server for sending out emails")
                .build();
        bindSMTPServerAction(goRibbon);
        menuActions.add(goRibbon);
        
        // alarm settings
        goRibbon = Command.builder()
                .setText("Alarm")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Settings of alarm and trap receiver")
                .build();
        bindTrapConfigAction(goRibbon);
        menuActions.add(goRibbon);
        
        // database settings
        goRibbon = Command.builder()
                .setText("Database")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Database settings")
                .build();
        // The Database settings item is handled by DatabaseClearAction.
        bindDatabaseClearAction(goRibbon);
        menuActions.add(goRibbon);
        
        // performance settings
        goRibbon = Command.builder()
                .setText("Performance")
                .setIconFactory(EmptyResizableIcon.factory())
                .setExtraText("Performance monitor settings")
                .build();
        bindPerformanceConfigAction(goRibbon);
        menuActions.add(goRibbon);
        
        // organization settings
        goRibbon = Command.builder()
            .setText("Organization")
            .setIconFactory(EmptyResizableIcon.factory())
            .setExtraText("Manage organization")
            .build();
        bindManageOrganizationsAction(goRibbon);
        menuActions.add(goRibbon);
        
        // all menu items
        subMenu = new CommandMenuContentModel(
                    // individual command groups taking action command buttons as params
                    new CommandGroup(menuActions));
        Command settingsMenu = Command.builder()
                    .setText("Settings")
                    .setIconFactory(EmptyResizableIcon.factory())
                    .setSecondaryContentModel(subMenu)
                    .build();
        _applicationMenuSecondaryStates.put(settingsMenu, RibbonApplicationMenuCommandButtonProjection.RIBBON_APP_MENU_SECONDARY_LEVEL);
        
        //    Theme menu
        menuActions = new ArrayList<Command>();
        // Theme items call applySkin with save set to true, so the choice is written to
        // ClientConfig under the key skin.
        Command actionButton = Command.builder()
            .setText("Default Theme")
            .setIconFactory(EmptyResizableIcon.factory())
            .setExtraText("Default theme")
            .setAction(e->applySkin("NebulaBrickWallSkin", true))
            .build();
        menuActions.add(actionButton);

        // NightShadeSkin is the name stored in the config; applySkin maps it to GeminiSkin.
        actionButton = Command.builder()
            .setText("Dark Theme")
            .setIconFactory(EmptyResizableIcon.factory())
            .setExtraText("Dark theme. Restart app is required.")
            .setAction(e->applySkin("NightShadeSkin", true))
            .build();
        menuActions.add(actionButton);

        actionButton = Command.builder()
            .setText("Blue Theme")
            .setIconFactory(EmptyResizableIcon.factory())
            .setExtraText("Blue theme. Restart app is required.")
            .setAction(e->applySkin("CeruleanSkin", true))
            .build();
        menuActions.add(actionButton);

        subMenu = new CommandMenuContentModel(
            // individual command groups taking action command buttons as params
            new CommandGroup(menuActions));
        // Among the top-level submenus, only Theme carries extra text.
        Command themeMenu = Command.builder()
            .setText("Theme")
            .setIconFactory(EmptyResizableIcon.factory())
            .setExtraText("Change UI skin")
            .setSecondaryContentModel(subMenu)
            .build();
        _applicationMenuSecondaryStates.put(themeMenu, RibbonApplicationMenuCommandButtonProjection.RIBBON_APP_MENU_SECONDARY_LEVEL);
        
        // User admin menu
        menuActions = new ArrayList<Command>();
        
        actionButton = Command.builder()
            .setText("Users")
            .setIconFactory(EmptyResizableIcon.factory())
            .setExtraText("Manage users")
            .build();
        bindUserAdminAction(actionButton);
        menuActions.add(actionButton);
        
        actionButton = Command.builder()
            .setText("Permissions")
            .setIconFactory(EmptyResizableIcon.factory())
            .setExtraText("Manage user permissions")
            .build();
        bindPermissionsAction(actionButton);
        menuActions.add(actionButton);
        
        actionButton = Command.builder()
            .setText("Change Password")
            .setIconFactory(EmptyResizableIcon.factory())
            .setExtraText("Change user's password")
            .build();
        bindUserPasswordAction(actionButton);
        menuActions.add(actionButton);
        
        subMenu = new CommandMenuContentModel(
            // individual command groups taking action command buttons as params
            new CommandGroup(menuActions));
        Command userMenu = Command.builder()
            .setText("User Configuration")
            .setIconFactory(EmptyResizableIcon.factory())
            .setSecondaryContentModel(subMenu)
            .build();
        _applicationMenuSecondaryStates.put(userMenu, RibbonApplicationMenuCommandButtonProjection.RIBBON_APP_MENU_SECONDARY_LEVEL);
        
        //    Help menu
        menuActions = new ArrayList<Command>();
        
        actionButton = Command.builder()
            .setText("User Guide")
            .setIconFactory(EmptyResizableIcon.factory())
            .setExtraText("View user guide")
            .build();
        bindUserGuideAction(actionButton);
        menuActions.add(actionButton);

        actionButton = Command.builder()
            .setText("Apply License")
            .setIconFactory(EmptyResizableIcon.factory())
            .setExtraText("Apply license file")
            .build();
        bindApplyLicenseAction(actionButton);
        menuActions.add(actionButton);

        actionButton = Command.builder()
            .setText("Apply Patch")
            .setIconFactory(EmptyResizableIcon.factory())
            .setExtraText("Install a patch file on the client and the server")
            .build();
        bindApplyPatchAction(actionButton);
        menuActions.add(actionButton);
        
        actionButton = Command.builder()
            .setText("About")
            .setIconFactory(EmptyResizableIcon.factory())
            .setExtraText("Network Monitor info")
            .build();
        bindAboutAction(actionButton);
        menuActions.add(actionButton);
        
        subMenu = new CommandMenuContentModel(
            // individual command groups taking action command buttons as params
            new CommandGroup(menuActions));
        Command helpMenu = Command.builder()
            .setText("Help")
            .setIconFactory(EmptyResizableIcon.factory())
            .setSecondaryContentModel(subMenu)
            .build();
        _applicationMenuSecondaryStates.put(helpMenu, RibbonApplicationMenuCommandButtonProjection.RIBBON_APP_MENU_SECONDARY_LEVEL);
        
        // exit command
        Command exitCommand = Command.builder()
            .setText(resources.getString("AppMenuExit.text"))
            .setIconFactory(EmptyResizableIcon.factory())
            .setAction(e -> System.exit(0))
            .build();
        // The exit action calls System.exit directly, without the window-size saving that
        // exitWhenCloseWindow does.
        overlays.put(exitCommand,
                    CommandButtonPresentationModel.overlay()
                    .setActionKeyTip("X")
                    );

        // These four groups set the sections of the application menu and their order. A submenu
        // left out here would not appear, even though its items were bound.
        RibbonApplicationMenu appMenu1 = new RibbonApplicationMenu(new CommandGroup[]{
            new CommandGroup(
                new Command[]{fileMenu, editMenu}),
            new CommandGroup(
                new Command[]{discoveryMenu, performanceMenu, alarmMenu}),
            new CommandGroup(
                new Command[]{settingsMenu, userMenu, themeMenu}),
            new CommandGroup(
                new Command[]{helpMenu, exitCommand})
        });

        
        // Any failure while building or installing the projection is printed to stderr and not
        // rethrown to the caller.
        try {
            RibbonApplicationMenuCommandButtonProjection menuButtonProjection = 
                createAppMenuProjection
                (
                    "Menu", appMenu1, overlays, _applicationMenuSecondaryStates
                );
            // Installs the projection as the ribbon's application menu command, in place of any
            // set before.
            MainClient.getInstance().getRibbon().setApplicationMenuCommand(menuButtonProjection);
        } catch (Throwable t) {
            t.printStackTrace(System.err);
        }

    }   

    /**
     * Wraps the application menu in the ribbon's menu button command. It loads a tooltip picture
     * from the classpath and turns it into a resizable icon. It then builds a command labelled
     * name, whose secondary content is the menu and whose rich tooltip shows that icon with a help
     * footer icon. The overlays and secondary-state maps are attached to the projection, which is
     * what gives the per-command key tips and second-level popups their effect.
     */
    static RibbonApplicationMenuCommandButtonProjection createAppMenuProjection (
        String name, 
        RibbonApplicationMenu applicationMenu,
        Map<Command, CommandButtonPresentationModel.Overlay> overlays,
        Map<Command, CommandButtonPresentationState> secondaryStates
        
    ){
        // assemble icons
        BufferedImage tooltipImage;
        try {
            tooltipImage = ImageIO
                .read(MainClient.class
                    .getResource(
                        "/org/pushingpixels/demo/flamingo/ribbon/appmenubutton-tooltip-main.png"));
        } catch (IOException ioe) {
            // On a read error the image is null, which gives the icon a height of zero, as
            // computed below.
            tooltipImage = null;
            ioe.printStackTrace();
        }

        // Copied into an effectively final local because tooltipImage is assigned in both try and
        // catch, and the anonymous icon class below can only capture a final or effectively final
        // variable.
        BufferedImage tooltipImageMain = tooltipImage;
        // Aspect ratio as width over height, or 1 when no image was loaded.
        float ratio = tooltipImageMain == null ? 1f
                : (float)tooltipImageMain.getWidth() / (float)tooltipImageMain.getHeight();
        int initialDim = 160;

        // Keeps the aspect ratio at a width of 160. For example, a 320 by 240 image gives a ratio
        // of 1.333 and a height of (int)(160 / 1.333) = 120; with no image the height is 0.
        int initialHeight = tooltipImageMain == null ? 0 : (int)(initialDim / ratio);

        // A minimal ResizableIcon whose size is whatever setDimension last set. paintIcon
        // stretches the picture to that size, so a resize rescales the picture rather than
        // cropping it.
        ResizableIcon mainTooltipIcon = new ResizableIcon() {
            private int width;
            private int height;

            @Override
            public int getIconWidth() {
                return this.width;
            }

            @Override
            public int getIconHeight() {
                return this.height;
            }

            @Override
            public void setDimension(Dimension newDimension) {
                this.width = newDimension.width;
                this.height = newDimension.height;
            }

            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.drawImage(tooltipImageMain, x, y, this.getIconWidth(),
                        this.getIconHeight(), null);
            }
        };
        
        // Sets the starting size; without it the width and height stay 0 and nothing visible is
        // drawn.
        mainTooltipIcon.setDimension(new Dimension(initialDim, initialHeight));

        // The presentation model gives the menu button the popup key tip F.
        RibbonApplicationMenuCommandButtonProjection projection =
            new RibbonApplicationMenuCommandButtonProjection
            (   Command.builder()
                    .setText(name)
                    .setSecondaryRichTooltip(RichTooltip.builder()
                        .setTitle("App's menu")

                        .setMainIconFactory(() -> mainTooltipIcon
                        )
                        .setFooterIconFactory(Help_browser.factory())
                        .build()
                    )
                    .setSecondaryContentModel(applicationMenu)
                .build(),
                CommandButtonPresentationModel.builder()
                    .setPopupKeyTip("F").build()
            );
        // Applies the key tips and text click actions collected in buildApplicationMenu, command
        // by command.
        projection.setCommandOverlays(overlays);
        // Makes each registered submenu open as a second-level popup inside the application menu.
        projection.setSecondaryLevelCommandPresentationState(secondaryStates);
    
        return projection;
    }

    /**
     * Adds a closing listener that writes the window's current width and height into the
     * properties file named by LoginDialog.CONFIG_PROPERTIES and then exits. The file is read
     * first and written back whole, so its other keys are written back with the two sizes.
     */
    public static void exitWhenCloseWindow(Window window) {
        window.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                Properties props = AppUtil.readPropertiesFile(LoginDialog.CONFIG_PROPERTIES);
                props.setProperty("width", String.valueOf(window.getSize().width));
                props.setProperty("height", String.valueOf(window.getSize().height));
                AppUtil.savePropertiesFile(LoginDialog.CONFIG_PROPERTIES, props);
                
                // Exit comes after the save, so the sizes are stored before the JVM ends.
                System.exit(0);
            }
        });
    }
    
    /**
     * Enables or disables the commands registered in _actionMap for action class c. A class that
     * was never bound has no entry, and the call does nothing.
     */
    public static void setEnabled(Class c, boolean enabled) {
        boolean initializing = Startup.isInitializing();
        Object o = _actionMap.get(c);
        if (o == null) return;
        
        // A single Command is the entry for an action bound once.
        if (o instanceof Command) {
            Command cmd = (Command)o;
            if (cmd != null) cmd.setActionEnabled(enabled);
            if (initializing) {
                return;
            }
        }

        // Otherwise the entry is the Command[] written when an action was bound from both the
        // ribbon and the menu.
        Command[] cmds = (Command[])o;
        for (Command cmd:cmds) {
            cmd.setActionEnabled(enabled);
            if (!initializing) {
                break;
            }
        }
    }

    /**
     * Shows the bind pattern. Given a command, it stores the command in _actionMap under
     * ExportJpegAction.class and sets the command's action to call this method again with null.
     * Given null, which happens on every click, it creates a fresh ExportJpegAction and runs it
     * with a null event. One method is therefore both the registration step and the click handler,
     * and no action object is kept between clicks.
     */
    static void bindExportJpegAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new ExportJpegAction().actionPerformed(null);
            // Whether the null case stops here depends on Startup.isStarted(): it returns when
            // that call gives false.
            if (!login) {
                return;
            }
        }
        _actionMap.put(ExportJpegAction.class, cmd);
        
        cmd.setAction(e -> {
            bindExportJpegAction(null);
        });
    }
    
    /**
     * Same pattern as bindExportJpegAction, for the Export All Maps item and
     * ExportAllGraph2JpegAction.
     */
    static void bindExportAllGraphsAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new ExportAllGraph2JpegAction().actionPerformed(null);
            if (!login) {
                return;
            }
        }
        _actionMap.put(ExportAllGraph2JpegAction.class, cmd);
        
        cmd.setAction(e -> {
            bindExportAllGraphsAction(null);
        });
    }
    /**
     * Node List item. A click creates a CreateInformationTableAction and runs it, and the command
     * is keyed under that class.
     */
    static void bindNodeListAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new CreateInformationTableAction().actionPerformed(null);
            if (!login) {
                return;
            }
        }
        _actionMap.put(CreateInformationTableAction.class, cmd);
        
        cmd.setAction(e -> {
            bindNodeListAction(null);
        });
    }
    
    private static Hashtable _actionMap = new Hashtable();

    /**
     * Edit menu Delete Map Object item. Unlike most bind methods, the null case returns as soon as
     * DeleteAction has run, without consulting Startup.
     */
    static void bindDeleteMapObjectAction(Command cmd) {
        if (cmd == null) {
            new DeleteAction().actionPerformed(null);
            return;
        }
        _actionMap.put(DeleteAction.class, cmd);
        
        cmd.setAction(e -> {
            bindDeleteMapObjectAction(null);
        });
    }
    
    /**
     * Background Image item, bound to InsertAction. Here the null case returns when
     * Startup.isInitializing() is true, the reverse of the methods that test isStarted() for
     * false.
     */
    static void bindInsertAction(Command cmd) {
        boolean loggedIn = Startup.isInitializing();
        if (cmd == null) {
            new InsertAction().actionPerformed(null);
            if (loggedIn) return;
        }
        _actionMap.put(InsertAction.class, cmd);
        
        cmd.setAction(e -> {
            bindInsertAction(null);
        });
    }
    
    /**
     * Find Node item. A click calls doFind() on a fresh FindNodeAction instead of actionPerformed.
     */
    static void bindFindNodeAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new FindNodeAction().doFind();
            if (!login) {
                return;
            }
        }
        _actionMap.put(FindNodeAction.class, cmd);
        
        cmd.setAction(e -> {
            bindFindNodeAction(null);
        });
    }
    
    /**
     * Alarm menu Set Filters item, keyed under SetTrapFiltersAction.class so setEnabled can toggle
     * it by that class.
     */
    static void bindSetTrapFiltersAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new SetTrapFiltersAction().actionPerformed(null);
            if (!login) {
                return;
            }
        }
        _actionMap.put(SetTrapFiltersAction.class, cmd);
        
        cmd.setAction(e -> {
            bindSetTrapFiltersAction(null);
        });
    }
    
    /**
     * Settings menu Alarm item; its click handler runs TrapConfigAction.
     */
    static void bindTrapConfigAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new TrapConfigAction().actionPerformed(null);
            if (!login) {
                return;
            }
        }
        _actionMap.put(TrapConfigAction.class, cmd);
        
        cmd.setAction(e -> {
            bindTrapConfigAction(null);
        });
    }
    
    /**
     * Settings menu SMTP Server item; every click creates a new SMTPServerAction.
     */
    static void bindSMTPServerAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new SMTPServerAction().actionPerformed(null);
            if (!login) {
                return;
            }
        }
        _actionMap.put(SMTPServerAction.class, cmd);
        
        cmd.setAction(e -> {
            bindSMTPServerAction(null);
        });
    }
    
    /**
     * Settings menu Database item, which runs DatabaseClearAction.
     */
    static void bindDatabaseClearAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new DatabaseClearAction().actionPerformed(null);
            if (!login) {
                return;
            }
        }
        _actionMap.put(DatabaseClearAction.class, cmd);
        
        cmd.setAction(e -> {
            bindDatabaseClearAction(null);
        });
    }
    
    /**
     * Settings menu Performance item; the null case returns when Startup.isInitializing() is true.
     */
    static void bindPerformanceConfigAction(Command cmd) {
        boolean loggedIn = Startup.isInitializing();
        if (cmd == null) {
            new PerformanceConfigAction().actionPerformed(null);
            if (loggedIn) return;
        }
        _actionMap.put(PerformanceConfigAction.class, cmd);
        
        cmd.setAction(e -> {
            bindPerformanceConfigAction(null);
        });
    }
    
    /**
     * Settings menu Organization item, bound to ManageOrganizationsAction.
     */
    static void bindManageOrganizationsAction(Command cmd) {
        boolean loggedIn = Startup.isInitializing();
        if (cmd == null) {
            new ManageOrganizationsAction().actionPerformed(null);
            if (loggedIn) return;
        }
        _actionMap.put(ManageOrganizationsAction.class, cmd);
        
        cmd.setAction(e -> {
            bindManageOrganizationsAction(null);
        });
    }
    
    /**
     * File menu Custom Views item, which runs ManageViewsAction. It is a different entry from the
     * Open Custom View submenu that updateCustomViewMenu fills.
     */
    static void bindManageViewsAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new ManageViewsAction().actionPerformed(null);
            if (!login) return;
        }
        _actionMap.put(ManageViewsAction.class, cmd);
        
        cmd.setAction(e -> {
            bindManageViewsAction(null);
        });
    }
    
    /**
     * User Configuration menu Users item, bound to UserAdminAction; the null case returns when
     * Startup.isInitializing() is true.
     */
    static void bindUserAdminAction(Command cmd) {
        boolean loggedIn = Startup.isInitializing();
        if (cmd == null) {
            new UserAdminAction().actionPerformed(null);
            if (loggedIn) return;
        }
        _actionMap.put(UserAdminAction.class, cmd);
        
        cmd.setAction(e -> {
            bindUserAdminAction(null);
        });
    }
    
    /**
     * User Configuration menu Permissions item; the null case returns when Startup.isStarted() is
     * false.
     */
    static void bindPermissionsAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new PermissionsAction().actionPerformed(null);
            if (!login) return;
        }
        _actionMap.put(PermissionsAction.class, cmd);
        
        cmd.setAction(e -> {
            bindPermissionsAction(null);
        });
    }
    
    /**
     * Change Password item, bound to UserPasswordAction.
     */
    static void bindUserPasswordAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new UserPasswordAction().actionPerformed(null);
            if (!login) {
                return;
            }
        }
        _actionMap.put(UserPasswordAction.class, cmd);
        
        cmd.setAction(e -> {
            bindUserPasswordAction(null);
        });
    }
    
    /**
     * Rebuilds the Open Custom View submenu from graph data. For each entry of type "v" it adds a
     * command that is labelled with the graph name and opens that view. A null or empty list
     * returns at once and leaves the existing entries in place. buildApplicationMenu must have run
     * first, since this method uses _viewsModel and _applicationMenuSecondaryStates.
     */
    public static void updateCustomViewMenu(List<GraphData> datas) {
        boolean loggedIn = Startup.isInitializing();
        if (datas == null || datas.size() == 0) {
            return;
        }
        // Old entries are removed first so that repeated calls do not pile up duplicate view
        // commands.
        _viewsModel.removeAllCommandGroups();
        // All views go into one group, which is added to the model after the loop.
        CommandGroup cmds = new CommandGroup(new Command[0]);
        for (GraphData data:datas) {
            if (!loggedIn) return;
            // only custom views ("v") are listed
            if (data.getType().equals("v")) {
                // gid is captured by the command's action, so each item opens its own view.
                GraphID gid = data.getGraphID();
                String viewName = gid.getGraphName();
                Command cmd = Command.builder()
                    .setText(viewName)
                    .setIconFactory(EmptyResizableIcon.factory())
                    .setExtraText("Open custom view " + viewName)
                    .setAction(e -> openGraphView(gid))
                    .build();
                // Recorded in the shared secondary-state map alongside the submenu entries.
                _applicationMenuSecondaryStates.put(cmd, RibbonApplicationMenuCommandButtonProjection.RIBBON_APP_MENU_SECONDARY_LEVEL);
                cmds.addCommand(cmd);
            }
            if (!loggedIn) break;
        }
        _viewsModel.addCommandGroup(cmds);
    }
    
    /**
     * Opens a graph view by running a new OpenGraphViewAction named after the graph.
     */
    static void openGraphView(GraphID gid) {
        new OpenGraphViewAction(gid.getGraphName(), gid).actionPerformed(null);
    }

    /**
     * Alarm menu Start Trap Receiver Service item; the null case returns when
     * Startup.isInitializing() is true.
     */
    static void bindStartTrapReceiverAction(Command cmd) {
        boolean loggedIn = Startup.isInitializing();
        if (cmd == null) {
            new StartTrapReceiverServiceAction().actionPerformed(null);
            if (loggedIn) return;
        }
        _actionMap.put(StartTrapReceiverServiceAction.class, cmd);
        
        cmd.setAction(e -> {
            bindStartTrapReceiverAction(null);
        });
    }

    /**
     * Stop Trap Receiver Service item; every click creates a new StopTrapReceiverServiceAction.
     */
    static void bindStopTrapReceiverAction(Command cmd) {
        boolean loggedIn = Startup.isInitializing();
        if (cmd == null) {
            new StopTrapReceiverServiceAction().actionPerformed(null);
            if (loggedIn) return;
        }
        _actionMap.put(StopTrapReceiverServiceAction.class, cmd);
        
        cmd.setAction(e -> {
            bindStopTrapReceiverAction(null);
        });
    }

    /**
     * Status of Trap Receiver Service item, bound to TrapReceiverStatusAction.
     */
    static void bindTrapReceiverStatusAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new TrapReceiverStatusAction().actionPerformed(null);
            if (!login) {
                return;
            }
        }
        _actionMap.put(TrapReceiverStatusAction.class, cmd);

        cmd.setAction(e -> {
            bindTrapReceiverStatusAction(null);
        });
    }


    /**
     * Discovery is bound twice: from the ribbon button and from the Discovery menu's Start
     * Discovery item. The first binding stores the command itself. A later binding finds that
     * command and stores a two-element array, earlier command first, so setEnabled on
     * DiscoveryAction.class reaches both.
     */
    static void bindDiscoveryAction(Command cmd) {
        boolean loggedIn = Startup.isInitializing();
        if (cmd == null) {
            new DiscoveryAction().actionPerformed(null);
            if (loggedIn) return;
        }
        // Expects at most one earlier binding: for this cast, the entry must be absent or a single
        // Command.
        Command o = (Command)_actionMap.get(DiscoveryAction.class);
        if (o == null) {
            _actionMap.put(DiscoveryAction.class, cmd);
            if (!loggedIn) {
                Command[] cmds = new Command[]{o, cmd};
                _actionMap.put(DiscoveryAction.class, cmds);
            }
        } else {
            Command[] cmds = new Command[]{o, cmd};
            _actionMap.put(DiscoveryAction.class, cmds);
        }
        
        cmd.setAction(e -> {
            bindDiscoveryAction(null);
        });
    }
    
    /**
     * Stop Discovery item, bound to StopDiscoveryAction.
     */
    static void bindStopDiscoveryAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new StopDiscoveryAction().actionPerformed(null);
            if (!login) return;
        }
        _actionMap.put(StopDiscoveryAction.class, cmd);
        
        cmd.setAction(e -> {
            bindStopDiscoveryAction(null);
        });
    }

    /**
     * Discovery Report item, which runs LastDiscoveryReportAction.
     */
    static void bindLastDiscoveryReportAction(Command cmd) {
        boolean loggedIn = Startup.isInitializing();
        if (cmd == null) {
            new LastDiscoveryReportAction().actionPerformed(null);
            if (loggedIn) return;
        }
        _actionMap.put(LastDiscoveryReportAction.class, cmd);

        cmd.setAction(e -> {
            bindLastDiscoveryReportAction(null);
        });
    }
    
    /**
     * Save Topology as Baseline item, bound to TopologyBaselineAction.
     */
    static void bindTopologyBaselineAction(Command cmd) {
        boolean loggedIn = Startup.isInitializing();
        if (cmd == null) {
            new TopologyBaselineAction().actionPerformed(null);
            if (loggedIn) return;
        }
        _actionMap.put(TopologyBaselineAction.class, cmd);
        
        cmd.setAction(e -> {
            bindTopologyBaselineAction(null);
        });
    }

    /**
     * Compare Topology with Baseline item, bound to CompareTopologyAction.
     */
    static void bindCompareTopologyAction(Command cmd) {
        boolean loggedIn = Startup.isInitializing();
        if (cmd == null) {
            new CompareTopologyAction().actionPerformed(null);
            if (loggedIn) return;
        }
        _actionMap.put(CompareTopologyAction.class, cmd);
        
        cmd.setAction(e -> {
            bindCompareTopologyAction(null);
        });
    }

    /**
     * Device Manager item, bound to MediationManagerAction.
     */
    static void bindMediationManagerAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new MediationManagerAction().actionPerformed(null);
            if (!login) return;
        }
        _actionMap.put(MediationManagerAction.class, cmd);
        
        cmd.setAction(e -> {
            bindMediationManagerAction(null);
        });
    }

    /**
     * Alarms ribbon button and Open Alarm Browser menu item. A click calls the static
     * TrapListenerAction.openTrapReceiverFrame(true) instead of creating an action object. When a
     * command is already stored, the new one is kept with it in a two-element array.
     */
    static void bindTrapListenerAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            TrapListenerAction.openTrapReceiverFrame(true);
            if (!login) return;
        }
        Command o = (Command)_actionMap.get(TrapListenerAction.class);
        if (o == null) {
            _actionMap.put(TrapListenerAction.class, cmd);
            if (login) {
                Command[] cmds = new Command[]{o, cmd};
                _actionMap.put(TrapListenerAction.class, cmds);
            }
        } else {
            Command[] cmds = new Command[]{o, cmd};
            _actionMap.put(TrapListenerAction.class, cmds);
        }
        cmd.setAction(e -> {
            bindTrapListenerAction(null);
        });
    }
    
    /**
     * Add Monitor, bound from both the ribbon and the Performance menu. A later binding stores
     * both commands in an array, earlier first.
     */
    static void bindAddMonitorAction(Command cmd) {
        boolean loggedIn = Startup.isInitializing();
        if (cmd == null) {
            new AddMonitorAction().actionPerformed(null);
            if (loggedIn) return;
        }
        Command o = (Command)_actionMap.get(AddMonitorAction.class);
        if (o == null) {
            _actionMap.put(AddMonitorAction.class, cmd);
            if (!loggedIn) {
                Command[] cmds = new Command[]{o, cmd};
                _actionMap.put(AddMonitorAction.class, cmds);
            }
        } else {
            Command[] cmds = new Command[]{o, cmd};
            _actionMap.put(AddMonitorAction.class, cmds);
        }
        cmd.setAction(e -> {
            bindAddMonitorAction(null);
        });
    }
    
    /**
     * Manage Monitors, also bound from both the ribbon and the menu, with the same array handling
     * as Add Monitor.
     */
    static void bindManageMonitorAction(Command cmd) {
        boolean loggedIn = Startup.isInitializing();
        if (cmd == null) {
            new ManageMonitorAction().actionPerformed(null);
            if (loggedIn) return;
        }
        Command o = (Command)_actionMap.get(ManageMonitorAction.class);
        if (o == null) {
            _actionMap.put(ManageMonitorAction.class, cmd);
            if (!loggedIn) {
                Command[] cmds = new Command[]{o, cmd};
                _actionMap.put(ManageMonitorAction.class, cmds);
            }
        } else {
            Command[] cmds = new Command[]{o, cmd};
            _actionMap.put(ManageMonitorAction.class, cmds);
        }
        cmd.setAction(e -> {
            bindManageMonitorAction(null);
        });
    }
    
    /**
     * The Monitors ribbon button and the Monitors Overview menu item share MonitorsSnapshotAction,
     * but the plain put keeps only the command bound last.
     */
    static void bindMonitorsSnapshotAction(Command cmd) {
        boolean loggedIn = Startup.isInitializing();
        if (cmd == null) {
            new MonitorsSnapshotAction().actionPerformed(null);
            if (loggedIn) return;
        }
        _actionMap.put(MonitorsSnapshotAction.class, cmd);
        
        cmd.setAction(e -> {
            bindMonitorsSnapshotAction(null);
        });
    }
    
    /**
     * Manage SNMP Math Expressions item, bound to ExpressionAction.
     */
    static void bindExpressionAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new ExpressionAction().actionPerformed(null);
            if (!login) return;
        }
        _actionMap.put(ExpressionAction.class, cmd);
        
        cmd.setAction(e -> {
            bindExpressionAction(null);
        });
    }

    /**
     * Alarm menu Clear Selected Rows item, bound to ClearSelectedTrapsAction.
     */
    static void bindClearSelectedTrapsAction(Command cmd) {
        boolean loggedIn = Startup.isInitializing();
        if (cmd == null) {
            new ClearSelectedTrapsAction().actionPerformed(null);
            if (loggedIn) return;
        }
        _actionMap.put(ClearSelectedTrapsAction.class, cmd);
        
        cmd.setAction(e -> {
            bindClearSelectedTrapsAction(null);
        });
    }

    /**
     * Alarm menu Change Severity item, bound to ChangeSeverityAction.
     */
    static void bindChangeSeverityAction(Command cmd) {
        boolean loggedIn = Startup.isInitializing();
        if (cmd == null) {
            new ChangeSeverityAction().actionPerformed(null);
            if (loggedIn) return;
        }
        _actionMap.put(ChangeSeverityAction.class, cmd);
        
        cmd.setAction(e -> {
            bindChangeSeverityAction(null);
        });
    }

    /**
     * Alarm menu Delete item, keyed under DeleteTrapAction.class and kept separate from the Edit
     * menu's map-object delete.
     */
    static void bindDeleteTrapAction(Command cmd) {
        boolean panel = Startup.isStarted();
        if (cmd == null) {
            new DeleteTrapAction().actionPerformed(null);
            if (!panel) return;
        }
        _actionMap.put(DeleteTrapAction.class, cmd);
        
        cmd.setAction(e -> {
            bindDeleteTrapAction(null);
        });
    }
    
    /**
     * Historical Alarms item, bound to DisplayHistoricalTrapsAction.
     */
    static void bindDisplayHistoricalTrapsAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new DisplayHistoricalTrapsAction().actionPerformed(null);
            if (!login) {
                return;
            }
        }
        _actionMap.put(DisplayHistoricalTrapsAction.class, cmd);

        cmd.setAction(e -> {
            bindDisplayHistoricalTrapsAction(null);
        });
    }


    /**
     * Alarm menu Hide item, bound to HideTrapAction.
     */
    static void bindHideTrapAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new HideTrapAction().actionPerformed(null);
            if (!login) {
                return;
            }
        }
        _actionMap.put(HideTrapAction.class, cmd);
        
        cmd.setAction(e -> {
            bindHideTrapAction(null);
        });
    }

    /**
     * Quick Report item, bound to QuickReportAction.
     */
    static void bindQuickReportAction(Command cmd) {
        boolean loggedIn = Startup.isInitializing();
        if (cmd == null) {
            new QuickReportAction().actionPerformed(null);
            if (loggedIn) return;
        }
        _actionMap.put(QuickReportAction.class, cmd);

        cmd.setAction(e -> {
            bindQuickReportAction(null);
        });
    }

    /**
     * Report Schedules item, bound to ScheduleAction.
     */
    static void bindScheduleAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new ScheduleAction().actionPerformed(null);
            if (!login) return;
        }
        _actionMap.put(ScheduleAction.class, cmd);

        cmd.setAction(e -> {
            bindScheduleAction(null);
        });
    }

    /**
     * Apply License item, bound to ApplyLicenseAction.
     */
    static void bindApplyLicenseAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new ApplyLicenseAction().actionPerformed(null);
            if (!login) {
                return;
            }
        }
        _actionMap.put(ApplyLicenseAction.class, cmd);

        cmd.setAction(e -> {
            bindApplyLicenseAction(null);
        });
    }

    /**
     * Apply Patch item, bound to ApplyPatchAction.
     */
    static void bindApplyPatchAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new ApplyPatchAction().actionPerformed(null);
            if (!login) {
                return;
            }
        }
        _actionMap.put(ApplyPatchAction.class, cmd);

        cmd.setAction(e -> {
            bindApplyPatchAction(null);
        });
    }

    /**
     * User Guide item, bound to UserGuideAction.
     */
    static void bindUserGuideAction(Command cmd) {
        boolean login = Startup.isStarted();
        if (cmd == null) {
            new UserGuideAction().actionPerformed(null);
            if (!login) {
                return;
            }
        }
        _actionMap.put(UserGuideAction.class, cmd);
        
        cmd.setAction(e -> {
            bindUserGuideAction(null);
        });
    }
    
    /**
     * About item. A click builds a new AboutDialog owned by the main client, centres it on that
     * owner and shows it. The command is keyed under the platform's AboutAction.class, which is
     * never instantiated here.
     */
    static void bindAboutAction(Command cmd) {
        boolean loggedIn = Startup.isInitializing();
        if (cmd == null) {
            AboutDialog dlg = new AboutDialog(MainClient.getInstance());
            dlg.setLocationRelativeTo(dlg.getOwner());
            dlg.setVisible(true);
            if (loggedIn) return;
        }
        _actionMap.put(AboutAction.class, cmd);
        
        cmd.setAction(e -> {
            bindAboutAction(null);
        });
    }

    /**
     * Sets the global Substance skin from a stored name and, when save is true, writes the name to
     * ClientConfig under the key skin. Null, empty or NebulaBrickWallSkin selects
     * NebulaBrickWallSkin and is saved as an empty string. NightShadeSkin selects GeminiSkin, and
     * CeruleanSkin selects CeruleanSkin. Any other name leaves the skin unchanged but is still
     * saved when save is true.
     */
    static void applySkin(String skinName, boolean save) {
        boolean loggedIn = Startup.isInitializing();
        skin: {
            if (skinName == null || 
                skinName.length() == 0 || 
                skinName.equals("NebulaBrickWallSkin")) {
                SubstanceCortex.GlobalScope.setSkin(new NebulaBrickWallSkin());
                // Resetting the name to empty makes the later equals checks fail, so falling
                // through the block cannot apply a second skin, and the default is saved as an
                // empty string.
                skinName = "";
                // When Startup.isInitializing() is true, the labelled block is left right after a
                // match. Otherwise the remaining checks still run, but they no longer match.
                if (loggedIn) break skin;
            }
            if (skinName.equals("NightShadeSkin")) {
                SubstanceCortex.GlobalScope.setSkin(new GeminiSkin());
                if (loggedIn) break skin;
            }
            if (skinName.equals("CeruleanSkin")) {
                SubstanceCortex.GlobalScope.setSkin(new CeruleanSkin());
            }
        }
        // Saving is separate from applying, so a caller can pass false to apply a stored skin
        // without writing it back.
        if (save) {
            ClientConfig.setProperty("skin", skinName);
        }
    }
}
