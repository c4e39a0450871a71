/*
 * Help action that, the first time it runs, attaches the "overview" help topic to the menu item
 * that fired it through AddHelpManager. After that, further calls do nothing.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.javahelp.AddHelpManager;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public final class HelpAction extends SystemAction {
    AddHelpManager addHelpManager;

    public HelpAction() {
        addHelpManager = new AddHelpManager();
    }

    public String getName() {
        return NbBundle.getBundle(HelpAction.class).getString("actions_help");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }


    protected String iconResource() {
        return SwingUtil.getImageAbsoluteFileName("actions/help.gif");
    }
    /**
     * Menu item that first fired the action; once it is set, actionPerformed returns without doing
     * anything.
     */
    JMenuItem jmi = null;
    public void actionPerformed(ActionEvent e) {

        if (jmi == null) {
            // The event source must be a JMenuItem; any other source throws ClassCastException
            // here.
            jmi = (JMenuItem) e.getSource();
            addHelpManager.addHelp(jmi, "overview");
        }


    }

}
