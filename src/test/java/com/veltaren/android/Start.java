/*
 * Walks through the app's screens one at a time, starting from SplashActivity with the optional
 * link property as data. Each started activity is built by class name and printed; the first
 * LoginActivity is also filled with the email and password properties and submitted. The loop then
 * waits up to three seconds for the next started intent, prints the screen's visible text and list
 * rows, and follows that intent. It ends by printing the stored preferences and the logged
 * analytics events.
 */
package com.veltaren.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The app's start, Robolectric as its host: each screen that opens is printed (see README). */
public class Start extends AppTestBase {
	@Test
	public void start() throws Exception {
		String email = System.getProperty("email"), link = System.getProperty("link");
		Intent intent = new Intent().setClassName("com.veltaren.android", SplashActivity.class.getName()).setData(link == null ? null : Uri.parse(link));
		// Stops after eight screens, or when a screen starts nothing and intent becomes null.
		for (int screens = 0; intent != null && screens < 8; screens++) {
			// No component means a link to open outside the app, which ends the walk.
			if (intent.getComponent() == null) {
				System.out.println("== opened " + intent.getData());
				break;
			}
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			System.out.println("== " + activity.getLocalClassName());
			if (activity instanceof LoginActivity && email != null) {
				((TextView) activity.findViewById(R.id.email)).setText(email);
				((TextView) activity.findViewById(R.id.password)).setText(System.getProperty("password"));
				activity.findViewById(R.id.sign_in).performClick();
				// Cleared so only the first login screen is filled in; a later one, such as after
				// a failed sign-in, is only printed.
				email = null;
			}
			// 60 rounds of 50 ms, so a screen gets three seconds to start the next one.
			for (int i = 0; i < 60 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			print(activity.getWindow().getDecorView());
			intent = shadowOf(activity).getNextStartedActivity();
		}
		System.out.println("== stored " + prefs().getAll());
		ShadowLog.getLogsForTag("Apsalar").forEach(item -> System.out.println("== analytics " + item.msg));
	}

	private static void print(View view) {
		// Hidden text views are skipped; a ListView prints its rows rather than its child views,
		// and other groups are walked recursively.
		if (view instanceof TextView && view.isShown()) {
			// Edit fields print their hint in brackets instead of their text.
			System.out.println("  " + (view instanceof EditText ? "[" + ((EditText) view).getHint() + "]" : ((TextView) view).getText()));
		} else if (view instanceof ListView) {
			for (int i = 0; i < ((ListView) view).getCount(); i++) {
				System.out.println("  - " + ((ListView) view).getItemAtPosition(i));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
