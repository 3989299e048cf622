/*
 * Rate-limits repeated work by storing, for each prefix, the last time it was allowed in the
 * "UserInfo" preferences.
 */
package com.veltaren.android.util;

import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;

public class Utils {
	/** True, and the time recorded, when the prefix is new or the minutes have passed since it was last true. */
	public static boolean isJobTimeoutReached(String prefix, int minutes) {
		SharedPreferences pref = UdemyApplication.getInstance().getSharedPreferences("UserInfo", 0);
		String key = "com.veltaren.android.sa.astronomyStateOfTheA." + prefix;
		long now = System.currentTimeMillis();
		// E.g. minutes = 30 gives 1,800,000 ms, so a time stored 10 minutes ago returns false. The
		// long factor keeps large minute counts from overflowing int.
		if (now - pref.getLong(key, 0) < minutes * 60000L) {
			return false;
		}
		pref.edit().putLong(key, now).commit();
		return true;
	}
}
