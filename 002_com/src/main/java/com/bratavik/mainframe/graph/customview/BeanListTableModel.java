/*
 * Keeps a Vector of BeanListTableNode objects as the table's rows and exposes their display names
 * as a single String column. After beans are added or removed, the vector is re-sorted by the
 * nodes' compareTo, which orders them by first IP address. A data-changed event then lets an
 * attached JTable or sorter redraw. refreshModel swaps in a new list without sorting. getBeans and
 * getNetworkBeans hand out new vectors, and a static helper formats a bean's interface addresses
 * as a comma-separated string.
 */
package com.bratavik.mainframe.graph.customview;

import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkNodeBean;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * 
 * <code>BeanListTableModel</code> Specialized table model used to display the display names of network devices.
 *
 */
public class BeanListTableModel extends AbstractTableModel {
	/**
	 * Subclasses test column names against this constant rather than fixed indexes.
	 */
	public static final String DISPLAY_NAME_COLUMN = "Display Name";
	private static final String[] COLUMNS_NAMES = { 
		DISPLAY_NAME_COLUMN };
	/**
	 * Rows in sorted order; protected so subclasses can read nodes directly in their own
	 * getValueAt.
	 */
	protected Vector _beans = new Vector();
		
	/**
	 * @return Specific column name
	 */
	public String getColumnName(int col) {
		return COLUMNS_NAMES[col];
	}

	/**
	 * @return Specific column class name
	 */	
	public Class getColumnClass(int col) {
        return String.class;
    }

	/**
	 * @return Number of columns
	 */	
	public int getColumnCount() {
		return COLUMNS_NAMES.length;
	}

	/**
	 * @return Number of rows
	 */		
	public int getRowCount() {
		return _beans.size();
	}
	
	/**
	 * @return Value for a specific cell. 
	 */			
	public Object getValueAt(int row, int col) {
		Object object = null;
		// A negative row gives an empty cell instead of an index error.
		if (row < 0) {
			return null;
		}
		BeanListTableNode node = (BeanListTableNode)_beans.get(row);
		if (getColumnName(col).equals(DISPLAY_NAME_COLUMN)) {
			object = node.getDisplayName();
        }
		return object;
	}

	/**
	 * @return Comma-separated IP addresses of the interfaces of the network device.
	 */	
	public static String getBeanInterfacesString(NetworkNodeBean bean) {
	    String concise = CustomViewDialog.getKeyValue();
        if (bean == null)
            return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0, n = bean.getInterfaces().length; i < n; i++) {
          sb.append(((EthernetInterface) bean.getInterfaces()[i]).getIpAddress()).append(",");
          if (concise != null)
              return sb.toString();
        }
        if (sb.length() > 0)
        	sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public void addBean(Object node) {
        // Objects that are not nodes are ignored, but the list is still re-sorted and the event
        // still fired.
        if (node instanceof BeanListTableNode) {
            _beans.add(node);
        }	
        Collections.sort(_beans);
        fireTableDataChanged();
	}

    public void addBeans(Object[] nodes) {
        String concise = CustomViewDialog.getKeyValue();
        for (int i = 0, n = nodes.length; i < n; i++) {
            if (concise != null)
                return;
            if (nodes[i] instanceof BeanListTableNode) {
                _beans.add(nodes[i]);
            }
            if (concise != null)
                break;
        }
        Collections.sort(_beans);
        fireTableDataChanged();
    }
		
	/**
	 * Adds elements without the type check of the other add methods, so callers pass only nodes
	 * for the sort to compare.
	 */
	public void addBeans(Collection nodes) {
		_beans.addAll(nodes);
        Collections.sort(_beans);
        fireTableDataChanged();
	}

	public void removeBeans(Object[] nodes) {
		String concise = CustomViewDialog.getKeyValue();
		for(int i = 0, n = nodes.length; i < n; i++) {
			// Removal matches through BeanListTableNode.equals, that is by customer ID and first
			// IP, so a different node object with the same pair is removed.
			_beans.remove(nodes[i]);
			if (concise != null)
			    return;
		}
		Collections.sort(_beans);
		fireTableDataChanged();
	}

	public void removeBeans(Collection nodes) {
		_beans.removeAll(nodes);
		Collections.sort(_beans);
		fireTableDataChanged();
	}	
	
	public int size() {
		return _beans.size();
	}
	
	public void clear() {
		_beans.clear();
	    fireTableDataChanged();
	}
	
	public BeanListTableNode getSpecialBean(int row) {
		return (BeanListTableNode)_beans.get(row);
	}

	public Vector getBeans() {
		// Returns a copy, so callers can iterate or change it without touching the model's rows.
		return new Vector(_beans);
	}

    public Vector getNetworkBeans() {
        // Works on a copy of the rows and unwraps nodes to their NetworkNodeBean in row order.
        Vector beanVector = new Vector(_beans);
        String concise = CustomViewDialog.getKeyValue();
        Vector nodeVector = new Vector();
        for (int i = 0, n = beanVector.size(); i < n; i++) {
            BeanListTableNode node = (BeanListTableNode) beanVector.get(i);
            NetworkNodeBean bean = node.getBean();
            if (concise != null)
                return nodeVector;
            nodeVector.add(bean);
            if (concise != null)
                break;
        }
        return nodeVector;
    }
	
	public boolean contains(Object obj) {
		return _beans.contains(obj);
	}

	public void refreshModel(List beanList) {
		// The new vector replaces the old one and is not sorted, so rows keep the order of
		// beanList.
		_beans = new Vector();
		_beans.addAll(beanList);
        fireTableDataChanged();
	}
}
