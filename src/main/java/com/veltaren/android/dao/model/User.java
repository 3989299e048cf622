/*
 * User as parsed from API JSON; the boxed id is null when absent.
 */
package com.veltaren.android.dao.model;

public class User {
	private Long id;
	private String accessToken;

	public Long getId() {
		return id;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
