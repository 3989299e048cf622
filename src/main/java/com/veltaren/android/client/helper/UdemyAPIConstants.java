/*
 * Holds the bearer token that the request interceptor adds to every call, plus the lookup for the
 * API base URL.
 */
package com.veltaren.android.client.helper;

public class UdemyAPIConstants {
	public static String bearerToken;

	/** The API's base URL: the system property "api.url", else localhost. */
	public static String getBaseUrl() {
		return System.getProperty("api.url", "http://localhost:8080");
	}
}
