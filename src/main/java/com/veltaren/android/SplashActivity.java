/*
 * Acts as the entry screen, with its startup work in SplashStartTask, which is posted on every
 * resume. The public fields and static helpers let that task read the application and deep-link
 * state and leave for login or the deep link.
 */
package com.veltaren.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import unnamed.SplashStartTask;

public class SplashActivity extends Activity {
	public UdemyApplication application;
	public boolean hasDeepLink;
	private boolean visible;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (UdemyApplication) getApplication();
		hasDeepLink = getIntent().getData() != null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		visible = true;
		// Posted rather than run inline, so it runs after onResume has returned.
		new Handler().post(new SplashStartTask(this));
	}

	@Override
	protected void onPause() {
		visible = false;
		super.onPause();
	}

	/**
	 * False after onPause, so posted work can tell whether the screen is still in front.
	 */
	public boolean isVisible() {
		return visible;
	}

	public static void openLogin(SplashActivity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}

	public static void openDeepLink(SplashActivity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, activity.getIntent().getData()));
		activity.finish();
	}
}
