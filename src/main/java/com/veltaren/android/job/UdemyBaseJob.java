/*
 * Base for the queued jobs: it converts Priority to the queue's numeric priority and applies group
 * and delay. When re-running is off, each job gets a single run.
 */
package com.veltaren.android.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import retrofit.RetrofitError;

public abstract class UdemyBaseJob extends Job {
    private final boolean shouldReRun;

    public UdemyBaseJob(boolean shouldReRun, Priority priority) {
        this(shouldReRun, null, priority, 0);
    }

    public UdemyBaseJob(boolean shouldReRun, Priority priority, int delay) {
        this(shouldReRun, null, priority, delay);
    }

    UdemyBaseJob(boolean shouldReRun, String group, Priority priority, int delay) {
        // With two constants, USER_FACING maps to 2 and SYNC to 1, so user-facing jobs are picked
        // first.
        super(new Params(Priority.values().length - priority.ordinal()).groupBy(group).delayInMs(delay));
        this.shouldReRun = shouldReRun;
    }

    @Override
    protected int getRetryLimit() {
        // A limit of 1 means a failed run is not retried.
        return shouldReRun ? super.getRetryLimit() : 1;
    }

    protected boolean isNotAuth405Exception(Throwable e) {
        return e instanceof RetrofitError && ((RetrofitError) e).getResponse() != null
                && ((RetrofitError) e).getResponse().getStatus() == 405;
    }
}
