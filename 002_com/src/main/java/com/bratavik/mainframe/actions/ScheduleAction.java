/*
 * Menu action that shows the scheduled report window. It builds and centres a new frame only when
 * ScheduleFrame reports that none exists; otherwise it shows the frame kept from an earlier click.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.report.ScheduleFrame;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

/**
 * This class will be used to load the schedule frame.
 */
public class ScheduleAction extends SystemAction implements Presenter.Menu {
    /**
     * Last frame this action created; it is reused while a schedule frame exists.
     */
    JFrame _frame = null;
   
    public String getName() {
        return NbBundle.getMessage(ScheduleAction.class, "actions_scheduled_report");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    public void actionPerformed(ActionEvent evt) {
        // Creation and centring happen only when no window exists, so a later click shows the
        // window where it already is rather than centring it again.
        if (!ScheduleFrame.isExist()) {
            _frame = new ScheduleFrame();
            SwingUtil.centerOnScreen(_frame);
        }
        
        _frame.setVisible(true);
    }

    protected void initialize() {
        super.initialize();
        setEnabled(true);
    }

    protected boolean asynchronous() {
        return false;
    }
}
