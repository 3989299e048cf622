/*
 * Background job that asks the API whether a user is flagged and stores the answer as the
 * can_buy_courses flag in the "UserInfo" preferences. A returned user whose id matches sets the
 * flag to false. A 404 response sets it to true. Any other outcome leaves the stored flag as it
 * was.
 */
package com.veltaren.android.job;

import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.User;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class GetFraudUserJob extends UdemyBaseJob {
    private Long userId;
    @Inject
    transient EventBus eventBus;
    @Inject
    transient UdemyAPI.UdemyAPIClient udemyApiClient;
    @Inject
    transient UdemyApplication application;

    public GetFraudUserJob(Long userId) {
        super(true, Priority.USER_FACING);
        this.userId = userId;
    }

    public GetFraudUserJob(Long userId, int delay) {
        super(true, Priority.USER_FACING, delay);
        this.userId = userId;
    }

    @Override
    public void onAdded() {}

    @Override
    public void onRun() {
        SharedPreferences pref = application.getSharedPreferences("UserInfo", 0);
        try {
            User user = udemyApiClient.checkFraudUser(userId);
            // Both ids are compared as unboxed longs. A null user, or one with a different id,
            // changes nothing.
            if (user != null && user.getId().longValue() == userId.longValue()) {
                pref.edit().putBoolean("com.veltaren.android.sa.astronomyStateOfTheA.can_buy_courses", false).commit();
            }
        } catch (Throwable e) {
            if (e instanceof RetrofitError) {
                RetrofitError retrofitError = (RetrofitError) e;
                // A 404 from the check means no record exists for the user, so buying is allowed
                // again.
                if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 404) {
                    pref.edit().putBoolean("com.veltaren.android.sa.astronomyStateOfTheA.can_buy_courses", true).commit();
                }
            }
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        // The job reruns on any throwable that reaches it, except the not-authorised 405 case.
        return !isNotAuth405Exception(e);
    }
}
