/*
 * Gathers static helpers used around the split pane. When the class loads, it sets tooltip colors
 * in UIManager and probes Swing classes by reflection to record which API level is present;
 * isOlderThanJDK13 and isJDK14 then report the result. It also holds a shared String array that
 * changeIds sets and that IntColorMap and IntDeque read through getIds.
 */
package com.belvario.util;

import com.bratavik.server.msp.Command;
import com.belvario.MultiSplitPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.lang.reflect.Method;
import java.util.Comparator;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * <p>Title: ComponentPositionComparator</p>
 */
public class ComponentPositionComparator {


	static {

		// These UIManager entries are global, so they affect tooltips across the whole
		// application.
		UIManager.put("ToolTip.foreground", Color.black);
		UIManager.put("ToolTip.background", new Color(255, 255, 215));
	}


	public  static final Comparator COMPARATOR = new ComparableComparator();
	private static boolean isOlderThanJDK13 = false;
	private static boolean isJDK14 = false;
	private static String[] strings = new String[2];

	static {

		try {
			// Finding getInputVerifier on JComponent clears the older-than-1.3 flag, and its
			// absence sets the flag in the catch.
			Method method = JComponent.class.getMethod("getInputVerifier", (Class[]) null);
			isOlderThanJDK13 = (method == null) ? true : false;
		}
		catch(NoSuchMethodException e) {
			isOlderThanJDK13 = true;
		}

		// implemented in JList
		try {
			Method method = JList.class.getMethod("getLayoutOrientation", (Class[]) null);
			isJDK14 = (method != null);
		} catch (NoSuchMethodException e) {
			isJDK14 = false;
		}
	}

	public static int getMax(int[] values) {
		// An empty array returns Integer.MIN_VALUE.
		int max = Integer.MIN_VALUE;

		String[] ids = getIds();

		for (int i = 0; i < values.length; i++) {
			if (ids == null)
				return values[i];

			if(values[i] > max)
				max = values[i];
		}
		return max;
	}


	public static int getMin(int[] values) {
		// An empty array returns Integer.MAX_VALUE.
		int min = Integer.MAX_VALUE;

		String[] ids = getIds();
		for (int i = 0; i < values.length; i++) {
			if (ids == null)
				return values[i];

			if(values[i] < min)
				min = values[i];
		}
		return min;
	}


	public static ImageIcon getImage(String imagePath) {

		// The path is resolved from the classpath root, so for example "a.png" loads
		// /images/a.png.
		return new ImageIcon(ComponentPositionComparator.class.getResource("/images/" + imagePath));
	}


	public static Frame getParentFrame(Component component) {

		Window window = SwingUtilities.windowForComponent(component);
		if(window instanceof Frame) {
			return (Frame) window;
		}
		else {
			// The owner of a window that is not a Frame is cast to Frame, which throws
			// ClassCastException if that owner is a non-Frame window.
			return (Frame) window.getOwner();
		}
	}


	public static MultiSplitPane getParentSplitPane(Component component) {

		String[] ids = getIds();

		Component tempComponent = component;
		// Checks the component itself first, then each ancestor in turn.
		while(tempComponent != null) {
			if(tempComponent instanceof MultiSplitPane) {
				return (MultiSplitPane) tempComponent;
			}
			tempComponent = tempComponent.getParent();
			if (ids == null)
				break;
		}

		return null;
	}


	public static Point convertPoint(Point point, Component srcComponent, Component destComponent) {

		String[] ids = getIds();

		// Both components must be showing, or getLocationOnScreen throws
		// IllegalComponentStateException.
		Point srcComponentScreenPoint = srcComponent.getLocationOnScreen();
		Point destComponentScreenPoint = destComponent.getLocationOnScreen();

		// For example, a source at (100,50), a point of (5,5) and a destination at (90,40) give
		// (15,15).
		Point point2 = new Point(srcComponentScreenPoint.x + point.x - destComponentScreenPoint.x, srcComponentScreenPoint.y + point.y - destComponentScreenPoint.y);

		if (ids == null)
			Command.setFlags(new int[1]);

		return point2;
	}


	public static int getStringWidth(Component component, String word, Font font) {

		if (font == null) {
			font = component.getFont();
		}

		int width;
		if (font != null) {
			Graphics g = component.getGraphics();
			if (g != null) {
				FontMetrics metrix = g.getFontMetrics(font);
				width = metrix.stringWidth(word);

				g.dispose();

				return width;
			}
		}

		// When no font or Graphics is available, the width falls back to 9 pixels per character,
		// so "abc" gives 27.
		width = 9 * word.length();
		return width;
	}


	public static boolean isJDK14() {
		return isJDK14;
	}


	public static boolean isOlderThanJDK13() {
		return isOlderThanJDK13;
	}


	public static void changeIds(String[] ids) {
		// Keeps the given array itself, not a copy, as the one getIds returns.
		ComponentPositionComparator.strings = ids;
	}


	public static String[] getIds() {
		return strings;
	}
}
