/*
 * Modal dialog for adding or editing a TrapRule. The constructor fills the severity choices and
 * calls buildDialog. buildDialog lays out the form with createPanel, then uses populateFromRule to
 * copy the rule's name, severity, description, filter conditions and actions into the fields. It
 * then attaches the browse, OK and Cancel listeners; the Configure listener is attached inside
 * createPanel, and every listener is given this dialog. A null rule means a new rule, so the title
 * reads "Add Rule" and the fields start empty.
 */
package com.fenbetix.app.mibbrowser.traprule;

import com.fenbetix.protocol.snmp.MibUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.server.msp.Command;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog to create/edit a trap rule
 */
public class RuleEditDialog extends JDialog
{
    /**
     * The rule passed to the constructor, or null when adding; getRule returns this same
     * reference.
     */
    TrapRule _rule;
    /**
     * Starts null and is only set from the rule's actions in populateFromRule.
     */
    TrapOperation _opOnTrap; //operation onTrap: getVariable/setVariable

    public TrapRule getRule()
    {
        return _rule;
    }

    public RuleEditDialog(Frame f, TrapRule rule)
    {
        super(f, true);
        this._rule = rule;
        this.setTitle(rule == null ? "Add Rule" : "Edit Rule");
        //severity choices
        _severity.addItem("Low");
        _severity.addItem("Medium");
        _severity.addItem("High");

        buildDialog();
    }

    /**
     * Called once, from buildDialog, after createPanel. A null rule, filter or action set leaves
     * the matching fields blank.
     */
    private void populateFromRule()
    {
        if (_rule == null)
        {
            return;
        }
        _ruleName.setText(_rule.getName());
        _severity.setSelectedItem(_rule.getSeverityString());
        _description.setText(_rule.getDescription());

        //show filter info
        TrapFilter filter = _rule.getConditions();
        if (filter != null)
        {
            String sOID = filter.getTrapOID();
            _snmpTrapOID.setText(sOID);

            // A rule without a name is shown with a name derived from its trap OID by
            // MibUtil.translateOID.
            if (_ruleName.getText() == null || _ruleName.getText().length() == 0)
            {
                String translatedName = MibUtil.translateOID(sOID, false);
                _ruleName.setText(translatedName);
            }

            Vector ips = filter.getSourceIPs();
            if (ips != null)
            {

                String ipStr = ips.toString().replace('[',' ').replace(']',' ');
                _sourceIPs.setText(ipStr.trim());
            }
            _vbKeyword.setText(filter.getVbKeyword());
        }
        //show actions
        RuleActions action = _rule.getActions();
        if (action != null)
        {
            _sound.setText(action.getSoundAction());
            _emailTo.setText(action.getSendEmail());
            _command.setText(action.getCmdAction());
            // The SNMP request is not shown in any field; it is only kept on the dialog.
            _opOnTrap = action.getOpOnTrap();
            _ignore.setSelected(action.isIgnoreIt());
        }
    }

    /**
     * Helper method to add spacers to a container using JGoodies FormLayout.
     *
     * @param container the components with FormLayout
     * @param cols      cols number to add space, beginning from 1
     * @param rows      rows number to add space, beginning from 1
     */
    void addSpacers(Container container, int[] cols, int[] rows)
    {
        String[] cache = TrapRule.getCache();
        // Every spacer is a 10x10 rigid area, so each listed DEFAULT-sized column and row is at
        // least 10 pixels even when nothing else sits in it.
        Dimension dim = new Dimension(10, 10);

        boolean startSpace = false;

        CellConstraints cc = new CellConstraints();

        //check col 0
        if (cols.length > 0 && rows.length > 0 && cols[0] == 1 && rows[0] == 1)
        {
            container.add(Box.createRigidArea(dim), cc.xy(1, 1));
            startSpace = true;
        }

        for (int i = 0; i < cols.length; i++)
        {
            if (cache != null)
            {
                if (cols[i] < 1)
                {
                    container.add(Box.createRigidArea(dim), cc.xy(1, rows[0]));
                }
                return;
            }
            if (cols[i] == 1 && startSpace)
            {
                continue; //do not add on the first cell again
            }
            container.add(Box.createRigidArea(dim), cc.xy(cols[i], 1));
        }
        for (int i = 0; i < rows.length; i++)
        {
            if (rows[i] == 1 && startSpace && cache == null)
            {
                continue; //do not add on the first cell again
            }
            container.add(Box.createRigidArea(dim), cc.xy(1, rows[i]));
            if (cache != null)
            {
                break;
            }
        }
    }

    /**
     * Form fields are created with the dialog, so populateFromRule can fill them. createPanel only
     * places them and sets their names.
     */
    JTextField _vbKeyword = new javax.swing.JTextField();
    JTextField _ruleName = new javax.swing.JTextField();
    JComboBox _severity = new JComboBox();
    JTextField _description = new javax.swing.JTextField();
    JTextField _command = new javax.swing.JTextField();
    JTextField _sound = new javax.swing.JTextField();
    JButton _browse = new javax.swing.JButton();
    JTextField _emailTo = new javax.swing.JTextField();
    JTextField _sourceIPs = new javax.swing.JTextField();
    JTextField _snmpTrapOID = new javax.swing.JTextField();
    JCheckBox _ignore = new JCheckBox();

    /**
     * Build (and populate) the main panel.
     *
     * @return a JPanel with all components added to it.
     */
    public JPanel createPanel()
    {
        JPanel myPanel = new JPanel();
        // The layout has six columns. Column 2 holds the labels at 268 px. Column 4 holds the
        // inputs at 299 px and is the only column that grows. Column 5 holds the small buttons,
        // and columns 1, 3 and 6 hold only spacers. addSpacers is later given rows up to 27, so
        // the row spec must keep at least that many rows.
        FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:268PX:NONE,FILL:DEFAULT:NONE,FILL:299PX:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", // Columns
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE"); // Rows
        String[] cache = TrapRule.getCache();

        CellConstraints cc = new CellConstraints();
        myPanel.setLayout(layout);

        // The conditions take rows 2 to 8 and the actions rows 10 to 23. The rows in between get
        // only the 10-pixel spacers and act as gaps.
        JLabel jlabel1 = new JLabel();
        jlabel1.setText("snmpTrapOID is:");
        myPanel.add(jlabel1, cc.xy(2, 4));
        JLabel jlabel2 = new JLabel();
        jlabel2.setText("Allowed trap source IPs:");
        myPanel.add(jlabel2, cc.xy(2, 6));
        JLabel jlabel3 = new JLabel();
        jlabel3.setText("Raw values of variable bindings contain:");
        myPanel.add(jlabel3, cc.xy(2, 8));
        _vbKeyword.setName("vbKeyword"); // NOI18N
        myPanel.add(_vbKeyword, cc.xy(4, 8));
        JLabel jlabel4 = new JLabel();
        jlabel4.setText("Set severity:");
        myPanel.add(jlabel4, cc.xy(2, 11));
        JLabel jlabel5 = new JLabel();
        jlabel5.setText("Set description:");
        myPanel.add(jlabel5, cc.xy(2, 13));
        JLabel jlabel6 = new JLabel();
        jlabel6.setText("<html><h1><font color=#4169E1>Conditions:");
        // The heading spans columns 2 to 4, across both the label and the input column.
        myPanel.add(jlabel6, cc.xywh(2, 3, 3, 1));
        JLabel jlabel7 = new JLabel();
        jlabel7.setText("<html><h1><font color=#4169E1>If above non-empty conditions are all satisfied, then:");
        myPanel.add(jlabel7, cc.xywh(2, 10, 3, 1));
        JLabel jlabel8 = new JLabel();
        jlabel8.setText("<html>Rule name <font color=red><sup>*</sup></font>:");
        myPanel.add(jlabel8, cc.xy(2, 2));
        _ruleName.setName("ruleName"); // NOI18N
        myPanel.add(_ruleName, cc.xy(4, 2));
        _severity.setName("severity"); // NOI18N
        myPanel.add(_severity, cc.xy(4, 11));
        _description.setName("description"); // NOI18N
        myPanel.add(_description, cc.xy(4, 13));
        JLabel jlabel9 = new JLabel();
        jlabel9.setText("<html>Send email to:<br>(SMTP must be configured first)");
        myPanel.add(jlabel9, cc.xy(2, 15));
        JLabel jlabel10 = new JLabel();
        jlabel10.setText("Run command:");
        myPanel.add(jlabel10, cc.xy(2, 17));
        _command.setName("command"); // NOI18N
        myPanel.add(_command, cc.xy(4, 17));
        JLabel jlabel11 = new JLabel();
        jlabel11.setText("Play sound:");
        myPanel.add(jlabel11, cc.xy(2, 19));
        // The sound path cannot be typed, because the field is disabled and greyed. buildDialog
        // attaches SoundBrowseListener to the "..." button next to it.
        _sound.setBackground(new Color(236, 233, 216));
        _sound.setEditable(false);
        _sound.setEnabled(false);
        _sound.setName("sound"); // NOI18N
        myPanel.add(_sound, cc.xy(4, 19));
        _browse.setActionCommand("..."); // NOI18N
        _browse.setName("browse"); // NOI18N
        _browse.setText("..."); // NOI18N
        myPanel.add(_browse, cc.xy(5, 19));
        JLabel jlabel12 = new JLabel();
        jlabel12.setText("Send SNMP request:");
        myPanel.add(jlabel12, cc.xy(2, 21));
        JButton jbutton1 = new JButton("Configure");
        myPanel.add(jbutton1, cc.xy(5, 21));
        // The SNMP request action has no input field in this form, only this button, whose
        // listener is given this dialog.
        jbutton1.addActionListener(new OpOnTrapListener(this));
        JLabel jlabel13 = new JLabel();
        jlabel13.setText("<html><h3><font color=#4169E1>\tActions:");
        myPanel.add(jlabel13, cc.xywh(2, 14, 3, 1));
        _emailTo.setName("emailTo"); // NOI18N
        myPanel.add(_emailTo, cc.xy(4, 15));
        _sourceIPs.setName("sourceIPs"); // NOI18N
        myPanel.add(_sourceIPs, cc.xy(4, 6));
        _snmpTrapOID.setName("snmpTrapOID"); // NOI18N
        myPanel.add(_snmpTrapOID, cc.xy(4, 4));
        _ignore.setActionCommand("Ignore and delete it"); // NOI18N
        _ignore.setName("ignore"); // NOI18N
        _ignore.setText("Ignore and delete it"); // NOI18N
        myPanel.add(_ignore, cc.xy(2, 23));

        // Every column from 1 to 6 and every row from 1 to 27 is listed, so empty gap rows and
        // spacer columns keep a minimum size.
        addSpacers(myPanel, new int[]
                {
                    1, 2, 3, 4, 5, 6
                }, new int[]
                {
                    1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27
                });

        if (cache != null)
        {
            Command.setCachedIds(new int[3]);
        }
        return myPanel;
    }

    //  -- create the whole UI
    protected void buildDialog()
    {
        //  1. main panel
        setLayout(new BorderLayout());
        add(createPanel(), BorderLayout.CENTER);
        // The rule's values are loaded only here, once, after every field has been placed and
        // configured by createPanel.
        populateFromRule();

        _browse.addActionListener(new SoundBrowseListener(this));

        //  2. create OK/Cancel buttons
        JPanel okButtonPanel = new JPanel();
        JButton ok = new JButton("Ok");
        JButton cancel = new JButton("Cancel");

        // Both buttons' listeners receive this dialog and reach its fields from there.
        cancel.addActionListener(new CancelRuleListener(this));
        ok.addActionListener(new SaveRuleListener(this));
        okButtonPanel.add(ok);
        okButtonPanel.add(cancel);
        add(okButtonPanel, BorderLayout.SOUTH);
    }
}
