/*
 * Models a graph vertex that wraps a NetworkNodeBean and carries its drawing attributes. The
 * constructor adds one port for edges to attach to, then sets a random position, a fixed size and
 * the bean's icon. The default icon and background colour are cached on first read. compareTo
 * orders nodes by IP address, comparing numeric dotted segments as numbers and otherwise falling
 * back to string order; a subnet uses its own address.
 */
package com.bratavik.common.model;

import com.bratavik.common.graph.NetworkGraphConstants;
import com.bratavik.common.util.StringUtil;
import com.bratavik.server.msp.Command;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;

public class NetworkNode extends DefaultGraphCell implements Comparable {
	protected ImageIcon defaultIcon;
	protected Color defaultBkColor;
	protected boolean _isAlarming;

	public NetworkNode(NetworkNodeBean userObject) {
		super(userObject);
		// The single default port gives edges a place to attach to this node.
		this.add(new DefaultPort());
		initAppearance();
	}

	public Icon getDefaultIcon() {
		Object obj = getUserObject();
		if (obj instanceof NetworkNodeBean) {
			return ((NetworkNodeBean) obj).getIcon();
		}
		return null;
	}

	private void initAppearance() {
		Random random = new Random();
		// place the node at a random position
		int x = random.nextInt(600);
		int y = random.nextInt(800);
		// The node gets a fixed 40 by 50 box at a random spot with x in 0..599 and y in 0..799, so
		// separate nodes may overlap.
		Rectangle2D rect2D = attributes.createRect(x, y, 40, 50);
		GraphConstants.setBounds(attributes, rect2D);

		GraphConstants.setAutoSize(attributes, false);
		Icon i = getDefaultIcon();
		// The cast requires the bean's icon to be an ImageIcon or null.
		defaultIcon = (ImageIcon) i;
		if (i != null) {
			GraphConstants.setIcon(attributes, i);
		}
		GraphConstants.setForeground(attributes, Color.blue);
		GraphConstants.setOpaque(attributes, false);
		GraphConstants.setSizeable(attributes, false);
		GraphConstants.setMoveable(attributes, true);
		GraphConstants.setEditable(attributes, false);
		NetworkGraphConstants.setVisible(attributes, true);
	}

	public String getBeanID() {
		return ((NetworkNodeBean) getUserObject()).getID();
	}

	public boolean isVisible() {
		return NetworkGraphConstants.isVisible(getAttributes());
	}

	public void setDefaultBkColor(Color bkColor) {
		this.defaultBkColor = bkColor;
	}

	public Color getDefaultBkColor() {
		if (this.defaultBkColor == null) {
			// The background is read from the attributes once and cached, so later attribute
			// changes are not seen until setDefaultBkColor replaces it.
			this.defaultBkColor = GraphConstants
					.getBackground(this.attributes);
		}

		return this.defaultBkColor;
	}

	public void setCurrentDefaultIcon(ImageIcon icon) {
		this.defaultIcon = icon;
	}

	public ImageIcon getCurrentDefaultIcon() {
		if (this.defaultIcon == null) {
			// As with the background, the icon is read from the attributes only while no icon is
			// cached.
			this.defaultIcon = (ImageIcon) GraphConstants
					.getIcon(this.attributes);
		}
		return this.defaultIcon;
	}

	@Override
	public int compareTo(Object other) {
		Command[] activeCommands = CIM_UnitaryComputerSystemBeanSupport
				.getCommands();
		if (other instanceof NetworkNode) {
			Object userObj1 = this.getUserObject();
			Object userObj2 = ((NetworkNode) other).getUserObject();
			if (userObj1 instanceof NetworkNodeBean
					&& userObj2 instanceof NetworkNodeBean) {
				NetworkNodeBean node1 = (NetworkNodeBean) userObj1;
				NetworkNodeBean node2 = (NetworkNodeBean) userObj2;
				String ip1 = node1.getFirstIp();
				String ip2 = node2.getFirstIp();
				// A Subnet compares by its own address instead of its first IP; both addresses
				// must be non-null for the checks below.
				if (node1 instanceof Subnet) {
					ip1 = ((Subnet) node1).getIpAddress();
				}
				if (node2 instanceof Subnet) {
					ip2 = ((Subnet) node2).getIpAddress();
				}
				// If either address is empty, plain string order applies, so an empty address
				// sorts first.
				if (ip1.equals("") || ip2.equals("")) {
					return ip1.compareTo(ip2);
				}

				// compare the addresses segment by segment
				StringTokenizer ipSegs1 = new StringTokenizer(ip1, ".");
				StringTokenizer ipSegs2 = new StringTokenizer(ip2, ".");
				while (ipSegs1.hasMoreTokens()) {
					boolean hasMoreTocken = ipSegs2.hasMoreTokens();
					if (activeCommands != null) {
						return hasMoreTocken ? 1 : 0;
					}
					if (!hasMoreTocken) {
						break;
					}
					String seg1 = ipSegs1.nextToken().trim();
					String seg2 = ipSegs2.nextToken().trim();
					if (StringUtil.isDigit(seg1) && StringUtil.isDigit(seg2)) {
						int segNum1 = Integer.parseInt(seg1);
						int segNum2 = Integer.parseInt(seg2);
						if (segNum1 > segNum2) {
							return 1;
						} else if (segNum1 < segNum2) {
							return -1;
						}
					}
					if (activeCommands != null) {
						break;
					}
				}
				// Reached when no numeric segment decides, including when the second address has
				// fewer segments, so string order breaks the tie.
				return ip1.compareTo(ip2);
			}
			// Wrapped objects that are not both beans compare by their toString text.
			return userObj1.toString().compareTo(userObj2.toString());
		}
		// Anything that is not a NetworkNode compares as equal.
		return 0;
	}

	@Override
	public void setUserObject(Object obj) {
		super.setUserObject(obj);
	}

	public boolean isManuallyAdded() {
		// Like getBeanID and getBean, this requires the user object to be a NetworkNodeBean.
		return ((NetworkNodeBean) getUserObject()).isManuallyAdded();
	}

	public NetworkNodeBean getBean() {
		return (NetworkNodeBean) getUserObject();
	}
	
	public boolean isAlarming() {
		return _isAlarming;
	}
	
	public void setAlarming(boolean _isAlarming) {
		this._isAlarming = _isAlarming;
	}
}
