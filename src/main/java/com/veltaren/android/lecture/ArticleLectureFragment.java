/*
 * Renders the content as HTML text inside a scroll view and gives this fragment to the touch
 * listener.
 */
package com.veltaren.android.lecture;

import android.text.Html;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.ArticleLectureTouchListener;

public class ArticleLectureFragment extends LectureFragment {
	@Override
	protected View createContentView(String content) {
		TextView text = new TextView(getActivity());
		text.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
		text.setOnTouchListener(new ArticleLectureTouchListener(this));
		ScrollView scroll = new ScrollView(getActivity());
		scroll.addView(text);
		return scroll;
	}
}
