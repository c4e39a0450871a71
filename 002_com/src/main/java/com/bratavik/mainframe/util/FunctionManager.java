/*
 * Turns a seven-entry permission array into enabled or disabled states for the console's menu
 * actions, each switched through MenuManager.setEnabled keyed by the action's class. Alongside the
 * menus it records flags for discovery, graph editing, performance and traps; these stay false
 * until applyPermission runs, and later calls such as manageSelectionTrapMenu and updateEditAction
 * read them. Trap menus also depend on whether the TrapReceiverFrame singleton reports itself as
 * on the UI. Edit and undo/redo actions are recomputed from the selection and history of the graph
 * that ConsoleComponent currently shows, so callers invoke updateEditAction after the selection or
 * graph changes.
 */
package com.bratavik.mainframe.util;

import com.bratavik.common.model.Customer;
import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.MenuManager;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.actions.AddMonitorAction;
import com.bratavik.mainframe.actions.ApplyLicenseAction;
import com.bratavik.mainframe.actions.ApplyPatchAction;
import com.bratavik.mainframe.actions.ChangeSeverityAction;
import com.bratavik.mainframe.actions.CheckPortUtilizationAction;
import com.bratavik.mainframe.actions.ClearSelectedTrapsAction;
import com.bratavik.mainframe.actions.CompareTopologyAction;
import com.bratavik.mainframe.actions.DatabaseClearAction;
import com.bratavik.mainframe.actions.DeleteAction;
import com.bratavik.mainframe.actions.DeleteAllTrapsAction;
import com.bratavik.mainframe.actions.DeleteTrapAction;
import com.bratavik.mainframe.actions.DiscoveryAction;
import com.bratavik.mainframe.actions.DisplayHistoricalTrapsAction;
import com.bratavik.mainframe.actions.ExpressionAction;
import com.bratavik.mainframe.actions.GraphScheduleAction;
import com.bratavik.mainframe.actions.HideTrapAction;
import com.bratavik.mainframe.actions.HostManagerAction;
import com.bratavik.mainframe.actions.ManageMonitorAction;
import com.bratavik.mainframe.actions.ManageOrganizationsAction;
import com.bratavik.mainframe.actions.ManageViewsAction;
import com.bratavik.mainframe.actions.MediationManagerAction;
import com.bratavik.mainframe.actions.MergeAction;
import com.bratavik.mainframe.actions.PerformanceConfigAction;
import com.bratavik.mainframe.actions.PeriodicalDiscoveryAction;
import com.bratavik.mainframe.actions.PermissionsAction;
import com.bratavik.mainframe.actions.PingTrapNodeAction;
import com.bratavik.mainframe.actions.QuickReportAction;
import com.bratavik.mainframe.actions.ReDoAction;
import com.bratavik.mainframe.actions.ResetTrapFiltersAction;
import com.bratavik.mainframe.actions.SMTPServerAction;
import com.bratavik.mainframe.actions.ScheduleAction;
import com.bratavik.mainframe.actions.SendTrapMailAction;
import com.bratavik.mainframe.actions.SetTrapFiltersAction;
import com.bratavik.mainframe.actions.StartTrapReceiverServiceAction;
import com.bratavik.mainframe.actions.StopDiscoveryAction;
import com.bratavik.mainframe.actions.StopTrapReceiverAction;
import com.bratavik.mainframe.actions.StopTrapReceiverServiceAction;
import com.bratavik.mainframe.actions.TopologyBaselineAction;
import com.bratavik.mainframe.actions.TraceRouteTrapNodeAction;
import com.bratavik.mainframe.actions.TrapConfigAction;
import com.bratavik.mainframe.actions.UnDoAction;
import com.bratavik.mainframe.actions.UserAdminAction;
import com.bratavik.mainframe.actions.ViewManagementMenu;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.trapreceiver.TrapReceiverFrame;

/**
 * Enables and disables the console's menu actions according to the user's permissions.
 */
public final class FunctionManager {
    /**
     * Created on the first call to getInstance and returned unchanged on every later call.
     */
    private static FunctionManager _instance;

    /**
     * These four flags default to false and are only written by applyPermission, through its
     * private setters.
     */
    private boolean _isDiscoveryEnabled;
    private boolean _isEditGraphEnabled;
    private boolean _isPerformanceEnabled;
    private boolean _isTrapEnabled;

    private FunctionManager() {}

    public static FunctionManager getInstance() {
        if (_instance == null) {
            _instance = new FunctionManager();
        }
        return _instance;
    }

    /**
     * The array is read by position: 0 config, 1 discovery, 2 graph editing, 3 performance, 4
     * schedule, 5 traps, 6 user admin. Each entry counts as granted only when it equals
     * Boolean.TRUE, so Boolean.FALSE or any non-Boolean value disables that group. A null entry
     * throws NullPointerException from equals, and an array with fewer than seven entries throws
     * ArrayIndexOutOfBoundsException before the remaining groups are set.
     */
    public void applyPermission(Object[] permissions) {
        setConfigMenuEnabled(permissions[0].equals(Boolean.TRUE));
        setDiscoveryEnabled(permissions[1].equals(Boolean.TRUE));
        setEditGraphEnabled(permissions[2].equals(Boolean.TRUE));
        setPerformanceEnabled(permissions[3].equals(Boolean.TRUE));
        setScheduleMenuEnabled(permissions[4].equals(Boolean.TRUE));
        setTrapEnabled(permissions[5].equals(Boolean.TRUE));
        setUserAdminMenuEnabled(permissions[6].equals(Boolean.TRUE));
    }

    private void setConfigMenuEnabled(boolean isEnabled) {
        MenuManager.setEnabled(SMTPServerAction.class, isEnabled);
        MenuManager.setEnabled(TrapConfigAction.class, isEnabled);
        MenuManager.setEnabled(DatabaseClearAction.class, isEnabled);
        MenuManager.setEnabled(GraphScheduleAction.class, isEnabled);
        MenuManager.setEnabled(PerformanceConfigAction.class, isEnabled);
        MenuManager.setEnabled(CheckPortUtilizationAction.class, isEnabled);
        MenuManager.setEnabled(ManageViewsAction.class, isEnabled);
        MenuManager.setEnabled(ManageOrganizationsAction.class, isEnabled);
    }

    private void setDiscoveryEnabled(boolean isEnabled) {
        MenuManager.setEnabled(DiscoveryAction.class, isEnabled);
        MenuManager.setEnabled(StopDiscoveryAction.class, isEnabled);
        MenuManager.setEnabled(PeriodicalDiscoveryAction.class, isEnabled);
        MenuManager.setEnabled(MediationManagerAction.class, isEnabled);
        MenuManager.setEnabled(TopologyBaselineAction.class, isEnabled);
        MenuManager.setEnabled(CompareTopologyAction.class, isEnabled);

        // Stored after the menus are switched, so that isDiscoveryEnabled reports the same state
        // the menus show.
        _isDiscoveryEnabled = isEnabled;
    }

    /**
     * Graph editing has no menu of its own here; the flag only feeds isEditGraphEnabled and the
     * Delete and Merge checks in updateEditAction.
     */
    private void setEditGraphEnabled(boolean isEnabled) {
        _isEditGraphEnabled = isEnabled;
    }

    private void setPerformanceEnabled(boolean isEnabled) {
        _isPerformanceEnabled = isEnabled;
        MenuManager.setEnabled(AddMonitorAction.class, isEnabled);
        MenuManager.setEnabled(ManageMonitorAction.class, isEnabled);
        MenuManager.setEnabled(ExpressionAction.class, isEnabled);
        MenuManager.setEnabled(HostManagerAction.class, isEnabled);
    }

    private void setScheduleMenuEnabled(boolean isEnabled) {
        MenuManager.setEnabled(ScheduleAction.class, isEnabled);
        MenuManager.setEnabled(QuickReportAction.class, isEnabled);
    }

    /**
     * The start and stop service menus follow the permission directly, but the receiver menus also
     * depend on frame.isOnUI(). With permission and the frame on the UI, the receiver menus are
     * left as they were. With permission and the frame not on the UI, they are disabled. Without
     * permission, they are set to the frame's isOnUI() value.
     */
    private void setTrapEnabled(boolean isEnabled) {
        _isTrapEnabled = isEnabled;
        TrapReceiverFrame frame = TrapReceiverFrame.getInstance();
        setTrapReceiverServiceMenuEnabled(isEnabled);

        if (isEnabled) {
            if (frame.isOnUI()) {
                return;
            } else {
                setTrapReceiverMenuEnabled(false);
                return;
            }
        }
        setTrapReceiverMenuEnabled(frame.isOnUI());
    }
    private void setTrapReceiverServiceMenuEnabled(boolean isEnabled) {
        MenuManager.setEnabled(StartTrapReceiverServiceAction.class, isEnabled);
        MenuManager.setEnabled(StopTrapReceiverServiceAction.class, isEnabled);
    }

    private void setTrapReceiverMenuEnabled(boolean isEnabled) {
        MenuManager.setEnabled(StopTrapReceiverAction.class, isEnabled);
        MenuManager.setEnabled(SetTrapFiltersAction.class, isEnabled);
        MenuManager.setEnabled(ResetTrapFiltersAction.class, isEnabled);
        MenuManager.setEnabled(DisplayHistoricalTrapsAction.class, isEnabled);
        MenuManager.setEnabled(DeleteAllTrapsAction.class, isEnabled);
    }

    /**
     * Sets all seven per-trap actions to the same state, without consulting the trap permission
     * flag.
     */
    public void manageTrapTableRelatedMenu(boolean isEnabled) {
        MenuManager.setEnabled(ClearSelectedTrapsAction.class, isEnabled);
        MenuManager.setEnabled(ChangeSeverityAction.class, isEnabled);
        MenuManager.setEnabled(SendTrapMailAction.class, isEnabled);
        MenuManager.setEnabled(PingTrapNodeAction.class, isEnabled);
        MenuManager.setEnabled(TraceRouteTrapNodeAction.class, isEnabled);
        MenuManager.setEnabled(HideTrapAction.class, isEnabled);
        MenuManager.setEnabled(DeleteTrapAction.class, isEnabled);    
    }

    /**
     * The receiver menus are set to isEnabled first; the per-trap actions then depend on
     * selectedRowCount. For example, with a count of 3, isEnabled true and trap permission
     * granted, Clear, Delete and Hide end up enabled, while Change Severity, Ping, Trace Route and
     * Send Mail end up disabled.
     */
    public void manageSelectionTrapMenu(boolean isEnabled, int selectedRowCount) {
        setTrapReceiverMenuEnabled(isEnabled);

        // A negative count disables every per-trap action. Clear, Change Severity and Delete are
        // disabled only when trap permission is granted; otherwise they keep their current state.
        if (selectedRowCount < 0) {
            if (_isTrapEnabled) {
                MenuManager.setEnabled(ClearSelectedTrapsAction.class, false);
                MenuManager.setEnabled(ChangeSeverityAction.class, false);
                MenuManager.setEnabled(DeleteTrapAction.class, false); 
            }

            MenuManager.setEnabled(SendTrapMailAction.class, false);
            MenuManager.setEnabled(PingTrapNodeAction.class, false);
            MenuManager.setEnabled(TraceRouteTrapNodeAction.class, false);
            MenuManager.setEnabled(HideTrapAction.class, false);
        } else if (selectedRowCount == 1) {
            if (_isTrapEnabled) {
                MenuManager.setEnabled(ClearSelectedTrapsAction.class, isEnabled);
                MenuManager.setEnabled(ChangeSeverityAction.class, isEnabled);      
                MenuManager.setEnabled(DeleteTrapAction.class, isEnabled); 
            }

            MenuManager.setEnabled(SendTrapMailAction.class, isEnabled);
            MenuManager.setEnabled(PingTrapNodeAction.class, isEnabled);
            MenuManager.setEnabled(TraceRouteTrapNodeAction.class, isEnabled);
            MenuManager.setEnabled(HideTrapAction.class, isEnabled);
        } else {
            // A count of zero reaches this branch and fails this test, so no per-trap action is
            // changed for it.
            if (selectedRowCount > 1) {
                if (_isTrapEnabled) {
                    MenuManager.setEnabled(ClearSelectedTrapsAction.class, isEnabled);
                    // Changing severity, pinging, tracing the route and mailing are each limited
                    // to a single trap, so they are turned off when several rows are selected.
                    MenuManager.setEnabled(ChangeSeverityAction.class, false);
                    MenuManager.setEnabled(DeleteTrapAction.class, isEnabled);
                }

                MenuManager.setEnabled(PingTrapNodeAction.class, false);
                MenuManager.setEnabled(TraceRouteTrapNodeAction.class, false);
                MenuManager.setEnabled(HideTrapAction.class, isEnabled);
                MenuManager.setEnabled(SendTrapMailAction.class, false);
            }
        }
    }

    private void setUserAdminMenuEnabled(boolean isEnabled) {
        MenuManager.setEnabled(UserAdminAction.class, isEnabled);
        MenuManager.setEnabled(PermissionsAction.class, isEnabled);
    }

    /**
     * Kept apart from applyPermission, so the license, patch and view-management actions change
     * only when a caller sets them here.
     */
    public void setAdminPermission(boolean isEnabled) {
        MenuManager.setEnabled(ApplyLicenseAction.class, isEnabled);
        MenuManager.setEnabled(ApplyPatchAction.class, isEnabled);
        MenuManager.setEnabled(ViewManagementMenu.class, isEnabled);
    }

    public boolean isPerformanceEnabled() {
        return _isPerformanceEnabled;
    }

    public boolean isTrapEnabled() {
        return _isTrapEnabled;
    }

    /**
     * Needs both the stored permission and either a master installation or a non-MSP edition. For
     * example, a non-master MSP edition returns false even when the permission is granted.
     */
    public boolean isEditGraphEnabled() {
        return _isEditGraphEnabled && (Startup.isMaster() || !Startup.isMspEdition());
    }
    
    /**
     * True exactly when the edition is MSP and the installation is not the master, which is the
     * case that isEditGraphEnabled rules out.
     */
    public boolean isProbe() {
        if (Startup.isMspEdition() && !Startup.isMaster()) {
            return true;
        }
        
        return false;
    }

    /**
     * Requires ConsoleComponent to have a current graph; the undo and redo actions mirror that
     * graph's canUndo and canRedo.
     */
    public void updateHistoryButton() {
        NetworkGraph graph = ConsoleComponent.getInstance().getCurrentGraph();

        MenuManager.setEnabled(UnDoAction.class, graph.canUndo());
        MenuManager.setEnabled(ReDoAction.class, graph.canRedo());
    }

    /**
     * Update edit actions (delete, merge) and the history buttons
     *
     */
    public void updateEditAction() {
        ConsoleComponent consoleComponent = ConsoleComponent.getInstance();
        Object[] selectedVertices = consoleComponent.getCurrentGraph().getSelectionVertices();
        Object selectedCell = consoleComponent.getCurrentGraph().getSelectionCell();

        // Uses the stored permission flag directly rather than isEditGraphEnabled, so the edition
        // checks do not apply to Delete and Merge.
        MenuManager.setEnabled(DeleteAction.class, (_isEditGraphEnabled && (selectedCell != null) && isSelectionDeletable(selectedCell)));
        // The null check and the length check short-circuit ahead of isMergeable, so that method
        // is only reached with at least two elements to index.
        MenuManager.setEnabled(MergeAction.class, (_isEditGraphEnabled && (selectedVertices != null) && (selectedVertices.length >= 2) && isMergeable(selectedVertices)));
        updateHistoryButton();
    }

    /**
     * Whether the selected object is deletable
     *
     * @param selectedObject  selected object
     * @return  true   -   deletable
     *              otherwise -   false
     */
    private boolean isSelectionDeletable(Object selectedObject) {
        // A cell is refused only when it is a NetworkNode whose bean is a Customer; any other
        // cell, including objects that are not NetworkNodes, counts as deletable.
        if (selectedObject instanceof NetworkNode && ((NetworkNode) selectedObject).getBean() instanceof Customer) {
            return false;
        }
        return true;
    }

    /**
     * Whether the first two selected nodes are both devices and thus mergeable
     */
    private boolean isMergeable(Object[] nodes) {
        // Only the first two entries are examined, and each is cast to NetworkNode, so a selected
        // vertex of another type throws ClassCastException. For three selected devices, only the
        // first two are compared and the result is true.
        if (!(((NetworkNode) nodes[0]).getBean() instanceof DeviceBean) || !(((NetworkNode) nodes[1]).getBean() instanceof DeviceBean)) {
            return false;
        }

        return true;
    }

    /**
     * Return whether the discovery is enabled or not
     */
    public boolean isDiscoveryEnabled() {
        return _isDiscoveryEnabled;
    }
}
