package com.belvario.split;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Lays children out in a row (orientation 1) or a column (orientation 0), panes and SplitBars in
 * turn. A pane's constraint is its weight as a string: the space left after the bars and the
 * panes without weight is shared by weight, or evenly when no pane has one. Between such layouts
 * the panes follow the bars where they were dragged.
 */
public class SplitLayout implements LayoutManager2
{
	protected int orientation;
	// set when the children or weights change: the next layout places everything from the weights
	protected boolean newComponentAdded = true;
	// parent size at the last layout; -1 before the first one
	protected int lastW = -1;
	protected int lastH = -1;
	private Hashtable weights = new Hashtable();

	public SplitLayout(int orientation)
	{
		this.orientation = orientation;
	}

	public void addLayoutComponent(String name, Component comp)
	{
		if (name != null && name.length() > 0)
			weights.put(comp, Float.valueOf(name));
		newComponentAdded = true;
	}

	public void addLayoutComponent(Component comp, Object constraints)
	{
		addLayoutComponent(constraints instanceof String ? (String) constraints : null, comp);
	}

	public void removeLayoutComponent(Component comp)
	{
		weights.remove(comp);
		newComponentAdded = true;
	}

	/** The pane's weight, or -1 for a pane without one. */
	public float getWeight(Component comp)
	{
		Float w = (Float) weights.get(comp);
		return w == null ? -1 : w.floatValue();
	}

	public float getTotalWeight()
	{
		float total = 0;
		for (Object w : weights.values())
		{
			if (((Float) w).floatValue() > 0)
				total += ((Float) w).floatValue();
		}
		return total;
	}

	public void updateWeight(Component comp, float weight)
	{
		weights.put(comp, Float.valueOf(weight));
		newComponentAdded = true;
	}

	private int along(Dimension d)
	{
		return orientation == 0 ? d.height : d.width;
	}

	private Dimension layoutSize(Container parent, boolean preferred)
	{
		int sum = 0, across = 0;
		for (Component c : parent.getComponents())
		{
			if (!c.isVisible())
				continue;
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			sum += along(d);
			across = Math.max(across, orientation == 0 ? d.width : d.height);
		}
		Insets in = parent.getInsets();
		return orientation == 0 ? new Dimension(across + in.left + in.right, sum + in.top + in.bottom)
				: new Dimension(sum + in.left + in.right, across + in.top + in.bottom);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return layoutSize(parent, false);
	}

	public Dimension maximumLayoutSize(Container parent)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container parent)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container parent)
	{
	}

	public void layoutContainer(Container parent)
	{
		Insets in = parent.getInsets();
		int start = orientation == 0 ? in.top : in.left;
		int end = orientation == 0 ? parent.getHeight() - in.bottom : parent.getWidth() - in.right;
		int across = orientation == 0 ? parent.getWidth() - in.left - in.right
				: parent.getHeight() - in.top - in.bottom;
		ArrayList<Component> comps = new ArrayList<Component>();
		for (Component c : parent.getComponents())
		{
			if (c.isVisible())
				comps.add(c);
		}
		int n = comps.size();
		int[] sizes = new int[n];
		boolean fromWeights = newComponentAdded || lastW != parent.getWidth() || lastH != parent.getHeight();
		if (fromWeights)
		{
			int space = end - start;
			float total = 0;
			int panes = 0;
			for (int i = 0; i < n; i++)
			{
				Component c = comps.get(i);
				if (c instanceof SplitBar || getWeight(c) <= 0 && getTotalWeight() > 0)
				{
					sizes[i] = along(c.getPreferredSize());
					space -= sizes[i];
				}
				else
				{
					total += getWeight(c) > 0 ? getWeight(c) : 1;
					panes++;
				}
			}
			int left = Math.max(space, 0);
			for (int i = 0; i < n && panes > 0; i++)
			{
				Component c = comps.get(i);
				if (c instanceof SplitBar || getWeight(c) <= 0 && getTotalWeight() > 0)
					continue;
				// the last shared pane takes what rounding left over
				sizes[i] = --panes == 0 ? left : (int) (Math.max(space, 0) * (getWeight(c) > 0 ? getWeight(c) : 1) / total);
				left -= sizes[i];
			}
		}
		else
		{
			// the panes fill the room between the bars where they stand
			int pos = start;
			for (int i = 0; i < n; i++)
			{
				Component c = comps.get(i);
				if (c instanceof SplitBar)
				{
					sizes[i] = along(c.getPreferredSize());
					pos += sizes[i];
				}
				else if (i + 1 < n && comps.get(i + 1) instanceof SplitBar)
				{
					int barPos = orientation == 0 ? comps.get(i + 1).getY() : comps.get(i + 1).getX();
					sizes[i] = Math.max(0, Math.min(barPos, end - along(comps.get(i + 1).getPreferredSize())) - pos);
					pos += sizes[i];
				}
				else
				{
					sizes[i] = i == n - 1 ? Math.max(0, end - pos) : along(c.getSize());
					pos += sizes[i];
				}
			}
		}
		int pos = start;
		for (int i = 0; i < n; i++)
		{
			if (orientation == 0)
				comps.get(i).setBounds(in.left, pos, across, sizes[i]);
			else
				comps.get(i).setBounds(pos, in.top, sizes[i], across);
			pos += sizes[i];
		}
		newComponentAdded = false;
		lastW = parent.getWidth();
		lastH = parent.getHeight();
	}
}
