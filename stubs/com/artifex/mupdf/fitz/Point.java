/* Stand-in for the fitz library's Point (the library is not served by Maven Central). */
package com.artifex.mupdf.fitz;

public final class Point {
	/**
	 * Final here; fitz's Point fields can be changed.
	 */
	public final float x, y;

	public Point(final float x, final float y) {
		this.x = x;
		this.y = y;
	}
}
