package com.fenbetix.app.mibbrowser;

import java.awt.Color;

import javax.swing.Icon;

import org.netbeans.swing.outline.RenderDataProvider;

/**
 * The tree column of the switch port table: a port shows its description, a device behind it its
 * number on the port, with its MAC and IP address as tool tip.
 */
class SwitchPortRenderDataProvider implements RenderDataProvider {
	final SwitchPortPanel panel;

	SwitchPortRenderDataProvider(SwitchPortPanel panel) {
		this.panel = panel;
	}

	public String getDisplayName(Object node) {
		return String.valueOf(node);
	}

	public boolean isHtmlDisplayName(Object node) {
		return false;
	}

	public Color getBackground(Object node) {
		return null;
	}

	public Color getForeground(Object node) {
		return null;
	}

	public String getTooltipText(Object node) {
		if (!(node instanceof InterfaceEntry))
			return null;
		ForwardingRecord link = ((InterfaceEntry) node).getLink();
		return link.getPhysAddress() + (link.getIP() == null ? "" : " " + link.getIP());
	}

	public Icon getIcon(Object node) {
		return null;
	}
}
