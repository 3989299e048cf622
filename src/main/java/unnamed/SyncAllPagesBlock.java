/*
 * Clears the flag on every stored course, then lets SyncPageBlock apply the given list.
 */
package unnamed;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.job.UpdateMyCourses;

import java.util.List;

/** Makes the given courses my courses; stored courses not among them stop being mine. */
public class SyncAllPagesBlock extends SyncPageBlock {
	public SyncAllPagesBlock(UpdateMyCourses job, List<Course> courses) {
		super(courses);
	}

	@Override
	public void run() {
		// Clearing first is what removes courses absent from the list; the superclass only marks
		// the given ones.
		courseModel.clearMyCourses();
		super.run();
	}
}
