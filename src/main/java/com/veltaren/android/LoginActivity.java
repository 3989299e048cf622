/*
 * Sends the typed email and password to the auth endpoint through the injected API client. On
 * success it stores the returned access token and the email in the "UserInfo" preferences, then
 * hands control back to SplashActivity. On failure it shows an error view.
 */
package com.veltaren.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.User;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends Activity {
	@Inject
	UdemyAPI.UdemyAPIClient udemyApiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any click can reach signIn, which uses the injected client.
		UdemyApplication.getObjectGraph().inject(this);
		setContentView(R.layout.activity_login);
		findViewById(R.id.sign_in).setOnClickListener(view -> signIn());
	}

	private void signIn() {
		final String email = ((TextView) findViewById(R.id.email)).getText().toString();
		String password = ((TextView) findViewById(R.id.password)).getText().toString();
		// The callback form returns at once; the result reaches success or failure later.
		udemyApiClient.login(email, password, new Callback<User>() {
			@Override
			public void success(User user, Response response) {
				// commit() writes synchronously, so both values are on disk before the splash
				// screen starts again.
				getSharedPreferences("UserInfo", 0).edit()
						.putString("com.veltaren.android.sa.astronomyStateOfTheA.user.bearer_token", user.getAccessToken())
						.putString("com.veltaren.android.sa.astronomyStateOfTheA.user.logged_in_user_email", email).commit();
				startActivity(new Intent(LoginActivity.this, SplashActivity.class));
				finish();
			}

			@Override
			public void failure(RetrofitError error) {
				// A wrong password and a network error are treated alike: only the error view is
				// revealed, and the fields keep their text for another try.
				findViewById(R.id.error).setVisibility(View.VISIBLE);
			}
		});
	}
}
