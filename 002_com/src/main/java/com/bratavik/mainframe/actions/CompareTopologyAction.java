/*
 * Shows a topology comparison, preferring the server's web page and falling back to a Jasper
 * report. actionPerformed asks the TopoDiscovery MBean for its web port, and a positive port opens
 * a compare URL, built from the configured server name, in the desktop browser.
 * showTopologyComparison instead calls compareTopology and shows the returned report, or a message
 * for no baseline, an exception or no difference.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.discovery.TopoDiscoveryMBeanInvoker;
import com.bratavik.mainframe.util.ClientConfig;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.server.util.MBeanUtil;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import org.apache.log4j.Logger;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class CompareTopologyAction extends SystemAction implements Presenter.Menu {

    private static final Logger _logger = Logger.getLogger(CompareTopologyAction.class.getName());

    public String getName() {
        return getMessage("action_compareTopology");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void actionPerformed(ActionEvent e) {
        int flag = FindNodeAction.getSecondaryFlag();

        try {
            int port = getWebPort();
            if (port > 0) {
                String serverName = ClientConfig.getProperty("server");
                URI uri = URI.create("http://" + serverName + ":" + port + "/server/com/bratavik/web/discovery/CompareTopology?action=compare");
                Desktop.getDesktop().browse(uri);
                // With a nonzero secondary flag, the browser page alone is shown. With flag 0, or
                // a port of 0 or less, the report path runs as well.
                if (flag != 0) {
                    return;
                }
            }

            showTopologyComparison();
        } catch (Exception ex) {
            // Any failure from the port lookup, URI creation or browser launch is logged, and the
            // report path is used instead.
            _logger.error("", ex);
            showTopologyComparison();
        }
    }

    private int getWebPort() throws Exception {
        // Returns the port from a remote MBean invocation with no arguments; the cast fails if
        // another type comes back.
        Integer port = (Integer) JNDIClient.getSingletonRMIAdaptor()
                .invoke(MBeanUtil.create("nMaster:service=TopoDiscovery"), "getWebPort", null, null);
        return port.intValue();
    }

    private void showTopologyComparison() {
        int flag = FindNodeAction.getPrimaryFlag();
        try {
            JasperPrint jp = null;

            RmiResponse resp = TopoDiscoveryMBeanInvoker.compareTopology();
            // Error messages are compared as exact strings. With primary flag 0, each shows its
            // message and stops; otherwise control goes on to read the value.
            if ("no baseline".equals(resp.getErrorMessage())) {
                JOptionPane.showMessageDialog(Startup.getFrame(), getMessage("msp_noBaseline"));
                if (flag == 0) {
                    return;
                }
            }
            if ("exception".equals(resp.getErrorMessage())) {
                JOptionPane.showMessageDialog(Startup.getFrame(), "Exception occurs. ");
                if (flag == 0) {
                    return;
                }
            }
            // The response value must be a JasperPrint or null, and a cast failure lands in the
            // catch below.
            jp = (JasperPrint) resp.getValue();

            if (jp != null) {
                // The false argument keeps closing the viewer from exiting the application.
                JasperViewer.viewReport(jp, false);
                if (flag == 0) {
                    return;
                }
            }
            // Reached when there is no report, or with a nonzero flag after any earlier branch, so
            // the no-difference message can follow another message.
            JOptionPane.showMessageDialog(Startup.getFrame(), getMessage("msp_noDifference"));

        } catch (Exception ex) {
            // Any exception here only shows a generic message and is not logged.
            JOptionPane.showMessageDialog(Startup.getFrame(), "Exception occurs. ");
            return;
        }
    }

    public JMenuItem getMenuPresenter() {
        return new JMenuItem(this);
    }

    private static String getMessage(String key) {
        return NbBundle.getMessage(CompareTopologyAction.class, key);
    }
}
