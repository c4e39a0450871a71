/*
 * Toolbar and menu action that builds a GraphScheduleDialog, labelled from the bundle key
 * actions_test and shown with the test.gif icon. Each run constructs a new dialog and keeps only
 * the latest one in _dialog.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.graph.GraphScheduleDialog;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class TestAction extends SystemAction {
    private static final Logger _logger = Logger.getLogger(TestAction.class.getName());

    private GraphScheduleDialog _dialog;

    public TestAction() {
    }

    public String getName() {
        return NbBundle.getBundle(TestAction.class).getString("actions_test");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected String iconResource() {
        return SwingUtil.getImageAbsoluteFileName("actions/test.gif");
    }

    public void actionPerformed(ActionEvent evt) {
        _dialog = new GraphScheduleDialog();
    }

    /**
     * Enables the action as soon as the framework sets up its shared instance.
     */
    protected void initialize() {
        super.initialize();
        setEnabled(true);
    }

    protected boolean asyncOK() {
        return true;
    }
}
