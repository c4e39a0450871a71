package com.bratavik.mainframe.actions;

import com.bratavik.common.discovery.DiscoveryOptionsData;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.discovery.DiscoveryOptionsDialog;
import com.bratavik.mainframe.discovery.PeriodicalDiscoveryDialog;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

/**
 * action to trigger periodical discovery
 */
public class PeriodicalDiscoveryAction extends SystemAction implements Presenter.Menu {
    private static final Logger _logger = Logger.getLogger(PeriodicalDiscoveryAction.class.getName());

    /**
     * @see SystemAction#getName()
     */
    @Override
    public String getName() {
      // ResourceBundle.getString throws MissingResourceException if this key is missing.
      return NbBundle.getBundle(PeriodicalDiscoveryAction.class).getString("actions_periodical_discovery");
    }
    
    public PeriodicalDiscoveryAction() {
        // In the free edition the action is disabled from the start. actionPerformed itself does
        // not check the edition.
        if (Startup.isFreeEdition()) {
            setEnabled(false);
        }
      }

    /**
     * @see SystemAction#getHelpCtx()
     * @return HelpCtx
     */
    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * @see SystemAction#iconResource()
     * @return icon resource name
     */
    protected String iconResource() {
        return SwingUtil.getImageAbsoluteFileName("actions/periodicaldiscovery.gif");
    }

    @Override
    public JMenuItem getMenuPresenter() {
      return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    /**
     * perform the action
     * @param ev ActionEvent
     */
    public void actionPerformed(ActionEvent ev) {
        // server not reachable
        if (!JNDIClient.isServerReachable()){
            // Returns without telling the user anything.
            return;
        }
        // stop unless the probe could be reset
        if (!ClientProxy.getInstance().resetProbe()) {
            return;
        }
        // show schedule dialog
        PeriodicalDiscoveryDialog dialog = new PeriodicalDiscoveryDialog();
        // isOk and isScheduleEnable are read right after show returns, so they only reflect the
        // user's choice if show blocks until the dialog is closed.
        dialog.show();
        // user canceled or scheduling is disabled
        if (!dialog.isOk() || !dialog.isScheduleEnable()) {
            return;
        }
        // show options dialog
        try {
            // The options dialog starts from the options currently returned by ClientProxy.
            DiscoveryOptionsData data = ClientProxy.getInstance().getDiscoveryOptions();
            DiscoveryOptionsDialog optionsDialog;
            optionsDialog = new DiscoveryOptionsDialog(data);
            optionsDialog.showCenterOnOwner();
            // user canceled dialog - do not proceed
            if (!optionsDialog.isOK()) {
                return;
            }
            // came here - user accepted the options
            // save new options
            data = optionsDialog.getOptions();
            // If saving fails, an error dialog is shown, and the accepted options are not kept
            // anywhere else.
            if (!ClientProxy.getInstance().saveDiscoveryOptions(data)) {
                // show error message
                JOptionPane.showMessageDialog(Startup.getFrame(),
                        bundleMessage("msg_saveDiscoveryOptionsFailed"),
                        ICommonBundle.ERROR,
                        JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {
            // Any exception while fetching, editing or saving options is logged and reported
            // to the user.
            _logger.error("failed to fetch or save discovery options", e);
            JOptionPane.showMessageDialog(Startup.getFrame(),
                    bundleMessage("msg_saveDiscoveryOptionsFailed"),
                    ICommonBundle.ERROR,
                    JOptionPane.ERROR_MESSAGE);
        }
    }
    
    private static String bundleMessage(String key) {
        return NbBundle.getMessage(PeriodicalDiscoveryAction.class, key);
    }
}
