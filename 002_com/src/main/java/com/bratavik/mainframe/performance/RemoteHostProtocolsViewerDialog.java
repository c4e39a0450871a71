/*
 * Dialog listing the names of a name-to-protocol map for a single choice; OK stores the chosen
 * name's protocol id and closes, and getProtocol reads it afterwards.
 */
package com.bratavik.mainframe.performance;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class RemoteHostProtocolsViewerDialog extends ConfirmDialog
{
    private Map _nameToId;
    private JList _names;
    private int _protocol;

    /**
     * Both texts come from the shared bundle once, when the class loads.
     */
    private static final String TITLE = _bundle.getString("title_remotehostprotocolviewer");
    private static final String MESSAGE_SELECT_PROTOCOL = _bundle.getString("message_selectprotocol");

    public RemoteHostProtocolsViewerDialog(JDialog parent, boolean modal, Map nameToId)
    {
        super(parent, TITLE, modal);
        initRemoteHostProtocolsViewer(nameToId);
        initComponents();
    }

    private void initRemoteHostProtocolsViewer(Map nameToId)
    {
        _nameToId = nameToId;
    }

    private void initComponents()
    {
        setResizable(false);

        Container contentPane = getContentPane();

        contentPane.add(getBodyPanel(), BorderLayout.CENTER);
        contentPane.add(getConfirmPanel(), BorderLayout.SOUTH);

        pack();
    }

    private JScrollPane getBodyPanel()
    {
        // List order follows the map's key iteration, and the list is fixed at 200 by 300 pixels
        // inside the scroll pane.
        _names = new JList(_nameToId.keySet().toArray());
        _names.setPreferredSize(new Dimension(200, 300));
        _names.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        return new JScrollPane(_names);
    }

    public int getProtocol()
    {
        // Stays 0 until okDialog accepts a selection.
        return _protocol;
    }

    protected void okDialog()
    {
        // With nothing selected the message is shown and the dialog stays open; otherwise the map
        // value, which must be a Number, becomes the protocol.
        if (_names.getSelectedIndex() == -1)
        {
            JOptionPane.showMessageDialog(this, MESSAGE_SELECT_PROTOCOL);
            return;
        }
        _protocol = ((Number) _nameToId.get(_names.getSelectedValue())).intValue();

        dispose();
    }
}
