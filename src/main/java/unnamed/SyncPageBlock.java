/*
 * Saves every course in the list it is given, in list order, through a CourseModel taken from the
 * application's object graph. The saving happens in run, so it takes place on whichever thread
 * runs the block.
 */
package unnamed;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.job.UpdateMyCourses;

import java.util.List;

public class SyncPageBlock implements Runnable {
	/**
	 * Looked up once per instance when the block is built, so the object graph must already exist
	 * by then.
	 */
	final CourseModel courseModel = UdemyApplication.getObjectGraph().get(CourseModel.class);
	final List<Course> courses;

	public SyncPageBlock(UpdateMyCourses.CoursePageLoader loader, List<Course> courses) {
		this(courses);
	}

	SyncPageBlock(List<Course> courses) {
		this.courses = courses;
	}

	@Override
	public void run() {
		// An empty list saves nothing, and a null list throws here.
		for (Course course : courses) {
			courseModel.saveMyCourse(course);
		}
	}
}
