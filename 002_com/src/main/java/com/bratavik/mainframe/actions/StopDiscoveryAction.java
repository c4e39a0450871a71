/*
 * Stops a running topology discovery. On the master console it takes the probe recorded as
 * currently discovering, clears that record and, when a probe was recorded, asks the proxy invoker
 * to stop discovery on it by ID. A console that is not the master goes straight to the local
 * TopoDiscoveryMBeanInvoker. Whatever happens, the finally block puts the default cursor back on
 * the current graph.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.msp.Probe;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.discovery.TopoDiscoveryMBeanInvoker;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.msp.ProxyMBeanInvoker;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.apache.log4j.Logger;
import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public final class StopDiscoveryAction extends SystemAction implements Presenter.Menu {

    /**
     * The logger uses DiscoveryAction's category, so this action's errors are logged under that
     * name.
     */
    private static final Logger _logger = Logger.getLogger(DiscoveryAction.class.getName());

    public String getName() {
        return NbBundle.getBundle(StopDiscoveryAction.class).getString("actions_stop_discovery");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected String iconResource() {
        return SwingUtil.getImageAbsoluteFileName("actions/stopdiscovery.gif");
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    public void actionPerformed(ActionEvent event) {
        int flag = FindNodeAction.getGuardFlag();
        try {
            if (Startup.isMaster()) {
                Probe p = Startup.getCurDiscoveredProbe();

                // The record is cleared before the remote call, so it stays cleared even if
                // stopping on the probe throws.
                Startup.clearCurDiscoveredProbe();

                // With no recorded probe no remote stop is sent.
                boolean stopMaster = p != null;
                if (stopMaster) {
                    ProxyMBeanInvoker.INSTANCE.stopDiscovery(p.getId());
                }
                if(flag != 0) 
                	return;
            }
            TopoDiscoveryMBeanInvoker.stopDiscovery();
        } catch (Exception e) {
            // log4j's single-argument error logs only the exception's string form, without its
            // stack trace.
            _logger.error(e);
        } finally {
            // Runs on both success and failure, so a wait cursor set elsewhere is always reset
            // when a graph is open.
            NetworkGraph g = ConsoleComponent.getInstance().getCurrentGraph();
            if (g != null) {
                g.setCursor(Cursor.getDefaultCursor());
            }
        }
    }
}
