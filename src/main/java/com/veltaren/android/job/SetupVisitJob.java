/*
 * Starts a fresh visit. When queued, it resets the refresh timer and clears the stored visit and
 * the interceptor's visit token. When run, it reads the UTM attribution values from preferences,
 * deletes the stored UTM keys, and requests a new visit hash asynchronously through a
 * SetupVisitCallback. The job never reruns, and errors are only logged. Its static helpers keep
 * the refresh time in both the interceptor's static field and the "UserInfo" preferences.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;

import javax.inject.Inject;

import unnamed.SetupVisitCallback;

/**
 * Requests a new visit hash, passing along the stored UTM params.
 */
public class SetupVisitJob extends UdemyBaseJob {
    @Inject
    UdemyAPI.UdemyAPIClient udemyApiClient;
    @Inject
    public UdemyApplication application;
    // UTM params.
    String utmId = null;
    String utmSource = null;
    String utmTerm = null;
    String utmMedium = null;
    String utmContent = null;
    String utmName = null;
    String utmMatchType = null;

    public SetupVisitJob() {
        super(true, Priority.USER_FACING);
    }

    @Override
    public void onAdded() {
        // Clearing happens at queue time, so no stale visit token is sent while this job waits to
        // run.
        updateVisitRefreshTimer(application);
        application.removeFromSharedPref("com.veltaren.android.sa.astronomyStateOfTheA.visit");
        UdemyAPIRequestInterceptor.visitToken = null;
    }

    @Override
    public void onRun() {
        try {
            loadUtmParams();
            // The stored UTM values are deleted before the request is made. Because the job never
            // reruns, they are sent at most once even if the request fails.
            removeUtmParams();
            // The result arrives later in the callback, which receives this job. onRun returns
            // without waiting for it.
            udemyApiClient.getVisitHash(utmId, utmSource, utmTerm, utmMedium, utmMatchType, utmContent, utmName, new SetupVisitCallback(this));
        } catch (Throwable e) {
            L.e(e);
        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        return false;
    }

    public static void updateVisitRefreshTimer(Context context) {
        long time = System.currentTimeMillis();
        // The in-memory time and the persisted time are set to the same value, so both readers
        // agree.
        UdemyAPIRequestInterceptor.visitLastRefreshTime = time;
        SharedPreferences.Editor editor = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
        editor.putLong("com.veltaren.android.sa.astronomyStateOfTheA.visit_refresh_timer", time);
        editor.commit();
    }

    public static long getVisitRefreshTimer(Context context) {
        SharedPreferences pref = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // This returns 0 when no refresh has ever been recorded.
        return pref.getLong("com.veltaren.android.sa.astronomyStateOfTheA.visit_refresh_timer", 0);
    }

    private void loadUtmParams() {
        utmId = application.getStringFromSharedPref("utm_id");
        utmSource = application.getStringFromSharedPref("utm_source");
        utmTerm = application.getStringFromSharedPref("utm_term");
        utmMedium = application.getStringFromSharedPref("utm_medium");
        utmContent = application.getStringFromSharedPref("utm_content");
        utmName = application.getStringFromSharedPref("utm_name");
        utmMatchType = application.getStringFromSharedPref("utm_matchtype");
    }

    private void removeUtmParams() {
        // This removes every key listed in Constants.UTM_CONSTANTS_ARRAY.
        for (int i = 0; i < Constants.UTM_CONSTANTS_ARRAY.length; i++) {
            application.removeFromSharedPref(Constants.UTM_CONSTANTS_ARRAY[i]);
        }
    }
}
