/*
 * Opens LectureActivity for each lecture type with the orientation stored in preferences, taps the
 * lecture's content and follows the title bar over time. tapAndWait takes the first child of the
 * content area, or that child's own first child when it is a ScrollView. It sends a press and a
 * release, and checks that the bar shows at once and that video fragments also show their
 * controller. It then checks that the bar goes back to its earlier visibility after three seconds.
 */
package com.veltaren.android.lecture;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.veltaren.android.AppTestBase;
import com.veltaren.android.LectureActivity;
import com.veltaren.android.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LectureFragmentTest extends AppTestBase {
	/** Taps the lecture's content and waits 3 s; returns the bar's visibility before the tap. */
	private static int tapAndWait(String type, int orientation) {
		prefs().edit().putInt(PREFIX + "user.lecture_orientation", orientation).commit();
		Intent intent = new Intent().putExtra("lecture_type", type).putExtra("title", "Lecture 1").putExtra("content", "lecture-1");
		LectureFragment fragment = (LectureFragment) Robolectric.buildActivity(LectureActivity.class, intent).setup().get().getFragmentManager().findFragmentById(android.R.id.content);
		assertEquals("Lecture 1", fragment.mLectureActionBarBg.getText().toString());
		View view = ((ViewGroup) fragment.getView().findViewById(R.id.lecture_content)).getChildAt(0);
		view = view instanceof ScrollView ? ((ScrollView) view).getChildAt(0) : view;
		int barBefore = fragment.mLectureActionBarBg.getVisibility();
		// A press and a release at (0, 0) make a tap; idle then runs what the tap posted, without
		// moving the clock.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(getMainLooper()).idle();
		assertTrue(!(fragment instanceof VideoLectureFragment) || ((VideoLectureFragment) fragment).controller.isShowing());
		assertEquals(View.VISIBLE, fragment.mLectureActionBarBg.getVisibility());
		// Moving the looper clock on by three seconds runs the delayed hide, so in landscape the
		// bar is GONE again, while in portrait it was and stays VISIBLE.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(barBefore, fragment.mLectureActionBarBg.getVisibility());
		return barBefore;
	}

	@Test
	public void inLandscapeATapShowsTheHiddenTitleForAFewSecondsAndInPortraitTheBarStays() {
		for (String type : new String[]{"article", "pdf", "video", "video_mashup"}) {
			// Each type is checked in both orientations, and the message names the type that
			// failed.
			assertEquals(type, View.GONE, tapAndWait(type, Configuration.ORIENTATION_LANDSCAPE));
			assertEquals(type, View.VISIBLE, tapAndWait(type, Configuration.ORIENTATION_PORTRAIT));
		}
	}
}
