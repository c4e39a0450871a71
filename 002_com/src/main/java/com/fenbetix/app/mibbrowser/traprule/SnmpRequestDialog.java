/*
 * Dialog that configures the SNMP SET or GET request sent when a trap matches a rule.
 * createModePanel overrides OkCancelDialog to build the SET/GET radio buttons and the IP row with
 * its Advanced... button. populate copies the rule's stored TrapOperation into those controls and
 * into the first value panel. getSnmpOpOnTrap reads the controls back into a TrapOperation. The
 * mode listeners and AdvancedListener write _operationMode and _agentProperties directly, so the
 * getter sees the user's last choices.
 */
package com.fenbetix.app.mibbrowser.traprule;

import com.fenbetix.app.mibbrowser.OkCancelDialog;
import com.fenbetix.app.mibbrowser.ValueEditPanel;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.server.msp.Command;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * the dialog for configuring the SNMP request issued on a matching trap
 */
class SnmpRequestDialog extends OkCancelDialog
{
    /**
     * Null until taken from the rule or from the Advanced dialog; getSnmpOpOnTrap creates it from
     * the IP field if still null.
     */
    AgentProperties _agentProperties;
    TrapOperation _opOnTrap;
    /**
     * 0 means SET and 1 means GET, matching TrapOperation's operation codes. It starts at 0
     * because the SET button starts selected.
     */
    int _operationMode = 0; // SNMP Set Mode
    JRadioButton _modeSet;
    JRadioButton _modeGet;
    TrapRule _rule;

    public SnmpRequestDialog(Frame frame, boolean modal, TrapRule rule)
    {
        super(frame, modal, null);
        this._rule = rule;
        this.setTitle("Issue SNMP Request");
    }

    /**
     * Fill the data in the dialog
     */
    public void populate()
    {
        String[] cache = TrapRule.getCache();
        // Nothing is loaded unless the rule has actions with an SNMP request, so a new rule keeps
        // the defaults of SET selected and an empty IP. populate uses _modeSet, _modeGet and
        // _setOIDs, so it must run after the panels are created.
        if (_rule != null && _rule.getActions() != null
                && _rule.getActions().getOpOnTrap() != null)
        {
            _opOnTrap = _rule.getActions().getOpOnTrap();
            _agentProperties = _rule.getActions().getOpOnTrap().getAgentProperties();

            //0: SNMP SET, 1: SNMP GET
            if (_opOnTrap.getOperation() == 0)
            {
                _modeSet.setSelected(true);
                _operationMode = 0;
            }
            else if (_opOnTrap.getOperation() == 1)
            {
                _modeGet.setSelected(true);
                _operationMode = 1;
            }
            
            if (_agentProperties != null && _agentProperties.getIpAddress() != null)
            {
                _ipField.setText(_agentProperties.getIpAddress());
            }

            // Only the first value panel is used, because an operation holds a single OID, type
            // and value.
            ValueEditPanel valueEditPanel = (ValueEditPanel) _setOIDs.get(0);
            valueEditPanel.setType(_opOnTrap.getDataType());
            valueEditPanel.setOid(_opOnTrap.getOid());
            valueEditPanel.setValue(_opOnTrap.getValue());
        }
    }

    @Override
    protected JComponent createModePanel()
    {
        String[] cache = TrapRule.getCache();
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JRadioButton set = new JRadioButton("SNMP SET");
        // SET starts selected to match the default _operationMode of 0.
        set.setSelected(true);
        JRadioButton get = new JRadioButton("SNMP GET");

        // The group makes the two buttons mutually exclusive; each button's own listener updates
        // the title and the mode.
        ButtonGroup group = new ButtonGroup();
        get.addActionListener(new GetModeListener(this));
        set.addActionListener(new SetModeListener(this));

        this._modeGet = get;
        this._modeSet = set;
        group.add(set);
        group.add(get);

        JPanel radioPanel2 = new JPanel();
        radioPanel2.add(set);
        radioPanel2.add(get);
        radioPanel2.setPreferredSize(new Dimension(300, 30));
        radioPanel2.setMaximumSize(new Dimension(300, 30));
        panel.add(radioPanel2, BorderLayout.NORTH);

        //next is the IP Field
        JComponent ipPanel = createIpField();
        panel.add(ipPanel, BorderLayout.SOUTH);

        if (Command.getCachedIds() != null)
        {
            cache = new String[5];
            TrapRule.setCache(cache);
            
        }
        return panel;
    }

    /**
     * Get the Trap Operation (getVariable /setVariable)
     *
     * @return the SNMP operation to perform on a matching trap
     */
    public TrapOperation getSnmpOpOnTrap()
    {
        String[] cache = TrapRule.getCache();
        // The operation loaded by populate is updated in place, or a new one is made when none was
        // loaded; every field is then overwritten from the controls.
        if (_opOnTrap == null)
        {
            _opOnTrap = new TrapOperation();
        }
        // Without Advanced settings, the properties are built from the trimmed IP text alone. With
        // them, only their IP is replaced, so the IP field wins over any address set in the
        // Advanced dialog.
        if (_agentProperties == null)
        {
            _agentProperties = new AgentProperties(_ipField.getText().trim()); // Default properties
            if (cache != null)
            {
                _agentProperties.setIPAddress(_ipField.getText().trim());
            }
        }
        else
        {
            _agentProperties.setIPAddress(_ipField.getText().trim());
        }
        _opOnTrap.setAgentProperties(_agentProperties);
        ValueEditPanel valueEditPanel = (ValueEditPanel) _setOIDs.get(0);
        _opOnTrap.setDataType(valueEditPanel.getType());
        _opOnTrap.setValue(valueEditPanel.getValue());
        // The stored code is the last radio choice, not the value populate loaded.
        _opOnTrap.setOperation(_operationMode);
        _opOnTrap.setOid(new SnmpOID(valueEditPanel.getOid()));
        return _opOnTrap;
    }

    // Goodies form
    /** The dialog's title tells whether the request is a SET or a GET. */
    void setSnmpSetMode(boolean setMode)
    {
        setTitle(setMode ? "Issue SNMP Request: SET" : "Issue SNMP Request: GET");
    }

    public JComponent createIpField()
    {
        // Five columns (label, gap, growing field, gap, button) and seven rows. Only row 3 is
        // filled, so rows 1, 5 and 7 stay empty.
        FormLayout layout = new FormLayout("right:pref, 3dlu, pref:grow, 3dlu, pref", //cols
                "p, 3dlu, p, 3dlu, p, 3dlu, p"); // rows
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        int row = 3;
        //ip address
        builder.addLabel(MibBrowserUtil.getString("IP Address "), cc.xy(1, row));
        // _ipField is not declared here but comes from the superclass. AdvancedListener and
        // getSnmpOpOnTrap read its text.
        builder.add(this._ipField, cc.xy(3, row));
        JButton advanced = new JButton("Advanced...");
        builder.add(advanced, cc.xy(5, row));

        advanced.addActionListener(new AdvancedListener(this));
        return builder.getPanel();
    }
}
