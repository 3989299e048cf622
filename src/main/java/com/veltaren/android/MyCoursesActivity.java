/*
 * Lists the titles of the courses marked as mine in the local database and keeps that list
 * current. It shows what is stored at once and queues a background refresh. It reloads whenever
 * the event bus reports that the courses were updated or an enrolment completed.
 */
package com.veltaren.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.event.CourseEnrollCompleteEvent;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.UpdateMyCourses;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class MyCoursesActivity extends Activity {
	@Inject
	CourseModel courseModel;
	@Inject
	EventBus eventBus;
	@Inject
	JobExecuter jobExecuter;
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UdemyApplication.getObjectGraph().inject(this);
		setContentView(R.layout.activity_my_courses);
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.courses)).setAdapter(adapter);
		// Registered before the job is queued, so no event posted by the refresh is missed;
		// onDestroy unregisters so the bus drops its reference to this activity.
		eventBus.register(this);
		reload();
		jobExecuter.addJob(new UpdateMyCourses());
	}

	@Override
	protected void onDestroy() {
		eventBus.unregister(this);
		super.onDestroy();
	}

	/**
	 * The bus calls onEventMainThread handlers on the UI thread, which the adapter and views
	 * require.
	 */
	public void onEventMainThread(MyCoursesUpdatedEvent event) {
		reload();
	}

	public void onEventMainThread(CourseEnrollCompleteEvent event) {
		reload();
	}

	/**
	 * Only reveals the empty message; nothing here hides it again.
	 */
	public void onEventMainThread(MyCoursesZeroStateEvent event) {
		findViewById(R.id.no_courses).setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds the list from scratch: clearing first keeps repeated reloads from duplicating
	 * titles, and rows arrive in sort_order.
	 */
	private void reload() {
		adapter.clear();
		for (Course course : courseModel.loadMyCourses()) {
			adapter.add(course.getTitle());
		}
	}
}
