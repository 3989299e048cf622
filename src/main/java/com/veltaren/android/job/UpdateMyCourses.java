/*
 * Syncs the user's enrolled and archived course lists from the API into the local store and
 * reports progress on the EventBus. onSafeRun fetches the first page of both lists, 50 courses
 * each, and assigns sort orders. It then writes either a complete block or a first-page block.
 * When there are more courses, it hands the remaining pages to a four-thread pool, where each
 * CoursePageLoader writes its page and posts a progress event while holding the collectedCourses
 * lock. A sync only runs with a bearer token and when the timeout has passed or forceSync is set.
 * After a non-empty sync, a separate thread queues GetCourse jobs for the ids saved under
 * offline_ready.
 */
package com.veltaren.android.job;

import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.UdemyAPI20;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.MyCoursesRequest20;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;
import com.veltaren.android.helper.L;
import com.veltaren.android.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import unnamed.SyncAllPagesBlock;
import unnamed.SyncFirstPageBlock;
import unnamed.SyncPageBlock;

public class UpdateMyCourses extends LifecycleBoundJob {
    @Inject
    public transient CourseModel courseModel;
    /**
     * This is the key prefix passed to Utils.isJobTimeoutReached, which gates each sync.
     */
    public static final transient String KEY_PREFIX = "timeout_mycourses";
    @Inject
    transient EventBus eventBus;
    @Inject
    transient UdemyAPI.UdemyAPIClient udemyApiClient;
    @Inject
    transient UdemyAPI20.UdemyAPI20Client udemyApi20Client;
    @Inject
    transient UdemyApplication application;
    @Inject
    transient JobExecuter jobExecuter;
    // Runs the sync even when the job timeout has not been reached.
    private transient boolean forceSync = false;
    /**
     * This list is shared by the job thread and the page loader threads. Loaders append to it only
     * while holding its lock.
     */
    private transient List<Course> collectedCourses = new ArrayList<>();
    /**
     * This is set before any loader is submitted, and archived pages use it as the base for their
     * sort order.
     */
    private transient int archivedSortOrderStart;
    private final Priority priority;

    public UpdateMyCourses(boolean shouldReRun) {
        // shouldReRun also chooses the priority: true gives SYNC and false gives USER_FACING.
        super(shouldReRun, "c", shouldReRun ? Priority.SYNC : Priority.USER_FACING);
        this.priority = (shouldReRun ? Priority.SYNC : Priority.USER_FACING);
    }

    public UpdateMyCourses(boolean shouldReRun, int delay) {
        super(shouldReRun, "c", shouldReRun ? Priority.SYNC : Priority.USER_FACING, delay);
        this.priority = (shouldReRun ? Priority.SYNC : Priority.USER_FACING);
    }

    public UpdateMyCourses() {
        this(false);
    }

    /**
     * The first flag becomes forceSync. The second is passed on as shouldReRun, which also sets
     * the priority.
     */
    public UpdateMyCourses(boolean shouldRun, boolean isFollowUp) {
        this(isFollowUp);
        this.forceSync = shouldRun;
    }

    public UpdateMyCourses(int delay) {
        this(false, delay);
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected void onSafeRun() {
        int totalCourses = -1;
        boolean isPaginated = false;
        try {
            long start = System.nanoTime();
            String token = UdemyAPIConstants.bearerToken;
            // A blank token skips the sync entirely, and no event is posted.
            if (!StringUtils.isBlank(token) && (Utils.isJobTimeoutReached(KEY_PREFIX, 1) || forceSync)) {
                MyCoursesRequest20 myCourses = udemyApi20Client.getMyCourses(1, 50);
                MyCoursesRequest20 myArchivedCourses = udemyApi20Client.getMyArchivedCourses(1, 50);
                // Counts are capped at 300 courses and 100 archived courses.
                int myCoursesCount = myCourses.getCount() > 300 ? 300 : myCourses.getCount();
                int archivedCourseCount = myArchivedCourses.getCount() > 100 ? 100 : myArchivedCourses.getCount();
                // totalSize uses the capped counts, so a server count of 500 own courses
                // contributes only 300.
                int totalSize = myCoursesCount + archivedCourseCount;
                L.d("totalSize: " + totalSize);
                List<Course> courses = myCourses.getResults();
                // Archived results follow all own courses: counts of 120 and 10 give them 120 to 129.
                int ownResults = courses.size();
                archivedSortOrderStart = myCoursesCount;
                // Archived results are appended to the same list that holds the own results, so
                // the loop below numbers both lists in one pass.
                courses.addAll(myArchivedCourses.getResults());
                int sortOrder = 0;
                for (Course course : courses) {
                    course.setSortOrder(sortOrder < ownResults ? sortOrder : sortOrder - ownResults + archivedSortOrderStart);
                    sortOrder++;
                }
                totalCourses = courses.size();
                // When both lists are empty, only the zero-state event is posted. Nothing is
                // written, and the offline thread does not start.
                if (myCoursesCount == 0 && archivedCourseCount == 0) {
                    eventBus.post(new MyCoursesZeroStateEvent());
                } else {
                    long t1 = System.nanoTime();
                    L.d("PERF api call took %.4f ms", (t1 - start) / 1000000.0);
                    // With 120 own and 10 archived courses, totalSize is 130 but the first pages
                    // hold 60, so the paginated path is taken.
                    if (totalSize > courses.size()) {
                        // We have the first page, start loading the rest
                        runSyncDbBlock(new SyncFirstPageBlock(this, courses));
                        // The first page is added before the loaders start, so their running
                        // counts include it.
                        collectedCourses.addAll(courses);
                        isPaginated = true;
                        // This returns once pages are submitted. The updated event below is
                        // therefore posted before later pages finish, carrying only the first-page
                        // count.
                        loopMyCourses(myCoursesCount, archivedCourseCount, totalSize);
                    } else {
                        runSyncDbBlock(new SyncAllPagesBlock(this, courses));
                    }
                    long t2 = System.nanoTime();
                    L.d("PERF writing to disk took %.4f ms", (t2 - t1) / 1000000.0);
                    eventBus.post(new MyCoursesUpdatedEvent(true, isPaginated, totalCourses));
                    // The offline-ready pass runs on its own thread, so it does not delay this
                    // job.
                    new Thread(new OfflineReadyRunnable()).start();
                }
            }
        } catch (Throwable e) {
            L.e(e);
            // A not-authorised 405 failure posts no failure event.
            if (!isNotAuth405Exception(e)) {
                eventBus.post(new MyCoursesUpdatedEvent(false, isPaginated, totalCourses));
            }
        }
    }

    /**
     * Loops through the rest of the pages and launches them to the executor.
     *
     * @param myCoursesCount       my courses
     * @param archivedCoursesCount archived courses
     * @param totalSize            total
     */
    public void loopMyCourses(long myCoursesCount, long archivedCoursesCount, int totalSize) {
        // Own pages run from 2 to at most 6, which with page 1 covers the 300 cap. For 120 own
        // courses, i takes the values 50 and 100, so pages 2 and 3 are loaded. Archived courses
        // only ever get page 2, which covers the 100 cap.
        ExecutorService executor = Executors.newFixedThreadPool(4);
        for (int pageNumber = 2, i = 50;
             i < myCoursesCount && pageNumber <= 6;
             i += 50, pageNumber++) {
            executor.submit(new CoursePageLoader(pageNumber, false, totalSize));
        }
        for (int pageNumber = 2, i = 50;
             i < archivedCoursesCount && pageNumber <= 2;
             i += 50, pageNumber++) {
            executor.submit(new CoursePageLoader(pageNumber, true, totalSize));
        }
        // shutdown lets the queued pages finish but does not wait for them.
        executor.shutdown();
    }


    public class CoursePageLoader implements Runnable {
        boolean archived = false;
        int page;
        int totalSize = 0;

        private CoursePageLoader(int page, boolean archived, int totalSize) {
            this.page = page;
            this.archived = archived;
            this.totalSize = totalSize;
        }

        @Override
        public void run() {
            try {
                List<Course> courses;
                if (archived) {
                    courses = udemyApi20Client.getMyArchivedCourses(page, 50).getResults();
                } else {
                    courses = udemyApi20Client.getMyCourses(page, 50).getResults();
                }
                // Continues sort order from the page offset, so own page 3 starts at 100.
                int sortOrder = (archived ? archivedSortOrderStart : 0) + (page - 1) * 50;
                for (Course course : courses) {
                    course.setSortOrder(sortOrder);
                    sortOrder++;
                }
                if (courses != null) {
                    // The lock makes the list append, the page write and the progress event happen
                    // as one step per page, so counts increase in order.
                    synchronized (collectedCourses) {
                        collectedCourses.addAll(courses);
                        runSyncDbBlock(new SyncPageBlock(this, courses));
                        // Each page posts the running total with the paginated flag set to false.
                        eventBus.post(new MyCoursesUpdatedEvent(true, false, collectedCourses.size()));
                    }
                }
            } catch (Throwable e) {
                L.e(e);
            }
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        return !isNotAuth405Exception(e);
    }

    class OfflineReadyRunnable implements Runnable {
        private OfflineReadyRunnable() {}

        @Override
        public void run() {
            SharedPreferences pref = application.getSharedPreferences("UserInfo", 0);
            try {
                if (pref.contains("com.veltaren.android.sa.astronomyStateOfTheA.offline_ready")) {
                    Set<String> ids = pref.getStringSet("com.veltaren.android.sa.astronomyStateOfTheA.offline_ready", null);
                    if (ids != null && ids.size() > 0) {
                        Iterator<String> iterator = ids.iterator();
                        while (iterator.hasNext()) {
                            String courseId = iterator.next();
                            // One GetCourse job is queued per stored id. A non-numeric id throws,
                            // and the catch below then drops the whole stored set.
                            jobExecuter.addJob(new GetCourse(Long.valueOf(courseId)));
                            iterator.remove();
                        }
                        if (ids.size() > 0) {
                            pref.edit().putStringSet("com.veltaren.android.sa.astronomyStateOfTheA.offline_ready", ids).commit();
                        } else {
                            pref.edit().remove("com.veltaren.android.sa.astronomyStateOfTheA.offline_ready").commit();
                        }
                    } else {
                        pref.edit().remove("com.veltaren.android.sa.astronomyStateOfTheA.offline_ready").commit();
                    }
                }
            } catch (Throwable e) {
                L.e(e);
                // On any error the key is removed, so a bad stored set is not retried on the next
                // sync.
                pref.edit().remove("com.veltaren.android.sa.astronomyStateOfTheA.offline_ready").commit();
            }
        }
    }
}
