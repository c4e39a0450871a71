/*
 * Writes a graph cell's view attributes and a connection's extra properties as dom4j XML.
 * writeViewProperties copies the cell's attribute map and strips entries it either handles
 * separately or drops. It then puts bounds on a new node element, or points on the given parent
 * for a connection, and writes the remaining attributes through writeMapEntries as key/value
 * children. formatValue turns each supported value type into the comma-separated text used by both
 * steps. writeLinkProperties writes each extra property of a connection Base64-encoded.
 */
package com.bratavik.common.graph;

import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.util.ComparablePair;
import com.bratavik.common.util.StringUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import org.dom4j.Element;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.Edge;
import org.jgraph.graph.GraphConstants;

import com.migcomponents.migbase64.Base64;

public class PropertiesWriter implements Serializable, GraphXMLConstants {

	public void writeViewProperties(Element parent, Object cell,
			NetworkGraphModel model) {

		// Without a model nothing is written.
		if (model == null)
			return;

		// Entries are removed from a copy, so the model's own attribute map is left unchanged.
		Map attributes = new Hashtable(model.getAttributes(cell));
		attributes.remove(GraphConstants.LABELALONGEDGE);
		attributes.remove(GraphConstants.AUTOSIZE);
		attributes.remove(GraphConstants.LINECOLOR);

		// Bounds are removed here so they are not written again as a child entry. getBounds rounds
		// outward to whole numbers, so (1.5, 2.2, 10, 10) is written as "1,2,11,11".
		Object bo = attributes.remove(GraphConstants.BOUNDS);
		String bounds = null;
		if (bo != null) {
			Rectangle2D rec = (Rectangle2D) bo;
			bounds = formatValue(rec.getBounds());
		}

		// When a routing is set, the stored points are dropped before they are read, so they are
		// not written.
		if (GraphConstants.getRouting(attributes) != null) {
			// remove it but do not use it
			attributes.remove(GraphConstants.POINTS);
		}

		List points = GraphConstants.getPoints(attributes);

		attributes.remove(GraphConstants.POINTS);
		attributes.remove(GraphConstants.BACKGROUND);
		attributes.remove(GraphConstants.FOREGROUND);

		String pointsStr = null;
		if (points != null) {
			pointsStr = formatValue(points);
		}

		Element e = null;
		// A node gets a new "node" child whose id comes from its user object, which must be a
		// NetworkNodeBean. A connection writes onto the parent itself. For any other cell, e stays
		// null and nothing is written.
		if (cell instanceof NetworkNode) {
			e = parent.addElement("node");
			e.addAttribute("id", ((NetworkNodeBean) (((NetworkNode) cell)
					.getUserObject())).getID());
			if (bo != null) {
				e.addAttribute("rect", bounds);
			}
			ImageIcon icon = ((NetworkNode) cell).getCurrentDefaultIcon();
			if (icon != null) {
				// The node's current default icon replaces the icon attribute, so formatValue
				// writes that icon's path.
				GraphConstants.setIcon(attributes, icon);
			}
		} else if (cell instanceof NetworkConnection) {
			e = parent;
			e.addAttribute("points", pointsStr);
		}

		// A font equal to the default font is not written.
		if (GraphConstants.getFont(attributes).equals(GraphConstants.DEFAULTFONT)) {
			attributes.remove(GraphConstants.FONT);
		}

		if (e != null)
			writeMapEntries(e, attributes, false, null, false);
	}

	/**
	 * Formats a given object as a string.
	 * 
	 * @param value
	 *            Object to be formatted.
	 * @return Returns the formatted value.
	 */
	private String formatValue(Object value) {
		String result = "";

		if (value instanceof Rectangle) {
			Rectangle r = (Rectangle) value;
			result = r.x + "," + r.y + "," + r.width + ","
					+ r.height;
		} else if (value instanceof List) {
			List list = (List) value;
			StringBuffer strBuf = new StringBuffer();

			// Entries that are not Point2D are skipped. The points (10,20) and (30,40) give
			// "10.0,20.0,30.0,40.0".
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) instanceof Point2D) {
					Point2D pt = (Point2D) list.get(i);
					strBuf.append(pt.getX());
					strBuf.append(",");
					strBuf.append(pt.getY());
					strBuf.append(",");
				}
			}
			String tmp = strBuf.toString();
			// remove last extra ","
			if (tmp.length() > 0)
				tmp = tmp.substring(0, tmp.length() - 1);
			result = tmp;
		} else if (value instanceof Font) {
			Font font = (Font) value;
			// The result is name, size and style, for example "Dialog,12,1" for a bold 12-point
			// Dialog font.
			result = font.getName() + "," + font.getSize() + ","
					+ font.getStyle();
		} else if (value instanceof Color) {
			Color color = (Color) value;
			// Only red, green and blue are written, so alpha is lost; pure red gives "255,0,0".
			result = Integer.toString(color.getRed()) + ","
					+ Integer.toString(color.getGreen()) + ","
					+ Integer.toString(color.getBlue());
		} else if (value instanceof Point) {
			Point p = (Point) value;
			result = p.x + "," + p.y;
		} else if (value instanceof float[]) {
			float[] farray = (float[]) value;
			String s = "";
			for (int i = 0; i < farray.length; i++) {
				s = s + Float.toString(farray[i]) + ",";
			}
			s = s.substring(0, s.length() - 1);
			result = s;
		} else if (value instanceof Border) {
			if (value instanceof LineBorder) {
				LineBorder border = (LineBorder) value;
				// getRGB is the packed ARGB int, so an opaque black line one pixel thick gives
				// "L,-16777216,1".
				result = "L," + border.getLineColor().getRGB() + ","
						+ border.getThickness();
			} else if (value instanceof BevelBorder) {
				result = "B," + ((BevelBorder) value).getBevelType();
			}
		} else if (value instanceof ImageIconBean || value instanceof ImageIcon) {
			// save as relative path
			if (value instanceof ImageIconBean) {
				result = ((ImageIconBean) value).getFileName();
			} else if (value instanceof ImageIcon) {
				result = ((ImageIcon) value).toString();
			}
			// APP_HOME is replaced by the token "@HOME@" so the stored path is relative to it.
			// This branch returns at once.
			return StringUtil.replaceString(result, APP_HOME, "@HOME@");
		} else if (value instanceof Edge.Routing) {
			// Only DefaultRouting is named, as "simple". Any other routing gives an empty string.
			if (value instanceof DefaultEdge.DefaultRouting) {
				result = "simple";
			}
		} else if (value != null) {// -- Important! Need to check for null to
			// avoid .toString() throwing exception
			result = value.toString();
		}
		return result;
	}

	/**
	 * Writes the entries of the specified map into the given element.
	 * 
	 * @param element
	 *            Element where the entries should appear as new child elements.
	 * 
	 * @param map
	 *            Map that contains the entries to be written.
	 * 
	 * @param reverse
	 *            Whether or not keys and values should be swapped.
	 * 
	 * @param ignore
	 *            Set that contains the keys to be ignored.
	 * 
	 * @param encode
	 *            Specifies if the entries must be encoded.
	 */
	private void writeMapEntries(Element element, Map map, boolean reverse,
			Set ignore, boolean encode) {
		Iterator i = map.entrySet().iterator();

		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			Object key = entry.getKey();

			// A null ignore set means that no key is skipped.
			if (ignore == null || !ignore.contains(key)) {
				Object value = entry.getValue();

				if (reverse) {
					Object tmp = key;
					key = value;
					value = tmp;
				}

				// Encodes the key and value before adding it
				if (encode) {
					try {
						key = URLEncoder.encode(key.toString(), "UTF-8");
						// When encoding, the value is formatted before it is URL-encoded. The
						// formatValue call below then receives that string and returns it
						// unchanged through toString.
						value = URLEncoder.encode(formatValue(value), "UTF-8");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				// Each entry becomes an element of the form <a key="..." value="..."/>.
				Element e = element.addElement("a");
				e.addAttribute("key", key.toString());
				e.addAttribute("value", formatValue(value));
			}
		}
	}

	public void writeLinkProperties(Element parent, NetworkConnection conn) {
		Element e = parent.addElement("properties");

		List propList = conn.getOtherProperties().getProperties();
		Iterator i = propList.iterator();
		while (i.hasNext()) {
			ComparablePair pair = (ComparablePair) i.next();
			Comparable name = pair.getName();
			Object value = pair.getValue();
			Element e2 = e.addElement("p");
			// Both name and value are turned into bytes with the platform default charset, then
			// Base64-encoded, so any characters are stored as attribute-safe text.
			e2.addAttribute("name", Base64.encodeToString(name.toString()
					.getBytes(), true));
			e2.addAttribute("value", Base64.encodeToString(value.toString()
					.getBytes(), true));
		}// while()
	}
}
