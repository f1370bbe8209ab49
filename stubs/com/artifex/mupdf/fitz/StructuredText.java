/* Stand-in for the fitz library's StructuredText: a page's characters in reading order, each with
 * its box in page units (top-left origin). */
package com.artifex.mupdf.fitz;

import java.util.ArrayList;

public final class StructuredText {
	final StringBuilder text = new StringBuilder();
	final ArrayList<float[]> boxes = new ArrayList<float[]>();

	void add(final String s, final float x0, final float y0, final float x1, final float y1) {
		for (int i = 0; i < s.length(); i++) {
			text.append(s.charAt(i));
			boxes.add(new float[] { x0, y0, x1, y1 });
		}
	}

	/** A separator: no width, at the end of the character before it. */
	void add(final String s) {
		final float[] b = boxes.isEmpty() ? new float[4] : boxes.get(boxes.size() - 1);
		add(s, b[2], b[1], b[2], b[3]);
	}

	/** The first character at or after the point in reading order. */
	int index(final Point p) {
		int i = 0;
		for (final float[] b : boxes) {
			if (b[1] > p.y || b[3] >= p.y && b[2] > p.x)
				return i;
			i++;
		}
		return i;
	}

	/** One box a line for the characters from..to. */
	Quad[] quads(final int from, final int to) {
		final ArrayList<Quad> list = new ArrayList<Quad>();
		Quad q = null;
		for (int i = from; i < to; i++) {
			final float[] b = boxes.get(i);
			if (q != null && b[1] < q.ll_y && b[3] > q.ul_y) {
				q.ur_x = q.lr_x = Math.max(q.ur_x, b[2]);
				q.ul_y = q.ur_y = Math.min(q.ul_y, b[1]);
				q.ll_y = q.lr_y = Math.max(q.ll_y, b[3]);
			} else
				list.add(q = new Quad(b[0], b[1], b[2], b[3]));
		}
		return list.toArray(new Quad[list.size()]);
	}

	Quad[][] search(final String needle) {
		final ArrayList<Quad[]> hits = new ArrayList<Quad[]>();
		final String hay = text.toString().toLowerCase(), n = needle.toLowerCase();
		if (n.length() > 0)
			for (int i = hay.indexOf(n); i >= 0; i = hay.indexOf(n, i + 1))
				hits.add(quads(i, i + needle.length()));
		return hits.toArray(new Quad[hits.size()][]);
	}

	/** The word at a; a box of no height where there is none. */
	public Quad snapSelection(final Point a, final Point b, final int mode) {
		// Here b and mode are ignored and the whole word at a is always returned, while fitz snaps
		// both points according to mode (characters, words or lines).
		for (int i = 0; i < boxes.size(); i++) {
			final float[] x = boxes.get(i);
			if (!Character.isWhitespace(text.charAt(i)) && new Quad(x[0], x[1], x[2], x[3]).contains(a.x, a.y)) {
				int s = i, e = i + 1;
				while (s > 0 && !Character.isWhitespace(text.charAt(s - 1)))
					s--;
				while (e < text.length() && !Character.isWhitespace(text.charAt(e)))
					e++;
				return quads(s, e)[0];
			}
		}
		return new Quad(a.x, a.y, a.x, a.y);
	}

	public Quad[] highlight(final Point a, final Point b) {
		return quads(index(a), index(b));
	}

	public String copy(final Point a, final Point b) {
		return text.substring(index(a), index(b));
	}
}
