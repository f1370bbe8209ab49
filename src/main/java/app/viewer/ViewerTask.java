/*
 * Runs ReaderView work chosen by mode. Mode 0 completes a pending long press: it finds the page
 * view under the press and snaps a word there. On a hit, it starts a selection with an action mode
 * and a back handler. Mode 1 hides the action mode again every second for as long as it exists.
 * Other modes post a PageUpdater refresh once the displayed view has settled and scrolling has
 * finished.
 */
package app.viewer;

import android.graphics.PointF;
import android.os.Build;

import com.artifex.mupdf.fitz.Point;
import com.artifex.mupdf.fitz.Quad;

import compat.ActionModes;
import compat.BackCallbacks;

public final class ViewerTask implements Runnable {

	public final int mode;
	public final ReaderView owner;

	public ViewerTask(final ReaderView v, final int m) {
		mode = m;
		owner = v;
	}

	@Override
	public final void run() {
		switch (mode) {
		case 0: {
			// longPressPending is cleared first so the press is handled once, and pressEvent is
			// dropped at the end in either case.
			if (owner.longPressPending) {
				owner.longPressPending = false;
				final float x = owner.pressEvent.getX(), y = owner.pressEvent.getY();
				PageView v;
				for (int i = 0; i < owner.pageViews.size(); i++) {
					v = owner.pageViews.valueAt(i);
					if (ReaderView.isInside(x, y, v)) {
						final int p = v.pageNumber;
						final ReaderDocument d = v.document;
						final PageSelection sel = d.getSelection(p, true);
						boolean hit = false;
						if (sel.text != null) {
							// snap a word around the pressed point
							final PointF pagePoint = v.toPagePoint(x, y);
							final Point start = new Point(pagePoint.x, pagePoint.y);
							final Point end = new Point(pagePoint.x, pagePoint.y);
							// Start and end are the same point, so the quad covers only the word
							// snapped there.
							final Quad quad = sel.text.snapSelection(start, end, 1);
							final PointF upperRight = new PointF(quad.ur_x, quad.ur_y);
							final PointF lowerLeft = new PointF(quad.ll_x, quad.ll_y);
							final PointF lowerRight = new PointF(quad.lr_x, quad.lr_y);
							final PointF startHandle = new PointF(quad.ul_x, (quad.ul_y + quad.ll_y) / 2f);
							final PointF endHandle = new PointF(quad.lr_x, (quad.lr_y + quad.ur_y) / 2f);
							// A quad whose upper-right and lower-right corners coincide has no
							// height, and a press outside the quad is not on the word; both count
							// as a miss.
							hit = !upperRight.equals(lowerRight) && quad.contains(pagePoint.x, pagePoint.y);
							if (hit) {
								sel.quads = new Quad[] { quad };
								sel.startPoints[0] = lowerLeft;
								sel.startPoints[1] = lowerRight;
								sel.endPoints[0] = startHandle;
								sel.endPoints[1] = endHandle;
								sel.state = 3;
								d.selections.put(v.pageNumber, sel);
								v.overlayView.invalidate();
							}
						}
						if (hit) {
							owner.selectionMode = 2;
							// Both ends of the page range point at the pressed page's key in
							// pageViews.
							owner.selectionEnd = owner.selectionStart = owner.pageViews.keyAt(i);
							owner.actionMode = ActionModes.start(owner, owner.actionModeCallback);
							owner.actionModeVisible = false;
							// The back handler is registered once: through the platform dispatcher
							// on API 33 and later, and through the AndroidX back-pressed
							// dispatcher below that.
							if (!owner.backCallbackRegistered) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
									BackCallbacks.register( //
											owner.activity.getOnBackInvokedDispatcher(), //
											new SelectionBackCallback(1, owner));

								else {
									final androidx.activity.ComponentActivity activity = owner.activity;
									activity.getOnBackPressedDispatcher().addCallback(activity,
											owner.backPressedCallback);
								}
								owner.backCallbackRegistered = true;
							}
							owner.selecting = true;
							break;
						}
					}
				}
			}
			owner.pressEvent = null;

			return;
		}

		case 1: {
			if (owner.actionMode != null) {
				owner.actionModeVisible = false;
				if (owner.actionMode != null)
					owner.actionMode.hide(10000);
				// Reposting itself after a second repeats the hide until actionMode becomes null.
				owner.postDelayed(this, 1000);
			}

			return;
		}

		default: {
			final PageView v = owner.getDisplayedView();
			if (owner.isSettled(v) && owner.scroller.isFinished())
				owner.post(new PageUpdater(owner, v, 0));

			return;
		}
		}
	}
}
