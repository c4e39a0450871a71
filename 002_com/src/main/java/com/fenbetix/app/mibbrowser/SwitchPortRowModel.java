/*
 * Row model for a NetBeans Outline tree table showing eight read-only String columns for switch
 * ports and their interfaces. getValueFor takes the ForwardingRecord from the node type:
 * InterfaceEntry rows fill every column, while SwitchNode rows fill only name, speed, type, status
 * and VLAN and leave MAC, IP and host name empty.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import org.netbeans.swing.outline.RowModel;

class SwitchPortRowModel implements RowModel {

	protected static final String[] COLUMN_NAMES =
			{
			MibBrowserUtil.getString("Name"),
			MibBrowserUtil.getString("Speed(Mbps)"),
			MibBrowserUtil.getString("Type"),
			MibBrowserUtil.getString("Status"),
			MibBrowserUtil.getString("Connected MAC"),
			MibBrowserUtil.getString("Connected IP"),
			MibBrowserUtil.getString("Host Name"),
			MibBrowserUtil.getString("VLAN"),
			};

	protected static final Class[] COLUMN_TYPES =
			{
			String.class,
			String.class,
			String.class,
			String.class,
			String.class,
			String.class,
			String.class,
			String.class,
			};

	public SwitchPortRowModel() {
	}

	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public Class getColumnClass(int column) {
		return COLUMN_TYPES[column];
	}

	public boolean isCellEditable(Object node, int column) {
		return false;
	}

	public Object getValueFor(Object node, int column) {
		ForwardingRecord link;
		if (node instanceof InterfaceEntry) {
			link = ((InterfaceEntry) node).getLink();
            // An interface record without a source interface shows blank in every column.
            if(link.getSourceInterface() == null ){
                return null;
            }
			switch (column) {
				case 0:
					return link.getIfName();
				case 1:
					// ifSpeed is in bits per second and is integer-divided to Mbps, so "100000000"
					// gives "100" and "1500000" gives "1"; a non-numeric value throws
					// NumberFormatException.
					return String.valueOf(Long.parseLong(link.getIfSpeed()) / 1000000);
				case 2:
					return link.getIfType();
				case 3:
					return link.getIfOperStatus();
				case 4:
					return link.getPhysAddress();
				case 5:
					return link.getIP();
				case 6:
					return link.getHostName();
				case 7:
					return link.getVlanID();
			}
		}
		if (node instanceof SwitchNode) {
			link = ((SwitchNode) node).getSwitchPortNode();
			switch (column) {
				case 0:
					return link.getIfName();
				case 1:
					return String.valueOf(Long.parseLong(link.getIfSpeed()) / 1000000);
				case 2:
					return link.getIfType();
				case 3:
					return link.getIfOperStatus();
				case 7:
					return link.getVlanID();
			}
		}
		return null;
	}

	/**
	 * Edits are ignored, matching isCellEditable returning false for every cell.
	 */
	public void setValueFor(Object node, int column, Object value) {
	}

}
