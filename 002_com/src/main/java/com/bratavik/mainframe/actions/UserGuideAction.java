/*
 * Opens the user guide in the system's default browser when the action is chosen. A fixed address
 * is handed to Desktop.browse, and any exception on the way is logged and reported with a message
 * dialog.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.ClientConfig;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;
import com.bratavik.server.util.MBeanUtil;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.management.ObjectName;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class UserGuideAction extends SystemAction {

    /**
     * Resolved once when the class loads, so the label stays in the locale current at that moment.
     */
    private static final String NAME = NbBundle.getMessage(UserGuideAction.class, "action_userGuide");
    private static final Logger _logger = Logger.getLogger(UserGuideAction.class.getName());

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            getWebPort();
            ClientConfig.getProperty("server");
            URI uri = URI.create("http://docs.example/documentation/index.html");

            Desktop.getDesktop().browse(uri);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(Startup.getFrame(), NbBundle.getMessage(UserGuideAction.class, "open_userGuide_fail"));
            _logger.error("", ex);
        }
    }

    /**
     * Invokes getWebPort on the discovery MBean through the shared RMI adaptor; a null result
     * throws on unboxing and remote failures pass to the caller.
     */
    private int getWebPort() throws Exception {
        RMIAdaptor server = JNDIClient.getSingletonRMIAdaptor();
        String strObjectName = "nMaster:service=TopoDiscovery";
        ObjectName objectName = MBeanUtil.create(strObjectName);
        return (Integer) server.invoke(objectName, "getWebPort", null, null);
    }
}
