package com.veltaren.android.lecture;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import unnamed.VideoLectureClickListener;

/** Plays the video at the content URL. */
public class VideoLectureFragment extends LectureFragment {
	public MediaController controller;

	@Override
	protected View createContentView(String content) {
		VideoView video = new VideoView(getActivity());
		controller = new MediaController(getActivity());
		video.setMediaController(controller);
		video.setVideoURI(Uri.parse(content));
		video.setOnClickListener(createClickListener());
		video.start();
		return video;
	}

	View.OnClickListener createClickListener() {
		return new VideoLectureClickListener(this);
	}
}
