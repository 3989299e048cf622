/*
 * Covers the start-up work for visits, fraud flags and push registration against the ApiServer.
 * setUp waits until the app's own start has stored a visit, then sets token-ada. Jobs are either
 * queued on JobExecuter, with the test polling the UserInfo preferences, or injected and run on
 * the test thread when the result must be read right away.
 */
package com.veltaren.android.job;

import static org.junit.Assert.*;

import android.content.Intent;

import com.google.gson.Gson;
import com.veltaren.android.AppTestBase;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.dao.model.Visit;
import com.veltaren.android.helper.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import unnamed.SetupVisitCallback;

public class VisitFraudAndDeviceTest extends AppTestBase {
	UdemyApplication app;

	/** Waits for the visit of the app's start. */
	@Before
	public void setUp() throws Exception {
		app = UdemyApplication.getInstance();
		waitFor(() -> app.getStringFromSharedPref(PREFIX + "visit") != null);
		UdemyAPIConstants.bearerToken = "token-ada";
	}

	@Test
	public void newVisitIsStoredAndTheUtmParamsAreSentOnce() throws Exception {
		// Every UTM parameter gets a value so that the visit sends them; afterwards all of them
		// must be removed, so a later visit does not send them again.
		for (String key : Constants.UTM_CONSTANTS_ARRAY) {
			app.addToSharedPref(key, "spring");
		}
		get(JobExecuter.class).addJob(new SetupVisitJob());
		waitFor(() -> app.getStringFromSharedPref(PREFIX + "visit") != null);
		// The stored visit and visitor tokens must be the ones the request interceptor now sends,
		// and its refresh time must equal the one the job computes.
		assertEquals(UdemyAPIRequestInterceptor.visitToken, app.getStringFromSharedPref(PREFIX + "visit"));
		assertEquals(UdemyAPIRequestInterceptor.visitorToken, app.getStringFromSharedPref(PREFIX + "visitor"));
		assertEquals("DE", app.getStringFromSharedPref(PREFIX + "country"));
		assertEquals(UdemyAPIRequestInterceptor.visitLastRefreshTime, SetupVisitJob.getVisitRefreshTimer(app));
		for (String key : Constants.UTM_CONSTANTS_ARRAY) {
			assertNull(app.getStringFromSharedPref(key));
		}
	}

	@Test
	public void visitWithABlankHashStoresNothing() {
		String visit = app.getStringFromSharedPref(PREFIX + "visit");
		SetupVisitJob job = new SetupVisitJob();
		job.application = app;
		// A visit with a blank hash is dropped: neither the visit nor the country FR it carries
		// replaces what is stored.
		new SetupVisitCallback(job).handleVisit(new Gson().fromJson("{hash:' ', country:{id:'FR'}}", Visit.class), null);
		assertEquals(visit, app.getStringFromSharedPref(PREFIX + "visit"));
		assertEquals("DE", app.getStringFromSharedPref(PREFIX + "country"));
	}

	@Test
	public void flaggedUserCannotBuyAnUnflaggedOneCanAndOtherErrorsLeaveTheFlag() throws Exception {
		get(JobExecuter.class).addJob(new GetFraudUserJob(2L));
		waitFor(() -> prefs().contains(PREFIX + "can_buy_courses"));
		assertFalse(prefs().getBoolean(PREFIX + "can_buy_courses", true));
		// User 1 is not flagged, so the 404 answer must set the flag to true.
		GetFraudUserJob job = new GetFraudUserJob(1L);
		UdemyApplication.getObjectGraph().inject(job);
		job.onRun();
		assertTrue(prefs().getBoolean(PREFIX + "can_buy_courses", false));
		prefs().edit().putBoolean(PREFIX + "can_buy_courses", false).commit();
		// With the flag reset to false and no token, the server answers 405, and an error other
		// than 404 must leave the flag unchanged.
		UdemyAPIConstants.bearerToken = null;
		job.onRun();
		assertFalse(prefs().getBoolean(PREFIX + "can_buy_courses", true));
	}

	@Test
	public void registrationBroadcastRegistersTheDevice() throws Exception {
		// A push registration broadcast must store its registration id as the device token and log
		// a device_registration event carrying it.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "push-1"));
		waitFor(() -> !ShadowLog.getLogsForTag("Apsalar").isEmpty());
		assertEquals("push-1", app.getStringFromSharedPref(PREFIX + "device_token"));
		assertTrue(ShadowLog.getLogsForTag("Apsalar").get(0).msg.matches("device_registration .*\"deviceToken\":\"push-1\".*"));
	}
}
