/*
 * Runs page work that ReaderView posts, on the displayed PageView and its immediate neighbours
 * taken from pageViews. After refreshing the displayed page, mode 0 also hides the page bar on the
 * first and last page and shows it on every other page. It leaves the bar alone when the document
 * is reflowed, the activity is fullscreen, or skipBarToggle asks to skip one toggle.
 */
package app.viewer;

import android.util.SparseArray;
import android.view.View;

import net.timelegend.chaka.viewer.DocumentActivity;

/**
 * Mode 0 updates the displayed page and any neighbour still on screen; other modes release the
 * displayed page and any neighbour in pageViews.
 */
public final class PageUpdater implements Runnable {

	public final int mode;
	public final ReaderView owner;
	public final View view;

	public PageUpdater(final ReaderView v, final View vv, final int m) {
		mode = m;
		owner = v;
		view = vv;
	}

	@Override
	public final void run() {
		switch (mode) {
		case 0: {
			final PageView v = (PageView) view;
			v.update();
			// The bar logic runs only while the refreshed view is still the current page.
			if (owner.current == v.getPage()) {
				final ReaderDocument docInfo = owner.pageAdapter.document;
				if (!docInfo.reflowed) {
					final DocumentActivity a = owner.activity;
					// With pageCount 10, current 0 or 9 gives GONE and current 5 gives VISIBLE.
					final int visibility = isPage1OrLast(owner, docInfo) ? View.GONE : View.VISIBLE;
					// skipBarToggle suppresses exactly one change and is reset here.
					if (a.skipBarToggle)
						a.skipBarToggle = false;
					else if (!a.settings.fullscreen && a.pageBar.getVisibility() != visibility) {
						a.pageBar.setVisibility(visibility);
						a.updateLayout();
					}
				}
			}

			final int p = owner.current;
			final SparseArray<PageView> views = owner.pageViews;
			if (p > 0) {
				PageView v2 = views.get(p - 1);
				if (v2 != null) {
					// The previous page counts as visible when its right or bottom edge is past
					// zero; for example, left -300 and width 400 gives 100 > 0.
					if (owner.horizontal && v2.getLeft() + v2.getMeasuredWidth() > 0
							|| !owner.horizontal && v2.getTop() + v2.getMeasuredHeight() > 0)
						v2.update();
				}
			}
			if (p < owner.pageAdapter.document.pageCount - 1) {
				PageView v2 = views.get(p + 1);
				if (v2 != null)
					if (owner.horizontal && v2.getLeft() < owner.getWidth()
							|| !owner.horizontal && v2.getTop() < owner.getHeight())
						v2.update();
			}

			return;
		}

		default: {
			((PageView) view).release();

			final int p = owner.current;
			final SparseArray<PageView> views = owner.pageViews;
			if (p > 0 && views.get(p - 1) != null)
				views.get(p - 1).release();
			if (p < owner.pageAdapter.document.pageCount - 1 && views.get(p + 1) != null)
				views.get(p + 1).release();

			return;
		}
		}
	}

	private static boolean isPage1OrLast(final ReaderView v, //
			final ReaderDocument docInfo) {
		// current <= 0 also covers a negative index.
		return v.current <= 0 || v.current >= docInfo.pageCount - 1;
	}
}
