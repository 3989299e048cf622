/*
 * Base for jobs that put their work in onSafeRun, which onRun calls directly. runSyncDbBlock runs
 * a block inside a CourseModel transaction taken from the graph, so several database writes commit
 * together.
 */
package com.veltaren.android.job;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.CourseModel;

public abstract class LifecycleBoundJob extends UdemyBaseJob {
    public LifecycleBoundJob(boolean shouldReRun, String group, Priority priority) {
        super(shouldReRun, group, priority, 0);
    }

    public LifecycleBoundJob(boolean shouldReRun, String group, Priority priority, int delay) {
        super(shouldReRun, group, priority, delay);
    }

    @Override
    public void onRun() {
        onSafeRun();
    }

    protected abstract void onSafeRun();

    protected void runSyncDbBlock(Runnable block) {
        UdemyApplication.getObjectGraph().get(CourseModel.class).runInTransaction(block);
    }
}
