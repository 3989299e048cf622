/*
 * Builds a JSON snapshot of the device, the installed app, the network and the locale for
 * analytics, and reports user identification through the Apsalar SDK. getDeviceParameters gathers
 * values from the application singleton, the package manager, secure settings and the "UserInfo"
 * preferences. Any error while building turns the whole result into null. identifyUser only sends
 * an event for a non-null user in the main app, and it logs errors rather than throwing them.
 */
package com.veltaren.android.helper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.apsalar.sdk.Apsalar;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.User;

import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AnalyticsHelper {
	public static JSONObject getDeviceParameters(String user_id){
		JSONObject obj = new JSONObject();
		try {
			ApplicationInfo applicationInformation = null;
			PackageManager packageManager = UdemyApplication.getInstance().getPackageManager();
			try {
				// If the lookup fails here, applicationInformation stays null and app_name falls
				// back to "(unknown)" instead of the whole object failing.
				applicationInformation = packageManager.getApplicationInfo(UdemyApplication.getInstance().getPackageName(), 0);
			} catch (Exception e) {}

			String mac_address = UdemyApplication.getInstance().getNetworkInfo().getMacAddress();
			String ip_address = UdemyApplication.getInstance().getNetworkInfo().getIpAddress();

			// This lookup has no local catch, so a failure here goes to the outer handler and the
			// method returns null.
			String version = UdemyApplication.getInstance().getPackageManager().getPackageInfo(UdemyApplication.getInstance().getPackageName(), 0).versionName;

			// A null id is sent as an empty string, so the user_id key is always present.
			if (user_id == null) {
				obj.put("user_id", "");
			} else {
				obj.put("user_id", user_id);
			}

			obj.put("udid", Settings.Secure.getString(UdemyApplication.getInstance().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));

			String deviceToken = UdemyApplication.getInstance().getSharedPreferences("UserInfo", 0).getString("com.veltaren.android.sa.astronomyStateOfTheA.device_token", null);

			String application_name = "(unknown)";
			if (applicationInformation != null) {
				application_name = (String) packageManager.getApplicationLabel(applicationInformation);
			}
			obj.put("app_name", application_name);

			obj.put("appid", UdemyApplication.getInstance().getPackageName());

			obj.put("mac", mac_address);
			obj.put("ip_address", ip_address);

			obj.put("device", Build.MODEL);

			obj.put("system_version", Build.VERSION.RELEASE);

			obj.put("app_version", version);

			obj.put("system_name", "Android OS");

			obj.put("country", Locale.getDefault().getCountry());
			obj.put("lang", Locale.getDefault().getLanguage());
			obj.put("timezone", TimeZone.getDefault().getDisplayName());
			// getRawOffset is in milliseconds and leaves out daylight saving, so it can differ
			// from the current offset.
			obj.put("gmtoffset", TimeZone.getDefault().getRawOffset());

			obj.put("a_id", "");
			obj.put("v_id", "");

			obj.put("ate", "0");
			// The deviceToken key is only added when a non-blank token was stored, so receivers
			// must treat it as optional.
			if (StringUtils.isNotBlank(deviceToken)) {
				obj.put("deviceToken", deviceToken);
			}
		} catch (Throwable e) {
			L.e(e);
			// Callers get null rather than a partly filled object, so they must check for it.
			obj = null;
		}
		return obj;

	}

	public static void identifyUser(String email, User user){
		if (user != null && UdemyApplication.getInstance().isMainApp()){
			try {
				JSONObject userParameters = new JSONObject();
				userParameters.put("email", email);
				userParameters.put("userId", user.getId().longValue());
				Apsalar.event("user_identify", userParameters);
			} catch (Throwable e) {
				L.e(e);
			}
		}
	}
}
