/*
 * Holds one page's part of a text selection, which PageView draws and ReaderView reads for copying
 * and bounds.
 */
package app.viewer;

import android.graphics.PointF;

import com.artifex.mupdf.fitz.Quad;
import com.artifex.mupdf.fitz.StructuredText;

/**
 * A page's part of the selection, in page units. endPoints are the start and end points that
 * highlight and copy take; startPoints the lower corners beneath them, where the handles are
 * drawn. state: 0 whole page, 1 start point to page end, 2 page start to end point, 3 both points
 * on this page.
 */
public final class PageSelection {
	public final StructuredText text;
	/**
	 * Starts empty so the drawing and bounding loops can run before the first highlight.
	 */
	public Quad[] quads = new Quad[0];
	public final PointF[] endPoints = new PointF[2], startPoints = new PointF[2];
	public int state;

	public PageSelection(final StructuredText t) {
		text = t;
	}
}
