/*
 * Lays out up to three PageViews, the current page and its neighbours, with offset holding the
 * current page's start in pixels. Drags shift offset through moveBy, which makes a neighbour
 * current and rebuilds the views through refresh when it crosses half the view; on lift the
 * Scroller's steps in run bring offset back to 0. Taps toggle the page bar or end the selection,
 * and copied text and selection bounds come from the document's per-page selections.
 */
package app.viewer;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.artifex.mupdf.fitz.Point;
import com.artifex.mupdf.fitz.Quad;

import net.timelegend.chaka.viewer.DocumentActivity;

/**
 * The current page and its neighbours, side by side along the scroll axis. A page becomes current
 * once it covers half the view; on lift the Scroller settles it at the start.
 */
public final class ReaderView extends ViewGroup implements Runnable {

	public final DocumentActivity activity;
	public final PageAdapter pageAdapter;
	public final boolean horizontal;
	public final Scroller scroller;
	public final SparseArray<PageView> pageViews = new SparseArray<PageView>();
	public int current;
	public boolean longPressPending, selecting, actionModeVisible, backCallbackRegistered;
	public MotionEvent pressEvent;
	public int selectionMode, selectionStart, selectionEnd;
	public ActionMode actionMode;
	public final SelectionCallback actionModeCallback;
	public final Runnable backPressedCallback;
	private final ViewerTask hider = new ViewerTask(this, 1);
	private final int slop;
	// Where the current page starts along the scroll axis; the touch's last place there.
	private float offset, last, downX, downY;
	private boolean dragging;

	public ReaderView(final DocumentActivity a, final ReaderDocument document, final boolean h) {
		super(a);
		activity = a;
		pageAdapter = new PageAdapter(document);
		horizontal = h;
		scroller = new Scroller(a);
		slop = ViewConfiguration.get(a).getScaledTouchSlop();
		actionModeCallback = new SelectionCallback(this);
		// Back ends the selection once; with none, it leaves as usual.
		backPressedCallback = () -> {
			// Cleared first because SelectionBackCallback has already unregistered itself by the
			// time this runs.
			backCallbackRegistered = false;
			if (selecting)
				endSelection();
			else
				activity.onBackPressed();
		};
	}

	public static boolean isInside(final float x, final float y, final View v) {
		return x >= v.getLeft() && x < v.getRight() && y >= v.getTop() && y < v.getBottom();
	}

	public final PageView getDisplayedView() {
		return pageViews.get(current);
	}

	public final boolean isSettled(final PageView v) {
		// True only once the view is laid out and no drag or settle has moved offset.
		return v != null && getWidth() > 0 && offset == 0;
	}

	public final void setDisplayedViewIndex(final int page) {
		// An out-of-range page leaves current as it is, yet offset and any settle are still reset;
		// refresh must follow.
		if (page >= 0 && page < pageAdapter.document.pageCount)
			current = page;
		offset = 0;
		scroller.forceFinished(true);
	}

	/** Shows the current page and its neighbours again; views that stay are kept. */
	public final void refresh() {
		// Cloned before clearing so views for pages still in range are reused with their bitmaps;
		// current 0 shows pages 0 and 1, current 5 shows pages 4 to 6.
		final SparseArray<PageView> old = pageViews.clone();
		pageViews.clear();
		removeAllViews();
		for (int p = Math.max(0, current - 1); p <= Math.min(current + 1, pageAdapter.document.pageCount - 1); p++) {
			final PageView v = old.get(p) != null ? old.get(p) : pageAdapter.getView(this, p);
			pageViews.put(p, v);
			addView(v);
		}
		layoutPages();
		activity.updateLayout();
		post(new ViewerTask(this, 2));
	}

	private int size(final PageView v) {
		return (int) ((horizontal ? v.width : v.height) * v.fit());
	}

	private void layoutPages() {
		for (int i = 0; i < pageViews.size(); i++) {
			final PageView v = pageViews.valueAt(i);
			final int p = pageViews.keyAt(i), w = (int) (v.width * v.fit()), h = (int) (v.height * v.fit());
			// The previous page ends where the current one starts and the next starts where it
			// ends: vertically, offset -100 with a 1500-high current page puts the next page's top
			// at 1400.
			final int at = (int) offset + (p < current ? -size(v) : p > current ? size(getDisplayedView()) : 0);
			v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			if (horizontal)
				v.layout(at, (getHeight() - h) / 2, at + w, (getHeight() - h) / 2 + h);
			else
				v.layout((getWidth() - w) / 2, at, (getWidth() - w) / 2 + w, at + h);
		}
	}

	@Override
	protected final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		layoutPages();
		if (changed)
			post(new ViewerTask(this, 2));
	}

	private void moveBy(final float d) {
		offset += d;
		final int half = (horizontal ? getWidth() : getHeight()) / 2;
		// Either way offset changes by the size of the page lying between the old and new current,
		// so nothing jumps: forward reads it before current++, back after current--. With half
		// 960, a 1500-high page at offset -600 ends at 900, so the next page becomes current at
		// offset 900.
		if (offset + size(getDisplayedView()) < half && current < pageAdapter.document.pageCount - 1) {
			offset += size(getDisplayedView());
			current++;
			refresh();
		} else if (offset > half && current > 0) {
			current--;
			offset -= size(getDisplayedView());
			refresh();
		} else
			layoutPages();
	}

	/** One step of the settle. */
	@Override
	public final void run() {
		// One frame every 16 ms until the Scroller finishes.
		if (scroller.computeScrollOffset()) {
			offset = horizontal ? scroller.getCurrX() : scroller.getCurrY();
			layoutPages();
			postDelayed(this, 16);
		} else
			post(new ViewerTask(this, 2));
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent e) {
		final float at = horizontal ? e.getX() : e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			// A copy, since the framework may reuse the event it passes in.
			pressEvent = MotionEvent.obtain(e);
			downX = e.getX();
			downY = e.getY();
			last = at;
			dragging = false;
			longPressPending = true;
			postDelayed(new ViewerTask(this, 0), ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			// Past slop the touch stays a drag until lift and can no longer count as a tap or long
			// press.
			if (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) > slop) {
				dragging = true;
				longPressPending = false;
				if (actionMode != null)
					post(hider);
			}
			if (dragging) {
				moveBy(at - last);
				last = at;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				removeCallbacks(hider);
				if (actionMode != null) {
					actionMode.hide(0);
					actionModeVisible = true;
				}
				// Both axes get the same values so run can read either one; the settle moves from
				// offset to 0.
				scroller.startScroll((int) offset, (int) offset, (int) -offset, (int) -offset);
				post(this);
			} else if (longPressPending) {
				if (selecting)
					endSelection();
				else {
					activity.pageBar.setVisibility(activity.pageBar.getVisibility() == VISIBLE ? GONE : VISIBLE);
					activity.skipBarToggle = true;
					activity.updateLayout();
				}
			}
			longPressPending = false;
			break;
		}
		return true;
	}

	public final String getSelectedText() {
		final StringBuilder text = new StringBuilder();
		final SparseArray<PageSelection> s = pageAdapter.document.selections;
		// SparseArray keeps keys sorted, so pages are joined in order, with nothing placed between
		// them.
		for (int i = 0; i < s.size(); i++) {
			final PageSelection sel = s.valueAt(i);
			text.append(sel.text.copy(new Point(sel.endPoints[0].x, sel.endPoints[0].y),
					new Point(sel.endPoints[1].x, sel.endPoints[1].y)));
		}
		return text.toString();
	}

	public final void endSelection() {
		pageAdapter.document.selections.clear();
		selecting = false;
		selectionMode = 0;
		removeCallbacks(hider);
		if (actionMode != null) {
			actionMode.finish();
			actionMode = null;
		}
		for (int i = 0; i < pageViews.size(); i++)
			pageViews.valueAt(i).invalidate();
	}

	/** The displayed page's selection, in this view's coordinates. */
	public final Rect getSelectionRect() {
		final Rect r = new Rect();
		final PageView v = getDisplayedView();
		final PageSelection sel = pageAdapter.document.selections.get(current);
		if (sel != null) {
			final float s = v.fit();
			// Maps each quad from page units to this view's pixels as PageView draws it; with no
			// selection the Rect stays empty.
			for (final Quad q : sel.quads)
				r.union((int) (v.getLeft() + (q.ul_x - v.left) * s), (int) (v.getTop() + q.ul_y * s),
						(int) (v.getLeft() + (q.lr_x - v.left) * s), (int) (v.getTop() + q.lr_y * s));
		}
		return r;
	}
}
