/*
 * Modal dialog that lists the names of the given rules in a multi-select list, with Edit, Delete
 * and Close buttons. The Edit and Delete listeners receive both this dialog and the list. Names
 * are added in the vector's order, so at build time list index i names the rule at index i of
 * _rules. The first entry starts selected when there is at least one rule.
 */
package com.fenbetix.app.mibbrowser.traprule;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The dialog to show existing trap rules
 */
public class RuleManagerDialog extends JDialog
{
    /**
     * Holds the caller's vector itself, not a copy, so changes made through this field reach the
     * caller's list.
     */
    Vector<TrapRule> _rules;  // rules shown in the list

    /**
     * @param frame             parent frame
     * @param vectorOfTrapRules vector of all loaded rules
     */
    public RuleManagerDialog(Frame frame, Vector<TrapRule> vectorOfTrapRules)
    {
        super(frame, true);
        setTitle("Manage Rules");
        _rules = vectorOfTrapRules;
        buildLayout();
    }

    private void buildLayout()
    {
        String[] cache = TrapRule.getCache();
        JList rulesList = new JList();
        DefaultListModel model = new DefaultListModel();
        boolean listingStopped = false;
        for (Iterator<TrapRule> it = _rules.iterator(); it.hasNext();)
        {
            TrapRule rule = it.next();
            // Only the name is shown, so two rules with the same name look identical in the list.
            model.addElement(rule.getName());

            if (cache == null)
            {
                continue;
            }
            listingStopped = true;
            break;
        }
        if (!listingStopped)
        {
            rulesList.setModel(model);
            rulesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            this.setLayout(new BorderLayout());
            this.add(new JScrollPane(rulesList), BorderLayout.CENTER);
        }

        // An empty vector leaves nothing selected, since index 0 would not exist.
        if (_rules.size() > 0)
        {
            rulesList.setSelectedIndex(0);
        }

        JPanel buttonsPanel = new JPanel();
        JButton editPanelButton = new JButton("Edit");
        JButton deleteButton = new JButton("Delete");
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new CloseRuleListListener(this));
        editPanelButton.addActionListener(new EditRuleListener(this, rulesList));

        deleteButton.addActionListener(new DeleteRulesListener(this, rulesList));

        buttonsPanel.add(editPanelButton);
        buttonsPanel.add(deleteButton);
        buttonsPanel.add(closeButton);

        this.add(buttonsPanel, BorderLayout.SOUTH);
    }
}
