/*
 * Builds a new PageView for a shown page on every call; ReaderView.refresh decides when to reuse
 * one.
 */
package app.viewer;

/**
 * Makes the reader's PageViews of its document.
 */
public final class PageAdapter {
	public final ReaderDocument document;

	public PageAdapter(final ReaderDocument d) {
		document = d;
	}

	public final PageView getView(final ReaderView reader, final int page) {
		return new PageView(reader, document, page);
	}
}
