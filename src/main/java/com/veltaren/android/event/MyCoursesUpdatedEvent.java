/*
 * Immutable notice that the local course list changed; MyCoursesActivity reloads whatever the
 * fields hold.
 */
package com.veltaren.android.event;

public class MyCoursesUpdatedEvent {
	public final boolean success;
	public final boolean isPaginated;
	public final int total;

	public MyCoursesUpdatedEvent(boolean success, boolean isPaginated, int total) {
		this.success = success;
		this.isPaginated = isPaginated;
		this.total = total;
	}
}
