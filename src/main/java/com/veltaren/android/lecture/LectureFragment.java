/*
 * Base for lecture screens: it inflates the shared layout, shows the title bar and asks the
 * subclass for a view built from the content argument. A stored landscape choice locks the
 * activity to landscape and hides the title, which showLandscapeLectureTitle can show briefly.
 */
package com.veltaren.android.lecture;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltaren.android.R;

public abstract class LectureFragment extends Fragment {
	public TextView mLectureActionBarBg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lecture, container, false);
		mLectureActionBarBg = view.findViewById(R.id.lecture_action_bar);
		// Arguments come from LectureActivity, which passes all of its intent extras.
		mLectureActionBarBg.setText(getArguments().getString("title"));
		((ViewGroup) view.findViewById(R.id.lecture_content)).addView(createContentView(getArguments().getString("content")));
		// Portrait is the default when nothing is stored, so only an explicit landscape value
		// changes the orientation.
		if (getUserSharedPreferences().getInt("com.veltaren.android.sa.astronomyStateOfTheA.user.lecture_orientation", Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			mLectureActionBarBg.setVisibility(View.GONE);
		}
		return view;
	}

	protected abstract View createContentView(String content);

	public SharedPreferences getUserSharedPreferences() {
		return getActivity().getSharedPreferences("UserInfo", 0);
	}

	public void showLandscapeLectureTitle() {
		mLectureActionBarBg.setVisibility(View.VISIBLE);
		// Hides the title again after 3000 ms; every call posts its own hide.
		new Handler().postDelayed(() -> mLectureActionBarBg.setVisibility(View.GONE), 3000);
	}
}
