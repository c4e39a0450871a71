/*
 * Lets the user build a custom network view from the loaded topology, then opens and stores it. If
 * no topology is loaded, it stops with a message. Otherwise it shows the custom view dialog, and
 * on OK it opens the resulting graph model in a new view component, saves it locally and to the
 * server, and links any selected organisations to the view's graph name. A failed save on either
 * side shows a message but does not stop the later steps.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.ViewComponent;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.graph.customview.CustomViewDialog;
import com.bratavik.mainframe.login.LoginMBeanInvoker;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class CustomViewAction extends SystemAction implements Presenter.Menu
{
    public String getName()
    {
        return getBundleString("actions_graphview_customview");
    }

    public HelpCtx getHelpCtx()
    {
        return HelpCtx.DEFAULT_HELP;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (GraphLoader.getInstance().isEmpty()) {
            JOptionPane.showMessageDialog(Startup.getFrame(), 
                getBundleString("action_customview_msg_noTopology"));
            return;
        }
        
        CustomViewDialog dialog = new CustomViewDialog(Startup.getFrame(), true);
        dialog.pack();
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
        dialog.setVisible(true);
        
        // A cancelled dialog, or OK with a null model, leaves everything unchanged.
        if (dialog.isOK())
        {
            NetworkGraphModel c = dialog.getGraphModel();
            if (c != null)
            {
                ViewComponent viewComponent = new ViewComponent(c);
                viewComponent.open();
                viewComponent.requestActive();
                
                // The local and server saves run independently: a local failure still attempts the
                // server save, and the organisation link is inserted whatever either result was.
                boolean success = GraphLoader.save2Local(new NetworkGraph(c));
                if (!success) {
                    JOptionPane.showMessageDialog(dialog, getBundleString("msg_failedOnLocal"));
                }
                success = GraphLoader.save2Server(c, false);
                if (!success) {
                    JOptionPane.showMessageDialog(dialog, getBundleString("msg_failedOnServer"));
                }
                List orgs = dialog.getSelectedOrgs();
                // A null or empty organisation list skips the relation insert.
                if (orgs != null && !orgs.isEmpty()) {
                	LoginMBeanInvoker.insertOrgViewRelation(orgs, c.getID().getGraphName());
                }
            }
        }
    }
    
    public JMenuItem getMenuPresenter()
    {
        // Unlike the other menu actions here, the menu item is a plain JMenuItem built directly
        // from this action.
        return new JMenuItem(this);
    }
    
    private static String getBundleString(String key)
    {
        return NbBundle.getMessage(CustomViewAction.class, key);
    }
}
