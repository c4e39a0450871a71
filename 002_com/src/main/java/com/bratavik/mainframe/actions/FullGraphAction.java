/*
 * Declares a NetBeans system action for the full-graph command, giving it a localized name from
 * this package's bundle, default help and an icon path resolved through SwingUtil.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class FullGraphAction extends SystemAction {

    public String getName() {
        return getMessage( "actions_fullgraph" );
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected String iconResource() {
        // The platform loads the action's icon from the resource path returned here.
        return SwingUtil.getImageAbsoluteFileName( "actions/fullgraph.gif" );
    }

    public void actionPerformed( ActionEvent e ) {

    }

    private static String getMessage( String key ) {
        return NbBundle.getMessage( FullGraphAction.class, key );
    }
}
