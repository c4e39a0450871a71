/*
 * Builds the Global Settings submenu by taking the menu presenters of four shared system actions
 * and adding them in a fixed order: graph schedule, port utilization check, SMTP server and
 * database clear. The submenu does nothing when chosen; its items carry the behavior. While it is
 * built, FindNodeAction's shared guard state is set to one more than checkGuard's result whenever
 * Command reports cached IDs.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.server.msp.Command;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class GlobalSettingsMenu extends SystemAction implements Presenter.Menu {
    
    /**
     * Returns locale name of action.
     */
    public String getName() {
        return getMessage( "action_globalSettings" );
    }

    /**
     * Returns context help.
     */
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Performes action.
     */
    public void actionPerformed( ActionEvent e ) {
        // nothing to do here
    }

    /**
     * Returns options menu presenter.
     */
    public JMenuItem getMenuPresenter() {
        // A JMenu built from this action takes its label from getName.
        JMenu menu = new JMenu( this );
        // SystemAction.get returns the shared instance of each class. The cast requires each one
        // to implement Presenter.Menu, or it throws ClassCastException.
        menu.add( ( ( Presenter.Menu ) SystemAction.get( GraphScheduleAction.class ) ).getMenuPresenter() );
        int guard = FindNodeAction.checkGuard();
        menu.add( ( ( Presenter.Menu ) SystemAction.get( CheckPortUtilizationAction.class ) ).getMenuPresenter() );

            menu.add( ( ( Presenter.Menu ) SystemAction.get( SMTPServerAction.class ) ).getMenuPresenter() );
            menu.add( ( ( Presenter.Menu ) SystemAction.get( DatabaseClearAction.class ) ).getMenuPresenter() );

        if ( Command.getCachedIds() != null ) {
            FindNodeAction.setGuardState( guard + 1 );
        }

        return menu;
    }

    /**
     * Get message from bundle.
     */
    private static String getMessage( String key ) {
        return NbBundle.getMessage( GlobalSettingsMenu.class, key );
    }

}
