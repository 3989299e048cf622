/*
 * Checks enrolment in paid courses against the ApiServer and the AppStore stub. setUp waits for
 * the country stored by the start's visit, subscribes the test to the EventBus, saves priced
 * course 4 and adds a matching pending purchase. Each test then starts an enrolment and reads the
 * CourseEnrollCompleteEvent caught by onEvent, together with the form fields the server kept from
 * the last enrolment. emptyStore consumes the purchase so that it never carries over to the next
 * test.
 */
package com.veltaren.android.helper;

import static org.junit.Assert.*;

import appstore.AppStore;

import com.veltaren.android.AppTestBase;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.event.CourseEnrollCompleteEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EnrollPaidCourseHelperTest extends AppTestBase {
	/**
	 * Volatile because the event may be set from another thread than the one waiting for it.
	 */
	volatile CourseEnrollCompleteEvent event;
	CourseModel courseModel;

	/** After the start's visit stores the country. */
	@Before
	public void setUp() throws Exception {
		waitFor(() -> prefs().contains(PREFIX + "country"));
		get(EventBus.class).register(this);
		courseModel = get(CourseModel.class);
		// The stored price 24990000 is expected to go out as 24.99, a millionth of it, with
		// currency EUR.
		courseModel.save(new Course(4, "Planets of the Solar System", 0, false, "EUR", 24990000L));
		UdemyAPIConstants.bearerToken = "token-ada";
		AppStore.addPurchaseForTest(new AppStore.Purchase("order-4", "course-4", 4));
	}

	@After
	public void emptyStore() {
		AppStore.consume("order-4");
	}

	public void onEvent(CourseEnrollCompleteEvent event) {
		this.event = event;
	}

	private void enrollPendingPurchases() throws InterruptedException {
		get(PaymentController.class).enrollPendingPurchases();
		waitFor(() -> event != null);
	}

	private static String sent() {
		// Joins the posted price, currency and country, e.g. "24.99 EUR AT".
		return server.lastEnrolment.get("price") + " " + server.lastEnrolment.get("currency_code") + " " + server.lastEnrolment.get("country");
	}

	@Test
	public void pendingPurchaseIsEnrolledSavedAndConsumed() throws Exception {
		UdemyApplication.getInstance().addToSharedPref(PREFIX + "country", "AT");
		enrollPendingPurchases();
		assertTrue(event.success);
		assertEquals("24.99 EUR AT", sent());
		assertTrue(courseModel.load(4).isMyCourse());
		assertTrue(AppStore.getPurchases().isEmpty());
	}

	@Test
	public void failedEnrolmentPostsTheErrorAndKeepsThePurchase() throws Exception {
		// With no token the server answers 405 to the enrolment, so the purchase must stay in the
		// store.
		UdemyAPIConstants.bearerToken = null;
		enrollPendingPurchases();
		assertFalse(event.success);
		assertTrue(event.error.startsWith("405"));
		assertEquals(1, AppStore.getPurchases().size());
	}

	@Test
	public void noCountryCurrencyOrPriceSendsTheDefaults() {
		UdemyApplication.getInstance().removeFromSharedPref(PREFIX + "country");
		courseModel.save(new Course(2, "Reading the Night Sky", 0, false, null, null));
		// Called directly with no wait, so the event must already be set when the call returns.
		new EnrollPaidCourseHelper().enrollToCourse("order-2", "course-2", 2, 0, null, null, null);
		assertTrue(event.success);
		// A course with no currency or price and no stored country must send 0.0, USD and US.
		assertEquals("0.0 USD US", sent());
	}
}
