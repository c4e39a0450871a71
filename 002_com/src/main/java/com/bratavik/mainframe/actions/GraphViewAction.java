/*
 * Builds a menu of graph views from a list of GraphData. updateMenu clears the menu, adds a
 * topology entry to the top level for each "m" item, and adds a named entry for each "v" item to a
 * "Views" submenu that getViewMenu creates on first use. getItem searches the top level and then
 * the submenu by item text. removeItem drops topology entries from the top level, drops other
 * entries from the submenu, and removes the submenu once it is empty. _viewMenu is the shared
 * state: it is null whenever the submenu is not attached.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.GraphData;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.mainframe.Startup;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class GraphViewAction extends SystemAction implements Presenter.Menu {

    /**
     * Top-level menu handed out as the presenter; it is built from this action, so it takes the
     * action's name.
     */
    private JMenu _menu = new JMenu(this);
    private JMenu _viewMenu;

    public GraphViewAction() {

    }

    public String getName() {
        return getBundleMessage("actions_graphview");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public JMenuItem getMenuPresenter() {
        return _menu;
    }

    public void actionPerformed(ActionEvent e) {

    }

    public void updateMenu(List<GraphData> customerData) {
        _menu.removeAll();

        // removeAll detached the old submenu, so this reset is needed; otherwise getViewMenu would
        // keep adding entries to a submenu that is no longer in the menu.
        _viewMenu = null;
        for (GraphData data : customerData) {
            // Types other than "m" and "v" add nothing.
            boolean isTopo = data.getType().equals("m");

            if (isTopo) {
                _menu.add(new OpenGraphViewAction(IGraphParameters.TOPOLOGY_VIEW, data.getGraphID()));
            } else if (data.getType().equals("v")) {
                addOpenGraphViewAction(data.getGraphID());
            }
        }

        // an admin always gets the topology view, even when nothing else was added
        if (Startup.isUserAdmin() && _menu.getItemCount() == 0) {
            _menu.add(new OpenGraphViewAction(IGraphParameters.TOPOLOGY_VIEW, IGraphParameters.MASTER_MASTER));
        }

    }

    public void addOpenGraphViewAction(GraphID graphID) {
        OpenGraphViewAction action = new OpenGraphViewAction(graphID.getGraphName(), graphID);
        // Adds to the Views submenu, creating and attaching it if it does not exist yet.
        getViewMenu().add(action.getMenuPresenter());
    }

    public boolean contains(String name) {
        return getItem(name) != null;
    }

    public JMenu getViewMenu() {
        if (_viewMenu == null) {
            // JMenu.add returns the item it added, so the cast yields the new submenu; it is
            // appended after whatever top-level items exist at that moment.
            _viewMenu = (JMenu) _menu.add(new JMenu("Views"));
        }
        return _viewMenu;
    }

    public JMenuItem getItem(String name) {
        JMenuItem item;

        // The first match by text wins, and the top level is searched first, so a top-level item
        // hides a submenu item with the same text; the "Views" submenu itself is also found under
        // its own text.
        for (int i = 0, n = _menu.getItemCount(); i < n; i++) {
            item = _menu.getItem(i);
            if (item.getText().equals(name)) {
                return item;
            }
        }

        if (_viewMenu == null) {
            return null;
        }

        for (int i = 0, n = _viewMenu.getItemCount(); i < n; i++) {
            item = _viewMenu.getItem(i);
            if (item.getText().equals(name)) {
                return item;
            }
        }
        
        return null;
    }

    public boolean removeItem(String name) {
        // Topology entries sit in the top menu, so they are removed from there, and true is
        // returned without checking that a match was found.
        if (IGraphParameters.TOPOLOGY_VIEW.equals(name)) {
            _menu.remove(getItem(name));
            return true;
        }

        if (_viewMenu != null) {
            JMenuItem item;
            for (int i = 0, n = _viewMenu.getItemCount(); i < n; i++) {
                item = _viewMenu.getItem(i);
                if (item.getText().equals(name)) {
                    _viewMenu.remove(item);
                    // Removing the last view also detaches the empty submenu and clears the field,
                    // so the next getViewMenu call builds a fresh one.
                    if (_viewMenu.getItemCount() == 0) {
                        _menu.remove(_viewMenu);
                        _viewMenu = null;
                    }

                    return true;
                }
            }
        }

        // Reached when no submenu exists or no submenu item matches; top-level entries other than
        // topology are never removed here.
        return false;
    }

    private static String getBundleMessage(String key) {
        return NbBundle.getMessage(GraphViewAction.class,
                key);
    }


}
