/*
 * Fetches one course by id with a blocking API call at SYNC priority and merges it into the
 * database through save, which keeps its stored flag and order. Any failure is retried except an
 * HTTP 405 response.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.CourseModel;

import javax.inject.Inject;

/**
 * Fetches one course and saves it.
 */
public class GetCourse extends UdemyBaseJob {
    private final long courseId;
    @Inject
    transient UdemyAPI.UdemyAPIClient udemyApiClient;
    @Inject
    transient CourseModel courseModel;

    public GetCourse(long courseId) {
        super(true, Priority.SYNC);
        this.courseId = courseId;
    }

    @Override
    public void onAdded() {}

    @Override
    public void onRun() {
        courseModel.save(udemyApiClient.getCourse(courseId));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        return !isNotAuth405Exception(e);
    }
}
