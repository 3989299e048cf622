package com.veltaren.android;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.veltaren.android.lecture.ArticleLectureFragment;
import com.veltaren.android.lecture.PDFLectureFragment;
import com.veltaren.android.lecture.VideoLectureFragment;
import com.veltaren.android.lecture.VideoMashupLectureFragment;

/**
 * Shows one lecture: the extra "lecture_type" (article, pdf, video or video_mashup) picks the
 * fragment, which reads "title" and "content" (the article's text, the PDF's path or the video's
 * URL) from the same extras.
 */
public class LectureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}
		Fragment fragment;
		switch (String.valueOf(getIntent().getStringExtra("lecture_type"))) {
			case "pdf":
				fragment = new PDFLectureFragment();
				break;
			case "video":
				fragment = new VideoLectureFragment();
				break;
			case "video_mashup":
				fragment = new VideoMashupLectureFragment();
				break;
			default:
				fragment = new ArticleLectureFragment();
		}
		fragment.setArguments(getIntent().getExtras());
		getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}
}
