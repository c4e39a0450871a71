/*
 * Orders strings that StringUtil.isIp accepts by comparing their dot-separated segments as
 * numbers, and any other pair by String.compareTo. Both arguments go through toString, so a null
 * argument throws NullPointerException.
 */
package com.bratavik.common.util;

import java.util.Comparator;
import java.util.StringTokenizer;

public class IPComparator implements Comparator {
	/*
	 * IP按照点分隔,逐段按数字比较; 无法分出大小时按照字符形式比较.
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2) {
		int ret = 0;
		String left = o1.toString();
		String right = o2.toString();

		if (!StringUtil.isIp(left) || !StringUtil.isIp(right)) {
			ret = left.compareTo(right);
		}
		else {
			int lv = 0;
			int rv = 0;

			String sLV = "";
			String sRV = "";

			StringTokenizer lTokenizer = new StringTokenizer(left, ".");
			StringTokenizer rTokenizer = new StringTokenizer(right, ".");

			while (lTokenizer.hasMoreTokens()) {
				if (!rTokenizer.hasMoreTokens()) {
					break;
				}

				sLV = lTokenizer.nextToken().trim();
				sRV = rTokenizer.nextToken().trim();
				if (StringUtil.isDigit(sLV) && StringUtil.isDigit(sRV)) {
					lv = Integer.parseInt(sLV);
					rv = Integer.parseInt(sRV);
					if (lv > rv) {
						ret = 1;
						break;
					}
					if (lv < rv) {
						ret = -1;
						break;
					}
				}
			}
			if (ret == 0) {
				// When no segment decides, text order still separates distinct strings.
				ret = left.compareTo(right);
			}
		}
		return ret;
	}
}
