package unnamed;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.job.UpdateMyCourses;

import java.util.List;

/** The first pages of a paginated sync: written as a whole sync, later pages add to them. */
public class SyncFirstPageBlock extends SyncAllPagesBlock {
	public SyncFirstPageBlock(UpdateMyCourses job, List<Course> courses) {
		super(job, courses);
	}
}
