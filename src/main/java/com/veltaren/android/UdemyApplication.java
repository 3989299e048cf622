/*
 * Sets up process-wide state: onCreate builds the dependency graph once, stores this instance and
 * queues the first job, and static getters expose both. It also wraps the "UserInfo" preferences
 * file, keeping the current user there as JSON. It reports one network interface's MAC and IPv4
 * address.
 */
package com.veltaren.android;

import android.app.Application;
import android.content.Context;

import com.apsalar.sdk.Apsalar;
import com.google.gson.Gson;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.SetupVisitJob;

import dagger.ObjectGraph;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.json.JSONObject;

public class UdemyApplication extends Application {
	private static final String CURRENT_USER = "com.veltaren.android.sa.astronomyStateOfTheA.user.current_user";
	private static UdemyApplication instance;
	private static ObjectGraph objectGraph;
	public String mLoggedUserEmail;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the graph is built, since code reached later through the graph calls
		// getInstance.
		instance = this;
		objectGraph = ObjectGraph.create(new UdemyModule(this));
		// Needs the graph to exist already, because JobExecuter injects every job from it.
		objectGraph.get(JobExecuter.class).addJob(new SetupVisitJob());
	}

	public static UdemyApplication getInstance() {
		return instance;
	}

	public static ObjectGraph getObjectGraph() {
		return objectGraph;
	}

	public boolean isUfbApp() {
		return getResources().getBoolean(R.bool.is_ufb_app);
	}

	public boolean isMainApp() {
		return !isUfbApp();
	}

	public static User getCurrentUser(Context context) {
		String json = context.getSharedPreferences("UserInfo", 0).getString(CURRENT_USER, null);
		// Null when no user was ever stored; otherwise the JSON written by setCurrentUser is
		// parsed back.
		return json == null ? null : new Gson().fromJson(json, User.class);
	}

	public static void setCurrentUser(Context context, User user) {
		context.getSharedPreferences("UserInfo", 0).edit().putString(CURRENT_USER, new Gson().toJson(user)).commit();
	}

	public void addToSharedPref(String key, String value) {
		getSharedPreferences("UserInfo", 0).edit().putString(key, value).commit();
	}

	public void removeFromSharedPref(String key) {
		getSharedPreferences("UserInfo", 0).edit().remove(key).commit();
	}

	public String getStringFromSharedPref(String key) {
		return getSharedPreferences("UserInfo", 0).getString(key, null);
	}

	public static void sendDeviceRegistration(Context context, String eventName, JSONObject parameters) {
		Apsalar.event(eventName, parameters);
	}

	/**
	 * Only the first interface that reports a hardware address is used; later ones are skipped
	 * because the MAC is no longer empty.
	 */
	public NetworkInfo getNetworkInfo() {
		NetworkInfo info = new NetworkInfo();
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = networkInterface.getHardwareAddress();
				if (mac != null && info.macAddress.isEmpty()) {
					for (byte b : mac) {
						// Builds upper-case hex pairs joined by colons, e.g. bytes 0x0A, 0x1B give
						// "0A:1B"; only the first byte has no leading colon.
						info.macAddress += String.format(info.macAddress.isEmpty() ? "%02X" : ":%02X", b);
					}
					// If the chosen interface has several IPv4 addresses, the last one listed
					// wins.
					for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
						if (address instanceof Inet4Address) {
							info.ipAddress = address.getHostAddress();
						}
					}
				}
			}
		} catch (Exception e) {
			// On failure the fields keep whatever was gathered so far, or stay empty; the method
			// never returns null.
			L.e(e);
		}
		return info;
	}

	/**
	 * Fields start as empty strings rather than null, so callers always get strings.
	 */
	public static class NetworkInfo {
		String macAddress = "";
		String ipAddress = "";

		public String getMacAddress() {
			return macAddress;
		}

		public String getIpAddress() {
			return ipAddress;
		}
	}
}
