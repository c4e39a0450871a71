/*
 * Lays out any number of panes in a single row or column, with a divider bar between neighbours,
 * using SplitLayout as the layout manager. The container's children alternate pane, bar, pane, and
 * every add method inserts a bar together with each pane after the first. Removing a pane also
 * removes one adjacent bar. A separate vector keeps the panes in order without bars, and an
 * optional float weight becomes the layout constraint string. When the last pane goes, the pane
 * can remove itself from its parent and send an event to added panes that are
 * PropertyChangeListeners.
 */
package com.belvario;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import com.belvario.split.SplitBar;
import com.belvario.split.SplitLayout;

public class MultiSplitPane extends GradientPanel implements Orientable {

	/**
	 * Used as the orientation property of a MultiSplitPane to denote that the
	 * divider, and thus the SplitPanels, will be arranged from left to right.
	 * @see #getOrientation
	 */
	public static final int HORIZONTAL_SPLIT = JSplitPane.HORIZONTAL_SPLIT;

	/**
	 * Used as the orientation property of a MultiSplitPane to denote that the
	 * divider, and thus the SplitPanels, will be arranged from top to bottom.
	 * @see #getOrientation
	 */
	public static final int VERTICAL_SPLIT = JSplitPane.VERTICAL_SPLIT;

	/**
	 * One shared zero-width border, set on this pane and on its split bars once setFlat has been
	 * called.
	 */
	private static final Border EMPTY_BORDER = new EmptyBorder(0, 0, 0, 0);

	/**
	 * Filled by registerListener from added panes that implement PropertyChangeListener;
	 * fireContainerGone sends each of them an event.
	 */
	private Vector _propertyChangeListeners = new Vector();

	private int _orientation;

	/**
	 * Package-private; setDividerSize only stores the value here.
	 */
	int _dividerSize;

	/**
	 * Panes in display order, never holding split bars; updated alongside the container's own
	 * child list.
	 */
	private Vector _components;

	/**
	 * True while no pane has been added, and set true again when the last pane is removed but this
	 * pane stays in its parent; addPane adds a bar first only when this is false.
	 */
	private boolean _isFirstPane;

	/**
	 * Read only when a bar is created, so changing it affects later bars only.
	 */
	private boolean _isSplitBarTransparent;

	private boolean _isRemoveFromParent;

	private SplitLayout _layout;

	/**
	 * Holds only bars created through appendSplitBar; bars inserted by insertPaneAfter or
	 * insertPaneBefore go straight through addSplitBarAt, so setFlat does not reach them.
	 */
	private Vector _splitBars;

	private boolean _isFlat;

	/**
	 * Defaults to a horizontal split with a divider size of 4.
	 */
	public MultiSplitPane() {
		this(true, 4);
	}

	public MultiSplitPane(boolean horizontal) {
		this(horizontal, 4);
	}

	public MultiSplitPane(boolean horizontal, int dividerSize) {

		_components = new Vector();

		_layout = null;
		_isFirstPane = true;
		_isSplitBarTransparent = false;
		_isRemoveFromParent = true;

		_splitBars = new Vector();

		_isFlat = false;

		init(horizontal ? JSplitPane.HORIZONTAL_SPLIT
				: JSplitPane.VERTICAL_SPLIT, dividerSize);

	}

	/**
	 * The layout is created and installed before the orientation check; the boolean constructors
	 * only ever pass one of the two JSplitPane values.
	 */
	private void init(int orientation, int dividerSize) {

		try {
			_layout = new SplitLayout(orientation);

			this.setLayout(_layout);

		} catch (IllegalArgumentException e) {
			throw e;
		}

		if (orientation != JSplitPane.HORIZONTAL_SPLIT
				&& orientation != JSplitPane.VERTICAL_SPLIT) {
			throw new IllegalArgumentException(
					"orientation must be one of JSplitPane.HORIZONTAL_SPLIT or JSplitPane.VERTICAL_SPLIT");
		}

		_orientation = orientation;
		_dividerSize = dividerSize;
	}

	/**
	 * Old value is this pane and new value is null, so listeners can tell the container no longer
	 * exists.
	 */
	private void fireContainerGone() {

		for (int i = 0, size = _propertyChangeListeners.size(); i < size; i++) {

			((PropertyChangeListener) _propertyChangeListeners.get(i))
					.propertyChange(new PropertyChangeEvent(this,
							"Container gone", this, null));

		}

	}

	void registerListener(Component component) {

		if (component instanceof PropertyChangeListener) {
			PropertyChangeListener listener = (PropertyChangeListener) component;
			_propertyChangeListeners.add(listener);

		}

	}

	public Component addFirst(Component component) {

		return addFirst(component, -1f);

	}

	/**
	 * Inserts before the first tracked pane when there is one, otherwise appends as the only pane.
	 */
	public Component addFirst(Component component, float weight) {

		Component firstPane = null;
		if (_components.size() > 0) {

			firstPane = (Component) _components.get(0);

		}

		try {

			if (firstPane != null) {
				return addPaneBefore(component, firstPane, weight);
			} else {
				return addPane(component, weight);
			}

		} catch (IllegalArgumentException e) {
			throw e;
		}

	}

	public Component addLast(Component component) {

		return addLast(component, -1f);

	}

	/**
	 * Works from the container's child list rather than the pane vector; if the last child is a
	 * split bar it steps back one so the new pane follows a real pane.
	 */
	public Component addLast(Component component, float weight) {

		Component[] components = getComponents();

		int last = components.length - 1;

		if (last < 0) {
			return addPane(component, weight);
		} else {

			if (components[last] instanceof SplitBar) {
				last--;
			}
			return addPaneAfter(component, components[last], weight);
		}

	}

	public Component addPaneAfter(Component newPane, Component prevPane) {

		return addPaneAfter(newPane, prevPane, -1f);

	}

	/**
	 * When prevPane is not a child, insertPaneAfter returns false and the pane is appended through
	 * addPane without the weight, so it gets the default of -1.
	 */
	public Component addPaneAfter(Component newPane, Component prevPane,
			float weight) {

		boolean success = insertPaneAfter(newPane, prevPane, weight);

		registerListener(newPane);

		if (success) {

			// Placing at index + 1 keeps the pane vector in the same order as the children; if
			// prevPane is missing from the vector, index is -1 and the pane goes to the front.
			int index = _components.lastIndexOf(prevPane);

			try {

				_components.add(index + 1, newPane);

			} catch (IllegalArgumentException e) {
				throw e;
			}

			return newPane;

		} else {
			try {
				return addPane(newPane);
			} catch (IllegalArgumentException e) {
				throw e;
			}

		}

	}

	public Component addPaneBefore(Component newPane, Component nextPane) {

		return addPaneBefore(newPane, nextPane, -1f);

	}

	/**
	 * Same as addPaneAfter, except the fallback append keeps the given weight.
	 */
	public Component addPaneBefore(Component newPane, Component nextPane,
			float weight) {
		

		boolean success = insertPaneBefore(newPane, nextPane, weight);

		registerListener(newPane);

		if (success) {

			int index = _components.lastIndexOf(nextPane);

			try {

				_components.add(index, newPane);

			} catch (IllegalArgumentException e) {
				throw e;
			}

			return newPane;

		} else {
			try {
				return addPane(newPane, weight);
			} catch (IllegalArgumentException e) {
				throw e;
			}

		}

	}

	/**
	 * Appends the given component to the end of the multi-pane splitter.
	 * 
	 * Parameters: component - the component to be added.
	 * 
	 * Returns: the <code>component</code> parameter.
	 * 
	 *  
	 */
	public Component addPane(Component component) {

		return addPane(component, -1f);

	}

	/**
	 * Appends the given component to the end of the multi-pane splitter.
	 *  
	 */
	public Component addPane(Component component, float weight) {

		// Shown again because removeAndCollapse hides panes it removes.
		component.setVisible(true);

		// A bar goes before every pane except the first, keeping bars only between panes.
		if (!_isFirstPane) {
			appendSplitBar();
		}

		try {

			_isFirstPane = false;

			if (weight <= 0) {
				super.add(component);
			} else {
				super.add("" + weight, component);
			}

		} catch (IllegalArgumentException e) {
			throw e;
		}

		_components.add(component);

		registerListener(component);

		return component;

	}

	public void setRemoveFromParent(boolean bool) {
		_isRemoveFromParent = bool;
	}

	public boolean isRemoveFromParent() {
		return _isRemoveFromParent;
	}

	public void removePane(Component remove) {

		removeAndCollapse(remove);

	}

	/**
	 * Returns true only when this pane has removed itself from its parent. Positions are looked up
	 * in a snapshot of the children taken before any removal.
	 */
	boolean removeAndCollapse(Component remove) {

		remove.setVisible(false);

		boolean paneRemoved = false;
		boolean componentFound = false;
		Component[] components = getComponents();
		int comp;

		for (comp = 0; comp < components.length; comp++) {

			if (components[comp] == remove) {
				componentFound = true;
				break;
			}

		}

		if (componentFound) {

			// The removed pane is the only child, so no bar needs removing.
			if (1 == getComponentCount()) {

				if (_isRemoveFromParent) {

					super.remove(remove);
					Container parent = getParent();

					// Removing through the parent's removePane also takes out the parent's
					// adjacent bar, and can collapse further up if the parent becomes empty.
					if (parent instanceof MultiSplitPane) {
						MultiSplitPane multi = (MultiSplitPane) parent;
						multi.removePane(this);
					} else {
						parent.remove(this);
					}

					fireContainerGone();

					paneRemoved = true;

				} else {
					super.remove(remove);

					// Lets the next addPane start without a leading bar.
					_isFirstPane = true;

				}

			} else {

				try {

					// Bar choice: with children [A, bar, B, bar, C], removing A (index 0) drops
					// the bar at 1, and removing C (index 4) drops the bar at 3.
					remove(remove);

					// also drop the split bar next to the removed pane
					if (0 == comp) {
						remove(components[1]);
					} else {
						remove(components[comp - 1]);
					}

				} catch (IllegalArgumentException e) {
					throw e;
				}

			}

			// Runs in both branches, so the pane vector stays in step with the children.
			_components.remove(remove);

		}

		return paneRemoved;

	}

	public void setDividerSize(int dividerSize) {
		_dividerSize = dividerSize;
	}

	public int getDividerSize() {
		return _dividerSize;
	}

	@Override
	public int getOrientation() {
		return _orientation;
	}

	/**
	 * Looks among panes only, bars excluded; returns null when split is not found or is the first
	 * pane.
	 */
	public Component getPrevious(Component split) {

		Component returnPane = null;
		int detect = 0;

		Component[] panes = getPanes();
		int i;
		for (i = 0; i < panes.length; i++) {

			if (panes[i] == split) {
				detect = 1;
				break;
			}

		}

		if (detect == 1 && i != 0) {
			returnPane = panes[i - 1];
		}

		return returnPane;

	}

	/**
	 * Returns null when split is not found or is the last pane.
	 */
	public Component getNext(Component split) {

		Component returnPane = null;
		int detect = 0;

		Component[] panes = getPanes();
		int i;
		for (i = 0; i < panes.length; i++) {

			if (panes[i] == split) {

				detect = 1;
				break;

			}

		}

		if (detect == 1 && i != (panes.length - 1)) {
			returnPane = panes[i + 1];
		}

		return returnPane;

	}

	/**
	 * Built fresh from the live children each call, skipping SplitBar instances, so it can differ
	 * from the pane vector.
	 */
	public Component[] getPanes() {

		ArrayList<Component> panes = new ArrayList<Component>();

		for (int i = 0, componentsCount = this.getComponentCount(); i < componentsCount; i++) {

			Component c = this.getComponent(i);

			if (!(c instanceof SplitBar)) {
				panes.add(c);
			}

		}

		Component[] returnPanes = new Component[panes.size()];

		for (int i = 0; i < panes.size(); i++) {
			returnPanes[i] = panes.get(i);
		}

		return returnPanes;

	}

	public int getPaneCount() {
		return getPanes().length;
	}

	/**
	 * The bar goes directly after prevPane and the new pane after that bar: with children [A] and
	 * prevPane A at 0, the bar goes to 1 and the pane to 2, giving [A, bar, new].
	 */
	private boolean insertPaneAfter(Component newPane, Component prevPane,
			float weight) {

		Component[] components = getComponents();
		int index = -1;
		for (int i = 0; i < components.length; i++) {
			if (components[i] == prevPane) {
				index = i;
				break;
			}
		}

		if (index == -1) {
			return false;
		}

		newPane.setVisible(true);

		try {
			addSplitBarAt(index + 1);

			if (weight < 0) {
				super.add(newPane, index + 2);
			} else {
				super.add(newPane, "" + weight, index + 2);
			}

			return true;

		} catch (IllegalArgumentException e) {
			throw e;
		}

	}

	/**
	 * With children [A, bar, B] and nextPane B at 2, index becomes 1; the bar goes to 1 and the
	 * pane to 2, giving [A, bar, new, bar, B]. When nextPane is the first child, the pane goes to
	 * 0 and a bar to 1.
	 */
	private boolean insertPaneBefore(Component newPane, Component nextPane,
			float weight) {

		Component[] components = getComponents();
		int index = -1;
		for (int i = 0; i < components.length; i++) {
			if (components[i] == nextPane) {
				index = i;
				break;
			}
		}

		if (index == -1) {
			return false;
		}

		newPane.setVisible(true);

		index = index - 1;

		if (index >= 0) {

			try {

				addSplitBarAt(index);

				if (weight < 0) {

					super.add(newPane, index + 1);
				} else {

					super.add(newPane, "" + weight, index + 1);
				}

				return true;

			} catch (IllegalArgumentException e) {
				throw e;
			}

		} else {
			try {
				if (weight < 0) {
					super.add(newPane, 0);
				} else {
					super.add(newPane, "" + weight, 0);
				}

				addSplitBarAt(1);

				return true;

			} catch (IllegalArgumentException e) {
				throw e;
			}

		}
	}

	@Override
	public java.awt.Component getComponentAt(int x, int y) {
		return getComponentAt(new Point(x, y));
	}

	/**
	 * A hit on a split bar returns the child just before it, the pane on its left or top side.
	 * Edges count as inside, so a point on a shared edge goes to the earlier child.
	 */
	@Override
	public java.awt.Component getComponentAt(Point point) {

		Component[] components = getComponents();

		for (int i = 0; i < components.length; i++) {
			if (containsPoint(components[i], point)) {
				if (components[i] instanceof SplitBar) {
					return components[i - 1];
				} else {
					return components[i];
				}
			}
		}

		return null;

	}

	public boolean isDroppable(Component splitPane) {
		return true;
	}

	/**
	 * Returns the weight that would give split its current share if the other weights stayed the
	 * same. Example: width 200 of 800 gives p = 0.25; with weight 1 and total 4 the result is (3 *
	 * 0.25) / 0.75 = 1. A negative layout weight returns -1.
	 */
	public float getCurrentWeight(Component split) {

		float currentSize;
		float totalSize;

		if (_orientation == JSplitPane.VERTICAL_SPLIT) {
			currentSize = split.getSize().height;
		} else {
			currentSize = split.getSize().width;
		}

		if (_orientation == JSplitPane.VERTICAL_SPLIT) {
			totalSize = this.getSize().height;
		} else {
			totalSize = this.getSize().width;
		}

		float currentSizePercentage = currentSize / totalSize;

		float weight = getWeight(split);

		if (weight < 0) {
			return -1;
		}

		return ((getTotalWeight() - weight) * currentSizePercentage)
				/ (1 - currentSizePercentage);

	}

	public float getWeight(Component component) {
		return _layout.getWeight(component);
	}

	public float getTotalWeight() {
		return _layout.getTotalWeight();
	}

	public void updateWeight(Component component, float weight) {
		_layout.updateWeight(component, weight);
	}

	/**
	 * Later bars made by appendSplitBar also get the empty border, because it checks _isFlat.
	 */
	public void setFlat() {

		_isFlat = true;

		setBorder(EMPTY_BORDER);

		for (int i = 0; i < _splitBars.size(); i++) {
			SplitBar splitBar = (SplitBar) _splitBars.get(i);
			splitBar.setBorder(EMPTY_BORDER);
		}

	}

	/**
	 * Turns screen locations into this container's coordinates, so both components must be showing
	 * for getLocationOnScreen to succeed. Both bounds are inclusive.
	 */
	private boolean containsPoint(Component component, Point dropPoint) {

		Point location = this.getLocationOnScreen();
		Point componentLocation = component.getLocationOnScreen();

		int xStart = componentLocation.x - location.x;
		int yStart = componentLocation.y - location.y;

		int boundaryLeft = xStart;
		int boundaryRight = xStart + component.getSize().width;

		int boundaryTop = yStart;
		int boundaryBottom = yStart + component.getSize().height;

		if (dropPoint.x < boundaryLeft) {
			return false;
		} else if (dropPoint.x > boundaryRight) {
			return false;
		} else if (dropPoint.y < boundaryTop) {
			return false;
		} else if (dropPoint.y > boundaryBottom) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Appends a split bar to the end of the multi-pane splitter.
	 *  
	 */
	SplitBar appendSplitBar() {

		// Index -1 tells addSplitBarAt to append at the end.
		SplitBar splitBar = addSplitBarAt(-1);

		try {

			_splitBars.add(splitBar);

			if (_isFlat) {
				splitBar.setBorder(EMPTY_BORDER);
			}

		} catch (IllegalArgumentException e) {
			throw e;
		}

		return splitBar;

	}

	/**
	 * If index is negative, the split bar is added to the end of the multi-pane
	 * splitter, otherwise, the split bar is added at the specified index.
	 *  
	 */
	SplitBar addSplitBarAt(int index) {

		// Non-transparent bars get a DividerBorder; transparent bars are made non-opaque and get
		// no border.
		SplitBar splitBar = new SplitDividerPanel(this);

		try {

			if (!_isSplitBarTransparent) {

				splitBar.setBorder(new DividerBorder(this));

			} else {
				splitBar.setOpaque(false);
			}

		} catch (IllegalArgumentException f) {
			throw f;
		}

		if (index < 0) {

			try {
				super.add(splitBar);
			} catch (IllegalArgumentException e) {
				throw e;
			}

		} else {
			try {
				super.add(splitBar, index);
			} catch (IllegalArgumentException e) {
				throw e;
			}

		}

		return splitBar;

	}

	public void setDividerTransparent(boolean trans) {
		_isSplitBarTransparent = trans;
	}

}
