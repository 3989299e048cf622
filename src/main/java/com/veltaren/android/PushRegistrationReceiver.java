/*
 * Passes the push registration id from the broadcast to a DeviceRegistration task on AsyncTask's
 * shared thread pool, so onReceive returns without waiting for it.
 */
package com.veltaren.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import unnamed.DeviceRegistration;

public class PushRegistrationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new DeviceRegistration((UdemyApplication) context.getApplicationContext(),
				intent.getStringExtra("registration_id"), "device_registration"));
	}
}
