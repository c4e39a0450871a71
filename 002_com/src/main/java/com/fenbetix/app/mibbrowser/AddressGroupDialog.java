/*
 * Builds a modal dialog that lists the agent group names held by AgentConfig, sorted, and shows
 * the addresses of the selected group as comma-separated text. The dialog and its widgets are
 * handed to separate listener objects for list clicks and for the Modify, Save, New Group, Ok and
 * Cancel buttons. The address area, Modify and Save are enabled or disabled to track whether a
 * group is only being viewed or is being edited. loadSelectedGroupAddresses puts the dialog back
 * into viewing mode each time it runs.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jfree.ui.tabbedui.VerticalLayout;

public class AddressGroupDialog extends JDialog
{
    /**
     * Returned by getSelectedGroup. It is package-private and never assigned inside this class, so
     * it stays null until other code in the package sets it.
     */
    String _selectedGroup;
    private JList _groupNameList;
    private JTextArea _addresses;
    private JButton _modifyBtn;
    private JButton _saveBtn;
    private JPanel _southPanel;

    public AddressGroupDialog(Frame frame)
    {
        super(frame, true);
        buildLayout();
    }

    /**
     * The group list is filled once, from the keys AgentConfig holds at construction time. Each
     * listener receives the exact components it must read or toggle, so the edit state lives in
     * those widgets rather than in extra fields.
     */
    private void buildLayout()
    {
        this.setTitle("Address Groups");
        Container container = this.getContentPane();
        container.setLayout(new BorderLayout());
        boolean suppressed = BasePanel.isSuppressed();
        HashMap agentGroups = AgentConfig.getInstance().getAgentGroups();
        DefaultListModel listModel = new DefaultListModel();
        // The keys are copied into a list so they can be sorted. For example, keys {"lab", "core"}
        // are shown as core, then lab.
        List groupNames = new ArrayList();
        groupNames.addAll(agentGroups.keySet());
        Collections.sort(groupNames);
        Iterator iterator = groupNames.iterator();
        do
        {
            if(!iterator.hasNext())
            {
                break;
            }
            Object groupName = iterator.next();
            listModel.addElement(groupName);
        } while(!suppressed);
        _groupNameList = new JList(listModel);
        _addresses = new JTextArea();
        _modifyBtn = new JButton("Modify");
        _saveBtn = new JButton("Save");
        _addresses.setToolTipText("<html>IP addresses of SNMP agents. Format: <i>ip:port</i>. The port part is optional.<p>Example:<p>192.168.1.1, 192.168.1.2:1611");
        // All three start disabled, so nothing can be edited or saved before a group is loaded.
        // loadSelectedGroupAddresses later enables Modify.
        _modifyBtn.setEnabled(false);
        _saveBtn.setEnabled(false);
        _addresses.setEnabled(false);
        _groupNameList.setPreferredSize(new Dimension(140, 250));
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BorderLayout());
        leftPanel.add(new JLabel("<html><b>Group Name:</b>"), "North");
        leftPanel.add(new JScrollPane(_groupNameList), "Center");
        leftPanel.add(new JLabel(" "), "East");
        container.add(leftPanel, "West");
        _groupNameList.addMouseListener(new TreeClickListener(this));
        _modifyBtn.addActionListener(new EnableAddressEditListener(this, _addresses, _saveBtn, _modifyBtn));
        _saveBtn.addActionListener(new SaveAddressGroupListener(this, _addresses, _groupNameList, _saveBtn, _modifyBtn));
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new VerticalLayout());
        rightPanel.add(new JLabel(" "));
        rightPanel.add(_modifyBtn);
        rightPanel.add(new JLabel(" "));
        rightPanel.add(_saveBtn);
        container.add(rightPanel, "East");
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(new JLabel("<html><b> Agent Addresses: (separated by comma)</b>"), "North");
        centerPanel.add(_addresses, "Center");
        container.add(centerPanel, "Center");
        // Kept as a field so showCloseButtonOnly can replace its buttons after construction.
        _southPanel = new JPanel();
        container.add(_southPanel, "South");
        JButton createBtn = new JButton("New Group");
        createBtn.addActionListener(new CreateGroupListener(this, _groupNameList, _addresses, _saveBtn, _modifyBtn));
        JButton okBtn = new JButton("Ok");
        okBtn.addActionListener(new GroupSelectListener(this, _groupNameList));
        JButton cancelBtn = new JButton("Cancel");
        cancelBtn.addActionListener(new AddressGroupCancelListener(this));
        _southPanel.add(createBtn);
        _southPanel.add(okBtn);
        _southPanel.add(cancelBtn);
        setSize(650, 500);
    }

    /**
     * Does nothing when no group is selected. Otherwise it shows the group's agents and resets to
     * viewing mode: the text area and Save are disabled and Modify is enabled.
     */
    final void loadSelectedGroupAddresses()
    {
        String group = (String) _groupNameList.getSelectedValue();
        if(group == null)
        {
            return;
        }
        List agentList = AgentConfig.getInstance().getAgentsInGroup(group);
        String buf = "";
        if(agentList != null)
        {
            String agentArray = Arrays.toString(agentList.toArray());
            // An empty agent list gives "[]", which this trim turns into an empty string. A null
            // list leaves buf empty and clears the area.
            if(agentArray.length() > 1)
            {
                agentArray = agentArray.substring(1, agentArray.length() - 1);
            }
            buf = agentArray;
        }
        _addresses.setText(buf);
        _addresses.setEnabled(false);
        _saveBtn.setEnabled(false);
        _modifyBtn.setEnabled(true);
    }

    /**
     * Passing true scrolls the list so the chosen name is visible. A name not in the model leaves
     * the previous selection in place, and that group is loaded instead.
     */
    public void setSelectedValue(String groupName)
    {
        _groupNameList.setSelectedValue(groupName, true);
        loadSelectedGroupAddresses();
    }

    public String getSelectedGroup()
    {
        return _selectedGroup;
    }

    /**
     * Replaces the New Group, Ok and Cancel buttons with a single Close button.
     */
    public void showCloseButtonOnly()
    {
        _southPanel.removeAll();
        JButton board = new JButton("Close");
        board.addActionListener(new DismissDialogListener(this));
        _southPanel.add(board);
    }
}
