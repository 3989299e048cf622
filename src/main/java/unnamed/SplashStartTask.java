/*
 * Runnable that, while the splash activity is visible, restores the login state from the
 * "UserInfo" preferences and picks the next screen. With a stored bearer token it sets the API
 * token and user email and starts LoggedInUserTask; otherwise it clears both and opens the deep
 * link or the login screen.
 */
package unnamed;

import android.content.SharedPreferences;

import com.veltaren.android.SplashActivity;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.helper.UdemyAPIConstants;

public class SplashStartTask implements Runnable {

	final SplashActivity activity;

	public SplashStartTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// If the activity is no longer visible, nothing is done.
		if(activity.isVisible()){
			SharedPreferences sharedPreferences = UdemyApplication.getInstance().getSharedPreferences("UserInfo",0);
			if (sharedPreferences.contains("com.veltaren.android.sa.astronomyStateOfTheA.user.bearer_token")) {
				UdemyAPIConstants.bearerToken = sharedPreferences.getString("com.veltaren.android.sa.astronomyStateOfTheA.user.bearer_token", null);
				activity.application.mLoggedUserEmail = sharedPreferences.getString("com.veltaren.android.sa.astronomyStateOfTheA.user.logged_in_user_email", null);
				new LoggedInUserTask(this, activity).execute();
			} else {
				UdemyAPIConstants.bearerToken = null;
				activity.application.mLoggedUserEmail = null;
				// The deep link opens directly only when one is present, the stored flag does not
				// require a logged-in user and isUfbApp is false; any other case opens login.
				if (activity.hasDeepLink && !sharedPreferences.getBoolean("deeplink_needs_logged_in_user", false) && !activity.application.isUfbApp())
					SplashActivity.openDeepLink(activity);
				else
					SplashActivity.openLogin(activity);
			}
		}
	}
}
