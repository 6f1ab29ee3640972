/*
 * Returns whole days between a millisecond timestamp string and now.
 */
package jd.wjlogin_sdk.util;

import java.util.Date;

public class DateUtil {
	public static int getDayCount(String dwMsgCreateTime) {
		Date dateTime = new Date(Long.parseLong(dwMsgCreateTime));
		Date curTime = new Date();
		// Absolute difference, truncated: 36 hours either way gives 1.
		int day = (int)(Math.abs(curTime.getTime()-dateTime.getTime())/(1000*60*60*24));
		return day;
	}
}
