/*
 * Popup menu for a MIB tree node that, each time it is shown, copies the node's OID into the
 * toolbar OID combo if the toolbar is visible, appending ".0" for scalar nodes, so 1.2.3 becomes
 * 1.2.3.0.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JPopupMenu;

class NodePopupMenu
extends JPopupMenu
{
	NodePopupMenu(MibBrowserTreeNode node)
	{
		super();
		this.owner = node;
	}

	public void show(Component invoker, int x, int y)
	{
		super.show(invoker,x,y);

		String oidText = owner._mibTreeNode.getOID().toString();
		if(oidText != null && oidText.length() > 0)
		{
			if(owner._mibTreeNode.isScalarNode())
				oidText += ".0";
			
			if(AgentPropertiesStore.isToolbarVisible())
				AgentPropertiesStore.updateOIDCombo(new OidTypePair(oidText, owner._mibTreeNode.getSyntax()));
		}
	}

	private final MibBrowserTreeNode owner;
}
