/*
 * Menu action that opens a new MIB browser dialog over the application frame. The dialog gets a
 * button panel holding a single Close button, and the action names itself with a shared bundle
 * constant.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.MibBrowserDialog;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

/**
 * This action is used to show {@link com.bratavik.mainframe.util.MibBrowserDialog 
 * MibBrowserDialog} dialog.
 */
public class MibBrowserAction extends SystemAction {
    private static final String NAME = ICommonBundle.MIB_BROWSER;
    
    public String getName() {
        return NAME;
    }

    public void actionPerformed(java.awt.event.ActionEvent event) {
        JPanel panel = new JPanel();
        // The same button is handed to open() twice, once inside the panel and once as a separate
        // argument.
        JButton button = new JButton(ICommonBundle.CLOSE);
        panel.add(button);
        MibBrowserDialog dlg = new MibBrowserDialog();
        dlg.open(Startup.getFrame(), true, true, false, panel, button, null, null, null, null, null);
    }

    public org.openide.util.HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
