/*
 * Runs the UpdateMyCourses job against an ApiServer whose data adds a user with 120 courses. Every
 * EventBus event reaching the catch-all onEvent is kept in arrival order, and the tests read this
 * list to see what the job posted. run injects the object graph's dependencies into a job and
 * calls onRun on the test thread. Later pages, offline downloads and the my-courses screen finish
 * asynchronously, so those tests wait on events or stored state.
 */
package com.veltaren.android.job;

import static org.junit.Assert.*;

import android.widget.ListView;

import com.veltaren.android.AppTestBase;
import com.veltaren.android.MyCoursesActivity;
import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;

import de.greenrobot.event.EventBus;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import retrofit.RetrofitError;

public class UpdateMyCoursesTest extends AppTestBase {
	/**
	 * A CopyOnWriteArrayList, because events may be added from pool threads while the test is
	 * reading them.
	 */
	final List<Object> events = new CopyOnWriteArrayList<>();
	CourseModel courseModel;

	/** Serves the sample data with a user of 120 courses and one archived. */
	@BeforeClass
	public static void startServer() throws Exception {
		// Because this method has the same name, it hides the base class's method, which JUnit
		// then does not run on its own; that is why it is called explicitly below.
		JSONObject data = new JSONObject(Files.readString(Path.of("stubs/api-data.json")));
		JSONArray many = new JSONArray();
		// Adds courses 100 to 219; user 3 (token-many) gets all 120 of them, plus course 1 as
		// archived.
		for (int id = 100; id < 220; id++) {
			data.getJSONArray("courses").put(new JSONObject().put("id", id).put("title", "Course " + id));
			many.put(id);
		}
		data.getJSONArray("users").put(new JSONObject().put("id", 3).put("token", "token-many").put("courses", many).put("archived", new JSONArray("[1]")));
		// The data property points AppTestBase.startServer at the temporary file, and clearing it
		// afterwards leaves the default file for other test classes.
		System.setProperty("data", Files.writeString(Files.createTempFile("data", ".json"), data.toString()).toString());
		AppTestBase.startServer();
		System.clearProperty("data");
	}

	@Before
	public void setUp() {
		get(EventBus.class).register(this);
		courseModel = get(CourseModel.class);
		UdemyAPIConstants.bearerToken = "token-ada";
	}

	public void onEvent(Object event) {
		events.add(event);
	}

	private UpdateMyCourses run(UpdateMyCourses job) {
		UdemyApplication.getObjectGraph().inject(job);
		job.onRun();
		return job;
	}

	@Test
	public void myCoursesScreenShowsTheSyncedCoursesInOrder() throws Exception {
		ListView list = Robolectric.buildActivity(MyCoursesActivity.class).setup().get().findViewById(R.id.courses);
		waitFor(() -> list.getCount() == 3);
		assertEquals("Reading the Night Sky", list.getItemAtPosition(0));
		assertEquals("Telescopes for Beginners", list.getItemAtPosition(2));
		assertTrue(((MyCoursesUpdatedEvent) events.get(0)).success);
	}

	@Test
	public void laterPagesAreFetchedOnThePoolAndStored() throws Exception {
		UdemyAPIConstants.bearerToken = "token-many";
		run(new UpdateMyCourses());
		waitFor(() -> events.size() == 3);
		// Indexes 0 to 119 hold courses 100 to 219, so index 120 must be the archived course 1,
		// stored after them.
		assertEquals(1, courseModel.loadMyCourses().get(120).getId());
		assertTrue(((MyCoursesUpdatedEvent) events.get(0)).isPaginated);
	}

	@Test
	public void noCoursesPostsTheZeroState() {
		UdemyAPIConstants.bearerToken = "token-eve";
		run(new UpdateMyCourses());
		assertTrue(events.get(0) instanceof MyCoursesZeroStateEvent);
	}

	@Test
	public void notAuthorisedPostsNoFailureAndIsNotReRunUnlikeOtherFailures() throws Exception {
		UdemyAPIConstants.bearerToken = "unknown";
		UpdateMyCourses job = run(new UpdateMyCourses());
		assertTrue(events.isEmpty());
		// The error comes from the job's own client calling with the unknown token, and the job
		// must not re-run on it.
		assertFalse(job.shouldReRunOnThrowable(assertThrows(RetrofitError.class, () -> job.udemyApi20Client.getMyCourses(1, 50))));
		// With the server stopped, the same call fails with no HTTP answer, and the job must
		// re-run on that kind of error.
		server.stop();
		// The forced run fails against the stopped server and posts the unsuccessful update that
		// is checked at the end.
		run(new UpdateMyCourses(true, false));
		assertTrue(job.shouldReRunOnThrowable(assertThrows(RetrofitError.class, () -> job.udemyApi20Client.getMyCourses(1, 50))));
		// Starts a fresh server for the tests that follow.
		startServer();
		assertFalse(((MyCoursesUpdatedEvent) events.get(0)).success);
	}

	@Test
	public void timeoutSkipsASecondRunUnlessForced() {
		run(new UpdateMyCourses());
		// Unforced and soon after the first run, so it must post nothing; the forced job below
		// runs anyway.
		run(new UpdateMyCourses());
		assertEquals(1, events.size());
		run(new UpdateMyCourses(true, false));
		assertEquals(2, events.size());
	}

	@Test
	public void offlineReadyIdsBecomeGetCourseJobs() throws Exception {
		// Course 4 is marked as ready for offline use; the job must turn the id into a course
		// fetch and drop the preference.
		prefs().edit().putStringSet(PREFIX + "offline_ready", Set.of("4")).commit();
		run(new UpdateMyCourses());
		waitFor(() -> !prefs().contains(PREFIX + "offline_ready") && courseModel.load(4) != null);
		// The fetched course is stored but is not added to the user's courses.
		assertFalse(courseModel.load(4).isMyCourse());
	}
}
