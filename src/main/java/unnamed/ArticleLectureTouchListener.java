package unnamed;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import com.veltaren.android.lecture.ArticleLectureFragment;

/**
 * Touch listener of the Article Lecture fragment.
 * When a touch ends while the lecture orientation preference is landscape and the
 * lecture action bar is hidden, the landscape lecture title is shown.
 */
public class ArticleLectureTouchListener implements View.OnTouchListener {
    final ArticleLectureFragment fragment;

    public ArticleLectureTouchListener(ArticleLectureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Reacts only to ACTION_UP, so one gesture shows the title once. A missing orientation
        // preference counts as portrait.
        if(event.getAction() == MotionEvent.ACTION_UP &&
                fragment.getUserSharedPreferences().getInt("com.veltaren.android.sa.astronomyStateOfTheA.user.lecture_orientation",Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE &&
                fragment.mLectureActionBarBg.getVisibility() == View.GONE)
        {
            fragment.showLandscapeLectureTitle();
        }
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }
}
