/*
 * Sends each stored store purchase to EnrollPaidCourseHelper as its own background task, and
 * consumes a purchase by its order id.
 */
package com.veltaren.android.controller;

import android.os.AsyncTask;

import appstore.AppStore;

import com.veltaren.android.helper.EnrollPaidCourseHelper;

public class PaymentController {
	public void consume(String orderId, String productId) {
		AppStore.consume(orderId);
	}

	public void enrollPendingPurchases() {
		for (AppStore.Purchase purchase : AppStore.getPurchases()) {
			// Each purchase gets its own pool thread, with coupon 0 and the "android" channel, so
			// enrolments finish in no set order.
			AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> new EnrollPaidCourseHelper().enrollToCourse(purchase.orderId,
					purchase.productId, purchase.courseId, 0, "android", null, null));
		}
	}
}
