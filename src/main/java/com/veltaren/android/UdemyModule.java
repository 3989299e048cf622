/*
 * Tells Dagger how to build the app's shared services. Every provider is a singleton, so the graph
 * holds one event bus, one REST adapter, one course database helper and one job executer. The
 * injects list names the classes that may be injected or fetched from the graph. Both API clients
 * come from the same adapter, so they share its endpoint and request interceptor.
 */
package com.veltaren.android;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.UdemyAPI20;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.helper.EnrollPaidCourseHelper;
import com.veltaren.android.job.GetCourse;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.SetupVisitJob;
import com.veltaren.android.job.UpdateMyCourses;

import dagger.Module;
import dagger.Provides;
import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

import retrofit.RestAdapter;
import unnamed.LoggedInUserTask;

/**
 * library = true keeps Dagger from reporting providers here that no listed class uses.
 */
@Module(injects = {EnrollPaidCourseHelper.class, GetCourse.class, GetFraudUserJob.class, SetupVisitJob.class,
		UpdateMyCourses.class, LoggedInUserTask.class, LoginActivity.class, MyCoursesActivity.class,
		CourseModel.class, EventBus.class, JobExecuter.class, PaymentController.class}, library = true)
public class UdemyModule {
	// Supplied by the application's onCreate; the database helper and the job executer are built
	// on it.
	final UdemyApplication application;

	public UdemyModule(UdemyApplication application) {
		this.application = application;
	}

	@Provides @Singleton UdemyApplication provideApplication() {
		return application;
	}

	@Provides @Singleton EventBus provideEventBus() {
		return new EventBus();
	}

	// The base URL is read once, when the adapter is first provided.
	@Provides @Singleton RestAdapter provideRestAdapter() {
		return new RestAdapter.Builder().setEndpoint(UdemyAPIConstants.getBaseUrl())
				.setRequestInterceptor(new UdemyAPIRequestInterceptor()).build();
	}

	// Receives the singleton adapter from the graph, so both clients use one configuration.
	@Provides @Singleton UdemyAPI.UdemyAPIClient provideUdemyApiClient(RestAdapter restAdapter) {
		return restAdapter.create(UdemyAPI.UdemyAPIClient.class);
	}

	@Provides @Singleton UdemyAPI20.UdemyAPI20Client provideUdemyApi20Client(RestAdapter restAdapter) {
		return restAdapter.create(UdemyAPI20.UdemyAPI20Client.class);
	}

	@Provides @Singleton CourseModel provideCourseModel() {
		return new CourseModel(application);
	}

	@Provides @Singleton JobExecuter provideJobExecuter() {
		return new JobExecuter(application);
	}

	@Provides @Singleton PaymentController providePaymentController() {
		return new PaymentController();
	}
}
