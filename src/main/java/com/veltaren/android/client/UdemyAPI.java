/*
 * Declares the HTTP calls of the first API as a Retrofit interface, which the module turns into a
 * live client. Methods with a Callback parameter return at once and deliver their result later.
 * The others block and return the parsed body, so they must run off the main thread.
 */
package com.veltaren.android.client;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.dao.model.Visit;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface UdemyAPI {
	interface UdemyAPIClient {
		/**
		 * Credentials travel in a form-encoded body, not in the query string.
		 */
		@FormUrlEncoded
		@POST("/auth")
		void login(@Field("email") String email, @Field("password") String password, Callback<User> callback);

		@GET("/users/me")
		User getLoggedInUser();

		@GET("/users/{id}/fraud")
		User checkFraudUser(@Path("id") Long userId);

		@GET("/visits/me")
		void getVisitHash(@Query("utm_id") String utmId, @Query("utm_source") String utmSource, @Query("utm_term") String utmTerm,
				@Query("utm_medium") String utmMedium, @Query("utm_matchtype") String utmMatchType, @Query("utm_content") String utmContent,
				@Query("utm_name") String utmName, Callback<Visit> callback);

		@GET("/courses/{id}")
		Course getCourse(@Path("id") long courseId);

		@POST("/courses/{id}/enroll-paid")
		Course enrollPaidCourse(@Path("id") long courseId, @Query("product_id") String productId, @Query("coupon_id") long couponId,
				@Query("registration_channel") String registrationChannel, @Query("redirect") String redirect, @Query("price") Float price,
				@Query("currency_code") String currencyCode, @Query("country") String country, @Query("organization_code") String organizationCode);
	}
}
