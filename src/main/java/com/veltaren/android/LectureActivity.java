/*
 * Hosts one lecture screen: on first creation it picks a fragment class from the intent's lecture
 * type, passes it the whole extras bundle as arguments and places it in the activity's content
 * root.
 */
package com.veltaren.android;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.veltaren.android.lecture.ArticleLectureFragment;
import com.veltaren.android.lecture.PDFLectureFragment;
import com.veltaren.android.lecture.VideoLectureFragment;
import com.veltaren.android.lecture.VideoMashupLectureFragment;

/** Shows the fragment of the "lecture_type" extra; it reads "title" and "content" (text, path or URL). */
public class LectureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment it already holds, so adding
		// another would stack a duplicate.
		if (savedInstanceState != null) {
			return;
		}
		String type = getIntent().getStringExtra("lecture_type");
		// A null or unrecognised type falls through to the article fragment.
		Fragment fragment = "pdf".equals(type) ? new PDFLectureFragment() : "video".equals(type) ? new VideoLectureFragment()
				: "video_mashup".equals(type) ? new VideoMashupLectureFragment() : new ArticleLectureFragment();
		fragment.setArguments(getIntent().getExtras());
		getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}
}
