/*
 * Presents a list of ForwardingRecord links as a Swing tree under a fixed SwitchPortViewLabel
 * root. rebuildNodes groups records by base port: a port used by several records becomes one
 * SwitchNode, and a port used once becomes an InterfaceEntry leaf. The navigation methods dispatch
 * on node type, reading the root's children from nodes and a SwitchNode's from its own children
 * list. refreshTable swaps in a new list and rebuilds.
 */
package com.fenbetix.app.mibbrowser;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class RouterTreeModel implements TreeModel
{
	private List _links = new ArrayList(); 
	/**
	 * Top-level children of ROOT, built from _links by rebuildNodes and cleared before each
	 * rebuild.
	 */
	private Vector nodes = new Vector(); 
	public RouterTreeModel(List links)
	{
		_links = links;
		rebuildNodes();
	}   
	public void addTreeModelListener(TreeModelListener treeModelListener)
	{
	}    
	public void removeTreeModelListener(TreeModelListener treeModelListener)
	{
	}   
	public void valueForPathChanged(TreePath treePath, Object newValue)
	{
	}    
	public int getIndexOfChild(Object parent, Object child)
	{
		int index;
		if(parent instanceof SwitchNode) 
			index = (((SwitchNode)parent).getChildren()).indexOf(child);
		else if(parent instanceof SwitchPortViewLabel) 
			index = nodes.indexOf(child);
		else
			index = 0;
		return index;
	}

	public int getChildCount(Object parent) 
	{
		if(parent instanceof SwitchPortViewLabel) 
			return nodes.size(); 
		if(parent instanceof SwitchNode)
		{
			int count;
			count = ((SwitchNode)parent).getChildren().size();
			return count;
		}
		else
		{
			return 0;
		}
	}
	public boolean isLeaf(Object node)
	{
		boolean leaf;
		// Only the root label and switch nodes can have children; every other object, such as an
		// InterfaceEntry, is a leaf.
		if(node instanceof SwitchPortViewLabel || node instanceof SwitchNode)
			leaf = false;
		else
			leaf = true;
		return leaf;
	}

	public Object getChild(Object parent, int index)
	{
		if(parent instanceof SwitchPortViewLabel)
		{
			if( nodes.get(index) instanceof SwitchNode)
				return nodes.get(index);
			else 
				return nodes.get(index);
		}
		else
		if(parent instanceof SwitchNode)
			return ((SwitchNode)parent).getChildren().get(index);
		else
			return parent;
	}
	SwitchPortViewLabel ROOT = new SwitchPortViewLabel();
	public Object getRoot()
	{
		return ROOT;
	}	
	private void rebuildNodes()
	{
		int end = _links.size();
		Vector baseVlansVisited = new Vector();
		for(int i=0;i < end;i++)
		{
			ForwardingRecord fr = (ForwardingRecord)_links.get(i);
			SwitchNode snode = new SwitchNode(fr, _links);
			InterfaceEntry ient = new InterfaceEntry(fr,-1);
			String bport = fr.getBasePort();
			// Example: records on ports 3, 3, 5 give one SwitchNode for the first port-3 record,
			// skip the second, and add an InterfaceEntry for port 5.
			if (isBasePortShared(bport) && !baseVlansVisited.contains(bport))
			{
				baseVlansVisited.add(bport);
				nodes.add(snode);
			}
			else if(!baseVlansVisited.contains(bport))
			{
				nodes.add(ient);
			}
		}
	}
	// true if more than one link uses the given base port
	private boolean isBasePortShared(String basePort)
	{
		boolean result = false;
		int counter = 0;
		for(int i = 0, end = _links.size();i < end;i++)
		{
			result = basePort.equals(((ForwardingRecord)_links.get(i)).getBasePort());
			if(result) counter++;
			// Stops at the second match, since two uses already mark the port as shared.
			if(counter > 1)
			{
				return true;
			}
		}
		return false;
	}
	public void updateName(String physAddress, String devName)
	{
		int size = _links.size();
		for(int i = 0; i < size; i++)
		{
			ForwardingRecord record = (ForwardingRecord)_links.get(i);
			if(record.getTarget() != null)
			{
				// Only the first record with a target and a matching address is renamed; the
				// method returns right after.
				if(record.getPhysAddress().equals(physAddress))
				{
					record.getTarget().setHostName(devName);
					return;
				}
			}
		}
	}
	public void refreshTable(List newlink)
	{
		_links = newlink;
		nodes.clear();
		rebuildNodes();

	}
}
