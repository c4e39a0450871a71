/*
 * Orders NetworkNodeBean objects by ascending, case-sensitive customer ID with String.compareTo,
 * and NodesInfoDialog uses it to sort devices on master.
 */
package com.bratavik.mainframe.nodes;

import com.bratavik.common.model.NetworkNodeBean;

import java.util.Comparator;

class NodesListCompare implements Comparator{
    final NodesInfoDialog owner;
    
    public NodesListCompare(NodesInfoDialog owner2) {
        owner= owner2;
    }
	public int compare(Object o1, Object o2){
            NetworkNodeBean vb1 = (NetworkNodeBean) o1;
            NetworkNodeBean vb2 = (NetworkNodeBean) o2;
            //Compare customer IDs
            String ip1 = vb1.getCustomerID();
            String ip2 = vb2.getCustomerID();
            // A null customer ID on the first node throws NullPointerException.
            return ip1.compareTo(ip2);            
	}  
}
