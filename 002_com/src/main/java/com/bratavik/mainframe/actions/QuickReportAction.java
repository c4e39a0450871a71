/*
 * Menu action that shows the quick report window. It builds and centres a new frame only when
 * QuickReportFrame reports that none exists; otherwise it shows the frame held in _frame again.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.report.QuickReportFrame;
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
 * This class will be used to create quick report.
 */
public class QuickReportAction extends SystemAction implements Presenter.Menu {
    /**
     * Frame created by the last click that found no existing report window; later clicks reuse it.
     */
    JFrame _frame = null;
   
    public String getName() {
        return NbBundle.getMessage(QuickReportAction.class, "actions_quick_report");
    }

	/* (non-Javadoc)
     * @see org.openide.util.HelpCtx.Provider#getHelpCtx()
     */
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /* (non-Javadoc)
     * @see org.openide.util.actions.Presenter.Menu#getMenuPresenter()
     */
    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent evt) {
        // Example: the first click finds no window, so it builds a frame and centres it. A second
        // click skips creation and only calls setVisible on the same frame, so it is not centred
        // again.
        if (!QuickReportFrame.isExist()) {
            _frame = new QuickReportFrame();
            SwingUtil.centerOnScreen(_frame);
        }
        
        _frame.setVisible(true);
    }

   /* (non-Javadoc)
    * @see org.openide.util.actions.SystemAction#initialize()
    */
    protected void initialize() {
        super.initialize();
        // The action is enabled as soon as the framework initializes it.
        setEnabled(true);
    }

    protected boolean asynchronous() {
        return false;
    }
}
