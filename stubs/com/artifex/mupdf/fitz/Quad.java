/* Stand-in for the fitz library's Quad: here always an upright box, in page units. */
package com.artifex.mupdf.fitz;

public final class Quad {
	public float ul_x, ul_y, ur_x, ur_y, ll_x, ll_y, lr_x, lr_y;

	public Quad(final float x0, final float y0, final float x1, final float y1) {
		ul_x = ll_x = x0;
		ur_x = lr_x = x1;
		ul_y = ur_y = y0;
		ll_y = lr_y = y1;
	}

	public boolean contains(final float x, final float y) {
		// This assumes an upright box; fitz tests any quadrilateral.
		return x >= ul_x && x <= ur_x && y >= ul_y && y <= ll_y;
	}
}
