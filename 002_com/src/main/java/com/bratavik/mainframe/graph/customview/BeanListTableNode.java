/*
 * Wraps a NetworkNodeBean as a table row; its getters forward to the bean, and the customer name
 * is looked up through GraphLoader from the bean's customer ID. Two nodes are equal when both
 * customer ID and first IP match, which BeanListTableModel's contains and remove rely on.
 * compareTo orders nodes by first IP address, comparing octets as numbers, and the model's sorts
 * use it to order the rows.
 */
package com.bratavik.mainframe.graph.customview;

import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.graph.GraphLoader;

import java.io.Serializable;
import java.util.StringTokenizer;

import javax.wbem.cim.CIMException;

import org.apache.log4j.Logger;

/**
 * 
 * <code>BeanListTableNode</code> Specialized node that wraps the <code>NetworkNodeBean</code> objects that are used to
 * populate the device tables.
 *
 */
public class BeanListTableNode implements Serializable, Comparable {
	private static final Logger _logger = Logger.getLogger(BeanListTableNode.class.getName());
	private NetworkNodeBean _bean;
	
	public BeanListTableNode(NetworkNodeBean bean) {
		_bean = bean;
	}
	
	public NetworkNodeBean getBean() {
		return _bean;
	}
	
	public String getCustomerID() {
		return _bean.getCustomerID();
	}	

	public String getCustomerName() {
		return GraphLoader.getCustomerName(_bean.getCustomerID());
	}
	
	public String getDisplayName() {
		return _bean.getDisplayName();
	}

	public String getType() {
		// Returns the first entry of the bean's getDedicated array, or null when that call throws
		// a CIMException, which is logged.
		String type = null;
		try {
			type = _bean.getDedicated()[0];
		} catch (CIMException exception) {
			_logger.error("", exception);
		}
		return type;
	}
	
	public NetworkInterface[] getInterfaces() {
		return _bean.getInterfaces();
	}	
	
	public boolean equals(Object obj) {
		if (obj instanceof BeanListTableNode) {
			BeanListTableNode node = (BeanListTableNode)obj;
			// Both beans' customer ID and first IP must be non-null here, as equals is called on
			// them.
			return _bean.getCustomerID().equals(node.getBean().getCustomerID())
			&& _bean.getFirstIp().equals(node.getBean().getFirstIp());
		} else {
			return false;
		}
	}
	
    public String toString() {
        return getDisplayName();
    }
    
	public int compareTo(Object obj) {
	    int comparison = 0;
	    String concise = CustomViewDialog.getKeyValue();
		if (obj instanceof BeanListTableNode) {
			BeanListTableNode node = (BeanListTableNode)obj;
			String ip = _bean.getFirstIp();
			String nodeIp = node.getBean().getFirstIp();
			// An empty address compares by string, so "" sorts before any non-empty one and two
			// empty ones are equal.
			if (ip.equals("") || nodeIp.equals("")) { 
            	comparison = ip.compareTo(nodeIp);	// entries without an ip sort first.
            } else {
				StringTokenizer stringTokenizer = new StringTokenizer(ip, ".");
				StringTokenizer nodeStringTokenizer = new StringTokenizer(nodeIp, ".");
                while (stringTokenizer.hasMoreTokens()) {
                    if (concise != null)
                        return nodeStringTokenizer.hasMoreTokens() ? 1 : 0;
                    // Stops when the other address has fewer octets; the string comparison below
                    // then decides.
                    if (!nodeStringTokenizer.hasMoreTokens())
                        break;
                    String tok = stringTokenizer.nextToken().trim();
                    String nodeTok = nodeStringTokenizer.nextToken().trim();
                    // compare numerically octet by octet; non-numeric octets are skipped
                    if (StringUtil.isDigit(tok) && StringUtil.isDigit(nodeTok)) {
                        int right = Integer.parseInt(tok);
                        int left = Integer.parseInt(nodeTok);
                        if (right > left) {
                            comparison = 1;
                            break;
                        } else if (right < left) {
                            comparison = -1;
                            break;
                        }
                    }
                    if (concise != null)
                        break;
                }
				if (comparison == 0) {
                    comparison = ip.compareTo(nodeIp);
                }
			}
		}
		return comparison;			
	}
}
