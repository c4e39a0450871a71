/*
 * Opens a modal SSH login dialog for one address. The static performAction reads the SSH data from
 * the discovery options of the current probe and user. It looks up saved host settings for the
 * address and fills an SSH dialog panel before showing it. Instances, with or without an address,
 * delegate to performAction with the login title.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.discovery.SshData;
import com.bratavik.common.discovery.SshHost;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.msp.ProxyMBeanInvoker;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.mainframe.util.sshterm.SSHDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

import org.openide.util.NbBundle;

/**
 * This class will be used as ssh action.
 */
public class SSHAction extends AbstractAction {
    /**
     * Label and login title, each read once from the resource bundle when the class loads.
     */
    private static final String SSH = NbBundle.getMessage(SSHAction.class, "actions_ssh"); //$NON-NLS-1$
    private static final String SSHLOGIN = NbBundle.getMessage(SSHAction.class, "actions_ssh_login"); //$NON-NLS-1$
    /**
     * Address handed to performAction; the constructor argument replaces it when one is given.
     */
    private String _ipAddress = ""; //$NON-NLS-1$

    public SSHAction() {
        super(SSH);
    }

    public SSHAction(String ipAddress) {
        super(SSH);
        _ipAddress = ipAddress;
    }
    
    public static void performAction(String title, String ip) {
    	// A null address opens nothing.
    	if (ip != null) {
			SshData sshData = null;
			try {
				sshData = ProxyMBeanInvoker.INSTANCE
						.getDiscoveryOptions(
								ClientProxy.getInstance().getProbe().getId(),
								Startup.getCurrentUserName()).getSshData();
			} catch (Exception e1) {
				// If the lookup fails, the error is printed and the dialog still opens, only
				// without saved host settings.
				e1.printStackTrace();
			}
			SshHost host = null;

            if (sshData != null) {
                // Host settings saved for this address, if any, prefill the login dialog.
                host = sshData.getHost(ip);
            }
            // Modal dialog owned by the main frame, so setVisible at the end blocks until the user
            // closes it.
            JDialog dialog = new JDialog(Startup.getFrame(), true);
            
            SSHDialog sshDlg = new SSHDialog(dialog, SSHLOGIN);

            try {

                if (host != null) {
                    sshDlg.setHost(host);
                }
            } catch (Exception exc) {
                throw sneakyThrow(exc);
            }

            dialog.setTitle(title);
            // The panel is built and added before pack, so the dialog is sized to its content. The
            // default button and address are applied only after the panel exists.
            dialog.getContentPane().add(sshDlg.initSSHPanel());
            dialog.pack();
            SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
            sshDlg.setDefaultButton(dialog);
            sshDlg.setAddress(ip);
            dialog.setVisible(true);
		}
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        performAction(SSHLOGIN, _ipAddress);
    }

    // rethrows any exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked because of erasure, so the original exception propagates
        // unchanged.
        throw (T) thrown;
    }

}
