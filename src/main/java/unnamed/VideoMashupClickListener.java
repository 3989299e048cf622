/*
 * Click listener for video mashup lecture views: it shows the landscape lecture title when the
 * orientation preference is landscape and the action bar background is gone, then shows the
 * fragment's controller if present.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

import com.veltaren.android.lecture.VideoMashupLectureFragment;

public class VideoMashupClickListener implements View.OnClickListener {
	
	final VideoMashupLectureFragment fragment;

    public VideoMashupClickListener(VideoMashupLectureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // With no stored orientation the portrait default applies and the title stays hidden.
        if (fragment.getUserSharedPreferences().getInt("com.veltaren.android.sa.astronomyStateOfTheA.user.lecture_orientation",Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE &&
                fragment.mLectureActionBarBg.getVisibility() == View.GONE){
            fragment.showLandscapeLectureTitle();
        }
        // This runs on every click regardless of orientation, skipped only while controller is
        // null.
        if(fragment.controller != null)
            fragment.controller.show();
    }
}
