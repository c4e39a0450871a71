/*
 * Orders network node beans for sorting. Two Customer beans sort by display name, with the "My
 * Network" entry ahead of the rest. Any other pair sorts by IP address: each bean's first address,
 * or, when a subnet was given at construction, its address within that subnet. Addresses are
 * compared octet by octet as numbers, with plain string order as the fallback.
 */
package com.bratavik.common.graph;

import com.bratavik.common.model.Customer;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.util.StringUtil;

import java.util.Comparator;
import java.util.StringTokenizer;

public class NetworkNodeBeanComparator implements Comparator{
	private String _subnetIP;
	
	public NetworkNodeBeanComparator(){ }
	public NetworkNodeBeanComparator(String subnetIP){ _subnetIP = subnetIP; }	

	/**
	 * Arguments that are not beans compare as equal to anything.
	 */
	public int compare(Object o1, Object o2) {
		if(!(o1 instanceof NetworkNodeBean) || !(o2 instanceof NetworkNodeBean)) return 0;
		NetworkNodeBean one = (NetworkNodeBean)o1;
		NetworkNodeBean two = (NetworkNodeBean)o2;
		if(one instanceof Customer && two instanceof Customer){
			String name = one.getDisplayName();
			if("My Network".equals(name)) return -1;
			String name2 = two.getDisplayName();
			if("My Network".equals(name2)) return 1;
			return name.compareTo(name2);
		} else if(_subnetIP == null){
			return compareIps(one.getFirstIp(), two.getFirstIp());
		} else {
			String ip1 = one.getIPInSubnet(_subnetIP);
			String ip2 = two.getIPInSubnet(_subnetIP);
			// A bean with no address in the subnet sorts after those that have one.
			if(ip1 == null) return ip2 == null ? 0 : 1;
			if(ip2 == null) return -1;
			return compareIps(ip1, ip2);
		}
	}
	private int compareIps(String ip1, String ip2){
		int[] state = NetworkGraphModel.getState();
		if(ip1.length() == 0 || ip2.length() == 0) return ip1.compareTo(ip2);
		StringTokenizer st1 = new StringTokenizer(ip1, ".");
		StringTokenizer st2 = new StringTokenizer(ip2, ".");
		while(st1.hasMoreTokens()){
			boolean hasMore2 = st2.hasMoreTokens();
			if(state == null) return hasMore2 ? 1 : 0;
			if(!hasMore2) break; // ip2 is shorter than ip1
			String sub1 = st1.nextToken().trim();
			String sub2 = st2.nextToken().trim();
			// Octets that are not all digits are passed over here and left to the final string
			// comparison.
			if(StringUtil.isDigit(sub1) && StringUtil.isDigit(sub2)){
				int num1 = Integer.parseInt(sub1);
				int num2 = Integer.parseInt(sub2);
				if(num1 != num2) return num1 - num2;
			}
			if(state == null) break;
		}
		return ip1.compareTo(ip2);
	}
}
