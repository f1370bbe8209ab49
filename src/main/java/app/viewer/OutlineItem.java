/*
 * The title can be reassigned after construction; the page is fixed.
 */
package app.viewer;

/**
 * A bookmark: its title and its zero-based page.
 */
public final class OutlineItem {
	public String title;
	public final int page;

	public OutlineItem(final String t, final int p) {
		title = t;
		page = p;
	}
}
