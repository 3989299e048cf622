// Stand-in for the Apsalar analytics SDK, which no registry serves: it logs each event and its JSON.
package com.apsalar.sdk;

import android.util.Log;

import org.json.JSONObject;

public class Apsalar {
	public static void event(String name, JSONObject args) {
		Log.i("Apsalar", name + " " + args);
	}
}
