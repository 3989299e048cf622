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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, as a device would do it, with Robolectric as the host: launches the splash
 * (with -Dlink as its deep link), follows each activity that the app starts and prints each
 * screen's texts; on the login screen it types -Demail and -Dpassword and taps sign-in.
 */
public class Start extends AppTestBase {
	@Test
	public void start() throws Exception {
		String email = System.getProperty("email");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
		if (System.getProperty("link") != null) {
			intent.setData(Uri.parse(System.getProperty("link")));
		}
		for (int screens = 0; intent != null && screens < 8; screens++) {
			if (intent.getComponent() == null) {
				System.out.println("== opened " + intent.getAction() + " " + intent.getData());
				break;
			}
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			System.out.println("== " + activity.getClass().getSimpleName());
			if (activity instanceof LoginActivity && email != null) {
				((TextView) activity.findViewById(R.id.email)).setText(email);
				((TextView) activity.findViewById(R.id.password)).setText(System.getProperty("password"));
				activity.findViewById(R.id.sign_in).performClick();
				email = null;
			}
			for (int i = 0; i < 60 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			print(activity.getWindow().getDecorView());
			intent = shadowOf(activity).getNextStartedActivity();
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Apsalar")) {
			System.out.println("analytics: " + item.msg);
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof EditText) {
			System.out.println("  [" + ((EditText) view).getHint() + "]");
		} else if (view instanceof TextView) {
			System.out.println("  " + ((TextView) view).getText());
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
