/*
 * One set of search hits: the query, its page and the hit quads; current keeps the latest one
 * shown.
 */
package app.viewer;

import com.artifex.mupdf.fitz.Quad;

public final class SearchResult {

	public static SearchResult current;

	public final String query;
	public final int page;
	public final Quad[][] quads;

	public SearchResult(final String query, final int page, final Quad[][] quads) {
		this.query = query;
		this.page = page;
		this.quads = quads;
	}
}
