/*
 * A system action whose menu item opens the graph schedule dialog. Its name is read directly from
 * the package resource bundle.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.graph.GraphScheduleDialog;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class GraphScheduleAction extends SystemAction implements Presenter.Menu {

    public GraphScheduleAction() {
        super();
    }

    public String getName() {
        // ResourceBundle.getString throws MissingResourceException if the key is absent, so the
        // menu cannot be built without it.
        return NbBundle.getBundle( GraphScheduleAction.class ).getString( "actions_graph_schedule" );
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public JMenuItem getMenuPresenter() {
        // The menu item is built by ActionPresenterProvider from this action.
        return ActionPresenterProvider.getDefault().createMenuPresenter( this );
    }


    public void actionPerformed(ActionEvent event) {
        // The dialog instance is not kept, so anything it shows is up to its constructor.
        new GraphScheduleDialog();
    }
}
