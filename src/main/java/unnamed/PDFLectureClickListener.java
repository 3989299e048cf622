package unnamed;

import android.content.res.Configuration;
import android.view.View;

import com.veltaren.android.lecture.PDFLectureFragment;

/**
 * Click listener of the PDF lecture views; shows the lecture title when the lecture
 * orientation preference is landscape and the lecture action bar is hidden.
 */
public class PDFLectureClickListener implements View.OnClickListener {
    final PDFLectureFragment fragment;

    public PDFLectureClickListener(PDFLectureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A missing orientation preference counts as portrait. The action bar must be GONE;
        // INVISIBLE does not show the title.
        if(fragment.getUserSharedPreferences().getInt("com.veltaren.android.sa.astronomyStateOfTheA.user.lecture_orientation",Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE &&
                fragment.mLectureActionBarBg.getVisibility() == View.GONE){
            fragment.showLandscapeLectureTitle();
        }
    }
}
