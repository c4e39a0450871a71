package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.trapreceiver.EnterpriseObject;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.msp.ClientProxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * The EventPanel holds the JTree that allows the user to create the new
 * enterprises and it respective events. It allows to delete enterprises and
 * events, also.
 * 
 */
public class EventPanel extends JPanel implements  Serializable, ActionListener
{
	/**
     * Logger for this class
     */
    private static final Logger _logger = Logger.getLogger(EventPanel.class.getName());

    /**
     * Where the data for the tree are stored.
     */
    private EventTree _tree;

    /**
     * Inner components of this Panel
     */
    private JButton _add = new JButton(NbBundle.getMessage(EventPanel.class, "BUTTON_add_enterprise"));
    private JButton _addEvent = new JButton("Add Event");
    private JButton _delete = new JButton(ICommonBundle.DELETE);
    private JButton _modify = new JButton(ICommonBundle.MODIFY);

    /**
     * Default constructor.
     */
    public EventPanel()
    {
        // The tree and buttons are added to this panel later, when the queued task runs, so the
        // panel is shown empty until the enterprises have been loaded.
        JPanel mainPanel = new JPanel(new BorderLayout());
        
        
        
        
        // The task is deferred to the event thread. Until it finishes, _tree stays null, so
        // actionPerformed must not be reached before then. If loading fails or throws, the buttons
        // are never added or wired.
        SwingUtilities.invokeLater(() -> {
        try
        {
            RmiResponse response = ClientProxy.getInstance().getEnterprises();
            // A FALSE value means the server call failed. Any other value is taken to be the
            // enterprise list.
            if (response.getValue().equals(Boolean.FALSE))
            {
                _logger.error(response.getErrorMessage());
                JOptionPane.showMessageDialog(EventPanel.this, response.getErrorMessage());
                return;
            }
            ArrayList<EnterpriseObject> allEnterprises = (ArrayList<EnterpriseObject>) response.getValue();
            _tree = new EventTree(allEnterprises);

            _tree.setPreferredSize(new Dimension(700, 350));
            JScrollPane scrollPane = new JScrollPane(_tree);
            scrollPane.setBorder(BorderFactory.createEtchedBorder());
            mainPanel.add(scrollPane, BorderLayout.CENTER);
            JPanel buttonsPanel = new JPanel();
            buttonsPanel.add(_add);
            buttonsPanel.add(_addEvent);
            buttonsPanel.add(_delete);
            buttonsPanel.add(_modify);
            mainPanel.add(buttonsPanel, BorderLayout.SOUTH);
            mainPanel.revalidate();
            mainPanel.repaint();
            configureButton(_add, "add");
            configureButton(_delete, "delete");
            configureButton(_addEvent, "addEvent");
            configureButton(_modify, "modify");

        }
        catch (Exception e)
        {
            _logger.error("", e);
        }
        });

        // JPanel uses FlowLayout by default, so the BorderLayout constraint has no effect here.
        add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * Convenience method to set the button command and add the ActionListener
     * 
     * @param button
     *            - The button to configure.
     * @param command
     *            - The action command for the button.
     */
    private void configureButton(AbstractButton button, String command)
    {
        button.setActionCommand(command);
        button.addActionListener(this);
    }

    /**
     * Invoke when the user perform some action in any button of this panel.
     * 
     * @param event
     *            event triggered by the user.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        String command = event.getActionCommand();

        // The commands are tested one after another with no else. Each one runs only if its string
        // matches the action command set in configureButton.
        if (command.equals("add"))
        {
            _tree.add();
        }
        if (command.equals("addEvent"))
        {
            _tree.addEvent();
        }
        if (command.equals("delete"))
        {

            // Delete is silently ignored when the current probe is not active. Add, addEvent and
            // modify are not checked this way.
            long probeId = ClientProxy.getInstance().getProbe().getId();
            boolean probeStarted = ClientProxy.getInstance().isActive(probeId);
            if (!probeStarted)
            {
                return;
            }

            _tree.delete();
        }
        if (command.equals("modify"))
        {
            _tree.modify();
        }
    }
}
