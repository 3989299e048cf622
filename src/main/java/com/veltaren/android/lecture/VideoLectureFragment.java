/*
 * Plays the content URI in a VideoView with a media controller and starts at once. Subclasses
 * change the tap handler by overriding createClickListener.
 */
package com.veltaren.android.lecture;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import unnamed.VideoLectureClickListener;

public class VideoLectureFragment extends LectureFragment {
	public MediaController controller;

	@Override
	protected View createContentView(String content) {
		VideoView video = new VideoView(getActivity());
		controller = new MediaController(getActivity());
		video.setMediaController(controller);
		// Set here too, so that the controller shows before the video has opened.
		controller.setMediaPlayer(video);
		// Anchored to the video so the controls appear over it.
		controller.setAnchorView(video);
		video.setVideoURI(Uri.parse(content));
		video.setOnClickListener(createClickListener());
		// Playback begins once the URI has been prepared, even though start is called before
		// layout.
		video.start();
		return video;
	}

	View.OnClickListener createClickListener() {
		return new VideoLectureClickListener(this);
	}
}
