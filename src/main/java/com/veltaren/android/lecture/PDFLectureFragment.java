/*
 * Draws every page of the PDF file at the content path into a bitmap and stacks the pages in a
 * vertical scroll view. All pages are rendered up front, when the view is created.
 */
package com.veltaren.android.lecture;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.veltaren.android.helper.L;

import java.io.File;
import java.io.IOException;

import unnamed.PDFLectureClickListener;

public class PDFLectureFragment extends LectureFragment {
	@Override
	protected View createContentView(String content) {
		LinearLayout pages = new LinearLayout(getActivity());
		pages.setOrientation(LinearLayout.VERTICAL);
		pages.setOnClickListener(new PDFLectureClickListener(this));
		// Closing the renderer at the end of the block also closes the file descriptor it was
		// given.
		try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(content), ParcelFileDescriptor.MODE_READ_ONLY))) {
			for (int i = 0; i < renderer.getPageCount(); i++) {
				// The renderer allows only one open page, so each page is closed before the next
				// opens.
				try (PdfRenderer.Page page = renderer.openPage(i)) {
					// The bitmap takes the page's size in points, e.g. a 612×792 page gives a
					// 612×792 bitmap.
					Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
					// Filled white first, since rendering leaves unpainted areas transparent.
					bitmap.eraseColor(Color.WHITE);
					page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
					ImageView image = new ImageView(getActivity());
					image.setImageBitmap(bitmap);
					pages.addView(image);
				}
			}
		} catch (IOException e) {
			// If the file can't be read, the error is logged and whatever pages were drawn,
			// possibly none, are still shown.
			L.e(e);
		}
		ScrollView scroll = new ScrollView(getActivity());
		scroll.addView(pages);
		return scroll;
	}
}
