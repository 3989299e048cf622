/*
 * Completes a paid course purchase. It works out the local price, the currency and the country
 * from the stored course and the preferences, asks the API to enroll, saves the returned course as
 * owned, and then consumes the purchase. Its dependencies come from the application object graph
 * when it is constructed. Whatever happens, a CourseEnrollCompleteEvent with the success flag and
 * error text is posted once at the end.
 */
package com.veltaren.android.helper;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.event.CourseEnrollCompleteEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class EnrollPaidCourseHelper {

    @Inject
    UdemyAPI.UdemyAPIClient udemyApiClient;
    @Inject
    PaymentController paymentController;
    @Inject
    EventBus eventBus;
    @Inject
    CourseModel courseModel;
    @Inject
    UdemyApplication application;

    public EnrollPaidCourseHelper() {
        // Fields are filled from the object graph here, so the graph must exist before this helper
        // is created.
        UdemyApplication.getObjectGraph().inject(this);
    }

    /**
     * Enrolls a user in a paid course, then consumes the purchase once the enrolled course is returned.
     */
    public void enrollToCourse(String orderId, String productId, long courseId, long couponId, String registrationChannel, String redirect, String organizationCode) {
        Boolean success = false;
        String error = "";
        try {
            Course course = courseModel.load(courseId);
            String country = application.getStringFromSharedPref("com.veltaren.android.sa.astronomyStateOfTheA.country");
            // A missing or blank stored country falls back to "US", and the currency falls back to
            // "USD" below.
            if (StringUtils.isBlank(country)) {
                country = "US";
            }
            String currency_code = "USD";
            if (StringUtils.isNotBlank(course.getLocalPriceCurrencyCode())) {
                currency_code = course.getLocalPriceCurrencyCode();
            }
            Float price = 0f;
            if (course.getLocalPriceAmountMicros() != null) {
                // The amount is stored in micros, so 19990000 becomes 19.99.
                price = course.getLocalPriceAmountMicros().longValue() / 1000000f;
            }
            Course enrolledCourse = udemyApiClient.enrollPaidCourse(courseId, productId, couponId, registrationChannel,
                    redirect, price, currency_code, country, organizationCode);
            enrolledCourse.setIsMyCourse(true);
            courseModel.saveMyCourse(enrolledCourse);
            if (enrolledCourse != null) {
                // Consuming only happens after the enroll call and the save both return without
                // error, so a failed enrollment leaves the purchase unconsumed.
                paymentController.consume(orderId, productId);
            }
            success = true;
        } catch (Throwable throwable) {
            L.e(throwable);
            error = throwable.getMessage();
        } finally {
            // This runs on success and on failure alike. On success the error is an empty string.
            // On failure it is the throwable's message, which may be null.
            eventBus.post(new CourseEnrollCompleteEvent(courseId, success, error));
        }
    }
}
