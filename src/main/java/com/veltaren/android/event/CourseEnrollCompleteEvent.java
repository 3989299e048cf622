/*
 * Immutable result of one course's enrolment; MyCoursesActivity reloads its list when it arrives.
 */
package com.veltaren.android.event;

public class CourseEnrollCompleteEvent {
	public final long courseId;
	public final boolean success;
	public final String error;

	public CourseEnrollCompleteEvent(long courseId, boolean success, String error) {
		this.courseId = courseId;
		this.success = success;
		this.error = error;
	}
}
