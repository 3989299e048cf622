package unnamed;

import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.job.UpdateMyCourses;

import java.util.List;

/** Makes the given courses my courses; stored courses not among them stop being mine. */
public class SyncAllPagesBlock implements Runnable {
	final CourseModel courseModel;
	final List<Course> courses;

	public SyncAllPagesBlock(UpdateMyCourses job, List<Course> courses) {
		this.courseModel = job.courseModel;
		this.courses = courses;
	}

	@Override
	public void run() {
		courseModel.clearMyCourses();
		for (Course course : courses) {
			courseModel.saveMyCourse(course);
		}
	}
}
