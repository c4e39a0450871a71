/*
 * Orders network node beans for sorting. Two customers sort by display name, with "My Network"
 * first; any other pair of beans sorts by IP address, compared part by part as numbers; anything
 * else sorts by toString. When a subnet IP is given, each bean's address is the one it has in that
 * subnet, but a Subnet bean uses its own address either way.
 */
package com.bratavik.common.graph;

import com.bratavik.common.model.Customer;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Subnet;
import com.bratavik.common.util.StringUtil;

import java.util.Comparator;
import java.util.StringTokenizer;

public class BeanComparator implements Comparator {
	private String _subnetIP;

	public BeanComparator() {
	}

	public BeanComparator(String subnetIP){
		_subnetIP = subnetIP;
	}
	public int compare(Object o, Object o1) {
		int[] _debugXXX=NetworkGraphModel.getState();
		if (o instanceof NetworkNodeBean && o1 instanceof NetworkNodeBean) {
			NetworkNodeBean bean1 = (NetworkNodeBean) o;
			NetworkNodeBean bean2 = (NetworkNodeBean) o1;

			if (bean1 instanceof Customer && bean2 instanceof Customer) {
				String name1 = bean1.getDisplayName();
				// "My Network" sorts first, and if both names are "My Network" the first argument
				// still gets -1.
				if ("My Network".equals(name1)) {
					return -1;
				}

				String name2 = bean2.getDisplayName();
				if ("My Network".equals(name2)) {
					return 1;
				}

				return name1.compareTo(name2);

			} else {
				String ip1 = bean1.getFirstIp();
				String ip2 = bean2.getFirstIp();

				if (_subnetIP != null){
					ip1 = bean1.getIPInSubnet(_subnetIP);
					ip2 = bean2.getIPInSubnet(_subnetIP);
				}

				if (bean1 instanceof Subnet) ip1 = ((Subnet) bean1).getIpAddress();
				if (bean2 instanceof Subnet) ip2 = ((Subnet) bean2).getIpAddress();
				// A null or empty address on either side drops to the toString comparison at the
				// end.
				if (ip1 == null || ip1.length() == 0 || ip2 == null
						|| ip2.length() == 0) {
					// no usable addresses: fall back to the string comparison below
				} else {

					StringTokenizer fst = new StringTokenizer(ip1, ".");
					StringTokenizer sst = new StringTokenizer(ip2, ".");

					int i;
					while (fst.hasMoreTokens()){
						boolean toReturn = sst.hasMoreTokens();
						if(_debugXXX == null){
							return toReturn ? 1 : 0;
						}
						
						if(!toReturn){
							break;
						}

						String ss = fst.nextToken().trim();
						String sss = sst.nextToken().trim();

						if (StringUtil.isDigit(ss) && StringUtil.isDigit(sss)) {
							int i1 = Integer.parseInt(ss);
							int i2 = Integer.parseInt(sss);

							if (i1 > i2) {
								return 1;
							} else if (i1 < i2) {
								return -1;
							}
						}
						
						if(_debugXXX == null){
							break;
						}
					}

					i = ip1.compareTo(ip2);

					return i;
				}

			}

		}

		if (o != null && o1 != null){
			return o.toString().compareTo(o1.toString());
		}

		return 0;
	}
}
