/*
 * Renders one shown page to a bitmap at the scale that fits the reader, then draws search hits and
 * the selection over it, scaling the canvas so both stay in page units. Loading a page changes
 * shared fields of ReaderDocument, so each load and the reads after it hold the document's lock.
 */
package app.viewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import com.artifex.mupdf.fitz.Point;
import com.artifex.mupdf.fitz.Quad;

/**
 * A page, or half page, fitted into the reader, with its search hits and selection drawn on it.
 */
public final class PageView extends View {

	public final ReaderView reader;
	public final ReaderDocument document;
	public final int pageNumber;
	public final View overlayView = this;
	// The shown part's size and left edge, in page units.
	public final float width, height, left;
	public Bitmap bitmap;
	public float scale;
	private final Paint paint = new Paint();

	public PageView(final ReaderView r, final ReaderDocument d, final int page) {
		super(r.getContext());
		reader = r;
		document = d;
		pageNumber = page;
		synchronized (d) {
			d.loadPage(page);
			// A split page shows half its width, so an 800-wide page's right half gets width 400
			// and left 400.
			width = d.isSplit(page) ? d.pageWidth / 2 : d.pageWidth;
			height = d.pageHeight;
			left = d.isRightPart(page) ? width : 0;
		}
	}

	public final float fit() {
		// The smaller ratio makes the whole part fit: 400 by 600 in a 1080 by 1920 view gives
		// min(2.7, 3.2) = 2.7.
		return Math.min(reader.getWidth() / width, reader.getHeight() / height);
	}

	public final void update() {
		final float s = fit();
		// Re-renders only with no bitmap or a changed fit, so calling this after every layout
		// costs little.
		if (bitmap == null || s != scale) {
			synchronized (document) {
				document.loadPage(pageNumber);
				bitmap = document.currentPage.render(s);
			}
			scale = s;
			invalidate();
		}
	}

	public final void release() {
		bitmap = null;
	}

	public final int getPage() {
		return pageNumber;
	}

	public final PointF toPagePoint(final float x, final float y) {
		final float s = fit();
		// x and y are in the reader's coordinates; removing this view's position, dividing by the
		// fit and adding left gives page units.
		return new PointF((x - getLeft()) / s + left, (y - getTop()) / s);
	}

	/**
	 * States 0 and 3 cover the page whole; 1 and 2 keep their start or end point unless whole is 1,
	 * which moves it to the page edge too.
	 */
	public final void setSelectionMode(final int state, final int whole) {
		final PageSelection sel = document.getSelection(pageNumber, true);
		// A kept point must already be set, which a newly created selection's points are not.
		if (state != 1 || whole == 1)
			sel.endPoints[0] = new PointF(left, 0);
		if (state != 2 || whole == 1)
			sel.endPoints[1] = new PointF(left + width, height);
		sel.state = state;
		sel.quads = sel.text.highlight(new Point(sel.endPoints[0].x, sel.endPoints[0].y),
				new Point(sel.endPoints[1].x, sel.endPoints[1].y));
		if (sel.quads.length > 0) {
			final Quad first = sel.quads[0], last = sel.quads[sel.quads.length - 1];
			sel.startPoints[0] = new PointF(first.ll_x, first.ll_y);
			sel.startPoints[1] = new PointF(last.lr_x, last.lr_y);
		}
		// Stores the selection, since getSelection may only have created it.
		document.selections.put(pageNumber, sel);
		invalidate();
	}

	@Override
	protected final void onDraw(final Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		if (bitmap != null)
			canvas.drawBitmap(bitmap, -left * scale, 0, null);
		final float s = fit();
		canvas.scale(s, s);
		canvas.translate(-left, 0);
		final SearchResult result = SearchResult.current;
		if (result != null && result.page == pageNumber) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.RED);
			for (final Quad[] hit : result.quads)
				for (final Quad q : hit)
					canvas.drawRect(q.ul_x, q.ul_y, q.lr_x, q.lr_y, paint);
		}
		final PageSelection sel = document.selections.get(pageNumber);
		if (sel != null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0x400060ff);
			for (final Quad q : sel.quads)
				canvas.drawRect(q.ul_x, q.ul_y, q.lr_x, q.lr_y, paint);
			paint.setColor(0xff0060ff);
			for (final PointF p : sel.startPoints)
				if (p != null)
					canvas.drawCircle(p.x, p.y, 5, paint);
		}
	}
}
