/*
 * Adds nothing to SyncAllPagesBlock: its one constructor hands the job and the course list
 * straight to it.
 */
package unnamed;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.job.UpdateMyCourses;

import java.util.List;

public class SyncFirstPageBlock extends SyncAllPagesBlock {
	public SyncFirstPageBlock(UpdateMyCourses job, List<Course> courses) {
		super(job, courses);
	}
}
