/*
 * Checks on a background thread whether the current session still yields a user, then routes the
 * splash screen. With no user it goes to login. Otherwise it saves the user, starts follow-up
 * work, and opens the deep link or the course list.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.veltaren.android.MyCoursesActivity;
import com.veltaren.android.SplashActivity;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.AnalyticsHelper;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.JobExecuter;

import javax.inject.Inject;

public class LoggedInUserTask extends AsyncTask<Void, Void, User> {
	final SplashActivity activity;
	@Inject
	UdemyAPI.UdemyAPIClient udemyApiClient;
	@Inject
	JobExecuter jobExecuter;
	@Inject
	PaymentController paymentController;

	public LoggedInUserTask(SplashStartTask task, SplashActivity activity) {
		this.activity = activity;
		// Injected in the constructor, so the fields are set before execute can run
		// doInBackground.
		UdemyApplication.getObjectGraph().inject(this);
	}

	@Override
	protected User doInBackground(Void... params) {
		try {
			return udemyApiClient.getLoggedInUser();
		} catch (Throwable e) {
			L.e(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(User user) {
		if (user == null) {
			SplashActivity.openLogin(activity);
			return;
		}
		// Saved before routing, so the next screen can read it through getCurrentUser.
		UdemyApplication.setCurrentUser(activity, user);
		AnalyticsHelper.identifyUser(activity.application.mLoggedUserEmail, user);
		// The fraud check is queued and pending purchases are enrolled in the background, so
		// neither delays navigation.
		jobExecuter.addJob(new GetFraudUserJob(user.getId()));
		paymentController.enrollPendingPurchases();
		if (activity.hasDeepLink) {
			SplashActivity.openDeepLink(activity);
		} else {
			activity.startActivity(new Intent(activity, MyCoursesActivity.class));
			activity.finish();
		}
	}
}
