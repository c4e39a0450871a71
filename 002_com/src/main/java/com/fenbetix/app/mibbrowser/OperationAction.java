/*
 * Runs the SNMP operation selected in the operations combo by passing a command name to
 * AgentPropertiesStore.goAction. Nothing runs when no operation is selected, or when the event's
 * action command is "noAction". The selected text is checked against the MibComboBars constants in
 * turn. Most constants map to a lowercase command such as "get" or "walk", table view maps to
 * "Table View", and port view, graph and switch port pass their constant unchanged.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

/**
 * Operations action
 */
class OperationAction extends AbstractAction implements ActionListener
{
	public void actionPerformed(ActionEvent evt)
	{
		boolean suppressed = Features.isSuppressed();
		String operation = (String)MibComboBars.getOperationsCombo().getSelectedItem();

        // A null selection, as from an empty combo, ends the action before any comparison.
        if(operation == null)
            return;
        
		if( "noAction".equals( evt.getActionCommand())){
			return;
		}

        // A name that matches none of the constants passes every test and does nothing.
        if (operation.equals(MibComboBars.GET))
        {
            AgentPropertiesStore.goAction("get");
            if (!suppressed)
                return;
        }
        if (operation.equals(MibComboBars.GETNEXT))
        {
            AgentPropertiesStore.goAction("getnext");
            if (!suppressed)
                return;
        }
        if (operation.equals(MibComboBars.GETBULK))
        {
            AgentPropertiesStore.goAction("getbulk");
            if (!suppressed)
                return;
        }
		if (operation.equals(MibComboBars.GETSUBTREE))
		{
			AgentPropertiesStore.goAction("getsubtree");
			if (!suppressed)
				return;
		}
        if (operation.equals(MibComboBars.SET))
        {
            AgentPropertiesStore.goAction("set");
            if (!suppressed)
                return;
        }
        if (operation.equals(MibComboBars.WALK))
        {
            AgentPropertiesStore.goAction("walk");
            if (!suppressed)
                return;
        }

        if (operation.equals(MibComboBars.TABLEVIEW))
        {
            AgentPropertiesStore.goAction("Table View");
            if (!suppressed)
                return;
        }

		if (operation.equals(MibComboBars.PORTVIEW))
		{
			AgentPropertiesStore.goAction(MibComboBars.PORTVIEW);
			if (!suppressed)
				return;
		}

		if (operation.equals(MibComboBars.GRAPH))
		{
			AgentPropertiesStore.goAction(MibComboBars.GRAPH);
			if (!suppressed)
				return;
		}

		if (operation.equals(MibComboBars.SWITCHPORT))
		{
			AgentPropertiesStore.goAction(MibComboBars.SWITCHPORT);
		}

    }
}
