/*
 * Drives SplashActivity and LoginActivity against the ApiServer through sign-in and deep links.
 * launch builds the splash with an optional link, waits until it starts another activity and turns
 * that intent into a string. signIn first checks that a plain start leads to the login screen,
 * then types the credentials and taps sign in; the tests then check the next screen, the signed-in
 * user and the logged analytics.
 */
package com.veltaren.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.veltaren.android.client.helper.UdemyAPIConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class SplashTest extends AppTestBase {
	private static String launch(Uri link) throws InterruptedException {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent().setData(link)).setup().get();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		return next.getComponent() == null ? next.getAction() + " " + next.getData() : next.getComponent().getShortClassName();
	}

	private static LoginActivity signIn(String password) throws InterruptedException {
		assertEquals(".LoginActivity", launch(null));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.email)).setText("ada@example.com");
		((TextView) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.sign_in).performClick();
		return login;
	}

	@Test
	public void signInRoutesThroughTheSplashToMyCourses() throws Exception {
		LoginActivity login = signIn("lovelace");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(".MyCoursesActivity", launch(null));
		assertEquals(1L, (long) UdemyApplication.getCurrentUser(login).getId());
		// The first event the Apsalar stub logged must be user_identify, and it must carry the
		// signed-in email.
		assertTrue(ShadowLog.getLogsForTag("Apsalar").get(0).msg.matches("user_identify .*ada@example.com.*"));
	}

	@Test
	public void wrongPasswordStaysOnLoginWithTheError() throws Exception {
		LoginActivity login = signIn("wrong");
		waitFor(() -> login.findViewById(R.id.error).isShown());
		// Null means the login screen started no other activity after the failed sign-in.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void signedOutDeepLinkOpensTheLinkAndUnknownTokenOpensLogin() throws Exception {
		// A token left over from before; the signed-out deep-link path must clear it, as the next
		// assert checks.
		UdemyAPIConstants.bearerToken = "left over";
		assertEquals(Intent.ACTION_VIEW + " https://example.com/4", launch(Uri.parse("https://example.com/4")));
		assertNull(UdemyAPIConstants.bearerToken);
		// A stored token that the server does not know sends the same link to login instead of
		// opening it.
		prefs().edit().putString(PREFIX + "user.bearer_token", "unknown").commit();
		assertEquals(".LoginActivity", launch(Uri.parse("https://example.com/4")));
	}
}
