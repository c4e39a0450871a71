/*
 * Sorts graph nodes by handing each node's bean, and the optional subnet, to a
 * NetworkNodeBeanComparator, so nodes sort the same way as their beans.
 */
package com.bratavik.common.graph;

import com.bratavik.common.model.NetworkNode;

import java.util.Comparator;

public class NetworkNodeComparator implements Comparator{

	private NetworkNodeBeanComparator _beanComparator;
	public NetworkNodeComparator(){
		_beanComparator = new NetworkNodeBeanComparator();
	}
	public NetworkNodeComparator(String subnetIP){
		_beanComparator = new NetworkNodeBeanComparator(subnetIP);
	}

	public int compare(Object o1, Object o2) {
		// Arguments that are not nodes compare as equal, as non-beans do in the bean comparator.
		if(!(o1 instanceof NetworkNode) || !(o2 instanceof NetworkNode)) return 0;
		NetworkNode one = (NetworkNode)o1;
		NetworkNode two = (NetworkNode)o2;
		return _beanComparator.compare(one.getBean(), two.getBean());
	}
}
