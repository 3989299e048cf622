/*
 * Runnable that builds device parameters for the current user, adds the device token, saves the
 * token to the "UserInfo" preferences and sends a registration event named by eventName through
 * the application. Any Throwable from these steps is caught and logged, so run never throws.
 */
package unnamed;

import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.helper.AnalyticsHelper;
import com.veltaren.android.helper.L;

import org.json.JSONObject;

public class DeviceRegistration implements Runnable {

	final UdemyApplication application;
	final String deviceToken;
	final String eventName;

	public DeviceRegistration(UdemyApplication application,String deviceToken, String eventName) {
		this.application = application;
		this.deviceToken = deviceToken;
		this.eventName = eventName;

	}

	@Override
	public void run() {
		try {
			// A user id string is passed only when a current user with a non-null id exists;
			// otherwise null is passed.
			JSONObject deviceParameters = AnalyticsHelper.getDeviceParameters(UdemyApplication.getCurrentUser(application) != null &&	UdemyApplication.getCurrentUser(application).getId() != null ? UdemyApplication.getCurrentUser(application).getId().toString() : null);
			deviceParameters.put("deviceToken", deviceToken);
			SharedPreferences prefs = application.getSharedPreferences("UserInfo", 0);
			// commit writes the token synchronously, before the registration is sent.
			prefs.edit().putString("com.veltaren.android.sa.astronomyStateOfTheA.device_token", deviceToken).commit();
			UdemyApplication.sendDeviceRegistration(application, eventName, deviceParameters);

		} catch (Throwable t){
			L.e(t);			
		} 

	}

}
