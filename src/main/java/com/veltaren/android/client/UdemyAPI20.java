/*
 * Declares the paged course-list calls: page and page_size are always sent, and each response
 * holds a count and that page's courses.
 */
package com.veltaren.android.client;

import com.veltaren.android.dao.model.MyCoursesRequest20;

import retrofit.http.GET;
import retrofit.http.Query;

public interface UdemyAPI20 {
	interface UdemyAPI20Client {
		@GET("/users/me/subscribed-courses")
		MyCoursesRequest20 getMyCourses(@Query("page") int page, @Query("page_size") int pageSize);

		@GET("/users/me/archived-courses")
		MyCoursesRequest20 getMyArchivedCourses(@Query("page") int page, @Query("page_size") int pageSize);
	}
}
