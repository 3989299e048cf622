/*
 * Runs before each request from the shared adapter and adds an Authorization, X-Visit or X-Visitor
 * header for each token that is set. The tokens are static, so setting or clearing one changes
 * every later request.
 */
package com.veltaren.android.client.helper;

import retrofit.RequestInterceptor;

public class UdemyAPIRequestInterceptor implements RequestInterceptor {
	public static String visitToken;
	public static String visitorToken;
	public static long visitLastRefreshTime;

	@Override
	public void intercept(RequestFacade request) {
		if (UdemyAPIConstants.bearerToken != null) {
			request.addHeader("Authorization", "Bearer " + UdemyAPIConstants.bearerToken);
		}
		if (visitToken != null) {
			request.addHeader("X-Visit", visitToken);
		}
		if (visitorToken != null) {
			request.addHeader("X-Visitor", visitorToken);
		}
	}
}
