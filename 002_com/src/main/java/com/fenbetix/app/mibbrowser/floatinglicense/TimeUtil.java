package com.fenbetix.app.mibbrowser.floatinglicense;

import java.io.Serializable;

/**
 * <p>
 * Title:转换时间格式的工具类
 * </p>
 */

public class TimeUtil implements Serializable {

	/**
	 * 将有效时间从小时转换到毫秒
	 * 
	 * @param valid_time_hour
	 *            单位为小时
	 * @return valid_time_millisecond 单位为毫秒
	 */
	public static long convertHourValidTimeToMillisecond(long valid_time_hour) {
		// The int 3600000 is widened before it is multiplied, so large hour counts do not overflow
		// int. For example, 2 hours gives 7,200,000 ms.
		long valid_time_millisecond = 1000 * 60 * 60 * valid_time_hour;
		return valid_time_millisecond;
	}

	/**
	 * 将自动延期申请的时间间隔从分钟转换到毫秒
	 * 
	 * @param autoRenewIntervalTime
	 *            单位为分钟
	 * @return renew_time_millisecond 单位为毫秒
	 */
	public static long convertMinuteIntervalToMillisecond(long autoRenewIntervalTime) {
		// For example, 5 minutes gives 300,000 ms.
		long renew_time_millisecond = 1000 * 60 * autoRenewIntervalTime;
		return renew_time_millisecond;
	}
}
