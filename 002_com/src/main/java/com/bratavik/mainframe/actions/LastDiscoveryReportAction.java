/*
 * Menu action that shows the discovery report for the current probe. It first calls
 * ClientProxy.resetProbe and stops if that returns false, then builds the dialog from the probe's
 * ID. The label comes from this class's bundle.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.discovery.DiscoveryReportDialog;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class LastDiscoveryReportAction extends SystemAction implements Presenter.Menu {
    public String getName() {
        return NbBundle.getBundle(LastDiscoveryReportAction.class).getString("actions_discovery_report");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }


    protected String iconResource() {
        return SwingUtil.getImageAbsoluteFileName("actions/discoveryreport.gif");
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    public void actionPerformed(ActionEvent e) {
        // The probe ID is read only after resetProbe succeeds; on failure nothing is shown.
        if (!ClientProxy.getInstance().resetProbe())
            return;

        DiscoveryReportDialog dlg =
                new DiscoveryReportDialog(ClientProxy.getInstance().getProbe().getId());
        // show() has the same effect as setVisible(true); whether it blocks depends on the
        // dialog's modality.
        dlg.show();
    }
}
