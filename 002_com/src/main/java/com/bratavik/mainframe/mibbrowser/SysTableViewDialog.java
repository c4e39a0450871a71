/*
 * Shows a modal dialog that wraps a SysTableView for one OID and agent. The constructor only
 * stores the two values, and doQuery does the rest. doQuery registers the MIB tree, builds the
 * view through SysTableViewFactory, makes closing the window end the view's sessions, and then
 * shows the dialog. Because the dialog is modal, showing it blocks until it is closed. Afterwards
 * the MibTreeComponent commands are replaced when Command has cached ids.
 */
package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.AgentPropertiesStore;
import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.TableViewHelper;
import com.fenbetix.app.mibbrowser.TableViewFactory;
import com.fenbetix.util.AgentProperties;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.server.msp.Command;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Shows a MIB table view as a dialog.
 *
 */
public class SysTableViewDialog extends JDialog implements Serializable {
    private String _oid;
    private AgentProperties _agent;

    /**
     * Constructor.
     *
     * @param oid OID of interest.
     * @param agent AgentProperties of agent.
     */
    public SysTableViewDialog(String oid, AgentProperties agent) {
        // The true flag makes the dialog modal and owned by the main frame, so setVisible in
        // doQuery blocks.
        super(Startup.getFrame(), true);
        _oid = oid;
        _agent = agent;
    }

    @SuppressWarnings("static-access")
	public void doQuery() {
        // The tree is handed to AgentPropertiesStore before the view is created.
        AgentPropertiesStore.setTree(MibTreeComponent.getInstance().getTree());
        TableViewFactory factory = new SysTableViewFactory(AppContext.getConfig(), _agent);
        final JPanel panel = factory.createTableView(_oid, TableViewHelper.getColumnNames(), Startup.getFrame());
        // The cast holds because SysTableViewFactory always returns a SysTableView.
        setTitle(((SysTableView)panel).getTitle());
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, "Center");
        panel.setBorder(new EmptyBorder(4, 8, 4, 8));

        // Closing the window ends all of the view's sessions before the dialog goes away.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
            	((SysTableView)panel).endAllSessions();
            }
        });

        Command[] tempCommands = MibTreeComponent.getCommands();

        // The size is set before centering, so centering uses the final 750 by 600 size.
        setSize(750, 600);

        SwingUtil.centerOnFrame(Startup.getFrame(), this);
        setVisible(true);

        // the dialog is modal, so this runs after it has been closed
        if (Command.getCachedIds()!=null) {
           // The replacement array has four entries, all null.
           MibTreeComponent.setCommands(new Command[4]);
        }
    }
}
