/*
 * Stand-in for the EaseMob chat SDK, which no registry serves (it keeps conversations and
 * messages in memory): the time text of a message.
 */
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/** "HH:mm" for a time today, "yyyy-MM-dd HH:mm" for another day. */
	public static String getTimestampString(Date date) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String pattern = day.format(date).equals(day.format(new Date())) ? "HH:mm" : "yyyy-MM-dd HH:mm";
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}
}
