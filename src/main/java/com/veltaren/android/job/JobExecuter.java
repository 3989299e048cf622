/*
 * Wraps one JobManager whose injector fills each job's @Inject fields from the application graph,
 * so jobs built with plain constructors still get their services. addJob only queues; the job runs
 * later on the manager's threads.
 */
package com.veltaren.android.job;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.veltaren.android.UdemyApplication;

public class JobExecuter {
    private final JobManager jobManager;

    public JobExecuter(Context context) {
        jobManager = new JobManager(context, new Configuration.Builder(context)
                .injector(job -> UdemyApplication.getObjectGraph().inject(job)).build());
    }

    public void addJob(Job job) {
        jobManager.addJob(job);
    }
}
